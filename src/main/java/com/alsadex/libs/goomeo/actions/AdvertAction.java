/*
 * Handles a click on an advert view by passing a result handler, which holds the advert and its
 * config, to AdvertDispatcher. It then saves an "ADVERTC" statistic and reports the click with the
 * module id and the screen orientation. Any exception in these steps is caught inside onClick, so
 * a failing step stops the steps after it without reaching the caller.
 */
package com.alsadex.libs.goomeo.actions;

import android.app.Activity;
import android.view.View;

import com.alsadex.dispatchers.AdvertDispatcher;
import com.alsadex.dispatchers.handlers.AdvertResultHandler;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;

public class AdvertAction implements View.OnClickListener {
    private Activity                mActivity;
    /**
     * Built once per action and filled in the constructor, so every click dispatches the same
     * advert and config.
     */
    private AdvertResultHandler        mResultHandler = new AdvertResultHandler();
    private String                  mModuleId;

    public AdvertAction(Activity activity, Advert oAdv, AdvertCfg oCfg, String sModId) {
        mResultHandler.setAdvert(oAdv);
        mResultHandler.setAdvertCfg(oCfg);
        mActivity   = activity;
        mModuleId   = sModId;
    }

    @Override
    public void onClick(View v) {
        try {
            AdvertDispatcher dispatcher = new AdvertDispatcher(mActivity);
            dispatcher.dispatch(mResultHandler);
            
            StatsModuleProvider statsP = StatsModuleProvider.getInstance();
            // The value joins advert id and config module, so id 12 with module "home" is saved as
            // "12__home".
            statsP.save("ADVERTC",
                    mResultHandler.getAdvert().getId()
                    + "__" + mResultHandler.getAdvertCfg().getMod());

            performXitiAdvertClickAction(mResultHandler.getAdvert());
        } catch (Exception e) { }
    }

    public void performXitiAdvertClickAction(Advert adv) {
        // The orientation argument is true only when the screen is in portrait; the false argument
        // is passed unchanged for every click.
        XitiManager.getInstance(mActivity).sendAdvert(mModuleId, false, 
                InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, 
                adv.getName(), adv.getTargettype(), adv.getTarget());
    }
}
