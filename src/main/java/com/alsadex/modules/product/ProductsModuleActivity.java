/*
 * Entry activity for the product module that picks which list fragment to show from its launching
 * intent. It reads a category id and an "all" flag. A category that has subcategories gets the
 * categories list; any other case gets the products list, which later reads the chosen category
 * back through getCategory. Opening the module with neither extra also records a top-level page
 * view.
 */
package com.alsadex.modules.product;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.product.categories.CategoriesProductsListFragment;
import com.alsadex.modules.product.products.ProductsListFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class ProductsModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = -8179878960400911102L;
    
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_ALL = "key_all";
    
    /**
     * Category id from the intent, 0 when absent. It is set only inside getFragment, so
     * getCategory returns 0 until the base activity has asked for the fragment.
     */
    private long mCategory;
    
    @Override
    protected AbstractBasicFragment getFragment() {
        mCategory = getIntent().getLongExtra(KEY_CATEGORY, 0);
        boolean all = getIntent().getBooleanExtra(KEY_ALL, false);
        
        // Only a launch with no category and no all flag counts as the module's home page, so
        // nested category screens don't record that page view again.
        if(mCategory == 0 && !all){
            XitiManager.getInstance(getApplicationContext()).sendPage("12", "Accueil_Products");
        }
        
        // The all flag wins over any category, so the redirect sent by a single-category list
        // always lands on the plain products list.
        if(all){
            return new ProductsListFragment();
        } else if (ProductModuleProvider.getInstance().hasCategories(mCategory)){
            return new CategoriesProductsListFragment();
        }else{
            return new ProductsListFragment();
        }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.AbstractBasicActivity#getFragmentTag()
     */
    @Override
    protected String getFragmentTag() {
        return null;
    }

    public long getCategory() {
        return mCategory;
    }
    
    @Override
    protected void statsAction() {
        super.statsAction();
        StatsModuleProvider stats = StatsModuleProvider.getInstance();
        stats.save("MPDT");
    }
}
