/*
 * Shows a registration screen with the device ID and checks a password the user types, answering
 * with an alert box for an empty, wrong or accepted password. handleDangKy takes a View, the form
 * an android:onClick handler needs.
 */
package com.galverix.geopro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galridor.utils.FileUtil;
import com.galridor.utils.Hack;
import com.galridor.utils.Verification;

public class CompassDKActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dang_ky_activity);
		
		Hack.createNewFile(); 
 

		// get device id
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
		String deviceId = tm.getDeviceId();

		TextView tv = (TextView) findViewById(R.id.lblDeviceId);
		tv.setText(getString(R.string.lblMaMay) + " " + deviceId);

		String local = getString(R.string.quangcao_lang);
		if ("VN".equals(local)) {
			// nothing to do
		}

	}

	public void handleDangKy(View view) {
		EditText et = (EditText) findViewById(R.id.edtMatKhau);
		String passInput = et.getText().toString().trim();
		// The input is trimmed first, so a password of only spaces counts as empty and stops here
		// before any check.
		if ("".equals(passInput)) {
			FileUtil.alertbox(getString(R.string.errTitle),
					getString(R.string.smsMoiNhapMatKhau), CompassDKActivity.this);
			return;
		}

		// An accepted password only shows the success alert; this screen stays open.
		if (!Verification.checkPass(this, passInput)) {
			FileUtil.alertbox(getString(R.string.errTitle),
					getString(R.string.smsSaiMatKhau), CompassDKActivity.this);
		} else {
			FileUtil.alertbox(getString(R.string.app_name),
					getString(R.string.smsDangKyThanhCong), CompassDKActivity.this);
		}
	}
}
