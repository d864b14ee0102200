/*
 * Form for a value entered as degrees, minutes and seconds, kept as three strings in the
 * "MyPrefsFile" preferences. reset() loads them, defaulting to 105, 0 and 0. handleApply saves
 * them only after they parse and CommonUtils.alertNhapSoLieuPhamViKTT returns true, then finishes
 * with RESULT_OK.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.geopro.R;
import com.galridor.utils.CommonUtils;

public class KinhTuyenTrucCach1Activity extends Activity {
	
	EditText etDo;
	EditText etPhut;
	EditText etGiay;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kinh_tuyen_truc_cach1);
		
		etDo = (EditText) findViewById(R.id.edtPhuongVi1);
		etPhut = (EditText) findViewById(R.id.edtPhuongVi2);
		etGiay = (EditText) findViewById(R.id.edtPhuongVi3);
		
		reset();
	}
	/**
     * @Function: reset, hàm kiểm tra và khởi tạo trường dữ liệu
     *
     **/
	private void reset() {		
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		String sDo = settings.getString("kinhtuyentrucDo", "105"); 
		String sPhut = settings.getString("kinhtuyentrucPhut", "0"); 
		String sGiay = settings.getString("kinhtuyentrucGiay", "0");
		
		etDo.setText(sDo);
		etPhut.setText(sPhut);
		etGiay.setText(sGiay);
	}
	
	public void handleReset(View view) {    
		reset();
	}	
	/**
     * @Function: handleApply, hàm xử lí sự kiện click vào nút lưu
     *
     **/ 
	public void handleApply(View view) {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try{
			// validate that all fields are numeric
			Double.parseDouble(etDo.getText().toString());
			Double.parseDouble(etPhut.getText().toString());
			Double.parseDouble(etGiay.getText().toString());
			// Degrees and minutes must also be whole numbers: "105.5" passes the Double check
			// above, but Integer.parseInt throws, so the catch shows the generic input alert. When
			// the range check returns false, nothing is written and the screen stays open.
			if(CommonUtils.alertNhapSoLieuPhamViKTT(Integer.parseInt(etDo.getText().toString()), Integer.parseInt(etPhut.getText().toString()), Double.parseDouble(etGiay.getText().toString()), this)){
				// The texts are stored exactly as typed, e.g. "07" keeps its leading zero. commit
				// writes them synchronously before the result is set.
				editor.putString("kinhtuyentrucDo", etDo.getText().toString());
			    editor.putString("kinhtuyentrucPhut", etPhut.getText().toString());	
			    editor.putString("kinhtuyentrucGiay", etGiay.getText().toString());	
			    editor.commit();
			    setResult(RESULT_OK, getIntent());
			    finish();
			}
	    }catch(Exception e){
	    	CommonUtils.alertNhapSoLieu(this);
	    }
	}
}
