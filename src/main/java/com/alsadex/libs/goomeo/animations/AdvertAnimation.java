/*
 * Animates a view's layout height over 500 ms, growing it from 0 to a target height or shrinking
 * it from its current height to 0.
 */
package com.alsadex.libs.goomeo.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AdvertAnimation extends Animation{
    private View    mViewAdvert;
    private int     mTargetHeight;
    private boolean mIn;
    
    public AdvertAnimation(View view, boolean fadeIn) {
        mViewAdvert = view;
        setDuration(500);
        
        if(fadeIn) {
            // A fade-in starts collapsed, and its target must be given through setTargetHeight
            // before the animation runs, or the height stays 0.
            mViewAdvert.getLayoutParams().height = 0;
        }
        else {
            mTargetHeight = view.getHeight();
        }
        
        mIn = fadeIn;
    }
    
    public void setTargetHeight(int height) {
        mTargetHeight = height;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int         nHeight;
        
        if(mIn) {
            // With a target of 200 at interpolated time 0.25, the height is 50 when growing and
            // 150 when shrinking.
            nHeight = (int) (mTargetHeight * interpolatedTime);
        }
        else {
            nHeight = (int) (mTargetHeight * (1 - interpolatedTime));
        }
        
        mViewAdvert.getLayoutParams().height = nHeight;
        // Re-laying out the view on each frame applies the new height.
        mViewAdvert.requestLayout();
    }
    
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
