package com.galridor.model;

import java.io.Serializable;

/**
 * A local projection: Transverse Mercator on the user's reference system, with its central
 * meridian, zone width ("3" or "6" degrees), latitude of origin in degrees, false northing and
 * easting in metres, and whether results are shown as X/Y (else as local B/L).
 */
public class LocalSetupDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private GocDTO kinhTuyenTruc;
	private String muiChieu;
	private double viDoGoc;
	private double falseNorthing;
	private double falseEasting;
	private boolean coordiXY;
	private HequychieuNguoidungDTO hequychieuNguoidung;

	public LocalSetupDTO(String name, GocDTO kinhTuyenTruc, String muiChieu, double viDoGoc,
			double falseNorthing, double falseEasting, boolean coordiXY,
			HequychieuNguoidungDTO hequychieuNguoidung) {
		this.name = name;
		this.kinhTuyenTruc = kinhTuyenTruc;
		this.muiChieu = muiChieu;
		this.viDoGoc = viDoGoc;
		this.falseNorthing = falseNorthing;
		this.falseEasting = falseEasting;
		this.coordiXY = coordiXY;
		this.hequychieuNguoidung = hequychieuNguoidung;
	}

	public GocDTO getKinhTuyenTruc() {
		return kinhTuyenTruc;
	}

	public String getMuiChieu() {
		return muiChieu;
	}

	public double getViDoGoc() {
		return viDoGoc;
	}

	public double getFalseNorthing() {
		return falseNorthing;
	}

	public double getFalseEasting() {
		return falseEasting;
	}

	public boolean isCoordiXY() {
		return coordiXY;
	}

	public HequychieuNguoidungDTO getHequychieuNguoidung() {
		return hequychieuNguoidung;
	}
}
