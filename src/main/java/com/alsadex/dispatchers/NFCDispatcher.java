/*
 * Handles an NFC tag given as either URI text or vCard text. A URI carries an event id as its
 * first path segment and a module and data as query parameters; a vCard is stored as a new
 * encounter. Both paths check the event state first. If the tag needs another event, or no event
 * is selected outside standalone mode, the providers are reset and the splash screen is started.
 * If the event's data is not initialized yet, the splash screen is started too; both launches
 * carry the raw data and type as extras. Otherwise the target opens at once through a module or
 * encounter dispatcher.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.EncounterDispatcher;
import com.alsadex.dispatchers.modules.ExhibitorModuleDispatcher;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.dispatchers.modules.ProductModuleDispatcher;
import com.alsadex.dispatchers.modules.SchedulerModuleDispatcher;
import com.alsadex.dispatchers.modules.SpeakerModuleDispatcher;
import com.alsadex.entities.ConfiVote;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.EncounterDao;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.utils.LogManager;

import java.io.IOException;

import net.sourceforge.cardme.engine.VCardEngine;
import net.sourceforge.cardme.vcard.VCard;
import net.sourceforge.cardme.vcard.exceptions.VCardParseException;

public class NFCDispatcher{

	private Context mContext;
	/**
	 * mType and mData are overwritten by each dispatch call and read by the private methods when
	 * they build splash intents.
	 */
	private TypeDispatch mType;
	private String mData;

    public NFCDispatcher(Context c) {
        mContext = c;
    }
    
    /**
     * Passed back to the splash screen as the "key_nfc_type" extra, which enums allow because they
     * are Serializable.
     */
    public enum TypeDispatch{
    	TYPE_URI,
    	TYPE_VCARD,
    	TYPE_MECARD;
    }

    public boolean dispatch(String data,TypeDispatch type){
    	mData = data;
    	mType = type;
        if (type == TypeDispatch.TYPE_URI) {
            Uri uri = Uri.parse(data);
            if (uri != null) {
                try {
                    // Any exception from uriAction is logged and turns into false, for example a
                    // URI with no path segment or a non-numeric event id or gedata.
                    return uriAction(uri);
                } catch (Exception e) {
                    LogManager.log(Log.WARN, getClass().getName(), "Error while dispatching NFC " + e.toString(), e);
                }
            }
        } else {
            if (type == TypeDispatch.TYPE_VCARD) {
                return actionVCard(data);
            }else{
            	// A MECARD payload is not handled: the stored data is cleared and false is
            	// returned.
            	mData = null;
            }
        }
        return false;
    }
    
    private boolean actionVCard(String vCard) {
        boolean ret = false;
        VCard card = null;
        // A vCard parse failure only prints the stack trace; card stays null, so nothing is
        // started and false is returned.
        if (vCard != null) {
	        try {
	            VCardEngine vCardEngine = new VCardEngine();
	            card = vCardEngine.parse(vCard);
	        } catch (IOException | VCardParseException e) {
	            e.printStackTrace();
	        }
        }
        if(card != null){
            // Outside standalone mode an event id of 0 means no event is selected, so providers
            // are reset and the splash screen gets the card to handle after loading.
            if(!Application.isStandalone() && Application.getEventId() == 0){
                Application.resetAllProviders();
                
                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.putExtra("key_nfc_data", mData);
                intent.putExtra("key_nfc_type", mType);
                intent.putExtra("key_nfc", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
    			mContext.startActivity(intent);
    			ret = true;
            }else if(InitProvider.getInstance().isInitialized(Application.getEventId())){
            	ret = parseAndDispatch(card);
            }else{
                // The current event is kept here, so the providers are not reset and CLEAR_TOP is
                // not set; the intent is shaped like a launcher start.
                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
            	intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("key_nfc_data", mData);
                intent.putExtra("key_nfc_type", mType);
                intent.putExtra("key_nfc", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	mContext.startActivity(intent);
    			ret = true;
            }
        }
        
        return ret;
    }

	private boolean uriAction(Uri uri) throws Exception{
		boolean ret = false;

    	String module = uri.getQueryParameter("gemodule");
		String data = uri.getQueryParameter("gedata");
		// Example: a path "/42" with "?gemodule=speaker&gedata=7" gives evtId 42, module "speaker"
		// and data "7".
		long evtId = Long.parseLong(uri.getPathSegments().get(0));
		
		// Outside standalone mode, a tag for another event switches to it: the providers are reset
		// and the splash screen receives the tag's event id as "key_event".
		if (!Application.isStandalone() && evtId != Application.getEventId()) {
			Application.resetAllProviders();

			Intent intent = new Intent(mContext, SplashActivity.class);
			intent.putExtra("key_event", evtId);
			intent.putExtra("key_nfc_data", mData);
			intent.putExtra("key_nfc_type", mType);
			intent.putExtra("key_nfc", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
			ret = true;
		} else if (InitProvider.getInstance().isInitialized(Application.getEventId())) {
			// gedata must be a numeric id for these modules ("mapId|x|y" for map). An unknown module
			// leaves ret false.
			if ("exhibitor".equals(module)) {
				ExhibitorModuleDispatcher dispatcher = new ExhibitorModuleDispatcher(mContext);
				ret = dispatcher.setNFC(true).dispatch(Long.parseLong(data));
			} else if ("product".equals(module)) {
		    	ProductModuleDispatcher dispatcher = new ProductModuleDispatcher(mContext);
				ret = dispatcher.setNFC(true).dispatch(Long.parseLong(data));
			} else if ("speaker".equals(module)) {
		    	SpeakerModuleDispatcher dispatcher = new SpeakerModuleDispatcher(mContext);
				ret = dispatcher.setNFC(true).dispatch(Long.parseLong(data));
			} else if ("scheduler".equals(module)) {
				SchedulerModuleDispatcher dispatcher = new SchedulerModuleDispatcher(mContext);
				ret = dispatcher.setNFC(true).dispatch(Long.parseLong(data));
			} else if ("map".equals(module)) {
				MapModuleDispatcher dispatcher = new MapModuleDispatcher(mContext);
				ret = dispatcher.setNFC(true).dispatch(data);
			} else if ("confi".equals(module)) {
		        ConfiVote confiVote = null;
		        try {
		            // The ConfiVote constructor throws IllegalArgumentException for data it cannot
		            // read, which leaves confiVote null and ret false.
		            confiVote = new ConfiVote(data);
		        } catch (IllegalArgumentException e) {
		        	// not a vote
		        }
		        // Only a vote opens anything: home receives it under action and extra "key_vote",
		        // and the flags bring an existing home instance forward instead of stacking a new
		        // one.
		        if (confiVote !=null && "vote".equals(confiVote.getType())) {
		        	ret = true;
		            Intent intent = new Intent(mContext, HomeActivity.class);
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            intent.setAction("key_vote");
		            intent.putExtra("key_vote", confiVote);
		            mContext.startActivity(intent);
		        } else {
		        	ret = false;
		        }
			}
		} else {
			// The event matches but is not loaded yet, so the splash screen gets the tag's event
			// id, data and type.
			Intent intent = new Intent(mContext, SplashActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("key_event", evtId);
			intent.putExtra("key_nfc_data", mData);
			intent.putExtra("key_nfc_type", mType);
			intent.putExtra("key_nfc", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
			ret = true;
		}
	    return ret;
	}
	
    private boolean parseAndDispatch(VCard card){
		// The encounter is inserted before dispatch so that getId() returns the key the database
		// assigned during insert.
		Encounter encounter = new Encounter(card);
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		dao.insert(encounter);
		EncounterDispatcher disp = new EncounterDispatcher(mContext);
		return disp.setNFC(true).dispatch(encounter.getId());
	}
}
