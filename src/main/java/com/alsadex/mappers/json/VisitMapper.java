/*
 * Turns event visit JSON from a Jackson parser into database rows and related state. persist reads
 * one tree, binds it to a Visit, replaces every stored visit of the current event with it, and
 * drops the stored "account_code_visit" account when the visit's driver is empty or differs from
 * that account's driver. persistVisitConnected instead walks the tokens of one object by hand: it
 * fills the user's own card (an Encounter) only when none is stored yet, records the server
 * timestamp, and replaces bookmarks through persistVisitConnectedBookmarks only when that
 * timestamp is newer than the stored one.
 */
package com.alsadex.mappers.json;

import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Account;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.Visit;
import com.alsadex.greendaodatabase.VisitDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.providers.AccountProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.alsadex.utils.LogManager;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class VisitMapper extends AbstractJsonPartsMapper {

	public VisitMapper(final ObjectMapper objectMapper, final long evtId, final DaoSession daoSession, final boolean keepSync) {
		super(objectMapper, evtId, daoSession, keepSync);
	}

	/**
	 * Binds the whole node to a Visit with the shared mapper. Each failure is logged at verbose
	 * level and rethrown as a JsonMapperException whose message names the failure kind. The two
	 * Jackson exceptions extend IOException, so their catches must stay above the IOException
	 * catch or the code will not compile.
	 */
	public AbstractPojo map(final JsonNode node) throws JsonMapperException {
		try {
			return mMapper.readValue(node, Visit.class);
		} catch (JsonParseException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "JsonParseException", e);
			throw new JsonMapperException("JsonParseException", e);
		} catch (JsonMappingException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "JsonMappingException", e);
			throw new JsonMapperException("JsonMappingException", e);
		} catch (IOException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "IOException", e);
			throw new JsonMapperException("IOException", e);
		}
	}

	public void persist(final JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
		final JsonNode node = mMapper.readTree(jp);
		Visit visit = (Visit) map(node);
		if (visit != null) {
			// The event id is set before the insert, so the row matches the filter that the delete
			// below and the next import use. After this method only this visit stays stored for
			// the event.
			visit.setEvt_id(mEvtId);
			final DaoSession daoSession = Application.getDaoSession();
			VisitDao visitDAO = daoSession.getVisitDao();
			// delete old data
			visitDAO.queryBuilder().where(VisitDao.Properties.Evt_id.eq(mEvtId)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			// insert
			visitDAO.insertOrReplaceInTx(visit);
			//Remove code if driver has changed
			if (TextUtils.isEmpty(visit.getDriver())) {
				// A null or empty driver always drops the stored code account.
				AccountProvider.getInstance().deleteAccount("account_code_visit");
			} else {
				Account account = AccountProvider.getInstance().getAccount("account_code_visit");
				// An absent account is left alone. With a stored driver "A", an incoming "B"
				// deletes the account and an incoming "A" keeps it.
				if (account != null && !visit.getDriver().equals(account.getDriver())) {
					AccountProvider.getInstance().deleteAccount("account_code_visit");
				}
			}
		}
	}

	public void persistVisitConnected(JsonParser jp) throws IOException, GoomeoException {
		Encounter encounter = NetworkingModuleProvider.getInstance().getMyVisitCard();
		// An existing card is never overwritten, because every tsu_* field branch requires
		// insertMyVisitCard. As a result isUpdated can only become true while building a new card.
		boolean insertMyVisitCard = encounter == null;
		boolean isUpdated = false;
		boolean isNewTimeStamp = false;
		if (insertMyVisitCard) {
			encounter = new Encounter();
			encounter.setMyCarte(true);
		}
		// Reading stops at the END_OBJECT of the current level or when the input ends and the
		// token is null.
		while (jp.nextToken() != JsonToken.END_OBJECT && jp.getCurrentToken() != null) {
			if ("error".equals(jp.getCurrentName())) {
				jp.nextToken();
				// An "error" field aborts at once with its text as the message. The card is not
				// saved, but a timestamp read earlier has already been stored.
				throw new GoomeoException(null,jp.getText(),null,1);
			} else if ("tsu_timestamp".equals(jp.getCurrentName())) {
				jp.nextToken();
				final long newTs = jp.getValueAsLong();
				// The comparison is strict. With a stored 100 and a received 100, the timestamp is
				// not new and the bookmarks are skipped.
				if (newTs > MyVisitModuleProvider.getInstance().getLastTimeStamp()) {
					isNewTimeStamp = true;
				} else {
					isNewTimeStamp = false;
				}
				// The received value is stored even when it is not newer, so a smaller timestamp
				// replaces a larger stored one.
				MyVisitModuleProvider.getInstance().setLastTimeStamp(newTs);
			} else if ("tsu_n".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setName(jp.getText());
				isUpdated = true;
			} else if ("tsu_email".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setMail(jp.getText());
				isUpdated = true;
			} else if ("tsu_tel".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setPhone(jp.getText());
				isUpdated = true;
			} else if ("tsu_func".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setFunction(jp.getText());
				isUpdated = true;
			} else if ("tsu_org".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setCompany(jp.getText());
				isUpdated = true;
			} else if ("tsu_url".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setSite(jp.getText());
				isUpdated = true;
			} else if ("tsu_ebadge".equals(jp.getCurrentName()) && insertMyVisitCard) {
				jp.nextToken();
				encounter.setBadge(jp.getText());
				isUpdated = true;
			} else if ("tsu_bookmark".equals(jp.getCurrentName())) {
				jp.nextToken();
				// A newer tsu_timestamp must come before tsu_bookmark in the stream. If the
				// bookmark comes first, isNewTimeStamp is still false and the bookmarks are
				// skipped.
				if (isNewTimeStamp) {
					persistVisitConnectedBookmarks(jp);
				} else {
					// skipChildren moves past the whole bookmark value, so its inner fields are
					// not read as top-level names.
					jp.skipChildren();
				}
			}
		}
		if (isUpdated) {
			NetworkingModuleProvider.getInstance().persistMyVisitCard(encounter, true);
		}
	}

	/**
	 * Expects the parser on the START_OBJECT of the bookmark value. All current my-visit data is
	 * removed first, then every listed id is marked bookmarked, so the result is a full
	 * replacement.
	 */
	private void persistVisitConnectedBookmarks(JsonParser jp) throws IOException {
		MyVisitModuleProvider.getInstance().removeMyVisit();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			if ("exhibitors".equals(jp.getCurrentName())) {
				jp.nextToken();
				// Each value is a comma-separated string of numeric ids. For "12,,40" the empty
				// piece is skipped and ids 12 and 40 are marked. A non-numeric piece throws
				// NumberFormatException after the removal has already happened.
				for(String exhibitorId : jp.getText().split(",")) {
					if (!TextUtils.isEmpty(exhibitorId)) {
						final long id = Long.parseLong(exhibitorId);
						ExhibitorModuleProvider.getInstance().setExhibitorBookmarked(id, true);
					}
				}
			} else if ("schedulers".equals(jp.getCurrentName())) {
				jp.nextToken();
				for(String schedulerId : jp.getText().split(",")) {
					if (!TextUtils.isEmpty(schedulerId)) {
						final long id = Long.parseLong(schedulerId);
						SchedulerModuleProvider.getInstance().setScheduleItemBookmarked(id, true);
					}
				}
			} else if("speakers".equals(jp.getCurrentName())) {
				jp.nextToken();
				for(String speakerId : jp.getText().split(",")) {
					if (!TextUtils.isEmpty(speakerId)) {
						final long id = Long.parseLong(speakerId);
						SpeakerModuleProvider.getInstance().setSpeakerBookmarked(id, true);
					}
				}
			} else if ("products".equals(jp.getCurrentName())) {
				jp.nextToken();
				for(String productId : jp.getText().split(",")) {
					if (!TextUtils.isEmpty(productId)) {
						final long id = Long.parseLong(productId);
						ProductModuleProvider.getInstance().setProductBookmarked(id, true);
					}
				}
			}
		}
	}

}
