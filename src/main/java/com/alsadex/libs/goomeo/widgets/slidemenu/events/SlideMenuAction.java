package com.alsadex.libs.goomeo.widgets.slidemenu.events;

import android.view.View;

import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.libs.goomeo.widgets.slidemenu.SlideMenu;
import com.alsadex.providers.designproviders.DesignProvider;

/**
 * Classe permettant d'attacher à un Slidemenu l'action de clic sur un objet tiers
 *
 */
public class SlideMenuAction extends ActionBar.StyledAction {
  
  protected SlideMenu mMenu;
  protected View mHandler;

  /**
   * mHandler is only stored for subclasses. performAction uses mMenu alone, which must be
   * non-null.
   */
  public SlideMenuAction(SlideMenu menu, View handler, int drawable, DesignProvider design) {
    super(drawable, design);
    mMenu = menu;
    mHandler = handler;
  }

  @Override
  public void performAction(View view) {
    // ouverture fermeture du menu
    mMenu.toggle();
  }
}
