/*
 * Records usage statistics for the current event and starts their upload. A lazily created
 * singleton is bound to the event id from Application.getEventId(), and getInstance replaces it
 * whenever that id changes. The first construction for a positive event id tries once per event to
 * save the device's last network-based location, guarded by a preference flag. sendStats stores
 * the session length under TIME and then starts a StatsTask thread that reads the stored stats for
 * the same event id and sends them.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.LogManager;

import java.sql.Timestamp;
import java.util.Calendar;

public class StatsManager {

	/**
	 * Stat codes passed to StatsModuleProvider.save; the string value, not the field name, is what
	 * gets stored and sent, so editing a value changes the code the server receives.
	 */
	public final static String INFO = "INFO";
	public final static String TIME = "TIME";
	public final static String OS = "OS";
	public final static String GPS = "GPS";
	public final static String QRCODE = "QRCODE";
	public final static String SPE = "SPE";
	public final static String EXH = "EXHIB";
	public final static String SCHE = "SCHE";
	public final static String MAP = "MAP";
	public final static String TMEDV = "TMEDV";
	public final static String TMEDF = "TMEDF";
	public final static String TMEDP = "TMEDP";
	public final static String NTWG = "NTWG";
	public final static String BADGE = "BADGE";
	public final static String PLAN = "PLAN";
	public final static String FEXHIB = "FEXHIB";
	public final static String FPDT = "FPDT";
	public final static String FSPE = "FSPE";
	public final static String FSCHE = "FSCHE";
	public final static String LEXHIB = "LEXHIB";
	public final static String LSCHE = "LSCHE";
	public final static String TINFOD = "TINFOD";
	public final static String TINFOP = "TINFOP";
	public final static String TINFOA = "TINFOA";
	public final static String ADVERT = "ADVERT";
	public final static String ADVERTC = "ADVERTC";
	public final static String ADVERTCOUNT = "ADVERTCOUNT";
	public final static String TLIVET = "TLIVET";
	public final static String TLIVEW = "TLIVEW";
	public final static String TLIVEN = "TLIVEN";
	public final static String WWWLNK = "WWWLNK";
	public final static String MVST = "MVST";
	public final static String MCVST = "MCVST";
	public final static String MSVST = "MSVST";
	public final static String MPVST = "MPVST";
	public final static String MWLIK = "MWLNK";
	public final static String MNVST = "MNVST";
	public final static String MSPKVST = "MSPKVST";
	public final static String MPDT = "MPDT";
	public final static String MYVEXH = "MYVEXH";
	public final static String MYVSPK = "MYVSPK";
	public final static String MYVPDT = "MYVPDT";
	public final static String MYVSCH = "MYVSCH";
	public final static String MEVST = "MEVST";
	public final static String MENVST = "MENVST";
	public final static String PF = "PF";
	
	/**
	 * Event id captured at construction; getInstance compares it with the application's current id
	 * to detect a stale instance.
	 */
	private long mEventId;
	/**
	 * Shared singleton, replaced rather than reset when the event changes, so each instance serves
	 * exactly one event id.
	 */
	private static StatsManager instance = null;
	
	/**
	 * Double-checked creation: the second test inside the lock stops two threads from both
	 * replacing the instance; for example, an instance built for event 12 is discarded once the
	 * application reports event 15.
	 */
	public static StatsManager getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (StatsManager.class) {
				if (instanceNullOrOld(instance)) {
					instance = new StatsManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * An event id of zero or below skips the base-info step entirely, so no flag is written for
	 * it.
	 */
	protected StatsManager() {
		mEventId = Application.getEventId();
		if (mEventId > 0) {
			SharedPreferences prefs = Application.getPreferences();
			// The flag key includes the event id (for example "statsinfos_15"), so base infos are
			// saved once per event across launches; commit writes it synchronously, and the flag
			// is set even when no location could be saved.
			boolean hasStatInfos = prefs.getBoolean("statsinfos_" + mEventId, false);
			if (!hasStatInfos) {
				saveBaseInfos();
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean("statsinfos_" + mEventId, true);
				e.commit();
			}
		}
	}
	
	/**
	 * Null or built for a different event id means getInstance must create a new instance.
	 */
	protected static boolean instanceNullOrOld(StatsManager instance) {
		return instance == null || instance.getCurrentId() != Application.getEventId();
	}

	public long getCurrentId() {
		return mEventId;
	}
	
	/**
	 * startDate must be non-null; the elapsed time is truncated to whole seconds (90500 ms gives
	 * "90") and the upload then runs on its own thread, so this returns without waiting.
	 */
	public void sendStats(Timestamp startDate) {	
		// On ne vérifie pas si on a le réseau ou non
		
		Timestamp endDate = new Timestamp(Calendar.getInstance().getTime().getTime());
        long elapsedTime = (endDate.getTime() - startDate.getTime()) / 1000;
        StatsModuleProvider provider = StatsModuleProvider.getInstance();
        provider.save(StatsManager.TIME, String.valueOf(elapsedTime));

        LogManager.logInformation("Stats", "Envoie des infos de stats");
		// The task receives this instance's event id, so stats go to the event the manager was
		// built for.
		StatsTask statsTask = new StatsTask(mEventId);
		statsTask.start();
	}
	
	/**
	 * Saves the last known network-provider location as "latitude|longitude", for example
	 * "48.85|2.35"; any exception is swallowed so the constructor still sets its flag.
	 */
	private void saveBaseInfos() {
		try {
			StatsModuleProvider provider = StatsModuleProvider.getInstance();
	       	  
	    	  LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	    	  // Null when the device has no network location provider, in which case nothing is
	    	  // saved.
	    	  LocationProvider lPro = lMan.getProvider(LocationManager.NETWORK_PROVIDER);
	    	  if (lPro != null) {
	    		  Location loc = null;
						if (lMan != null && lPro != null) {
							loc = lMan.getLastKnownLocation(lPro.getName());
						}
						if (loc != null) {
							String latlong = String.valueOf(loc.getLatitude()) + "|"
							+ String.valueOf(loc.getLongitude());
							provider.save(StatsManager.GPS, latlong);							
						}
	    	  }
		} catch (Exception e) {
		}		
	}		
}
