/*
 * Reads the streamed scheduler section of a sync payload and writes it into the local greenDAO
 * tables for one event. persist walks the outer object and hands the "categories" and "schedulers"
 * objects to their task methods, each of which handles a "delete" array of ids and a "list" array
 * of records. Categories are stored recursively with their subcategories, while each schedule item
 * is built field by field before its category, speaker and map-location link rows are cleared and
 * rebuilt. The DAO fields are set at the start of persist and shared by every helper, and mUpdate
 * chooses insert-or-replace over plain insert throughout.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.AMapScheduleItem;
import com.alsadex.greendaodatabase.AMapScheduleItemDao;
import com.alsadex.greendaodatabase.AScheduleCate;
import com.alsadex.greendaodatabase.AScheduleCateDao;
import com.alsadex.greendaodatabase.AScheduleSpeaker;
import com.alsadex.greendaodatabase.AScheduleSpeakerDao;
import com.alsadex.greendaodatabase.CategoryScheduler;
import com.alsadex.greendaodatabase.CategorySchedulerDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.ScheduleItemDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class SchedulerMapper extends AbstractJsonPartsMapper {
	/**
	 * Reused iterator over the exhibitor and product id arrays of the element being mapped; it
	 * carries nothing from one element to the next.
	 */
	private Iterator<JsonNode> roots = null;

	/**
	 * DAOs are fetched from mSession at the start of persist, so every helper depends on persist
	 * having run first.
	 */
	private ScheduleItemDao schDAO;
	private CategorySchedulerDao cateDAO;
	private AScheduleCateDao ascDAO;
	private AScheduleSpeakerDao assDAO;
	private AMapScheduleItemDao amsDAO;

	public SchedulerMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean u) {
		super(mapper, evtId, session, u);
	}

	@Override
	public AbstractPojo map(JsonNode jp) throws JsonMapperException {
		// Returns null; this mapper writes rows while reading the stream in persist instead of
		// building a pojo.
		return null;
	}

	@Override
	public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
		schDAO = mSession.getScheduleItemDao();
		cateDAO = mSession.getCategorySchedulerDao();
		ascDAO = mSession.getAScheduleCateDao();
		assDAO = mSession.getAScheduleSpeakerDao();
		amsDAO = mSession.getAMapScheduleItemDao();

		// Each pass lands on a field name of the outer object; nextToken then steps onto that
		// field's START_OBJECT, which the task method consumes through its END_OBJECT so the loop
		// resumes at the next field.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentName().equals("categories")) {
				jp.nextToken();
				categoriesTask(jp);
			}

			if (jp.getCurrentName().equals("schedulers")) {
				jp.nextToken();
				schedulersTask(jp);
			}
		}
	}

	private void categoriesTask(JsonParser root) throws JsonParseException, IOException {
		// The continue after each handled field skips testing the remaining names against a token
		// that has already moved on.
		while (root.nextToken() != JsonToken.END_OBJECT) {
			if (root.getCurrentName().equals("delete")) {
				root.nextToken();
				categoriesDeleteTask(root);
				continue;
			}

			if (root.getCurrentName().equals("list")) {
				root.nextToken();
				categoriesAddTask(root);
				continue;
			}

			if (root.getCurrentName().equals("headh")) {
				SharedPreferences.Editor editor = Application.getPreferences().edit();
				// nextIntValue(1) advances to the value and returns it as an int, or 1 if that
				// token is not an int; it is stored per event, e.g. key "schedulerheadh_42" for
				// event 42, and commit writes it synchronously.
				editor.putInt("schedulerheadh_" + mEvtId, root.nextIntValue(1));
				editor.commit();
			}
		}
	}

	private void categoriesDeleteTask(JsonParser root) throws JsonParseException, IOException {
		while (root.nextToken() != JsonToken.END_ARRAY) {
			long id = root.getLongValue();

			// Deletes are scoped to the event id, so the same id under another event is untouched;
			// the schedule-to-category link rows for the deleted category go too.
			cateDAO.queryBuilder()
					.where(CategorySchedulerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.CategorySchedulerDao.Properties.Id.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			ascDAO.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleCateDao.Properties.CateId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
	}

	private void categoriesAddTask(JsonParser elements) throws JsonParseException, JsonProcessingException, IOException {
		while (elements.nextToken() != JsonToken.END_ARRAY) {
			// readTree consumes one whole array element, leaving the parser on its last token so
			// nextToken reaches the next element or END_ARRAY.
			saveCategory(mMapper.readTree(elements), 0);
		}
	}

	/**
	 * cateParent is 0 for top-level entries. Once the row is stored, each "subcats" entry is saved
	 * recursively with this row's id as parent, and a child then gets parentId set and is written
	 * again with insertOrReplace. E.g. category 5 with subcat 9: 5 is inserted, 9 is inserted,
	 * then 9 is rewritten with parentId 5.
	 */
	private void saveCategory(JsonNode node, long cateParent) throws JsonParseException, JsonMappingException, IOException {
		CategoryScheduler cate;

		cate = mMapper.readValue(node, CategoryScheduler.class);
		cate.setEvt_id(mEvtId);

		if (cate != null) {
			if (mUpdate) {
				// In update mode a row with the same key is replaced; otherwise a plain insert is
				// done.
				cateDAO.insertOrReplaceInTx(cate);
			} else {
				cateDAO.insertInTx(cate);
			}

			if (node.has("subcats")) {
				Iterator<JsonNode> subcats = node.get("subcats").getElements();
				while (subcats.hasNext()) {
					saveCategory(subcats.next(), cate.getId());
				}
			}

			if (cateParent > 0) {
				cate.setParentId(cateParent);
				cateDAO.insertOrReplaceInTx(cate);
			}
		}
	}

	private void schedulersTask(JsonParser root) throws JsonParseException, IOException {
		while (root.nextToken() != JsonToken.END_OBJECT) {
			if (root.getCurrentName().equals("delete")) {
				root.nextToken();
				schedulersDeleteTask(root);
			}

			if (root.getCurrentName().equals("list")) {
				root.nextToken();
				schedulersAddTask(root);
			}
		}
	}

	private void schedulersDeleteTask(JsonParser root) throws JsonParseException, IOException {
		while (root.nextToken() != JsonToken.END_ARRAY) {
			long id = root.getLongValue();

			// Removes the item with its category, speaker and map links; the map-link delete
			// filters on schedule id only, without the event id.
			schDAO.queryBuilder().where(ScheduleItemDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.ScheduleItemDao.Properties.Id.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			ascDAO.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleCateDao.Properties.SchId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			assDAO.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleSpeakerDao.Properties.SchId.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			amsDAO.queryBuilder().where(com.alsadex.greendaodatabase.AMapScheduleItemDao.Properties.SchId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
	}

	private void schedulersAddTask(JsonParser elements) throws JsonParseException, JsonMappingException, JsonProcessingException, IOException {
		ScheduleItem schedule;
		JsonNode elem;
		// Dates arrive as "yyyy-MM-dd'T'HH:mm:ss" with no zone and are read in the app's time
		// zone; one formatter serves the whole array.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		StringBuilder sb;
		format.setTimeZone(Application.getTimeZone());

		while (elements.nextToken() != JsonToken.END_ARRAY) {
			// notifyProgress receives the parser before readTree consumes the element.
			notifyProgress(elements);

			elem = mMapper.readTree(elements);
			schedule = new ScheduleItem();

			// Keys absent from the JSON leave the matching field unset on the new item.
			if (elem.has("id")) {
				schedule.setId(elem.get("id").getLongValue());
			}
			if (elem.has("name")) {
				schedule.setName(elem.get("name").getTextValue());
			}
			if (elem.has("desc")) {
				schedule.setDesc(elem.get("desc").getTextValue());
			}

			if (elem.has("startDate")) {
				try {
					schedule.setStartDate(format.parse(elem.get("startDate").getTextValue()));
				} catch (Exception e) {
					// An unparsable date is logged and left unset, and the item is still stored.
					LogManager.logReport(e, true);
				}
			}

			if (elem.has("endDate")) {
				try {
					schedule.setEndDate(format.parse(elem.get("endDate").getTextValue()));
				} catch (Exception e) {
					LogManager.logReport(e, true);
				}
			}
			if (elem.has("location")) {
				schedule.setLocation(elem.get("location").getTextValue());
			}
			if (elem.has("files")) {
				schedule.setFiles(elem.get("files").getTextValue());
			}

			schedule.setEvt_id(mEvtId);

			if (schedule != null) {
				if (elem.has("exhibitors")) {
					// Id arrays are flattened to a comma list: [4, 7, 12] becomes "4,7,12" and an
					// empty array gives ""; an absent key leaves the link unset.
					roots = elem.get("exhibitors").getElements();
					sb = new StringBuilder();
					if (roots.hasNext()) {
						sb.append(roots.next().getLongValue());
					}
					while (roots.hasNext()) {
						sb.append(',').append(roots.next().getLongValue());
					}

					schedule.setLink_exhibitor(sb.toString());
				}

				if (elem.has("products")) {
					roots = elem.get("products").getElements();
					sb = new StringBuilder();
					if (roots.hasNext()) {
						sb.append(roots.next().getLongValue());
					}
					while (roots.hasNext()) {
						sb.append(',').append(roots.next().getLongValue());
					}

					schedule.setLink_product(sb.toString());
				}

				if (mUpdate) {
					schDAO.insertOrReplaceInTx(schedule);
				} else {
					schDAO.insertInTx(schedule);
				}

				// Existing links for this item are cleared before the arrays below are read, so a
				// resent item ends up with exactly the links in this payload.
				ascDAO.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleCateDao.Properties.SchId.eq(schedule.getId()))
						.buildDelete().executeDeleteWithoutDetachingEntities();
				assDAO.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleSpeakerDao.Properties.SchId.eq(schedule.getId()))
						.buildDelete().executeDeleteWithoutDetachingEntities();
				amsDAO.queryBuilder().where(com.alsadex.greendaodatabase.AMapScheduleItemDao.Properties.SchId.eq(schedule.getId())).buildDelete()
						.executeDeleteWithoutDetachingEntities();

				if (elem.has("categories")) {
					// Each category id becomes one link row tying this item to that category
					// within the event.
					Iterator<JsonNode> roots = elem.get("categories").getElements();
					while (roots.hasNext()) {
						AScheduleCate asc = new AScheduleCate();
						asc.setEvt_id(mEvtId);
						asc.setCateId(roots.next().getLongValue());
						asc.setSchId(schedule.getId());

						if (mUpdate) {
							ascDAO.insertOrReplaceInTx(asc);
						} else {
							ascDAO.insertInTx(asc);
						}
					}
				}

				if (elem.has("speakers")) {
					// Each speaker id becomes one link row tying this item to that speaker within
					// the event.
					Iterator<JsonNode> roots = elem.get("speakers").getElements();
					while (roots.hasNext()) {
						AScheduleSpeaker ass = new AScheduleSpeaker();
						ass.setEvt_id(mEvtId);
						ass.setSpkId(roots.next().getLongValue());
						ass.setSchId(schedule.getId());

						if (mUpdate) {
							assDAO.insertOrReplaceInTx(ass);
						} else {
							assDAO.insertInTx(ass);
						}
					}
				}

				if (elem.has("locs")) {
					Iterator<JsonNode> roots = elem.get("locs").getElements();
					while (roots.hasNext()) {
						// Each entry is "mapId,x,y"; for example, "3,120.5,48" gives map 3 at x
						// 120.5, y 48. Entries with fewer than three parts, or with an empty or
						// non-numeric part, are skipped by the catches below.
						String[] item = roots.next().getTextValue().split(",");
						try {
							AMapScheduleItem ams = new AMapScheduleItem();
							ams.setSchId(schedule.getId());
							ams.setMapId(Long.parseLong(item[0]));
							ams.setX(Float.parseFloat(item[1]));
							ams.setY(Float.parseFloat(item[2]));

							if (mUpdate) {
								amsDAO.insertOrReplaceInTx(ams);
							} else {
								amsDAO.insertInTx(ams);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
	}
}
