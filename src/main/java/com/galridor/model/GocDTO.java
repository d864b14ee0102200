/*
 * Holds an angle as whole degrees, minutes and fractional seconds, and converts it back to decimal
 * degrees.
 */
package com.galridor.model;

import java.io.Serializable;

public class GocDTO implements Serializable{
	public int getDoGoc() {
		return doGoc;
	}
	public void setDoGoc(int doGoc) {
		this.doGoc = doGoc;
	}
	public int getPhut() {
		return phut;
	}
	public void setPhut(int phut) {
		this.phut = phut;
	}
	public double getGiay() {
		return giay;
	}
	public void setGiay(double giay) {
		this.giay = giay;
	}
	public GocDTO(int doGoc, int phut, double giay) {
		super();
		this.doGoc = doGoc;
		this.phut = phut;
		this.giay = giay;
	}
	private static final long serialVersionUID = 8893776842254106407L;
	int doGoc;
	int phut;
	double giay;
	/**
	 * Adds minutes/60 and seconds/3600 to the degrees in float precision; for example, 10° 30' 36"
	 * gives 10 + 0.5 + 0.01 = 10.51.
	 */
	public float toDecimalValues()
	{
		return (float)doGoc+(float)phut/60+(float)giay/3600;
	}
}
