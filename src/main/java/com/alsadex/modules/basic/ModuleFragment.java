/*
 * Base fragment for event modules: it reads NFC and QR-code launch flags from the hosting intent,
 * applies the module background, adds a shortcut to the visit module in the slide menu and shows
 * rotating adverts. Adverts move in a loop with ModuleModel: a subclass calls initAdverts(), the
 * model fetches adverts in the background and then calls showAdverts() on each observing fragment.
 * That starts one AdvertsTask for each advert slot present in the layout. Each task cycles through
 * its slot's adverts on a background thread, loading each image, recording stats and sleeping for
 * the advert's duration, then animates the slot out and clears it.
 */
package com.alsadex.modules.basic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.libs.goomeo.actions.AdvertAction;
import com.alsadex.libs.goomeo.animations.AdvertAnimation;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.tasks.ImageRessourceLoader;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;

import java.util.List;

public abstract class ModuleFragment extends AbstractActionBarSliderFragment {

    protected boolean mIsNFCLaunched;
    protected boolean mIsQRCodeLaunched;


    /**
     * Intent extra keys; when an extra is absent, its flag defaults to false.
     */
    public static final String KEY_NFC = "key_nfc";
    public static final String KEY_QRCODE = "key_qrcode";

    private ImageView mAdvBot;
    private ImageView mAdvTop;

