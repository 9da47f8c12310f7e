/*
 * Streams one JSON object that describes an event's floor maps into the greenDAO database and the
 * app's shared preferences. persist walks the top-level keys and hands each one's value to a
 * helper: "maps" goes to per-map parsing, which writes plans, walls, booths, booth-exhibitor links
 * and map-POI links. "tpois" leads to POI inserts and deletes, and "mm" to the table of links
 * between POIs of different maps, while "global", "colors" and "geoloc" become preference entries
 * keyed by event. Each helper reads the parser forward and stops on the closing token of the
 * structure it was given, which leaves its caller's loop in step. The DAO fields are set only in
 * persist, and the private helpers are reached only from it.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.ABoothExhib;
import com.alsadex.greendaodatabase.ABoothExhibDao;
import com.alsadex.greendaodatabase.AMapPoi;
import com.alsadex.greendaodatabase.AMapPoiDao;
import com.alsadex.greendaodatabase.APoiPoi;
import com.alsadex.greendaodatabase.APoiPoiDao;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.BoothDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.PlanDao;
import com.alsadex.greendaodatabase.Poi;
import com.alsadex.greendaodatabase.PoiDao;
import com.alsadex.greendaodatabase.Wall;
import com.alsadex.greendaodatabase.WallDao;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Works only through the streaming persist; map(JsonNode) always returns null.
 */
public class MapMapper extends AbstractJsonPartsMapper {

    /**
     * DAO handles taken from the session at the start of persist and shared by every helper below;
     * they stay null until persist has run.
     */
    private PlanDao mapDAO;
    private WallDao wallDAO;
    private AMapPoiDao ampDAO;
    private BoothDao boothDAO;
    private PoiDao poiDAO;
    private ABoothExhibDao abeDAO;
    private APoiPoiDao appDAO;

