package com.alsadex.mappers.json;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import org.apache.commons.compress.compressors.CompressorInputStream;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Classe mère abstraite des mappeurs JSON
 *
 */
public abstract class AbstractJsonPartsMapper {

    /**
     * Instance de Mapper
     */
    protected ObjectMapper mMapper;
    /**
     * L'id de l'événement dont on parse le contenu
     */
    protected long mEvtId;
    /**
     * la session DAO de connexion
     */
    protected DaoSession mSession;
    /**
     * Mode de synchronisme ou de mise à jour
     */
    protected boolean mUpdate;
    /**
     * L'objet d'écoute du temps de traitement
     */
    protected StepByStepListener mTask;

    /**
     * Constructeur
     * @param mapper L'instance du mapper
     * @param evtId L'id de l'événement dont les données sont traitées
     * @param session La session du DAO de connexion JSON
     * @param update Mode synchrone ou de mise à jour ?
     */
    public AbstractJsonPartsMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        // mTask is not set here. It stays null until persist(jp, task) is called, and until then
        // notifyProgress reports nothing.
        mMapper = mapper;
        mEvtId = evtId;
        mSession = session;
        mUpdate = update;
    }

    /**
     * Cette fonction gère la progression dans le stream du flux JSON et prévient
     * l'objet d'écoute
     * @param jp le parseur JSON
     */
    protected void notifyProgress(JsonParser jp) {
        // A compressed source reports the raw bytes read from the stream. A text source only knows
        // its character offset, so the value is doubled to estimate bytes; for example, offset 500
        // gives 1000.
        Object source = jp.getInputSource();
        if (source instanceof CompressorInputStream && mTask != null) {
            mTask.doProgress(((CompressorInputStream) source).getBytesRead());
        } else if (mTask != null) {
            /* Pour un flux de texte, chaque caractere vaut 2 bytes */
            mTask.doProgress(jp.getCurrentLocation().getCharOffset()*2);
        }
    }

    /**
     * Renvoie le contenu du flux JSON dans un objet
     * @param root le noeud JSON à traiter
     * @return un objet Pojo rempli
     * @throws JsonMapperException en cas de trouble à la lecture du flux
     */
    public abstract AbstractPojo map(JsonNode root) throws JsonMapperException ;

    /**
     * Lit le contenu JSON et l'écrit en base de données
     * @param jp le parseur JSON
     * @param task l'objet d'écoute de progression
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    public void persist(JsonParser jp,StepByStepListener task) throws JsonMapperException, JsonProcessingException, IOException {
        // The listener is stored before delegating so that notifyProgress inside the subclass
        // persist can see it. It stays set for later calls to persist(jp).
        mTask = task;
        persist(jp);
    }

    /**
     * Lit le contenu JSON et l'écrit en base de données
     * @param jp le parseur JSON
     * @throws JsonMapperException en cas de trouble de lecture du flux
     * @throws JsonProcessingException en cas de trouble de lecture du flux
     * @throws IOException en cas de blocage d'accès au flux
     */
    public abstract void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException;

}
