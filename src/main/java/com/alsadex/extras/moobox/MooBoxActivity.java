/*
 * Full-screen gallery in which each page is a fragment built from one entry of a string array
 * resource. A horizontal strip of thumbnails runs under the pager. A highlight overlay on the
 * selected thumbnail is faded in, and the strip scrolls to keep it in view. The pager and the
 * strip stay in step through mCurrentItemPosition, which onPageSelected updates after swapping the
 * highlights. Tapping a thumbnail, like opening the screen, switches page and plays that page's
 * sound after a short delay. Leaving the screen always finishes the activity.
 */
package com.alsadex.extras.moobox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.utils.InformationsContent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooBoxActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private CustomViewPager mViewPager;

    private HorizontalScrollView mScrollView;

    private MooboxAdapter mAdapter;

    private ImageView[] mListImageView;
    /**
     * Highlight overlay of each thumbnail, at the same index as its page; only the selected one
     * has alpha 1.
     */
    private View[] mListView;

    /**
     * Index of the selected page, which is also the index of the visible overlay; onPageSelected
     * reads the old value before replacing it.
     */
    private int mCurrentItemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moobox_layout);

        mViewPager = (CustomViewPager)findViewById(R.id.viewpager_moobox);

        // Each array entry is handed whole to the Moo constructor, and array order becomes page
        // and thumbnail order.
        String[] strings = this.getResources().getStringArray(R.array.moobox);
        Moo[] moobox = new Moo[strings.length];

        int index = 0;
        for (String string : strings) {
            moobox[index++] = new Moo(string);
        }

        mAdapter = new MooboxAdapter(getSupportFragmentManager(), this, moobox, mViewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);

        LinearLayout indicatorsLayout = (LinearLayout)this.findViewById(R.id.indicators_moobox);
        mScrollView = (HorizontalScrollView)indicatorsLayout.getParent();
        LayoutInflater inflater = LayoutInflater.from(this);

        mListImageView = new ImageView[moobox.length];
        mListView = new View[moobox.length];

        index = 0;

        // Pick a random number to start on
        mCurrentItemPosition = (int)(Math.random() * moobox.length);

        for (final Moo moo : moobox) {
            View thumbLayout = inflater.inflate(R.layout.moo_thumb, null);
            mListImageView[index] = (ImageView)thumbLayout
                .findViewById(R.id.imageview_moo_thumb);
            mListView[index] = thumbLayout.findViewById(R.id.view_moo_thumb);

            // The thumbnail image is looked up by name among the raw resources of this package.
            mListImageView[index].setImageResource(getResources()
                .getIdentifier(moo.getThumb(), "raw", getPackageName()));


            if (index == mCurrentItemPosition) {
                ViewHelper.setAlpha(mListView[index], 1f);
            }
            else {
                ViewHelper.setAlpha(mListView[index], 0);
            }

            // Final copy of the loop index so the click listener keeps this thumbnail's position
            // and not the counter's final value.
            final int position = index;

            thumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, true);
                    Handler h = new Handler(Looper.myLooper());
                    // The 100 ms delay gives the pager time to create and attach the target
                    // fragment; if it still is not there, no sound plays.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MooFragment fragment =
                                (MooFragment)mAdapter.getFragmentAtPosition(position);
                            if (fragment != null) {
                                fragment.playSound();
                            }
                        }
                    }, 100);
                }
            });

            indicatorsLayout.addView(thumbLayout);
            index++;
        }

        // The jump to the start page is not animated.
        mViewPager.setCurrentItem(mCurrentItemPosition, false);

        Handler h = new Handler(Looper.myLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                MooFragment fragment = (MooFragment)mAdapter.getFragmentAtPosition(mCurrentItemPosition);
                if (fragment != null) {
                    fragment.playSound();
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHorizontalScroll();
    }

    @Override
    protected void onPause() {
        // The activity ends whenever it is paused, so returning to the app never resumes this
        // screen.
        if (!isFinishing())
            finish();
        super.onPause();
    }

    /**
     * Runs 10 ms later so layout has settled before edges are read. The local named left actually
     * holds the right edge of the thumbnail's RelativeLayout parent. It is compared with the right
     * edge of the visible strip, scrollX plus screen width. For example, a right edge of 1500,
     * scrollX 0 and a width of 1080 scroll the strip by 420 px. A non-positive result means the
     * thumbnail is already visible.
     */
    private void refreshHorizontalScroll() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int left = ((RelativeLayout)mListView[mCurrentItemPosition]
                        .getParent()).getRight();
                int scrollPos = left
                        - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());

                if (scrollPos > 0) {
                    mScrollView.smoothScrollBy(scrollPos, 0);
                }
            }
        }, 10);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving forward makes the new thumbnail's right edge visible, using the same calculation
        // as refreshHorizontalScroll.
        if (position > mCurrentItemPosition) {
            int left = ((RelativeLayout)mListView[position]
                    .getParent()).getRight();
            int scrollPos = left
                    - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());

            if (scrollPos > 0) {
                mScrollView.smoothScrollBy(scrollPos, 0);
            }
        }
        else if (position < mCurrentItemPosition) {
            // Moving back compares the parent's left edge with scrollX; for example, left 200 and
            // scrollX 500 give -300, which scrolls the strip 300 px left.
            int left = ((RelativeLayout)mListView[position]
                    .getParent()).getLeft();
            int scrollPos = left - mScrollView.getScrollX();
            if (scrollPos < 0) {
                mScrollView.smoothScrollBy(scrollPos, 0);
            }
        }

        // The old overlay must be faded while mCurrentItemPosition still points at it; reassigning
        // first would fade the new one out instead.
        final ObjectAnimator animatorAlphaDown = ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha", 0f)
                .setDuration(100);
        animatorAlphaDown.start();

        mCurrentItemPosition = position;
        final ObjectAnimator animatorAlphaUp = ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha", 1f)
                .setDuration(100);
        animatorAlphaUp.start();
    }

}
