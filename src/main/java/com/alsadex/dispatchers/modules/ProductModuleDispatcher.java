/*
 * Opens ProductDetailsActivity for a product id found in the local database, passing the id with
 * both origin flags; an id with no matching row starts nothing and returns false.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.ProductDao;
import com.alsadex.modules.product.products.ProductDetailsActivity;

public class ProductModuleDispatcher extends AbstractModuleDispatcher<Long> {
	
	public ProductModuleDispatcher( Context c)
	{
		super(c);
	}


	@Override
	public boolean dispatch(Long data) {
		boolean ret = false;
		DaoSession session = Application.getDaoSession();
		ProductDao productDao = session.getProductDao();
    	if( productDao.load(data) != null )
    	{

    		Intent productDetails = new Intent(mContext, ProductDetailsActivity.class);
    		// The flags go out even when false, so the details screen can read them without a
    		// default.
    		productDetails.putExtra("key_product_id", data);
    		productDetails.putExtra("key_nfc", mIsNFC);
    		productDetails.putExtra("key_qrcode", mIsQRCODE);
			mContext.startActivity(productDetails);
			
			ret = true;
    	}
		return ret;
	}
}
