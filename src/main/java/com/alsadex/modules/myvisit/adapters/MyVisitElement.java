/*
 * Models the entries of the my-visit screen: each holds a name, description, icon and optional
 * count, and its subclass decides in performClick what tapping it opens. The notes and module
 * entries start an activity for result with request code 0, and the four module entries all open
 * MyVisitListActivity, differing only in the key_type extra. The locate entry asks
 * MyVisitModuleProvider for a list of maps. It then shows a toast, opens the single map directly,
 * or lets the user pick one from a dialog.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.myvisit.lists.MyVisitListActivity;
import com.alsadex.modules.myvisit.notes.MyVisitNotesActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.util.List;

/**
 * Holds the display data for one entry; the icon comes either as a Drawable or as a URL, and each
 * constructor fills one and sets the other to null.
 */
public abstract class MyVisitElement {
	private String mName;
	private String mDescription;
	private Drawable	mIcon;
	private String mIconUrl;
	/**
	 * Count for the entry; the constructors without a count store -1 here.
	 */
	private int mCount;
	
	// CONSTRUCTORS WITH COUNT
	
	public MyVisitElement(String name, String description, int count,
			String iconUrl) {
		super();
		mName = name;
		mDescription = description;
		mIconUrl = iconUrl;
		mIcon = null;
		mCount = count;
	}

	public MyVisitElement(String name, String description, int count,
			Drawable icon) {
		super();
		mName = name;
		mDescription = description;
		mIcon = icon;
		mIconUrl = null;
		mCount = count;
	}

	// CONSTRUCTORS WITHOUT COUNT
	
	public MyVisitElement(String name, String description,
			String iconUrl) {
		super();
		mName = name;
		mDescription = description;
		mIconUrl = iconUrl;
		mIcon = null;
		mCount = -1;
	}

	public MyVisitElement(String name, String description, Drawable icon) {
		super();
		mName = name;
		mDescription = description;
		mIcon = icon;
		mIconUrl = null;
		mCount = -1;
	}

	// GETTER SETTER //
	
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public void setCount(int count) {
		mCount = count;
	}
	
	// FUNCTIONS //
	public abstract void performClick();
	
	// MODULES MY VISIT utilities functions :
	
	// NOTES
	public static class NoteElement extends MyVisitElement {
		private Activity mActivity;
		
		public NoteElement(Activity activity) {
			// Label and icon come from the application's resources, so the notes entry needs only
			// the activity that launches the notes screen.
			super(Application.getGoomeoString(R.string.visit_notes), Application.getGoomeoString(R.string.visit_desc_notes), Application.getRessources().getDrawable(R.drawable.ic_list_notes));
			mActivity = activity;
		}
		
		@Override
		public void performClick() {
			Intent intent = new Intent(mActivity, MyVisitNotesActivity.class);
			// Started for result with request code 0, so the hosting activity's onActivityResult
			// receives code 0 when this screen returns.
			mActivity.startActivityForResult(intent, 0);
		}
	}
	
	// LOCATIONS
	public static class VisitLocateElement extends MyVisitElement {
		private FragmentManager mFragmentManager;
		private Context mContext;
		
