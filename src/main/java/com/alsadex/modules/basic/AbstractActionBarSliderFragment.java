/*
 * Adds a slide-out menu to the action bar fragment. It inflates a layout that includes a slider,
 * binds the menu and its handler view, and adds an overflow action for the menu to the action bar
 * before the parent sets the title and home action. Clicking the handler closes the menu, back
 * presses close an open menu first, and the menu opens at start when the launching intent carries
 * KEY_OPEN_MENU. It also plays short add and remove animations over the first action bar item.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.slidemenu.SlideMenu;
import com.alsadex.libs.goomeo.widgets.slidemenu.events.SlideMenuAction;
import com.alsadex.providers.designproviders.DesignProvider;

public abstract class AbstractActionBarSliderFragment extends AbstractActionBarFragment
        implements View.OnClickListener {

    /**
     * Hides the animated overlay once its animation ends; the overlay stays attached to its
     * parent.
     */
    private class CustomAnimationListener implements Animation.AnimationListener {

        private RelativeLayout view;

        public CustomAnimationListener(RelativeLayout itemView) {
            view = itemView;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Boolean intent extra; when true, the menu opens as soon as the activity is created.
     */
    public static final String KEY_OPEN_MENU = "key_open_menu";
    protected View mContent;
    protected String mDefaultActionBarTitle;
    private boolean mMenuAlreadyOpened;
    protected View mMenuHandler;
    protected SlideMenu mMenuSlide;
    /**
     * Index returned by addAction, used to reach the overflow item and set its content
     * description.
     */
    protected int mOverflowActionIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound mMenuSlide, and assumes the layout contains the
        // slider.
        if (getActivity().getIntent().getBooleanExtra(KEY_OPEN_MENU, false)) {
            mMenuSlide.openMenu();
        }
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        mMenuSlide = (SlideMenu) v.findViewById(R.id.slider_include);
        mMenuHandler = v.findViewById(R.id.view_handler_menu);

        // The handler is attached only when both views are present, so layouts without a slider
        // still bind.
        if ((mMenuSlide != null) && (mMenuHandler != null)) {
            mMenuSlide.setHandler(mMenuHandler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_actionbar_slider_layout, container, false);
        LinearLayout moduleInclude = (LinearLayout) ret.findViewById(R.id.module_include);
        // Same as the parent's onCreateView but with the slider layout; the content view is kept
        // in mContent for subclasses.
        mContent = inflater.inflate(getFragmentLayoutResource(), container, false);
        moduleInclude.addView(mContent);
        bindViews(ret);

        return ret;
    }

    @Override
    protected void initActionBar(DesignProvider dp) {
        // The default title is stored before the overflow action is added; the parent call at the
        // end then sets the title and home action.
        mDefaultActionBarTitle = mModel.getDesignProvider().getActionBarTitle();

        if (mMenuSlide != null) {
            SlideMenuAction action = new SlideMenuAction(mMenuSlide, mMenuHandler,
                    R.drawable.ic_action_overflow,
                    ((AbstractActionBarModel) mModel).getDesignProvider());
            mOverflowActionIndex = mActionBar.addAction(action);
            mActionBar.getAction(mOverflowActionIndex).findViewById(R.id.actionbar_item)
                    .setContentDescription(getString(R.string.menu_section_menu));
        }
        super.initActionBar(dp);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // mMenuHandler is used without a null check here, so layouts that reach initViews must
        // contain view_handler_menu.
        mMenuHandler.setOnClickListener(this);
        initSlideElements();
    }

    /**
     * Same menu setup as initViews, for screens that skip the action bar setup and data loading.
     */
    protected void initViewsWithoutActionbar() {
        mMenuHandler.setOnClickListener(this);
        initSlideElements();
    }


    protected void initSlideElements() {
        if (mMenuSlide != null) {
            mMenuSlide.initSearchElement(getActivity());
        }
    }

    /**
     * Returns true when it used the back press to close an open menu, and false so the caller
     * handles it otherwise.
     */
    public boolean onBackPressed() {
        boolean ret;

        if ((mMenuSlide != null) && mMenuSlide.isOpened()) {
            mMenuSlide.toggle();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void addOneFav() {
        // Add +1 fav animation
        RelativeLayout item = (RelativeLayout) mActionBar.getAction(0);
        // Action 0 is the first item added to the action bar. The overlay is inflated without a
        // parent and added into that item so the plus_one animation plays over it.
        if (item != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout plusOne = (RelativeLayout) inflater.inflate(R.layout.visit_fav_add, null);
            item.addView(plusOne);
            try {
                Animation plusOneAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.plus_one);
                plusOneAnimation.setAnimationListener(new CustomAnimationListener(plusOne));
                plusOne.startAnimation(plusOneAnimation);
            } catch (Exception e) {
                // animation failures are ignored
            }
        }
    }

    public void delOneFav() {
        // Remove fav animation
        RelativeLayout item = (RelativeLayout) mActionBar.getAction(0);
        // Same steps as addOneFav, but with the visit_fav_del overlay and the same plus_one
        // animation.
        if (item != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout plusOne = (RelativeLayout) inflater.inflate(R.layout.visit_fav_del, null);
            item.addView(plusOne);
            try {
                Animation plusOneAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.plus_one);
                plusOneAnimation.setAnimationListener(new CustomAnimationListener(plusOne));
                plusOne.startAnimation(plusOneAnimation);
            } catch (Exception e) {
                // animation failures are ignored
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only a click on the menu handler closes the menu; focus then goes back to the fragment's
        // view.
        if ((mMenuSlide != null) && (mMenuHandler != null)
                && (view.getId() == mMenuHandler.getId())) {
            mMenuSlide.closeMenu();
            getView().requestFocus();
        }
    }
}
