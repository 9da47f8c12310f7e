/*
 * Binds a list of plans to rows built from item_image_text, each row keeping a ViewHolder so a
 * recycled view is only re-filled, never re-inflated. getView sets the title and colour, clears
 * any left-side drawable before ImageLoader may put a thumbnail there, and picks the background by
 * position parity. getItemId returns the plan's own id, so the list reports database ids rather
 * than positions.
 */
package com.alsadex.modules.map.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

/**
 * One row per plan: its title in the module's text colour, with its thumbnail on the left when
 * it has one, and the module's alternating row backgrounds.
 */
public class MapModuleAdapter extends BaseAdapter {

	/**
	 * Computed once, when the class is first loaded, and used for both sides of the thumbnail.
	 */
	private static final int ICON_SIZE = MeasuresUtils.DpToPx(48);

	private LayoutInflater mInflater;
	private List<Plan> mData;
	private ModuleDesignProvider mDesign;
	private ImageLoader mImageLoader;

	public MapModuleAdapter(Context context, List<Plan> data, ModuleDesignProvider design) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mDesign = design;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list shows zero rows; getItem and getItemId still expect a non-null list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Plan getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData.get(position).getId();
	}

	static class ViewHolder {
		TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		// Only a fresh row is inflated and given its holder as tag; a recycled row takes its
		// holder back from that tag.
		if (vi == null) {
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.item_image_text, parent, false);
			holder.textView = (TextView) vi.findViewById(R.id.textView_item_image_text);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Plan plan = getItem(position);
		holder.textView.setText(plan.getTitle());
		holder.textView.setTextColor(mDesign.getTextColor());
		// A recycled row may still show another plan's thumbnail
		holder.textView.setCompoundDrawables(null, null, null, null);
		if (!TextUtils.isEmpty(plan.getThumb())) {
			mImageLoader.displayImage(plan.getThumb(), holder.textView, DrawableUtils.DrawablePosition.LEFT, ICON_SIZE, ICON_SIZE);
		}

		// Position 0 gets the "impair" drawable, position 1 the "pair" one, and so on alternately.
		if (position % 2 == 1) {
			vi.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return vi;
	}
}
