/*
 * Binds a lazily loaded list of visit entities to rows that show a title, description lines, a
 * favorite star and a checkbox. Each row reads its text and checked state from the entity's first
 * visit record, and checked rows are drawn struck through. Toggling a row's checkbox goes to
 * OnCheckedChangeListener, which stores the new state and calls notifyDataSetChanged on this
 * adapter, so the row is rebound from the updated record. setNewList swaps the data on the main
 * thread.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

public class MyVisitEntityAdapter extends AbstractFavoriteListAdapter{
	
	private LazyList<? extends IVisitePojo>	mData;
	private LayoutInflater					mInflater;
	private ModuleDesignProvider			mDesign;
	private Activity						mActivity;
		
	public MyVisitEntityAdapter(Activity activity, LazyList<? extends IVisitePojo> data, ModuleDesignProvider design) {
		super(activity, design);
		mData = data;
		try{
			mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mDesign = design;
			mActivity = activity;
		}
		catch(Exception e){

		}
	}
	
	@Override
	public int			getCount()				 { return (mData == null ? 0 : mData.size());}
	@Override
	public IVisitePojo	getItem(int position)	 { return mData.get(position);}
	@Override
	public long			getItemId(int position)	 { return position;}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		// A new row view is inflated only when no recycled one is offered, and its child views are
		// cached in a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.myvisitlist_items, null);

			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.textView_myvisitlist_item_name);
			holder.descs = (LinearLayout) vi.findViewById(R.id.linearLayout_myvisitlist_item_text);
			holder.star = (FlipImageView) vi.findViewById(R.id.checkBox_star);
			holder.checkbox = (CheckBox) vi.findViewById(R.id.checkBox_myvisitlist_item_checkbox);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		try {
			final IVisitePojo	vPojo = mData.get(position);
			// An entity with no visit record throws here too and ends in the catch below.
			IVisiteMvPojo		item = (IVisiteMvPojo) vPojo.getVisit().get(0);
			// A null checked flag is read as unchecked.
			boolean				checked = item.getChecked() == null ? false : item.getChecked();

			holder.name.setText(item.getTitle());
			holder.name.setSingleLine();
			holder.name.setTextColor(mDesign.getTextColor());

			// Both branches set strike-through and alpha explicitly, because a recycled view may
			// still carry the other state from an earlier row.
			if(checked){
				holder.name.getPaint().setStrikeThruText(true);
				ViewHelper.setAlpha(holder.name, 112.0f);
			} else{
				holder.name.getPaint().setStrikeThruText(false);
				ViewHelper.setAlpha(holder.name, 255);
			}

			// Description lines are rebuilt on every bind; clearing first stops a recycled row
			// from keeping lines from earlier rows.
			holder.descs.removeAllViews();

			String[] descriptions = item.getDescriptions();
			if (descriptions != null && descriptions.length > 0) {
				for (String description : descriptions) {
					if (description != null && description.length() > 0) {
						TextView tv = (TextView) mInflater.inflate(R.layout.textview_template, null);
						tv.setText(description);
						tv.setSingleLine();
						
						if (checked){
							tv.getPaint().setStrikeThruText(true);
							ViewHelper.setAlpha(tv, 112.0f);
						} else{
							tv.getPaint().setStrikeThruText(false);
							ViewHelper.setAlpha(tv, 255);
						}

						tv.setTextColor(mDesign.getTextColor());
						holder.descs.addView(tv);
					}
				}
			}

			setFavoriteCheckbox(holder.star, vPojo);

			// The old listener is removed before setChecked; otherwise setting this row's box
			// would fire the listener of the entity bound earlier and write that state to the
			// database for that entity.
			holder.checkbox.setOnCheckedChangeListener(null);
			if (checked){
				holder.checkbox.setChecked(true);
			} else{
				holder.checkbox.setChecked(false);
			}
				

			// rearrangeItems does nothing here; the listener's own notifyDataSetChanged call on
			// this adapter is what redraws the list.
			holder.checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener(MyVisitEntityAdapter.this, vPojo) {
				
				@Override
				public void rearrangeItems() {
				}
			});

			// Rows alternate backgrounds: odd positions such as 1 use the pair drawable, even ones
			// such as 0 use the impair drawable.
			if (position % 2 == 1) {
				vi.setBackgroundDrawable(mDesign.getPairListDrawable());
			} else {
				vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
			}
		} catch (IndexOutOfBoundsException e) {
			// the list changed while this row was being bound
		}

		return vi;
	}
	
	/**
	 * Method which permits to change the data if it has changed
	 * @param list
	 */
	public void setNewList(final LazyList<? extends IVisitePojo> list) {
		// Posting to the main looper lets any thread hand over a new list, while the assignment
		// and notifyDataSetChanged run together on the UI thread.
		Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
                @Override
                public void run() {
                		mData = list;
                		notifyDataSetChanged();

                }
        });
	}
	
	static class ViewHolder {
		public TextView name;
		public LinearLayout descs;
		public FlipImageView star;
		public CheckBox checkbox;
	}
}
