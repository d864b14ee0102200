/*
 * Shows one central-meridian entry for editing and hands back the edited copy. onCreate binds the
 * five text fields and then calls reset, which fills them from the entry passed in under "kttold".
 * handleReset refills the fields the same way. handleApply parses the degrees, minutes and seconds
 * and checks their range. If they pass, it returns the old and the new entry together with
 * RESULT_OK and closes. If any step fails, an alert is shown and the screen stays open.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.geopro.R;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.utils.CommonUtils;

/**
 * Edits one central-meridian entry, given under "kttold"; the edited entry comes back under
 * "kttnew", with "kttold" beside it.
 */
public class KinhTuyenTrucUpdateDetailActivity extends Activity {

	EditText etNationalName;
	EditText etProvinceName;
	/**
	 * Degrees, minutes and seconds of the meridian, shown in the edtPhuongVi1 to edtPhuongVi3
	 * views.
	 */
	EditText etDo;
	EditText etPhut;
	EditText etGiay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kinh_tuyen_truc_update_detail);

		etNationalName = (EditText) findViewById(R.id.edtNationalName);
		etProvinceName = (EditText) findViewById(R.id.edtProvinceName);
		etDo = (EditText) findViewById(R.id.edtPhuongVi1);
		etPhut = (EditText) findViewById(R.id.edtPhuongVi2);
		etGiay = (EditText) findViewById(R.id.edtPhuongVi3);

		// The fields must be bound before this call, because reset writes into them.
		reset();
	}

	private void reset() {
		// Without the extra, the fields keep whatever text the layout gives them.
		KinhTuyenTrucDTO ktt = (KinhTuyenTrucDTO) getIntent().getSerializableExtra("kttold");
		if (ktt != null) {
			etNationalName.setText(ktt.getNationalName());
			etProvinceName.setText(ktt.getProvinceName());
			GocDTO goc = ktt.getKinhTuyenTruc();
			etDo.setText(Integer.toString(goc.getDoGoc()));
			etPhut.setText(Integer.toString(goc.getPhut()));
			// Seconds are shown as a double, so zero seconds appear as "0.0".
			etGiay.setText(Double.toString(goc.getGiay()));
		}
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		// Empty or non-numeric text throws here; for example, "" or "12.5" in the degrees field
		// ends up in the catch below.
		try {
			int doGoc = Integer.parseInt(etDo.getText().toString());
			int phut = Integer.parseInt(etPhut.getText().toString());
			double giay = Double.parseDouble(etGiay.getText().toString());
			// On false, the range alert has already been shown and the activity stays open; for
			// example, 181° fails because degrees must be 0 to 180.
			if (CommonUtils.alertNhapSoLieuPhamViKTT(doGoc, phut, giay, this)) {
				Intent result = new Intent();
				// The old entry is passed back unchanged next to the new one, so the result holds
				// both.
				result.putExtra("kttold", getIntent().getSerializableExtra("kttold"));
				result.putExtra("kttnew", new KinhTuyenTrucDTO(etNationalName.getText().toString(),
						etProvinceName.getText().toString(), new GocDTO(doGoc, phut, giay)));
				setResult(RESULT_OK, result);
				finish();
			}
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
