package com.galridor.model;

import java.io.Serializable;

/**
 * The user's reference system: the local ellipsoid and the datum shift to it.
 */
public class HequychieuNguoidungDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ElipsoidDTO elipsoid;
	private DatumDTO datum;

	public HequychieuNguoidungDTO(ElipsoidDTO elipsoid, DatumDTO datum) {
		this.elipsoid = elipsoid;
		this.datum = datum;
	}

	public ElipsoidDTO getElipsoid() {
		return elipsoid;
	}

	public DatumDTO getDatum() {
		return datum;
	}
}
