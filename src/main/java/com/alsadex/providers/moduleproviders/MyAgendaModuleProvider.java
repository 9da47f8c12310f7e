package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MyAgendaDao;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.greendaodatabase.MyAgendaEventDao;
import com.alsadex.greendaodatabase.MyAgendaForm;
import com.alsadex.greendaodatabase.MyAgendaFormDao;
import com.alsadex.greendaodatabase.MyAgendaGroup;
import com.alsadex.greendaodatabase.MyAgendaGroupDao;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.DriverConnectRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton provider for the "myagenda" menu. Login state is held in the database (groups) and in
 * shared preferences (the selected group).
 */
public class MyAgendaModuleProvider extends ModuleProvider {

	private static MyAgendaModuleProvider instance = null;
	/**
	 * One preference per event, e.g. event 42 uses "myagenda_evt_42_groupselected".
	 */
	private static final String KEY_GROUP_SELECTED = "myagenda_evt_%1$d_groupselected";

	/**
	 * The second check inside the lock keeps two threads from both building a new instance. A new
	 * one is made whenever instanceNullOrOld says so.
	 */
	public static MyAgendaModuleProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (MyAgendaModuleProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new MyAgendaModuleProvider();
				}
			}
		}
		return instance;
	}

	@Override
	public AbstractPojo getEntity(long id) {
		DaoSession session = Application.getDaoSession();
		
		MyAgendaDao myAgendaDao = session.getMyAgendaDao();
		return myAgendaDao.load(id);
	}

	/**
	 * Get the menu id associated with this {@link ModuleProvider}
	 */
	@Override
	public String getMenuId() {
		return "myagenda";
	}

	/**
	 * Test if myagenda provider can connect on server or not (if groups have
	 * been stored in database)
	 * 
	 * @return true if it can connect
	 */
	public boolean canConnect() {
		DaoSession session = Application.getDaoSession();
		MyAgendaGroupDao dao = session.getMyAgendaGroupDao();
		QueryBuilder<MyAgendaGroup> builder = dao.queryBuilder();

		// Groups are only stored after a successful login response has been mapped, so their
		// presence stands for "logged in".
		return builder.count() > 0;
	}

	/**
	 * Get the driver of the current myagenda comming from database
	 * 
	 * @return the driver
	 */
	public String getDriver() {
		DaoSession session = Application.getDaoSession();
		MyAgendaDao dao = session.getMyAgendaDao();
		// This requires exactly one MyAgenda row in the database.
		return dao.queryBuilder().unique().getDriver();
	}

	/**
	 * Request login information to server I No preliminary test to know if the
	 * driver has no form
	 * 
	 * @throws GoomeoException
	 */
	public boolean requestLogin(String[][] parameters) throws GoomeoException {
		boolean result = false;
		DriverConnectRequester requester = new DriverConnectRequester();
		InputStream is;
		try {
			is = requester
					.request(Application.getEventId(), getDriver(), parameters);
		} catch (GoomeoException e) {
			// A GoomeoException is rethrown as is. A NetworkException becomes a GoomeoException
			// with a message the user can read. Other requester errors return false.
			throw e;
		} catch (NetworkException e) {
			throw new GoomeoException(null,
					Application
							.getGoomeoString(R.string.myagenda_err_network));
		} catch (RequesterException e) {
			LogManager.log(Log.WARN, this.getClass().getName(),
					"RequesterException", e);
			return result;
		}
		if (is != null) {
			try {
				MapperFactory mapperFactory = new MapperFactory();
				JsonMapper mapper = (JsonMapper) mapperFactory.factory("json",
						MapperFactory.Part.MYAGENDA_EVENTS);
				// Mapping writes the response (groups and events) into the database. A mapping
				// error is only logged.
				mapper.map(is, Application.getEventId(), true);
			} catch (MapperException e) {
				LogManager.log(Log.WARN, this.getClass().getName(),
						"MapperException", e);
			}
		}
		// Success is judged by stored groups, not by the response. Groups kept from an earlier
		// login still count as success.
		result = this.canConnect();
		return result;
	}

	/**
	 * Get the help string for the current myagenda comming from database
	 * 
	 * @return the help string. Can be null
	 */
	public String getHelpString() {
		DaoSession session = Application.getDaoSession();
		MyAgendaDao dao = session.getMyAgendaDao();
		return dao.queryBuilder().unique().getHelp();
	}

	/**
	 * Get all possible fields for the forms required to get accociated to an id
	 * 
	 * @return the fields
	 */
	public List<MyAgendaForm> getFormFields() {
		DaoSession session = Application.getDaoSession();
		MyAgendaFormDao dao = session.getMyAgendaFormDao();
		QueryBuilder<MyAgendaForm> builder = dao.queryBuilder();
		return builder.list();
	}

	/**
	 * Logout user and reset database information
	 */
	public void logout() {
		DaoSession session = Application.getDaoSession();
		MyAgendaEventDao myAgendaEventDao = session.getMyAgendaEventDao();
		MyAgendaGroupDao myAgendaGroupDao = session.getMyAgendaGroupDao();

		// Groups are deleted so that canConnect returns false afterwards.
		myAgendaEventDao.deleteAll();
		myAgendaGroupDao.deleteAll();

		// -1 is also the default that getGroupSelectedId returns, so this reads as "nothing
		// selected".
		this.setGroupSelectedId(-1l);
	}

	/**
	 * Get all groups
	 * 
	 * @return the groups
	 */
	public List<MyAgendaGroup> getGroups() {
		DaoSession session = Application.getDaoSession();
		MyAgendaGroupDao dao = session.getMyAgendaGroupDao();
		return dao.queryBuilder().list();
	}

	/**
	 * Get the selected group id
	 * 
	 * @return the selected group id
	 */
	public long getGroupSelectedId() {
		SharedPreferences preferences = Application.getPreferences();
		long id = preferences.getLong(
				String.format(KEY_GROUP_SELECTED, Application.getEventId()),
				-1l);
		return id;
	}

	/**
	 * Set the selected group id
	 */
	public void setGroupSelectedId(Long id) {
		SharedPreferences.Editor editor = Application.getPreferences().edit();
		editor.putLong(
				String.format(KEY_GROUP_SELECTED, Application.getEventId()),
				id);
		// commit() writes synchronously, so the next read already sees the new value.
		editor.commit();
	}

	/**
	 * Find as possible dates as existing in the current agenda.
	 * 
	 * @param group
	 *            the myagenda group
	 * @return a list of dates with no time frame
	 */
	public List<Date> getAllDates(MyAgendaGroup group) {
		final DaoSession session = Application.getDaoSession();
		SQLiteDatabase mDatabase = session.getDatabase();
		if (mDatabase == null) {
			System.out.println("DB NULL");
		}

		if (group == null) {
			System.out.println("GROUP NULL");
		}
		Date retour1 = null;
		Date retour2 = null;

		// The days are those of Application.getTimeZone(), as on the pages: its offset (at the
		// start of the event) is added before grouping.
		String offset = Application.getTimeZone().getOffset(InfoModuleProvider.getInstance().getStart().getTime()) / 1000 + "";
		Cursor cur = null;
		try {
			// START_DATE is stored in milliseconds. Grouping on Date(ms/1000 + offset) gives one
			// row per day, and the ascending order makes the first row fall on the earliest day.
			cur = mDatabase
					.rawQuery(
							"SELECT e.START_DATE FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ? GROUP BY Date(e.START_DATE/1000 + ?, 'unixepoch') ORDER BY e.START_DATE ASC",
							new String[] { group.getId() + "", offset });
			if (cur != null && cur.moveToFirst()) {
				retour1 = new Date(cur.getLong(0));
			}
		} catch (NullPointerException e) {
			LogManager.log(Log.WARN, this.getClass().getName(),
					"Error while getting dates: " + e.toString(), e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cur.close();
			} catch (Exception e1) {
			}
		}

		cur = null;
		try {
			// Sorting descending puts a row from the latest day first. Its END_DATE becomes the
			// end of the range.
			cur = mDatabase
					.rawQuery(
							"SELECT e.END_DATE FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ? GROUP BY Date(e.START_DATE/1000 + ?, 'unixepoch') ORDER BY e.START_DATE DESC",
							new String[] { group.getId() + "", offset });
			if (cur != null && cur.moveToFirst()) {
				retour2 = new Date(cur.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cur.close();
			} catch (Exception e1) {
			}
		}

		Date dateDebList = InfoModuleProvider.getInstance().getStart();
		Date dateFinList = InfoModuleProvider.getInstance().getEnd();

		// the start date of the period should be contain the first date of the
		// event OR the start date of the global event (info module)
		if (retour1 == null || retour1.getTime() > dateDebList.getTime()) {
			retour1 = dateDebList;
		}

		// same thing here for the end date
		if (retour2 == null || retour2.getTime() < dateFinList.getTime()) {
			retour2 = dateFinList;
		}

		List<Date> result = null;
		try {
			// An IllegalArgumentException from the date range gives an empty list instead of null.
			result = DateUtils.generateDatesBetween(retour1, retour2, true);
		} catch (IllegalArgumentException e) {
			LogManager.log(Log.WARN, this.getClass().getName(),
					"Error while getting dates in MyAgendaModuleProvider#getAllDates: " + e.getMessage(), e);
			result = new ArrayList<Date>();
		}
		return result;
	}

	/**
	 * Get all MyAgendaEvent belonging to a MyAgendaGroup on a specific Date
	 * 
	 * @param idGroup
	 *            the MyAgendaGroup id
	 * @param date
	 *            the date wanted
	 * @return the list of MyAgendaEvent
	 */
	public List<MyAgendaEvent> getEvents(long idGroup, Date date) {
		DaoSession session = Application.getDaoSession();
		MyAgendaEventDao dao = session.getMyAgendaEventDao();
		QueryBuilder<MyAgendaEvent> builder = dao.queryBuilder();
		// All events of the group are loaded, then filtered in memory by day in the time zone of
		// the pages, Application.getTimeZone().
		List<MyAgendaEvent> result = builder
				.where(MyAgendaEventDao.Properties.NameId.eq(idGroup)).list();

		// delete objects not being on the date
		Iterator<MyAgendaEvent> it = result.iterator();

		// dateParam
		Calendar calendarParam = Calendar.getInstance(Application.getTimeZone());
		calendarParam.setTime(date);

		// dateEvent
		Calendar calendarEvent = Calendar.getInstance(Application.getTimeZone());

		while (it.hasNext()) {
			MyAgendaEvent event = it.next();

			calendarEvent.setTime(event.getStartDate());
			// An event is kept only if it starts or ends on that day. A three-day event is dropped
			// on its middle day.
			if (!DateUtils.isSameDay(calendarEvent, calendarParam)) {
				calendarEvent.setTime(event.getEndDate());
				if (!DateUtils.isSameDay(calendarParam, calendarEvent)) {
					it.remove();
				}
			}
		}

		return result;
	}
}
