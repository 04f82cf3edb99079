/*
 * Reads network figures from kernel text files: whether an interface has carrier, single counters
 * under /sys/class/net, one column of the per-interface table in /proc/net/dev, and per-UID TCP
 * byte totals under /proc/uid_stat. Each method opens its file, reads one line or scans lines, and
 * closes its readers in a finally block, keeping no state between calls. A missing or unreadable
 * file gives false or 0 rather than an error.
 */
package unnamed;

import android.util.Log;

import com.elreNia.service.RunningService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.List;

public final class NetStatsReader {

	/**
	 * The interface counts as up only when the first line of its carrier file is exactly "1". A
	 * missing file, an empty file, any other text or an I/O error all leave the result false.
	 */
	public static boolean isInterfaceUp(String _interface) {
		boolean isup = false;
		String netpath = "/sys/class/net/";
		netpath += _interface+"/carrier";
		
		File netituple = new File(netpath);	
		if(netituple.exists() && netituple.canRead()) { 
			FileReader fr = null; 
			LineNumberReader lnr = null;
			try {
				fr=new FileReader(netituple);
				lnr = new LineNumberReader(fr, 4096);
				String line = lnr.readLine();
				if(line!=null && line.length()>0 && line.compareTo("1")==0) {
					isup = true;
				}
			} catch (FileNotFoundException fex) {
				//just assume it's down
			} catch (IOException e) {
				//just assume it's down
			} finally {
				try { if (fr!=null) fr.close(); } catch (IOException ex) {
					Log.d("SysClassNet:isUp", ex.getMessage());
				}
				try { if (lnr!=null) lnr.close(); } catch (IOException ex) {
					Log.d("SysClassNet:isUp", ex.getMessage());
				}		
			}	
		}	
		return isup;
	}
	
	/**
	 * _name is appended straight after the interface name with no separator, so it has to carry
	 * its own leading slash. An empty file makes readLine return null, Long.valueOf then throws,
	 * and the generic catch keeps the result at 0.
	 */
	static long readSysLong(String _forif, String _name) {
		long result = 0;
		
		if (_forif==null) {
			return 0;
		}
		
		StringBuilder path = new StringBuilder();
		path.append("/sys/class/net/");
		path.append(_forif);
		path.append(_name);
		
		FileReader fr = null;
		LineNumberReader lnr = null;
		
		try {
			File netituple = new File(path.toString());	
			if(netituple.exists() && netituple.canRead()) {				
				fr=new FileReader(netituple);
				
				lnr = new LineNumberReader(fr, 4096);
				result = Long.valueOf(lnr.readLine());
			}		
		} catch (IOException e) {
			Log.d("SysClassNet:readLine", e.getMessage());
		} catch(Exception e) {
			if(RunningService.getInstance() !=null) {
				CounterLogger.getInstance(RunningService.getInstance().getApplicationContext());
				CounterLogger.logException(e);
			}
		} finally {
			try { if (fr!=null) fr.close(); } catch (IOException ex) {
				Log.d("SysClassNet:readLong", ex.getMessage());
			}
			try { if (lnr!=null) lnr.close(); } catch (IOException ex) {
				Log.d("SysClassNet:readLong", ex.getMessage());
			}		
		}
		return result;
	}
	
