package com.alsadex.libs.goomeo.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.ecommercema.R;
import com.alsadex.providers.designproviders.DesignProvider;

import java.util.LinkedList;

/**
 * Bar that inflates widget_actionbar into itself. Each action item is an ImageButton whose tag
 * holds its Action and whose click listener is this bar, so onClick can dispatch without one
 * listener per item.
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    private RelativeLayout mBarView;

    private ImageView mLogoView;
    private TextView mTitleView;
    private LinearLayout mActionsView;
    private RelativeLayout mButtonBack;
    
    private RelativeLayout mHomeLayout;
    private ImageButton mHomeBtn;

    private Animation mRefreshAnimation;
	private Animation mShakeAnimation;
    
    /**
     * A simple list of action list
     */
    public static class ActionList extends LinkedList<Action> {
        
		private static final long serialVersionUID = -7016489440080271087L;
    }
    
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBarView = (RelativeLayout) mInflater.inflate(R.layout.widget_actionbar, null);
        addView(mBarView);
        
        mLogoView = (ImageView) mBarView.findViewById(R.id.actionbar_home_logo);
        mHomeLayout = (RelativeLayout) mBarView.findViewById(R.id.actionbar_home_bg);
        mHomeBtn = (ImageButton) mBarView.findViewById(R.id.actionbar_home_btn);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_title);
        mActionsView = (LinearLayout) mBarView.findViewById(R.id.actionbar_actions);
        
        // Index 0 of the ActionBar styleable is read as the title. It is null when the attribute
        // is absent, and then the layout's own title text stays.
        final TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        final CharSequence title = styled.getString(0);
        if (title != null) setTitle(title);
        // Recycle only after every styled value has been read.
        styled.recycle();
        
        // If loading the animations fails, the fields stay null. shakeIcon, startRefreshing and
        // stopRefreshing all check for null before using them.
        try {
        	mRefreshAnimation = AnimationUtils.loadAnimation(context, R.anim.actionbar_refreshing_item);
        	// Repeats without end, so an item keeps spinning until stopRefreshing clears it.
        	mRefreshAnimation.setRepeatCount(Animation.INFINITE);
        	mShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        } catch (Exception e) {}
    }

    /**
     * A non-null action shows the home area and routes clicks through onClick via the tag. Null
     * hides the area and drops both listener and tag, so the old action can no longer fire.
     */
    public void setHomeAction(Action action) {
    	if (action != null) {
    		mHomeBtn.setOnClickListener(this);
    		mHomeBtn.setTag(action);
    		mHomeBtn.setImageResource(action.getDrawable());
    		mHomeLayout.setVisibility(View.VISIBLE);
    	} else {
    		mHomeBtn.setOnClickListener(null);
    		mHomeBtn.setTag(null);
    		mHomeLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Shake the item at the given index
     * @param index
     */
    public void shakeIcon(int index) {
    	if(mShakeAnimation != null) {
    		// getChildAt returns null for an index out of range, so such an index does nothing
    		// here.
    		View vi = mActionsView.getChildAt(index);
    		if(vi != null)
    		{
    			vi.startAnimation(mShakeAnimation);
    		}
    	}
    }
    
    public ImageButton getHomeButton() {
    	return mHomeBtn;
    }
    
    /**
     * Sets the home separator drawable
     * @param color
     */
    public void setHomeSeparator(Drawable color) {
    	mHomeLayout.setBackgroundDrawable(color);
    }
    
    /**
     * Sets the logo of the home button
     * @param resId the icon resource
     */
    public void setHomeLogo(int resId) {
        // Showing the logo hides the home button area. A later setHomeAction with a non-null
        // action shows it again.
        mLogoView.setImageResource(resId);
        mLogoView.setVisibility(View.VISIBLE);
        mHomeLayout.setVisibility(View.GONE);
    }
    
    /**
     * Sets the title in the action bar
     * @param title the title text
     */
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Sets the title in the action bar
     * @param resid
     */
    public void setTitle(int resid) {
        mTitleView.setText(resid);
    }
    
    /**
     * Gets the view of the title
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Sets the text color of the title
     * @param color the color value
     */
    public void setTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * Sets the alignement of the title
     * @param gravity the alignement value
     */
    public void setAlignTextView(int gravity) {
        mTitleView.setGravity(gravity);
    }
    
    /**
     * Gets the view of the back button
     */
    public RelativeLayout getButtonBack() {
        return mButtonBack;
    }
    
    /**
     * Gets an action button
     * @param index the index of the action
     */
    public RelativeLayout getAction(int index) {
        // Returns null for an index out of range. The root of widget_actionbar_item must be a
        // RelativeLayout or this cast throws.
        return (RelativeLayout) mActionsView.getChildAt(index);
    }
    
    /**
     * Sets the background drawable of the title text
     * @param img the drawable
     */
    public void setBackgroundTitleImage(Drawable img, int width, int height) {
    	mTitleView.setBackgroundDrawable(img);
    }

    /**
     * Sets a click listener on the title
     */
    public void setOnTitleClickListener(View.OnClickListener listener){
    	mTitleView.setOnClickListener(listener);
    }
    
    /**
     * Recieves Click from the items in Action Bar
     */
    @Override
    public void onClick(View view) {
        // Only views tagged with an Action respond; any other tag is ignored.
        Object tag = view.getTag();
        if (tag instanceof Action) {
            Action action = (Action) tag;
            action.performAction(view);
        }
    }

    /**
     * Adds a list of action to the action bar
     * @param actionList the action list
     */
    public void addActions(ActionList actionList) {
        // Each item goes through addAction(Action), so a DesignedAction in the list is inflated as
        // a plain Action: no FIT_XY and no setIndex.
        int actions = actionList.size();
        for (int i = 0; i < actions; i++)
            addAction(actionList.get(i));
    }

    /**
     * 
     * @param action the action to add to the action bar
     */
    public void addAction(Action action) {
        // The current child count is the append position, e.g. 2 items present gives index 2.
        final int index = mActionsView.getChildCount();
        addAction(action, index);
    }

   
    /**
     * Returns the position so the caller can later pass it to getAction, shakeIcon or
     * startRefreshing.
     */
    public int addAction(DesignedAction action) {
        final int index = mActionsView.getChildCount();
        addAction(action, index);
        return index;
    }
    
    public void addAction(DesignedAction action, int index) {
    	// The index is stored once. It does not change when other items are later inserted before
    	// this one.
    	action.setIndex(index);
        mActionsView.addView(inflateAction(action), index);
    }

    /**
     * Adds the given action at the given position
     * @param action the action to add
     * @param index the index
     */
    public void addAction(Action action, int index) {
        mActionsView.addView(inflateAction(action), index);
    }
    
    /**
     * Stops the refresh animation of the action bar item
     * @param index the index of the item 
     */
    public void stopRefreshing(int index) {
    	// index must name an existing item; unlike shakeIcon there is no null check here.
    	View v = mActionsView.getChildAt(index);
    	v.clearAnimation();
    	// One Animation instance is shared by all items, so resetting it affects every item still
    	// using it.
    	if(mRefreshAnimation != null)
    		mRefreshAnimation.reset();
    }
    
    
    public void startRefreshing(int index, Context ctx) {
    	// index must name an existing item.
    	View toReplace = mActionsView.getChildAt(index);
    	//If animation has initialized successfully
    	if(mRefreshAnimation !=null)
    		toReplace.startAnimation(mRefreshAnimation);	
    }
    
    /**
     * Replaces the whole bar. Title, home action and items set on the old views do not carry over.
     * The new layout must use the same view ids.
     */
    public void setActionBarLayout(int layout) {
    	removeView(mBarView);
    	mBarView = (RelativeLayout) mInflater.inflate(layout, null);
        addView(mBarView);
        
        mLogoView = (ImageView) mBarView.findViewById(R.id.actionbar_home_logo);
        mHomeLayout = (RelativeLayout) mBarView.findViewById(R.id.actionbar_home_bg);
        mHomeBtn = (ImageButton) mBarView.findViewById(R.id.actionbar_home_btn);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_title);
        mActionsView = (LinearLayout) mBarView.findViewById(R.id.actionbar_actions);
    }
    
    /**
     * Interface for loading action to be performed from an action bar item
     */
    public interface Action {
        /**
         * Performs an action when the related action bar item is clicked
         */
        public void performAction(View view);

        /**
         * @return the drawable resource of the item
         */
        public int getDrawable();
    }

    /**
     * Interface for loading action to be performed from an action bar item having a group design
     */
    public interface DesignedAction extends Action {
        /**
         * Performs an action when the related action bar item is clicked
         */
        public void performAction(View view);

        /**
         * @return the drawable resource of the item
         */
        public int getDrawable();

        /**
         * @return the drawable url of the item
         */
        public String getDrawableUrl();

        /**
         * @return the design provider of the action bar
         */
        public DesignProvider getDesign();
        
        /**
         * Called by addAction(DesignedAction, int) with the insertion position, just before the
         * item is inflated.
         */
        public void setIndex(int index);
    }

    /**
     * Abstract class for creating Action easely
     */
    public static abstract class AbstractAction implements Action {
        private final int mDrawable;

        public AbstractAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }

    /**
     * Abstract class for creating DesignedAction easely
     */
    public static abstract class StyledAction implements DesignedAction {
        private final DesignProvider mDesignProvider;
        private int mDrawable;
        private int mIndex;

        public StyledAction(int drawable, DesignProvider design) {
            mDesignProvider = design;
            mDrawable = drawable;
        }

        public void setDrawable(int dwb) {
        	mDrawable = dwb;
        }
        
        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getDrawableUrl() {
            // No URL by default.
            return null;
        }

        @Override
        public DesignProvider getDesign() {
            return mDesignProvider;
        }
        
        public int getIndex() {
        	return mIndex;
        }
        @Override
        public void setIndex(int index) {
        	mIndex = index;
        }
        

    }

    /**
     * Starts a fixed intent. When no activity matches, it shows the err_occured toast instead of
     * throwing.
     */
    public static class IntentAction extends AbstractAction {

        private Activity mActivity;
        private Intent mIntent;

        public IntentAction(Activity activity, Intent intent, int drawable) {
            super(drawable);
            mActivity = activity;
            mIntent = intent;
        }

        @Override
        public void performAction(View view) {
            try {
                mActivity.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, mActivity.getText(R.string.err_occured), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private View inflateAction(Action action) {
        View view = mInflater.inflate(R.layout.widget_actionbar_item, mActionsView, false);

        ImageButton labelView = (ImageButton) view.findViewById(R.id.actionbar_item);
        labelView.setImageResource(action.getDrawable());
        labelView.setBackgroundResource(R.drawable.selector_actionbar_item);
        labelView.setTag(action);
        labelView.setOnClickListener(this);

        return view;
    }

    /**
     * Chosen only when the static type at the call site is DesignedAction.
     */
    private View inflateAction(DesignedAction action) {
        View view = mInflater.inflate(R.layout.widget_actionbar_item, mActionsView, false);

        ImageButton labelView = (ImageButton) view.findViewById(R.id.actionbar_item);
        labelView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A value of 0 or less is not a resource id, so the layout's own image is kept.
        if(action.getDrawable() > 0)
        	labelView.setImageResource(action.getDrawable());
        labelView.setBackgroundResource(R.drawable.selector_actionbar_item);
        labelView.setTag(action);
        labelView.setOnClickListener(this);

        return view;
    }
    
}
