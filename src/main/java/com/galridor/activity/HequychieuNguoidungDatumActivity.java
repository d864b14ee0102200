/*
 * Edits the seven numeric values of a datum in a form and saves them. The fields are filled from
 * the datum inside the record returned by CalcUtils.loadHequychieuNguoidung. handleApply instead
 * writes into the DatumDTO from CommonUtils.loadDatum, stores it through CommonUtils.saveDatum and
 * finishes with RESULT_OK and the launching intent.
 */
package com.galridor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.geopro.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.utils.CalcUtils;
import com.galridor.utils.CommonUtils;

public class HequychieuNguoidungDatumActivity extends Activity {
	EditText datumdx;
	EditText datumdy;
	EditText datumdz;
	EditText datumwx;
	EditText datumwy;
	EditText datumwz;
	EditText datumm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hequychieu_nguoidung_datum);
		
		// These lookups must follow setContentView, and reset() must run after all seven so that
		// none of the fields it writes is still null.
		datumdx = (EditText) findViewById(R.id.datumdx);
		datumdy = (EditText) findViewById(R.id.datumdy);
		datumdz = (EditText) findViewById(R.id.datumdz);
		datumwx = (EditText) findViewById(R.id.datumwx);
		datumwy = (EditText) findViewById(R.id.datumwy);
		datumwz = (EditText) findViewById(R.id.datumwz);
		datumm = (EditText) findViewById(R.id.datumm);
		reset();
	}
	
	public void handleReset(View view) {    
		reset();
	}
	/**
     * @Function: handleApply, hàm xử lí sự kiện click vào nút lưu
     *
     **/ 
	public void handleApply(View view) {
		// A field that is empty or not a number throws NumberFormatException before saveDatum.
		// Nothing is then stored, the screen stays open and the input alert is shown.
		try{
			DatumDTO hqc = CommonUtils.loadDatum(this);
			hqc.setdx(Double.parseDouble(datumdx.getText().toString()));
			hqc.setdy(Double.parseDouble(datumdy.getText().toString()));
			hqc.setdz(Double.parseDouble(datumdz.getText().toString()));
			hqc.setwx(Double.parseDouble(datumwx.getText().toString()));
			hqc.setwy(Double.parseDouble(datumwy.getText().toString()));
			hqc.setwz(Double.parseDouble(datumwz.getText().toString()));
			hqc.setm(Double.parseDouble(datumm.getText().toString()));
			// Every applied datum is stored under the fixed name "-Other-", replacing whatever
			// name the loaded datum had.
			hqc.setname("-Other-");
			CommonUtils.saveDatum(this, hqc);
			
		    setResult(RESULT_OK, getIntent());
		    finish();
	    }catch(Exception e){
	    	CommonUtils.alertNhapSoLieu(this);
	    }
	}

	private void reset() {
		
		HequychieuNguoidungDTO hqc = CalcUtils.loadHequychieuNguoidung(this);
		// Double.toString writes values below 0.001 in E notation, e.g. 0.0001 becomes "1.0E-4",
		// which Double.parseDouble reads back to the same value on apply.
		datumdx.setText(Double.toString(hqc.getDatum().getdx()));
		datumdy.setText(Double.toString(hqc.getDatum().getdy()));
		datumdz.setText(Double.toString(hqc.getDatum().getdz()));
		datumwx.setText(Double.toString(hqc.getDatum().getwx()));
		datumwy.setText(Double.toString(hqc.getDatum().getwy()));
		datumwz.setText(Double.toString(hqc.getDatum().getwz()));
		datumm.setText(Double.toString(hqc.getDatum().getm()));
	}
}
