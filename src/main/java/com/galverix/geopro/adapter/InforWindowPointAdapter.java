/*
 * Supplies the map's info window for a marker and shows the marker's position in the coordinate
 * form chosen by the saved local setup. One content view is inflated in the constructor and reused
 * for every marker. getInfoWindow looks up the view's four text views, fills them from the marker
 * position through setChangeData and returns the whole view, so getInfoContents plays no part.
 * Only the lat and lng text views are written; they also carry the X/Y labels when the setup asks
 * for plane coordinates.
 */
package com.galverix.geopro.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galverix.geopro.R;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.ConverterUtils;

import java.util.Locale;

public class InforWindowPointAdapter implements GoogleMap.InfoWindowAdapter {

	private final int MODE_POLYLINE = 1;
	private final int MODE_POLYGON = 2;

	private int mMode;

	private View mContentView;
	private Activity mActivity;

	private TextView mTvValueX, mTvValueY, mTvValueLat, mTvValueLng;
	
	public InforWindowPointAdapter(Activity context) {
		mActivity = context;
		// Inflated once with a null parent; the same view instance is returned for every marker,
		// so each call overwrites its text.
		mContentView = context.getLayoutInflater().inflate(R.layout.infowindow_point_layout, null);
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		mTvValueX = (TextView) mContentView.findViewById(R.id.tv_x);
		mTvValueY = (TextView) mContentView.findViewById(R.id.tv_y);
		mTvValueLat = (TextView) mContentView.findViewById(R.id.tv_lat);
		mTvValueLng = (TextView) mContentView.findViewById(R.id.tv_lng);

		setChangeData(marker.getPosition());
		return mContentView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The map only asks for contents when getInfoWindow returns null, which the code here
		// never does.
		return null;
	}
	
	// Shows the marker position as WGS84 lat/lng, local X/Y or local lat/lng depending on the saved setup
	private void setChangeData(LatLng latlng)
	{
		// A null setup means no local system is saved, so the raw WGS84 values are shown, with six
		// decimals from %f.
		LocalSetupDTO setup = CommonUtils.loadLocalSetup(mActivity);
		if (setup == null) {
			mTvValueLat.setText(String.format(Locale.US, "Lat: %f", latlng.latitude));
			mTvValueLng.setText(String.format(Locale.US, "Lng: %f", latlng.longitude));
		} else {
			// When the datum from getHequychieuNguoidung().getDatum() is named either "WGS84" or
			// "WGS 84" and lat/lng form is chosen, the map values need no conversion.
			if (!setup.isCoordiXY() &&
					("WGS84".equals(setup.getHequychieuNguoidung().getDatum().getname()) || 
							"WGS 84".equals(setup.getHequychieuNguoidung().getDatum().getname()))) {
				mTvValueLat.setText(String.format(Locale.US, "Lat: %f", latlng.latitude));
				mTvValueLng.setText(String.format(Locale.US, "Lng: %f", latlng.longitude));
			} else if (setup.isCoordiXY()) {
				PointDTO pLocalXY = ConverterUtils.convertWGS84BL_to_LocalXY(setup, new PointblhDTO(latlng.latitude, latlng.longitude, 0));
				mTvValueLat.setText(String.format(Locale.US, "X: %f", pLocalXY.getX()));
				mTvValueLng.setText(String.format(Locale.US, "Y: %f", pLocalXY.getY()));
			} else {
				// The remaining case is lat/lng in a non-WGS84 datum, so B and L from the
				// conversion replace the raw values.
				PointblhDTO pblh = ConverterUtils.convertWGS84BLtoLocalBL(setup, new PointblhDTO(latlng.latitude, latlng.longitude, 0));
				mTvValueLat.setText(String.format(Locale.US, "Lat: %f", pblh.getB()));
				mTvValueLng.setText(String.format(Locale.US, "Lng: %f", pblh.getL()));
			}
		}
	}

}
