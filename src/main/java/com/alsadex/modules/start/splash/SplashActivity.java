/*
 * Splash screen activity whose content comes from the SplashFragment returned by getFragment. It
 * adds nothing to the base class's creation steps and gives a null fragment tag. The KEY_
 * constants name intent extras, such as KEY_FIRST_ACTIVITY, which HomeActivity sets to false when
 * restarting outside standalone mode.
 */
package com.alsadex.modules.start.splash;

import android.os.Bundle;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class SplashActivity extends AbstractBasicActivity 
{
	private static final long serialVersionUID = 1L;
	
	public static final String KEY_EVENT = "key_event";
	public static final String KEY_PARTNER = "key_partner";
	public static final String KEY_EVENT_ID = "key_evt_id";
	public static final String KEY_DEMO = "key_demo";
	public static final String KEY_FIRST_ACTIVITY = "key_first";
	public static final String KEY_IMG_SPLASH_PORT = "key_img_splash_port";
	public static final String KEY_IMG_SPLASH_LAND = "key_img_splash_land";	
	
	public static final int SPLASH_DEFAULT_DELAY = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
	}
	
	@Override
	protected String getFragmentTag() 
	{
		return null;
	}

	@Override
	protected AbstractBasicFragment getFragment() 
	{
		return new SplashFragment();
	}	
}
