package com.alsadex.modules.speaker.speakers;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

import de.greenrobot.dao.query.LazyList;

/**
 * Model of the speaker list. It runs the load task, refuses overlapping loads, and pushes loading
 * state and new lists to the observing fragments.
 */
public class SpeakersListModel extends ModuleModel {

	// ********************** ATTRIBUTES **********************
	private int mCurrentType;
	private Long mCateg;
	/**
	 * True from a task's onPreExecute until its onPostExecute. During that time every load method
	 * refuses to start another task.
	 */
	private boolean mIsRetrieving = false;

	//*********************** REFRESH **************************

	/**
	 * Met à jour l'état de chargement et le transmet aux fragments observateurs
	 */
	public void setRetrieving(boolean refreshing){
		mIsRetrieving = refreshing;
		// Every observer must be a SpeakersListFragment, or the cast throws ClassCastException.
		for (GoomeoObserver obs : getObservers()) {
			((SpeakersListFragment) obs).setRefreshing(refreshing);
		}
	}
	
	// ********************* PROVIDER METHODES **********************

	@Override
	public SpeakerModuleProvider initProvider() {
		return SpeakerModuleProvider.getInstance();
	}

	@Override
	public SpeakerModuleProvider getProvider() {
		// Returns the singleton rather than the stored field. The design provider getter does the
		// same.
		return SpeakerModuleProvider.getInstance();
	}
	
	@Override
	public SpeakerModuleDesignProvider initDesignProvider() {
		return SpeakerModuleDesignProvider.getInstance();
	}
	
	@Override
	public SpeakerModuleDesignProvider getDesignProvider() {
		return SpeakerModuleDesignProvider.getInstance();
	}
	
	// *********************** LAZY LOAD **************************
	
	/**
	 * Lance la tache async d'alpha. Gère les status du Model
	 * @param categ
	 */
	public void loadAlpha(long categ){
		// While a load runs, the call is dropped and an already-refreshing message is set instead.
		if(!mIsRetrieving){
			// Type 0 is the alphabetical load.
			LoadSpeakerTask task = new LoadSpeakerTask(categ, 0);
			task.goomeoExecute();
		} else {
			setInfoMessage(Application.getGoomeoString(R.string.err_already_refreshing));
		}
	}
	
	/**
	 * Lance la tache async d'extra alpha. Gère les status du Model
	 * @param categ
	 */
	public void loadExtra(long categ, int type){
		if(!mIsRetrieving){
			LoadSpeakerTask task = new LoadSpeakerTask(categ, type);
			task.goomeoExecute();
		} else {
			setInfoMessage(Application.getGoomeoString(R.string.err_already_refreshing));
		}
	}
	
	/**
	 * Lance le refresh de la liste.
	 */
	public void refreshExhibitorsList(){
		//On vérifie quand même que l'on refresh pas 2 fois
		if(!mIsRetrieving){
			// Reuses the category and type of the last completed load.
			LoadSpeakerTask task = new LoadSpeakerTask(mCateg, mCurrentType);
			task.goomeoExecute();
		} else {
			setInfoMessage(Application.getGoomeoString(R.string.err_already_refreshing));
		}
	}
	
	/**
	 * Lance le set dans le fragment
	 * @param list
	 * @param type
	 */
	private void setNewList(LazyList<Speaker> list, int type) {
		for (GoomeoObserver obs : getObservers()) {
			((SpeakersListFragment) obs).setNewList(list, type);
		}
	}
	
	/**
	 * Chargement async des speakers, avec retour du nouveau LazyList du provider.
	 */
	class LoadSpeakerTask extends GoomeoAsyncTask<Void, Void, LazyList<Speaker>>{
		
		private long mCat;
		private int mType;
		
		public LoadSpeakerTask(long cat, int type){
			mCat = cat;
			mType = type;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setRetrieving(true);
		}
		
		/**
		 * The query ignores the category and type. Every load returns the full speaker list from
		 * the provider.
		 */
		@Override
		protected LazyList<Speaker> doInBackground(Void... params) {
			//A ENLEVER CAT
			return ((SpeakerModuleProvider)mProvider).getSpeakers();
		}
		
		@Override
		protected void onPostExecute(LazyList<Speaker> result) {
			super.onPostExecute(result);
			// Category and type are committed only once the task completes. The flag is cleared
			// before observers receive the list.
			mCurrentType = mType;
			mCateg = mCat;
			setRetrieving(false);

			// Runs after setRetrieving(false), so a fragment reacting to the new list can start
			// another load.
			setNewList(result, mType);
		}
	}

}
