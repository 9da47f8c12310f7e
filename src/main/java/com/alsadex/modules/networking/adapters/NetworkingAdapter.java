/*
 * Builds the rows of the networking home list and binds them to recycled row views. The
 * constructor turns each NetworkItem into a MessageElement or a NetworkElement and appends the two
 * fixed rows. readCounts then fills each row's count from NetworkingModuleProvider, and
 * refreshItemsCount repeats that read and asks the list to redraw. getView reuses one ViewHolder
 * per row view, shows a bundled drawable or a loaded icon, hides negative counts and alternates
 * backgrounds.
 */
package com.alsadex.modules.networking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.NetworkItem;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The networking home: the event's entries in their order ("msge" as MessageElement, the others
 * as NetworkElement), then my encounters and my card. Each row shows its count when it has one:
 * the stored counts of new items for the event's entries, the number of cards met for the
 * encounters. Can be built off the UI thread.
 */
public class NetworkingAdapter extends BaseAdapter {

	/**
	 * Holds the rows in display order: the items as given, then encounters, then my card;
	 * positions index this list directly.
	 */
	private List<NetworkingListElement> mElements = new ArrayList<NetworkingListElement>();
	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;
	private ImageLoader mImageLoader;

	public NetworkingAdapter(Context context, List<NetworkItem> items, ModuleDesignProvider designProvider) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDesign = designProvider;
		mImageLoader = new ImageLoader(context.getApplicationContext());

		// A null item list still yields the two fixed rows.
		if (items != null) {
			for (NetworkItem item : items) {
				if (NetworkingModuleProvider.TYPE_MESSAGE.equals(item.getType())) {
					mElements.add(new NetworkingListElement.MessageElement(item));
				} else {
					mElements.add(new NetworkingListElement.NetworkElement(item));
				}
			}
		}
		mElements.add(new NetworkingListElement.EncounterElement(context.getString(R.string.net_my_encounters)));
		mElements.add(new NetworkingListElement.MCardElement(context.getString(R.string.net_my_card)));
		// Counts are read once here, so rows have their numbers before the first draw.
		readCounts();
	}

	/**
	 * Reads the counts again (after /api/data/countntwg has been stored) and redraws.
	 */
	public void refreshItemsCount() {
		readCounts();
		notifyDataSetChanged();
	}

	private void readCounts() {
		NetworkingModuleProvider provider = NetworkingModuleProvider.getInstance();
		for (NetworkingListElement element : mElements) {
			if (element instanceof NetworkingListElement.NetworkElement) {
				// Each event entry is counted by its own type. MCardElement matches no branch and
				// keeps its -1, so its count stays hidden.
				element.setCount(provider.getItemsCount(((NetworkingListElement.NetworkElement) element).getType()));
			} else if (element instanceof NetworkingListElement.MessageElement) {
				element.setCount(provider.getItemsCount(NetworkingModuleProvider.TYPE_MESSAGE));
			} else if (element instanceof NetworkingListElement.EncounterElement) {
				// The encounter count is narrowed to int.
				element.setCount((int) provider.getEncounterCount());
			}
		}
	}

	@Override
	public int getCount() {
		return mElements.size();
	}

	@Override
	public NetworkingListElement getItem(int position) {
		return mElements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A fresh view gets its holder stored as its tag; a recycled one gives its holder back.
		if (v == null) {
			v = mInflater.inflate(R.layout.networking_list_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.imageView_networking_item_icon);
			holder.name = (TextView) v.findViewById(R.id.textView_networking_item_name);
			holder.count = (TextView) v.findViewById(R.id.textView_networking_item_count);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		NetworkingListElement element = mElements.get(position);
		holder.name.setText(element.getName());
		holder.name.setTextColor(mDesign.getTextColor());

		if (element.getIconRes() != 0) {
			// A recycled row may hold an event icon still loading or hidden.
			mImageLoader.displayImage(null, holder.icon);
			holder.icon.setImageResource(element.getIconRes());
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// Event rows load their icon from its url through the loader.
			mImageLoader.displayImage(element.getIcon(), holder.icon);
		}

		// A count of 0 is shown as "0"; only negative counts, such as the -1 default, hide the
		// field.
		if (element.getCount() >= 0) {
			holder.count.setText(String.valueOf(element.getCount()));
			holder.count.setTextColor(mDesign.getTextColor());
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		// Backgrounds alternate by position, e.g. rows 1 and 3 get the pair drawable and rows 0
		// and 2 the impair one.
		if (position % 2 == 1) {
			v.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			v.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}
		return v;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView count;
	}
}
