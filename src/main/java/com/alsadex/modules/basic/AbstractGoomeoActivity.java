package com.alsadex.modules.basic;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's activities: a support FragmentActivity, so screens are fragments managed by
 * getSupportFragmentManager().
 */
public abstract class AbstractGoomeoActivity extends FragmentActivity {

}
