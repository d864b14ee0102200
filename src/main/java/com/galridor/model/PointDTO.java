package com.galridor.model;

import java.io.Serializable;

/**
 * A projected point: x is the northing, y the easting, z the height.
 */
public class PointDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private double x;
	private double y;
	private double z;
	private String name;

	public PointDTO(double x, double y, double z, String name) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.name = name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}
}
