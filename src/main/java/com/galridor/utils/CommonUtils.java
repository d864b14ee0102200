package com.galridor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.LocalSetupDTO;
import com.galverix.geopro.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * The user's ellipsoid, datum and central meridian, kept in "MyPrefsFile", and the input alerts
 * of the settings screens.
 */
public class CommonUtils {

	private static final String PREFS = "MyPrefsFile";
	private static final String KEY_ELIPSOID = "elipsoid";
	private static final String KEY_DATUM = "datum";

	/**
	 * With nothing saved, the WGS84 ellipsoid.
	 */
	public static ElipsoidDTO loadElipsoid(Context con) {
		String json = con.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ELIPSOID, null);
		if (json == null) {
			return new ElipsoidDTO(6378137, 298.257223563, "WGS84");
		}
		return new Gson().fromJson(json, ElipsoidDTO.class);
	}

	public static void saveElipsoid(Context con, ElipsoidDTO elipsoid) {
		con.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_ELIPSOID, new Gson().toJson(elipsoid)).commit();
	}

	/**
	 * With nothing saved, the WGS84 datum: all seven parameters zero.
	 */
	public static DatumDTO loadDatum(Context con) {
		String json = con.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DATUM, null);
		if (json == null) {
			return new DatumDTO(0, 0, 0, 0, 0, 0, 0, "WGS84");
		}
		return new Gson().fromJson(json, DatumDTO.class);
	}

	public static void saveDatum(Context con, DatumDTO datum) {
		con.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_DATUM, new Gson().toJson(datum)).commit();
	}

	/**
	 * Null until KinhTuyenTrucCach1Activity has saved a central meridian; then the default setup
	 * for that meridian.
	 */
	public static LocalSetupDTO loadLocalSetup(Context con) {
		SharedPreferences settings = con.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String sDo = settings.getString("kinhtuyentrucDo", null);
		if (sDo == null) {
			return null;
		}
		GocDTO ktt = new GocDTO(Integer.parseInt(sDo),
				Integer.parseInt(settings.getString("kinhtuyentrucPhut", "0")),
				Double.parseDouble(settings.getString("kinhtuyentrucGiay", "0")));
		return CalcUtils.getLocalSetupDefault(ktt, con);
	}

	public static void alertNhapSoLieu(Activity activity) {
		FileUtil.alertbox(activity.getString(R.string.errTitle),
				activity.getString(R.string.alert_input_number), activity);
	}

	public static void alertNhapSoLieuPhamVi(Activity activity) {
		FileUtil.alertbox(activity.getString(R.string.errTitle),
				activity.getString(R.string.alert_input_range), activity);
	}

	/**
	 * True when degrees are 0..180, minutes 0..59 and seconds 0..<60; else an alert and false.
	 */
	public static boolean alertNhapSoLieuPhamViKTT(int doGoc, int phut, double giay, Activity activity) {
		if (doGoc >= 0 && doGoc <= 180 && phut >= 0 && phut <= 59 && giay >= 0 && giay < 60) {
			return true;
		}
		FileUtil.alertbox(activity.getString(R.string.errTitle),
				activity.getString(R.string.alert_input_range_ktt), activity);
		return false;
	}

	/**
	 * Removes the entry from the list and tells the handler (what 0, obj the entry).
	 */
	public static void callRemoveKtt(KinhTuyenTrucDTO ktt, Context con, Handler handler,
			List<KinhTuyenTrucDTO> items) {
		items.remove(ktt);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(0, ktt));
		}
	}
}
