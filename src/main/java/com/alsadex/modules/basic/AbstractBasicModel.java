package com.alsadex.modules.basic;

import android.os.AsyncTask;

import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.mvc.GoomeoObservable;
import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.designproviders.DesignProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base model of a screen. It holds the provider pair given by initProvider and
 * initDesignProvider, keeps the tasks of the screen so they can be cancelled together, and
 * forwards errors and messages to its observers, the fragments.
 */
public abstract class AbstractBasicModel extends GoomeoObservable {

    protected BasicProvider mProvider;
    protected DesignProvider mDesignProvider;

    private final List<AsyncTask<?, ?, ?>> mTasks = new ArrayList<AsyncTask<?, ?, ?>>();

    public AbstractBasicModel() {
        super();
        mProvider = initProvider();
        mDesignProvider = initDesignProvider();
    }

    public abstract BasicProvider initProvider();

    public abstract DesignProvider initDesignProvider();

    public BasicProvider getProvider() {
        return mProvider;
    }

    public DesignProvider getDesignProvider() {
        return mDesignProvider;
    }

    /***********************************************************************/
    /****************************** TASKS **********************************/
    /***********************************************************************/

    public void addTask(AsyncTask<?, ?, ?> task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
    }

    public void cancelAllTasks() {
        synchronized (mTasks) {
            for (AsyncTask<?, ?, ?> task : mTasks) {
                task.cancel(true);
            }
            mTasks.clear();
        }
    }

    /***********************************************************************/
    /********************** OBSERVER METHODS *******************************/
    /***********************************************************************/

    /**
     * May be called from any thread: the fragments post the display to the UI thread.
     */
    public void notifyError(String title, String message) {
        for (GoomeoObserver obs : copyObservers()) {
            if (obs instanceof AbstractBasicFragment) {
                ((AbstractBasicFragment) obs).showError(title, message);
            }
        }
    }

    /**
     * Type 0 (popup) shows an error dialog, type 1 (toast) a short message.
     */
    public void notifyError(GoomeoException e) {
        switch (e.getType()) {
            case GoomeoException.TYPE_POPUP:
                notifyError(e.getTitle(), e.getMessage());
                break;

            case GoomeoException.TYPE_TOAST:
                setInfoMessage(e.getMessage());
                break;

            default:
                break;
        }
    }

    public void setInfoMessage(String message) {
        for (GoomeoObserver obs : copyObservers()) {
            if (obs instanceof AbstractBasicFragment) {
                ((AbstractBasicFragment) obs).showInfoMessage(message);
            }
        }
    }

    private synchronized List<GoomeoObserver> copyObservers() {
        return new ArrayList<GoomeoObserver>(getObservers());
    }
}
