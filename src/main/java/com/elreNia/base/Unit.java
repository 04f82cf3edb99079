/*
 * Offers a fixed set of shared Unit constants, each wrapping a display name read by getName; the
 * constructor is package-private, so other packages can only use these constants.
 */
package com.elreNia.base;

/**
 * Data size or transfer rate unit.
 */
public class Unit { 

	private static final String UNIT_B_NAME="B";	
	
	private static final String UNIT_GB_NAME = "GB";
	private static final String UNIT_MB_NAME = "MB";
	private static final String UNIT_KB_NAME = "KB";	
	private static final String UNIT_Mb_NAME = "Mb/s";
	private static final String UNIT_Kb_NAME = "Kb/s";
	private static final String UNIT_Gb_NAME = "Gb/s";
	private static final String UNIT_MBS_NAME = "MB/s";
	private static final String UNIT_KBS_NAME = "KB/s";
	private static final String UNIT_GBS_NAME = "GB/s";
			
	public static final Unit UNIT_B=new Unit(UNIT_B_NAME);
	
	public static final Unit UNIT_GB=new Unit(UNIT_GB_NAME);
	public static final Unit UNIT_MB=new Unit(UNIT_MB_NAME);
	public static final Unit UNIT_KB=new Unit(UNIT_KB_NAME);
	
	public static final Unit UNIT_Mb=new Unit(UNIT_Mb_NAME);
	public static final Unit UNIT_Kb=new Unit(UNIT_Kb_NAME);
	public static final Unit UNIT_Gb=new Unit(UNIT_Gb_NAME);
	
	public static final Unit UNIT_MBS=new Unit(UNIT_MBS_NAME);
	public static final Unit UNIT_KBS=new Unit(UNIT_KBS_NAME);
	public static final Unit UNIT_GBS=new Unit(UNIT_GBS_NAME);	
			
	private String unit;
	
	Unit(String unit){
		this.unit=unit;
	}
	
	/**
	 * Matches by name, so any Unit whose name is MB/s qualifies, not just UNIT_MBS.
	 */
	public boolean isMBS(){
		return "MB/s".equals(this.unit);
	}
	
	public boolean isKBS(){
		return "KB/s".equals(this.unit);
	}
	
	public String getName(){
		return this.unit;
	}
	
	/**
	 * Unit does not override equals, so this is an identity test: only the UNIT_GB constant itself
	 * returns true, even against another Unit named GB; isMB, isKB and isB work the same way.
	 */
	public boolean isGB() {
		return this.equals(Unit.UNIT_GB);
	}

	public boolean isMB() {
		return this.equals(Unit.UNIT_MB);
	}
	
	public boolean isKB() {
		return this.equals(Unit.UNIT_KB);
	}	
	
	public boolean isB() {
		return this.equals(Unit.UNIT_B);
	}	
	
}
