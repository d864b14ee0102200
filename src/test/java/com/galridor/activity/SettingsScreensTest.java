/*
 * Robolectric tests of four settings screens: user datum, user ellipsoid, central meridian and
 * InputSimpleActivity. Each test types into EditText fields, calls handleApply(null) directly, and
 * reads the result three ways: the message of the latest alert, whether the screen is finishing,
 * and what the CalcUtils or CommonUtils loaders return. The package-visible helpers are shared
 * with KinhTuyenTrucAdapterTest.
 */
package com.galridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.CalcUtils;
import com.galridor.utils.CommonUtils;
import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Throws ClassCastException if the id is not an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the most recently shown AlertDialog, so each check must follow the step that raises
	 * the alert; a step with no alert leaves the earlier message in place.
	 */
	static String lastAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void datumSavedAsOtherBadNumberAlerts() {
		HequychieuNguoidungDatumActivity a = Robolectric.buildActivity(HequychieuNguoidungDatumActivity.class).setup().get();
		assertEquals("0.0", field(a, R.id.datumdx));
		type(a, R.id.datumwy, "x");
		// The handler is called directly, with null as the clicked View.
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_number), lastAlert());
		// The bad input saved nothing, so the stored datum is still WGS84.
		assertEquals("WGS84", CommonUtils.loadDatum(a).getname());

		type(a, R.id.datumdx, "-191.90441429");
		type(a, R.id.datumwy, "0.02");
		type(a, R.id.datumm, "0.25");
		a.handleApply(null);
		assertTrue(a.isFinishing());
		DatumDTO d = CalcUtils.loadHequychieuNguoidung(a).getDatum();
		// User-typed values are saved under the name "-Other-".
		assertEquals("-Other-", d.getname());
		// Delta 0: all eight decimals of dx must survive the save.
		assertEquals(-191.90441429, d.getdx(), 0);
		assertEquals(0.02, d.getwy(), 1e-6);
		assertEquals(0.25, d.getm(), 1e-6);
	}

	@Test
	public void ellipsoidSavedAsOtherEmptyAlerts() {
		HequychieuNguoidungElipsoidActivity a = Robolectric.buildActivity(HequychieuNguoidungElipsoidActivity.class).setup().get();
		assertEquals("6378137.0", field(a, R.id.elipsoida));
		// An empty field gets the number alert, the same as text that is not a number.
		type(a, R.id.elipsoidf, "");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_number), lastAlert());
		assertFalse(a.isFinishing());

		type(a, R.id.elipsoida, "6377276.345");
		type(a, R.id.elipsoidf, "300.8017");
		a.handleApply(null);
		assertTrue(a.isFinishing());
		ElipsoidDTO e = CalcUtils.loadHequychieuNguoidung(a).getElipsoid();
		assertEquals("-Other-", e.getname());
		assertEquals(6377276.345, e.geta(), 0);
		// f is checked only to within 1e-4.
		assertEquals(300.8017, e.getf(), 1e-4);
	}

	@Test
	public void meridianSavedMakesTheLocalSetupOutOfRangeAlerts() {
		KinhTuyenTrucCach1Activity a = Robolectric.buildActivity(KinhTuyenTrucCach1Activity.class).setup().get();
		// A fresh install has no local setup saved.
		assertNull(CommonUtils.loadLocalSetup(a));
		// 60 minutes is out of range.
		type(a, R.id.edtPhuongVi2, "60");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_range_ktt), lastAlert());
		type(a, R.id.edtPhuongVi2, "0");
		// Minutes are back at 0, but 60 seconds is also out of range.
		type(a, R.id.edtPhuongVi3, "60");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_range_ktt), lastAlert());
		// Seconds are still 60, yet the number alert shows, so a non-integer degree is caught
		// before the range check.
		type(a, R.id.edtPhuongVi1, "1.5");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_number), lastAlert());
		// None of the three failed applies saved a setup.
		assertNull(CommonUtils.loadLocalSetup(a));

		type(a, R.id.edtPhuongVi1, "107");
		type(a, R.id.edtPhuongVi2, "45");
		type(a, R.id.edtPhuongVi3, "0");
		a.handleApply(null);
		assertTrue(a.isFinishing());
		LocalSetupDTO s = CommonUtils.loadLocalSetup(a);
		assertEquals(107, s.getKinhTuyenTruc().getDoGoc());
		assertEquals(45, s.getKinhTuyenTruc().getPhut());
		// 107°45'0" saves a setup with X/Y coordinates on.
		assertTrue(s.isCoordiXY());
	}

	@Test
	public void scaleReturnedUnderItsKeyOutOfRangeAndEmptyAlert() {
		// The same key carries the value in and the result out.
		String key = "com.galridor.compass.activity.elipsoit.sokhac";
		Intent in = new Intent().putExtra(key, 2.5f);
		InputSimpleActivity a = Robolectric.buildActivity(InputSimpleActivity.class, in).setup().get();
		assertEquals("2.5", field(a, R.id.valueInput));
		// Decimal number input.
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
				((EditText) a.findViewById(R.id.valueInput)).getInputType());
		// 2.5 and 3 are accepted but 5.5 gets the range alert.
		type(a, R.id.valueInput, "5.5");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_range), lastAlert());
		type(a, R.id.valueInput, "");
		a.handleApply(null);
		assertEquals(a.getString(R.string.alert_input_number), lastAlert());
		assertFalse(a.isFinishing());

		type(a, R.id.valueInput, "3");
		a.handleApply(null);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// A valid value comes back under the same key as a float, with RESULT_OK.
		assertEquals(3f, shadowOf(a).getResultIntent().getFloatExtra(key, 0), 0);
	}
}
