package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.EncounterDao;
import com.alsadex.greendaodatabase.NetworkItem;
import com.alsadex.greendaodatabase.NetworkItemDao;
import com.alsadex.libs.goomeo.socialnetworks.SocialPerson;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.CardRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.util.List;

/**
 * Provider for the Networking module.
 *
 */
public class NetworkingModuleProvider extends ModuleProvider {
	/**
	 * Singleton instance.
	 */
	private static NetworkingModuleProvider instance = null;

	/**
	 * URL to access people who are here
	 */
	public static final String URL_WHO_ARE_HERE = "/webview/networking/whothere";

	/**
	 * URL to access people we search
	 */
	public static final String URL_WHO_GOES_THERE = "/webview/networking/whogo";

	/**
	 * URL to access the message page
	 */
	public static final String URL_MESSAGE = "/webview/networking/msge";

	/**
	 * Type for people who are here
	 */
	public static final String TYPE_WHO_ARE_HERE = "whothere";

	/**
	 * Type for people we search
	 */
	public static final String TYPE_WHO_GOES_THERE = "whogo";

	/**
	 * Type for the message page
	 */
	public static final String TYPE_MESSAGE = "msge";

	/**
	 * Format to get the preference key containing connections types.
	 */
	public static final String PREFERENCE_NAME = "network_connect_%d";

	/**
	 * Format to get preference key indicating if the mail checkbox is checked.
	 */
	public static final String PREFERENCE_MAILBTN = "network_mailbtn_%d";

	/**
	 * Format to get legal mentions for email.
	 */
	public static final String PREFERENCE_MAILTXT = "network_mailtxt_%d";

	/**
	 * Format to get cnil text.
	 */
	public static final String PREFERENCE_CNILTXT = "network_cniltxt_%d";

	/**
	 * Format to get the preference key indicating the GPS radius.
	 */
	public static final String PREFERENCE_GPS = "network_gps_%d";

	/**
	 * Save the card has been sent for the current event
	 */
	public static final String KEY_IS_CARD_SENT = "card_sent_%d";

	/**
	 * Save if persisted visit card is badged
	 */
	public static final String KEY_BADGED = "badged_%d";

	/**
	 * Stores the social person id
	 */
	public static final String KEY_SOCIAL_PERSON_ID = "social_person_id_%d";

	/**
	 * Stores the social person friends
	 */
	public static final String KEY_SOCIAL_PERSON_FRIENDS = "social_person_friends_%d";

	/**
	 * Stores the social person address
	 */
	public static final String KEY_SOCIAL_PERSON_ADDRESS = "social_person_address_%d";

	/**
	 * Stores the social person first name
	 */
	public static final String KEY_SOCIAL_PERSON_FIRSTNAME = "social_person_name_%d";

	/**
	 * Stores the social person last name
	 */
	public static final String KEY_SOCIAL_PERSON_LASTNAME = "social_person_lastname_%d";

	/**
	 * Stores the social person gender
	 */
	public static final String KEY_SOCIAL_PERSON_GENDER = "social_person_gender_%d";

	/**
	 * Stores the social person avatar
	 */
	public static final String KEY_SOCIAL_PERSON_AVATAR = "social_person_avatar_%d";

	/**
	 * Stores the social person badge
	 */
	public static final String KEY_SOCIAL_PERSON_BADGE = "social_person_badge_%d";

	/**
	 * Stores the social person website
	 */
	public static final String KEY_SOCIAL_PERSON_WEBSITE = "social_person_website_%d";

	/**
	 * Stores the social person phone
	 */
	public static final String KEY_SOCIAL_PERSON_PHONE = "social_person_phone_%d";

	/**
	 * Stores the social person mail
	 */
	public static final String KEY_SOCIAL_PERSON_MAIL = "social_person_mail_%d";

	/**
	 * Stores the social person company
	 */
	public static final String KEY_SOCIAL_PERSON_COMPANY = "social_person_company_%d";

	/**
	 * Stores the social person function
	 */
	public static final String KEY_SOCIAL_PERSON_FUNCTION = "social_person_function_%d";

	/**
	 * Stores the social person connection type
	 */
	public static final String KEY_SOCIAL_PERSON_CONNECTION_TYPE = "social_person_connection_type_%d";

	/**
	 * Stores the social person email box checked
	 */
	public static final String KEY_SOCIAL_PERSON_MAILBOXCHECKED = "social_person_mailboxchecked_%d";

	/**
	 * Accuracy for coarse criteria.
	 */
	public static final float GPS_COARSE_ACCURACY = 100;

	/**
	 * Accuracy for fine criteria.
	 */
	public static final float GPS_FINE_ACCURACY = 50;

