/*
 * Shows exhibitor booths from MapModuleProvider cursors in a list with sticky headers, narrowed by
 * the text typed in an edit field, and either grouped alphabetically or grouped by map.
 * newInstance puts the current map id in the arguments; getContentView reads it back, wires the
 * listeners and installs the alphabetical adapter. Typing re-runs the current adapter's filter
 * query, and the sort button swaps between the two adapters and closes the replaced cursor.
 * Tapping a row turns it into a GEExhibitorBooth, passes it to the optional listener and dismisses
 * the dialog; onDismiss then closes the cursor that is current. Both adapters read the same column
 * layout by index: longs in 0 to 2, strings in 3 to 6, with 2 compared to the map id and 3, 4 and
 * 5 shown.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.GEExhibitorBooth;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

public class SearchBoothDialog extends CustomDialog {

    /**
     * Argument key under which newInstance stores the map id and getContentView reads it back.
     */
    private final static String fKeyMap = "key_map";

    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    private OnGEExhibitorBoothChooseListener mOnGEExhibitorBoothChooseListener;

    // Views
    private StickyListHeadersListView mListView;
    private EditText mEditTextFilter;
    private ImageView mImageViewSort;
    /**
     * Passed to each new adapter so rows whose map differs from this one get a red map name.
     */
    private long mMapId;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // The cast works for both adapter types. Filtering runs the current adapter's
        // FilterQueryProvider, so the new query keeps the current sort order.
        @Override
        public void afterTextChanged(Editable s) {
            ((CursorAdapter) mListView.getAdapter()).getFilter().filter(s);
        }
    };

    private android.view.View.OnClickListener mSortClick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click swaps to the other adapter, so repeated clicks alternate between
            // alphabetical order and map order.
            changeCursor();
        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // This cast only works if the list returns the adapter's own getItem result, which is
            // a GEExhibitorBooth built from the cursor row.
            GEExhibitorBooth booth = (GEExhibitorBooth) parent.getItemAtPosition(position);
            if (mOnGEExhibitorBoothChooseListener != null) {
                mOnGEExhibitorBoothChooseListener.onGEExhibitorBoothChoose(booth);
            }
            // The listener is notified before dismissal, so it still gets the booth if dismiss
            // throws; any such exception is ignored.
            try {
                dismiss();
            } catch (Exception e) {
            }

        }
    };

    /**
     * Use this factory to create the dialog, since getContentView reads the map id from the
     * arguments. The base arguments come from CustomDialog.initArguments.
     */
    public static SearchBoothDialog newInstance(long currentMapID) {
        SearchBoothDialog fragment = new SearchBoothDialog();
        Bundle args = initArguments(2, null, -1, -1, null, false);
        args.putLong(fKeyMap, currentMapID);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnGEExhibitorBoothChooseListener(OnGEExhibitorBoothChooseListener pOnGEExhibitorBoothChooseListener) {
        this.mOnGEExhibitorBoothChooseListener = pOnGEExhibitorBoothChooseListener;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_booth, null);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.listview_dialog_search_booth);
        mEditTextFilter = (EditText) view.findViewById(R.id.edittext_dialog_search_booth_filter);
        mImageViewSort = (ImageView) view.findViewById(R.id.imageview_dialog_search_booth_sort);

        mEditTextFilter.addTextChangedListener(mTextWatcher);
        mImageViewSort.setOnClickListener(mSortClick);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // Without the key, getLong returns 0 and every row is compared against map id 0.
        mMapId = getArguments().getLong(fKeyMap);

        // The dialog opens in alphabetical mode, so the first sort click switches it to map order.
        mListView.setAdapter(new BoothAlphaAdapter(getActivity(), MapModuleProvider.getInstance().getExhibitorsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the current adapter's cursor is closed here; changeCursor already closed the
        // cursors it replaced. Failures such as a missing cursor are ignored.
        CursorAdapter cursorAdapter = (CursorAdapter) mListView.getAdapter();
        try {
            cursorAdapter.getCursor().close();
        } catch (Exception e) {

        }
    }

    /**
     * The new adapter is queried with the current filter text, so the visible subset survives the
     * switch. The old cursor is closed only after the new adapter is set, so the list never binds
     * a closed cursor. If the adapter is of neither type, nothing happens.
     */
    private void changeCursor() {
        if (mListView.getAdapter() instanceof BoothMapAdapter) {
            Cursor oldCursor = ((BoothMapAdapter) mListView.getAdapter()).getCursor();
            mListView.setAdapter(new BoothAlphaAdapter(getActivity(), MapModuleProvider.getInstance().getExhibitorsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId));

            try {
                if (!oldCursor.isClosed()) {
                    oldCursor.close();
                }
            } catch (Exception e) {
            }
        } else if (mListView.getAdapter() instanceof BoothAlphaAdapter) {
            Cursor oldCursor = ((BoothAlphaAdapter) mListView.getAdapter()).getCursor();
            mListView.setAdapter(new BoothMapAdapter(getActivity(), MapModuleProvider.getInstance().getExhibitorsDuplicatedSortedByMap(mEditTextFilter.getText().toString()), mMapId));

            try {
                if (!oldCursor.isClosed()) {
                    oldCursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Alphabetical mode: a new header starts wherever the first letter of the exhibitor name
     * changes.
     */
    class BoothAlphaAdapter extends CursorAdapter implements StickyListHeadersAdapter, Filterable {

        // Private data
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private long mCurrentMapID;

        class HeaderViewHolder {
            TextView text;
        }

        /**
         * Class that contains all the data which is needed to display a
         * listitem representing one booth
         */
        class ViewHolder {
            public TextView exhibitorName;
            public TextView boothName;
            public TextView mapName;
        }

        public BoothAlphaAdapter(Context context, Cursor c, long currentMapId) {
            // Passing false turns off automatic requery; the list is refreshed only by filtering
            // or by swapping adapters.
            super(context, c, false);
            this.mContext = context;
            this.mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(context);
            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {
                    // The filter's constraint is the edit text's Editable, turned into a plain
                    // query string here.
                    return MapModuleProvider.getInstance().getExhibitorsDuplicatedSortedByAlpha(constraint.toString());
                }
            });
        }

        @Override
		public GEExhibitorBooth getItem(int position) {
            Cursor cursor = (Cursor) super.getItem(position);
            // The column order must match the provider's query: ids in 0 to 2, then the exhibitor
            // name, booth name and map name in 3 to 5, and a seventh string in 6.
            return new GEExhibitorBooth(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)), Long.valueOf(cursor.getLong(2)), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View view = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();

            holder.exhibitorName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname);
            holder.boothName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname);
            holder.mapName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);

            // use the view holder pattern
            view.setTag(holder);

            // newView binds the row right away, so a newly inflated row shows its data with no
            // extra bindView call.
            updateViewHolder(holder, cursor);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            updateViewHolder(holder, cursor);
        }

        /**
         * The cursor is assumed to be at the right position!
         * 
         * @param holder
         * @param cursor
         */
        private void updateViewHolder(ViewHolder holder, Cursor cursor) {
            holder.exhibitorName.setText(cursor.getString(3));
            holder.boothName.setText(cursor.getString(4));
            holder.mapName.setText(cursor.getString(5));
            // Column 2 holds the row's map id; a row from another map is flagged with a red map
            // name.
            if (mCurrentMapID != cursor.getLong(2)) {
                holder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            } else {
                holder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }

        @Override
        public View getHeaderView(int position, View pConvertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (pConvertView == null) {
                // The header view is inflated without a parent and keeps its holder in the tag, so
                // recycled header views skip the lookups.
                pConvertView = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder = new HeaderViewHolder();
                holder.text = (TextView) pConvertView.findViewById(R.id.textView_list_separator);
                pConvertView.setTag(holder);
                pConvertView.setBackgroundColor(getResources().getColor(R.color.background_holo_light));
            } else {
                holder = (HeaderViewHolder) pConvertView.getTag();
            }

            // The cursor is shared with row binding, so its position is saved and restored after
            // the header is read. For example, binding row 7 while asking for header 2 returns the
            // cursor to row 7.
            int oldPosition = getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(3);
            if (!TextUtils.isEmpty(headerText)) {
                // Only the first letter is shown, upper-cased: "acme" becomes "A".
                holder.text.setText(headerText.toUpperCase().substring(0, 1));
            } else {
                holder.text.setText("");
            }

            getCursor().moveToPosition(oldPosition);
            return pConvertView;
        }

        @Override
        public long getHeaderId(int position) {
            int oldPosition = getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(3);

            // The header id is the upper-cased first character, so "acme" and "Apex" both get 65
            // and share one header. Empty names get 0 and share their own header. Sorting by name
            // keeps each letter's rows together.
            char headerId = 0;
            if (!TextUtils.isEmpty(headerText)) {
                headerId = headerText.toUpperCase().charAt(0);
            }

            getCursor().moveToPosition(oldPosition);
            return headerId;
        }
    }

    /**
     * Map mode: one header per map name. CursorAdapter already provides the filter, so leaving out
     * Filterable in this declaration still works with the text watcher.
     */
    class BoothMapAdapter extends CursorAdapter implements StickyListHeadersAdapter {

        // Private data
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private long mCurrentMapID;

        class HeaderViewHolder {
            TextView text;
        }

        /**
         * Class that contains all the data which is needed to display a
         * listitem representing one booth
         */
        class ViewHolder {
            public TextView exhibitorName;
            public TextView boothName;
            public TextView mapName;
        }

        public BoothMapAdapter(Context context, Cursor c, long currentMapId) {
            super(context, c, false);
            this.mContext = context;
            this.mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(context);
            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {
                    // Same filter behaviour as the alphabetical adapter, but with the query sorted
                    // by map.
                    return MapModuleProvider.getInstance().getExhibitorsDuplicatedSortedByMap(constraint.toString());
                }
            });
        }

        @Override
        public GEExhibitorBooth getItem(int position) {
            Cursor cursor = (Cursor) super.getItem(position);
            return new GEExhibitorBooth(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)), Long.valueOf(cursor.getLong(2)), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View view = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();

            holder.exhibitorName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname);
            holder.boothName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname);
            holder.mapName = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);

            // use the view holder pattern
            view.setTag(holder);

            updateViewHolder(holder, cursor);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            updateViewHolder(holder, cursor);
        }

        /**
         * The cursor is assumed to be at the right position!
         * 
         * @param holder
         * @param cursor
         */
        private void updateViewHolder(ViewHolder holder, Cursor cursor) {
            holder.exhibitorName.setText(cursor.getString(3));
            holder.boothName.setText(cursor.getString(4));
            holder.mapName.setText(cursor.getString(5));
            // Same rule as in the alphabetical adapter: a row whose map id in column 2 differs
            // from the dialog's map shows its map name in red.
            if (mCurrentMapID != cursor.getLong(2)) {
                holder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            } else {
                holder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }

        @Override
        public View getHeaderView(int position, View pConvertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (pConvertView == null) {
                pConvertView = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder = new HeaderViewHolder();
                holder.text = (TextView) pConvertView.findViewById(R.id.textView_list_separator);
                pConvertView.setTag(holder);
                pConvertView.setBackgroundColor(getResources().getColor(R.color.background_holo_light));
            } else {
                holder = (HeaderViewHolder) pConvertView.getTag();
            }

            int oldPosition = getCursor().getPosition();
            getCursor().moveToPosition(position);
            // Unlike the alphabetical adapter, the header shows the whole map name (column 5)
            // upper-cased.
            String headerText = getCursor().getString(5);
            if (!TextUtils.isEmpty(headerText)) {
                holder.text.setText(headerText.toUpperCase());
            } else {
                holder.text.setText("");
            }

            getCursor().moveToPosition(oldPosition);
            return pConvertView;
        }

        @Override
        public long getHeaderId(int position) {
            int oldPosition = getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(5);

            long headerId = 0;
            if (!TextUtils.isEmpty(headerText)) {
                // The id is the hash of the upper-cased map name, so "Hall A" and "hall a" get the
                // same id and share one header. Empty names get 0.
                headerId = headerText.toUpperCase().hashCode();
            }

            getCursor().moveToPosition(oldPosition);
            return headerId;
        }
    }

    /**
     * The dialog's owner implements this to receive the booth the user tapped.
     */
    public interface OnGEExhibitorBoothChooseListener {
        public void onGEExhibitorBoothChoose(GEExhibitorBooth pBooth);
    }
}
