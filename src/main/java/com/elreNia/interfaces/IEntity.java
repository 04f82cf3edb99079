/*
 * Declares the contract for an object that holds traffic counters as long values with a getter and
 * setter for each. The counters cover totals, day, week, month, elapsed, last week and last month,
 * calendar week and month, and account period week and month. Roaming, hotspot and tethering each
 * get today, last 7, last 30, calendar month and period month figures. It also declares a string
 * type and clearAll, which implementations define.
 */
package com.elreNia.interfaces;

public interface IEntity {

	long getTotalTransfer();

	long getDayTraffic();

	long getWeekTraffic();

	long getMonthTraffic();
	
	  long getElapsedTransfer();

	
	long getLastWeekTransfer();
	
	void setLastWeekTransfer(long lastWeekTransfer);
	
	 /**
	  * The setters for these roaming counters, except today's, are declared further down rather
	  * than beside their getters.
	  */
	 long getRoamingLast7();
	
	 long getRoamingLast30();
	
	 long getRoamingCalendarMonth();
	
	 long getRoamingPeriodMonth();
	
	 long getLastMonthTransfer();
	
	long getRoamingToday();
	
	 void setRoamingToday(long roamingToday);
	
	 long getHotspotToday();
	
	 void setHotspotToday(long lhotspotToday);
	
	 long getHotspotLast7();
	
	 void setHotspotLast7(long lhotspotLast7);
	
	 long getHotspotLast30();
	
	 void setHotspotLast30(long lhotspotLast30);
	
	 long getHotspotCalendarMonth();
	
	 void setHotspotCalendarMonth(long hotspotCalendarMonth);
	
	 long getHotspotPeriodMonth();
	
	 void setHotspotPeriodMonth(long hotspotPeriodMonth);

	    /**
	     * The tethering counters have matching setters declared near the end of the interface.
	     */
	    long  getTetheringToday();
	    long getTetheringLast7();

	    long getTetheringLast30();

	    long getTetheringCalendarMonth();

	    long getTetheringPeriodMonth();
	    
	    void setRoamingPeriodMonth(long roamingPeriodMonth);
		void setRoamingCalendarMonth(long roamingCalendarMonth);
		void setRoamingLast30(long roamingLast30);
		void setRoamingLast7(long roamingLast7);
		void setTotalTransfer(long totalTransfer);

		void setDayTraffic(long dayTraffic);

		void setWeekTraffic(long weekTraffic);

		void setMonthTraffic(long monthTraffic);
		void setElapsedTransfer(long elapsedTransfer);
		 void setLastMonthTransfer(long setLastMonthTransfer);
		 void setCalendarWeekTransfer(long calendarWeekTransfer);
		  long getCalendarWeekTransfer();

		  void setCalendarMonthTransfer(long calendarMonthTransfer);
		  long getCalendarMonthTransfer();

		  void setAccountPeriodMonth(long accountPeriodMonth);
		  long getAccountPeriodMonth();

		  void setAccountPeriodWeek(long accountPeriodWeek);

		 long getAccountPeriodWeek();

		 /**
		  * The interface places no constraint on which strings are valid types.
		  */
		 String getType();

		 void setType(String type);
		 
		 void  setTetheringToday(long tetheringToday);
		 
		 void setTetheringLast7(long tetheringLast7);

		 void setTetheringLast30(long tetheringLast30);

		 void setTetheringCalendarMonth(long tetheringCalendarMonth);

		 void setTetheringPeriodMonth(long tetheringPeriodMonth);
		 void clearAll();
}
