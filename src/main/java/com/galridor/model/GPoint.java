package com.galridor.model;

import java.io.Serializable;

/**
 * A WGS84 point in decimal degrees with its note and photo file name; the start screen keeps
 * lists of these as Gson JSON.
 */
public class GPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private String info = "";
	private String image;

	public GPoint(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public void setPosition(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
