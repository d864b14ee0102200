/*
 * Turns WGS84 latitude/longitude lists into local planar XY points and measures area, perimeter
 * and line length. When no LocalSetupDTO is given, a default is built from the first point's
 * longitude, converted to degrees-minutes-seconds, plus the ellipsoid and datum loaded through
 * CommonUtils. The area path converts the points and then applies a shoelace sum. The perimeter
 * works on points that are already converted, and the line length converts the points one at a
 * time.
 */
package com.galridor.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.util.ArrayList;
import java.util.List;

public class CalcUtils {
	public static List<PointDTO> convertListToPointDTO(List<LatLng> listIn,
			LocalSetupDTO localSetup, Context con) {
		// The default setup is made only when there are at least three points; with fewer, the
		// method returns an empty list.
		if (localSetup == null && listIn != null && listIn.size() > 2) {
			GocDTO ktt = CalcUtils.convertDecimalToGoc(listIn.get(0).longitude);
			localSetup = getLocalSetupDefault(ktt, con);
		}
		List<PointDTO> rt = new ArrayList<PointDTO>();
		if (listIn != null && listIn.size() > 2) {

			for (int i = 0; i < listIn.size(); i++) {
				PointblhDTO item = new PointblhDTO(listIn.get(i).latitude,
						listIn.get(i).longitude, 0);
				rt.add(ConverterUtils.convertWGS84BL_to_LocalXY(localSetup,
						item));
			}
		}
		return rt;
	}

	public static LocalSetupDTO getLocalSetupDefault(GocDTO ktt, Context con) {
		// Apart from the angle derived from the longitude, every argument is fixed, and the
		// ellipsoid and datum are reloaded on each call.
		return new LocalSetupDTO(null, ktt, "3", 0, 0, 500000,
				true,
				loadHequychieuNguoidung(con));
	}

	public static HequychieuNguoidungDTO loadHequychieuNguoidung(Context con) {
		return new HequychieuNguoidungDTO(
				CommonUtils.loadElipsoid(con), CommonUtils.loadDatum(con));
	}

	/**
	 * Splits decimal degrees into degrees, minutes and seconds; the degrees carry the sign, or the
	 * minutes and seconds when the whole degrees are 0.
	 */
	public static GocDTO convertDecimalToGoc(double decimal) {
		GocDTO rt;
		if (decimal >= 0) {
			int doGoc = (int) decimal;
			// Seconds come from the whole fraction, and the minutes' share is then subtracted; for
			// example, 10.5083 gives doGoc 10, 1829.88 s, phut 30 and giay 29.88.
			double giay = (decimal - doGoc) * 60 * 60;
			int phut = (int) ((decimal - doGoc) * 60);

			giay = giay - phut * 60;
			// Seconds within 0.01 of 60, such as 59.996 from rounding, roll into the next minute,
			// and a resulting 60th minute rolls into the next degree.
			if (giay + 0.01 >= 60) {
				giay = 0;
				phut = phut + 1;
			}
			if (phut == 60) {
				phut = 0;
				doGoc = doGoc + 1;

			}
			rt = new GocDTO(doGoc, phut, giay);
		} else {
			// Negative input works on the magnitude, and the sign is reapplied at the end.
			decimal = decimal * -1;
			int doGoc = (int) decimal;
			double giay = (decimal - doGoc) * 60 * 60;
			int phut = (int) ((decimal - doGoc) * 60);

			giay = giay - phut * 60;
			if (giay + 0.01 >= 60) {
				giay = 0;
				phut = phut + 1;
			}
			if (phut == 60) {
				phut = 0;
				doGoc = doGoc + 1;

			}
			doGoc = doGoc * -1;
			// A zero degree part cannot carry the sign, so the sign moves onto the minutes and
			// seconds; for example, -0.5 gives (0, -30, -0.0).
			if (doGoc == 0) {
				phut = phut * -1;
				giay = giay * -1;
			}
			rt = new GocDTO(doGoc, phut, giay);
		}

		return rt;
	}

	public static double tinhdientich2D_with_LatLng(List<LatLng> ListPoint,
			LocalSetupDTO localSetup, Context con) {
		List<PointDTO> list = convertListToPointDTO(ListPoint, localSetup, con);
		return tinhdientich2D(list);
	}

	// Polygon area via the trapezoid (shoelace) formula over the closed ring
	public static double tinhdientich2D(List<PointDTO> ListPoint) {
		PointDTO P1, P2;
		double S = 0;
		if (ListPoint != null && ListPoint.size() > 2) {
			// The loop adds (x2-x1)(y2+y1)/2 for each edge, and the step after it closes back to
			// the first point. For the square (0,0),(1,0),(1,1),(0,1) the terms are 0, 0, -1 and
			// 0, so S is -1 and the method returns 1. The abs removes the dependence on winding
			// direction.
			for (int i = 0; i < ListPoint.size() - 1; i++) {
				P1 = ListPoint.get(i);
				P2 = ListPoint.get(i + 1);
				S += (P2.getX() - P1.getX()) * (P2.getY() + P1.getY()) / 2;
			}
			P1 = ListPoint.get(ListPoint.size() - 1);
			P2 = ListPoint.get(0);
			S += (P2.getX() - P1.getX()) * (P2.getY() + P1.getY()) / 2;
		}
		return Math.abs(S);
	}

	private static double TinhKC(PointDTO Point1, PointDTO Point2) {
		return Math.sqrt(Math.pow(Point1.getX() - Point2.getX(), 2)
				+ Math.pow(Point1.getY() - Point2.getY(), 2));
	}

	public static double Tinhchuvi(List<PointDTO> list) {
		PointDTO P1, P2;
		double chuvi = 0;
		// This treats the points as a closed ring, so the closing edge is counted and two points
		// give twice their distance.
		if (list != null && list.size() > 1) {
			for (int i = 0; i < list.size() - 1; i++) {
				P1 = list.get(i);
				P2 = list.get(i + 1);
				chuvi += TinhKC(P1, P2);
			}
			P1 = list.get(list.size() - 1);
			P2 = list.get(0);
			chuvi += TinhKC(P1, P2);
		}
		return chuvi;
	}

	/**
	 * Length of an open line: the sum of its segments in local XY, with the same default setup as
	 * the area. Unlike the area, two points are enough.
	 */
	public static double Tinhchieudai(List<LatLng> listIn, LocalSetupDTO localSetup, Context con) {
		double chieudai = 0;
		if (listIn != null && listIn.size() > 1) {
			if (localSetup == null)
				localSetup = getLocalSetupDefault(convertDecimalToGoc(listIn.get(0).longitude), con);
			PointDTO P1 = null, P2;
			// P1 starts as null, so the first point only seeds it, and each later point adds its
			// segment from the previous point, with no closing edge.
			for (LatLng p : listIn) {
				P2 = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, new PointblhDTO(p.latitude, p.longitude, 0));
				if (P1 != null)
					chieudai += TinhKC(P1, P2);
				P1 = P2;
			}
		}
		return chieudai;
	}

}
