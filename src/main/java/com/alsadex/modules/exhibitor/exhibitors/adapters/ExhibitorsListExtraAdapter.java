/*
 * Binds exhibitors from a lazily loaded query result to rows of a sticky-header list, grouped by
 * the value of one of three extra fields selected by mExtra. getHeaderView and getHeaderId derive
 * the same key for each row, so rows sharing a key share one header. When header highlighting is
 * enabled in the provider, highlighted exhibitors are grouped under "*". getView fills in the
 * name, infos, favourite star and icon, and picks a background by highlight state and then row
 * parity. setNewList and setNewData replace the backing list, and setNewData posts that change to
 * the main thread.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class ExhibitorsListExtraAdapter extends AbstractFavoriteStickyListAdapter {

	/**
	 * May be null, in which case getCount reports 0; getItem and getView assume a non-null list.
	 */
	private LazyList<Exhibitor> mData;
	private ModuleDesignProvider mDesign;
	private LayoutInflater mInflater;
	public ImageLoader mImageLoader;
	private int mExtra;
	/**
	 * Read once at construction, so a later change in the provider takes effect only when a new
	 * adapter is built.
	 */
	private boolean mIsHeadH;
		
	public ExhibitorsListExtraAdapter(AbstractActionBarSliderFragment fragment, LazyList<Exhibitor> data, 
			ModuleDesignProvider design, int extra) {
		super(fragment.getActivity(), design);
		mData = data;
		mDesign = design;
		mFragment = fragment;
		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(fragment.getActivity().getApplicationContext());
		mExtra = extra;
		mIsHeadH = ExhibitorModuleProvider.getInstance().isHeaderHighlight();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Exhibitor getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; the fragment gets the real database id through getItem
		// instead.
		return position;
	}

	/**
	 * These overloads notify immediately, so call them on the main thread; setNewData is the
	 * variant that posts the change.
	 */
	public void setNewList(LazyList<Exhibitor> data, int extra){
		mData = data;
		mExtra = extra;
		this.notifyDataSetChanged();
	}

	public void setNewList(LazyList<Exhibitor> data){
		mData = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.list_item_star_title_descs_img, null);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.textView_item_name);
			holder.desc = (TextView) v.findViewById(R.id.textView_item_desc1);
			holder.star = (FlipImageView) v.findViewById(R.id.checkBox_star);
			holder.icon = (ImageView) v.findViewById(R.id.imageView_item_icon);
			v.setTag(holder);
		} else {
		  holder = (ViewHolder) v.getTag();
		}
		final Exhibitor item = mData.get(position);
		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		holder.name.setSingleLine();
		
		// Because rows are recycled, both branches must set visibility; null or empty infos hide
		// the description line.
		if (item.getInfos() != null && item.getInfos().length() > 0){
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(item.getInfos());
			holder.desc.setSingleLine();
			holder.desc.setTextColor(mDesign.getTextColor());
		} else {
			holder.desc.setVisibility(View.GONE);
		}

		setFavoriteCheckbox(holder.star, item);
		
		
		holder.icon.setTag(item.getIcon());
		mImageLoader.displayImage(item.getIcon(), holder.icon);
		
		// Any non-null, non-zero highlight gets the highlight background. Other rows alternate, so
		// position 3 gets the pair drawable and position 4 the impair one.
		if (item.getHighlighted() != null && item.getHighlighted() != 0){
			v.setBackgroundDrawable(mDesign.getHighlightListDrawable());
		} else {
			if (position % 2 == 1) {
				v.setBackgroundDrawable(mDesign.getPairListDrawable());
			} else {
				v.setBackgroundDrawable(mDesign.getImpairListDrawable());
			}
		}
		
		return v;
	}

	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = getBaseHeader();

			holder = new HeaderViewHolder();
			holder.text = (TextView) view;
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}
		// Stays null for an mExtra outside 1 to 3, which leaves the header label blank.
		String headerText = null;
		Exhibitor exhibitor = getItem(position);
		// Only a highlight value of exactly 1 moves the exhibitor under "*", while the row
		// background accepts any non-zero value.
		if (mIsHeadH && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1){
			headerText = "*";
		} else {
			switch (mExtra) {
			case 1:
				headerText = exhibitor.getExtra1();
				break;
			case 2:
				headerText = exhibitor.getExtra2();
				break;
			case 3:
				headerText = exhibitor.getExtra3();
				break;
			default:
				break;
			}
		}
		
		holder.text.setText(headerText);
		
		return view;
	}
	
	static class HeaderViewHolder {
		TextView text;
	}
	
	static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView desc;
        public FlipImageView star;
        public TextView separator;
    }
	
	
	/**
	 * Must build the same key as getHeaderView, otherwise header text and grouping disagree.
	 */
	@Override
	public long getHeaderId(int position) {
		Exhibitor item = getItem(position);
		String itemName = null;
		if (mIsHeadH && item.getHighlighted() != null && item.getHighlighted() == 1){
			itemName = "*";
		} else {
			switch (mExtra) {
			case 1:
				itemName = item.getExtra1();
				break;
			case 2:
				itemName = item.getExtra2();
				break;
			case 3:
				itemName = item.getExtra3();
				break;
			default:
				break;
			}
		}
		// A null key maps to id 0, and equal key strings give equal ids, so consecutive rows with
		// equal keys share one header.
		return itemName == null ? 0 : itemName.hashCode();
	}

	public void setNewData(LazyList<Exhibitor> list) {
		// The main-looper handler lets this be called from a background thread; the list keeps
		// showing the old data until the posted swap runs.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				mData = list;
				notifyDataSetChanged();
			}
		});
	}
}
