/*
 * Robolectric tests of KinhTuyenTrucAdapter rows. A row click starts
 * KinhTuyenTrucUpdateDetailActivity for a result, and that screen is then run from the recorded
 * intent: it is prefilled, it rejects an out-of-range degree, and it returns the edited and the
 * original entries. The delete button removes its row and passes the removed entry to the Handler.
 * Field helpers come from SettingsScreensTest.
 */
package com.galridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KinhTuyenTrucAdapterTest {

	@Test
	public void rowOpensTheDetailScreenWhichReturnsTheEditedEntry() {
		// A bare activity hosts the adapter so its shadow records what the row starts.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		KinhTuyenTrucDTO hanoi = new KinhTuyenTrucDTO("Viet Nam", "Ha Noi", new GocDTO(105, 0, 0));
		List<KinhTuyenTrucDTO> items = new ArrayList<KinhTuyenTrucDTO>();
		items.add(hanoi);
		// No handler, since this test never presses delete.
		KinhTuyenTrucAdapter adapter = new KinhTuyenTrucAdapter(host, R.layout.kinhtuyentruc_item, items, null);
		// A null convertView makes getView inflate a fresh row.
		adapter.getView(0, null, new FrameLayout(host)).findViewById(R.id.linear_item).performClick();

		// Returns the intent and request code of the last startActivityForResult on the host.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1010, started.requestCode);
		assertEquals(KinhTuyenTrucUpdateDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		// Built from the recorded intent so the detail screen gets the entry passed by the row.
		KinhTuyenTrucUpdateDetailActivity d = Robolectric.buildActivity(KinhTuyenTrucUpdateDetailActivity.class, started.intent).setup().get();
		assertEquals("Ha Noi", SettingsScreensTest.field(d, R.id.edtProvinceName));
		// GocDTO(105, 0, 0) shows its degrees as "105".
		assertEquals("105", SettingsScreensTest.field(d, R.id.edtPhuongVi1));

		// 181 degrees is out of range: the range alert shows and the screen stays open.
		SettingsScreensTest.type(d, R.id.edtPhuongVi1, "181");
		d.findViewById(R.id.btnKttApply).performClick();
		assertEquals(d.getString(R.string.alert_input_range_ktt), SettingsScreensTest.lastAlert());
		assertFalse(d.isFinishing());

		SettingsScreensTest.type(d, R.id.edtProvinceName, "Hai Phong");
		SettingsScreensTest.type(d, R.id.edtPhuongVi1, "105");
		SettingsScreensTest.type(d, R.id.edtPhuongVi2, "45");
		d.findViewById(R.id.btnKttApply).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// The national name was never edited, so it carries over from the entry passed in.
		KinhTuyenTrucDTO edited = (KinhTuyenTrucDTO) shadowOf(d).getResultIntent().getSerializableExtra("kttnew");
		assertEquals("Viet Nam", edited.getNationalName());
		assertEquals("Hai Phong", edited.getProvinceName());
		assertEquals(45, edited.getKinhTuyenTruc().getPhut());
		// "kttold" keeps the entry as it was before the edit.
		assertEquals("Ha Noi", ((KinhTuyenTrucDTO) shadowOf(d).getResultIntent().getSerializableExtra("kttold")).getProvinceName());
	}

	@Test
	public void deleteRemovesTheRowAndTellsTheHandler() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<KinhTuyenTrucDTO> items = new ArrayList<KinhTuyenTrucDTO>();
		items.add(new KinhTuyenTrucDTO("Viet Nam", "Ha Noi", new GocDTO(105, 0, 0)));
		items.add(new KinhTuyenTrucDTO("Viet Nam", "Da Nang", new GocDTO(107, 45, 0)));
		final List<Object> told = new ArrayList<Object>();
		// Collects each message's obj on the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(msg.obj);
			}
		};
		KinhTuyenTrucAdapter adapter = new KinhTuyenTrucAdapter(host, R.layout.kinhtuyentruc_item, items, handler);
		// Taken before the delete so the handler's object can be checked by identity.
		KinhTuyenTrucDTO second = items.get(1);
		View row = adapter.getView(1, null, new FrameLayout(host));
		row.findViewById(R.id.btnDelete).performClick();
		// Runs messages queued on the main looper so handleMessage has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, adapter.getCount());
		assertEquals("Ha Noi", adapter.getItem(0).getProvinceName());
		assertEquals(1, told.size());
		// assertSame: the handler gets the list's own object, not an equal copy.
		assertSame(second, told.get(0));
	}
}
