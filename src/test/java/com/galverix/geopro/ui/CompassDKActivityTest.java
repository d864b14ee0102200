/*
 * Checks CompassDKActivity's registration screen and Verification against the registration file on
 * external storage. A fixed device id is set before each test. The screen shows that id, and
 * opening it creates the file empty. Blank or wrong passwords are refused with a message, leave
 * verification off and write nothing. checkDeviceAndFile turns verification off when the file is
 * missing, empty, or holds text other than the device's key.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galridor.model.Constants;
import com.galridor.utils.FileUtil;
import com.galridor.utils.Verification;
import com.galverix.geopro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CompassDKActivityTest {

	private final Context con = RuntimeEnvironment.getApplication();
	/**
	 * The registration file sits at the root of external storage, under
	 * Constants.FILE_NAME_DANGKY.
	 */
	private final File file = new File(Environment.getExternalStorageDirectory(), Constants.FILE_NAME_DANGKY);

	@Before
	public void setDeviceId() {
		// This runs before each test, so every screen and check sees the same device id.
		shadowOf((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	/**
	 * Types the password, submits it through handleDangKy, and returns the text of the latest
	 * alert dialog.
	 */
	private String register(CompassDKActivity a, String pass) {
		((EditText) a.findViewById(R.id.edtMatKhau)).setText(pass);
		a.handleDangKy(null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void refusesEmptyAndWrongPassword() {
		CompassDKActivity a = Robolectric.buildActivity(CompassDKActivity.class).setup().get();
		assertEquals(a.getString(R.string.lblMaMay) + " 356938035643809",
				((TextView) a.findViewById(R.id.lblDeviceId)).getText().toString());
		// the registration file is made, empty
		assertTrue(file.exists());
		assertEquals(0, file.length());

		// A password of spaces only counts as empty.
		assertEquals(a.getString(R.string.smsMoiNhapMatKhau), register(a, "   "));
		assertEquals(a.getString(R.string.smsSaiMatKhau), register(a, "WRONGPASSWORD"));
		// A refused password leaves verification off and the file still empty.
		assertFalse(Verification.isVERIFICATION());
		assertEquals(0, file.length());
	}

	@Test
	public void checkFailsWithNoFileEmptyOrWrongOne() {
		// Each case first turns verification on, so the false that follows comes from the check
		// itself.
		file.delete();
		Verification.setVERIFICATION(true);
		Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, con);
		assertFalse(Verification.isVERIFICATION());

		// A file that exists but is empty still fails the check.
		FileUtil.taoFileTXT("", Constants.FILE_NAME_DANGKY, con);
		Verification.setVERIFICATION(true);
		Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, con);
		assertFalse(Verification.isVERIFICATION());

		FileUtil.taoFileTXT("this is not the device's key", Constants.FILE_NAME_DANGKY, con);
		// The file reads back exactly as written, so the failure below comes from its content
		// rather than from reading it.
		assertEquals("this is not the device's key", FileUtil.getTextFromFileVerification(Constants.FILE_NAME_DANGKY, con));
		Verification.setVERIFICATION(true);
		Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, con);
		assertFalse(Verification.isVERIFICATION());
	}
}
