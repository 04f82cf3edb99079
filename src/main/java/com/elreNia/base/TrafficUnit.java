package com.elreNia.base;

/**
 * One row of the Traffic table as the "backup" file holds it.
 */
public class TrafficUnit {

	String key;
	String date;
	String value;
	String type;
	String count;

	public TrafficUnit(String key, String date, String value, String type, String count) {
		this.key = key;
		this.date = date;
		this.value = value;
		this.type = type;
		this.count = count;
	}
	public String getKey() {
		return key;
	}
	public String getDate() {
		return date;
	}
	public String getValue() {
		return value;
	}
	public String getType() {
		return type;
	}
	public String getCount() {
		return count;
	}
}