		public VisitLocateElement(Context context, FragmentManager fragmentManager) {
			super(context.getString(R.string.visit_locate), context.getString(R.string.visit_desc_locate), context.getResources().getDrawable(R.drawable.ic_visit_locate_holo_dark));
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		@Override
		public void performClick() {
			// Declared final so the dialog listener below can index into the same list.
			final List<Plan> maplocsExh = MyVisitModuleProvider.getInstance().getMapWithFavoritesExhibsLocates();

			// Null and empty are treated alike: there is nothing to open, so only a toast is
			// shown.
			if (maplocsExh == null || maplocsExh.size() <= 0) {
				Toast.makeText(mContext, R.string.visit_locate_empty, Toast.LENGTH_SHORT).show();
			} else {
				// With exactly one map there is nothing to choose, so the viewer opens straight on
				// it.
				if (maplocsExh.size() == 1) {
					Plan map = maplocsExh.get(0);
					Intent i = new Intent(mContext, MapViewerActivity.class);
					i.putExtra("map_key", map.getId());
					// The viewer gets the map id under map_key and, under mv_exh_ids, the favorite
					// exhibitor ids MapModuleProvider returns for that map; the dialog branch
					// builds the same two extras.
					i.putExtra("mv_exh_ids", MapModuleProvider.getInstance().getFavoriteExhibsIdByMap(map.getId()));
					mContext.startActivity(i);
				} else {

						CustomDialog dialog = CustomDialog.newInstance(3, null, 0, 0, null);
						// ChooseMapAdapter is built on maplocsExh, and the click handler treats
						// which as an index into that same list, so tapping the second row opens
						// maplocsExh.get(1).
						dialog.setAdapterAndListener(new ChooseMapAdapter(mContext, maplocsExh), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(mContext, MapViewerActivity.class);
								i.putExtra("map_key", maplocsExh.get(which).getId());
								i.putExtra("mv_exh_ids", MapModuleProvider.getInstance().getFavoriteExhibsIdByMap(maplocsExh.get(which).getId()));
								mContext.startActivity(i);
							}

						});
						// The dialog is shown through the FragmentManager given at construction,
						// under the tag choosemapdialog.
						dialog.show(mFragmentManager, "choosemapdialog");
					}
				}

		}
	}
	
	// EXHIBS
	public static class ExhibitorElement extends MyVisitElement {
		private Activity mActivity;
		
		public ExhibitorElement(Activity activity, ExhibitorModuleDesignProvider module, int count) {
			// Title and icon come from the module's design provider, the description string is the
			// same for all four module entries, and count is stored as given.
			super(module.getModuleTitle(), Application.getGoomeoString(R.string.visit_desc_modules), count, module.getButtonIcon());
			mActivity = activity;
		}
		
		@Override
		public void performClick() {
			Intent intent = new Intent(mActivity, MyVisitListActivity.class); 
			// The four module entries differ only in this key_type value: exhibitors 0, speakers
			// 1, products 2, schedule 3.
			intent.putExtra("key_type", 0);
			mActivity.startActivityForResult(intent, 0);
		}
	}
	
	// SPEAKERS
	public static class SpeakerElement extends MyVisitElement {
		private Activity mActivity;
		
		public SpeakerElement(Activity activity, SpeakerModuleDesignProvider module, int count) {
			super(module.getModuleTitle(), Application.getGoomeoString(R.string.visit_desc_modules), count, module.getButtonIcon());
			mActivity = activity;
		}
		
		@Override
		public void performClick() {
			Intent intent = new Intent(mActivity, MyVisitListActivity.class);
			intent.putExtra("key_type", 1);
			mActivity.startActivityForResult(intent, 0);
		}
	}

	// SCHEDULE
	public static class ScheduleElement extends MyVisitElement {
		private Activity mActivity;
		
		public ScheduleElement(Activity activity, SchedulerModuleDesignProvider module, int count) {
			super(module.getModuleTitle(), Application.getGoomeoString(R.string.visit_desc_modules), count, module.getButtonIcon());
			mActivity = activity;
		}
		
		@Override
		public void performClick() {
			Intent intent = new Intent(mActivity, MyVisitListActivity.class);
			intent.putExtra("key_type", 3);
			mActivity.startActivityForResult(intent, 0);
		}
	}
	
	// PRODUCTS
	public static class ProductElement extends MyVisitElement {
		private Activity mActivity;
		
		public ProductElement(Activity activity, ProductModuleDesignProvider module, int count) {
			super(module.getModuleTitle(), Application.getGoomeoString(R.string.visit_desc_modules), count, module.getButtonIcon());
			mActivity = activity;
		}
		
		@Override
		public void performClick() {
			Intent intent = new Intent(mActivity, MyVisitListActivity.class);
			intent.putExtra("key_type", 2);
			mActivity.startActivityForResult(intent, 0);
		}
	}
}
