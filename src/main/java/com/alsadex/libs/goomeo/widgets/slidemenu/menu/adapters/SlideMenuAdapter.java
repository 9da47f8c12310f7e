/*
 * Adapter that binds a list of slide-menu elements to list rows using three layouts: plain fields
 * with an icon on the left of the label, custom fields with a separate image view and an optional
 * description, and separator headers. getView picks the layout from the element's type, reuses
 * convertView through a ViewHolder tag, loads string images through ImageLoader and turns
 * resource, bitmap or drawable images into a Drawable locally. Row separators depend on the
 * following row, and the selection indicator depends on mPositionSelected, which
 * setSelectedElement sets.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.menu.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement.TYPE;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.DrawableUtils.DrawablePosition;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;

public class SlideMenuAdapter extends BaseAdapter {

    /**
     * Icon edge of 30 dp, converted to pixels once, when the class loads.
     */
    private static final int ICON_SIZE = MeasuresUtils.DpToPx(30);

    private ArrayList<SlideElement> mData;
    protected Context mContext;
    /**
     * Static, so every adapter shares one inflater, and each new adapter's constructor replaces
     * it.
     */
    protected static LayoutInflater inflater = null;
    protected ImageLoader imageLoader;
    protected int mPositionSelected;

    /**
     * View-type codes returned by getItemViewType and compared in getView.
     */
    private int HEADER = -1;
    private int FIELD = 1;
    private int CUSTOM_FIELD = 2;

    public SlideMenuAdapter(Context mContext, ArrayList<SlideElement> data) {
        super();
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(mContext.getApplicationContext(), Application.getEventId());
        imageLoader.setStuId(R.drawable.img_empty);
        mData = data;
        // -1 means no row is selected, so no indicator is shown until setSelectedElement finds an
        // element.
        mPositionSelected = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SlideElement getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TYPE getItemType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemViewType(int position) {
        TYPE type = getItemType(position);
        // Maps FIELD to 1, CUSTOM_FIELD to 2, and any other type, which is SEPARATOR, to -1.
        return type == TYPE.FIELD ? FIELD : type == TYPE.CUSTOM_FIELD ? CUSTOM_FIELD : HEADER;
    }

    /**
     * Remove all data from the list
     */
    public void clear() {
        // Empties the list shared with the caller and does not notify, unlike add, so the rows
        // change only on the next refresh.
        mData.clear();
    }

    public ArrayList<SlideElement> getItems() {
        // Returns the live list, so any change to it changes the adapter's data directly.
        return mData;
    }

    /**
     * Add a slide element
     * 
     * @param slideElement
     */
    public void add(SlideElement slideElement) {
        mData.add(slideElement);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView label;
        public ImageView imageview;
        public View separator;
        public View selectedIndicator;
        public TextView description;
    }

    public void recycle() {
        if (mData != null) {
            for (SlideElement e : mData) {
                // Separators hold no image, so only field rows release their bitmaps.
                if (e.getType() == TYPE.FIELD || e.getType() == TYPE.CUSTOM_FIELD) {
                    e.recycle();
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts, one for each of the view-type codes.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder = null;

        int type = getItemViewType(position);
        SlideElement element = getItem(position);

        if (type == FIELD) {

            // A null convertView means a new row: inflate it once and cache the child views in the
            // tag so later binds skip findViewById.
            if (vi == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.widget_slide_menu_item, null);
                holder.label = (TextView) vi.findViewById(R.id.labelSlide);
                holder.separator = (View) vi.findViewById(R.id.view_slidemenu_separator);
                holder.selectedIndicator = (View) vi.findViewById(R.id.view_slidemenu_indicator);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            holder.label.setText(element.getLabel());
            Object img = element.getImage();
            // Clears the icon so a reused row does not keep the previous element's drawable.
            if (img == null) {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (img instanceof String) {
                // Remote images load asynchronously into the label's left drawable at ICON_SIZE on
                // each side.
                imageLoader.displayImage((String) img, holder.label, DrawablePosition.LEFT, ICON_SIZE, ICON_SIZE);
            }
            else {
                Drawable drawable = null;
                if (img instanceof Integer) {
                    drawable = mContext.getResources().getDrawable((Integer) img);
                }
                else if (img instanceof Bitmap) {
                    drawable = new BitmapDrawable(mContext.getResources(), (Bitmap) img);
                }
                else if (img instanceof Drawable) {
                    drawable = (Drawable) img;
                }
                DrawableUtils.scaleDrawable(drawable, ICON_SIZE, ICON_SIZE);
                // setCompoundDrawables draws with the drawable's current bounds, so the drawable
                // is scaled first.
                holder.label.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (type == CUSTOM_FIELD) {

            if (vi == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.widget_slide_menu_item_custom, null);
                holder.label = (TextView) vi.findViewById(R.id.labelSlide);
                holder.imageview = (ImageView) vi.findViewById(R.id.imageview_menu_custom_item);
                holder.separator = (View) vi.findViewById(R.id.view_slidemenu_separator);
                holder.selectedIndicator = (View) vi.findViewById(R.id.view_slidemenu_indicator);
                holder.description = (TextView) vi.findViewById(R.id.textview_menu_custom_item_description);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            holder.label.setText(element.getLabel());
            // isEmpty also covers null, so rows without a description collapse that text view.
            if (TextUtils.isEmpty(element.getDescription())) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(element.getDescription());
            }
            Object img = element.getImage();
            // For custom rows, the URL image goes into the dedicated ImageView instead of the
            // label.
            if (img instanceof String) {
                imageLoader.displayImage((String) img, holder.imageview);
            }
            else {
                Drawable drawable = null;
                if (img instanceof Integer) {
                    drawable = mContext.getResources().getDrawable((Integer) img);
                }
                else if (img instanceof Bitmap) {
                    drawable = new BitmapDrawable(mContext.getResources(), (Bitmap) img);
                }
                else if (img instanceof Drawable) {
                    drawable = (Drawable) img;
                }
                DrawableUtils.scaleDrawable(drawable, ICON_SIZE, ICON_SIZE);
                holder.imageview.setImageDrawable(drawable);
            }

        } else if (type == HEADER) {

            // A recycled view may come from a field layout, so the separator layout is inflated
            // again when the label view is missing.
            if (vi == null || vi.findViewById(R.id.separatorSlide) == null) {
                vi = inflater.inflate(R.layout.widget_slide_menu_separator, null);
            }
            ((TextView) vi.findViewById(R.id.separatorSlide)).setText(element.getLabel());
        }

        // holder is set only in the two field branches, so this block is limited to them.
        if (type == FIELD || type == CUSTOM_FIELD) {
            // A divider shows below a field only when another field follows or the row is last;
            // for example, in [Header, A, B, Header, C], A and C show one and B hides it.
            if (position + 1 < getCount()) {
                if (getItem(position + 1).getType() == TYPE.FIELD || getItem(position + 1).getType() == TYPE.CUSTOM_FIELD) {
                    holder.separator.setVisibility(View.VISIBLE);
                } else {
                    holder.separator.setVisibility(View.GONE);
                }
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }

            // Visibility is changed only when it differs, which resets reused rows without
            // redundant calls.
            if (position == mPositionSelected) {
                if (holder.selectedIndicator.getVisibility() != View.VISIBLE) {
                    holder.selectedIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.selectedIndicator.getVisibility() == View.VISIBLE) {
                    holder.selectedIndicator.setVisibility(View.GONE);
                }
            }
        }
        return vi;
    }

    public void setSelectedElement(SlideElement slideElement) {
        // indexOf gives -1 for an element not in the list, so no row is marked, and the indicator
        // updates only when rows are next bound.
        this.mPositionSelected = mData.indexOf(slideElement);
    }
}
