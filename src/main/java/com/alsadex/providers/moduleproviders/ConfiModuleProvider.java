/*
 * Serves the "confi" module: it looks up the event's top home button for "confi" to supply a
 * title, and sends a vote through VoteRequester, mapping the JSON reply to a ResultMessage. The
 * button lookup happens once in the constructor. The instance is cached as a lazily built
 * singleton.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.greendaodatabase.HomeTopButtonDao;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.VoteRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;

public class ConfiModuleProvider extends ModuleProvider {
    
	private double mEvtId;
	private Context mContext;
	private HomeTopButton mButtonModule;
	
	protected ConfiModuleProvider() {
		mEvtId = Application.getEventId();
		mContext = Application.getGoomeoApplicationContext();
		DaoSession daoSession = Application.getDaoSession();
		HomeTopButtonDao buttonDAO = daoSession.getHomeTopButtonDao();
		// Matches on getMenuId(), so the title comes from the "confi" entry; mButtonModule is null
		// when the event has none.
		mButtonModule = buttonDAO.queryBuilder().where(HomeTopButtonDao.Properties.Evt_id.eq(mEvtId), HomeTopButtonDao.Properties.Module.eq(getMenuId())).unique();
	}

	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}

	@Override
	public String getMenuId() {
		return "confi";
	}
	
	public static final String URL = "/webview/confi/index";
	
	private static ConfiModuleProvider instance = null;

	public static ConfiModuleProvider getInstance()
	{
	    if( instanceNullOrOld(instance) )
	    {
	        synchronized (ConfiModuleProvider.class)
	        {
	            if( instanceNullOrOld(instance) )
	                instance = new ConfiModuleProvider();
			} 
	    }
	    return instance;
	}
	/**
	 * Returns an empty string, not null, when no button was found.
	 */
	public String getTitle() {
		String title;
		if (mButtonModule == null)
			title = "";
		else 
			title = mButtonModule.getTitle();
		
		return title;
	}
	/**
	 * Returns null when the requester gives no stream. Requester and mapper failures become
	 * GoomeoException with the unknown-error message and final argument 1, while network failures
	 * use the network message and 0. A GoomeoException raised inside is rethrown unchanged.
	 */
	public ResultMessage sendVote(String vote) throws GoomeoException {
		ResultMessage confi = null;
		VoteRequester requester = new VoteRequester();
		JsonMapper parser;
		InputStream json;
		try {
		    json = requester.request(Application.getEventId(), vote);
		    if(json != null) {
		    	parser = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.CONFI_VOTE);
			    confi = parser.parseResSuccessError(json);
		    }
		} catch (RequesterException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_network), e, 0);
        } catch (GoomeoException e) {
            throw e;
		} catch (MapperException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
		} 
		return confi;
	}
}
