package com.galridor.utils;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

/**
 * WGS84 <-> local coordinates: geodetic to geocentric on WGS84, a seven-parameter Bursa-Wolf
 * shift to the local datum, geodetic on the local ellipsoid, then Transverse Mercator (the usual
 * series in powers of the longitude difference) with the setup's central meridian.
 */
public class ConverterUtils {

	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_F = 298.257223563;
	private static final double SEC_TO_RAD = Math.PI / (180.0 * 3600.0);

	public static double convertdegree_to_radian(double degree) {
		return degree * Math.PI / 180.0;
	}

	/**
	 * WGS84 B, L, H in degrees to local X (northing), Y (easting), H.
	 */
	public static PointDTO convertWGS84BL_to_LocalXY(LocalSetupDTO local, PointblhDTO p) {
		double[] blh = wgs84ToLocal(local, p.getB(), p.getL(), p.getH());
		double[] xy = tmForward(local, blh[0], blh[1]);
		return new PointDTO(xy[0], xy[1], blh[2], "");
	}

	/**
	 * WGS84 B, L, H in degrees to local B, L (degrees), H.
	 */
	public static PointblhDTO convertWGS84BLtoLocalBL(LocalSetupDTO local, PointblhDTO p) {
		double[] blh = wgs84ToLocal(local, p.getB(), p.getL(), p.getH());
		return new PointblhDTO(Math.toDegrees(blh[0]), Math.toDegrees(blh[1]), blh[2]);
	}

	/**
	 * Local X (northing), Y (easting), Z to WGS84 B, L in degrees.
	 */
	public static PointblhDTO convertLocalXYtoWgs84BL(LocalSetupDTO local, PointDTO p) {
		double[] bl = tmInverse(local, p.getX(), p.getY());
		return localToWgs84(local, bl[0], bl[1], p.getZ());
	}

	/**
	 * Local B, L in radians to WGS84 B, L in degrees.
	 */
	public static PointblhDTO convertLocalBLtoWgs84BL(LocalSetupDTO local, PointblhDTO p) {
		return localToWgs84(local, p.getB(), p.getL(), p.getH());
	}

	/** Returns local B, L in radians and H. */
	private static double[] wgs84ToLocal(LocalSetupDTO local, double bDeg, double lDeg, double h) {
		double[] xyz = toGeocentric(WGS84_A, WGS84_F, convertdegree_to_radian(bDeg),
				convertdegree_to_radian(lDeg), h);
		DatumDTO d = local.getHequychieuNguoidung().getDatum();
		double s = 1 + d.getm() * 1e-6;
		double rx = d.getwx() * SEC_TO_RAD, ry = d.getwy() * SEC_TO_RAD, rz = d.getwz() * SEC_TO_RAD;
		double x = d.getdx() + s * (xyz[0] - rz * xyz[1] + ry * xyz[2]);
		double y = d.getdy() + s * (rz * xyz[0] + xyz[1] - rx * xyz[2]);
		double z = d.getdz() + s * (-ry * xyz[0] + rx * xyz[1] + xyz[2]);
		ElipsoidDTO e = local.getHequychieuNguoidung().getElipsoid();
		return toGeodetic(e.geta(), e.getf(), x, y, z);
	}

	/** Local B, L in radians and H to WGS84 B, L in degrees. */
	private static PointblhDTO localToWgs84(LocalSetupDTO local, double b, double l, double h) {
		ElipsoidDTO e = local.getHequychieuNguoidung().getElipsoid();
		double[] xyz = toGeocentric(e.geta(), e.getf(), b, l, h);
		DatumDTO d = local.getHequychieuNguoidung().getDatum();
		double s = 1 + d.getm() * 1e-6;
		double rx = d.getwx() * SEC_TO_RAD, ry = d.getwy() * SEC_TO_RAD, rz = d.getwz() * SEC_TO_RAD;
		double x = (xyz[0] - d.getdx()) / s;
		double y = (xyz[1] - d.getdy()) / s;
		double z = (xyz[2] - d.getdz()) / s;
		// the rotations are tiny, so the transposed matrix inverts them
		double[] blh = toGeodetic(WGS84_A, WGS84_F, x + rz * y - ry * z, -rz * x + y + rx * z,
				ry * x - rx * y + z);
		return new PointblhDTO(Math.toDegrees(blh[0]), Math.toDegrees(blh[1]), blh[2]);
	}

	private static double[] toGeocentric(double a, double invF, double b, double l, double h) {
		double e2 = eSquared(invF);
		double sinB = Math.sin(b);
		double n = a / Math.sqrt(1 - e2 * sinB * sinB);
		return new double[] { (n + h) * Math.cos(b) * Math.cos(l), (n + h) * Math.cos(b) * Math.sin(l),
				(n * (1 - e2) + h) * sinB };
	}