	/**
	 * Returns the only instance allowed.
	 */
	public static NetworkingModuleProvider getInstance() {
		// The check is repeated inside the lock so two threads that both see a stale instance
		// don't each create one.
		if(instanceNullOrOld(instance)) {
			synchronized(NetworkingModuleProvider.class) {
				if(instanceNullOrOld(instance)) {
					instance = new NetworkingModuleProvider();
				}
			}
		}

		return instance;
	}

	/**
	 * Protected constructor. Singleton pattern only.
	 */
	protected NetworkingModuleProvider() {}

	@Override
	public String getMenuId() {
		return "networking";
	}

	public List<NetworkItem> getItems() {
		DaoSession session = Application.getDaoSession();
		NetworkItemDao dao = session.getNetworkItemDao();
		// No event filter, so this returns every NetworkItem row.
		return dao.queryBuilder().list();
	}

	/**
	 * Returns the connections types as string array.
	 */
	public String[] getConnectionTypes() {
		SharedPreferences prefs = Application.getPreferences();
		String string = prefs.getString(String.format(PREFERENCE_NAME, Application.getEventId()), "");

		// A missing or empty preference gives null, not an empty array, so callers must
		// null-check. For example, "facebook,card" gives {"facebook", "card"}.
		return TextUtils.isEmpty(string) ? null : string.split(",");
	}

	public Encounter getMyVisitCard() {
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		// unique() expects at most one row flagged MyCarte. The query has no event filter, so one
		// card row is shared across all events.
		return dao.queryBuilder().where(EncounterDao.Properties.MyCarte.eq(true)).unique();
	}

	public boolean isCardSent() {
		// Every preference key is a format filled with the current event id, so event 42 uses
		// "card_sent_42". Values saved under one event are not seen under another.
		return Application.getPreferences().getBoolean(String.format(KEY_IS_CARD_SENT, Application.getEventId()), false);
	}

	public void setIsCardSent(boolean isCardSent) {
		Application.getPreferences().edit().putBoolean(String.format(KEY_IS_CARD_SENT, Application.getEventId()), isCardSent).commit();
	}

	public void sendCard(SocialPerson person) throws RequesterException, NetworkException {
		CardRequester requester = new CardRequester();
		requester.request(Application.getEventId(), person);
		// The flag is set only after the request returns. If it throws, the stored flag is left
		// unchanged.
		setIsCardSent(true);
	}

	public boolean hasCard() {
		return getMyVisitCard() != null;
	}

	public boolean hasMyVisitCard() {
		String[] connections = getConnectionTypes();

		if(connections != null) {
			for(int i=connections.length-1; i>= 0;i--) {
				// Entries are compared exactly, without trimming. This checks the event's
				// configured connection types, unlike hasCard(), which checks for a stored card
				// row.
				if(connections[i].equals("card")) {
					return true;
				}
			}
		}

		return false;
	}

