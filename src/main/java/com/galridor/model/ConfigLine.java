package com.galridor.model;

/**
 * One choice in ConfigProjectDialog; toString gives the name, which the dialog's filter matches.
 */
public class ConfigLine {
	private String name;

	public ConfigLine(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
