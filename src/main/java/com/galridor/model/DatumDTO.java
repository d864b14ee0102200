package com.galridor.model;

import java.io.Serializable;

/**
 * Seven Bursa-Wolf parameters from WGS84 to the local datum: shifts dx, dy, dz in metres,
 * rotations wx, wy, wz in arc-seconds and the scale m in ppm.
 */
public class DatumDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private double dx;
	private double dy;
	private double dz;
	private double wx;
	private double wy;
	private double wz;
	private double m;
	private String name;

	public DatumDTO(double dx, double dy, double dz, double wx, double wy, double wz, double m,
			String name) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.wx = wx;
		this.wy = wy;
		this.wz = wz;
		this.m = m;
		this.name = name;
	}

	public double getdx() {
		return dx;
	}

	public void setdx(double dx) {
		this.dx = dx;
	}

	public double getdy() {
		return dy;
	}

	public void setdy(double dy) {
		this.dy = dy;
	}

	public double getdz() {
		return dz;
	}

	public void setdz(double dz) {
		this.dz = dz;
	}

	public double getwx() {
		return wx;
	}

	public void setwx(double wx) {
		this.wx = wx;
	}

	public double getwy() {
		return wy;
	}

	public void setwy(double wy) {
		this.wy = wy;
	}

	public double getwz() {
		return wz;
	}

	public void setwz(double wz) {
		this.wz = wz;
	}

	public double getm() {
		return m;
	}

	public void setm(double m) {
		this.m = m;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}
}
