/*
 * Shows the visitor's personal "my visit" summary as a list with one row per activated module,
 * each row carrying a count read from MyVisitModuleProvider. The initial load builds the adapter
 * in doInBackgroundLoadData, and postLoadData attaches it to the ListView and may add a report
 * entry to the slide menu. Later resumes, and one specific activity result, rebuild the rows on a
 * worker thread and push them into the same adapter. When the provider has a driver, a download
 * action in the action bar can show a confirmation dialog and then asks the host activity to run a
 * sync.
 */
package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alsadex.common.actions.DownloadAction;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myvisit.adapters.MyVisitAdapter;
import com.alsadex.modules.myvisit.adapters.MyVisitElement;
import com.alsadex.modules.myvisit.report.MyReportActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class MyVisitFragment extends ModuleFragment implements AdapterView.OnItemClickListener,
		DownloadAction.OnDownloadClickListener {
	
	/**
	 * Callback for the host activity, which launchDownSync reaches by casting getActivity();
	 * MyVisitModuleActivity implements it.
	 */
	public interface OnRequestSyncDownloadListener {
		public void onRequestSyncDownload();
	}
	
	/**
	 * True from attach until the first onResume, so the resume that follows the initial load does
	 * not rebuild the list a second time.
	 */
	private boolean      mFirst;
	private ListView     mListView;
	private View         mEmptyView;
	private MyVisitAdapter mAdapter;
	private OnRequestSyncDownloadListener mListener;
	
	@Override
	public void onAttach(Activity activity) {
		// Reset on every attach, so the first resume after a re-attach also skips refreshList.
		mFirst = true;
		super.onAttach(activity);
	}
	
	/**
	 * Left empty without calling super, so a configuration change triggers no handling in this
	 * fragment.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}
	
	@Override
	protected void initActionBar(DesignProvider dp) {
		// The sync button is added only when the driver is neither null nor empty; otherwise the
		// action bar has no download action.
		if(!TextUtils.isEmpty(MyVisitModuleProvider.getInstance().getDriver())) {
			// addAction returns the position of the new action, which is used to reach its view
			// and give it an accessibility description.
			int index = mActionBar.addAction(new DownloadAction(this));
			mActionBar.getAction(index).findViewById(R.id.actionbar_item)
					.setContentDescription(getString(R.string.visit_action_sync));
		}
		super.initActionBar(dp);
	}
	
	@Override
	protected void initViews() {
		// Relies on bindViews having set both views; the empty view is shown whenever the adapter
		// holds no rows, for example when no module is activated.
		mListView.setEmptyView(mEmptyView);
		super.initViews();
	}
	
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		// Both ids come from list_layout, the layout returned by getFragmentLayoutResource.
		mListView = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = v.findViewById(R.id.list_empty);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		// The order of the checks fixes the row order: exhibitors, schedule, speakers, products,
		// notes, locate. With only exhibitors and notes activated, the list has two rows,
		// exhibitors first.
		List<MyVisitElement> elementsList = new ArrayList<MyVisitElement>();
		MyVisitModuleProvider p = MyVisitModuleProvider.getInstance();
		MyVisitModuleDesignProvider dp = MyVisitModuleDesignProvider.getInstance();
		if(p.isModuleExhibitorActivated())
			elementsList.add(new MyVisitElement.ExhibitorElement(getActivity(), 
					ExhibitorModuleDesignProvider.getInstance(), p.getExhibitorCount()));
		
		if (p.isModuleSchedulerActivated()) {
			elementsList.add(new MyVisitElement.ScheduleElement(getActivity(),
					SchedulerModuleDesignProvider.getInstance(), p.getScheduleItemCount()));
		}
		
		if (p.isModuleSpeakerActivated()) {
			elementsList.add(new MyVisitElement.SpeakerElement(getActivity(), 
					SpeakerModuleDesignProvider.getInstance(), p.getSpeakerCount()));
		}
		
		if(p.isModuleProductActivated()) {
			elementsList.add(new MyVisitElement.ProductElement(getActivity(),
					ProductModuleDesignProvider.getInstance(), p.getProductCount()));
		}
		
		if(p.isMyNotesActivated()) {
			elementsList.add(new MyVisitElement.NoteElement(getActivity()));
		}
		
		// The locate row needs both the map module and at least one exhibitor with a location.
		if(p.isModuleMapActivated() && MapModuleProvider.getInstance().hasLocatedExhibitors()) {
			elementsList.add(new MyVisitElement.VisitLocateElement(getActivity(), getFragmentManager()));
		}
		
		// The adapter is kept in a field and the method returns null, because postLoadData reads
		// mAdapter rather than its result argument.
		mAdapter = new MyVisitAdapter(getActivity(), elementsList, dp);
		return null;
	}
	
	// Rebuilds the element list on a worker thread and hands it to the adapter
	private void refreshList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MyVisitElement> elementsList = new ArrayList<MyVisitElement>();
				MyVisitModuleProvider p = MyVisitModuleProvider.getInstance();
				if(p.isModuleExhibitorActivated())
					elementsList.add(new MyVisitElement.ExhibitorElement(getActivity(), 
							ExhibitorModuleDesignProvider.getInstance(), p.getExhibitorCount()));
				
				if (p.isModuleSchedulerActivated()) {
					elementsList.add(new MyVisitElement.ScheduleElement(getActivity(),
							SchedulerModuleDesignProvider.getInstance(), p.getScheduleItemCount()));
				}
				
				if (p.isModuleSpeakerActivated()) {
					elementsList.add(new MyVisitElement.SpeakerElement(getActivity(), 
							SpeakerModuleDesignProvider.getInstance(), p.getSpeakerCount()));
				}
				
				if(p.isModuleProductActivated()) {
					elementsList.add(new MyVisitElement.ProductElement(getActivity(),
							ProductModuleDesignProvider.getInstance(), p.getProductCount()));
				}
				
				if(p.isMyNotesActivated()) {
					elementsList.add(new MyVisitElement.NoteElement(getActivity()));
				}
				
				// Unlike the initial load, this also skips the locate row when the fragment is no
				// longer attached to an activity.
				if(p.isModuleMapActivated() && MapModuleProvider.getInstance().hasLocatedExhibitors() && getActivity() != null) {
					elementsList.add(new MyVisitElement.VisitLocateElement(getActivity(), 
							getFragmentManager()));
				}
				// Replaces the rows inside the existing adapter, so the ListView keeps the adapter
				// set in postLoadData.
				mAdapter.setNewList(elementsList);
			}
		}).start();
	}
	
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		// Tints the list divider with the module text colour using multiply blending.
		mListView.getDivider().setColorFilter(((ModuleDesignProvider) 
				mModel.getDesignProvider()).getTextColor(), PorterDuff.Mode.MULTIPLY);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The report entry is added only when the provider has a report; tapping it opens
		// MyReportActivity.
		if(((MyVisitModuleProvider) mModel.getProvider()).hasRepport()) {
			mMenuSlide.addSeparator(getString(R.string.menu_section_action));
			mMenuSlide.addElement(mMenuHandler, Integer.valueOf(R.drawable.ic_menu_send), 
					getString(R.string.menu_action_send_report), 
					new SlideElement.SlideElementAction() {
						@Override
						public void onClickElement(View v) {
							Intent i = new Intent(getActivity(), MyReportActivity.class);
							startActivity(i);
						}
			});
		}
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	public MyVisitModuleModel initModel() {
		return new MyVisitModuleModel();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows the initial load, so only later resumes refresh
		if(mFirst) {
			mFirst = false;
		} else {
			refreshList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The clicked position maps directly to an adapter row, and each element type handles its
		// own click.
		MyVisitElement item = mAdapter.getItem(position);
		item.performClick();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 combined with result code 2 refreshes the rows; every result is
		// still passed on to super.
		if(requestCode == 0 && resultCode == 2) {
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void statsAction() {
		super.statsAction();
		StatsModuleProvider.getInstance().save("MVST");
		XitiManager.getInstance(getActivity()).sendPage("2", "Accueil_Myvisit");
	}
	
	@Override
	public void onDownloadClick() {
		// While asking is enabled, the user must confirm first. OK dismisses the dialog, turns off
		// future prompts if the checkbox is ticked, then syncs. Cancel only dismisses.
		if(MyVisitModuleProvider.getInstance().shouldAskDownload()) {
			CustomDialog d = CustomDialog.newInstance(getString(R.string.global_warning), 
					R.layout.dialog_visit_connect_ask_down);
			d.setPositiveButton(getString(R.string.global_ok), new CustomDialog.OnClickListener() {
				@Override
				public void onClick(Dialog d) {
					d.dismiss();
					// The checkbox is looked up in the dialog's own layout; the null check lets OK
					// still sync if the layout has no such box.
					CheckBox cb = (CheckBox) d.findViewById(R.id.checkedtextview_dialog_checkbox);
					if(cb != null && cb.isChecked()) {
						MyVisitModuleProvider.getInstance().setShouldAskDownload(false);
					}
					launchDownSync();
				}
			});
			d.setNegativeButton(getString(R.string.global_cancel), new CustomDialog.OnClickListener() {
				@Override
				public void onClick(Dialog d) {
					d.dismiss();
				}
			});
			d.show(getFragmentManager(), "");
		} else {
			launchDownSync();
		}
	}
	
	/**
	 * The host activity must implement OnRequestSyncDownloadListener for this cast to succeed.
	 */
	private void launchDownSync() {
		((OnRequestSyncDownloadListener)getActivity()).onRequestSyncDownload();
	}

}
