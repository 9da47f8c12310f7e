/*
 * Contract for activities that report whether the top button launched them, plus the intent extra
 * key for that flag.
 */
package com.alsadex.modules.basic;

public interface TopLaunchableActivity {
    public static final String fKeyLaunchedWithTop = "key_launched_with_top";
    public boolean isActivityLaunchedWithTopButton();
}
