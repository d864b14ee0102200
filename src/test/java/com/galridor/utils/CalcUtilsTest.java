package com.galridor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galridor.model.GocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalcUtilsTest {

	@Test
	public void squareAreaAndPerimeter() {
		Context con = RuntimeEnvironment.getApplication();
		LocalSetupDTO setup = CalcUtils.getLocalSetupDefault(new GocDTO(105, 0, 0), con);
		// a 100 m square laid out in local X/Y, turned into map points
		double[][] xy = { { 2300000, 500000 }, { 2300000, 500100 }, { 2300100, 500100 }, { 2300100, 500000 } };
		List<LatLng> pts = new ArrayList<LatLng>();
		for (double[] c : xy) {
			PointblhDTO b = ConverterUtils.convertLocalXYtoWgs84BL(setup, new PointDTO(c[0], c[1], 0, ""));
			pts.add(new LatLng(b.getB(), b.getL()));
		}
		assertEquals(10000, CalcUtils.tinhdientich2D_with_LatLng(pts, setup, con), 1e-3);
		assertEquals(400, CalcUtils.Tinhchuvi(CalcUtils.convertListToPointDTO(pts, setup, con)), 1e-4);
		// a line has no closing edge, and two points are enough
		assertEquals(300, CalcUtils.Tinhchieudai(pts, setup, con), 1e-4);
		assertEquals(100, CalcUtils.Tinhchieudai(pts.subList(0, 2), null, con), 1e-4);
		// with no setup, the first point's meridian (105 E here) is used
		assertEquals(10000, CalcUtils.tinhdientich2D_with_LatLng(pts, null, con), 1e-3);
		assertTrue(CalcUtils.convertListToPointDTO(pts.subList(0, 2), setup, con).isEmpty());
		// just west of Greenwich the default meridian keeps its sign
		List<LatLng> west = new ArrayList<LatLng>();
		for (double lng : new double[] { -0.5, -0.4, -0.45 })
			west.add(new LatLng(51, lng));
		assertEquals(500000, CalcUtils.convertListToPointDTO(west, null, con).get(0).getY(), 1e-6);
	}
}
