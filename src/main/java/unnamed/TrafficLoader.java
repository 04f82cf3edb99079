/*
 * Logs each app's traffic growth since the last run for one traffic type into a daily per-app
 * table. collectTraffic reads each app's saved counters from a per-type SharedPrefs file. It then
 * compares them with NetworkUsageMonitor's current counters, adds positive deltas to today's row
 * or inserts a new row, and saves the current counters as the next baseline. onPostExecute then
 * asks the owning updater to refresh that type, unless the run was for a session.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Type;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

final class TrafficLoader extends AsyncTask {
	/**
	 * Supplies the context, the settings, the DAO used for the traffic table, and the follow-up
	 * update.
	 */
	final TrafficUpdater owner;

	@Override
	protected final Object doInBackground(Object[] params) {
		return collectTraffic();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String)result);
		// Session runs end here. For other runs, "M" continues with a mobile update and "W" with a
		// Wi-Fi update; any other type triggers none.
		if(!forSession){
			if(type.equals("M")){
				owner.startTypeUpdate(Type.MOBILE, owner.context);			
			}else{
				if(type.equals("W")){
					owner.startTypeUpdate(Type.WIFI, owner.context);					
				}
			}			
		}
	}

	boolean limitEnabled = false;
	boolean forSession = false;
	int limitBytes = 0;
	String type = "";

	/**
	 * A flag counts as set only when it is exactly "Y". limitValue must parse as an int, or
	 * NumberFormatException is thrown here.
	 */
	public TrafficLoader(TrafficUpdater updater,String trafficType,String limitFlag,String limitValue,String sessionFlag){
		owner = updater;
		limitEnabled = limitFlag.compareTo("Y")==0?true:false;
		limitBytes = Integer.valueOf(limitValue);
		forSession = sessionFlag.compareTo("Y")==0?true:false;	
		type = trafficType;
	}
	
	public final void start(){
		super.execute();		
	}		
	
	/**
	 * Always returns an empty string. Any exception ends the pass early, so uids not yet reached
	 * keep their old baselines until the next run.
	 */
	private String collectTraffic(){
		AppTrafficUnit trafficUnit = null;
		Cursor cursor2 = null;
		SharedPrefs prefs = new SharedPrefs(owner.context);
		// "Y" turns on correction of mobile deltas using the start and stop snapshots kept for
		// excluded apps.
		boolean kstc = prefs.getString("KSTC").compareTo("Y")==0?true:false;
    	try {
			// Sums every positive delta of this pass, for the limit check after the loop.
			long memorySaver = 0;	
	        long receivedDelta = 0;
	        long sentDelta = 0;

			AppInfoUtil userFactory = new AppInfoUtil();
			int uids[] = userFactory.loadUids(false,owner.context);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SharedPrefs sessionStartPrefs=null;
			SharedPrefs sessionEndPrefs=null;
			if(kstc && type=="M"){
				sessionStartPrefs = new SharedPrefs(owner.context, "appexcludedstart");
				sessionEndPrefs = new SharedPrefs(owner.context, "appexcludedstop");
			}
			SharedPrefs appMonPrefs = new SharedPrefs(owner.context, (type=="M"?"appstrafficgsm":"appstraffic"));
	    	String timeout = owner.settings.getString("MEA");
	    	String[] netTypes = null;
	    	// The last character is dropped before splitting; for example, "101;205;" gives
	    	// ["101","205"]. An empty setting leaves netTypes null, and uid-list matching is then
	    	// skipped.
	    	if(!timeout.equals(""))
	    		netTypes = timeout.substring(0, timeout.length()-1).split(";");
	    	
			// No more than 301 uids are examined in one pass.
			for(int index = 0;index < uids.length && index <=300; index++){
				if(uids[index]==10085){			
					Log.e("ds", "");
				}
				// Null for a uid with no saved baseline, and that uid is skipped.
				trafficUnit = (AppTrafficUnit)appMonPrefs.getObject(String.valueOf(uids[index]), AppTrafficUnit.class);
				
				if(trafficUnit != null && trafficUnit.getUid() >= 0 && trafficUnit.getType()!=null && trafficUnit.getType().equals(type)){
					String uidTmp = String.valueOf(trafficUnit.getUid());
					long newRec = NetworkUsageMonitor.getInstance().getAppRxTraffic(trafficUnit.getUid(), owner.context);
					long newSen = NetworkUsageMonitor.getInstance().getAppTxTraffic(trafficUnit.getUid(), owner.context);
					// Apps in the list, during a mobile session run, only have their baseline
					// moved to the current counters, so their traffic in between is never logged.
					if(netTypes!=null && type=="M" && forSession && Arrays.asList(netTypes).contains(String.valueOf(trafficUnit.getUid()))){
						long difRec = trafficUnit.getValueReceived();
						long difSen = trafficUnit.getValueSent();
						trafficUnit.setValueReceived(newRec);
						trafficUnit.setValueSent(newSen);
						prefs.putLong("savedblockedforsession", 0);
						// blocked apps only get their counters stored, nothing is logged
						appMonPrefs.putObject(String.valueOf(trafficUnit.getUid()), trafficUnit);
						continue;
					} else {
						if(kstc && type=="M"){
							AppTrafficUnit appsMobileNet = (AppTrafficUnit)sessionEndPrefs.getObject(String.valueOf(trafficUnit.getUid()), AppTrafficUnit.class);
							AppTrafficUnit appsMobileNet2 = (AppTrafficUnit)sessionStartPrefs.getObject(String.valueOf(trafficUnit.getUid()), AppTrafficUnit.class);
							if(appsMobileNet2!=null || appsMobileNet!=null){
								long modSen = 0;
								long modRec = 0;
								if(appsMobileNet!=null){
									modSen = appsMobileNet.getValueSent();
									modRec = appsMobileNet.getValueReceived();
								}
								long modSen2 = 0;
								long modRec2 = 0;
								if(appsMobileNet2!=null){
									modSen2 = appsMobileNet2.getValueSent();
									modRec2 = appsMobileNet2.getValueReceived();
								}
								// modDiff is the growth between the start and stop snapshots. For
								// example, stop 150 rx/50 tx and start 100 rx/20 tx give
								// (50-20)+(150-100)=80.
								long modDiff = modSen-modSen2 + (modRec-modRec2);
								long recDiff = newRec - trafficUnit.getValueReceived();
								long senDiff = newSen - trafficUnit.getValueSent();
								// Snapshot growth is taken out of the live growth. With counters
								// 1000 rx/300 tx over a baseline of 800/200 and the snapshots
								// above, received = 1000-800-150+100 = 150 and sent =
								// 300-200-50+20 = 70.
								if(modDiff > 0 && recDiff + senDiff > 20){
									receivedDelta = newRec - trafficUnit.getValueReceived() - modRec+modRec2;
									sentDelta = newSen - trafficUnit.getValueSent() - modSen+modSen2;
								}else if(modDiff < 0 && modSen2 + modRec2 - trafficUnit.getValueReceived() - trafficUnit.getValueSent() >= 20){
									receivedDelta = modRec2 - trafficUnit.getValueReceived();
									sentDelta = modSen2 - trafficUnit.getValueSent();
								}else if(modDiff >= 0 || modRec2 + modSen2 - trafficUnit.getValueReceived() - trafficUnit.getValueSent() >= 20){
									// otherwise the deltas stay zero
									receivedDelta = 0;
									sentDelta = 0;
									// With no snapshot change, the plain difference is logged
									// unless the uid is in the MEA list.
									if(modDiff == 0){
										if(netTypes != null && Arrays.asList(netTypes).contains(String.valueOf(trafficUnit.getUid()))){
											receivedDelta = 0;
											sentDelta = 0;
										}else{
											receivedDelta = recDiff;
											sentDelta = senDiff;
										}
									}
								}else{
									receivedDelta = 0;
									sentDelta = 0;
								}
							}else{
								// Plain growth is used when neither counter went below the
								// baseline. If either dropped, both deltas are zero for this run,
								// and the baseline is reset to the lower values below.
								if((newRec >= trafficUnit.getValueReceived()) && (newSen >= trafficUnit.getValueSent())){
									receivedDelta = newRec - trafficUnit.getValueReceived();
									sentDelta = newSen - trafficUnit.getValueSent();
								}else{
									if((newRec >= trafficUnit.getValueReceived()) && (newSen >= trafficUnit.getValueSent())){
										receivedDelta = 0;
										sentDelta = 0;
									}else{
										receivedDelta = 0;
										sentDelta = 0;
									}
								}
							}
						}else{
							if((newRec >= trafficUnit.getValueReceived()) && (newSen >= trafficUnit.getValueSent())){
								receivedDelta = newRec - trafficUnit.getValueReceived();
								sentDelta = newSen - trafficUnit.getValueSent();
							}else{
								if((newRec >= trafficUnit.getValueReceived()) && (newSen >= trafficUnit.getValueSent())){
									receivedDelta = 0;
									sentDelta = 0;
								}else{
									receivedDelta = 0;
									sentDelta = 0;
								}
							}
						}
					}
					// Fetches the newest "D" row for this uid and type.
					cursor2 = owner.appTrafficDao.queryCursor("key = \"D\" and uid=\""+uidTmp+"\" AND type=\""+type+"\" and updstmp = (select max(updstmp) from Apptraffic where key = \"D\" AND uid=\""+uidTmp+"\" AND type=\""+type+"\")");
					if ( cursor2!=null && cursor2.moveToFirst()){
				        // Columns used: 0 is the row key, 2 is sent, 3 is received, 4 is a
				        // yyyy-MM-dd date, and 6 is the increment counter.
				        String key = cursor2.getString(0);
				        String valueFromDb = cursor2.getString(3);
				        String sentFromDb = cursor2.getString(2);
				        String tmp = cursor2.getString(4);
				        String inc = cursor2.getString(6);
				        Date today = sdf.parse(tmp);
				        // Formatting and reparsing the current time cuts it to midnight, so rows
				        // are compared by calendar day only.
				        Date today2 = sdf.parse(sdf.format(Long.valueOf((new Date()).getTime())));
				        if(today2.getTime()==today.getTime()){
				        	long sentToDB = Long.parseLong(sentFromDb) + sentDelta;
				        	long valToDB = Long.parseLong(valueFromDb) + receivedDelta;
				        	// A row from today is updated in place, and only when something was
				        	// added.
				        	if((sentDelta > 0) || (receivedDelta > 0)){
				        		owner.appTrafficDao.updateRange(key,sentToDB,valToDB);
				        	}              
				        }else{
				        	String uid = uidTmp;
				        	if((sentDelta > 0) || (receivedDelta > 0)){
				        		// On a new day, a new row is inserted with the previous row's
				        		// increment plus one.
				        		int incInt = (Integer.valueOf(inc)+1);
				        		inc = String.valueOf(incInt);
	    		                owner.appTrafficDao.insertLogEntry(sentDelta, receivedDelta, inc, uid, type);
				        	}            
				        }
				    }else{
				    	String uid = uidTmp;
				    	if((receivedDelta > 0) || (sentDelta > 0)){
			                // The first row ever for this uid starts with increment "0".
			                owner.appTrafficDao.insertLogEntry(sentDelta, receivedDelta, "0", uid, type);
				    	}	                        
				    }
					if(cursor2!=null && !cursor2.isClosed()) cursor2.close();
					if((sentDelta > 0) || (receivedDelta > 0)){
						memorySaver += (sentDelta + receivedDelta); 	
					}
					if(trafficUnit!=null)
						{
				    		// The current counters become the baseline for the next pass, even
				    		// when the delta was zero.
				    		trafficUnit.setValueReceived(newRec);
							trafficUnit.setValueSent(newSen);	
							appMonPrefs.putObject(String.valueOf(trafficUnit.getUid()), trafficUnit);
					}
				}
			}

			if(type=="M" && forSession==true){
		    	prefs.putLong("savedappforsession", 0);
		    }
			// The unused part of the limit is split 90/10 into received/sent. For example, a limit
			// of 1000 with 400 used gives 600, which is logged as 540 received and 60 sent.
			if(limitEnabled && memorySaver > 0){
				long diffToLimit = (limitBytes - memorySaver);
				if(diffToLimit > 0){
					long rec = (diffToLimit * 90)/100;
					long sen = (diffToLimit * 10)/100;
		    		// The remaining allowance is logged under the pseudo uid "-2", with the same
		    		// daily update-or-insert rule as the apps.
		    		String uid = "-2";
		    		
    		        cursor2 = owner.appTrafficDao.queryCursor("key = \"D\" and uid=\""+uid+"\" AND type=\""+type+"\" and updstmp = (select max(updstmp) from Apptraffic where key = \"D\" AND uid=\""+uid+"\" AND type=\""+type+"\")");
    		        
    		        if (cursor2!=null&&cursor2.moveToFirst()){
    		            String key = cursor2.getString(0);
    		            String valueFromDb = cursor2.getString(3);
    		            String sentFromDb = cursor2.getString(2);
    		            String tmp = cursor2.getString(4);
    		            String inc = cursor2.getString(6);
    		            Date today = sdf.parse(tmp);
    		            Date today2 = sdf.parse(sdf.format(Long.valueOf((new Date()).getTime())));
    		            if(today2.getTime()==today.getTime()){              
    		            	long sentToDB = Long.parseLong(sentFromDb) + sen;
    		            	long valToDB = Long.parseLong(valueFromDb) + rec;
    		            	if((sen > 0) || (rec > 0)){
    		            		owner.appTrafficDao.updateRange(key,sentToDB,valToDB);
    		            	}            		                    
    		            }else{
    		            	if((sen > 0) || (rec > 0)){
    		            		int incInt = (Integer.valueOf(inc)+1);
    		            		inc = String.valueOf(incInt);
    		            		owner.appTrafficDao.insertLogEntry(sen, rec, inc, uid, type);
    		            	}
    		            }
    		        }else{
    		        	if((rec > 0) || (sen > 0)){
    		                owner.appTrafficDao.insertLogEntry(sen, rec, "0", uid, type);
    		        	}
    		        }
				}
			}

			// After a mobile session run, both exclusion snapshots are cleared, so the next
			// session starts fresh. This step is skipped if an exception ended the pass.
			if(forSession && type=="M"){						
				SharedPrefs sessionStartPrefs2 = new SharedPrefs(owner.context, "appexcludedstart");
				SharedPrefs sessionEndPrefs2 = new SharedPrefs(owner.context, "appexcludedstop");		
				sessionStartPrefs2.clear();
				sessionEndPrefs2.clear();
			}
    	}catch(Exception e){
    		Log.d("BLAD", e.getMessage(), e.getCause());
			CounterLogger.getInstance(this.owner.context);
			CounterLogger.logException(e);
    	}finally{
    		// Closes the cursor left open by an exception part-way through a row.
    		if(cursor2!=null){
    			if(!cursor2.isClosed()) cursor2.close();
    		}
    	}
    	return "";
    }
}
