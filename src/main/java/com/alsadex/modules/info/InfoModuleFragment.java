/*
 * Hosts the info module's tab pager. The adapter is built in doInBackgroundLoadData. postLoadData
 * then styles the tab indicator from InfoModuleDesignProvider, attaches the adapter to the pager
 * and the pager to the indicator, and registers this fragment for page changes. bindViews must
 * have run before loading, since the adapter is given mViewPager. On each page selection the slide
 * menu is rebuilt. The access tab also disables swiping and adds two entries: one opens a maps URL
 * for the provider's address, and one re-centres the access map.
 */
package com.alsadex.modules.info;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * <p>
 * InfoModuleFragment
 * </p>
 * <p>
 * Android fragment class for the info module
 * </p>
 *         
 */
public class InfoModuleFragment extends ModuleFragment implements ViewPager.OnPageChangeListener{

	private CustomViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;

	private InfoAdapter mInfoAdapter;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_info_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new InfoModuleModel();
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mViewPager=(CustomViewPager) v.findViewById(R.id.viewPager_info_module);
		mTabPageIndicator=(TabPageIndicator) v.findViewById(R.id.TabPageIndicator_info_module);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(final int position) {

		// The branch is chosen by page type, not by position, because positions shift when
		// sections are missing.
		if(mInfoAdapter.getType(position) == InfoAdapter.ACCESS){
			mViewPager.setPagingEnabled(false);

			// Clearing before initSlideElements keeps entries from piling up as the user moves
			// between tabs.
			mMenuSlide.clearMenu();
			initSlideElements();

			mMenuSlide.addElement(mMenuHandler,R.drawable.ic_menu_direction,getString(R.string.infoa_go_there),new SlideElement.SlideElementAction() {

				@Override
				public void onClickElement(View v) {

					InfoModuleProvider p=InfoModuleProvider.getInstance();
					// The provider's data is initialised on each click, before the address is read
					// into the destination query.
					p.initData();

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr="+p.getCompleteAdress()));

					startActivity(intent);

				}
			});

			mMenuSlide.addElement(mMenuHandler,R.drawable.ic_menu_location,getString(R.string.infoa_center),new SlideElement.SlideElementAction() {

				@Override
				public void onClickElement(View v) {
					// Looks up the fragment the adapter holds for this tab. If none is held, null
					// comes back and the click does nothing.
					Fragment fragment=mInfoAdapter.getFragmentItem(position);

					if(fragment!=null){
						((AccessFragment)fragment).centerMap();
					}

				}
			});


		}else{
			mViewPager.setPagingEnabled(true);
			mMenuSlide.clearMenu();
			initSlideElements();
		}

	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		mInfoAdapter = new InfoAdapter(getFragmentManager(), mViewPager);


		return null;
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		InfoModuleDesignProvider dp=InfoModuleDesignProvider.getInstance();
		mTabPageIndicator.setTextColor(dp.getTabTxtColor());
		mTabPageIndicator.setBackgroundDrawable(dp.getTabBgDrawable());
		mTabPageIndicator.setFooterColor(dp.getTabFooterColor());
		mViewPager.setAdapter(mInfoAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		// Registered on the indicator, which was linked to the pager just before, so page changes
		// reach onPageSelected through it.
		mTabPageIndicator.setOnPageChangeListener(this);
	}


}
