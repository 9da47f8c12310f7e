/*
 * Manages a top bar with a left and a right button and a horizontally scrolling strip of icons,
 * one per HomeTopButton. Child views are found by id in onFinishInflate, so the bar must be
 * inflated from a layout that contains them before any other method is called. Icons are created
 * as 40dp ImageViews and filled by ButtonsLoader, either from the item's icon string or from a
 * resource named "ic_top_" plus the item's module. The strip is hidden while empty and shown once
 * icons are added. The click listener for the icons is held in mListener and applied only when
 * icons are built.
 */
package com.alsadex.libs.goomeo.widgets.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.libs.goomeo.widgets.ButtonsLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends RelativeLayout {
    private HomeBarButton mLeftButton;
    private HomeBarButton mRightButton;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayoutButtonsList;
    /**
     * Holds the items behind the icons in the strip; setButtonsList replaces it with the caller's
     * own list rather than a copy.
     */
    private List<HomeTopButton> mButtonsList;
    private View.OnClickListener mListener = null;

    public HomeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBar(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mLinearLayoutButtonsList = (LinearLayout) findViewById(R.id.linearLayout_gallery_home_bar);
        mLeftButton = (HomeBarButton) findViewById(R.id.homeBar_button_left);
        mRightButton = (HomeBarButton) findViewById(R.id.homeBar_button_right);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_home_bar);
        // Starts hidden so an empty bar shows no strip until items arrive.
        mHorizontalScrollView.setVisibility(View.GONE); // by default not visible
        mButtonsList = new ArrayList<HomeTopButton>();
    }
    
    /**
     * Appends one icon without clearing existing ones, and does not attach mListener to it.
     */
    public void addItem(HomeTopButton homeBarButton) {
        mButtonsList.add(homeBarButton);
        ButtonsLoader mButtonsLoader = new ButtonsLoader(getContext(), Application.getEventId());
        
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(MeasuresUtils.DpToPx(40), MeasuresUtils.DpToPx(40)));
        imageView.setPadding(MeasuresUtils.DpToPx(4), 0, MeasuresUtils.DpToPx(4), 0);
        // An empty or null icon string falls back to a resource name; for module x the name is
        // ic_top_x.
        if(homeBarButton.getIcon() != null && homeBarButton.getIcon().length() > 0){
            // The icon string is stored as the view's plain tag before loading starts.
            imageView.setTag(homeBarButton.getIcon());
            mButtonsLoader.lazyImage(homeBarButton.getIcon(), imageView);
        } else {
            mButtonsLoader.lazyImage(Application.getRessourceByName("ic_top_"+homeBarButton.getModule()), imageView);
        }
        
        mLinearLayoutButtonsList.addView(imageView);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the strip first, then empties both the item list and the icon views so they stay in
     * step.
     */
    public void clearItems() {
        mHorizontalScrollView.setVisibility(View.GONE);
        mButtonsList.clear();
        mLinearLayoutButtonsList.removeAllViews();
    }
    
    /**
     * Only swaps the stored reference; the view already placed in the layout is not replaced.
     */
    public void setRightButton(HomeBarButton homeBarButton) {
        mRightButton = homeBarButton;
    }

    public void setLeftButton(HomeBarButton homeBarButton) {
        mLeftButton = homeBarButton;
    }

    public void setRightButton(Drawable icon) {
        mRightButton.setIcon(icon);
    }

    public void setLeftButton(Drawable icon) {
        mLeftButton.setIcon(icon);
    }

    public void setRightButton(String iconName, HomeDesignProvider provider) {
        mRightButton.setIcon(iconName, provider);
    }

    public void setLeftButton(String iconName, HomeDesignProvider provider) {
        mLeftButton.setIcon(iconName, provider);
    }

    /**
     * Sets the icon, then wraps the action in a click listener on the current right button.
     */
    public void setRightButton(Drawable icon, HomeBarButton.Action action) {
        setRightButton(icon);
        mRightButton.setOnClickListener(action);
    }

    public void setLeftButton(Drawable icon, HomeBarButton.Action action) {
        setLeftButton(icon);
        mLeftButton.setOnClickListener(action);
    }

    public void setRightButton(String iconName, HomeDesignProvider provider, HomeBarButton.Action action) {
        setRightButton(iconName, provider);
        mRightButton.setOnClickListener(action);
    }

    public void setLeftButton(String iconName, HomeDesignProvider provider, HomeBarButton.Action action) {
        setLeftButton(iconName, provider);
        mLeftButton.setOnClickListener(action);
    }
    
    /**
     * A null or empty list only hides the strip; the previous icon views and item list are kept.
     */
    public void setButtonsList(List<HomeTopButton> listIcons) {
        if(listIcons != null && listIcons.size() > 0) {
            mButtonsList = listIcons;
            mLinearLayoutButtonsList.removeAllViews();

            ButtonsLoader mButtonsLoader = new ButtonsLoader(getContext(), Application.getEventId());
    
            for (HomeTopButton homeBarButton : listIcons) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LayoutParams(MeasuresUtils.DpToPx(40), MeasuresUtils.DpToPx(40)));
                imageView.setPadding(MeasuresUtils.DpToPx(4), 0, MeasuresUtils.DpToPx(4), 0);
                // The listener must be registered through setOnButtonsClickListener before this
                // call, since icons built earlier never receive it.
                if(mListener != null) {
                    imageView.setOnClickListener(mListener);
                }
                if(homeBarButton.getIcon() != null && homeBarButton.getIcon().length() > 0) {
                    imageView.setTag(homeBarButton.getIcon());
                    mButtonsLoader.lazyImage(homeBarButton.getIcon(), imageView);
                } else {
                    mButtonsLoader.lazyImage(Application.getRessourceByName("ic_top_"+homeBarButton.getModule()), imageView);
                }
                // The module is stored under a keyed tag, separate from the plain tag holding the
                // icon string, so a click handler can read it from the clicked view.
                imageView.setTag(com.alsadex.ecommercema.R.id.topbar_module, homeBarButton.getModule());
                imageView.setContentDescription(homeBarButton.getTitle());
    
                mLinearLayoutButtonsList.addView(imageView);
            }
            mHorizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            mHorizontalScrollView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Affects only icons built by later setButtonsList calls.
     */
    public void setOnButtonsClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
    
    public void recycle() {
        if(mButtonsList != null) {
            for (HomeTopButton homeBarButton : mButtonsList) {
                
            }
        }
        mLinearLayoutButtonsList.removeAllViews();
    }
    
    /**
     * Returns whatever button is currently stored, including one set through
     * setRightButton(HomeBarButton).
     */
    public View getRightView() {
        return mRightButton;
    }
}
