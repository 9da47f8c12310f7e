package com.alsadex.mappers;

import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.providers.ImageRessourceProvider;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.compress.compressors.CompressorInputStream;
import org.codehaus.jackson.JsonParser;

/**
 * Classe mère abstraite des mappeurs de flux
 *
 */
public abstract class AbstractMapper {

    /**
     * La partie du flux à mapper
     */
    protected MapperFactory.Part mPart;

    /**
     * L'objet d'écoute de la progression
     */
    protected StepByStepListener mTask;

    /**
     * Le chargeur des ressources images
     */
    protected ImageRessourceProvider mImageLoader;

    /**
     * Constructeur
     * @param part la partie du flux à mapper
     */
    public AbstractMapper(MapperFactory.Part part) {
        mPart = part;
    }

    public void setImageRessourceLoader(ImageRessourceProvider imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setTasks(StepByStepListener task) {
        mTask = task;
    }

    /**
     * Cette fonction gère la progression dans le stream du flux JSON et prévient
     * l'objet d'écoute
     * @param jp le parseur JSON
     */
    protected void notifyProgress(JsonParser jp) {
        Object source = jp.getInputSource();
        if (source instanceof CompressorInputStream && mTask != null) {
            mTask.doProgress(((CompressorInputStream) source).getBytesRead());
        } else if (mTask != null) {
            /* Pour un flux de texte, chaque caractere vaut 2 bytes */
            mTask.doProgress(jp.getCurrentLocation().getCharOffset()*2);
        }
    }

    /**
     * Mappe le flux sans taille connue
     * @return la version des données, 0 si la partie n'en porte pas
     */
    public int map(InputStream flux, long evtId, boolean update) throws MapperException, GoomeoException {
        return map(flux, evtId, update, -1);
    }

    /**
     * Mappe le flux et écrit son contenu en base
     * @param inputSize taille du flux, pour la progression
     * @return la version des données, 0 si la partie n'en porte pas
     */
    public abstract int map(InputStream flux, long evtId, boolean update, long inputSize) throws MapperException, GoomeoException;

    /**
     * Mappe une liste d'événements
     */
    public abstract List<InfoEvent> map(InputStream flux) throws MapperException;

    /**
     * Mappe le message de mise à jour
     */
    public abstract UpdateMessage mapUpdateMessage(InputStream flux, long evtId) throws MapperException;
}
