/*
 * Base activity that hosts one fragment and lets the slide menu take the back, menu and search
 * keys before normal handling. The fragment is added only on first creation. onResume and onPause
 * move a shared counter up and down, and onResume also records this activity as the last context.
 * A GoomeoException is shown either as an error dialog or as a short toast, and both are posted to
 * the main thread.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.extras.moobox.MooBoxActivity;
import com.alsadex.libs.goomeo.moobox.MooBox;
import com.alsadex.libs.goomeo.widgets.customdialogs.ExceptionDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.SlideMenu;

import java.io.Serializable;

public abstract class AbstractBasicActivity extends AbstractGoomeoActivity implements Serializable, TopLaunchableActivity {

    private static final long serialVersionUID = 1089420541814611302L;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // With a saved state, the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstance == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getResourceFragment(), getFragment(), getFragmentTag())
                    .commit();
        }

        statsAction();
    }

    @Override
    public boolean isActivityLaunchedWithTopButton() {
        return getIntent().getBooleanExtra("key_launched_with_top", false);
    }

    /**
     * Container the fragment is added to; by default the window's content root.
     */
    protected int getResourceFragment() {
        return android.R.id.content;
    }

    /*
     * Close slide menu search
     */
    @Override
    public boolean onSearchRequested(){
        SlideMenu menu = (SlideMenu)findViewById(R.id.slider_include);

        if((menu != null) && menu.isOpened())
            menu.closeMenu();

        return super.onSearchRequested();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        SlideMenu menu = (SlideMenu)findViewById(R.id.slider_include);

        // Back closes an open menu and the menu key toggles it whether open or not; both consume
        // the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&(menu != null)&& menu.isOpened()) {
            menu.toggle();
            ret = true;
        } else if ((keyCode == KeyEvent.KEYCODE_MENU) &&(menu != null)) {
            menu.toggle();
            ret = true;
        } else {
            // Volume up, down, then up again within 2 s opens the MooBox
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) && MooBox.getInstance().setUp()) {
                startActivity(new Intent(this, MooBoxActivity.class));
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                MooBox.getInstance().setDown();
            }
            // Volume keys still reach the default handling, so they keep changing the volume.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected abstract AbstractBasicFragment getFragment();

    protected abstract String getFragmentTag();

    protected void statsAction() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the increment in onResume, so each pause undoes one resume; the increment
        // also passes the "key_nfc" extra.
        ActivatedFragmentManager manager = ActivatedFragmentManager.getInstance();
        manager.decrement();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.setLastContext(this);
        ActivatedFragmentManager manager = ActivatedFragmentManager.getInstance();
        manager.increment(getIntent().getBooleanExtra("key_nfc", false));
    }

    @Override
    protected void onDestroy() {
        // The update flag is reset only when the activity is really finishing, not when it is
        // destroyed for a configuration change.
        if(isFinishing()){
            Application.setAskedUpdate(false);
        }
        super.onDestroy();

    }


    public void showGoomeoException(GoomeoException e){
        // Type 0 shows a titled error dialog, type 1 a toast with only the message, and other
        // types show nothing.
        switch (e.getType()) {
            case 0:
                showError(e.getTitle(), e.getMessage());
                break;

            case 1:
                showInfoMessage(e.getMessage());

            default:
                break;
        }
    }

    public void showError(final String title, final String message) {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();

        final ExceptionDialog dialog = ExceptionDialog.newInstance(title, message);

        // Posting to the main looper lets callers on other threads show the dialog; an exception
        // from show is swallowed.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception e) {
                    // ignored
                }
            }
        });

    }

    public void showInfoMessage(final String msg){
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                Toast.makeText(AbstractBasicActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window's application token, so no focused view is
        // needed.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
    }

}
