/*
 * Feeds a sticky-header list of speakers from a lazily loaded greenDAO list, grouping rows under
 * the upper-cased first letter of each name. When the speaker module enables header highlighting,
 * highlighted speakers are grouped under a separate "*" header instead. getHeaderId and
 * getHeaderView apply the same highlight test, so a row's group id and its header text agree.
 * getView fills each recycled row with name, company, function, icon and favorite star, and picks
 * a background from the highlight flag and row parity. setNewData swaps the backing list on the
 * main thread and refreshes the list.
 */
package com.alsadex.modules.speaker.speakers.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class SpeakersListAlphaAdapter extends AbstractFavoriteStickyListAdapter {
	private LazyList<Speaker> mData;
	private ModuleDesignProvider mDesign;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Read once in the constructor from the speaker module provider; a later change in that
	 * setting has no effect on an existing adapter.
	 */
	private boolean mIsHeadH = false;

	public SpeakersListAlphaAdapter(AbstractActionBarSliderFragment fragment, LazyList<Speaker> data, ModuleDesignProvider design) {
		super(fragment.getActivity(), design);
		mData = data;
		mDesign = design;
		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(fragment.getActivity().getApplicationContext());
		mIsHeadH = SpeakerModuleProvider.getInstance().isHeaderHighlight();
		mFragment = fragment;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// Header views are recycled like rows: the holder lives in the view's tag, so the view is
		// cast to TextView only when it is first created.
		if (convertView == null) {
			convertView = getBaseHeader();
			holder = new HeaderViewHolder();
			holder.text = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		Speaker item = getItem(position);
		
		// Highlighted means the value is exactly 1 here, as in getHeaderId; otherwise a name like
		// "alice" produces the header "A".
		if (mIsHeadH && item.getHighlighted() != null && item.getHighlighted() == 1) {
			holder.text.setText("*");
		} else if (item.getName() != null && item.getName().length() > 0){
			holder.text.setText(item.getName().substring(0,1).toUpperCase());
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Speaker item = getItem(position);
		// Highlighted speakers all share id 42, the character code of the "*" shown by
		// getHeaderView, so they form one group.
		if (mIsHeadH && item.getHighlighted() != null && item.getHighlighted() == 1) {
			return 42;
		} else {
			if (item.getName() != null && item.getName().length() != 0) {
				// The id is the character code of the upper-cased initial, e.g. "bob" gives 'B',
				// which is 66; a missing or empty name falls back to id 0.
				return item.getName().substring(0,1).toUpperCase().charAt(0);
			} else {
				return 0;
			}			
		}
	}
	
	@Override
	public int getCount() {
		// A null backing list reports an empty adapter.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Speaker getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a speaker across setNewData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.list_item_star_title_descs_img, null);
			holder = new ViewHolder();
			holder.name =  (TextView)convertView.findViewById(R.id.textView_item_name);
			holder.desc1 = (TextView)convertView.findViewById(R.id.textView_item_desc1);
            holder.desc2 = (TextView)convertView.findViewById(R.id.textView_item_desc2);
			holder.star = (FlipImageView)convertView.findViewById(R.id.checkBox_star);
			holder.icon = (ImageView)convertView.findViewById(R.id.imageView_item_icon);
			convertView.setTag(holder);	
		} else {
			holder=(ViewHolder)convertView.getTag();
		}

		Speaker item = mData.get(position);

		// The favorite star's state for this speaker is set by the base class.
		setFavoriteCheckbox(holder.star, item);
		
		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		holder.name.setSingleLine();
        // Company and function lines are hidden with GONE when empty so the row collapses. They
        // must be set back to VISIBLE because a recycled row may have hidden them for a previous
        // speaker.
        if (item.getCompany() != null && item.getCompany().length() > 0) {
            holder.desc1.setVisibility(View.VISIBLE);
            holder.desc1.setText(item.getCompany());
            holder.desc1.setTextColor(mDesign.getTextColor());
        } else {
            holder.desc1.setVisibility(View.GONE);
        }
        if (item.getFunction() != null && item.getFunction().length() > 0) {
            holder.desc2.setVisibility(View.VISIBLE);
            holder.desc2.setText(item.getFunction());
            holder.desc2.setTextColor(mDesign.getTextColor());
        } else {
            holder.desc2.setVisibility(View.GONE);
        }
		
		// Load image		
		holder.icon.setTag(item.getIcon());
		// The icon URL is stored as the view's tag before the load is requested.
		mImageLoader.displayImage(item.getIcon(), holder.icon);
		
		// Any non-zero highlight value gets the highlight background, which is wider than the
		// header rule that needs exactly 1. Other rows alternate: odd positions get the pair
		// drawable, even positions get the impair drawable.
		if (item.getHighlighted() != null && item.getHighlighted() != 0) {
			convertView.setBackgroundDrawable(mDesign.getHighlightListDrawable());
		} else if(position % 2 == 1) {
			convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}
		
		return convertView;
	}

	public void setNewData(final LazyList<Speaker> list) {
		// Posting to the main looper lets callers on a background thread hand over new data. The
		// swap and notifyDataSetChanged then run together on the UI thread, so the list never
		// reads the new list before it is told to refresh.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				mData = list;
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Caches a row's child views in its tag so findViewById runs only when the row is inflated.
	 */
	static class ViewHolder {
		public TextView name;
        public TextView desc1;
        public TextView desc2;
		public FlipImageView star;
		public ImageView icon;
        public TextView separator;
	}

	static class HeaderViewHolder {
		TextView text;
	}
}
