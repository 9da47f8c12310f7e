/*
 * Sends page, click, advert and search hits through the ATTag library for the current event. Each
 * send checks isActivated, which needs both per-event preferences (subdomain and site id) and
 * standalone mode, then re-initializes the tag with those values, sets offline mode to required,
 * fills an ATParams and calls xt_sendTag. sendAllOffline later pushes the stored hits when
 * checkNetwork sees Wi-Fi or mobile data other than GPRS. Category and entity names go through
 * StringUtils.removeSpecialCharsAndUnaccent before being sent.
 */
package com.alsadex.modules.stats.xiti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.at.ATParams;
import com.at.ATTag;
import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ProductDao;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.ScheduleItemDao;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.greendaodatabase.SpeakerDao;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.StringUtils;

public class XitiManager {

	/**
	 * Singleton; the context given on the first getInstance call is kept for its whole life and
	 * later context arguments are ignored.
	 */
	private static XitiManager mInstance = null;
	private Context mContext = null;
	/**
	 * Overwritten by every send with a freshly initialized tag; no state carries over between
	 * sends.
	 */
	private ATTag mATTag;
	
	/**
	 * Key prefixes joined with the event id, for example "xtsite_15", so each event has its own
	 * site id and subdomain.
	 */
	public static final String PREF_SITEID = "xtsite_";
	public static final String PREF_SUBDOMAIN = "xtsd_";
	
