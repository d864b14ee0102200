/*
 * Popup that edits one float passed in and out under the extra key
 * "com.galridor.compass.activity.elipsoit.sokhac". reset() prefills it from the launching intent.
 * handleApply returns it in a new intent, but only if it lies between 0 and 5.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galridor.utils.CommonUtils;

public class InputSimpleActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.input_simple_popup);
		
		TextView tv1 = (TextView) findViewById(R.id.titlePopup);
		tv1.setText(getString(R.string.muichieukhac));
		TextView tv2 = (TextView) findViewById(R.id.valueName);
		tv2.setText(getString(R.string.scalereducefactor));
		reset();
	}
	
	public void handleReset(View view) {    
		reset();
	}

	private void reset() {
		EditText et = (EditText)findViewById(R.id.valueInput);
		et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		try{
			// With no extras, getExtras() returns null, so the NullPointerException lands in the
			// catch and the field keeps its current text. A bundle without this key yields 0.0.
			float sokhac = getIntent().getExtras().getFloat("com.galridor.compass.activity.elipsoit.sokhac");
			et.setText(Float.toString(sokhac));
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}

	/**
	 * @Function: handleApply, hàm xử lí sự kiện click vào nút lưu
	 * 
	 **/

	public void handleApply(View view) {
		try {
			EditText input = (EditText) findViewById(R.id.valueInput);
			Intent resultIntent = new Intent();
			float muichieu = Float.parseFloat(input.getText().toString());
			// Both ends are allowed: 0 and 5 pass, while 5.5 shows the range alert and the popup
			// stays open without a result.
			if(muichieu<0 || muichieu>5){
				CommonUtils.alertNhapSoLieuPhamVi(this);
			}else{
				resultIntent.putExtra("com.galridor.compass.activity.elipsoit.sokhac", muichieu);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

}
