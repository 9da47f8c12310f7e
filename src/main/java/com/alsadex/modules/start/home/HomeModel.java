/*
 * Model behind HomeFragment that returns home buttons, bar buttons and badge data from
 * HomeProvider and refreshes adverts in the background. updateAdverts starts an UpdateAdvertsTask
 * unless one is already running. The task asks AdvertProvider to update, then asks HomeProvider
 * whether adverts exist, and on true calls showAdverts on every registered observer. Observers are
 * cast to HomeFragment, so any other observer type would fail the cast. The mIsUpdating flag is
 * only stored and returned here.
 */
package com.alsadex.modules.start.home;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.alsadex.entities.UpdateMessage;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.AbstractActionBarModel;
import com.alsadex.providers.AdvertProvider;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;

import java.util.List;

public class HomeModel extends AbstractActionBarModel
{
	private UpdateAdvertsTask mUpdateAdvertTask;
	private boolean mIsUpdating = false;
	
	public boolean getIsUpdating()
	{
		return mIsUpdating;
	}
	
	public void SetIsUpdating(boolean isUpdating)
	{
		mIsUpdating = isUpdating;
	}
	
	@Override
	public BasicProvider initProvider() 
	{
		// The returned instance is discarded; only the call is made.
		InitProvider.getInstance();
		
		return HomeProvider.getInstance();
	}

	@Override
	public HomeDesignProvider initDesignProvider() 
	{
		return HomeDesignProvider.getInstance();
	}

	@Override
	public HomeDesignProvider getDesignProvider() 
	{
		// Each call fetches the design provider again and reloads its data.
		mDesignProvider = initDesignProvider();
		mDesignProvider.reloadDatas();
		
		return (HomeDesignProvider) mDesignProvider;
	}

	@Override
	public HomeProvider getProvider() 
	{
		return HomeProvider.getInstance();	
	}
	
	
	public List<HomeButton> getHomeButtons() 
	{
		// These use the mProvider field cast to HomeProvider, whereas getProvider fetches the
		// singleton directly.
		return ((HomeProvider)mProvider).getHomeButtons();
	}
	
	public List<HomeTopButton> getHomeBarButtons() 
	{
		return ((HomeProvider)mProvider).getHomeBarButtons();
	}
	
	public boolean hasBadge() 
	{
		return ((HomeProvider)mProvider).hasBadge();
	}
	
	public Object getBadge()
	{
		return ((HomeProvider)mProvider).getBadge();
	}
	
	/**
	 * This forwards an update message and event id to every observer, each cast to HomeFragment.
	 */
	protected void notifyUpdate(UpdateMessage msg, long evtId)
	{
		for (GoomeoObserver obs : getObservers()) 
		{
			((HomeFragment) obs).notifyUpdate(msg, evtId);
		}
	}
	
	public void checkUpdateAvailableInStore(FragmentActivity activity)
	{
	}
	
	private void showAdverts()
	{
		for (GoomeoObserver obs : getObservers()) 
		{
			((HomeFragment) obs).showAdverts();
		}
	}
	
	public void updateAdverts()
	{
		// Only a task in the RUNNING state blocks a new start. A pending or finished task is
		// replaced by a fresh one.
		if(mUpdateAdvertTask == null || mUpdateAdvertTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			mUpdateAdvertTask = new UpdateAdvertsTask();
			mUpdateAdvertTask.goomeoExecute();
		}
	}
	
	class UpdateAdvertsTask extends GoomeoAsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params) 
		{
			// A failed update is ignored, so the existence check below still runs. A failed check
			// counts as no adverts.
			try 
			{
				AdvertProvider.getInstance().updateAdverts();
			} 
			catch (Exception e) {}
			
			boolean hasAdverts;
			
			try 
			{
				hasAdverts = HomeProvider.getInstance().hasAdverts();
			} 
			catch (Exception e) 
			{
				hasAdverts = false;
			}
			
			return hasAdverts;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// Adverts are shown only on an explicit true result. This runs on the main thread
			// after the background work completes.
			if (result != null && result)
			{
				showAdverts();
			}
		}
	}
}
