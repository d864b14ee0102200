/*
 * Checks what InforWindowPointAdapter's info window shows for a marker. While no meridian is saved
 * it shows latitude and longitude to six decimals. Once the "kinhtuyentrucDo" preference holds
 * one, it shows local X and Y. The map comes from MapView.getMapAsync, and the test relies on that
 * callback having run before addMarker; otherwise map[0] would be null.
 */
package com.galverix.geopro.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InforWindowPointAdapterTest {

	/**
	 * Reads the text of the TextView with the given id inside the info window.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWgs84UntilAMeridianIsSavedThenLocalXY() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback hand the map back.
		final GoogleMap[] map = new GoogleMap[1];
		new MapView(a).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap m) {
				map[0] = m;
			}
		});
		Marker marker = map[0].addMarker(new MarkerOptions().position(new LatLng(33.3, 44.4)));
		InforWindowPointAdapter adapter = new InforWindowPointAdapter(a);

		View v = adapter.getInfoWindow(marker);
		assertEquals("Lat: 33.300000", text(v, R.id.tv_lat));
		assertEquals("Lng: 44.400000", text(v, R.id.tv_lng));

		// commit writes synchronously, so the next getInfoWindow call already sees meridian 45.
		a.getSharedPreferences("MyPrefsFile", 0).edit().putString("kinhtuyentrucDo", "45").commit();
		v = adapter.getInfoWindow(marker);
		// the published UTM point (3684706.36 N, 444140.54 E) at the 3-degree zone's scale 0.9999
		double k = 0.9999 / 0.9996;
		assertEquals(3684706.36 * k, Double.parseDouble(text(v, R.id.tv_lat).substring(3)), 0.01);
		// The published easting 444140.54 lies 55859.46 m west of the 500000 false easting, and
		// that offset scales by k as well.
		assertEquals(500000 - 55859.46 * k, Double.parseDouble(text(v, R.id.tv_lng).substring(3)), 0.01);
		// Each value follows a two-character label and a space, which is why the parses above use
		// substring(3).
		assertEquals("X:", text(v, R.id.tv_lat).substring(0, 2));
	}
}
