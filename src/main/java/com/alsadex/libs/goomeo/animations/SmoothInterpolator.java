/*
 * Ease-out curve f(x) = (x-1)^5 + 1: f(0)=0, f(0.5)=0.96875, f(1)=1.
 */
package com.alsadex.libs.goomeo.animations;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {

  @Override
      public float getInterpolation(float input) {
          input -= 1.0f;
          float ret = input * input;
          ret = ret * ret * input;
          ret = ret + 1;
          return ret;
      }
  
}
