/*
 * Checks ConverterUtils' transverse Mercator and datum conversions against a published UTM point
 * and by round trips. The setup helper builds every LocalSetupDTO on the WGS84 ellipsoid with a
 * false easting of 500000, and varies only the meridian, zone string, latitude of origin, false
 * northing and datum. Zone "6" gives the UTM scale 0.9996 and zone "3" gives 0.9999. X is the
 * northing and Y the easting.
 */
package com.galridor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.junit.Test;

public class ConverterUtilsTest {

	/**
	 * All seven shift parameters are zero, so no datum shift is applied.
	 */
	private static final DatumDTO NONE = new DatumDTO(0, 0, 0, 0, 0, 0, 0, "WGS84");
	// WGS84 to VN-2000, as published with that datum
	private static final DatumDTO VN2000 = new DatumDTO(-191.90441429, -39.30318279,
			-111.45032835, -0.00928836, 0.01975479, -0.00427372, 0.252906278, "VN-2000");

	private static LocalSetupDTO setup(int meridian, String zone, double latOrigin,
			double falseNorthing, DatumDTO datum) {
		return new LocalSetupDTO(null, new GocDTO(meridian, 0, 0), zone, latOrigin, falseNorthing,
				500000, true, new HequychieuNguoidungDTO(
						new ElipsoidDTO(6378137, 298.257223563, "WGS84"), datum));
	}

	@Test
	public void utmMatchesPublishedPointAndComesBack() {
		// GeographicLib's GeoConvert(1): 33.3N 44.4E is UTM 38n 444140.54 3684706.36
		LocalSetupDTO utm = setup(45, "6", 0, 0, NONE);
		// 44.4E lies in UTM zone 38, whose central meridian is 45, so zone "6" on meridian 45
		// reproduces the published easting and northing.
		PointDTO p = ConverterUtils.convertWGS84BL_to_LocalXY(utm, new PointblhDTO(33.3, 44.4, 0));
		assertEquals(3684706.36, p.getX(), 0.01);
		assertEquals(444140.54, p.getY(), 0.01);

		PointblhDTO back = ConverterUtils.convertLocalXYtoWgs84BL(utm, p);
		// A tolerance of 1e-8 degrees is about a millimetre on the ground.
		assertEquals(33.3, back.getB(), 1e-8);
		assertEquals(44.4, back.getL(), 1e-8);
		// no datum shift on the same ellipsoid: local B/L are WGS84's
		PointblhDTO bl = ConverterUtils.convertWGS84BLtoLocalBL(utm, new PointblhDTO(33.3, 44.4, 0));
		assertEquals(33.3, bl.getB(), 1e-10);
		assertEquals(44.4, bl.getL(), 1e-10);
	}

	@Test
	public void zoneScaleLatitudeOfOriginAndFalseNorthing() {
		PointblhDTO onMeridian = new PointblhDTO(21, 105, 0);
		// A point on the central meridian has an easting equal to the false easting, whatever the
		// zone.
		PointDTO p3 = ConverterUtils.convertWGS84BL_to_LocalXY(setup(105, "3", 0, 0, NONE), onMeridian);
		PointDTO p6 = ConverterUtils.convertWGS84BL_to_LocalXY(setup(105, "6", 0, 0, NONE), onMeridian);
		assertEquals(500000, p3.getY(), 1e-6);
		// The two setups differ only in scale factor, so their northings differ by the ratio
		// 0.9999/0.9996, about 1.0003.
		assertEquals(0.9999 / 0.9996, p3.getX() / p6.getX(), 1e-12);

		// With latitude of origin 21 and false northing 1000, a point at 21N on the meridian sits
		// at the origin, so X is just the false northing.
		PointDTO origin = ConverterUtils.convertWGS84BL_to_LocalXY(setup(105, "3", 21, 1000, NONE),
				onMeridian);
		assertEquals(1000, origin.getX(), 1e-6);
	}

	@Test
	public void datumShiftMovesThePointAndComesBack() {
		// This is the same 3-degree projection as above, but with the VN-2000 shift applied.
		LocalSetupDTO vn = setup(105, "3", 0, 0, VN2000);
		PointblhDTO wgs = new PointblhDTO(21, 105.8, 10);
		PointblhDTO local = ConverterUtils.convertWGS84BLtoLocalBL(vn, wgs);
		// a shift of some hundred metres
		assertTrue(Math.abs(local.getB() - 21) > 5e-4 && Math.abs(local.getL() - 105.8) > 5e-4);

		// the B/L way back takes radians, as FileUtils.extractTXT passes them
		PointblhDTO back = ConverterUtils.convertLocalBLtoWgs84BL(vn, new PointblhDTO(
				ConverterUtils.convertdegree_to_radian(local.getB()),
				ConverterUtils.convertdegree_to_radian(local.getL()), local.getH()));
		// The point returns within 1e-9 degrees and 1 mm of height, so the inverse shift undoes
		// the forward one.
		assertEquals(21, back.getB(), 1e-9);
		assertEquals(105.8, back.getL(), 1e-9);
		assertEquals(10, back.getH(), 1e-3);

		// This runs the full chain both ways: WGS84 B/L through the shift to local X/Y, then back
		// to WGS84.
		back = ConverterUtils.convertLocalXYtoWgs84BL(vn, ConverterUtils.convertWGS84BL_to_LocalXY(vn, wgs));
		assertEquals(21, back.getB(), 1e-8);
		assertEquals(105.8, back.getL(), 1e-8);
	}
}
