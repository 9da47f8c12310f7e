package com.alsadex.modules.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.libs.goomeo.widgets.customdialogs.ExceptionDialog;

/**
 * Base fragment of every screen. The model comes from initModel when the fragment is created,
 * and observes it; the views are bound when created (bindViews) and filled once the activity is
 * created (initViews). Leaving the screen cancels the model's tasks.
 */
public abstract class AbstractBasicFragment extends Fragment implements GoomeoObserver {

    protected AbstractBasicModel mModel;

    public abstract AbstractBasicModel initModel();

    public abstract int getFragmentLayoutResource();

    protected abstract void bindViews(View v);

    protected abstract void initViews();

    /**
     * Stats of the screen, sent once the screen is built.
     */
    protected void statsAction() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initModel may hand back the model it already has, which then observes only once.
        AbstractBasicModel model = initModel();
        if (model != null && model != mModel) {
            model.addObserver(this);
        }
        mModel = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getFragmentLayoutResource(), container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        statsAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mModel != null) {
            mModel.cancelAllTasks();
        }
    }

    /**
     * onPause without cancelling the tasks, for a pause that is only a rotation.
     */
    public void onPauseWithoutStopTasks() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.deleteObserver(this);
        }
        super.onDestroy();
    }

    /************************ Messages, from any thread ************************/

    public void showError(final String title, final String message) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    ExceptionDialog.newInstance(title, message).show(activity.getSupportFragmentManager(), "exception_dialog");
                } catch (Exception e) {
                    // activity state already saved: nothing is shown
                }
            }
        });
    }

    /**
     * Shows the error, then finishes the activity when its button is pressed.
     */
    public void showErrorAndFinish(final String title, final String message) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ExceptionDialog dialog = ExceptionDialog.newInstance(title, message);
                dialog.setCancelable(false);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
                try {
                    dialog.show(activity.getSupportFragmentManager(), "exception_dialog");
                } catch (Exception e) {
                    activity.finish();
                }
            }
        });
    }

    public void showInfoMessage(final String msg) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void closeKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
    }
}
