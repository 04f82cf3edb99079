/*
 * Holds byte counts for one traffic report, grouped by window: day, week, month, elapsed, calendar
 * week and month, total, last and account periods, and separate hotspot, roaming and tethering
 * sets. Every counter starts at 0 and changes only through its setter or clearAll, with no checks
 * and no derived values. An optional type string, set by the constructor or setType, travels with
 * the counts.
 */
package com.elreNia.base;

import com.elreNia.interfaces.IEntity;

/**
 * Object container for transfer data.
 */
public class Entity implements IEntity{

		
	/**
	 * Read and written through getDayTraffic, getWeekTraffic and getMonthTraffic and their
	 * setters, whose names say traffic rather than transfer.
	 */
	private long dayTransfer=0;
	private long weekTransfer=0;
	private long monthTransfer=0;	
	private long elapsedTransfer=0;
	private long calendarMonthTransfer=0;
	private long calendarWeekTransfer=0;
	private long totalTransfer=0;
	/**
	 * lastWeek and lastMonth are reached through getLastWeekTransfer and getLastMonthTransfer, not
	 * by their own names.
	 */
	private long lastWeek=0;
	private long lastMonth=0;	
	private long accountPeriodWeek=0;
	private long accountPeriodMonth=0;
	
	/**
	 * The hotspot, roaming and tethering groups are separate stored counters; none is summed into
	 * totalTransfer or any other field here.
	 */
	private long hotspotLast30=0;
	private long hotspotLast7=0;
	private long hotspotPeriodMonth=0;
	private long hotspotCalendarMonth=0;
	
	private long hotspotToday=0;
	//Roaming
	private long roamingToday=0;
	private long roamingLast30=0;
	private long roamingLast7=0;
	private long roamingPeriod=0;
	private long roamingCalendarMonth=0;
	//Tethering
	private long tethToday=0;
	private long tethLast30=0;
	private long tethLast7=0;
	private long tethPeriod=0;
	private long tethCalendarMonth=0;
	
	
	/**
	 * Stays null when the no-argument constructor is used and setType is never called.
	 */
	private String type=null;
	
	public Entity(){
		
	}
	
	/**
	 * Sets only the type; all counters stay 0.
	 */
	public Entity(String refreshIntervalType){
		this.type=refreshIntervalType;
	}

	public long getHotspotLast30() {
		return hotspotLast30;
	}

	public void setHotspotLast30(long hotspotLast30) {
		this.hotspotLast30 = hotspotLast30;
	}

	public long getHotspotLast7() {
		return hotspotLast7;
	}

	public void setHotspotLast7(long hotspotLast7) {
		this.hotspotLast7 = hotspotLast7;
	}

	public long getHotspotPeriodMonth() {
		return hotspotPeriodMonth;
	}

	public long getHotspotCalendarMonth() {
		return hotspotCalendarMonth;
	}

	public void setHotspotPeriodMonth(long hotspotPeriodMonth) {
		this.hotspotPeriodMonth = hotspotPeriodMonth;
	}

	public void setHotspotCalendarMonth(long hotspotCalendarMonth) {
		this.hotspotCalendarMonth = hotspotCalendarMonth;
	}

	public long getAccountPeriodWeek() {
		return accountPeriodWeek;
	}

	public long getAccountPeriodMonth() {
		return accountPeriodMonth;
	}

	/**
	 * Despite the parameter name lastWeek, this sets accountPeriodWeek and leaves the lastWeek
	 * field unchanged.
	 */
	public void setAccountPeriodWeek(long lastWeek) {
		this.accountPeriodWeek = lastWeek;
	}

	public void setAccountPeriodMonth(long lastMonth) {
		this.accountPeriodMonth = lastMonth;
	}	

	public long getLastWeekTransfer() {
		return lastWeek;
	}

	public long getLastMonthTransfer() {
		return lastMonth;
	}

	public void setLastWeekTransfer(long weekTransfer) {
		this.lastWeek = weekTransfer;
	}

	/**
	 * The parameter shadows the monthTransfer field, so this assigns the passed value to lastMonth
	 * and leaves the monthTransfer field untouched.
	 */
	public void setLastMonthTransfer(long monthTransfer) {
		this.lastMonth = monthTransfer;
	}
	
	public long getCalendarMonthTransfer() {
		return calendarMonthTransfer;
	}

