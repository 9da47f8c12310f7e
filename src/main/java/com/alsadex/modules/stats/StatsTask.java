/*
 * Background thread that uploads an event's stored stats. It first saves the four favourite-list
 * values from MyVisitModuleProvider so they join this batch, then serializes every stored Stat for
 * the event into one string and posts it through StatsRequester. Each Stat is deleted only after
 * the request returns without an exception, so failed sends leave the records in place.
 */
package com.alsadex.modules.stats;

import android.database.sqlite.SQLiteException;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Stat;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.requesters.StatsRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class StatsTask extends Thread {
	
	/**
	 * Event id fixed at construction; every read, save and request in run uses it.
	 */
	private long mEventId;
	
	public StatsTask(long evtId) {
		super();
		mEventId = evtId;
	}
	
	
	@Override
	public void run() {
		
		// One timestamp, converted to seconds, is used as the date of every record, so the server
		// sees the send time rather than when each stat was recorded.
		Timestamp date = new Timestamp(Calendar.getInstance().getTime().getTime());
		LogManager.logInformation("Stats", "Enregistrement en stats des entities en favoris");
		
     	  MyVisitModuleProvider mvProvider = MyVisitModuleProvider.getInstance();
     	  StatsModuleProvider provider = StatsModuleProvider.getInstance();
     	  // These saves must precede getStats below, otherwise the favourite values would only go
     	  // out with the next run.
     	  provider.save(mEventId, StatsManager.MYVEXH, mvProvider.getStatsMvExhibs(mEventId));
     	  provider.save(mEventId, StatsManager.MYVSPK, mvProvider.getStatsMvSpeakers(mEventId));
     	  provider.save(mEventId, StatsManager.MYVPDT, mvProvider.getStatsMvProducts(mEventId));
     	  provider.save(mEventId, StatsManager.MYVSCH, mvProvider.getStatsMvScheduls(mEventId));
        
		LogManager.logInformation("Stats", "Envoie des stats");
   	
			// Each record becomes "code:X,date:S[,data:V];", for example
			// "code:TIME,date:<seconds>,data:90;"; with no stored stats the string stays empty.
			List<Stat> stats = provider.getStats(mEventId);
			String statsValues = "";
			for (Stat stat : stats) {
				statsValues += "code:" + stat.getCode() + ",date:" + Long.toString(date.getTime() / 1000);
				
				// On ne place la "data" que si on a une valeur
				  if (stat.getValue() != null && stat.getValue().length() > 0) {
					  statsValues +=	",data:" + stat.getValue();
				  }
				  
				  statsValues += ";";
			}

      try {
    	  // The request is made only when no thread holds the database lock; otherwise nothing is
    	  // sent or removed and the stats wait for a later run.
    	  if (!Application.getDaoMaster().getDatabase().isDbLockedByOtherThreads() && !Application.getDaoMaster().getDatabase().isDbLockedByCurrentThread()) {
    		  StatsRequester requester = new StatsRequester();
    	      requester.request(mEventId, statsValues);	
    	      
    	      // Removal happens after a successful request, so an exception from request skips it
    	      // and the records are kept.
    	      for (Stat stat : stats) {
    	    	  provider.remove(stat);
    	      }
    	  }
      } catch (RequesterException re) {
          // Failures are only logged; this thread makes no retry.
          LogManager.logError("stats", re.getMessage(), re);
      } catch (NetworkException e) {
        LogManager.logError("stats", e.getMessage(), e);
      } catch (SQLiteException e) {
        LogManager.logError("stats", e.getMessage(), e);
      }
	}
	
}
