/*
 * A SlidingDrawer-based side menu whose content is a ListView of SlideElement rows supplied
 * through an adapter, plus a search button. onFinishInflate wires the list, the search label, the
 * animations and the drawer listeners, then collapses the handle so the drawer is driven from
 * code. openMenu and closeMenu play slide animations and call the optional SlideMenuListener
 * before and after. mIsAnimating makes them drop calls made while an animation runs. onMeasure
 * lays the handle and content side by side, giving the content whatever width the handle leaves.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.animations.SmoothInterpolator;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.adapters.SlideMenuAdapter;
import com.alsadex.utils.LogManager;

import java.util.ArrayList;

public class SlideMenu extends SlidingDrawer {
    
    private Animation mAnimIn;
    
    private Animation mAnimOut;
        
    private ListView mListView;
    
    private SlideMenuAdapter mAdapter;
    
    private AnimationSet mAnimationVibrator;
    
    /**
     * True from the start of an open or close animation until its delayed runnable runs; while
     * set, openMenu and closeMenu return at once.
     */
    private boolean mIsAnimating;
    
    private SlideMenuListener mListener;
    
    private Context mContext;
    
    /**
     * Optional external view, shown when the drawer opens and hidden when it closes.
     */
    private View mHandler;
    
    /**
     * Handle width read from the layout, restored when touch mode is enabled again.
     */
    private int mOriginalWidth;
    
    /**
     * The superclass gets the application context, while mContext and the adapter keep the given
     * context; the adapter starts empty.
     */
    public SlideMenu(Context context, AttributeSet attrs, int defstyle) {
        super(context.getApplicationContext(), attrs, defstyle);
        mContext=context;
        ArrayList<SlideElement> list = new ArrayList<SlideElement>();
        mAdapter =  new SlideMenuAdapter(context, list);
    }
    
    public SlideMenu(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        mContext=context;
        ArrayList<SlideElement> list = new ArrayList<SlideElement>();
        mAdapter =  new SlideMenuAdapter(context, list);
    }
            
    @Override
    protected void onFinishInflate() {
        mIsAnimating=false;
        super.onFinishInflate();  
        
        // Must be read before setTouchModeEnabled(false) at the end of this method sets the width
        // to 0; otherwise re-enabling would restore 0.
        mOriginalWidth = getHandle().getLayoutParams().width;
        mListView = (ListView)findViewById(R.id.listView_slide_menu);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A click looks up the element at the clicked position and runs its action;
                // elements without an action do nothing.
                SlideElement.SlideElementAction action = null;
                action = mAdapter.getItem(arg2).getAction();
                if (action != null) {
                    action.onClick(arg1);
                }
            }
        });
        initBaseMenu();
                       
        // If an animation fails to load, the exception is ignored and that animation stays null,
        // so openMenu or closeMenu takes its unanimated branch.
        try {
            mAnimIn = AnimationUtils.loadAnimation(getContext(), R.anim.widget_slide_in_right_to_left);
            mAnimIn.setInterpolator(new SmoothInterpolator());
            
            mAnimOut = AnimationUtils.loadAnimation(getContext(), R.anim.widget_slide_out_left_to_right);
            mAnimOut.setInterpolator(new SmoothInterpolator());
        } catch (Exception ex) {}
        
        setOnDrawerOpenListener(new OnDrawerOpenListener() {
            
            @Override
            public void onDrawerOpened() {
                if (mHandler != null) {
                    mHandler.setVisibility(View.VISIBLE);
                }
            }
        });
        
        setOnDrawerCloseListener(new OnDrawerCloseListener() {
            
            @Override
            public void onDrawerClosed() {
                if (mHandler != null) {
                    mHandler.setVisibility(View.GONE);
                }
            }
        });
        
        setTouchModeEnabled(false);
    }
    
    
    /**
     * Needs the inflated layout; clicking the search view asks the activity to start a search.
     */
    public void initSearchElement(final Activity activity) {
        TextView search = (TextView) findViewById(R.id.searchSlide);
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onSearchRequested();
            }
        });
    }
    
    /**
     * Resets the search button label; a NullPointerException from the lookup is logged at verbose
     * level and the label stays as it was.
     */
    private void initBaseMenu() {
        try {
            setSearchLabel(mContext.getString(R.string.menu_global_search));
        } catch (NullPointerException ex) {
            LogManager.log(Log.VERBOSE, "SlideMenu", "ModuleContainter vide : Android a tout vidé");
        }
    }
    
    public void addElement(SlideElement element) {
        mAdapter.add(element);
    }
    
    public void addElement(View handler,Object img,String label,SlideElement.SlideElementAction action) {
        mAdapter.add(new SlideElement(this,handler,img,label,action));
    }
    
    public void addElement(View handler, Object img,String label) {
        mAdapter.add(new SlideElement(this,handler,img,label));
    }
    
    public void addSeparator(SlideElement element) {
        mAdapter.add(element);
    }
    
    /**
     * Adds a separator row, built with no handler and only a label.
     */
    public void addSeparator(String label) {
        mAdapter.add(new SlideElement(this,null,label));
    }
    
    
    public View getMenu() {
        return this;
    }
    
    public void hideSearch() {
        ((Button)findViewById(R.id.searchSlide)).setVisibility(View.GONE);
    }
    
    public void showSearch() {
        ((Button)findViewById(R.id.searchSlide)).setVisibility(View.VISIBLE);
    }
    
    public void setSearchLabel(String label) {
        Button button = ((Button)findViewById(R.id.searchSlide));
        button.setText(label);
    }
    
    /**
     * Removes every element, then re-applies the search label.
     */
    public void clearMenu() {
        mAdapter.clear();
        initBaseMenu();
    }
    
    /**
     * Case-insensitive comparison that returns on the first matching label.
     */
    public boolean hasElementWithTitle(String title) {
        for (SlideElement slideElemnt : mAdapter.getItems()) {
            if (slideElemnt.getLabel().equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The drawer opens at once while mAnimIn plays, and afterOpen runs after the animation's
     * duration, when mIsAnimating is cleared. Without an animation, afterOpen is called before
     * super.open().
     */
    public void openMenu() {        
        if (mIsAnimating) {
            return;
        }
        if (mListener != null) {
            mListener.beforeOpen();
        }
        if (mAnimIn != null) {
            mIsAnimating = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsAnimating=false;
                    if (mListener != null) {
                        mListener.afterOpen();
                    }
                }
            }, mAnimIn.getDuration());
            startAnimation(mAnimIn);
        } else if (mListener != null) {
            mListener.afterOpen();
        }
        
        super.open();   
    }
    
    public void closeMenu() {
        if (mIsAnimating) {
            return;
        }
        if (mListener != null) {
            mListener.beforeClose();
        }
        // The close is delayed until mAnimOut has had its full duration, so the slide-out plays on
        // visible content; afterClose follows the close in both branches.
        if (mAnimOut != null) {
            mIsAnimating = true;
            startAnimation(mAnimOut);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                    mIsAnimating=false;
                    if (mListener != null) {
                        mListener.afterClose();
                    }
                }
            }, mAnimOut.getDuration());
        } else {
            close();
            if (mListener != null) {
                mListener.afterClose();
            }
        }
    }
    
    public boolean isClosed(){
        return !super.isOpened();
    }
    
    /**
     * Chooses by the drawer's open state, so a call made during an animation is dropped by
     * whichever method it reaches.
     */
    public void toggle() {
        if (isOpened()) {
            closeMenu();
        } else {
            openMenu();
        }
    }
    
    public interface SlideMenuListener {
        void beforeOpen();
        void afterOpen();
        
        void beforeClose();
        void afterClose();
    }
    
    public void recycle() {
        if (mAdapter != null) {
            mAdapter.recycle();
        }
    }
    
    /**
     * Every invalidate also makes the adapter rebind its rows; the null check skips this when no
     * adapter is set.
     */
    @Override
    public void invalidate() {
         super.invalidate();
         if (mAdapter != null) {
             mAdapter.notifyDataSetChanged();
         }
    }
    
    @Override
    public void postInvalidate() {
    	super.postInvalidate();
    	if (mAdapter != null) {
    		mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Throws for an UNSPECIFIED width or height. The handle is measured first and the content gets
     * the remaining width with the same mode: with an EXACTLY 720 px width and a 40 px handle, the
     * content is measured at 680. The drawer then reports handle plus content width and the taller
     * of the two heights.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }
    
        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
    
        int width = widthSpecSize - handle.getMeasuredWidth();
        
        content.measure(MeasureSpec.makeMeasureSpec(width, widthSpecMode), heightMeasureSpec);
        widthSpecSize = handle.getMeasuredWidth() + content.getMeasuredWidth();
        heightSpecSize = content.getMeasuredHeight();
        if (handle.getMeasuredHeight() > heightSpecSize) {
            heightSpecSize = handle.getMeasuredHeight();
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
    
    public void setHandler(View view) {
        mHandler = view;
    }
    
    /**
     * A handle width of 0 gives the handle no measured width in onMeasure, so the content takes
     * all the width; the invalidate call also refreshes the list.
     */
    public void setTouchModeEnabled(boolean activated) {
        if (activated) {
            getHandle().getLayoutParams().width = mOriginalWidth;
        } else {
            getHandle().getLayoutParams().width = 0;
        }
        invalidate();
    }

    public void setSlideMenuListener(SlideMenuListener action) {
        mListener = action;
    }

    /**
     * Forwarded to the adapter and ignored when there is none.
     */
    public void setSelectedElement(SlideElement slideElement) {
        if (mAdapter != null) {
            mAdapter.setSelectedElement(slideElement);
        }
    }
    
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
