/*
 * Reads media and media categories of the current event from the greenDAO database with raw SQL,
 * filtered by a media type string such as "picture", "movie" or "other". Category and media lists
 * are uncached lazy lists. The has methods build the same queries and pass the resulting list to
 * the inherited hasRowsAndClose, and getTypes combines three of these checks into the list of
 * available types.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.CategoryMedia;
import com.alsadex.greendaodatabase.CategoryMediaDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.greendaodatabase.MediaDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class MediaModuleProvider extends ModuleProvider {
	
	private static MediaModuleProvider instance = null;
	/**
	 * Same double-checked creation as the other providers, rebuilt when the inherited
	 * instanceNullOrOld check reports it.
	 */
	public static MediaModuleProvider getInstance() {
		if (MediaModuleProvider.instanceNullOrOld(instance)) {
			synchronized(MediaModuleProvider.class) {
				if (MediaModuleProvider.instanceNullOrOld(instance)) {
					instance = new MediaModuleProvider();
				}
			}
		}
		return instance;
	}
	protected MediaModuleProvider(){}
	
	@Override
	public String getMenuId() {
		return "media";
	}
	@Override
	public AbstractPojo getEntity(long id) {
		// This provider always returns null for any id.
		return null;
	}
	
	public LazyList<CategoryMedia> getCategories(String type) {
		final String rawSql = 
				"SELECT c._id, c.NAME, Count(1) AS `COUNT`, c.`PRIO`, c.EVT_ID, c.PARENT_ID "+
				"from CATEGORY_MEDIA c "+
				"INNER JOIN AMEDIA_CATE amc ON c._id = amc.CATE_ID "+ 
				"INNER JOIN MEDIA m ON  amc.MEDIA_ID = m._id "+
				"WHERE m.EVT_ID = ? AND m.TYPE LIKE ? "+
				"GROUP BY c._id "+
				"HAVING Count(DISTINCT c._id) > 0 "+
				" ORDER BY c.PRIO; ";
		
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
		// The type is bound to LIKE, so matching ignores ASCII case and any % or _ in it acts as a
		// wildcard.
		values.add(type);
		
		DaoSession session = Application.getDaoSession();
		CategoryMediaDao dao = session.getCategoryMediaDao();
		Query<CategoryMedia> q = Query.internalCreate(dao, rawSql, values.toArray());
		return q.listLazyUncached();
	}
	
	public CategoryMedia getCategory(long id) {
		DaoSession session = Application.getDaoSession();
		CategoryMediaDao dao = session.getCategoryMediaDao();
		return dao.load(id);
	}
	
	public LazyList<Media> getMedia(long cateId, String type) {
		String rawSql = "Select m.* from MEDIA m ";
		ArrayList<Object> values = new ArrayList<Object>();
		
		// A positive cateId restricts media to that category through the link table. Zero or a
		// negative id lists every medium of the event and type. The values are added in
		// placeholder order, three in one case and two in the other.
		if (cateId > 0) {
			rawSql += "INNER JOIN AMEDIA_CATE amc ON m._id = amc.MEDIA_ID "+
					"WHERE m.EVT_ID = ? AND m.TYPE LIKE ? AND amc.CATE_ID = ?";
			values.add(Application.getEventId());
			values.add(type);
			values.add(cateId);
		} else {
			rawSql += "WHERE m.EVT_ID = ? AND m.TYPE LIKE ? ";
			values.add(Application.getEventId());
			values.add(type);
		}
		rawSql += " ORDER BY m.PRIO;";
		DaoSession session = Application.getDaoSession();
		MediaDao dao = session.getMediaDao();
		Query<Media> q = Query.internalCreate(dao, rawSql, values.toArray());
		return q.listLazyUncached();
	}
	public boolean hasCategories(String type) {
		return hasRowsAndClose(getCategories(type));
	}
	public boolean hasMedia(long cateId, String type) {
		return hasRowsAndClose(getMedia(cateId, type));
	}
	public boolean hasPictures() {
		// The type is fixed in the SQL; only the event id is bound.
		String rawSql = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'picture' ORDER BY m.PRIO";
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
		DaoSession session = Application.getDaoSession();
		MediaDao dao = session.getMediaDao();
		Query<Media> q = Query.internalCreate(dao, rawSql, values.toArray());
		return hasRowsAndClose(q.listLazyUncached());
	}
	public boolean hasMovies() {
		String rawSql = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'movie' ORDER BY m.PRIO";
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
		DaoSession session = Application.getDaoSession();
		MediaDao dao = session.getMediaDao();
		Query<Media> q = Query.internalCreate(dao, rawSql, values.toArray());
		return hasRowsAndClose(q.listLazyUncached());
	}
	public boolean hasFiles() {
		String rawSql = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'other' ORDER BY m.PRIO";
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
		DaoSession session = Application.getDaoSession();
		MediaDao dao = session.getMediaDao();
		Query<Media> q = Query.internalCreate(dao, rawSql, values.toArray());
		return hasRowsAndClose(q.listLazyUncached());
	}
	public List<String> getTypes() {
		// Runs three queries and adds types in a fixed order (picture, movie, other), so the list
		// is empty when the event has no media of these types.
		List<String> types = new ArrayList<String>();
		if (hasPictures()) {
			types.add("picture");
		}
		if (hasMovies()) {
			types.add("movie");
		}
		if (hasFiles()) {
			types.add("other");
		}
		return types;
	}
	
	public static void resetSingleton() {
		instance = null;
	}
}
