/*
 * Maps a JSON design object to a Design row and stores it as the only design for its event, module
 * and type. persist reads the parser's current value as a tree and passes it to map, which stamps
 * the identifiers held by the mapper; persist then deletes the matching old row and inserts the
 * new one.
 */
package com.alsadex.mappers.json;

import android.util.Log;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Design;
import com.alsadex.greendaodatabase.DesignDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Mappeur de données Design
 *
 */
public class DesignMapper extends AbstractJsonPartsMapper {

    /**
     * Module id and design type stamped on each design; the four-argument constructor leaves both
     * at 0, so its designs are filed under module 0 and type 0.
     */
    private int mModId;
    private int mType;

    /**
     * Constructeur
     * @param mapper Une instance de Mapper
     * @param evtId L'id de l'événement dont le contenu doit être conservé
     * @param session La session de connexion à la base de données
     * @param u Mode synchrone ou de mise à jour ?
     */
    public DesignMapper(ObjectMapper mapper, long evtId,
                        DaoSession session, boolean u) {
        super(mapper, evtId, session, u);
    }

    public DesignMapper(ObjectMapper mapper, long evtId,
                        DaoSession session, int modId, int type, boolean u) {
        super(mapper, evtId, session, u);
        mModId = modId;
        mType = type;
    }

    @Override
    public AbstractPojo map(JsonNode root)
            throws JsonMapperException {
        Design design;
        try {
            design = mMapper.readValue(root, Design.class);

            design.setEvt_id(mEvtId);
            // The int module id is widened to the long the entity expects.
            design.setMod_id((long) mModId);
            design.setType(mType);

            return design;

        } catch (JsonParseException e) {
            LogManager.log(Log.VERBOSE, getClass().getName(), "JsonParseException", e); //$NON-NLS-1$
            throw new JsonMapperException("JsonParseException", e); //$NON-NLS-1$
        } catch (JsonMappingException e) {
            LogManager.log(Log.VERBOSE, getClass().getName(), "JsonMappingException", e); //$NON-NLS-1$
            throw new JsonMapperException("JsonMappingException", e); //$NON-NLS-1$
        } catch (IOException e) {
            LogManager.log(Log.VERBOSE, getClass().getName(), "IOException", e); //$NON-NLS-1$
            throw new JsonMapperException("IOException", e); //$NON-NLS-1$
        }

    }

    @Override
    public void persist(JsonParser root)
            throws JsonMapperException, JsonProcessingException, IOException {

        Design design = (Design) this.map(mMapper.readTree(root));

        if (design != null) {
            DesignDao designDAO = mSession.getDesignDao();
            QueryBuilder<Design> q = designDAO.queryBuilder();
            // The delete matches all three keys, so with event 7, type 2 and module 15 only that
            // design is replaced and designs of other modules or types stay.
            q.where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Type.eq(mType), DesignDao.Properties.Mod_id.eq(mModId));
            q.buildDelete().executeDeleteWithoutDetachingEntities();

            designDAO.insertInTx(design);
        }
    }
}
