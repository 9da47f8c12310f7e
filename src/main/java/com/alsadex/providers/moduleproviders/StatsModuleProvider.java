/*
 * Records usage statistics as Stat rows through a single StatDao obtained when the provider is
 * built. Every method is synchronized on the instance, so writes and reads through the shared DAO
 * never overlap. Simple events are appended as code/value rows. Advert displays are instead kept
 * as one running counter row per advert and module.
 */
package com.alsadex.providers.moduleproviders;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Stat;
import com.alsadex.greendaodatabase.StatDao;
import com.alsadex.utils.LogManager;

import java.util.List;

public class StatsModuleProvider extends ModuleProvider{

	/**
	 * Cached provider; resetSingleton clears it so the next getInstance call builds a new one.
	 */
	private static StatsModuleProvider instance = null;
	
	public static StatsModuleProvider getInstance(){
		if (instanceNullOrOld(instance)) {
			synchronized (StatsModuleProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new StatsModuleProvider();
				}
			}
		}

		return instance;
	}
	
	/**
	 * Obtained once from the current DaoSession in the constructor and then reused by every
	 * method.
	 */
	private StatDao mDao;
	
	protected StatsModuleProvider() {		
		DaoSession session = Application.getDaoSession();
		mDao = session.getStatDao();
	}

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }


    @Override
    public String getMenuId() {
        // Stats have no menu entry, so no menu id is given.
        return null;
    }

	/**
	 * Inserts a new row every time, so repeated calls with the same code add rows rather than
	 * update one. Failures are logged at INFO level and not thrown.
	 */
	public synchronized void save(long evtid, String code, String value){
		try {
			Stat stat = new Stat();
			stat.setEvt_id(evtid);
			stat.setCode(code);
			stat.setValue(value);
			
			mDao.insert(stat);
			
			LogManager.logInformation("Sauvegarde Stats "+code+" value : "+value);
			
		} catch (Exception e) {
			LogManager.log(Log.INFO, this.getClass().getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Same as the three-argument save, but the event id comes from Application.getEventId().
	 */
	public synchronized void save(String code, String value){
		try {
			Stat stat = new Stat();
			stat.setEvt_id(Application.getEventId());
			stat.setCode(code);
			stat.setValue(value);
			
			mDao.insert(stat);
			
			LogManager.logInformation("Sauvegarde Stats "+code+" value : "+value);
			
		} catch (Exception e) {
			LogManager.log(Log.INFO, this.getClass().getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Stores only a code, with no value set, for the current event.
	 */
	public synchronized void save(String code){
		try {
			Stat stat = new Stat();
			stat.setEvt_id(Application.getEventId());
			stat.setCode(code);
			
			mDao.insert(stat);
			
			LogManager.logInformation("Sauvegarde Stats "+code);
			
		} catch (Exception e) {
			LogManager.log(Log.INFO, this.getClass().getName(), e.getMessage(), e);
		}
	}
	
	public synchronized List<Stat> getStats(long evtId){
		return mDao.queryBuilder()
					.where(StatDao.Properties.Evt_id.eq(evtId))
					.list();		
	}

	public synchronized void remove(Stat stat){
		mDao.delete(stat);
	}
	
	public synchronized void saveShowAdv(long evtId, Advert adv, String module){
		// Finds the existing counter for this advert and module. Its value has the form
		// "<advertId>__<module>__<count>", and the trailing % matches any count.
		Stat stat = mDao.queryBuilder()
							.where( StatDao.Properties.Evt_id.eq(evtId),
									StatDao.Properties.Code.like("ADVERTCOUNT"),
									StatDao.Properties.Value.like(adv.getId()+"__"+module+"__%"))
							.unique();
		if(stat == null){
			stat = new Stat();
			stat.setEvt_id(evtId);
			stat.setCode("ADVERTCOUNT");
			stat.setValue(adv.getId()+"__"+module+"__1");
		}else{
			// Splitting on "__" puts the count at index 2: "12__home__3" gives 3, which becomes 4
			// and is stored as "12__home__4".
			int nb = Integer.valueOf(stat.getValue().split("__")[2]);
			nb++;
			stat.setValue(adv.getId()+"__"+module+"__"+nb);
		}

		// insertOrReplace updates the found row, or inserts the new counter starting at 1.
		mDao.insertOrReplace(stat);
	}

	public static void resetSingleton() {
		instance = null;
	}
}
