/*
 * Persists the checked state of a visit entity when its checkbox changes. It reuses the entity's
 * first visit record or creates one of the type matching the entity, saves it through the matching
 * DAO with insertOrReplace, and makes it the entity's only in-memory visit record. Subclasses
 * supply rearrangeItems, which runs before the optional adapter is notified.
 */
package com.alsadex.modules.myvisit.adapters;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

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

import java.util.List;

public abstract class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private IVisitePojo		mEntity;
	private BaseAdapter 	mAdapter;

	public OnCheckedChangeListener(BaseAdapter adapter, IVisitePojo entity) {
		mEntity = entity;
		mAdapter = adapter;
	}
	
	public OnCheckedChangeListener(IVisitePojo entity) {
		this(null, entity);
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DaoSession session = Application.getDaoSession();
		IVisiteMvPojo mv = null;

		// An existing first record is reused; otherwise a new record of the type matching the
		// entity is created and linked by entity id and the current event id.
		if(mEntity.getVisit().size() > 0)
			mv = (IVisiteMvPojo) mEntity.getVisit().get(0);
		else{
			if(mEntity instanceof ScheduleItem)
				mv = new MvScheduleItem();
			else if(mEntity instanceof Speaker)
				mv = new MvSpeaker();
			else if(mEntity instanceof Exhibitor)
				mv = new MvExhibitor();
			else if(mEntity instanceof Product)
				mv = new MvProduct();

			mv.setEntId(mEntity.getId());
			mv.setEvt_id(Application.getEventId());
		}

		mv.setChecked(isChecked);
		
		// insertOrReplace covers both a reused and a new record. The in-memory visit list is then
		// cleared and refilled with this record, so get(0) returns it on the next bind without
		// reloading; the raw List cast lets the typed record be added.
		if(mEntity instanceof ScheduleItem) {
			MvScheduleItemDao mvDAO = session.getMvScheduleItemDao();
			mvDAO.insertOrReplace((MvScheduleItem)mv);
			mEntity.getVisit().clear();
			((List) mEntity.getVisit()).add((MvScheduleItem)mv);
		}
		else if(mEntity instanceof Speaker) {
			MvSpeakerDao mvDAO = session.getMvSpeakerDao();
			mvDAO.insertOrReplace((MvSpeaker)mv);
			mEntity.getVisit().clear();
			((List) mEntity.getVisit()).add((MvSpeaker)mv);
		}
		else if(mEntity instanceof Exhibitor) {
			MvExhibitorDao mvDAO = session.getMvExhibitorDao();
			mvDAO.insertOrReplace((MvExhibitor)mv);
			mEntity.getVisit().clear();
			((List) mEntity.getVisit()).add((MvExhibitor)mv);
		}
		else if(mEntity instanceof Product) {
			MvProductDao mvDAO = session.getMvProductDao();
			mvDAO.insertOrReplace((MvProduct)mv);
			mEntity.getVisit().clear();
			((List) mEntity.getVisit()).add((MvProduct)mv);
		}

		// Runs before the adapter is notified, so any change a subclass makes is in place when the
		// list redraws.
		rearrangeItems();
		// the single-argument constructor leaves no adapter
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	public abstract void rearrangeItems();
}
