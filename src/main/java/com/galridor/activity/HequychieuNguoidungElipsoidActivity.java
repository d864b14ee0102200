/*
 * Edits the two values a and f of an ellipsoid. The fields show the ellipsoid inside the user
 * record from CalcUtils. handleApply writes the parsed values into the ElipsoidDTO from
 * CommonUtils.loadElipsoid, names it "-Other-", saves it through CommonUtils.saveElipsoid and
 * finishes with RESULT_OK.
 */
package com.galridor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.geopro.R;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.utils.CalcUtils;
import com.galridor.utils.CommonUtils;

public class HequychieuNguoidungElipsoidActivity extends Activity {
	EditText elipsoida;
	EditText elipsoidf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hequychieu_nguoidung_elipsoid);
		
		elipsoida = (EditText) findViewById(R.id.elipsoida);
		elipsoidf = (EditText) findViewById(R.id.elipsoidf);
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
		// If either field fails to parse, the catch shows the input alert before anything is
		// saved, and the activity stays open.
		try{
			ElipsoidDTO hqc = CommonUtils.loadElipsoid(this);
			hqc.seta(Double.parseDouble(elipsoida.getText().toString()));
			hqc.setf(Double.parseDouble(elipsoidf.getText().toString()));
			hqc.setname("-Other-");
			CommonUtils.saveElipsoid(this, hqc);
			
		    setResult(RESULT_OK, getIntent());
		    finish();
	    }catch(Exception e){
	    	CommonUtils.alertNhapSoLieu(this);
	    }
	}

	private void reset() {
		
		// Filled from the ellipsoid inside the user projection record, which CalcUtils reads
		// through loadElipsoid.
		HequychieuNguoidungDTO hqc = CalcUtils.loadHequychieuNguoidung(this);
		// Values of 10^7 or more appear in E notation, e.g. "1.0E7", which parseDouble accepts
		// again on apply.
		elipsoida.setText(Double.toString(hqc.getElipsoid().geta()));
		elipsoidf.setText(Double.toString(hqc.getElipsoid().getf()));
	}
}