	private static double[] toGeodetic(double a, double invF, double x, double y, double z) {
		double e2 = eSquared(invF);
		double p = Math.sqrt(x * x + y * y);
		double b = Math.atan2(z, p * (1 - e2));
		double h = 0;
		for (int i = 0; i < 20; i++) {
			double sinB = Math.sin(b);
			double n = a / Math.sqrt(1 - e2 * sinB * sinB);
			h = p / Math.cos(b) - n;
			double next = Math.atan2(z, p * (1 - e2 * n / (n + h)));
			boolean done = Math.abs(next - b) < 1e-14;
			b = next;
			if (done) {
				break;
			}
		}
		return new double[] { b, Math.atan2(y, x), h };
	}

	private static double eSquared(double invF) {
		double f = 1 / invF;
		return 2 * f - f * f;
	}

	private static double scale(LocalSetupDTO local) {
		return "6".equals(local.getMuiChieu()) ? 0.9996 : 0.9999;
	}

	/** Decimal degrees of a d/m/s angle whose sign is carried by the degrees. */
	private static double toDegree(GocDTO g) {
		double v = Math.abs(g.getDoGoc()) + g.getPhut() / 60.0 + g.getGiay() / 3600.0;
		return g.getDoGoc() < 0 ? -v : v;
	}

	/** Meridian arc length from the equator to latitude b (radians). */
	private static double meridianArc(double a, double e2, double b) {
		double e4 = e2 * e2, e6 = e4 * e2;
		return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * b
				- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * b)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * b)
				- (35 * e6 / 3072) * Math.sin(6 * b));
	}

	/** Local B, L in radians to { northing, easting }. */
	private static double[] tmForward(LocalSetupDTO local, double b, double l) {
		ElipsoidDTO e = local.getHequychieuNguoidung().getElipsoid();
		double a = e.geta(), e2 = eSquared(e.getf()), ep2 = e2 / (1 - e2), k0 = scale(local);
		double l0 = convertdegree_to_radian(toDegree(local.getKinhTuyenTruc()));
		double b0 = convertdegree_to_radian(local.getViDoGoc());
		double sinB = Math.sin(b), cosB = Math.cos(b), tanB = Math.tan(b);
		double n = a / Math.sqrt(1 - e2 * sinB * sinB);
		double t = tanB * tanB, c = ep2 * cosB * cosB, A = (l - l0) * cosB;
		double A2 = A * A, A3 = A2 * A, A4 = A3 * A, A5 = A4 * A, A6 = A5 * A;
		double east = k0 * n * (A + (1 - t + c) * A3 / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * A5 / 120);
		double north = k0 * (meridianArc(a, e2, b) - meridianArc(a, e2, b0) + n * tanB
				* (A2 / 2 + (5 - t + 9 * c + 4 * c * c) * A4 / 24
						+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * A6 / 720));
		return new double[] { north + local.getFalseNorthing(), east + local.getFalseEasting() };
	}

	/** Northing, easting to local { B, L } in radians. */
	private static double[] tmInverse(LocalSetupDTO local, double north, double east) {
		ElipsoidDTO e = local.getHequychieuNguoidung().getElipsoid();
		double a = e.geta(), e2 = eSquared(e.getf()), ep2 = e2 / (1 - e2), k0 = scale(local);
		double l0 = convertdegree_to_radian(toDegree(local.getKinhTuyenTruc()));
		double b0 = convertdegree_to_radian(local.getViDoGoc());
		double m = meridianArc(a, e2, b0) + (north - local.getFalseNorthing()) / k0;
		double mu = m / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		double e12 = e1 * e1, e13 = e12 * e1, e14 = e13 * e1;
		double b1 = mu + (3 * e1 / 2 - 27 * e13 / 32) * Math.sin(2 * mu)
				+ (21 * e12 / 16 - 55 * e14 / 32) * Math.sin(4 * mu)
				+ (151 * e13 / 96) * Math.sin(6 * mu) + (1097 * e14 / 512) * Math.sin(8 * mu);
		double sinB1 = Math.sin(b1), cosB1 = Math.cos(b1), tanB1 = Math.tan(b1);
		double c1 = ep2 * cosB1 * cosB1, t1 = tanB1 * tanB1;
		double w = 1 - e2 * sinB1 * sinB1;
		double n1 = a / Math.sqrt(w), r1 = a * (1 - e2) / (w * Math.sqrt(w));
		double d = (east - local.getFalseEasting()) / (n1 * k0);
		double d2 = d * d, d3 = d2 * d, d4 = d3 * d, d5 = d4 * d, d6 = d5 * d;
		double b = b1 - (n1 * tanB1 / r1) * (d2 / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * d4 / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * d6 / 720);
		double l = l0 + (d - (1 + 2 * t1 + c1) * d3 / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * d5 / 120) / cosB1;
		return new double[] { b, l };
	}
}