	/**
	 * Finds the /proc/net/dev row whose name before the colon equals _forif and returns the column
	 * at 1-based position _field after the colon. With no matching row, the default "0" yields 0.
	 */
	static long readProcNetLong(String _forif, int _field) {
		long result = 0;
		if (_forif==null) return 0;

		String path = "/proc/net";
		path += "/dev";
		
		FileReader fr = null;
		LineNumberReader lnr = null;
		
		try {
			File netituple = new File(path);	
			if(netituple.exists() && netituple.canRead()) {				
				fr=new FileReader(netituple);				
				lnr = new LineNumberReader(fr, 4096);
				
				// This first line is never tested, because the loop reads the next line before
				// checking it.
				String line = lnr.readLine();
				String number = "0";
				while(line!=null) {
					line = lnr.readLine();
					// The name before the colon must equal the interface, and the outer loop keeps
					// going after a hit, so the last matching line decides the value.
					if(line != null && line.indexOf(":") >= 0 && line.substring(0, line.indexOf(":")).trim().equals(_forif)) {
						int i = 0;
						int cnt = 0;
						char lastsp = ' ';
						String outstr = "";
						
						int numpos = line.indexOf(":");
						// The added trailing space makes the last column end in a space, so it can
						// be counted too.
						line = line.substring(numpos+1) + " ";
						
						// collect the whitespace-separated value at position _field
						while(i<line.length()) {
							// A field ends at the first space after a non-space character, and cnt
							// counts those ends. For " 1234 56" with _field 2, the leading space
							// is skipped because lastsp starts as ' '. "1234" ends at cnt 1 and is
							// dropped, and "56" ends at cnt 2 and becomes number.
							if((line.charAt(i)) == ' ' && (lastsp != ' ')) {
								lastsp = line.charAt(i);
								cnt++;
								if(_field == cnt) {
									number = outstr;
									break;
								} else {
									outstr = "";
								}
							} else if((line.charAt(i) == '0') && (lastsp != ' ')) {
								outstr = outstr + line.charAt(i);
								lastsp = line.charAt(i);
							} else if (line.charAt(i) == ' ') {
								lastsp = line.charAt(i);
							} else if (line.charAt(i) != ' ') {
								outstr = outstr + line.charAt(i);
								lastsp = line.charAt(i);
							} else if ((line.charAt(i) == '0') && (lastsp == ' ')) {
								outstr = outstr + line.charAt(i);
								lastsp = line.charAt(i);
								cnt++;
							}
							
							
							i++;
						}
					}
				}
				// A non-numeric token throws here, and the generic catch below leaves result at 0.
				result = Long.valueOf(number);
			}
		} catch (IOException e) {
			Log.d("SysClassNet:readProcLong", e.getMessage());
		} catch(Exception e) {
			if(RunningService.getInstance() !=null) {
				CounterLogger.getInstance(RunningService.getInstance().getApplicationContext());
				CounterLogger.logException(e);
			}
		} finally {
			try { 
				if (fr!=null) {
					fr.close();
					// Closing the FileReader already closes the file that lnr wraps, so nulling
					// lnr skips the second close.
					lnr = null;
				}
				} catch (IOException ex) {
					Log.d("IOException:readProcLong", ex.getMessage());
			}
			try { 
				if (lnr!=null) { 
					lnr.close(); 
				}
				} catch (IOException ex) {
					Log.d("IOException:readProcLong", ex.getMessage());
			}		
		}
		return result;
	}
	
	/**
	 * Returns the first line of /proc/uid_stat/<uid>/tcp_rcv as a long. It gives 0 when the
	 * directory, its listing or the UID's entry is missing, and an empty file or read error keeps
	 * the default "0".
	 */
	public static Long getTcpRcvBytes(final int _uid) {
		final String uidStatsPath = "/proc/uid_stat/";
		long inetDlB = 0;
		
		final File uidStat = new File(uidStatsPath);		
		if (!uidStat.exists()) {
			return inetDlB;
		}
		
		final String[] uidStatsList = uidStat.list();
		if (uidStatsList == null) {
			return inetDlB;
		}
		
		final List<String> uidStatsArray = Arrays.asList(uidStatsList);		
		if (!uidStatsArray.contains(String.valueOf(_uid))) {
			return inetDlB;
		}
		
		final File uidStatPath = new File(uidStatsPath + String.valueOf(_uid));
		final File tcpRcv = new File(uidStatPath, "tcp_rcv");

		BufferedReader br = null;
		String tcp_rcv = "0";
		try {
		    br = new BufferedReader(new FileReader(tcpRcv));
		    final String line = br.readLine();
		    if(line != null) {
		    	tcp_rcv = line;
		    }
		} catch (final IOException e) {
		    // keep the default value
		}
		finally {
			try {
				if(br != null) {
					br.close();
				}
			} catch (final IOException e) {
				// ignored
			}
		}

		inetDlB = Long.valueOf(tcp_rcv);	

		return inetDlB;
	}

	/**
	 * Does the same lookup as getTcpRcvBytes, but for tcp_snd, and it prints read and close
	 * failures as stack traces.
	 */
	public static Long getTcpSndBytes(final int _uid) {
		final int uid = _uid;
		final String uidStatsPath = "/proc/uid_stat/";
		long inetUlB = 0;
		
		final File uidStat = new File(uidStatsPath);		
		if (!uidStat.exists()) {
			return inetUlB;
		}
		
		final String[] uidStatsList = uidStat.list();
		if (uidStatsList == null) {
			return inetUlB;
		}
		
		final List<String> uidStatsArray = Arrays.asList(uidStatsList);		
		if (!uidStatsArray.contains(String.valueOf(uid))) {
			return inetUlB;
		}
		
		final File uidStatPath = new File(uidStatsPath + String.valueOf(uid));
		final File tcpSnd = new File(uidStatPath, "tcp_snd");

		BufferedReader br = null;
		String tcp_snd = "0";
		try {
		    br = new BufferedReader(new FileReader(tcpSnd));
		    final String line = br.readLine();
		    if(line != null) {
		    	tcp_snd = line;
		    }
		} catch (final IOException e) {
		    e.printStackTrace();
		}
		finally {
			try {
				if(br != null) {
					br.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

		inetUlB = Long.valueOf(tcp_snd);
		return inetUlB;
	}

}