	public long getCalendarWeekTransfer() {
		return calendarWeekTransfer;
	}

	public long getTotalTransfer() {
		return totalTransfer;
	}

	/**
	 * The parameter monthTransfer shadows the field of that name; only calendarMonthTransfer is
	 * changed.
	 */
	public void setCalendarMonthTransfer(long monthTransfer) {
		this.calendarMonthTransfer = monthTransfer;
	}

	public void setCalendarWeekTransfer(long weekTransfer) {
		this.calendarWeekTransfer = weekTransfer;
	}	

	/**
	 * Stored as given and never computed here from the other counters.
	 */
	public void setTotalTransfer(long totalTransfer) {
		this.totalTransfer = totalTransfer;
	}

	public long getElapsedTransfer() {
		return elapsedTransfer;
	}

	public void setElapsedTransfer(long elapsedTransfer) {
		this.elapsedTransfer = elapsedTransfer;
	}

	public String getType() {
		return type;
	}

	public void setType(String refreshIntervalType) {
		this.type = refreshIntervalType;
	}

	public long getDayTraffic() {
		return dayTransfer;
	}

	public void setDayTraffic(long dayTraffic) {
		this.dayTransfer = dayTraffic;
	}

	public long getWeekTraffic() {
		return weekTransfer;
	}

	public void setWeekTraffic(long weekTraffic) {
		this.weekTransfer = weekTraffic;
	}

	public long getMonthTraffic() {
		return monthTransfer;
	}

	public void setMonthTraffic(long monthTraffic) {
		this.monthTransfer = monthTraffic;
	}		
		
	/**
	 * Returns only the class name, so logging an Entity shows none of its counts.
	 */
	@Override
	public String toString() {
		return Entity.class.getName();
	}

	/**
	 * Zeroes only the seven general counters; lastWeek, lastMonth, both account-period values,
	 * type and every hotspot, roaming and tethering counter keep their values.
	 */
	public void clearAll() {
		dayTransfer=0;
		weekTransfer=0;
		monthTransfer=0;	
		elapsedTransfer=0;
		calendarMonthTransfer=0;
		calendarWeekTransfer=0;
		totalTransfer=0;	
	}

	public long getHotspotToday() {
		return hotspotToday;
	}

	public void setHotspotToday(long hotspotToday) {
		this.hotspotToday = hotspotToday;
	}

	//Roaming
	public long getRoamingToday() {
		return roamingToday;
	}

	public void setRoamingToday(long roamingToday) {
		this.roamingToday = roamingToday;
	}
	
	public long getRoamingCalendarMonth() {
		return roamingCalendarMonth;
	}

	public void setRoamingCalendarMonth(long roamingCalendarMonth) {
		this.roamingCalendarMonth = roamingCalendarMonth;
	}

	/**
	 * The getter and setter names say PeriodMonth while the field is roamingPeriod; the same holds
	 * for tethPeriod below.
	 */
	public long getRoamingPeriodMonth() {
		return roamingPeriod;
	}

	public void setRoamingPeriodMonth(long roamingPeriod) {
		this.roamingPeriod = roamingPeriod;
	}
	
	public long getRoamingLast30() {
		return roamingLast30;
	}

	public void setRoamingLast30(long roamingLast30) {
		this.roamingLast30 = roamingLast30;
	}
	
	public long getRoamingLast7() {
		return roamingLast7;
	}

	public void setRoamingLast7(long roamingLast7) {
		this.roamingLast7 = roamingLast7;
	}

	//Tethering
	public long getTetheringToday() {
		return tethToday;
	}

	public void setTetheringToday(long tethToday) {
		this.tethToday = tethToday;
	}

	public long getTetheringCalendarMonth() {
		return tethCalendarMonth;
	}

	public void setTetheringCalendarMonth(long tethCalendarMonth) {
		this.tethCalendarMonth = tethCalendarMonth;
	}

	public long getTetheringLast7() {
		return tethLast7;
	}

	public void setTetheringLast7(long tethLast7) {
		this.tethLast7 = tethLast7;
	}

	public long getTetheringPeriodMonth() {
		return tethPeriod;
	}

	public void setTetheringPeriodMonth(long tethPeriod) {
		this.tethPeriod = tethPeriod;
	}

	public long getTetheringLast30() {
		return tethLast30;
	}

	public void setTetheringLast30(long tethLast30) {
		this.tethLast30 = tethLast30;
	}

}