	public static XitiManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (XitiManager.class) {
				if (mInstance == null) {
					mInstance = new XitiManager(ctx);
				}
			}
		}
		return mInstance;
	}
	
	private XitiManager(Context ctx) {
		mContext = ctx;
	}
	
	/**
	 * The shorter overloads pass null for missing categories, and null or empty categories are
	 * dropped from the label.
	 */
	public void sendPage(String subSite, String page) {
		sendPage(subSite, null, page);
	}
	
	public void sendPage(String subSite, String cate1, String page) {
		sendPage(subSite, cate1, null, page);
	}
	
	public void sendPage(String subSite, String cate1, String cate2, String page) {
		sendPage(subSite, cate1, cate2, null, page);
	}
	
	/**
	 * The page label is "cate1::cate2::cate3::page" with each part sanitized and empty categories
	 * dropped, so cate1 "Plan", no cate2 or cate3 and page "Hall" give "Plan::Hall"; subSite is
	 * also sent as level 2.
	 */
	public void sendPage(String subSite, String cate1, String cate2, String cate3, String page) {
	    if (isActivated()) {    	
	      mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), subSite);
	      mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
	      ATParams atp = new ATParams();
	      atp.setLevel2(subSite);
	      String fPage = "";
	      
    	if (!StringUtils.isNullOrEmpty(cate1)) fPage += StringUtils.removeSpecialCharsAndUnaccent(cate1) + "::";
    	if (!StringUtils.isNullOrEmpty(cate2)) fPage += StringUtils.removeSpecialCharsAndUnaccent(cate2) + "::"; 
    	if (!StringUtils.isNullOrEmpty(cate3)) fPage += StringUtils.removeSpecialCharsAndUnaccent(cate3) + "::"; 

	      fPage += StringUtils.removeSpecialCharsAndUnaccent(page);
	      atp.setPage(fPage);
	      atp.xt_sendTag();
	      LogManager.logInformation("Envoie d'une stat page Xiti");
	    }		
	}
	
	public void sendClick(String subSite, String clickName, ATParams.clicType clickType) {
		sendClick(subSite, null, clickName, clickType);
	}
	
	public void sendClick(String subSite, String cate1, String clickName, ATParams.clicType clickType) {
		sendClick(subSite, cate1, null, clickName, clickType);
	}
	
	public void sendClick(String subSite, String cate1, String cate2, String clickName, ATParams.clicType clickType) {
		sendClick(subSite, cate1, cate2, null, clickName, clickType);
	}
	
	/**
	 * Builds the click label the same way as sendPage, but passes subSite to xt_click and sets no
	 * level 2.
	 */
	public void sendClick(String subSite, String cate1, String cate2, String cate3, String clickName, ATParams.clicType clickType) {
		if (isActivated()) {         
			mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), subSite);
			mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
			ATParams atp = new ATParams();

			String fClick = "";
			if (!StringUtils.isNullOrEmpty(cate1)) fClick += StringUtils.removeSpecialCharsAndUnaccent(cate1) + "::";
			if (!StringUtils.isNullOrEmpty(cate2)) fClick += StringUtils.removeSpecialCharsAndUnaccent(cate2) + "::";
			if (!StringUtils.isNullOrEmpty(cate3)) fClick += StringUtils.removeSpecialCharsAndUnaccent(cate3) + "::";
			
			fClick += StringUtils.removeSpecialCharsAndUnaccent(clickName);
			
			atp.xt_click(subSite, fClick, clickType);
			atp.xt_sendTag();			
			LogManager.logInformation("Envoie d'une stat click Xiti");
		}
	}
	
	/**
	 * Level 2 is fixed at "16" and type at "AT"; the format depends on orientation and each
	 * remaining value is wrapped in brackets.
	 */
	public void sendAdvert(String subSite, boolean show, boolean portrait, String name, String type, String cible) {
        if (isActivated()) {          
			mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), subSite);
			mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
			ATParams atp = new ATParams();	
			
		    atp.setLevel2("16");
		    atp.setType("AT");
		    
		    String format;
		    if (portrait) {
		    	format = "[768x100]";
		    } else {
		    	format = "[1024x66]";
		    }
		    
		    // The target label comes from getCible, so type "exhibitor" with cible "42" sends
		    // "[exhibitor]" and the bracketed sanitized name of exhibitor 42, or "[]" when it is
		    // not found.
		    atp.xt_ad(show, false, "[" + type+ "]", "[" + getCible(type, cible) +"]", "", format, "[" + subSite +"]" , "", "[" + StringUtils.removeSpecialCharsAndUnaccent(name) +"]", "");
			atp.xt_sendTag();
			LogManager.logInformation("Envoie d'une stat pub Xiti");
        }
	}

	/**
	 * Level 2 and sub-site are both "14"; the keywords are sent without sanitizing, with the
	 * result count as a string.
	 */
	public void sendSearch(String search, int result) {
        if (isActivated()) { 
			mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), "14");
			mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
			ATParams atp = new ATParams();
			atp.setLevel2("14");
			atp.setSearchEngineKeywords(search, String.valueOf(result));
			atp.xt_sendTag();
        }
	}
	
	/**
	 * Both preferences must be non-null and non-empty and the application must be standalone;
	 * being static, callers can test it without an instance.
	 */
	public static boolean isActivated() {
		// Gestion de la présence d'un site id et subdomain, je récupère les préférences
		String xtsd = Application.getPreferences().getString(PREF_SUBDOMAIN + Application.getEventId(), null);
		String xtsite = Application.getPreferences().getString(PREF_SITEID + Application.getEventId(), null);
		return StringUtils.isNotNullOrEmpty(xtsd, xtsite) && Application.isStandalone();
	}
	
	/**
	 * Falls back to "" when the preference is missing; the send methods only reach it after
	 * isActivated has confirmed a value.
	 */
	private String getSubdomain() {
		return Application.getPreferences().getString(PREF_SUBDOMAIN + Application.getEventId(), "");
	}
	
	private String getSiteId() {
		return Application.getPreferences().getString(PREF_SITEID + Application.getEventId(), "");
	}
	
	/**
	 * After sendNow, deletes as many stored hits as getNbHitsOffline reports at that moment.
	 */
	public void sendAllOffline() {
		// On vérifie la connexion réseau avant de lancer l'envoi des stats offline
		if (checkNetwork()) {
			LogManager.logInformation("Xiti", "Envoie des stats offline");
			ATTag tag = ATTag.init(mContext, getSubdomain(), getSiteId());
			ATTag.sendNow();
			tag.deleteHitsOffline(tag.getNbHitsOffline());			
		}
	}
	
	/**
	 * True for a connected or connecting Wi-Fi network, or for any other network type whose
	 * subtype is neither GPRS nor unknown; for example EDGE passes and GPRS does not.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) Application.getGoomeoApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Gestion de la connexion wifi ou données mobiles
		boolean isConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
		boolean isWifi = false;
		boolean is2gplus = false;
		if (isConnected) {
			int subType = -1;
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				isWifi = true;
			} else {
				subType = activeNetInfo.getSubtype();
				if (subType != TelephonyManager.NETWORK_TYPE_GPRS && subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					is2gplus = true;
				}
			}

		}
		return  ((isConnected && isWifi) || (isConnected && is2gplus)); 
	}
	
	/**
	 * Maps an advert target to a label: "url" gives the authority of the parsed address, entity
	 * types parse cible as an id and load that entity's sanitized name, "menu" gives "menu", and
	 * any other type gives "".
	 */
	protected String getCible(String type, String cible) {
		String result = "";	
			
		DaoSession session = Application.getDaoSession();
		try {
			if (type.equals("url")) {
				Uri url = Uri.parse(cible);
				result = url.getAuthority();			
			} else if (type.equals("exhibitor")) {
				ExhibitorDao dao = session.getExhibitorDao();
				// A non-numeric cible throws NumberFormatException here, which the catch below
				// logs, leaving the result "".
				Exhibitor exh = dao.load(Long.parseLong(cible));
				if (exh != null) {
					result = StringUtils.removeSpecialCharsAndUnaccent(exh.getName());
				}
			} else if (type.equals("scheduler")) {
				ScheduleItemDao dao = session.getScheduleItemDao();
				ScheduleItem sch = dao.load(Long.parseLong(cible));
				if (sch != null) {
					result = StringUtils.removeSpecialCharsAndUnaccent(sch.getName());
				}
			} else if (type.equals("speaker")) {
				SpeakerDao dao = session.getSpeakerDao();
				Speaker spk = dao.load(Long.parseLong(cible));
				if (spk != null) {
					result = StringUtils.removeSpecialCharsAndUnaccent(spk.getName());
				}
			} else if (type.equals("product")) {
				ProductDao dao = session.getProductDao();
				Product pdt = dao.load(Long.parseLong(cible));
				if (pdt != null) {
					result = StringUtils.removeSpecialCharsAndUnaccent(pdt.getName());
				}
			} else if (type.equals("menu")) {
				result = type;
			} 				
		} catch (Exception e) {
			LogManager.logWarning("Xiti", e.getMessage());
		} finally {
			// Normalizes a null authority or a whitespace-only name to "" so callers never receive
			// null.
			if (result == null || result.trim().length() == 0) result = "";	
		}
		return result;
	}
	
	/**
	 * Maps a module code to its numeric level-2 string; a null or unrecognized code gives "15".
	 */
	protected String getSubDomain(String codeModule) {
		String result = "15";
		if ("scheduler".equals(codeModule)) result = "5";
		else if ("info".equals(codeModule)) result = "7";
		else if ("live".equals(codeModule)) result = "10";
		else if ("map".equals(codeModule)) result = "6";
		else if ("media".equals(codeModule)) result = "8";
		else if ("visit".equals(codeModule)) result = "2";
		else if ("exhibitor".equals(codeModule)) result = "4";
		else if ("weblink".equals(codeModule)) result = "9";
		else if ("speaker".equals(codeModule)) result = "11";
		else if ("menu".equals(codeModule)) result = "1";
		else if ("product".equals(codeModule)) result = "12";
		else if ("qrcode".equals(codeModule)) result = "13";
		else if ("networking".equals(codeModule)) result = "3";
		return result;
	}
	
}
