/*
 * Full-screen image gallery. It reads its image identifiers, title and start index from the
 * hosting activity's intent, and shows one PhotoFragment per image in a JazzyViewPager that uses a
 * fade and a zoom transition. A line indicator tracks the pager. The images are read in initViews,
 * which runs after bindViews; the adapter depends on that order because it reads mImages and needs
 * mViewPager to be bound already.
 */
package com.alsadex.common.ui.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class GEGalleryFragment extends ModuleFragment {


	private String[] mImages;
	private int mStartPosition;
	
	private JazzyViewPager mViewPager;
	private LinePageIndicator mLinePageIndicator;
	
	@Override
	protected String getActionBarTitle() {
		// The title is read from the intent extra; it is null if the caller did not supply one.
		return this.getActivity().getIntent().getStringExtra(GEGalleryActivity.fKeyTitle);
	}
	
    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }
    
    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }
    
    @Override
    public int getFragmentLayoutResource() {
        return R.layout.gallery_fragment;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new GEGalleryModel();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        
        mViewPager = (JazzyViewPager) v.findViewById(R.id.viewpager_gallery);
        mLinePageIndicator = (LinePageIndicator) v.findViewById(R.id.viewpagerindicator_gallery);
        
    }
    
    @Override
    protected void initViews() {
    	super.initViews();
    	
    	
		this.mViewPager.setFadeEnabled(true);
		this.mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
    	
		this.mImages = this.getActivity().getIntent().getStringArrayExtra(GEGalleryActivity.fKeyImages);
    	// Defaults to the first page when no start position was passed.
    	this.mStartPosition = this.getActivity().getIntent().getIntExtra(GEGalleryActivity.fKeyStartPosition, 0);
    	
    	
    	
    	this.mViewPager.setAdapter(new ImagesAdapter(getFragmentManager()));
    	
    	 // The start position is applied through the indicator, which is bound to the already
    	 // adapted pager; the pager is not set to that position directly here.
    	 this.mLinePageIndicator.setViewPager(this.mViewPager, this.mStartPosition);
    }
    
	class ImagesAdapter extends CustomFragmentStatePagerAdapter {


		public ImagesAdapter(FragmentManager fm) {
			// The pager is handed to the custom base adapter along with the fragment manager.
			super(fm, GEGalleryFragment.this.mViewPager);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new PhotoFragment built from the image identifier at that index.
			return PhotoFragment.instantiate(GEGalleryFragment.this.getActivity(), "photofragment" +position, GEGalleryFragment.this.mImages[position]);
		}

		@Override
		public int getCount() {
			// A missing images extra gives a null array, which here means an empty gallery rather
			// than a crash.
			return GEGalleryFragment.this.mImages == null ? 0 : GEGalleryFragment.this.mImages.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every item as unchanged keeps the existing page fragments whenever the
			// data set is notified as changed.
			return PagerAdapter.POSITION_UNCHANGED;
		}
	}
    

}
