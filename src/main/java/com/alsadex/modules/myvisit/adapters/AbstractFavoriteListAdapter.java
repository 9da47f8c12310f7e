/*
 * Binds a favorite toggle on a FlipImageView to an entity implementing IVisitePojo and records
 * each change. setFavoriteCheckbox reads the entity's first visit record to set the starting
 * state, then attaches an OnFavoriteChangeListeners. When the image flips, the listener does one
 * of two things. If the provider says a connection is needed, it starts MyVisitModuleActivity with
 * the entity id under a key chosen by entity type. Otherwise it upserts a favorite record through
 * the greenDAO session and puts that record back into the entity's cached visit list.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alsadex.Application;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvExhibitorDao;
import com.alsadex.greendaodatabase.MvProduct;
import com.alsadex.greendaodatabase.MvProductDao;
import com.alsadex.greendaodatabase.MvScheduleItem;
import com.alsadex.greendaodatabase.MvScheduleItemDao;
import com.alsadex.greendaodatabase.MvSpeaker;
import com.alsadex.greendaodatabase.MvSpeakerDao;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.util.List;

/**
 * Subclasses supply BaseAdapter's row methods and call setFavoriteCheckbox for each row that shows
 * a favorite toggle.
 */
public abstract class AbstractFavoriteListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;
    /**
     * The listener reads this fragment in connected mode to build the intent and start the
     * activity for a result, so it must be set before a flip happens in that mode.
     */
    protected AbstractActionBarSliderFragment mFragment;

    /**
     * Keeps the design provider and gets a LayoutInflater from the given activity.
     */
    public AbstractFavoriteListAdapter(Activity context, ModuleDesignProvider design) {
		super();
		this.mDesign = design;
		try {
			mInflater = LayoutInflater.from(context);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The starting state comes only from the first visit record, and a null favorite counts as
	 * false; an entity with an empty visit list therefore shows unflipped. A new listener is
	 * attached on every call, so a recycled row always reports to the entity it currently shows.
	 */
	@SuppressWarnings("rawtypes")
	protected void setFavoriteCheckbox(FlipImageView box, IVisitePojo entity) {
		// check it if needed
        boolean lastFavorite = false;
        List<? extends IVisiteMvPojo> list = entity.getVisit();
        if( list.size() > 0) {
            IVisiteMvPojo mv = list.get(0);
            lastFavorite = mv.getFavorite() != null ? mv.getFavorite() : false;
        }
		box.setFlipped(lastFavorite,false);
		box.setOnFlipListener(new OnFavoriteChangeListeners(entity));
	}

    /**
     * Flip listener holding the entity it edits and an optional activity that is told when a local
     * save happens.
     */
    protected class OnFavoriteChangeListeners implements FlipImageView.OnFlipListener {
        private IVisitePojo mEntity;
        private Activity mActivity;

        /**
         * When activity is non-null, a local save sets its result to RESULT_FIRST_USER + 1, which
         * is 2.
         */
        public OnFavoriteChangeListeners(Activity activity, IVisitePojo entity) {
            this.mEntity = entity;
            this.mActivity = activity;
        }

        /**
         * Without an activity, a local save sets no result.
         */
        public OnFavoriteChangeListeners(IVisitePojo entity) {
            this(null, entity);
        }

        /**
         * isChecked is the state the image has just flipped to, and it is stored as the new
         * favorite value in local mode.
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        public void onClick(boolean isChecked) {
            if (MyVisitModuleProvider.getInstance().needConnection()) { // Session mode, synchronize necessary
                Intent intent = new Intent(mFragment.getActivity(), MyVisitModuleActivity.class);
                if (mEntity instanceof ScheduleItem) {
                    // Each extra holds a one-element long array whose key depends on the entity
                    // type; the activity is started with request code 0.
                    intent.putExtra("key_schedulers_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Speaker) {
                    intent.putExtra("key_speakers_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Exhibitor) {
                    intent.putExtra("key_exhibitors_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Product) {
                    intent.putExtra("key_products_to_bookmark", new long[] { mEntity.getId() });
                }
                mFragment.startActivityForResult(intent, 0);
            } else {
                // Local mode: reuse the entity's first visit record, or create a typed record tied
                // to the entity id and the current event id.
                DaoSession session = Application.getDaoSession();
                IVisiteMvPojo mv = null;
                if(mEntity.getVisit().size() > 0) {
                    mv = mEntity.getVisit().get(0);
                } else { // Create it if needed
                    if(mEntity instanceof ScheduleItem) {
                        mv = new MvScheduleItem();
                    } else if(mEntity instanceof Speaker) {
                        mv = new MvSpeaker();
                    } else if(mEntity instanceof Exhibitor) {
                        mv = new MvExhibitor();
                    } else if(mEntity instanceof Product) {
                        mv = new MvProduct();
                    }
                    mv.setEntId(mEntity.getId());
                    mv.setEvt_id(Application.getEventId());
                }
                // The favorite flag is set on both reused and new records before saving, so
                // insertOrReplace covers both insert and update.
                mv.setFavorite(isChecked);
                // And persist
                if(mEntity instanceof ScheduleItem) {
                    // After saving, the cached visit list is cleared and refilled with just this
                    // record, so the next setFavoriteCheckbox call reads the new state without
                    // reloading. The raw List cast is needed because a List<? extends
                    // IVisiteMvPojo> accepts no add.
                    MvScheduleItemDao mvDAO = session.getMvScheduleItemDao();
                    mvDAO.insertOrReplace((MvScheduleItem)mv);
                    mEntity.getVisit().clear();
                    ((List) mEntity.getVisit()).add((MvScheduleItem)mv);
                } else if(mEntity instanceof Speaker) {
                    MvSpeakerDao mvDAO = session.getMvSpeakerDao();
                    mvDAO.insertOrReplace((MvSpeaker)mv);
                    mEntity.getVisit().clear();
                    ((List) mEntity.getVisit()).add((MvSpeaker)mv);
                } else if(mEntity instanceof Exhibitor) {
                    MvExhibitorDao mvDAO = session.getMvExhibitorDao();
                    mvDAO.insertOrReplace((MvExhibitor)mv);
                    mEntity.getVisit().clear();
                    ((List) mEntity.getVisit()).add((MvExhibitor)mv);
                } else if(mEntity instanceof Product) {
                    MvProductDao mvDAO = session.getMvProductDao();
                    mvDAO.insertOrReplace((MvProduct)mv);
                    mEntity.getVisit().clear();
                    ((List) mEntity.getVisit()).add((MvProduct)mv);

                }
                // Tells the hosting activity that favorites changed locally.
                if (mActivity != null) {
                    mActivity.setResult(Activity.RESULT_FIRST_USER + 1);
                }
            }
        }

        /**
         * Only the flip result matters here, so the start and end callbacks do nothing.
         */
        public void onFlipStart() {}
        public void onFlipEnd() {}
    }
}
