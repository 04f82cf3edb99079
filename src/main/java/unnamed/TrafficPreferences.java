/*
 * Holds the traffic counters, start marks, account dates, period date and two cached entities, and
 * writes each change through to SharedPrefs. The constructor opens two stores from the given
 * context, or from the running service's application context: a default one for scalar values and
 * one named "entity" for the mobile and wifi entity objects. It then calls loadSettings. Every
 * setter updates the field and its key together; getters re-read their key only while loaded is
 * true, then return the cached field. Entity changes reach the "entity" store only through save()
 * or setMobileEntity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.elreNia.base.Entity;
import com.elreNia.interfaces.IEntity;
import com.elreNia.service.RunningService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TrafficPreferences extends ApplicationLists {
	
	/**
	 * Cached entities, filled by loadSettings. wifiEntity is public, so outside code can replace
	 * it and save() will store that replacement.
	 */
	public IEntity wifiEntity;
	private IEntity mobileEntity;
  private long wifiSentTotal = 0;
  private long mobileSentTotal = 0;
  private long mobileTxTotal = 0;
  private long mobileRxTotal = 0;

  /**
   * Start marks, stored under "MST" and "WST", that live deltas are measured from.
   */
  private long mobileSentStart = 0;
  private long mobileTxCounter = 0;
  private long mobileRxCounter = 0;
  private long wifiSentStart = 0;

  /**
   * Text form of the report day, stored under "MRD"; it defaults to "1".
   */
  private String reportDay = "1";

  private long mobileDayTotal = 0;
  private long mobileDayTotalFi = 0;
  private String mobileAccountDate = "";
  public String mobileAccountDateFi = "";
  private long mobileOffset = 0;
  private long mobileOffsetFi = 0;

  /**
   * "yyyy-MM-dd" text stored under "APD"; getPeriodDate treats empty as not yet read.
   */
  private String periodDate = "";

  // true until loadSettings() finishes; while set, getters re-read the stored values
  private boolean loaded = true;
	public boolean updating = false;
	public SharedPrefs preferences;
    public SharedPrefs entityStore;

 /**
  * Takes at least one argument; a null first argument only works while RunningService has an
  * instance, because otherwise neither store is created.
  */
 TrafficPreferences(Context... context) {
        if (context[0] != null) {
            preferences = new SharedPrefs(context[0]);
            entityStore = new SharedPrefs(context[0], "entity");
        } else if (RunningService.getInstance() != null) {
            preferences = new SharedPrefs(RunningService.getInstance().getApplicationContext());
            entityStore = new SharedPrefs(RunningService.getInstance().getApplicationContext(), "entity");
        }
        loadSettings();
    }
    
    /**
     * Must run while loaded is still true, because ensureMobileEntity and ensureWifiEntity only
     * fetch the stored entities in that state. Clearing the flag earlier would leave both as new
     * default entities.
     */
    public void loadSettings() {
        mobileTxTotal = preferences.getLong("MTXS");
        mobileRxTotal = preferences.getLong("MRXS");
        mobileTxCounter = preferences.getLong("MSTX");
        mobileRxCounter = preferences.getLong("MSRX");
        wifiSentTotal = preferences.getLong("WSTT");
        mobileSentTotal = preferences.getLong("MSTT");
        mobileSentStart = preferences.getLong("MST");
        wifiSentStart = preferences.getLong("WST");
        mobileAccountDate = preferences.getString("MEDA");
        mobileOffset = preferences.getLong("MEO");
        reportDay = preferences.getString("MRD");
        mobileDayTotal = preferences.getLong("MED");
        periodDate = preferences.getString("APD");
        mobileDayTotalFi = preferences.getLong("MEDFI");
        mobileOffsetFi = preferences.getLong("MEODFI");
        mobileAccountDateFi = preferences.getString("MEDAFI");
        int currApi = Build.VERSION.SDK_INT;

        int prevApi = preferences.getInt("KAA");
        // When the platform API level differs from the stored "KAA" value, "GSM_INT" and
        // "WIFI_INT" are blanked; "KAA" is only read in this class.
        if( currApi != prevApi) {
            preferences.putString("GSM_INT", "");
            preferences.putString("WIFI_INT", "");
        }

        ensureMobileEntity();
        ensureWifiEntity();
        loaded = false;
    }

 /**
  * While loading, fetches "ENWR". If nothing is stored, a new "W" entity is made and seeded from
  * getMobileDayTotalFi() when that is positive, so 4096 under "MEDFI" gives elapsed 4096;
  * otherwise it starts empty. A stored entity with no type gets "W". After loading, the cached
  * object is returned without touching the store.
  */
 public IEntity getWifiEntity() {
            if(loaded) {
                wifiEntity = (Entity) entityStore.getObject("ENWR", Entity.class);
                if (wifiEntity == null && getMobileDayTotalFi() > 0) {
                    wifiEntity = new Entity("W");
                    wifiEntity.setElapsedTransfer(getMobileDayTotalFi());
                }
                else if (wifiEntity == null) {
                    wifiEntity = new Entity("W");
                }
                else if(wifiEntity != null && wifiEntity.getType() == null) {
                	wifiEntity.setType("W");
                }
            }
            return wifiEntity;
        }
        /**
         * Same rules as getWifiEntity, with key "ENMO", type "M" and the seed taken from
         * getMobileDayTotal().
         */
        public IEntity getMobileEntity() {
            if(loaded) {
                mobileEntity = (Entity) entityStore.getObject("ENMO", Entity.class);
                if (mobileEntity == null && getMobileDayTotal() > 0) {
                    mobileEntity = new Entity("M");
                    mobileEntity.setElapsedTransfer(getMobileDayTotal());
                }
                else if (mobileEntity == null) {
                    mobileEntity = new Entity("M");
                }
                else if(mobileEntity != null && mobileEntity.getType() == null) {
                	mobileEntity.setType("M");
                }
            }
            return mobileEntity;
        }

        /**
         * Writes only to the store; the cached mobileEntity field keeps its object, so after
         * loading getMobileEntity still returns the earlier instance.
         */
        public void setMobileEntity(IEntity mobileEntityNew) {
            entityStore.putObject("ENMO", (Entity) mobileEntityNew);
        }

        /**
         * Stores both cached entities, the mobile one under "ENMO" and the wifi one under "ENWR".
         */
        public void save() {
            setMobileEntity(mobileEntity);
            entityStore.putObject("ENWR", (Entity) wifiEntity);
        }

        /**
         * Ensure that it isn't null
         */
        public IEntity ensureMobileEntity() {
            // After loading, this only replaces a null cache with a new "M" entity; it does not
            // re-read the store.
            if (loaded)
                mobileEntity = getMobileEntity();

            if (mobileEntity == null) {
                    mobileEntity = new Entity("M");
            }
            return mobileEntity;
        }
        public IEntity ensureWifiEntity() {
            if (loaded)
                wifiEntity = getWifiEntity();

            if (wifiEntity == null) {
                    wifiEntity = new Entity("W");
            }
            return wifiEntity;
        }
        public long getMobileTxTotal() {
            // Getters follow one pattern: read the key while loading, and return the field
            // afterwards.
            if (loaded) mobileTxTotal = preferences.getLong("MTXS");
            return mobileTxTotal;
        }
        public long getMobileRxTotal() {
            if (loaded) mobileRxTotal = preferences.getLong("MRXS");
            return mobileRxTotal;
        }
        public long getMobileTxCounter() {
            if (loaded) mobileTxCounter = preferences.getLong("MSTX");
            return mobileTxCounter;
        }
        public long getMobileRxCounter() {
            if (loaded) mobileRxCounter = preferences.getLong("MSRX");
            return mobileRxCounter;
        }
        public void setMobileTxTotal(long mobileTxTotal) {
            this.mobileTxTotal = mobileTxTotal;
            preferences.putLong("MTXS", mobileTxTotal);
        }
        public void setMobileRxTotal(long mobileRxTotal) {
            this.mobileRxTotal = mobileRxTotal;
            preferences.putLong("MRXS", mobileRxTotal);
        }
        public void setMobileTxCounter(long mobileTxCounter) {
            this.mobileTxCounter = mobileTxCounter;
            preferences.putLong("MSTX", mobileTxCounter);
        }
        public void setMobileRxCounter(long mobileRxCounter) {
            this.mobileRxCounter = mobileRxCounter;
            preferences.putLong("MSRX", mobileRxCounter);
        }

        public long getWifiSentTotal() {
            if (loaded) wifiSentTotal = preferences.getLong("WSTT");
            return wifiSentTotal;
        }
        public long getMobileSentTotal() {
            if (loaded) mobileSentTotal = preferences.getLong("MSTT");
            return mobileSentTotal;
        }
        public long getMobileSentStart() {
            if (loaded) mobileSentStart = preferences.getLong("MST");
            return mobileSentStart;
        }
        public long getWifiSentStart() {
            if (loaded) wifiSentStart = preferences.getLong("WST");
            return wifiSentStart;
        }
        public void setWifiSentTotal(long wifiSentTotal) {

            this.wifiSentTotal = wifiSentTotal;
            preferences.putLong("WSTT", wifiSentTotal);
        }
        public void setMobileSentTotal(long mobileSentTotal) {

            this.mobileSentTotal = mobileSentTotal;
            preferences.putLong("MSTT", mobileSentTotal);
        }
        public void setMobileSentStart(long mobileSentStart) {
            this.mobileSentStart = mobileSentStart;
            preferences.putLong("MST", mobileSentStart);
        }
        public void setWifiSentStart(long wifiSentStart) {
            this.wifiSentStart = wifiSentStart;
            preferences.putLong("WST", wifiSentStart);
        }
        public void setMobileAccountDate(String mobileAccountDate) {
            this.mobileAccountDate = mobileAccountDate;
            preferences.putString("MEDA", mobileAccountDate);
        }
        public void setMobileAccountDateFi(String mobileAccountDateFi) {
            this.mobileAccountDateFi = mobileAccountDateFi;
            preferences.putString("MEDAFI", mobileAccountDateFi);
        }

        /**
         * During loading, "MEDA" is re-read only while the cached value is empty; a non-empty
         * cached date is kept.
         */
        private String loadAccountDate() {
            if (loaded && mobileAccountDate.equals(""))
                mobileAccountDate = preferences.getString("MEDA");
            return mobileAccountDate;
        }
        private String loadAccountDateFi() {
            if (loaded && mobileAccountDateFi.equals(""))
                mobileAccountDateFi = preferences.getString("MEDAFI");
            return mobileAccountDateFi;
        }
        /**
         * Parses the stored "yyyy-MM-dd" date. A value of length 0 or 1, or one that fails to
         * parse, falls back to the current moment minus one day; called at 10:00, it returns 10:00
         * the day before.
         */
        public Date getAccountDate() {
            Date accounDate;
            if (loadAccountDate().length() > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    accounDate = sdf.parse(loadAccountDate());
                } catch (ParseException e) {
                    Calendar calstart = Calendar.getInstance();
                    calstart.setTime(new Date());
                    calstart.add(Calendar.DATE, -1);
                    accounDate = calstart.getTime();
                }

            } else {
                Calendar calstart = Calendar.getInstance();
                calstart.setTime(new Date());
                calstart.add(Calendar.DATE, -1);
                accounDate = calstart.getTime();
            }
            return accounDate;
        }
        /**
         * Same parsing and fallback as getAccountDate, applied to the "MEDAFI" value.
         */
        public Date getAccountDateFi() {
            Date accounDate;
            if (loadAccountDateFi().length() > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    accounDate = sdf.parse(loadAccountDateFi());
                } catch (ParseException e) {
                    Calendar calstart = Calendar.getInstance();
                    calstart.setTime(new Date());
                    calstart.add(Calendar.DATE, -1);
                    accounDate = calstart.getTime();
                }

            } else {
                Calendar calstart = Calendar.getInstance();
                calstart.setTime(new Date());
                calstart.add(Calendar.DATE, -1);
                accounDate = calstart.getTime();
            }
            return accounDate;
        }


        /**
         * Reads "MEDAO" straight from the store on every call, with no cached field and no loaded
         * check, and falls back to yesterday like getAccountDate.
         */
        public Date getLastAccountDate() {
            Date accountDate;
            String strDate = preferences.getString("MEDAO");
            if (strDate.length() > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    accountDate = sdf.parse(strDate);
                } catch (ParseException e) {
                    Calendar calstart = Calendar.getInstance();
                    calstart.setTime(new Date());
                    calstart.add(Calendar.DATE, -1);
                    accountDate = calstart.getTime();
                }

            } else {
                Calendar calstart = Calendar.getInstance();
                calstart.setTime(new Date());
                calstart.add(Calendar.DATE, -1);
                accountDate = calstart.getTime();
            }
            return accountDate;
        }

        /**
         * Reads "MEDOFI" directly on each call, with the same yesterday fallback.
         */
        public Date getOffsetDateFi() {
            Date accountDate;
            String strDate = preferences.getString("MEDOFI");
            if (strDate.length() > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    accountDate = sdf.parse(strDate);
                } catch (ParseException e) {
                    Calendar calstart = Calendar.getInstance();
                    calstart.setTime(new Date());
                    calstart.add(Calendar.DATE, -1);
                    accountDate = calstart.getTime();
                }

            } else {
                Calendar calstart = Calendar.getInstance();
                calstart.setTime(new Date());
                calstart.add(Calendar.DATE, -1);
                accountDate = calstart.getTime();
            }
            return accountDate;
        }

        /**
         * Stores the plan start under "MEDAO"; the cached plan end that getAccountDate() returns
         * is left as it is.
         */
        public void setLastAccountDate(String mobileAccountDate) {
            preferences.putString("MEDAO", mobileAccountDate);
        }

        public void setPeriodDate(String periodDate) {
            this.periodDate = periodDate;
            preferences.putString("APD", periodDate);
        }
        public String getPeriodDate() {
            // Like loadAccountDate, only an empty cache is refreshed during loading;
            // TrafficUpdateTask skips its period step when this returns empty text.
            if (loaded && periodDate.equals(""))
                periodDate = preferences.getString("APD");
            return periodDate;
        }

        public void setReportDay(String reportDay) {
            // Empty or non-integer text becomes "1" before storing, e.g. "15" is kept and "abc" is
            // stored as "1". Any integer text passes, including "0" and negative values.
            if (reportDay.length() > 0) {
                try {
                    Integer.parseInt(reportDay);
                } catch (Exception E) {
                    // not a number, fall back to the first day
                    reportDay = "1";
                }
            } else {
                reportDay = "1";
            }
            this.reportDay = reportDay;
            preferences.putString("MRD", reportDay);
        }
        public int getReportDay() {
            // Takes the stored text during loading and maps an empty value to 1; text that is not
            // a number still makes parseInt throw NumberFormatException here.
            if (loaded) {
                reportDay = preferences.getString("MRD");
            }
            if (reportDay.equals(""))
                reportDay = "1";
            return Integer.parseInt(reportDay);
        }

        public void setMobileOffset(long mobileOffset) {
            this.mobileOffset = mobileOffset;
            preferences.putLong("MEO", mobileOffset);
        }
        public long getMobileOffset() {
            if (loaded) mobileOffset = preferences.getLong("MEO");
            return mobileOffset;
        }

        /**
         * Stores under "MEODFI"; TrafficUpdateTask falls back to this value when "KMCODFI" is 0.
         */
        public void setMobileOffsetFi(long mobileOffset) {
            this.mobileOffsetFi = mobileOffset;
            preferences.putLong("MEODFI", mobileOffset);
        }
        public long getMobileOffsetFi() {
            if (loaded) mobileOffsetFi = preferences.getLong("MEODFI");
            return mobileOffsetFi;
        }

        public long getMobileDayTotal() {
            // The seed that getMobileEntity uses when no "ENMO" entity is stored.
            if (loaded) mobileDayTotal = preferences.getLong("MED");
            return mobileDayTotal;
        }
        public void setMobileDayTotal(long mobileDayTotal) {
            this.mobileDayTotal = mobileDayTotal;
            preferences.putLong("MED", mobileDayTotal);
        }

        public long getMobileDayTotalFi() {
            if (loaded) mobileDayTotalFi = preferences.getLong("MEDFI");
            return mobileDayTotalFi;
        }
        public void setMobileDayTotalFi(long mobileDay) {
            this.mobileDayTotalFi = mobileDay;
            preferences.putLong("MEDFI", mobileDay);
        }
}
