package com.galridor.model;

import java.io.Serializable;

/**
 * A geodetic point: latitude B, longitude L and ellipsoidal height H.
 */
public class PointblhDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private double B;
	private double L;
	private double H;

	public PointblhDTO(double B, double L, double H) {
		this.B = B;
		this.L = L;
		this.H = H;
	}

	public double getB() {
		return B;
	}

	public double getL() {
		return L;
	}

	public double getH() {
		return H;
	}
}
