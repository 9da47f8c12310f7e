/*
 * Fragment listing the subcategories of the category held by ProductsModuleActivity. Loading runs
 * through the ModuleFragment hooks: preLoadData detaches the empty view, doInBackgroundLoadData
 * queries the categories and builds the adapter, and postLoadData shows the result. A list with
 * exactly one category is skipped by reopening the module on all products, and an empty list shows
 * a prepared empty view. Tapping a category records a page view for priority-1 categories and
 * opens the module again on that category.
 */
package com.alsadex.modules.product.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryProduct;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.product.ProductsModuleActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class CategoriesProductsListFragment extends ModuleFragment implements AdapterView.OnItemClickListener {




    /**
     * Built in the load step and read by postLoadData and onItemClick, so both rely on a load
     * having finished.
     */
    private CategoriesProductsAdapter mAdapter;
    private ListView mListView;
    private LinearLayout mEmptyView;


    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }


    @Override
    public AbstractBasicModel initModel() {
        return new CategoriesProductsListModel();
    }



    @Override
    protected void initViews() {
        // Cleared before inflating so that running initViews again does not stack a second copy of
        // the empty layout.
        mEmptyView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService (
                Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        TextView summary = (TextView) mEmptyView.findViewById(R.id.empty_title);
        summary.setText(getString(R.string.empty_title));
        summary = (TextView) mEmptyView.findViewById(R.id.empty_summary);
        summary.setText(getString(R.string.empty_gen_summary));

        mListView.setOnItemClickListener(this);

        super.initViews();
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // Detaches the empty view while loading so it does not show before results arrive;
        // postLoadData puts it back only when there are no categories.
        mListView.setEmptyView(null);
    }

    @SuppressWarnings("unchecked")
    @Override  
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // prepare the result 
        ProductModuleProvider provider = (ProductModuleProvider) mModel.getProvider();
        // This cast ties the fragment to ProductsModuleActivity, whose category id selects which
        // child categories are loaded.
        ProductsModuleActivity activity = (ProductsModuleActivity) getActivity();
        LazyList<CategoryProduct> list = provider.getCategories(activity.getCategory());
        mAdapter = new CategoriesProductsAdapter(getActivity(), list, (ModuleDesignProvider) mModel.getDesignProvider());
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // Tints the list divider with the design text colour, multiplying that colour into the
        // divider drawable.
        mListView.getDivider().setColorFilter(
                ((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(),
                PorterDuff.Mode.MULTIPLY);
        // With a single category there is nothing to choose. The module restarts with the all
        // flag, which ProductsModuleActivity maps straight to the products list, and this screen
        // is finished so going back skips it.
        if(mAdapter.getCount()==1){
            Intent intent = new Intent(getActivity(), ProductsModuleActivity.class);
            intent.putExtra(ProductsModuleActivity.KEY_ALL, true);
            startActivity(intent);
            getActivity().finish();
        } else if(mAdapter.getCount() == 0){
            mListView.setEmptyView(mEmptyView);
        }else{
            mListView.setAdapter(mAdapter);
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position,
            long id) {
        CategoryProduct cat = mAdapter.getItem(position);
        // Page views are sent only for categories with prio 1. The label includes the parent's
        // name when the parent id is positive, otherwise just the category's own name.
        if(cat.getPrio() == 1){
            if(cat.getParentId() != null && cat.getParentId() > 0){
                XitiManager.getInstance(getActivity()).sendPage("12", cat.getParent().getName(), cat.getName(), "Liste_Products");
            }else{
                XitiManager.getInstance(getActivity()).sendPage("12", cat.getName(), "Liste_Products");
            }

        }
        
        // Every tap reopens the module on the tapped category, where ProductsModuleActivity again
        // chooses between a further categories list and a products list.
        Intent intent = new Intent(getActivity(), ProductsModuleActivity.class);
        intent.putExtra(ProductsModuleActivity.KEY_CATEGORY, cat.getId());
        startActivity(intent);
    }
}
