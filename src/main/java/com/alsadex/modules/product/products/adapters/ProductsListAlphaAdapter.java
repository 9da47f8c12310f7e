/*
 * Binds a lazily loaded list of products to rows showing name, price, favourite star and icon,
 * grouped under sticky headers keyed by the upper-cased first letter of the name. The parent
 * favourite adapter supplies the base header view and the star handling, while this class fills in
 * data, colours and row backgrounds from the design provider. When the product module enables
 * header highlighting, highlighted products go under a "*" header instead. getHeaderId and
 * getHeaderView apply the same rule, so each header label matches its group id.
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

public class ProductsListAlphaAdapter extends AbstractFavoriteStickyListAdapter {

	private LazyList<Product> mData;
	private ModuleDesignProvider mDesign;

	private LayoutInflater mInflater;
	public ImageLoader mImageLoader;

	/**
	 * Read once at construction from the product module settings, so a later change in the
	 * provider does not reach an existing adapter.
	 */
	private boolean mIsHeadH;

	public ProductsListAlphaAdapter(AbstractActionBarSliderFragment frg,
			LazyList<Product> products, ModuleDesignProvider design,
			ListView listView) {
		super(frg.getActivity(), design);

		mFragment = frg;
		mData = products;
		mDesign = design;

		mInflater = (LayoutInflater) frg.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(frg.getActivity()
				.getApplicationContext());

		mIsHeadH = ProductModuleProvider.getInstance().isHeaderHighlight();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Product getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are list positions, not database ids.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;

		// A new row is inflated and its child views cached in a holder only when no recycled row
		// is given; recycled rows reuse the holder stored as their tag.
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

		// The price line is hidden when the price is null or empty, and made visible again
		// explicitly because a recycled row may have hidden it.
		if (item.getPrice() != null && item.getPrice().length() > 0) {

			holder.desc.setVisibility(View.VISIBLE);

			holder.desc.setText(item.getPrice());
			holder.desc.setTextColor(mDesign.getTextColor());
		} else
			holder.desc.setVisibility(View.GONE);

		setFavoriteCheckbox(holder.star, item);

		holder.icon.setTag(item.getIcon());
		mImageLoader.displayImage(item.getIcon(), holder.icon);

		// Any non-zero highlight value gets the highlight background. Other rows alternate: odd
		// positions use the pair drawable and even ones the impair drawable, so position 3 gives
		// pair.
		if (item.getHighlighted() != null && item.getHighlighted() != 0)
			vi.setBackgroundDrawable(mDesign.getHighlightListDrawable());

		else {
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

		// Only a highlight value of exactly 1 gives the "*" header, so a product with value 2 has
		// the highlight background but an alphabetical header.
		if (mIsHeadH && item.getHighlighted() != null
				&& item.getHighlighted() == 1)
			holder.text.setText("*");
		else if (item.getName() != null && item.getName().length() > 0)
			holder.text.setText(item.getName().substring(0, 1).toUpperCase());

		return view;

	}

	@Override
	public long getHeaderId(int position) {

		Product item = getItem(position);

		// Rows that share a header must return equal ids. "*" hashes to 42, a name such as "apple"
		// returns the code of 'A' (65), and a null or empty name returns 0.
		if (mIsHeadH && item.getHighlighted() != null
				&& item.getHighlighted() == 1)
			return "*".hashCode();
		else if (item.getName() != null && item.getName().length() > 0)
			return item.getName().substring(0, 1).toUpperCase().charAt(0);

		return 0;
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
