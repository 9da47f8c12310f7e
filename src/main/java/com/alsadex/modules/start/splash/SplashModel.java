/*
 * Model for the splash screen that creates no providers. Both init methods return null, and the
 * getters return the inherited mProvider and mDesignProvider fields as they stand.
 */
package com.alsadex.modules.start.splash;

import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.designproviders.DesignProvider;

public class SplashModel extends AbstractBasicModel
{

	@Override
	public SplashProvider initProvider() 
	{
		return null;
	}

	@Override
	public DesignProvider initDesignProvider() 
	{
		return null;
	}
	
	@Override
	public DesignProvider getDesignProvider() 
	{
		return mDesignProvider;
	}
	
	@Override
	public BasicProvider getProvider() 
	{
		return mProvider;	
	}
}
