/*
 * Sticky-header version of the favorite-toggle adapter, where the toggle is driven by a plain
 * click listener instead of a flip callback. getBaseHeader builds a section header styled with the
 * action bar colors from the design provider. setFavoriteCheckbox sets the starting state from the
 * entity's first visit record and attaches an OnFavoriteChangeListeners. In connected mode a click
 * starts MyVisitModuleActivity with the entity id. In local mode the listener animates the flip
 * itself, stores the resulting state through the greenDAO session and puts the saved record back
 * into the entity's cached visit list.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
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
import com.alsadex.libs.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.util.List;

/**
 * Subclasses supply rows and the sticky header views, and can build those headers with
 * getBaseHeader.
 */
public abstract class AbstractFavoriteStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;
    /**
     * Used by the listener in connected mode to get the activity and start it for a result, so it
     * must be set before a click in that mode.
     */
    protected AbstractActionBarSliderFragment mFragment;

    /**
     * Keeps the design provider, which getBaseHeader needs, and the inflater it uses.
     */
    public AbstractFavoriteStickyListAdapter(Activity context, ModuleDesignProvider design) {
		super();
		this.mDesign = design;
		try {
			mInflater = LayoutInflater.from(context);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Inflates the separator layout as a TextView on every call, without recycling, and colors its
	 * background and text from the design provider's action bar end color and title color.
	 */
	protected View getBaseHeader() {
		TextView tv = (TextView) mInflater.inflate(R.layout.list_separator, null);
		tv.setBackgroundColor(mDesign.getActionBarEndColor());
		tv.setTextColor(mDesign.getActionBarTitleColor());
		return tv;
	}
	
	/**
	 * Unlike the flip-listener variant, a click does not flip the image by itself; the listener
	 * toggles it only in local mode.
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
		box.setOnClickListener(new OnFavoriteChangeListeners(entity));
	}

    /**
     * Click listener holding the entity it edits and an optional activity that is told when a
     * local save happens.
     */
    protected class OnFavoriteChangeListeners implements View.OnClickListener {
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

        @SuppressWarnings({ "rawtypes", "unchecked" })
        public void onClick(View v) {
            // Connected mode leaves the image as it is and passes the entity id to
            // MyVisitModuleActivity under a key chosen by entity type.
            if (MyVisitModuleProvider.getInstance().needConnection()) { // Session mode, synchronize necessary
                Intent intent = new Intent(mFragment.getActivity(), MyVisitModuleActivity.class);
                if (mEntity instanceof ScheduleItem) {
                    intent.putExtra("key_schedulers_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Speaker) {
                    intent.putExtra("key_speakers_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Exhibitor) {
                    intent.putExtra("key_exhibitors_to_bookmark", new long[] { mEntity.getId() });
                } else if (mEntity instanceof com.alsadex.greendaodatabase.Product) {
                    intent.putExtra("key_products_to_bookmark", new long[] { mEntity.getId() });
                }
                // Request code 0 is used for every entity type.
                mFragment.startActivityForResult(intent, 0);
            } else {
                ((FlipImageView)v).toggleFlip(true); // Animation
                // The toggle just above runs first, so isFlipped() further down already returns
                // the new state.
                DaoSession session = Application.getDaoSession();
                IVisiteMvPojo mv = null;
                // Reuse the first visit record, or create a typed record bound to the entity id
                // and the current event id.
                List<? extends IVisiteMvPojo> list = mEntity.getVisit();
                if(list.size() > 0) {
                    mv = list.get(0);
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
                // The stored favorite is the flipped state after the toggle: clicking an unflipped
                // row flips it and saves true, and clicking a flipped row saves false.
                mv.setFavorite(((FlipImageView)v).isFlipped());
                // And persist
                if(mEntity instanceof ScheduleItem) {
                    // insertOrReplace covers both new and existing records. The cached visit list
                    // is then replaced with this one record so the next bind shows the saved
                    // state; the raw List cast lets the wildcard-typed list take the add.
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
    }
}