    /***********************************************************************/
    /********************** MODEL METHODS  *********************************/
    /***********************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are read before super.onCreate, so they are already set for anything the
        // parent's onCreate calls.
        mIsNFCLaunched = getActivity().getIntent().getBooleanExtra(KEY_NFC, false);
        mIsQRCodeLaunched = getActivity().getIntent().getBooleanExtra(KEY_QRCODE, false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Get the "Home" action of the AbstractActionBarFragment.
     * Display a HomeActivity if we came from the ListEvents.
     * Else it's like the default implementation
     */
    @Override
    public ActionBar.Action getHomeAction() {
        ActionBar.Action action;
        // Home returns to the event's HomeActivity only outside standalone mode and when an event
        // is selected (id > 0). CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already
        // in the stack instead of stacking a new one.
        if (!Application.isStandalone() && Application.getEventId() > 0) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_event", Application.getEventId());
            action = new ActionBar.IntentAction(getActivity(), intent, R.drawable.ic_actionbar_home_default);
        } else {
            action = super.getHomeAction();
        }
        return action;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        // Either advert view may be missing from a module layout; showAdverts skips null views.
        mAdvBot = (ImageView) v.findViewById(R.id.imageView_adv_bottom);
        mAdvTop = (ImageView) v.findViewById(R.id.imageView_adv_top);
    }

    @Override
    protected void initViews() {
        // The background is applied before the parent's initViews, and onConfigurationChanged
        // applies it again.
        if (moduleCanHaveBackground()) {
            mModel.getDesignProvider().setBackgroundDrawable(getView());
        }
        super.initViews();
    }

    /**
     * Subclass hooks for the background and adverts; both default to true.
     */
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    public void onResume() {
        // Adverts start on every resume, so each resume launches a new task for each slot present.
        if (moduleCanShowAdverts()) {
            showAdverts();
        }
        if (mModel.getProvider() != null) {
            ((ModuleProvider) mModel.getProvider()).onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The provider is closed only when the activity is finishing, not on a plain stop.
     */
    protected void closeListCursor() {
        if (getActivity().isFinishing() && mModel.getProvider() != null) {
            ((ModuleProvider) mModel.getProvider()).onStop();
        }
    }

    @Override
    protected void initSlideElements() {
        super.initSlideElements();

        // The section and the My Visit entry are added only when the provider exists and has the
        // menu activated. A null or empty custom icon falls back to the design provider's default
        // drawable.
        if (hasMyVisitMenu()) {
            mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_section_menu));

            String buttonIcon = MyVisitModuleDesignProvider.getInstance().getButtonIcon();
            mMenuSlide.addElement(mMenuHandler, buttonIcon == null || buttonIcon.length() == 0 ? MyVisitModuleDesignProvider.getInstance().getDefaultDrawable() : buttonIcon, MyVisitModuleDesignProvider.getInstance().getModuleTitle(), new SlideElement.SlideElementAction() {
                @Override
                public void onClickElement(View v) {
                    Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }
    /**
     * Can be true only when the provider of @{mModel} is instantiated
     */
    public boolean hasMyVisitMenu() {
        // Returns false while the provider is null instead of casting and failing.
        return mModel.getProvider() == null ? false : ((ModuleModel) mModel).getProvider().getIsMyVisitMenuActivated();
    }

    /** MVC PATTERN ADVERTS FLOW **/

    //1) The concrete fragment's class call initAdverts()
    protected void initAdverts() {
        ((ModuleModel) mModel).updateAdverts();
    }

    /**
     * Called on resume and from the model when the adverts are ready
     *
     */
    public void showAdverts() {
        //Check Ads
        if (mAdvBot != null) {
            // Each task is registered with the model through addTask before it runs; type 0
            // selects the bottom adverts and 1 the top adverts.
            AdvertsTask advertsT = new AdvertsTask(mAdvBot, 0);
            mModel.addTask(advertsT);
            advertsT.goomeoExecute();
        }
        if (mAdvTop != null) {
            AdvertsTask advertsT = new AdvertsTask(mAdvTop, 1);
            mModel.addTask(advertsT);
            advertsT.goomeoExecute();
        }
    }

    /**
     * Background loop that shows one slot's adverts in sequence and then hides the slot.
     */
    class AdvertsTask extends GoomeoAsyncTask<Void, Void, Void> {
        private ImageView mView;
        private List<Advert> mData;
        private AdvertCfg mConfig;

        private int mType;

        //BOT = 0 ; TOP = 1
        public AdvertsTask(ImageView view, int type) {
            mView = view;
            mType = type;

        }

        /**
         * Runs after the rotation loop ends or is interrupted. It animates the view out and clears
         * its image when the animation ends, even if no advert was shown.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Animation a = new AdvertAnimation(mView, false);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mView.setImageDrawable(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mView.startAnimation(a);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A type other than 0 or 1 leaves mData null, so nothing is shown.
            if (mView != null) {
                if (mType == 0)
                    mData = ((ModuleModel) mModel).getProvider().getAdvertsBot();
                else if (mType == 1)
                    mData = ((ModuleModel) mModel).getProvider().getAdvertsTop();

                if (mData != null && mData.size() != 0) {
                    mConfig = ((ModuleModel) mModel).getProvider().getAdvertConfig();
                    // With no config from the provider, the list is shown in a single pass.
                    if (mConfig == null) {
                        mConfig = new AdvertCfg();
                        mConfig.setRotate(1);
                    }
                    // Rotate is the number of passes over the list; null or 0 shows nothing. For
                    // example, rotate 2 with three adverts of time 5 shows six adverts over 30
                    // seconds.
                    if (mConfig.getRotate() != null && mConfig.getRotate() != 0) {
                        try {
                            ImageRessourceLoader l = new ImageRessourceLoader();
                            Animation a = null;

                            for (int i = 0; i != mConfig.getRotate(); i++) {
                                for (int j = 0; j < mData.size(); j++) {
                                    Advert adv = mData.get(j);
                                    // Each advert's image is loaded into the shared view, with an
                                    // action carrying the advert, the config and the menu id.
                                    l.start(mView, adv.getSrc(), ImageRessourceProvider.ResType.Adv, new AdvertAction(getActivity(), adv,mConfig, ((ModuleModel) mModel).getProvider().getMenuId()), true, a);
                                    Thread.currentThread();
                                    StatsModuleProvider statsP = StatsModuleProvider.getInstance();
                                    // Each display is recorded both in the stats provider and
                                    // through performXitiAdvertShowAction.
                                    statsP.saveShowAdv(Application.getEventId(), adv, mConfig.getMod());
                                    performXitiAdvertShowAction(adv);
                                    // The advert stays up for getTime() seconds. The sleep blocks
                                    // only this background thread, and an interrupt ends the whole
                                    // rotation.
                                    Thread.sleep(adv.getTime() * 1000);

                                    System.gc();
                                }
                            }
                        } catch (InterruptedException e) {

                        }
                    }
                }
            }
            return null;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (moduleCanHaveBackground()) {
            mModel.getDesignProvider().setBackgroundDrawable(getView());
        }

    }

    /**
     * Sends an advert-shown event carrying the menu id, whether the screen is in portrait, and the
     * advert's name, target type and target.
     */
    public void performXitiAdvertShowAction(Advert adv) {
        XitiManager.getInstance(getActivity()).sendAdvert(((ModuleModel) mModel).getProvider().getMenuId(), true, InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, adv.getName(), adv.getTargettype(), adv.getTarget());
    }


}
