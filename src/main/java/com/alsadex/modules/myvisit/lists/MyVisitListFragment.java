/*
 * Shows the user's saved visit entries of one kind (exhibitors, speakers, products or schedule
 * items), picked by the type int in the host activity's intent. bindViews and initViews set up the
 * list and its empty-state help view. doInBackgroundLoadData fetches the entries from
 * MyVisitModuleProvider and adds map entries to the slide menu on the UI thread. postLoadData then
 * wraps the result in an adapter. Tapping a row opens that entity's details screen for a result. A
 * result code of 2, or any resume after the first, reloads the list on a worker thread and swaps
 * it into the adapter.
 */
package com.alsadex.modules.myvisit.lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.myvisit.adapters.MyVisitEntityAdapter;
import com.alsadex.modules.product.ProductsModuleActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.SchedulerModuleActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.SpeakersModuleActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class MyVisitListFragment extends ModuleFragment implements AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private LinearLayout mEmptyView;
	private MyVisitEntityAdapter mAdapter;
	
	/**
	 * Holds one of the MyVisitListActivity TYPE_ constants, or -1 when the intent has no type.
	 * Every switch below keys on it, and with -1 none of them adds an add-items entry or records a
	 * stats event.
	 */
	private int mCurrentType;
	
	/**
	 * This is true until the first onResume, and each onAttach resets it. The first resume
	 * therefore skips a refresh, because the regular data load already fetches the same list.
	 */
	private boolean mFirstLaunch;
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		
		mCurrentType = activity.getIntent().getIntExtra(MyVisitListActivity.KEY_TYPE, -1);
		
		mFirstLaunch = true;
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		
		mListView = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout)v.findViewById(R.id.list_empty);
	}

	@Override
	protected void initViews() {
		// The container is cleared first, so calling initViews again does not stack a second copy
		// of the help layout.
		mEmptyView.removeAllViews();			
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEmptyView.addView(inflater.inflate(R.layout.empty_module_help, null));

		((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_fav_title));
		((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_fav_summary));			
		
		// The ListView shows this container instead of rows whenever the adapter reports no items,
		// so an empty favourites list shows the help title and summary.
		mListView.setEmptyView(mEmptyView);
		
		super.initViews();
	}
	
	@Override
	protected void initSlideElements() {		
		// The base menu entries come first, and the single add-items entry chosen below is
		// appended after them.
		super.initSlideElements();			
		
        // Ajout d'elements de menu
	    switch (mCurrentType) {
		    // Each case adds one entry, using the matching module's button icon, that opens the
		    // full module list for the same kind of entity.
		    case MyVisitListActivity.TYPE_EXHIBITOR:
		    	mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, ExhibitorModuleDesignProvider.getInstance().getButtonIcon(), Application.getGoomeoString(R.string.menu_action_add_items),
		    			new SlideElement.SlideElementAction() {
		    		
		    		@Override
					public void onClickElement(View v) {		
		    			Intent intent = new Intent(MyVisitListFragment.this.getActivity(), ExhibitorsModuleActivity.class);
		    			MyVisitListFragment.this.getActivity().startActivity(intent);
					}	    			
		    	}));
		    	break;
		    case MyVisitListActivity.TYPE_SPEAKER:
		    	mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, SpeakerModuleDesignProvider.getInstance().getButtonIcon(), Application.getGoomeoString(R.string.menu_action_add_items),
		    			new SlideElement.SlideElementAction() {
		        	
					@Override
						public void onClickElement(View v) {		
	    						Intent intent = new Intent(MyVisitListFragment.this.getActivity(), SpeakersModuleActivity.class);
		    					MyVisitListFragment.this.getActivity().startActivity(intent);
						}	    			
		    	}));	    	
		    	break;
		    case MyVisitListActivity.TYPE_PRODUCT:
		    	mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, ProductModuleDesignProvider.getInstance().getButtonIcon(), Application.getGoomeoString(R.string.menu_action_add_items),
		    			new SlideElement.SlideElementAction() {
		        	
					@Override
						public void onClickElement(View v) {		
		    					Intent intent = new Intent(MyVisitListFragment.this.getActivity(), ProductsModuleActivity.class);
		    					MyVisitListFragment.this.getActivity().startActivity(intent);
						}	    			
		    	}));
		    	break;
		    case MyVisitListActivity.TYPE_SCHEDULE:
		    	mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, SchedulerModuleDesignProvider.getInstance().getButtonIcon(), Application.getGoomeoString(R.string.menu_action_add_items),
		    			new SlideElement.SlideElementAction() {
		        	
					@Override
						public void onClickElement(View v) {		
		    					Intent intent = new Intent(MyVisitListFragment.this.getActivity(), SchedulerModuleActivity.class);
		    					MyVisitListFragment.this.getActivity().startActivity(intent);
						}	    			
		    	}));
		    	break;	
	    }
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		LazyList<? extends IVisitePojo> list = null;
		// Each branch picks the provider query for the current type. The resulting greenDAO
		// LazyList is passed to initLocations and then returned as the load result.
		switch (mCurrentType) {
			case MyVisitListActivity.TYPE_EXHIBITOR:
				list = MyVisitModuleProvider.getInstance().getExhibitorsList();
				break;
			case MyVisitListActivity.TYPE_SPEAKER:
				list = MyVisitModuleProvider.getInstance().getSpeakersList();
				break;
			case MyVisitListActivity.TYPE_PRODUCT:
				list = MyVisitModuleProvider.getInstance().getProductsList();
				break;
			case MyVisitListActivity.TYPE_SCHEDULE:
				list = MyVisitModuleProvider.getInstance().getScheduleItemsList();
				break;
		}		

		// TODO a cacher si pas de map ou designer ...
		initLocations(list);

		return list;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void postLoadData(Object result) {		
		// Modification de la couleur de sÃ©parateurs
		mListView.getDivider().setColorFilter(((ModuleDesignProvider)mModel.getDesignProvider()).getTextColor(), PorterDuff.Mode.MULTIPLY);
		// The result arrives as Object, so it is cast back to a raw LazyList for the adapter. The
		// line above tints the divider with the module text colour using MULTIPLY.
		mAdapter = new MyVisitEntityAdapter(getActivity(), (LazyList)result, MyVisitModuleDesignProvider.getInstance());
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
			
		super.postLoadData(result);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new MyVisitListModel();
	}

	/**
	 * Each row wraps a visit list, and only its first element is used; its getEntId value is the
	 * entity id. That id goes under a type-specific extra key to the matching details activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// On va maintenant seulement contenir une seule entite
	    final IVisiteMvPojo item = (IVisiteMvPojo) mAdapter.getItem(position).getVisit().get(0);
		
		// Traitements
		Intent intent = null;
		switch (mCurrentType) {
		case MyVisitListActivity.TYPE_EXHIBITOR:
			intent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
			intent.putExtra("key_exhibitor_id", item.getEntId());
			break;
		case MyVisitListActivity.TYPE_SPEAKER:
			intent = new Intent(getActivity(), SpeakerDetailsActivity.class);
			intent.putExtra("key_speaker_id", item.getEntId());
			break;			
		case MyVisitListActivity.TYPE_PRODUCT:
			intent = new Intent(getActivity(), ProductDetailsActivity.class);
			intent.putExtra("key_product_id", item.getEntId());
			break;
		case MyVisitListActivity.TYPE_SCHEDULE:
			intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
			intent.putExtra("key_schedule_id", item.getEntId());
			break;
		}
		// Request code 1 is the value onActivityResult checks to recognise a reply from one of
		// these details screens.
		startActivityForResult(intent, 1);

	}
	
	/**
	 * Reloads the list for the current type on a new thread, then posts the result to the ListView
	 * so the adapter is touched only on the UI thread. Unlike doInBackgroundLoadData, it does not
	 * call initLocations, so repeated refreshes do not append the map entries to the slide menu
	 * again.
	 */
	private void refreshList() {
		new Thread(new Runnable() {			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void run() {
				LazyList<? extends IVisitePojo> list = null;
				switch (mCurrentType) {
					case MyVisitListActivity.TYPE_EXHIBITOR:
						list = MyVisitModuleProvider.getInstance().getExhibitorsList();
						break;
					case MyVisitListActivity.TYPE_SPEAKER:
						list = MyVisitModuleProvider.getInstance().getSpeakersList();
						break;
					case MyVisitListActivity.TYPE_PRODUCT:
						list = MyVisitModuleProvider.getInstance().getProductsList();
						break;
					case MyVisitListActivity.TYPE_SCHEDULE:
						list = MyVisitModuleProvider.getInstance().getScheduleItemsList();
						break;
				}

				final LazyList<? extends IVisitePojo> newList = list;
				mListView.post(new Runnable() {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void run() {
						// mAdapter is null when postLoadData has not built an adapter yet. In that
						// case one is created here, without the click listener or divider tint
						// that postLoadData sets.
						if (mAdapter != null) {
							mAdapter.setNewList(newList);
						} else {
							mAdapter = new MyVisitEntityAdapter(getActivity(), (LazyList)newList, MyVisitModuleDesignProvider.getInstance());
							mListView.setAdapter(mAdapter);
						}
					}
				});
			}
		}).start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Code 1 matches the request sent from onItemClick. A result of 2 triggers a reload, and
		// the same code 2 is set as the host activity's result so it is passed on to that
		// activity's caller. Any other reply goes to the base class.
		if (requestCode == 1) {
			if (resultCode == 2) {
				refreshList();
				getActivity().setResult(2);
				return;
			}			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void statsAction() {
		super.statsAction();

		StatsModuleProvider statsProvider = StatsModuleProvider.getInstance();
		XitiManager xitiManager = XitiManager.getInstance(getActivity());
		
		// Each type records its own event code with StatsModuleProvider. It also sends a
		// XitiManager page with the same fixed first argument and a per-type page name. A type of
		// -1 records nothing beyond the base call.
		switch (mCurrentType) {
			case MyVisitListActivity.TYPE_EXHIBITOR:
				statsProvider.save("MEVST");
				xitiManager.sendPage("2", "Exposants");
				break;
			case MyVisitListActivity.TYPE_SPEAKER:
				statsProvider.save("MSPKVST");
				xitiManager.sendPage("2", "Speaker");
				break;
			case MyVisitListActivity.TYPE_SCHEDULE:
				statsProvider.save("MSVST");
				xitiManager.sendPage("2", "Agenda");
				break;
			case MyVisitListActivity.TYPE_PRODUCT:
				statsProvider.save("MPVST");
				xitiManager.sendPage("2", "Produit");
				break;
		}
	}

	/**
	 * Collects the ids of the loaded items, then asks the provider for plans that locate
	 * favourites, but only for exhibitors and schedule items. Each plan becomes a slide-menu entry
	 * under a location separator, and that entry opens the map viewer with the plan id and the
	 * full id array. Speakers and products get no map entries.
	 */
	private void initLocations(LazyList<? extends IVisitePojo> list) {			
		
		// The array is sized to the list, so it holds one id per item in list order. For example,
		// three favourites fill ids[0], ids[1] and ids[2], and all three are sent for every plan.
		final long[] ids = new long[list.size()];
		int i = 0;
		for (IVisitePojo pojo : list) {
			ids[i] = pojo.getId();
			i++;
		}

		switch (mCurrentType) {
			case MyVisitListActivity.TYPE_EXHIBITOR:
				// This cast holds because MyVisitListModel returns MyVisitModuleProvider from
				// getProvider.
				final List<Plan> maplocsExh = ((MyVisitModuleProvider)mModel.getProvider()).getMapWithFavoritesExhibsLocates();
				
				// Entries are added only when at least one plan exists and the fragment still has
				// an activity. getActivity() returns null once the fragment is detached, which can
				// happen while the background load is running.
				if (maplocsExh != null && maplocsExh.size() > 0 && getActivity() != null) {
					
					// initLocations runs during the background load, so the menu changes are
					// pushed onto the UI thread.
					getActivity().runOnUiThread(new Runnable() {
					
						@Override
						public void run() {
							mMenuSlide.addSeparator(getString(R.string.global_location));
							
							for (final Plan map : maplocsExh) {
								mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_map, map.getTitle(), new SlideElement.SlideElementAction() {
									@Override
									public void onClickElement(View v) {						
										Intent i = new Intent(getActivity(), MapViewerActivity.class);
										// Exhibitor ids go under mv_exh_ids; the schedule branch
										// sends its ids under mv_sch_ids instead.
										i.putExtra("map_key", map.getId());
										i.putExtra("mv_exh_ids", ids);
										startActivity(i);							
									}
								});
							}						
						}
					});
				}				
				
				break;
			case MyVisitListActivity.TYPE_SCHEDULE:
				// Same flow as the exhibitor branch, using the schedule plan query and the
				// mv_sch_ids key.
				final List<Plan> maplocsSch = ((MyVisitModuleProvider)mModel.getProvider()).getMapWithFavoritesSchedulsLocates();
				
				if (maplocsSch != null && maplocsSch.size() > 0 && getActivity() != null) {
					
					getActivity().runOnUiThread(new Runnable() {
					
						@Override
						public void run() {
							mMenuSlide.addSeparator(getString(R.string.global_location));
							
							for (final Plan map : maplocsSch) {
								mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_map, map.getTitle(), new SlideElement.SlideElementAction() {
									@Override
									public void onClickElement(View v) {		
										Intent i = new Intent(getActivity(), MapViewerActivity.class);
										i.putExtra("map_key", map.getId());
										i.putExtra("mv_sch_ids", ids);
										startActivity(i);							
									}
								});
							}						
						}
					});
				}
				
				break;
		}
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows the initial data load, so only later resumes reload the list.
		// One example is coming back from an add-items module screen.
		if (!mFirstLaunch) {
			refreshList();
		}
		mFirstLaunch = false;
	}
	
}
