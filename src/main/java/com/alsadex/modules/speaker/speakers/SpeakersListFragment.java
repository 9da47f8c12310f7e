package com.alsadex.modules.speaker.speakers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.speaker.speakers.adapters.SpeakersListAlphaAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

import de.greenrobot.dao.query.LazyList;

/**
 * Sticky-header list of speakers. Tapping a row opens its detail page, and the list reloads when
 * that page returns.
 */
public class SpeakersListFragment extends ModuleFragment implements AdapterView.OnItemClickListener {

	// ********************** CONSTANTES **********************
	private static final int GET_CODE = 0;

	// ********************** ATTRIBUTES **********************
	private SpeakersListAlphaAdapter mAlphaAdapter;
	private int mCurrentSort;
	
	private StickyListHeadersListView mListView;
	private LinearLayout mEmptyView;
	
	private boolean requery = false;

	// ***************************** LIFECYCLE *******************************

	@Override
	protected void bindViews(View layout) {
		super.bindViews(layout);
		mListView = (StickyListHeadersListView) layout.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) layout.findViewById(R.id.list_empty);
	}
	
	@Override
	protected void initViews() {
		//Vue par défaut
		mEmptyView.removeAllViews();
		// Previous children are removed first, so calling initViews again does not stack a second
		// empty layout.
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mEmptyView.addView(li.inflate(R.layout.empty_module, null));
		((TextView)mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
		((TextView)mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));
		//Listeners
		mListView.setOnItemClickListener(this);
		
		super.initViews();
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_sticky_layout;
	}

	// ***************************** UTILS *******************************

	@Override
	public SpeakersListModel initModel() {
		return new SpeakersListModel();
	}

	// ***************************** LISTS *******************************

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
			
		// Je récupère la liste auprès de mon provider puis configure mes adapters.
		SpeakerModuleProvider p = ((SpeakerModuleProvider) mModel
			.getProvider());
		// Every load fetches a fresh list from the provider. The first load builds the adapter;
		// later loads swap the data into the same adapter.
		LazyList<Speaker> list = p.getSpeakers();
		
		//Si le alpha n'est pas defini, c'est le 1er chargement
		if(mAlphaAdapter == null) {
			mAlphaAdapter = new SpeakersListAlphaAdapter(this, list, (ModuleDesignProvider)mModel.getDesignProvider());
			// Sort 0 is the alphabetical order.
			mCurrentSort = 0;
		} else {
			//Sinon, update du adapter
			mAlphaAdapter.setNewData(list);
		}
			
		return null;
	}
	
	public void setRefreshing(boolean refresh) {
		//A VIRER
	}
	
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		
		//Si le requery est en cours (retour sur fragment), on ne doit pas reset le adapter
		if(!requery){
			// On a requery the adapter already on the list received the new data in place, so it
			// is not set again. requery is never cleared here, so every load after the first
			// return keeps the current adapter.
			mListView.setAdapter(mAlphaAdapter);
		}
		//Set l'empty pour que le mListView se dessine
		mListView.setEmptyView(mEmptyView);
		
	}
	
	/**
	 * LAZY-LOAD : Fonction de callback du Model après reception d'un loadTask, replace le Lazy List dans la liste et reset l'affichage suite au changement de données
	 * @param list
	 * @param type
	 */
	public void setNewList(LazyList<Speaker> list, int type) {
		// Always builds a new adapter and attaches it, so the list shows what later loads update;
		// the new type then becomes the current sort.
		mAlphaAdapter = new SpeakersListAlphaAdapter(this, list, (ModuleDesignProvider)mModel.getDesignProvider());
		mListView.setAdapter(mAlphaAdapter);
		mCurrentSort = type;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View item, int pos, long id) {
		// The clicked item is the Speaker at that position in the list's own adapter.
		Speaker e = ((Speaker)((ListAdapter)list.getAdapter()).getItem(pos));
		Intent intent = new Intent(getActivity(), SpeakerDetailsActivity.class);
		intent.putExtra(SpeakerDetailsActivity.KEY_SPEAKER_ID, e.getId());
		// The result code and data are ignored. Any return under GET_CODE triggers a reload.
		startActivityForResult(intent, GET_CODE);
	}
	
	// ***************************** UTILS *******************************

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_CODE) {
			// Skipped when the views were never bound, since the reload would touch mListView.
			if(mListView != null) {
				requery = true;
				launchLoadTask();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the list cursor on destroy, because the LazyList keeps it open.
		closeListCursor();
	}

}
