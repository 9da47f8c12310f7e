/*
 * Reads map data for the current event: plans, booths, the exhibitors, POIs and schedule items
 * placed on them, routing arcs between POIs, and per-event map settings kept in preferences. Most
 * methods fetch the greenDAO session from Application on each call and run either a query builder
 * or raw SQL on its database. Raw cursors and lazy lists hold open database resources, so callers
 * must close them. Route endpoints chosen elsewhere are passed in through the application-wide
 * bundle, written by the set methods and read back by the get methods.
 */
package com.alsadex.providers.moduleproviders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.AMapExhibitor;
import com.alsadex.greendaodatabase.AMapExhibitorDao;
import com.alsadex.greendaodatabase.AMapPoi;
import com.alsadex.greendaodatabase.AMapPoiDao;
import com.alsadex.greendaodatabase.AMapScheduleItem;
import com.alsadex.greendaodatabase.AMapScheduleItemDao;
import com.alsadex.greendaodatabase.APoiPoi;
import com.alsadex.greendaodatabase.APoiPoiDao;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.BoothDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.greendaodatabase.GEExhibitorBooth;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.PlanDao;
import com.alsadex.greendaodatabase.Poi;
import com.alsadex.greendaodatabase.PoiDao;
import com.alsadex.libs.goomeo.geoloc.GeolocProvider;
import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class MapModuleProvider extends ModuleProvider {
	
	public static final String KEY_MODULE_GEOLOC = "key_map_geoloc_%d";
	public static final String KEY_MODULE_GLOBAL = "key_map_global_%d";
	public static final String KEY_MODULE_COLORS = "key_map_colors_%d";
	
	public static final String fKeyBundleStart = "key_bundle_start";
	public static final String fKeyBundleDestination = "key_bundle_destination";
	
	private static MapModuleProvider instance = null;
	/**
	 * Double-checked creation: the instance is rebuilt whenever the inherited instanceNullOrOld
	 * check reports it, and the second check inside the lock stops two threads from both building
	 * one.
	 */
	public static MapModuleProvider getInstance() {
		if (MapModuleProvider.instanceNullOrOld(instance)) {
			synchronized(MapModuleProvider.class) {
				if (MapModuleProvider.instanceNullOrOld(instance)) {
					instance = new MapModuleProvider();
				}
			}
		}
		return instance;
	}
	protected MapModuleProvider(){}
	
	@Override
	public Plan getEntity(long id) {
		DaoSession session = Application.getDaoSession();
		PlanDao dao = session.getPlanDao();
        return dao.load(id);
	}
	
	@Override
	public String getMenuId() {
		return "map";
	}
	
	public LazyList<Plan> getPlans() {
		DaoSession session = Application.getDaoSession();
		PlanDao dao = session.getPlanDao();
		// Uncached lazy list ordered by Place then Title; it keeps a cursor open until the caller
		// closes it.
		return dao.queryBuilder().orderAsc(PlanDao.Properties.Place, PlanDao.Properties.Title).listLazyUncached();
	}
	
	/**
	 * requete nécessaire pour l' autocomplete de de la recherche des booths
	 * triés par maps et booths
	 */
	public Cursor getExhibitorsBooths() {
		SQLiteDatabase db = Application.getDaoSession().getDatabase();
		// The LEFT JOINs keep booths with no exhibitor (exhNAME and exhID are null), and a booth
		// with two exhibitors yields two rows. The INNER JOIN drops booths whose plan row is
		// missing, and the WHERE drops plans without a positive size in both axes.
		final String q = "SELECT bo._id, bo.NAME, bo.PTS, bo.MAP_ID, e.NAME AS `exhNAME`, e._id AS `exhID`, p.TITLE as `mapName` " +
				"FROM BOOTH bo " +
				"LEFT JOIN ABOOTH_EXHIB abe " +
				"ON bo._id = abe.BOOTH_ID " +
				"LEFT JOIN EXHIBITOR e " +
				"ON abe.EXH_ID = e._id " +
				"INNER JOIN PLAN p " +
				"ON bo.MAP_ID = p._id " +
				"WHERE (p.SIZE_PF_X IS NOT NULL AND p.SIZE_PF_X > 0 " +
				"AND p.SIZE_PF_y IS NOT NULL AND p.SIZE_PF_Y > 0) " +
				"ORDER BY p.TITLE ASC, bo.NAME ASC, e.NAME ASC;";
		Cursor cursor = db.rawQuery(q, null);
		return cursor;
	}

	public Cursor getSearchExhibitorsBooths(String search)
	{
		SQLiteDatabase db = Application.getDaoSession().getDatabase();
		final String q = "SELECT bo._id, bo.NAME, bo.PTS, bo.MAP_ID, e.NAME AS `exhNAME`, e._id AS `exhID`, p.TITLE as `mapName` " +
				"FROM BOOTH bo " +
				"LEFT JOIN ABOOTH_EXHIB abe " +
				"ON bo._id = abe.BOOTH_ID " +
				"LEFT JOIN EXHIBITOR e " +
				"ON abe.EXH_ID = e._id " +
				"INNER JOIN PLAN p " +
				"ON bo.MAP_ID = p._id " +
				"WHERE (e.NAME LIKE ? " +
					"OR bo.NAME LIKE ? " +
					"OR p.TITLE LIKE ?) " +
					"AND (p.SIZE_PF_X IS NOT NULL AND p.SIZE_PF_X > 0 " +
					"AND p.SIZE_PF_y IS NOT NULL AND p.SIZE_PF_Y > 0) " +
				"ORDER BY p.TITLE ASC, bo.NAME ASC, e.NAME ASC;";
		// The search is wrapped as %search%, so "hall" matches "Main Hall B". SQLite's LIKE
		// ignores ASCII case, and any % or _ typed by the user acts as a wildcard.
		String like = "%" + search + "%";
		// The same pattern is bound three times, one for each placeholder, so a row matches on
		// exhibitor name, booth name or plan title.
		Cursor cursor = db.rawQuery(q, new String[]{like, like, like});
		return cursor;
	}

	public Booth loadBooth(long id) {
		DaoSession session = Application.getDaoSession();
		BoothDao boDAO = session.getBoothDao();
		return boDAO.load(id);
	}
	
	public LazyList<Exhibitor> getExhibitorsInBooth(long id) {
		DaoSession session = Application.getDaoSession();
		ExhibitorDao exhDAO = session.getExhibitorDao();
		
		// The Exhibitor DAO reads this cursor by column position, so the column list must keep the
		// entity's column order.
		final String rawSQL = "SELECT e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3 "+
				"FROM EXHIBITOR e "+
				"INNER JOIN ABOOTH_EXHIB abe ON e._id = abe.EXH_ID AND abe.BOOTH_ID = ? "+
				"ORDER BY e.NAME ASC";
		
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(id);
		
		Query<Exhibitor> q = Query.internalCreate(exhDAO, rawSQL, args.toArray());
		return q.listLazy();
	}
	
	public LazyList<Plan> getAllPlansExcept(long id) {
		DaoSession session = Application.getDaoSession();
		PlanDao dao = session.getPlanDao();
		// Unlike getPlans this list is cached, so entities loaded from it are kept once read.
		return dao.queryBuilder()
				.where(PlanDao.Properties.Id.notEq(id))
				.orderAsc(PlanDao.Properties.Place, PlanDao.Properties.Title)
				.listLazy();
	}
	
	public static void resetSingleton() {
		instance = null;
	}

	public LazyList<Poi> getPois(Long id) {
		DaoSession session = Application.getDaoSession();
		PoiDao poiDAO = session.getPoiDao();
		// DISTINCT collapses a POI that is linked to the same map several times into one row.
		String rawSQL =
			"SELECT DISTINCT p._id, p.NAME, p.IMAGE, p.IMAGE_SELECTED " +
				"FROM POI p " +
				"INNER JOIN AMAP_POI amp ON p._id = amp.POI_ID AND amp.MAP_ID = ? ";
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(id);
		Query<Poi> q = Query.internalCreate(poiDAO, rawSQL, args.toArray());
		return q.listLazy();
	}

	public List<AMapPoi> getPoiLocationsByMap(long mapId, long poiId)
	{
		DaoSession session = Application.getDaoSession();
		AMapPoiDao dao = session.getAMapPoiDao();
		return dao.queryBuilder()
				.where(AMapPoiDao.Properties.MapId.eq(mapId),
					   AMapPoiDao.Properties.PoiId.eq(poiId))
				.list();
	}
	public List<AMapExhibitor> getExhibitorsLocations(long mapId, long exhId)
	{
		DaoSession session = Application.getDaoSession();
		AMapExhibitorDao dao = session.getAMapExhibitorDao();
		return dao.queryBuilder()
				.where(AMapExhibitorDao.Properties.MapId.eq(mapId),
						AMapExhibitorDao.Properties.ExhId.eq(exhId))
				.list();
	}
	public List<APoiPoi> getArcsOrderByMapId() {
		DaoSession session = Application.getDaoSession();
		APoiPoiDao dao = session.getAPoiPoiDao();
		// Arcs come back grouped by their start map, ascending.
		return dao.queryBuilder().orderAsc(com.alsadex.greendaodatabase.APoiPoiDao.Properties.MapStart).list();
	}

	public List<APoiPoi> findArcsWithStart(long poiId) {
		DaoSession session = Application.getDaoSession();
		APoiPoiDao dao = session.getAPoiPoiDao();

		return dao.queryBuilder()
						.where(APoiPoiDao.Properties.PoiStart.eq(poiId))
						.list();
	}

	public AMapPoi getAmapPoi(long id) {
		DaoSession session = Application.getDaoSession();
		AMapPoiDao dao = session.getAMapPoiDao();
		return dao.load(id);
	}
	/**
	 * @return la localisation d'un schedule item
	 */
	public List<AMapScheduleItem> getScheduleItemLocations(long mapId, long schId)
	{
		DaoSession session = Application.getDaoSession();
		AMapScheduleItemDao dao = session.getAMapScheduleItemDao();
		return dao.queryBuilder()
				.where(AMapScheduleItemDao.Properties.MapId.eq(mapId),
						AMapScheduleItemDao.Properties.SchId.eq(schId)).list();
	}
	
	public GeolocProvider.GeolocType getGeolocType() {
		String geoloc = Application.getPreferences().getString(String.format(KEY_MODULE_GEOLOC, Application.getEventId()), null);
		
		// Matching is exact and case-sensitive: a stored "POLESTAR" gives POLESTAR, while "gps",
		// an unknown value or a missing or empty key give NONE.
		return (TextUtils.isEmpty(geoloc)) ? GeolocProvider.GeolocType.NONE : "GPS".equals(geoloc) ? GeolocProvider.GeolocType.GPS : "POLESTAR".equals(geoloc) ? GeolocProvider.GeolocType.POLESTAR : "INSITEO".equals(geoloc) ? GeolocProvider.GeolocType.INSITEO : GeolocProvider.GeolocType.NONE; 
	}
	
	public int getGlobalMap() {
		// Returns -1 when no global map is stored for the current event.
		return Application.getPreferences().getInt(String.format(KEY_MODULE_GLOBAL, Application.getEventId()), -1);
	}
	
	public int[] getGlobalColors() {
		// Expects comma-separated hex codes without '#', for example "FF0000,00FF00", which gives
		// two parsed colours in that order.
		String strColors = Application.getPreferences().getString(String.format(KEY_MODULE_COLORS, Application.getEventId()), null);
		int[] ret = null;
		
		try {
			if (!TextUtils.isEmpty(strColors)) {
				String[] aColors = strColors.split(",");
								
				if (aColors!=null && aColors.length > 0) {
					int retIndex = 0;
					ret = new int[aColors.length];
					for (String c : aColors) {
						ret[retIndex++] = Color.parseColor("#" + c);
					}
				}
			}	
		} catch (Exception e) {
			// One bad entry, for example "ZZZ", makes Color.parseColor throw, so the whole result
			// becomes null rather than a partly filled array.
			LogManager.log(Log.WARN, getClass().getName(), "Error while trying to parse Global Colors in map: " + strColors, e);
			ret = null;
		}
		
		return ret;
	}
	
	public LatLonBox getLatLonBox(long idMap) {
		LatLonBox ret = null;
		Plan map = getEntity(idMap);
		// Returns null both when the plan does not exist and when its LatLonBoxExists flag is
		// false.
		if (map != null && map.getLatLonBoxExists())
			ret = new LatLonBox(map.getLatLonBoxN(), map.getLatLonBoxS(),
								map.getLatLonBoxE(), map.getLatLonBoxW(),
								map.getLatLonBoxR());

		return ret;
	}

	public int[] getColorHVDefault(long idMap)
	{
		final Plan map = getEntity(idMap);
		// Each colour is narrowed through shortValue, so only its low 16 bits survive,
		// sign-extended back to int.
		return new int[]{map.getColorH().shortValue(), map.getColorV().shortValue()};
	}

	public long[] getFavoriteExhibsIdByMap(Long mapId) {
		DaoSession session = Application.getDaoSession();
		AMapExhibitorDao dao = session.getAMapExhibitorDao();
		List<AMapExhibitor> list = dao.queryBuilder()
				.where(AMapExhibitorDao.Properties.MapId.eq(mapId))
				.list();

		List<Long> retlist = new ArrayList<Long>();

		// Keeps only the exhibitors placed on this map whose getVisit() collection is non-empty;
		// an exhibitor placed twice on the map is added twice.
		for (AMapExhibitor exhibitor : list)
			if (!exhibitor.getExhibitor().getVisit().isEmpty())
				retlist.add(exhibitor.getExhId());

		long[] ret = new long[retlist.size()];
		int index = 0;
		for (Long exhId : retlist)
			ret[index++] = exhId;

		return ret;
	}

	public boolean hasLocatedExhibitors() {
		DaoSession session = Application.getDaoSession();
		AMapExhibitorDao dao = session.getAMapExhibitorDao();
		// Counts placements across all maps, not only one.
		long ret = dao.queryBuilder().count();
		return ret > 0;
	}

	public Cursor getExhibitorsDuplicatedSortedByAlpha(String filter) {
		DaoSession session = Application.getDaoSession();
		if(filter == null) filter = "";
		// Both the filter and the compared columns are upper-cased, so matching ignores case. A
		// null filter becomes "%%", which matches every row whose names are not null.
		filter = filter.toUpperCase();
		String raw =
			"SELECT e._id, b._id, m._id, e.NAME, b.NAME, m.TITLE, b.PTS " +
			"FROM EXHIBITOR e " +
			"INNER JOIN ABOOTH_EXHIB ae ON e._id = ae.EXH_ID "+
			"INNER JOIN BOOTH b ON b._id = ae.BOOTH_ID "+
			"INNER JOIN PLAN m ON m._id = b.MAP_ID "+
			"WHERE UPPER(e.NAME) LIKE ? " +
			"OR UPPER(b.NAME) LIKE ? " +
			"OR UPPER(m.TITLE) LIKE ? " +
			"ORDER BY e.NAME ASC, b.NAME;";
		String like = "%" + filter + "%";
		Cursor cursor = session.getDatabase().rawQuery(raw, new String[]{like, like, like});
		return cursor;
	}

	public Cursor getExhibitorsDuplicatedSortedByMap(String filter) {
		DaoSession session = Application.getDaoSession();
		if(filter == null) filter = "";
		filter = filter.toUpperCase();
		String raw =
			"SELECT e._id, b._id, m._id, e.NAME, b.NAME, m.TITLE, b.PTS " +
			"FROM EXHIBITOR e " +
			"INNER JOIN ABOOTH_EXHIB ae ON e._id = ae.EXH_ID "+
			"INNER JOIN BOOTH b ON b._id = ae.BOOTH_ID "+
			"INNER JOIN PLAN m ON m._id = b.MAP_ID "+
			"WHERE UPPER(e.NAME) LIKE ? " +
			"OR UPPER(b.NAME) LIKE ? " +
			"OR UPPER(m.TITLE) LIKE ? " +
			"ORDER BY m.TITLE ASC, e.NAME, b.NAME;";
		String like = "%" + filter + "%";
		Cursor cursor = session.getDatabase().rawQuery(raw, new String[]{like, like, like});
		return cursor;
	}

	public List<Booth> getBoothsSortedByMapAlpha(String filter)
	{
		DaoSession session = Application.getDaoSession();
		BoothDao dao = session.getBoothDao();
		if(filter == null) filter = "";
		return dao
			.queryRaw(" LEFT JOIN PLAN P ON T.MAP_ID = P._id " +
					"WHERE T.NAME LIKE ? OR P.TITLE LIKE ? " +
					"ORDER BY P.TITLE ASC, T.NAME ASC",
					"%" + filter + "%", "%" + filter + "%");
	}


	public void setExternalStart(GEExhibitorBooth geExhibitorBooth)
	{
		// Stored under a fixed key, so each call replaces the previous start. getExternalStart
		// returns null until one is set.
		Application.getBundleMap().putSerializable(fKeyBundleStart, geExhibitorBooth);
	}

	public void setExternalDestination(GEExhibitorBooth geExhibitorBooth)
	{
		Application.getBundleMap().putSerializable(fKeyBundleDestination, geExhibitorBooth);
	}

	public GEExhibitorBooth getExternalStart()
	{
		return (GEExhibitorBooth) Application.getBundleMap().getSerializable(fKeyBundleStart);
	}

	public GEExhibitorBooth getExternalDestination()
	{
		return (GEExhibitorBooth) Application.getBundleMap().getSerializable(fKeyBundleDestination);
	}
	public boolean hasBoothsForMap(long mapId)
	{
		DaoSession session = Application.getDaoSession();
		BoothDao boothDao = session.getBoothDao();
		// True as soon as one booth references the map.
		return (boothDao.queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).count() > 0);
	}
}