	public void persistMyVisitCard(Encounter card, boolean isbadged) {
		Encounter encounter = getMyVisitCard();

		if(encounter == null) {
			encounter = card;
		}

		encounter.setMyCarte(true);

		// When badged, values already on the stored card win and the incoming card only fills the
		// empty ones. When not badged, every listed field is taken from the incoming card. If no
		// card was stored, encounter is the incoming card itself, so each copy writes a field onto
		// itself.
		if(!isbadged || TextUtils.isEmpty(encounter.getCompany())) {
			encounter.setCompany(card.getCompany());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getFunction())) {
			encounter.setFunction(card.getFunction());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getAddress())) {
			encounter.setAddress(card.getAddress());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getBadge())) {
			encounter.setBadge(card.getBadge());
		}

		// The event id is always taken from the incoming card, whether or not the card is badged.
		encounter.setEvt_id(card.getEvt_id());

		if(!isbadged || TextUtils.isEmpty(encounter.getMail())) {
			encounter.setMail(card.getMail());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getFirstname())) {
			encounter.setFirstname(card.getFirstname());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getLastname())) {
			encounter.setLastname(card.getLastname());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getPhone())) {
			encounter.setPhone(card.getPhone());
		}

		if(!isbadged || TextUtils.isEmpty(encounter.getSite())) {
			encounter.setSite(card.getSite());
		}

		persistEncounter(encounter);

		// Preferences for VCard badged
		Application.getPreferences().edit().putBoolean(String.format(KEY_BADGED, Application.getEventId()), isbadged).commit();
	}

	public boolean isMyVisitCardBadged() {
		return Application.getPreferences().getBoolean(String.format(KEY_BADGED, Application.getEventId()), false);
	}

	public List<Encounter> getEncounters() {
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		// Only the current event's encounters are returned, excluding the user's own card, and
		// they are sorted by Name ascending.
		List<Encounter> list = dao.queryBuilder().where(
				EncounterDao.Properties.Evt_id.eq(Application.getEventId()),
				EncounterDao.Properties.MyCarte.eq(false)
				).orderAsc(EncounterDao.Properties.Name).list();
		return list;
	}

	public long getEncounterCount() {
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		// Uses the same filter as getEncounters(), so the count matches that list's size.
		return dao.queryBuilder().where(
				EncounterDao.Properties.Evt_id.eq(Application.getEventId()),
				EncounterDao.Properties.MyCarte.eq(false)
				).count();
	}

	public void persistEncounter(Encounter encounter) {
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		// A row with the same key is replaced, not duplicated. persistMyVisitCard relies on this
		// to overwrite the existing card.
		dao.insertOrReplace(encounter);
	}

	public void clearMyVisitCard() {
		DaoSession session = Application.getDaoSession();
		EncounterDao dao = session.getEncounterDao();
		Encounter entity = getMyVisitCard();
		if (entity != null) {
			// Does nothing when no card is stored. The KEY_BADGED preference is not cleared here.
			dao.delete(entity);
		}
	}

	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}

	/**
	 * Get the social person, the mcard can override some fields
	 *
	 * @return SocialPerson an instance of a SocialPerson or null
	 */
	public SocialPerson getSocialPerson(){
		Encounter mcard = getMyVisitCard();
		SocialPerson ret = null;

		// Without a stored visit card this returns null, even if social-person preferences exist
		// for the event.
		if(mcard != null){
			ret = new SocialPerson();

			SharedPreferences p = Application.getPreferences();

			ret.setId(p.getString(String.format(KEY_SOCIAL_PERSON_ID, Application.getEventId()), null));
			ret.setFriends(p.getString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getEventId()), null));
			// With no saved connection type, the person defaults to "card".
			ret.setConnectionType(p.getString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getEventId()), "card"));
			ret.setGender(p.getString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getEventId()), null));
			ret.setAvatar(p.getString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getEventId()), null));
			ret.setMailboxChecked(p.getBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getEventId()), false));

			// Each field prefers a non-empty value on the stored card and falls back to the saved
			// social-person preference, which may also be null.
			if(!TextUtils.isEmpty(mcard.getAddress())){
				ret.setAddress(mcard.getAddress());
			}else{
				ret.setAddress(p.getString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getFirstname())){
				ret.setFirstName(mcard.getFirstname());
			}else{
				ret.setFirstName(p.getString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getLastname())){
				ret.setLastName(mcard.getLastname());
			}else{
				ret.setLastName(p.getString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getCompany())){
				ret.setCompany(mcard.getCompany());
			}else{
				ret.setCompany(p.getString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getFunction())){
				ret.setFunction(mcard.getFunction());
			}else{
				ret.setFunction(p.getString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getBadge())){
				ret.setBadge(mcard.getBadge());
			}else{
				ret.setBadge(p.getString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getSite())){
				ret.setWebsite(mcard.getSite());
			}else{
				ret.setWebsite(p.getString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getPhone())){
				ret.setPhone(mcard.getPhone());
			}else{
				ret.setPhone(p.getString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getEventId()), null));
			}

			if(!TextUtils.isEmpty(mcard.getMail())){
				ret.setMail(mcard.getMail());
			}else{
				ret.setMail(p.getString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getEventId()), null));
			}
		}


		return ret;
	}

	/**
	 * Clear all the social person fields
	 *
	 */
	public void clearSocialPerson(){
		SharedPreferences.Editor edit = Application.getPreferences().edit();

		// Storing null under a key removes it in SharedPreferences, so later reads return the
		// caller's default value. The mailbox flag is written back as false instead.
		edit.putString(String.format(KEY_SOCIAL_PERSON_ID, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getEventId()), null);
		edit.putBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getEventId()), false);

		edit.commit();
	}

	/**
	 * Saves the social person infos
	 *
	 * @param person - The social person to persist
	 */
	public void saveSocialPerson(SocialPerson person){

		SharedPreferences.Editor edit = Application.getPreferences().edit();

		edit.putString(String.format(KEY_SOCIAL_PERSON_ID, Application.getEventId()), person.getId());

		edit.putString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getEventId()), person.getFriends());

		edit.putString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getEventId()), person.getAddress());

		edit.putString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getEventId()), person.getFirstName());

		edit.putString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getEventId()), person.getLastName());

		edit.putString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getEventId()), person.getCompany());

		edit.putString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getEventId()), person.getFunction());

		edit.putString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getEventId()), person.getGender());

		edit.putString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getEventId()), person.getAvatar());

		edit.putString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getEventId()), person.getBadge());

		edit.putString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getEventId()), person.getWebsite());

		edit.putString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getEventId()), person.getPhone());

		edit.putString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getEventId()), person.getMail());

		edit.putString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getEventId()), person.getConnectionType());

		edit.putBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getEventId()), person.isMailboxChecked());

		edit.commit();
	}

	/**
	 * Clear this module's preferences.
	 */
	public void clearAll() {
		// The social-person keys are committed in their own edit before the module keys below.
		// PREFERENCE_GPS, KEY_BADGED and KEY_IS_CARD_SENT are left as they are.
		clearSocialPerson();

		SharedPreferences.Editor edit = Application.getPreferences().edit();

		edit.putString(String.format(PREFERENCE_NAME, Application.getEventId()), null);
		edit.putBoolean(String.format(PREFERENCE_MAILBTN, Application.getEventId()), false);
		edit.putString(String.format(PREFERENCE_MAILTXT, Application.getEventId()), null);
		edit.putString(String.format(PREFERENCE_CNILTXT, Application.getEventId()), null);
		edit.commit();
	}

	/**
	 * Returns true if legal mentions are defined.
	 */
	public boolean hasLegalMentions() {
		SharedPreferences p = Application.getPreferences();
		String mailtxt = p.getString(String.format(PREFERENCE_MAILTXT, Application.getEventId()), null);
		String cniltxt = p.getString(String.format(PREFERENCE_CNILTXT, Application.getEventId()), null);

		// Only null counts as undefined, so a stored empty string still reports legal mentions.
		return mailtxt != null || cniltxt != null;
	}

	/**
	 * Force reset this singleton.
	 */
	public static void resetSingleton() {
		// The next getInstance() call builds a fresh instance.
		instance = null;
	}

	/**
	 * Returns the cnil text, or null if none is defined.
	 */
	public String getCnilText() {
		SharedPreferences p = Application.getPreferences();
		return p.getString(String.format(PREFERENCE_CNILTXT, Application.getEventId()), null);
	}

	/**
	 * Returns true if the mail checkbox must be checked.
	 */
	public boolean getMailChecked() {
		SharedPreferences p = Application.getPreferences();
		return p.getBoolean(String.format(PREFERENCE_MAILBTN, Application.getEventId()), false);
	}

	/**
	 * Returns the legal mentions for email, or null if none are defined.
	 */
	public String getMailText() {
		SharedPreferences p = Application.getPreferences();
		return p.getString(String.format(PREFERENCE_MAILTXT, Application.getEventId()), null);
	}

	/**
	 * Returns true if a positive GPS radius is defined.
	 */
	public boolean gpsMustBeActivated() {
		// A missing radius reads as 0 here, so it gives false. getGpsRadius reports the same case
		// as -1.
		int radius = Application.getPreferences().getInt(String.format(PREFERENCE_GPS, Application.getEventId()), 0);
		return radius > 0;
	}

	/**
	 * Returns the GPS radius, -1 if none is defined.
	 */
	public int getGpsRadius() {
		return Application.getPreferences().getInt(String.format(PREFERENCE_GPS, Application.getEventId()), -1);
	}

	/**
	 * Save items counts
	 *
	 * @param stream the JSON stream containing the counts
	 * @return true if success, false otherwise.
	 */
	public boolean saveItemsCount(InputStream stream) {
		// Returns false for a null stream and when mapping throws. On success the mapper has
		// already stored the counts for the current event.
		if (stream != null) {
			try {
				JsonMapper mapper = (JsonMapper) new MapperFactory()
				.factory("json",
						MapperFactory.Part.NETWORKING_ITEMSCOUNT);
				mapper.map(stream, Application.getEventId(), true);
				return true;
			} catch (MapperException e) {
				LogManager.log(Log.WARN, getClass().getName(), "Erreur while parsing JSON api/data/netwg ", e);
			} catch (GoomeoException e) {
			}
		}
		return false;
	}

	/**
	 * Persist items count
	 *
	 * @param currentName the preference key
	 * @param valueAsInt the count
	 */
	public void persistItemsCount(String currentName, int valueAsInt) {
		// The key is used exactly as given, with no event id added.
		Application.getPreferences().edit().putInt(currentName, valueAsInt).commit();

	}

	/**
	 * get items count
	 *
	 * @param type the preference key of the counter
	 *
	 * @return the number of connexions, -1 if the counter doesn't exists
	 */
	public int getItemsCount(String type) {
		// The -1 default tells a counter that was never stored apart from a stored 0.
		return Application.getPreferences().getInt(type, -1);
	}
}
