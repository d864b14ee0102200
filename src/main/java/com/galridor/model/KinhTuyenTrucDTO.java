/*
 * A serializable holder of a central meridian with its national and province names, set only
 * through the constructor.
 */
package com.galridor.model;

import java.io.Serializable;

/**
 * A central-meridian entry: the national and province names and the meridian itself.
 */
public class KinhTuyenTrucDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nationalName;
	private String provinceName;
	/**
	 * The meridian as a degree, minute and second angle.
	 */
	private GocDTO kinhTuyenTruc;

	public KinhTuyenTrucDTO(String nationalName, String provinceName, GocDTO kinhTuyenTruc) {
		this.nationalName = nationalName;
		this.provinceName = provinceName;
		this.kinhTuyenTruc = kinhTuyenTruc;
	}

	public String getNationalName() {
		return nationalName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public GocDTO getKinhTuyenTruc() {
		return kinhTuyenTruc;
	}
}
