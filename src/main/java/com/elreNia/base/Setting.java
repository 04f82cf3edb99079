/*
 * Pairs a key with a value held as a String, long or int, chosen by which constructor runs; the
 * unused slots keep null or -1, so a caller must know which getter matches the constructor used.
 */
package com.elreNia.base;

public class Setting {

	String key=null;
	String valueStr=null;
	long valueLong=-1;
	int valueInt=-1;
	
	public Setting(String key, String value){
		this.key=key;
		this.valueStr=value;
	}
	public Setting(String key, long value){
		this.key=key;
		this.valueLong=value;
	}
	public Setting(String key, int value){
		this.key=key;
		this.valueInt=value;
	}
	public long getValueLong() {
		return valueLong;
	}
	public int getValueInt() {
		return valueInt;
	}	
	public void setValueLong(long valueLong) {
		this.valueLong = valueLong;
	}
	public void setValueInt(int valueInt) {
		this.valueInt = valueInt;
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return valueStr;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.valueStr = value;
	}
	
}
