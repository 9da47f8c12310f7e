/*
 * Binds exhibitors from a lazily loaded query result to rows of a sticky-header list, grouped by
 * first letter of the name, by country or by hall according to the SortType fixed at construction.
 * getHeaderView and getHeaderId compute the same key for each row, so rows with equal keys share
 * one header. When header highlighting is enabled, highlighted exhibitors are grouped under "*".
 * getView fills in the name, infos, icon and favourite star, and picks a background from the
 * highlight state and then the row parity.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapters;

import android.content.Context;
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

public class ExhibitorsListSortAdapter extends AbstractFavoriteStickyListAdapter {

	/**
	 * Chosen by the fragment from its sort key; it decides which exhibitor field becomes the
	 * header key.
	 */
	public enum SortType {SORT_ALPHA, SORT_HALL, SORT_COUNTRY }
	
	private LazyList<Exhibitor> mData;
	private ModuleDesignProvider mDesign;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	
	/**
	 * Taken from the provider once per adapter; a change there applies only to adapters built
	 * afterwards.
	 */
	private boolean mIsHeadH;
	private SortType mSortType;
	
	public ExhibitorsListSortAdapter(AbstractActionBarSliderFragment fragment, LazyList<Exhibitor> data, ModuleDesignProvider design, SortType sortType) {
		super(fragment.getActivity(), design);
		mData = data;
		mDesign = design;
		mFragment = fragment;
		mSortType = sortType;
		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(fragment.getActivity().getApplicationContext());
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
		// Row ids are plain positions, so they do not stay stable across reloads.
		return position;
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
		
		// Recycled rows keep the old visibility, so both branches set it; a missing or empty infos
		// value hides the line.
		if (item.getInfos() != null && item.getInfos().length() > 0){
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(item.getInfos());
			holder.desc.setTextColor(mDesign.getTextColor());
		} else {
			holder.desc.setVisibility(View.GONE);
		}
		
		mImageLoader.displayImage(item.getIcon(), holder.icon);
		// Redraws the icon view after the image load has been requested for the reused row.
		holder.icon.invalidate();
		
		setFavoriteCheckbox(holder.star, item);
		
		// Any non-zero highlight gets the highlight drawable; other rows alternate, with odd
		// positions getting the pair drawable and even positions the impair one.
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
		// Defaults to a single space, so rows missing the relevant field share one blank header,
		// and getHeaderId uses the same default.
		String headerText = " ";
		Exhibitor exhibitor = getItem(position);
		// Header grouping requires a highlight of exactly 1, although the row background treats
		// any non-zero value as highlighted.
		if (mIsHeadH && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1){
			headerText = "*";
		} else {
			if (mSortType == SortType.SORT_ALPHA) {
				if (exhibitor.getName() != null && exhibitor.getName().length() > 0) {
					// The first character is uppercased, so "acme" and "Apex" both fall under "A".
					headerText = exhibitor.getName().substring(0, 1).toUpperCase();
				}
			} else if (mSortType == SortType.SORT_COUNTRY) {
				if (exhibitor.getCountry() != null) {
					// Trimmed and uppercased so that " France" and "FRANCE" land under the same
					// header.
					headerText = exhibitor.getCountry().trim().toUpperCase();
				}
			} else if (mSortType == SortType.SORT_HALL) {
				if (exhibitor.getHall() != null) {
					headerText = exhibitor.getHall().trim().toUpperCase();
				}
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
	 * Must mirror getHeaderView's key logic, or grouping and header labels drift apart.
	 */
	@Override
	public long getHeaderId(int position) {
		Exhibitor item = getItem(position);
		String itemName = " ";
		if (mIsHeadH && item.getHighlighted() != null && item.getHighlighted() == 1){
			itemName = "*";
		} else {
			if (mSortType == SortType.SORT_ALPHA) {
				if (item.getName() != null && item.getName().length() > 0) {
					itemName = item.getName().substring(0, 1).toUpperCase();
				}
			} else if (mSortType == SortType.SORT_COUNTRY) {
				if (item.getCountry() != null) {
					itemName = item.getCountry().trim().toUpperCase();
				}
			} else if (mSortType == SortType.SORT_HALL) {
				if (item.getHall() != null) {
					itemName = item.getHall().trim().toUpperCase();
				}
			}
		}
		// The key is never null here because of the " " default, and equal keys give equal ids,
		// which merges consecutive rows into one section.
		return itemName.hashCode();
	}
}
