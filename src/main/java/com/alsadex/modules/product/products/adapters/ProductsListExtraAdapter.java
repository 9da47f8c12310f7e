/*
 * Shows the same product rows as the alphabetical adapter, but its sticky headers group products
 * by one of three extra text fields, chosen by mExtra (1, 2 or 3). The fragment can swap in a new
 * query result, and optionally a new field choice, through setNewList, which triggers a redraw.
 * Highlighted products go under a "*" header when the product module enables header highlighting.
 * getHeaderView and getHeaderId pick the text with the same rule, and the id is that text's hash,
 * so rows with equal text share one header.
 */
package com.alsadex.modules.product.products.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class ProductsListExtraAdapter extends
		AbstractFavoriteStickyListAdapter {

	private LazyList<Product> mData;
	private ModuleDesignProvider mDesign;

	private LayoutInflater mInflater;
	public ImageLoader mImageLoader;

	/**
	 * Selects the header field: 1, 2 or 3 picks extra1 to extra3. Any other value leaves headers
	 * without text and gives every non-highlighted row header id 0.
	 */
	private int mExtra;
	private boolean mIsHeadH;

	public ProductsListExtraAdapter(AbstractActionBarSliderFragment frg,
			LazyList<Product> products, ModuleDesignProvider design,
			ListView listView, int extra) {
		super(frg.getActivity(), design);

		mFragment = frg;
		mData = products;
		mDesign = design;

		mInflater = (LayoutInflater) frg.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(frg.getActivity()
				.getApplicationContext());

		mExtra = extra;
		mIsHeadH = ProductModuleProvider.getInstance().isHeaderHighlight();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Product getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Replaces the rows and the grouping field together, then notifies so both the list and its
	 * headers are rebuilt.
	 */
	public void setNewList(LazyList<Product> products, int extra) {
		mData = products;
		mExtra = extra;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the current grouping field and only swaps the rows.
	 */
	public void setNewList(LazyList<Product> products) {
		mData = products;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;

		// Rows are reused as in the alphabetical adapter: a holder is created only for freshly
		// inflated rows.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.list_item_star_title_descs_img,
					null);

			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.textView_item_name);
			holder.desc = (TextView) vi.findViewById(R.id.textView_item_desc1);

			holder.star = (FlipImageView) vi.findViewById(R.id.checkBox_star);

			holder.icon = (ImageView) vi.findViewById(R.id.imageView_item_icon);

			vi.setTag(holder);

		} else
			holder = (ViewHolder) vi.getTag();

		final Product item = mData.get(position);

		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		// Name and price are forced to a single line each time a row is bound.
		holder.name.setSingleLine();

		setFavoriteCheckbox(holder.star, item);

		if (item.getPrice() != null && item.getPrice().length() > 0) {

			holder.desc.setVisibility(View.VISIBLE);

			holder.desc.setText(item.getPrice());
			holder.desc.setTextColor(mDesign.getTextColor());
			holder.desc.setSingleLine();
		} else
			holder.desc.setVisibility(View.GONE);

		holder.icon.setTag(item.getIcon());
		mImageLoader.displayImage(item.getIcon(), holder.icon);

		if (item.getHighlighted() != null && item.getHighlighted() != 0)
			vi.setBackgroundDrawable(mDesign.getHighlightListDrawable());

		else {
			// Odd positions get the pair drawable and even ones the impair drawable, unless the
			// product's highlight value is non-zero.
			if (position % 2 == 1)
				vi.setBackgroundDrawable(mDesign.getPairListDrawable());
			else
				vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return vi;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;
		View view = null;

		if (convertView == null) {

			view = getBaseHeader();
			holder = new HeaderViewHolder();
			holder.text = (TextView) view;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeaderViewHolder) view.getTag();
		}

		Product item = getItem(position);

		String text = null;

		if (mIsHeadH && item.getHighlighted() != null
				&& item.getHighlighted() == 1)
			text = "*";
		else {
			switch (mExtra) {
			case 1:
				text = item.getExtra1();
				break;
			case 2:
				text = item.getExtra2();
				break;
			case 3:
				text = item.getExtra3();
				break;
			default:
				break;
			}
		}

		// A null text, from an unset extra field or an unmatched mExtra, shows an empty header.
		holder.text.setText(text);

		return view;
	}

	@Override
	public long getHeaderId(int position) {

		Product item = getItem(position);

		String text = null;

		if (mIsHeadH && item.getHighlighted() != null
				&& item.getHighlighted() == 1) {
			text = "*";

		} else {
			switch (mExtra) {
			case 1:
				text = item.getExtra1();
				break;
			case 2:
				text = item.getExtra2();
				break;
			case 3:
				text = item.getExtra3();
				break;
			default:
				break;
			}

		}
		// For example, with mExtra 2 and extra2 "Shoes", adjacent rows holding "Shoes" return the
		// same hash and share one header; null maps to 0.
		return text == null ? 0 : text.hashCode();
	}

	static class ViewHolder {
		public TextView name;
		public TextView desc;
		public TextView separator;
		public ImageView icon;
		public FlipImageView star;
	}

	static class HeaderViewHolder {
		TextView text;
	}

}
