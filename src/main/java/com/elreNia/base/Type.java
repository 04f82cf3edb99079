package com.elreNia.base;

/**
 * Network type of a counter. toString gives the literal that the Traffic and Apptraffic tables
 * and the per-app preference files store ("M" or "W"); callers compare it by identity too.
 */
public enum Type {

	MOBILE("M"),
	WIFI("W");

	private final String code;

	Type(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
