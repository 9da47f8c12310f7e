/*
 * Fragment showing the products of the current category in a sticky-header list, sorted either
 * alphabetically or by one of the provider's extra fields. The slide menu sets the sort mode and
 * extra index, then relaunches loading. doInBackgroundLoadData queries the matching lazy list and
 * builds the alphabetical or extra adapter, and postLoadData attaches it. Tapping a product opens
 * ProductDetailsActivity for a result, and its return triggers a reload.
 */
package com.alsadex.modules.product.products;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.modules.product.ProductsModuleActivity;
import com.alsadex.modules.product.products.adapters.ProductsListAlphaAdapter;
import com.alsadex.modules.product.products.adapters.ProductsListExtraAdapter;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class ProductsListFragment extends ModuleFragment implements
        AdapterView.OnItemClickListener {
    private StickyListHeadersListView mListView;

    private LinearLayout mEmptyView;

    private AbstractFavoriteStickyListAdapter mAdapter;

    /**
     * 0 selects alphabetical order; 1 selects sorting by the extra whose index is held in mExtra.
     */
    private int mCurrentSort = 0;
    /**
     * 1-based index into the provider's list of extras, numbered as in initSlideElements; read
     * only when mCurrentSort is 1.
     */
    private int mExtra;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        mListView = (StickyListHeadersListView) v.findViewById(R.id.listView_list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
    }

    @Override
    protected void initViews() {
        mEmptyView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        TextView summary = (TextView) mEmptyView.findViewById(R.id.empty_title);
        summary.setText(getString(R.string.empty_title));
        summary = (TextView) mEmptyView.findViewById(R.id.empty_summary);
        summary.setText(getString(R.string.empty_gen_summary));

        mListView.setOnItemClickListener(this);

        super.initViews();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_sticky_layout;
    }

    @Override
    public ProductsListModel initModel() {
        return new ProductsListModel();
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        mListView.setEmptyView(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // prepare the result
        ProductModuleProvider provider = (ProductModuleProvider) mModel.getProvider();
        ProductsModuleActivity activity = ((ProductsModuleActivity) getActivity());
        // Falls back to category 0 when there is no host activity, so the query still runs.
        long cateId = 0;
        if (activity != null) {
            cateId = activity.getCategory();
        }
        if (mCurrentSort == 0) {
            LazyList<Product> items = ((ProductModuleProvider) mModel.getProvider())
                    .getAlphaProducts(cateId);
            mAdapter = new ProductsListAlphaAdapter(this, items,
                    (ModuleDesignProvider) mModel.getDesignProvider(), mListView);
        } else {
            LazyList<Product> items = ((ProductModuleProvider) mModel.getProvider())
                    .getExtraProducts(cateId, mExtra);
            // The extra adapter also receives the extra index, alongside the list and design
            // provider the alphabetical adapter gets.
            mAdapter = new ProductsListExtraAdapter(this, items,
                    (ModuleDesignProvider) mModel.getDesignProvider(), mListView, mExtra);
        }
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        // The adapter is attached on every load, even when it has no rows. The empty view is set
        // afterwards, undoing the clearing done in preLoadData.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setEmptyView(mEmptyView);
        super.postLoadData(result);
    }

    @Override
    protected void initSlideElements() {
        super.initSlideElements();
        mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_order));
        mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_sort_alpha,
                 Application.getGoomeoString(R.string.menu_order_alpha),
                new SlideElement.SlideElementAction() {
                    @Override
                    public void onClickElement(View v) {
                        mCurrentSort = 0;
                        launchLoadTask();
                    }
                });
        // Numbering starts at 1 after the alphabetical entry: the first extra is 1 and the third
        // is 3, and that value is what getExtraProducts receives.
        int i = 1;
        for (String extra : ProductModuleProvider.getInstance().getListExtras()) {
            // A final copy is made on each pass because the anonymous listener must capture a
            // final value; the loop counter itself keeps changing.
            final int extraIndex = i;
            mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_sort, extra,
                    new SlideElement.SlideElementAction() {
                        @Override
                        public void onClickElement(View v) {
                            mExtra = extraIndex;
                            mCurrentSort = 1;
                            launchLoadTask();
                        }
                    });
            i++;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        Product product = (Product) adapter.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra(ProductDetailsActivity.KEY_PRODUCT_ID, product.getId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used for the detail screen; the null check skips the reload
        // when the views were never bound.
        if (requestCode == 0 && mListView != null) {
            launchLoadTask();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy; a greenDAO lazy list keeps a database cursor open until
        // it is closed.
        closeListCursor();
    }

    @Override
    protected void statsAction() {
        // Sends only a page view, without calling the base statsAction.
        XitiManager.getInstance(getActivity()).sendPage("12",
                "Liste_Products");
    }

    public void setRefreshing(boolean b) {
    }
}
