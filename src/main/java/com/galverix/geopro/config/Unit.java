package com.galverix.geopro.config;

/**
 * A unit of length or area: its symbol and its size in metres or square metres.
 */
public class Unit {
	public final String name;
	public final double factor;

	public Unit(String name, double factor) {
		this.name = name;
		this.factor = factor;
	}
}
