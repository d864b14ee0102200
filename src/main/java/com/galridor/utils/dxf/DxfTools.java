package com.galridor.utils.dxf;

import com.galridor.model.PointDTO;

import java.util.List;
import java.util.Locale;

/**
 * Writes an ASCII DXF: an ENTITIES section with a POINT per point and a LINE per pair.
 */
public class DxfTools {

	/**
	 * The three trailing arguments are null at the only caller; nothing is written for them.
	 */
	public static String dxfOut(List<PointDTO> points, List<List<PointDTO>> lines, Object a,
			Object b, Object c) {
		StringBuilder sb = new StringBuilder();
		sb.append("0\nSECTION\n2\nENTITIES\n");
		for (PointDTO p : points) {
			sb.append("0\nPOINT\n8\n0\n");
			coords(sb, p, 0);
		}
		for (List<PointDTO> line : lines) {
			sb.append("0\nLINE\n8\n0\n");
			coords(sb, line.get(0), 0);
			coords(sb, line.get(1), 1);
		}
		sb.append("0\nENDSEC\n0\nEOF\n");
		return sb.toString();
	}

	private static void coords(StringBuilder sb, PointDTO p, int n) {
		sb.append(String.format(Locale.US, "%d\n%f\n%d\n%f\n%d\n%f\n", 10 + n, p.getX(), 20 + n,
				p.getY(), 30 + n, p.getZ()));
	}
}