    /**
     * Scratch values reused by persist, saveMaps and saveBooth for the colors, latLonBox and booth
     * colors strings; each use overwrites them, so they carry nothing from one use to the next.
     */
    private String[] tabBuffer;
    private String strbuffer;
    /**
     * Passes all arguments to the base class; the fields mSession, mEvtId, mMapper and mUpdate
     * read below belong to it.
     */
    public MapMapper(ObjectMapper om, long eventId,
            DaoSession session, boolean update) {
        super(om,eventId,session,update);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        // Tree-based mapping is not used for maps, so callers always get null here.
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // The handles are fetched again on each call, and every private helper depends on this
        // having happened.
        ampDAO = mSession.getAMapPoiDao();
        boothDAO = mSession.getBoothDao();
        mapDAO = mSession.getPlanDao();
        poiDAO = mSession.getPoiDao();
        wallDAO = mSession.getWallDao();
        abeDAO = mSession.getABoothExhibDao();
        appDAO = mSession.getAPoiPoiDao();
        // Tracks whether any preference was put, so the editor is committed only when there is
        // something to write.
        boolean edited = false;
        SharedPreferences.Editor editor = Application.getPreferences().edit();
        // Each pass reads one top-level field name. The branch then moves onto its value, and a
        // helper or read consumes that value, so the next nextToken lands on the following field
        // name or on the closing brace.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //maps
            if (jp.getCurrentName().equals("maps")) {
                jp.nextToken();
                // maps receives the "maps" object, which holds a "list" of maps to save and a
                // "delete" array of map ids.
                maps(jp);
            //tpois
            } else if (jp.getCurrentName().equals("tpois")) {
                jp.nextToken();
                typePois(jp);
            //multimap
            } else if (jp.getCurrentName().equals("mm")) {
                jp.nextToken();
                multimap(jp);
            //global
            } else if (jp.getCurrentName().equals("global")) {
                jp.nextToken();
                // Keys are suffixed with the event id, so event 42 gives "key_map_global_42".
                // Stored as an int: MapModuleProvider.getGlobalMap reads it with getInt.
                editor.putInt(String.format("key_map_global_%d",mEvtId),jp.getIntValue());
                edited = true;
            //colors
            } else if (jp.getCurrentName().equals("colors")) {
                jp.nextToken();
                strbuffer = jp.getText();
                // An empty colors string is not stored, so a value saved by an earlier sync stays
                // in place; geoloc below is written even when its text is empty.
                if(!TextUtils.isEmpty(strbuffer)) {
                    editor.putString(String.format("key_map_colors_%d", mEvtId), strbuffer);
                    edited = true;
                }
            } else if (jp.getCurrentName().equals("geoloc")) {
                jp.nextToken();
                editor.putString(String.format("key_map_geoloc_%d", mEvtId), jp.getText());
                edited = true;
            }
        }
        if(edited) {
            // commit writes synchronously. If an exception ends the loop early, this line is never
            // reached and none of the puts above are saved.
            editor.commit();
        }
    }

    private void typePois(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // Same key loop as persist, applied to the "tpois" object with its "list" and "delete"
        // keys.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //list
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                addTypePoi(jp);
            //delete
            } else if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                deletePoi(jp);
            }
        }
    }

    private void addTypePoi(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // The parser arrives on the array start, so each nextToken lands on the start of one POI
        // object or on the array end.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // readTree consumes the whole POI object and leaves the parser on its end, so the next
            // nextToken of the loop reaches the following element; readValue then binds the node
            // to a Poi.
            JsonNode poiNode = mMapper.readTree(jp);
            Poi mPoi = mMapper.readValue(poiNode, Poi.class);
            // In update mode a POI whose key already exists is overwritten; otherwise the plain
            // insert expects new keys. Each insertInTx call on a single entity runs its own
            // transaction.
            if(mUpdate) {
                poiDAO.insertOrReplaceInTx(mPoi);    
            } else {
                poiDAO.insertInTx(mPoi);
            }
        }
    }

    private void deletePoi(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // Each element is a numeric POI id.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            long id = jp.getLongValue();

            // Map links to this POI are removed before the POI row itself. The delete runs as SQL
            // without detaching entities, so AMapPoi objects already loaded in the session stay in
            // its cache.
            ampDAO
                    .queryBuilder()
                    .where(AMapPoiDao.Properties.PoiId.eq(id))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // Deleting a key with no row removes nothing, so a repeated id does no harm.
            poiDAO.deleteByKey(id);
        }
    }

    private void maps(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // Same key loop, over the "list" and "delete" keys of the "maps" object.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //list
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                listMaps(jp);
            //delete
            } else if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                deleteMaps(jp);
            }
        }
    }

    private void deleteMaps(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        //ids
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // For each map id, the rows that point at the map through MapId are removed first (POI
            // links, walls, then booths), and the plan comes last, so none of those three tables
            // keeps rows for a removed map.
            long planId = jp.getLongValue();

            //AMapPoi
            ampDAO
                    .queryBuilder()
                    .where(AMapPoiDao.Properties.MapId.eq(planId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            //Wall
            wallDAO
                    .queryBuilder()
                    .where(WallDao.Properties.MapId.eq(planId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            //Booths
            boothDAO
                    .queryBuilder()
                    .where(BoothDao.Properties.MapId.eq(planId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            //map
            mapDAO.deleteByKey(planId);
        }
    }

    private void listMaps(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // notifyProgress, from the base class, is handed the parser on each map's start, before
        // that map is read.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            notifyProgress(jp);
            saveMaps(jp);

        }
    }

    private void saveMaps(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // A new Plan is made for each map object; fields whose keys are absent from the JSON stay
        // unset.
        Plan map = new Plan();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //id
            if (jp.getCurrentName().equals("id")) {
                jp.nextToken();
                map.setId(jp.getValueAsLong());
            //place
            } else if (jp.getCurrentName().equals("order")) {
                jp.nextToken();
                map.setPlace(jp.getValueAsInt());
            //img
            } else if (jp.getCurrentName().equals("img")) {
                jp.nextToken();
                map.setImg(jp.getText());
            //thumb
            } else if (jp.getCurrentName().equals("thumb")) {
                jp.nextToken();
                map.setThumb(jp.getText());
            //title
            } else if (jp.getCurrentName().equals("title")) {
                jp.nextToken();
                map.setTitle(jp.getText());
            //size
            } else if (jp.getCurrentName().equals("size")) {
                jp.nextToken();
                //int,int
                String[] size = jp.getText().split(",");
                map.setSizeX(Long.parseLong(size[0]));
                map.setSizeY(Long.parseLong(size[1]));
            //lod
            } else if (jp.getCurrentName().equals("lod")) {
                jp.nextToken();
                map.setLod(jp.getValueAsInt());
            //maxzoom
            } else if (jp.getCurrentName().equals("maxzoom")) {
                jp.nextToken();
                map.setMaxzoom(jp.getFloatValue());
            //PF
            } else if (jp.getCurrentName().equals("PF")) {
                jp.nextToken();
                // PF is an object of its own; setPF returns on its closing brace.
                setPF(jp, map);
            //walls
            } else if (jp.getCurrentName().equals("walls")) {
                jp.nextToken();
                saveWalls(jp, map);
            //booths
            } else if (jp.getCurrentName().equals("booths")) {
                jp.nextToken();
                setBooths(jp, map);
            //poi
            } else if (jp.getCurrentName().equals("poi")) {
                jp.nextToken();
                saveMapPoiLink(jp, map);
            } else if (jp.getCurrentName().equals("latLonBox")) {
                jp.nextToken();
                strbuffer = jp.getText();
                //N,S,E,W,R
                if(!TextUtils.isEmpty(strbuffer)) {
                    // "48.9,48.8,2.4,2.3,0" gives N 48.9, S 48.8, E 2.4, W 2.3 and R 0;
                    // latLonBoxExists records that the five values were read.
                    tabBuffer = strbuffer.split(",");
                    map.setLatLonBoxN(Double.parseDouble(tabBuffer[0]));
                    map.setLatLonBoxS(Double.parseDouble(tabBuffer[1]));
                    map.setLatLonBoxE(Double.parseDouble(tabBuffer[2]));
                    map.setLatLonBoxW(Double.parseDouble(tabBuffer[3]));
                    map.setLatLonBoxR(Double.parseDouble(tabBuffer[4]));
                    map.setLatLonBoxExists(true);
                } else {
                    map.setLatLonBoxExists(false);
                }
            } else if("3d".equals(jp.getCurrentName())) {
                jp.nextToken();
                // The double value is narrowed to a float for height3d.
                map.setHeight3d((float) jp.getValueAsDouble());
            } else if("default3d".equals(jp.getCurrentName())) {
                jp.nextToken();
                map.setDefault3dActivated(jp.getValueAsBoolean());
            }
        }
        // The plan row is written only after its closing brace. Its walls, booths and links were
        // already written as their keys came up.
        if (mUpdate) {
            mapDAO.insertOrReplaceInTx(map);
        } else {
            mapDAO.insertInTx(map);
        }
    }

    private void setPF(JsonParser jp, Plan map) throws JsonMapperException,
            JsonProcessingException, IOException {
        // The PF object holds scale, an "x,y" origin, an "x,y" size and an integer dir.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //scale
            if (jp.getCurrentName().equals("scale")) {
                jp.nextToken();
                map.setScale(jp.getFloatValue());
            //origin
            } else if (jp.getCurrentName().equals("origin")) {
                jp.nextToken();
                //float,float
                String[] origin = jp.getText().split(",");
                map.setOriginX(Float.parseFloat(origin[0]));
                map.setOriginY(Float.parseFloat(origin[1]));
            //size
            } else if (jp.getCurrentName().equals("size")) {
                jp.nextToken();
                //float,float
                String[] size = jp.getText().split(",");
                map.setSizePfX(Float.parseFloat(size[0]));
                map.setSizePfY(Float.parseFloat(size[1]));
            //dir
            } else if (jp.getCurrentName().equals("dir")) {
                jp.nextToken();
                // getIntValue needs a numeric token here.
                map.setPfDir(jp.getIntValue());
            }
        }
    }

    private void saveWalls(JsonParser jp, Plan map)
            throws JsonMapperException, JsonProcessingException, IOException {
        // replace all walls of this map
        wallDAO.queryBuilder()
                .where(WallDao.Properties.MapId.eq(map.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // Each element is one points string stored as is, so after the old rows are cleared the
        // map has exactly one Wall row per element.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            String points = jp.getText();
            Wall mWall = new Wall();
            mWall.setPoints(points);
            mWall.setMapId(map.getId());
            wallDAO.insertInTx(mWall);
        }
    }

    /**
     * Replaces the links between the given map and its POIs.
     * Each element holds "id", "type" and "position".
     * @param jp parser positioned on the array of links
     * @param map the map owning the links
     * @throws com.alsadex.mappers.exception.JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    private void saveMapPoiLink(JsonParser jp, Plan map)
            throws JsonMapperException, JsonProcessingException, IOException {
        // All links of this map are dropped first, so the incoming array fully replaces them; the
        // inserts below are plain inserts in both modes.
        ampDAO.queryBuilder()
                .where(AMapPoiDao.Properties.MapId.eq(map.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            AMapPoi mAmppm = new AMapPoi();
            // The owning map id is set before the element's keys are read.
            mAmppm.setMapId(map.getId());

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                //id
                if (jp.getCurrentName().equals("id")) {
                    jp.nextToken();
                    mAmppm.setId(jp.getLongValue());
                    //type
                } else if (jp.getCurrentName().equals("type")) {
                    jp.nextToken();
                    // The "type" value is stored as the link's POI id.
                    mAmppm.setPoiId(jp.getLongValue());
                    //position
                } else if (jp.getCurrentName().equals("position")) {
                    jp.nextToken();
                    mAmppm.setPosition(jp.getText());
                }
            }
            //link
            ampDAO.insertInTx(mAmppm);
        }
    }

    private void setBooths(JsonParser jp, Plan map)
            throws JsonMapperException, JsonProcessingException, IOException {
        // A map without "latLonBox" has no box; one read before "booths" is kept.
        if (map.getLatLonBoxExists() == null) map.setLatLonBoxExists(false);
        // Map-wide booth styling is stored on the plan, while "list" saves booths and "delete"
        // removes booths by id.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            //border
            if (jp.getCurrentName().equals("border")) {
                jp.nextToken();
                map.setBorder(jp.getText());
            //fill
            } else if (jp.getCurrentName().equals("fill")) {
                jp.nextToken();
                map.setFill(jp.getText());
            //showname
            } else if (jp.getCurrentName().equals("showname")) {
                jp.nextToken();
                map.setShowname(jp.getText());
            //selection
            } else if (jp.getCurrentName().equals("selection")) {
                jp.nextToken();
                map.setSelection(jp.getText());
            //fillh
            } else if (jp.getCurrentName().equals("fillh")) {
                jp.nextToken();
                map.setFillh(jp.getText());
            //fillMyv
            } else if (jp.getCurrentName().equals("fillMyv")) {
                jp.nextToken();
                map.setFillMyv(jp.getText());
            //colorH
            } else if (jp.getCurrentName().equals("colorH")) {
                jp.nextToken();
                // colorH and colorV are read as shorts from numeric tokens.
                map.setColorH(jp.getShortValue());
            //colorV
            } else if (jp.getCurrentName().equals("colorV")) {
                jp.nextToken();
                map.setColorV(jp.getShortValue());
            //list
            } else if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                // Saved booths take map.getId(), so the map's "id" must already have been read.
                saveBooths(jp, map);
            //delete
            } else if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                deleteBooth(jp, map);
            }
        }
    }

    private void deleteBooth(JsonParser jp, Plan map)
            throws JsonMapperException, JsonProcessingException, IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Each element is a numeric booth id; the booth's exhibitor links are removed first,
            // then the booth row.
            long boothId = jp.getLongValue();

            //Booth exhibitor links
            abeDAO.queryBuilder()
                    .where(ABoothExhibDao.Properties.BoothId.eq(boothId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            //Booth
            boothDAO.deleteByKey(boothId);
        }
    }

    private void saveBooths(JsonParser jp, Plan map)
            throws JsonMapperException, JsonProcessingException, IOException {
        // Each element is the start of one booth object.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            saveBooth(jp,map);
        }
    }

    private void saveBooth(JsonParser jp, Plan map) throws IOException {
        //Hors transaction DB on crée le bouzin
        Booth booth = new Booth();
        // exhibs stays null when the booth has no "exhibs" key. Its existing exhibitor links are
        // still deleted below and none are added.
        String[] exhibs = null;
        booth.setMapId(map.getId());
        // Colors start off, and only a non-empty "colors" string turns them on.
        booth.setColors_activated(false);
        while(jp.nextToken() != JsonToken.END_OBJECT) {
            if("id".equals(jp.getCurrentName())) {
                jp.nextToken();
                booth.setId(jp.getValueAsLong());
            } else if("name".equals(jp.getCurrentName())) {
                jp.nextToken();
                booth.setName(jp.getText());
            } else if("pts".equals(jp.getCurrentName())) {
                jp.nextToken();
                booth.setPts(jp.getText());
            } else if("innerbox".equals(jp.getCurrentName())) {
                jp.nextToken();
                booth.setInnerbox(jp.getText());
            } else if("colors".equals(jp.getCurrentName())) {
                jp.nextToken();
                strbuffer = jp.getText();
                //border,text,bg,bgselected
                if(!TextUtils.isEmpty(strbuffer)) {
                    // "1,2,3,4" gives border 1, text 2, bg 3 and bgselected 4; each part must
                    // parse as a short.
                    tabBuffer = strbuffer.split(",");
                    booth.setColors_border(Short.parseShort(tabBuffer[0]));
                    booth.setColors_text(Short.parseShort(tabBuffer[1]));
                    booth.setColors_bg(Short.parseShort(tabBuffer[2]));
                    booth.setColors_bgselected(Short.parseShort(tabBuffer[3]));
                    booth.setColors_activated(true);
                } else {
                    booth.setColors_activated(false);
                }
            } else if("maps".equals(jp.getCurrentName())) {
                jp.nextToken();
                // The maps value is stored as raw text.
                booth.setMaps(jp.getText());
            } else if("exhibs".equals(jp.getCurrentName())) {
                jp.nextToken();
                //comma-separated exhibitor ids
                exhibs = jp.getText().split(",");
            }
        }
        // Booth Exhibitors
        abeDAO.queryBuilder()
                .where(ABoothExhibDao.Properties.BoothId.eq(booth.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Links are replaced only after the whole booth object is read, so the booth id is known
        // whatever the key order. An empty "exhibs" string splits into one empty entry, which
        // Long.valueOf rejects, so no links are added.
        if(exhibs!=null && exhibs.length>0) {
            for(String id : exhibs) {
                try {
                    ABoothExhib abe = new ABoothExhib();
                    // Long.valueOf does not trim, so in "12, 13" the entry " 13" fails and is
                    // skipped, and only 12 is linked.
                    abe.setExhId(Long.valueOf(id));
                    abe.setBoothId(booth.getId());
                    abeDAO.insertInTx(abe);
                } catch(NumberFormatException nfe) {
                    // invalid exhibitor id, skipped
                }
            }
        }
        // The booth row is written last, after its exhibitor links.
        if(mUpdate) {
            boothDAO.insertOrReplaceInTx(booth);
        } else {
            boothDAO.insertInTx(booth);
        }
    }

    private void multimap(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // The whole table is emptied before the array is read, so each sync replaces every
        // cross-map link, not only those for the maps in this payload.
        appDAO.deleteAll();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            //mapStart;poiStart;mapEnd;poiEnd;dist
            String[] line = jp.getText().split(";");
            // "1;10;2;20;35.5" gives mapStart 1, poiStart 10, mapEnd 2, poiEnd 20 and dist 35.5; a
            // line with fewer than five parts or non-numeric ones throws and ends persist.
            APoiPoi app = new APoiPoi();
            app.setMapStart(Long.parseLong(line[0]));
            app.setPoiStart(Long.parseLong(line[1]));
            app.setMapEnd(Long.parseLong(line[2]));
            app.setPoiEnd(Long.parseLong(line[3]));
            app.setDist(Float.parseFloat(line[4]));
            // Each row is inserted in its own transaction.
            appDAO.insertInTx(app);
        }
    }

}
