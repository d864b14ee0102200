package com.galridor.model;

import java.io.Serializable;

/**
 * An ellipsoid: semi-major axis a in metres and f, the inverse flattening (e.g. 298.257223563).
 */
public class ElipsoidDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private double a;
	private double f;
	private String name;

	public ElipsoidDTO(double a, double f, String name) {
		this.a = a;
		this.f = f;
		this.name = name;
	}

	public double geta() {
		return a;
	}

	public void seta(double a) {
		this.a = a;
	}

	public double getf() {
		return f;
	}

	public void setf(double f) {
		this.f = f;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}
}
