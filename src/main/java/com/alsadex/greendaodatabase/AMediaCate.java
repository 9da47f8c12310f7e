/*
 * Holds one row that links a media key to a media category key, together with an event key. Once a
 * DaoSession is attached, getMedia and getCategory load the related Media and CategoryMedia
 * through their DAOs. Each result is cached with the key it was loaded for. delete, update and
 * refresh go through AMediaCateDao from the same session and throw DaoException while the entity
 * is detached.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class AMediaCate  extends AbstractPojo {
	

	/**
	 * Persisted columns held as nullable Long wrappers.
	 */
	private Long id;
	private Long evt_id;
	private Long mediaId;
	private Long cateId;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AMediaCateDao myDao;

    /**
     * Loaded media and the mediaId it was loaded for; when the two differ, the next getMedia call
     * reloads.
     */
    @JsonIgnore
    private Media media;
    @JsonIgnore
    private Long media__resolvedKey;

    @JsonIgnore
    private CategoryMedia category;
    @JsonIgnore
    private Long category__resolvedKey;


    public AMediaCate() {
    }

    public AMediaCate(Long id) {
        this.id = id;
    }

    public AMediaCate(Long id, Long evt_id, Long mediaId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.mediaId = mediaId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so the active operations throw.
        myDao = daoSession != null ? daoSession.getAMediaCateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        // Reuses the cached media only while media__resolvedKey equals mediaId. For example, a row
        // loaded with mediaId 10 whose key is set to 12 reloads media 12. A null mediaId keeps the
        // condition true on every call.
        if (media__resolvedKey == null || !media__resolvedKey.equals(mediaId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            media = targetDao.load(mediaId);
            media__resolvedKey = mediaId;
        }
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
        // Keeps mediaId equal to the given object's id and marks it resolved; null clears the key
        // and the cached media.
        mediaId = media == null ? null : media.getId();
        media__resolvedKey = mediaId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryMedia getCategory() {
        // Lazy load of the category, cached against cateId in the same way as the media relation.
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
            category = targetDao.load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryMedia category) {
        this.category = category;
        // Setting an unsaved category with a null id leaves cateId null, so the next getCategory
        // loads again instead of returning it.
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // The check runs before the DAO call, so a detached entity fails here rather than inside
        // the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

/**
 * Zero means the parcelled form holds no file descriptors.
 */
@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel out, int flags) {

}
}
