package com.alsadex.libs.goomeo.widgets.slidemenu.events;

import android.app.Activity;
import android.view.View;

import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;

/**
 * Element ayant une action permettant d'acceder a une autre interface
 */
public class VisiteElementAction extends SlideElement.SlideElementAction {
  
  protected Activity mActivity;

  /**
   * The activity is kept in a protected field for subclasses.
   */
  public VisiteElementAction(Activity activity) {
    mActivity = activity;
  }

  @Override
  public void onClickElement(View v) {
      
  }
}
