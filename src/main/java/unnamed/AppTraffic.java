/*
 * Builds the per-app traffic list for one day and works out traffic totals for the apps listed
 * under the MEA preference. loadAppTraffic takes uids either from the database alone, when neither
 * the WS nor the MS preference is "C", or from the installed-app uid list, with live counters
 * measured against snapshots saved in SharedPrefs stores. It adds database sums since the date,
 * then resolves labels and scaled icons and hands the sorted list to the ApplicationStore.
 * getOtherTraffic, getExcludedTraffic and distributeTraffic compare the same "appstrafficgsm"
 * snapshots with NetworkUsageMonitor's live counters. The inherited context and dbHelper set by
 * the constructor must exist before any method runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Application;
import com.elreNia.base.Type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public final class AppTraffic extends DailyTrafficCalculator {

	/**
	 * Shared by all instances: loadAppTraffic sets it from the KASO preference when it starts and
	 * puts -1 back just before it hands over its result.
	 */
	public static int pendingUid = -1;
	/**
	 * loadAppTraffic lists this uid even when no package owns it, with the label "System OS" and
	 * the launcher icon.
	 */
	public static int systemUid = -10;
	
	/**
	 * Sets the inherited context and DAO fields; every method below reads context, and
	 * loadAppTraffic runs all its queries through dbHelper.
	 */
	public AppTraffic(Context c) {
		context = c;
		dbHelper = new TrafficDaoImpl(context);
		appTrafficDao=new AppTrafficDao(context);	
	}
	
	/**
	 * Nothing is returned; the list goes out through appCollection.setApplications. The gathering
	 * phase, the fallback phase and each per-entry resolution step catch and log their own
	 * exceptions. So a failure keeps whatever was collected up to that point, or drops just one
	 * entry, instead of aborting the load.
	 */
	public final void loadAppTraffic(ApplicationStore appCollection, Date date) {
        SharedPrefs savedInfo = new SharedPrefs(context);
	    boolean wfstate = false;
	    boolean msstate = false;
            
	    // Only the exact value "C" turns a state on; any other value leaves it off.
	    if (savedInfo.getString("WS").equals("C"))
	        wfstate = true;
	    if (savedInfo.getString("MS").equals("C"))
	        msstate = true;
            
	    // Stays null when both states are off; the second fallback below checks for that before
	    // using it.
	    int[] appsUids = null;
	    
	    if (wfstate || msstate) {
	    	AppInfoUtil util = new AppInfoUtil();
	        appsUids = util.loadUids(true, context);
	    }
	    
        Cursor cursor = null;
        // The fixed-width, zero-padded pattern makes text comparison with >= follow calendar
        // order, provided updstmp is stored in the same leading format.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        pendingUid = savedInfo.getInt("KASO");
        SharedPrefs sp = null;
        
        // WS is tested first, so when both states are "C" the "appstraffic" store is read, while
        // msstate stays true and still decides which fields get the live difference.
        if (wfstate) {
            sp = new SharedPrefs(context, "appstraffic");
        } else if (msstate) {
        	sp = new SharedPrefs(context, "appstrafficgsm");
        }       
        
		ArrayList<Application> tmp;
		ArrayList<Application> result;
		
        tmp = new ArrayList<Application>();
        
        String[] arr_exaps = null;
        
        // The list is expected to end with a separator: the last character is cut before
        // splitting, so "1001;1002;" gives the two uids 1001 and 1002. An empty value leaves
        // arr_exaps null, which the checks below treat as no excluded uid.
        if (msstate) {
            String exaps = savedInfo.getString("MEA");
            if (!exaps.equals("")) {
                exaps = exaps.substring(0, exaps.length() - 1);
                arr_exaps = exaps.split(";");
            }
        }
        
        SharedPrefs exappstart = null;
        SharedPrefs exappstop = null;	        
        
        // Only the exact value "Y" sets smch. The start and stop stores opened below are read only
        // in the branch taken when smch and msstate are both true.
        String savechkstate = savedInfo.getString("KSTC");
        boolean smch = false;
        if (savechkstate.compareTo("Y") == 0) {
            smch = true;
        }
            
        if (smch) {
            exappstart = new SharedPrefs(context, "appexcludedstart");
            exappstop = new SharedPrefs(context, "appexcludedstop");
        }
	    
	    // Database-only path: first the distinct uids with key "D" since the date, then one
	    // grouped query per uid that sums sent and received bytes for each type.
	    if (!msstate && !wfstate) {
	        try {
	            int[] uids = null;
	            cursor = dbHelper.rawQuery3("SELECT uid FROM Apptraffic WHERE key = \"D\" and updstmp >='"+dateStr+"' GROUP BY uid");
	         
	            int d = 0;
	            // Sized from getCount, so the loop fills exactly one slot per returned row.
	            uids = new int[cursor.getCount()]; 
	            while (cursor.moveToNext()) {  
	                uids[d] = cursor.getInt(0);
	                d++;
	            }
	            
	            for(int i = 0; i < uids.length; i++) {
	            	// On the first pass this closes the uid-list cursor; later passes close the
	            	// previous uid's sums before the cursor is reopened.
	            	if (cursor != null && !cursor.isClosed()) cursor.close();
	            	cursor = dbHelper.rawQuery3("SELECT SUM(valuesent), SUM(valuerec), type, uid FROM Apptraffic WHERE key = \"D\" and updstmp >='"+dateStr+"'  and uid="+"\""+String.valueOf(uids[i])+"\" GROUP BY type");
	            	
	                Application application = new Application(uids[i]);                         
	                while (cursor.moveToNext()) {
	                    long tx = cursor.getLong(0);
	                    long rx = cursor.getLong(1);               
	                    String type = cursor.getString(2);
	                    cursor.getInt(3);
	                    if (type.equals(Type.MOBILE.toString())) {
	                        application.wifiRx = rx;
	                        application.wifiTx = tx;
	                    } else if (type.equals(Type.WIFI.toString())) {
	                        application.mobileRx = rx;
	                        application.mobileTx = tx;
	                    }
	                }
	            
	                // Uids whose getTotal is not positive are left out of the list.
	                if (application.getTotal() > 0) 
	                	tmp.add(application);
	            }
	        } catch (Exception e) {
				CounterLogger.getInstance(context);
				CounterLogger.logException(e);
                e.printStackTrace();
            } finally {
            	if (cursor!= null && !cursor.isClosed()) 
    				cursor.close();
            	cursor = null;
            }
	    } else {
	    	// Live path: appsUids was loaded because at least one state is on, and each installed
	    	// uid gets a fresh Application.
	    	try {
		    	for (int i = 0; i < appsUids.length; i++) {
		    		Application application = new Application(appsUids[i]); 
		    		if (!smch || !msstate) {
		                // Snapshots are keyed by the uid's decimal string, while the live counters
		                // are read anew on every pass.
		                AppTrafficUnit mck  = (AppTrafficUnit) sp.getObject(String.valueOf(application.kind), AppTrafficUnit.class);
		                long tx = NetworkUsageMonitor.getInstance().getAppTxTraffic(application.kind,  context);
		                long rx = NetworkUsageMonitor.getInstance().getAppRxTraffic(application.kind, context);
		                if (mck != null) {
		                    // Each live counter is measured from the stored value of its direction.
		                    long txt = tx - mck.getValueSent();   
		                    long rxt = rx - mck.getValueReceived();       
		                    // A negative difference means the live counter is below the snapshot,
		                    // and no live traffic is credited. Example: snapshot tx 5000, live tx
		                    // 3000 gives txt -2000, so nothing is set and the snapshot is
		                    // rewritten to 3000, making the next load measure from there.
		                    if (msstate && txt >= 0 && rxt >= 0) {  
		                    	// An excluded uid gets zero live traffic, but its database sums
		                    	// are still added after this block.
		                    	if (arr_exaps != null  &&  Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {
		                            application.wifiRx = 0;
		                            application.wifiTx = 0;
		                        } else {
		                            application.wifiRx = rxt;
		                            application.wifiTx = txt;
		                        }
		                    } else if (wfstate && txt >= 0 && rxt >= 0) {               
		                        application.mobileRx = rxt;
		                        application.mobileTx = txt;
		                    }           

		                    if ((txt < 0) || (rxt < 0)) {
		                        mck.setValueReceived(rx);
		                        mck.setValueSent(tx);
		                        // Written under the uid stored inside the unit, which is the key
		                        // it was read from only when that uid matches kind.
		                        sp.putObject(String.valueOf(mck.getUid()), mck);
		                    }
		                }
		            } else {
		            	// Used when both the KSTC flag and the MS state are set. The stored
		            	// snapshot is weighed against the excluded-period start and stop
		            	// snapshots. A uid without a snapshot in "appstrafficgsm" gets no live
		            	// difference, only its database sums below.
		            	AppTrafficUnit mck;
		            	AppTrafficUnit exo1; 
		                AppTrafficUnit exo2;
		                long totdif = 0;
		                long dif1 = 0;
		                long dif2 = 0;
		                long diffrx = 0;
		                long difftx = 0;
		                int kind = application.kind;
		                application = new Application(kind);
		            	exo1 = (AppTrafficUnit) exappstop.getObject(String.valueOf(kind), AppTrafficUnit.class);
		                exo2  = (AppTrafficUnit) exappstart.getObject(String.valueOf(kind), AppTrafficUnit.class);
		                mck  = (AppTrafficUnit) sp.getObject(String.valueOf(application.kind), AppTrafficUnit.class);
		                // Without start or stop snapshots the result is the negated stored values.
		                // Example: stored rx -800 and tx -200 give wifiRx 800 and wifiTx 200. A
		                // stored value above zero gives zero.
		                if (mck != null && exo2 == null && exo1 == null) {
		                	if (0 >= mck.getValueReceived() && 0 >= mck.getValueSent()) {
		                		diffrx = 0 - mck.getValueReceived();
		                		difftx = 0 - mck.getValueSent();
		                		if (arr_exaps != null && Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {
		                			application.wifiRx = 0;
		                			application.wifiTx = 0;
		                		} else {
		                			application.wifiRx = diffrx;
		                			application.wifiTx = difftx;
		                		}
		                	} else if (0 < mck.getValueReceived() || 0 < mck.getValueSent()) {
		                		application.wifiRx = 0;
		                		application.wifiTx = 0;
		                	} else {
		                		application.wifiRx = 0;
		                		application.wifiTx = 0;
		                	}
		                } else if (mck != null) {
		                    long tx1 = 0;
		                    long rx1 = 0;
		                    long tx2 = 0;
		                    long rx2 = 0; 
		                    if (exo1 != null) {
		                        tx1 = exo1.getValueSent();  
		                        rx1 = exo1.getValueReceived();
		                    }
		                    if (exo2 != null) {
		                        tx2 = exo2.getValueSent();  
		                        rx2 = exo2.getValueReceived();
		                    }
		                    // Net change between the stop and start snapshots over both
		                    // directions; a missing snapshot counts as 0. Example: stop tx 100, rx
		                    // 500 and start tx 50, rx 300 give totdif 250.
		                    totdif = tx1 - tx2 + (rx1 - rx2);
		                    diffrx = 0 - mck.getValueReceived();
		                    difftx = 0 - mck.getValueSent();
		                    // Example: rx2 300, rx1 500 and stored rx -1000 give dif1 = 300 + 1000
		                    // - 500 = 800. When totdif is positive but the negated stored total is
		                    // 20 or less, no branch here assigns, and the fields keep what the
		                    // Application constructor gave them.
		                    if (totdif > 0  && (diffrx + difftx) > 20) {
		                        dif1 = rx2 + (0 - mck.getValueReceived() - rx1);
		                        dif2 = tx2 + (0 - mck.getValueSent() - tx1);
		                        if (arr_exaps != null && Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {
		                            application.wifiRx = 0;
		                            application.wifiTx = 0;
		                        } else {
		                            application.wifiRx = dif1;
		                            application.wifiTx = dif2;
		                        }
		                    } else if (totdif < 0 && (tx2 + rx2 - mck.getValueReceived() - mck.getValueSent()) >= 20) {
		                        dif1 = rx2 - mck.getValueReceived();
		                        dif2 = tx2 - mck.getValueSent();
		                        if (arr_exaps != null && Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {
		                            application.wifiRx = 0;
		                            application.wifiTx = 0;
		                        } else {
		                            application.wifiRx = dif1;
		                            application.wifiTx = dif2;
		                        }
		                    } else if (totdif < 0 && (rx2 + tx2 - mck.getValueReceived() - mck.getValueSent()) < 20) {
		                        application.wifiRx = 0;
		                        application.wifiTx = 0;
		                    } else if (totdif == 0) {
		                        if (arr_exaps != null && Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {
		                            application.wifiRx = 0;
		                            application.wifiTx = 0;                                    
		                        } else { 
		                            application.wifiRx = diffrx;
		                            application.wifiTx = difftx;
		                        }
		                    }
		                }
		            }
		                
		            // The cursor may still hold the previous uid's rows.
		            if (cursor != null && !cursor.isClosed()) cursor.close();
		            // The database sums since the date are added on top of whatever live part was
		            // set above, in both branches.
		            cursor = dbHelper.rawQuery3("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"+dateStr+"'  and uid="+"\""+String.valueOf(application.kind)+"\" GROUP BY type");
		            
		            while (cursor.moveToNext()) {
		                long tx1 = cursor.getLong(0);
		                long rx1 = cursor.getLong(1);               
		                String type = cursor.getString(2);
		                if (type.equals(Type.MOBILE.toString())) {
		                    application.wifiRx = rx1 + application.wifiRx;
		                    application.wifiTx = tx1 + application.wifiTx;
		                } else if (type.equals(Type.WIFI.toString())) {
		                    application.mobileRx = rx1 + application.mobileRx;
		                    application.mobileTx = tx1 + application.mobileTx;
		                }
		            }

		            // As in the database-only path, only entries with a positive getTotal are
		            // kept.
		            if (application.getTotal() > 0) 
		            	tmp.add(application);
		        }
	    	} catch (Exception e) {
				CounterLogger.getInstance(context);
				CounterLogger.logException(e);
                e.printStackTrace();
            } finally {
            	if (cursor!= null && !cursor.isClosed()) 
    				cursor.close();
            	cursor = null;
            }
	    }
	    
	    // Nothing counted since the date: fall back to recently seen apps
        if (tmp.size() == 0) {
            try {
                // Up to 20 uids with key "D" from any date, ordered by updstmp (ascending by
                // default). These entries carry no traffic values.
                cursor = dbHelper.rawQuery3("SELECT uid FROM Apptraffic WHERE key = \"D\" GROUP BY uid ORDER BY UPDSTMP LIMIT 20");
           
	            while (cursor.moveToNext()) {  
	                int kind = cursor.getInt(0);
	                Application application = new Application(kind);         
	                tmp.add(application);
	            }	            
	            
	            // The test j > 10 runs after each add, so this second fallback adds at most 12
	            // uids (j from 0 to 11).
	            if (tmp.size() == 0 && appsUids != null && appsUids.length > 0) {
	            	for (int j = 0; j < appsUids.length; j++) {
	            		Application application = new Application(appsUids[j]);         
	            		tmp.add(application);
	            		if (j > 10) break;
	            	}
	            }
            } catch (Exception e) {
				CounterLogger.getInstance(context);
				CounterLogger.logException(e);
                e.printStackTrace();
            } finally {
            	if (cursor!= null && !cursor.isClosed()) 
    				cursor.close();
            	cursor = null;
            }
        }
        
		// Resolution phase: each collected entry becomes a new Application that has a label and an
		// icon, and the traffic fields are copied over from the collected entry.
		PackageManager pManager = context.getPackageManager();
		Drawable icon = null;
		result = new ArrayList<Application>();
		
		for (Application app : tmp) {
			try {
				String label = "";
				int kind = app.kind;
				String[] packages = pManager.getPackagesForUid(kind);
	
				// Uid -2 gets a fixed tethering entry built from a bundled bitmap; the cast
				// requires that drawable to be a BitmapDrawable.
				if (app.kind == -2) {
					label = "Tethering";
					icon = context.getResources().getDrawable(DrawableIds.tetheringapp);					
					if (label.length() > 28)
						label = label.substring(0, 28) + "..";
					// Icon side in pixels: 32 by default, 48 when the width scale is above 1 and
					// 24 when it is below 1.
					int n = 32;
					float q = ScaleUtils.getWidthScale(context);
					if(q > 1f)  
						n = 48;
					else if(q < 1f)  
						n = 24;
					Application bApp = new Application(kind, -1, label, BitmapUtils.scaleBitmap(((BitmapDrawable)icon).getBitmap(), n, n), null);
					bApp.wifiRx = app.wifiRx;
					bApp.wifiTx = app.wifiTx;
					bApp.mobileRx = app.mobileRx;
					bApp.mobileTx = app.mobileTx;
					result.add(bApp);
				}

				// Uids with no owning package are dropped, except the system uid.
				if (packages != null || kind == systemUid) {
					// Stays -1 unless the merge below applies; it is passed as the second
					// Application constructor argument.
					int kdg = -1;
					// Traffic recorded under uid 1013 is added to the YouTube entry
					if (packages != null && packages[0].equals("com.google.android.youtube")) {
						kdg = 1013;
						// The same snapshot difference as in the live path, but added to the
						// entry's existing values instead of replacing them; sp is set because a
						// state is on.
						if (msstate || wfstate) {
							AppTrafficUnit mck  = (AppTrafficUnit) sp.getObject(String.valueOf(kdg), AppTrafficUnit.class);
			                long tx = NetworkUsageMonitor.getInstance().getAppTxTraffic(kdg,  context);
			                long rx = NetworkUsageMonitor.getInstance().getAppRxTraffic(kdg, context);
			                if (mck != null) {
			                    long txt = tx - mck.getValueSent();   
			                    long rxt = rx - mck.getValueReceived();       
			                    if (msstate && txt >= 0 && rxt >= 0) {  
			                            app.wifiRx = app.wifiRx + rxt;
			                            app.wifiTx = app.wifiTx + txt;
							    } else if (wfstate && txt >= 0 && rxt >= 0) {               
			                        app.mobileRx = app.mobileRx + rxt;
			                        app.mobileTx = app.mobileTx + txt;
			                    }           

			                    if ((txt < 0) || (rxt < 0)) {
			                        mck.setValueReceived(rx);
			                        mck.setValueSent(tx);
			                        sp.putObject(String.valueOf(mck.getUid()), mck);
				                }
			                }
						}
						// The database sums for the extra uid are added whether or not a state is
						// on; the finally block closes this cursor.
						cursor = dbHelper.rawQuery3("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"+dateStr+"'  and uid="+"\""+String.valueOf(1013)+"\" GROUP BY type");
		                while (cursor.moveToNext()) {
		                    long tx1 = cursor.getLong(0);
		                    long rx1 = cursor.getLong(1);               
		                    String type = cursor.getString(2);
		                    if (type.equals(Type.MOBILE.toString())) {
		                        app.wifiRx = rx1 + app.wifiRx;
		                        app.wifiTx = tx1 + app.wifiTx;
		                    } else if (type.equals(Type.WIFI.toString())) {
		                        app.mobileRx = rx1 + app.mobileRx;
		                        app.mobileTx = tx1 + app.mobileTx;
		                    }
		                }
					}
					
					ApplicationInfo aInfo = null;
					// When several packages share the uid, the downloads provider, if present,
					// supplies the info, label and icon.
					if (packages != null && packages.length > 1) {
						for (int n = 0; n < packages.length; n++) {
							if (packages[n].equals("com.android.providers.downloads") ) {
								aInfo = AppInfoUtil.getAppInfo(context.getApplicationContext(), packages[n]);
								label = AppInfoUtil.getAppLabel(context.getApplicationContext(), aInfo);
								icon = AppInfoUtil.getAppIcon(context.getApplicationContext(), packages[n]);
								break;
							}
						}
					}

					// Otherwise the first package's info is used.
					if(aInfo == null && packages != null)
						aInfo = AppInfoUtil.getAppInfo(context.getApplicationContext(), packages[0]);
					
					if (aInfo != null)
						label = AppInfoUtil.getAppLabel(context.getApplicationContext(), aInfo);
					
					// The icon is looked up again from the resolved package, which replaces the
					// one chosen in the shared-uid loop.
					if (packages != null && packages.length > 0)
						icon = AppInfoUtil.getAppIcon(context.getApplicationContext(), aInfo != null ? aInfo.packageName : packages[0]);
					
					// Placed after the package lookup so that this label and icon win over
					// anything found for the system uid.
					if (kind == systemUid) {
						label = "System OS";
						icon = context.getResources().getDrawable(DrawableIds.ic_launcher);  	
					}
					
					// Example: a 35-character label becomes its first 28 characters followed by
					// "..", 30 characters in all.
					if (label.length() > 28)
						label = label.substring(0, 28) + "..";

					int n = 32;
					float q = ScaleUtils.getWidthScale(context);
					if(q > 1f)
						n = 48;
					else if(q < 1f) 
						n = 24;
					
					Application bApp = null;
					
					// The Application's fourth constructor argument is built according to the
					// icon's type. A StateListDrawable uses its current drawable, which must be a
					// bitmap. A BitmapDrawable without package info gets "sys" as its package. On
					// API 21 and later a VectorDrawable is drawn at its intrinsic size and then
					// scaled. Any other type leaves bApp null, and the entry is not added.
					if (label != null && icon != null) {
						if (icon instanceof StateListDrawable) {
							StateListDrawable sd = (StateListDrawable) icon;				
							bApp = new Application(kind, kdg, label, BitmapUtils.scaleBitmap(((BitmapDrawable)sd.getCurrent()).getBitmap(), n, n), aInfo.packageName);
						} else if (aInfo == null && icon instanceof BitmapDrawable) {
							bApp = new Application(kind, kdg, label, BitmapUtils.scaleBitmap(((BitmapDrawable)icon).getBitmap(), n, n), "sys");
						} else if (icon instanceof BitmapDrawable) {
							bApp = new Application(kind, kdg, label, BitmapUtils.scaleBitmap(((BitmapDrawable)icon).getBitmap(), n, n), aInfo.packageName);
						} else if(Build.VERSION.SDK_INT >= 21 && aInfo != null && icon instanceof VectorDrawable) {
							VectorDrawable vd = (VectorDrawable) icon;
					        Bitmap bitmap = Bitmap.createBitmap(vd.getIntrinsicWidth(), vd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					        Canvas canvas = new Canvas(bitmap);
					        vd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					        vd.draw(canvas);
					        bApp = new Application(kind, kdg, label, BitmapUtils.scaleBitmap(bitmap, n, n), aInfo.packageName);
						} else if(Build.VERSION.SDK_INT >= 21 && icon instanceof VectorDrawable) {
							VectorDrawable vd = (VectorDrawable) icon;
					        Bitmap bitmap = Bitmap.createBitmap(vd.getIntrinsicWidth(), vd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					        Canvas canvas = new Canvas(bitmap);
					        vd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					        vd.draw(canvas);
					        bApp = new Application(kind, kdg, label, BitmapUtils.scaleBitmap(bitmap, n, n), "sys");
						}
						
						// The traffic values, including any merged from the extra uid, move to the
						// display entry.
						if (bApp != null) {
							bApp.wifiRx = app.wifiRx;
							bApp.wifiTx = app.wifiTx;
							bApp.mobileRx = app.mobileRx;
							bApp.mobileTx = app.mobileTx;
						}
						// Entries whose label contains the text tested here are left out of the
						// result.
						if (bApp != null && bApp.label != null && !bApp.label.contains("Mobile Counter"))
							result.add(bApp);
					}
				}	
			} catch (Exception e) {
				// A failure here drops only the current entry; the loop goes on with the next one.
				CounterLogger.getInstance(context);
				CounterLogger.logException(e);
				e.printStackTrace();
			} finally {
            	if (cursor!= null && !cursor.isClosed()) 
    				cursor.close();
            	cursor = null;
            }
		}
		
		// Uses the natural ordering of Application.
		Collections.sort(result);

		// Reset before the result is handed over.
		pendingUid = -1;
		appCollection.setApplications(result);
	}

	/**
	 * Returns 0 at once when for_time is 0; otherwise for_time has no effect. For each installed
	 * uid whose snapshot's uid is in the MEA list, it adds how far live rx plus tx exceeds the
	 * snapshot's total. Example: snapshot 1000 and 500 with live 1800 and 900 adds 1200. An empty
	 * MEA value returns 0.
	 */
	protected final long getOtherTraffic(long for_time) {
        long unmonitored_traffic = 0;
        
		if (for_time == 0)
			return 0;
		
	    AppTrafficUnit mck; 
	    SharedPrefs sp = null;
	    String[] arr_exaps = null;
	    SharedPrefs savedInfo = new SharedPrefs(context);
	    
        String savechkstate = savedInfo.getString("KSTC");
        boolean smch = false;
        if (savechkstate.compareTo("Y") == 0) {
            smch = true;
        }
        
        if (!smch) {
            sp = new SharedPrefs(context, "appstrafficgsm");
        } else {
            sp = new SharedPrefs(context, "appstrafficgsm");
        }
        
        String exaps = savedInfo.getString("MEA");
        if (!exaps.equals("")) {
        	AppInfoUtil util = new AppInfoUtil();
            int[] appsUids = util.loadUids(false, context);
           
            savedInfo.getLong("savedappforsession");
            savedInfo.getLong("savedblockedforsession");
            
            // Same trailing-separator format as in loadAppTraffic.
            exaps = exaps.substring(0, exaps.length() - 1);
            arr_exaps = exaps.split(";");
            for(int i = 0; i < appsUids.length; i++) {
            	mck  = (AppTrafficUnit) sp.getObject(String.valueOf(appsUids[i]), AppTrafficUnit.class);
            	if (mck != null && arr_exaps != null && Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {                   
                    long total = mck.getValueReceived()  +  mck.getValueSent();   
                    long realTotal = NetworkUsageMonitor.getInstance().getAppRxTraffic(mck.getUid(), context) + NetworkUsageMonitor.getInstance().getAppTxTraffic(mck.getUid(), context);       
                    // Growth only: a live total at or below the snapshot adds nothing.
                    if (realTotal > total) 
                    	unmonitored_traffic += realTotal - total;
            	} else if (mck != null) {
    	            mck.getValueReceived();
    	            mck.getValueSent();
    	            NetworkUsageMonitor.getInstance().getAppRxTraffic(mck.getUid(), context);
    	            NetworkUsageMonitor.getInstance().getAppTxTraffic(mck.getUid(), context);
            	}
            }
        }
        
		return unmonitored_traffic;
	}
	
	/**
	 * Returns null for an empty list; otherwise it returns {tx, rx} totals. For each listed uid
	 * with a start snapshot, the amount by which that start exceeds its "appstrafficgsm" snapshot
	 * is added. Example: start tx 700 and rx 900 against stored tx 200 and rx 300 adds 500 and
	 * 600. The amounts are added only when both differences are strictly positive.
	 */
	protected final long[] getExcludedTraffic(String exaps) {
	    if (!exaps.equals("")) {
	        SharedPrefs ex_start = new SharedPrefs(context, "appexcludedstart");
	        SharedPrefs ex_stop = new SharedPrefs(context, "appexcludedstop");
	        SharedPrefs gsm = new SharedPrefs(context,  "appstrafficgsm");
	        
	        // The list must end with a separator; each element is also parsed with Integer.valueOf
	        // below.
	        String[]  arr_exaps = exaps.substring(0, exaps.length() - 1).split(";");
            long txt = 0;
            long rxt = 0;
	        long s_tx = 0;
	        long s_rx = 0;
	        long tx = 0;
	        long rx = 0;
	        long e_tx = 0;
	        long e_rx = 0;
	        
	        long[] result = new long[2];
	        for(int i = 0; i < arr_exaps.length; i++) {
	        	AppTrafficUnit startTraffic = (AppTrafficUnit) ex_start.getObject(String.valueOf(arr_exaps[i]), AppTrafficUnit.class);
                AppTrafficUnit stopTraffic = (AppTrafficUnit) ex_stop.getObject(String.valueOf(arr_exaps[i]), AppTrafficUnit.class);                
                if (startTraffic !=  null) {
                	tx = startTraffic.getValueSent();  
                	rx = startTraffic.getValueReceived();
                	AppTrafficUnit gsmTraffic  = (AppTrafficUnit) gsm.getObject(String.valueOf(arr_exaps[i]), AppTrafficUnit.class);
                	txt = 0;
                	rxt = 0;
                	if (gsmTraffic != null) {
                		txt = tx - gsmTraffic.getValueSent();
                		rxt = rx - gsmTraffic.getValueReceived();   
                	}

                	if(txt > 0 && rxt > 0) {
                		result[0] = result[0] + txt;
                		result[1] = result[1] + rxt; 
                	}
                }
                
                if (stopTraffic != null) {
                    e_tx = stopTraffic.getValueSent();  
                    e_rx = stopTraffic.getValueReceived();
                    if (( e_rx - rx > 0) && (e_tx - tx > 0)) {
                        s_rx = NetworkUsageMonitor.getInstance().getAppRxTraffic((Integer.valueOf(arr_exaps[i])), context);
                        s_tx = NetworkUsageMonitor.getInstance().getAppTxTraffic((Integer.valueOf(arr_exaps[i])),  context);
                        
                        txt = s_rx - e_rx;
                        rxt = s_tx - e_tx;
                        
                    	if(txt > 0 && rxt > 0) {
	                		result[0] = result[0] + txt;
	                		result[1] = result[1] + rxt;               	                
	                	}
                    }
                }
	        }
	        
	        return result;
	    }
	    
	    return null;
	}
	
	/**
	 * Splits the totals tt and rt over the MEA uids and returns {tx, rx}. It returns {0, 0} when
	 * both inputs are 0 and null when the list is empty. Each listed uid with a snapshot gets its
	 * own growth plus a share of the leftover traffic, split between tx and rx by its received
	 * fraction.
	 */
	protected final long[] distributeTraffic(long tt, long rt) {
	    if (tt == 0 && rt == 0) {
	        return new long[]{0l, 0l};
	    }
	    
        boolean ch = false;
        SharedPrefs sp = null; 
        SharedPrefs savedInfo = new SharedPrefs(context);
        String exaps;
        
        if (!(exaps = savedInfo.getString("MEA")).equals("")) {
            // The session values are read here and changed only in local variables.
            long savedapp = savedInfo.getLong("savedappforsession");
            long savedblocked = savedInfo.getLong("savedblockedforsession");
            if (savedInfo.getString("KSTC").compareTo("Y") == 0) {
                ch = true;
            } else {
                ch = false;
            }
           
            if (!ch) {
                sp = new SharedPrefs(context, "appstrafficgsm");
            } else {
                sp = new SharedPrefs(context, "appstrafficgsm");
            }

            long[] r = new long[2];
            String[] arr_exaps = exaps.substring(0, exaps.length() - 1).split(";");
            long totdif = 0;
            long gstill = 0;
            // Growth of each listed uid whose stored uid is in the list is added to savedblocked;
            // growth of the others goes to totdif.
            for (int i = 0; i < arr_exaps.length; i++) {
                AppTrafficUnit mck  = (AppTrafficUnit) sp.getObject(String.valueOf(arr_exaps[i]), AppTrafficUnit.class);
                if (mck != null && arr_exaps != null && 
            	   Arrays.asList(arr_exaps).contains(String.valueOf(mck.getUid()))) {                   
                    long total = mck.getValueReceived() + mck.getValueSent();   
                    long realTotal = NetworkUsageMonitor.getInstance().getAppRxTraffic(mck.getUid(), context) + NetworkUsageMonitor.getInstance().getAppTxTraffic(mck.getUid(), context);       
                    if (realTotal > total) {
                        savedblocked = savedblocked + (realTotal - total);
                    }                                                
                } else if (mck != null) {
                	long total = mck.getValueReceived() + mck.getValueSent();
                	long realTotal = NetworkUsageMonitor.getInstance().getAppRxTraffic(mck.getUid(), context) + NetworkUsageMonitor.getInstance().getAppTxTraffic(mck.getUid(), context);
                	if (realTotal - total > 0) {
                		totdif = totdif + (realTotal - total);
                	}
                }
                
            }
            
            // The leftover is floored at zero. Example: tt 6000 and rt 4000 with gstill 2000 give
            // totalst 8000.
            gstill = (savedblocked + totdif) + savedapp;
            long totalst = 0;
            if (tt + rt - gstill > 0) {
                totalst = tt + rt - gstill;
            }
            
            for (int i = 0; i < arr_exaps.length; i++) {
	            AppTrafficUnit mck  = (AppTrafficUnit) sp.getObject(String.valueOf(arr_exaps[i]), AppTrafficUnit.class);
	            if (mck != null) {
	                long txt = (NetworkUsageMonitor.getInstance().getAppTxTraffic(mck.getUid(), context)) - mck.getValueSent();   
	                long rxt = (NetworkUsageMonitor.getInstance().getAppRxTraffic(mck.getUid(), context)) - mck.getValueReceived(); 	
	                int percent = 0;
	                // A uid's share of the leftover is its growth as a truncated percentage of
	                // gstill. It is 0 when gstill is not positive or either direction shrank.
	                // Example: txt 300 and rxt 700 with gstill 2000 give 50 percent, so still is
	                // 4000.
	                if (gstill > 0 && txt >= 0 && rxt >= 0) {
	                    percent = (int) (100 * ((rxt + txt)) / gstill);
	                }
	                
	                long still = totalst * percent / 100;
	                // This percent is reused as the received fraction: 700 of 1000 gives 70.
	                if (rxt >= 0 && txt >= 0 && (rxt + txt) > 0) {
	                     percent = (int) (100 * rxt / (rxt + txt));
	                } else {
	                    percent = 0;
	                }
	                
	                // Continuing the example: r[0] gains 300 + 30 * 4000 / 100 = 1500 and r[1]
	                // gains 700 + 2800 = 3500. A direction with negative growth adds nothing to
	                // its slot.
	                if ((((100 - percent) * still) / 100 + txt) > 0 && txt >= 0) {
	                    r[0] = r[0] + txt + ((100 - percent) * still / 100);
	                } else if (txt >= 0) {
	                    r[0] = r[0] + txt;
	                }
	                
	                if ((((percent) * still) / 100 + rxt) > 0 && rxt >= 0) {
	                    r[1] = r[1] + rxt + (percent) * still / 100;
	                } else if (rxt >= 0) {
	                    r[1] = r[1] + rxt;
	                }
	            }
            }
            
            return r;
        }
        
        return null;
	}
	
}
