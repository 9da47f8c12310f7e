/*
 * Supplies the two pages of the connection pager: position 0 is the choice step and position 1 is
 * the card form. getTag names each page by its full class name, which lets other code reach the
 * live page through getFragmentByTag.
 */
package com.alsadex.modules.networking.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class ConnectionAdapter extends CustomFragmentStatePagerAdapter {
  private Context mContext;

  public ConnectionAdapter(FragmentManager fm, Context context,
                           JazzyViewPager jazzy) {
    super(fm, jazzy);
    mContext = context;
  }

  @Override
  public Fragment getItem(int position) {
    // Any position other than 0 yields the form page; with a count of 2, only position 1 gets
    // there.
    return (position == 0) ? new NetworkingConnectionOneFragment()
        : new NetworkingConnectionTwoFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting POSITION_UNCHANGED keeps the existing pages when the data set changes, so the
    // form's filled state is not rebuilt.
    return POSITION_UNCHANGED;
  }

  @Override
  protected String getTag(int position) {
    // Positions outside 0 and 1 leave the tag null.
    String tag = null;
    switch (position) {
      case 0:
        tag = NetworkingConnectionOneFragment.class.getName();
        break;
      case 1:
        tag = NetworkingConnectionTwoFragment.class.getName();
        break;
    }
    return tag;
  }
}
