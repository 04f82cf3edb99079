/*
 * Holds one app's sent and received byte counters with its uid and network type. Only the two
 * counters can change after construction.
 */
package com.elreNia.base;

/**
 * Sent and received counters of one app (uid), as the per-app preference files and the
 * "backup_apps" file hold them.
 */
public class AppTrafficUnit {

	long valueSent;
	long valueReceived;
	int uid;
	/**
	 * The four-argument constructor leaves date null and count 0. Only the six-argument one sets
	 * them.
	 */
	String date;
	int count;
	String type;

	public AppTrafficUnit(long valueSent, long valueReceived, int uid, String type) {
		this.valueSent = valueSent;
		this.valueReceived = valueReceived;
		this.uid = uid;
		this.type = type;
	}
	public AppTrafficUnit(long valueSent, long valueReceived, int uid, String date, int count, String type) {
		// Delegates first, so both constructors set uid, type and the counters the same way.
		this(valueSent, valueReceived, uid, type);
		this.date = date;
		this.count = count;
	}
	public long getValueSent() {
		return valueSent;
	}
	public void setValueSent(long valueSent) {
		this.valueSent = valueSent;
	}
	public long getValueReceived() {
		return valueReceived;
	}
	public void setValueReceived(long valueReceived) {
		this.valueReceived = valueReceived;
	}
	public int getUid() {
		return uid;
	}
	public String getDate() {
		return date;
	}
	public int getCount() {
		return count;
	}
	public String getType() {
		return type;
	}
}
