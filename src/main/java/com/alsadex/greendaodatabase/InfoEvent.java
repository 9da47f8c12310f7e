/*
 * Holds one event's settings and descriptive fields as a greenDAO-style entity, builds two display
 * strings from its location fields, and copies itself through an Android Parcel. An attached
 * DaoSession, given through __setDaoSession, supplies the DAO that delete, update and refresh
 * forward to. Until a session is attached, or after a null one is passed, those three throw
 * DaoException. The Parcel constructor reads the same 23 values in the same order that
 * writeToParcel writes them. The session, the DAO and the isDemo flag are not carried across, and
 * isMooBoxActivated tests the lowest bit of flags.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class InfoEvent extends AbstractPojo {

    /**
     * Bit mask that isMooBoxActivated tests against flags; other bits set in flags do not change
     * its result.
     */
    private static final int FLAG_MOOBOX = 1;
	/** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore        
	private InfoEventDao myDao;

    /**
     * Every mapped field is a boxed type so it can hold null, and writeValue and readValue carry
     * those nulls through a Parcel unchanged.
     */
    private Long id;
    private String lang;
    private String type;
    private String icon;
    private String splash;
    private String spimg;
    private Integer sptime;
    private String splink;
    private Boolean spreload;
    private String timezone;
    private String name;
    private java.util.Date start;
    private java.util.Date end;
    private String password;
    private String distitle;
    private String discontent;
    private String venue;
    private String address;
    private String country;
    private String city;
    private Float lat;
    private Float lgt;
    private Integer flags;
    
    /**
     * Excluded from JSON by the annotation and not written to the Parcel, so a parceled copy
     * always reads false here.
     */
    @JsonIgnore
	private boolean isDemo;

    public InfoEvent() {
    }

    public InfoEvent(Long id) {
    	this.id = id;
    }

    /**
     * Argument order follows the field declarations, so positional callers must keep that order
     * when fields are added.
     */
    public InfoEvent(Long id, String lang, String type, String icon, String splash, String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, java.util.Date start, java.util.Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags) {
    	this.id = id;
        this.lang = lang;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.spimg = spimg;
        this.sptime = sptime;
        this.splink = splink;
        this.spreload = spreload;
        this.timezone = timezone;
        this.name = name;
        this.start = start;
        this.end = end;
        this.password = password;
        this.distitle = distitle;
        this.discontent = discontent;
        this.venue = venue;
        this.address = address;
        this.country = country;
        this.city = city;
        this.lat = lat;
        this.lgt = lgt;
        this.flags = flags;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity and makes the active
        // operations below throw.
        myDao = daoSession != null ? daoSession.getInfoEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getSpimg() {
        return spimg;
    }

    public void setSpimg(String spimg) {
        this.spimg = spimg;
    }

    public Integer getSptime() {
        return sptime;
    }

    public void setSptime(Integer sptime) {
        this.sptime = sptime;
    }

    public String getSplink() {
        return splink;
    }

    public void setSplink(String splink) {
        this.splink = splink;
    }

    public Boolean getSpreload() {
        return spreload;
    }

    public void setSpreload(Boolean spreload) {
        this.spreload = spreload;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDistitle() {
        return distitle;
    }

    public void setDistitle(String distitle) {
        this.distitle = distitle;
    }

    public String getDiscontent() {
        return discontent;
    }

    public void setDiscontent(String discontent) {
        this.discontent = discontent;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLgt() {
        return lgt;
    }

    public void setLgt(Float lgt) {
        this.lgt = lgt;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Detached means __setDaoSession was never called, or was last called with null.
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

	public boolean isDemo() {
		return isDemo;
	}

	public void setDemo(boolean isDemo) {
		this.isDemo = isDemo;
	}
	
	/**
	 * Joins city and country as "city (country)" and adds the parentheses only when both are
	 * non-null and non-empty. City Paris with country France gives "Paris (France)". Paris alone
	 * gives "Paris", France alone gives "France", and neither gives an empty string.
	 */
	public String getPlacesScreen(){
		String retour = "";
		if(this.getCity() != null && this.getCity().length()>0)
			retour += this.getCity();
		// The same both-present test guards the opening and closing parenthesis, so they are
		// always added as a pair.
		if(this.getCity() != null && this.getCity().length()>0 && this.getCountry() != null && this.getCountry().length()>0) 
			retour += " (";
		if(this.getCountry() != null && this.getCountry().length()>0)
			retour += this.getCountry();
		if(this.getCity() != null && this.getCity().length()>0 && this.getCountry() != null && this.getCountry().length()>0) 
			retour += ")";
		return retour;
	}
	
	/**
	 * Concatenates venue, then address, each followed by one space and skipped only when null.
	 * Venue "Hall B" with address "12 Quay St" gives "Hall B 12 Quay St " with a trailing space,
	 * and an empty venue still adds a single space.
	 */
	public String getCompleteAddress(){
		String address = "";
		
		if(this.getVenue() != null)
			address += this.getVenue() + " ";
		if(this.getAddress() != null)
			address += this.getAddress() + " ";
		
		return address;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int f) {
		// writeValue tags each value with its type, which lets null fields and the Date values
		// through; this order is what the Parcel constructor reads back.
		out.writeValue(id);
		out.writeValue(lang);
		out.writeValue(type);
		out.writeValue(icon);
		out.writeValue(splash);
		out.writeValue(spimg);
		out.writeValue(sptime);
		out.writeValue(splink);
		out.writeValue(spreload);
		out.writeValue(timezone);
		out.writeValue(name);
		out.writeValue(start);
		out.writeValue(end);
		out.writeValue(password);
		out.writeValue(distitle);
		out.writeValue(discontent);
		out.writeValue(venue);
		out.writeValue(address);
		out.writeValue(country);
		out.writeValue(city);
		out.writeValue(lat);
		out.writeValue(lgt);
		out.writeValue(flags);
	}

	@SuppressWarnings("unused")
	private InfoEvent(Parcel in) {
		// Each read is cast to the type written at the same position, so reordering one side alone
		// shifts values between same-typed fields or throws ClassCastException.
		ClassLoader cl = this.getClass().getClassLoader();
		id = (Long) in.readValue(cl);
		lang = (String) in.readValue(cl);
		type = (String) in.readValue(cl);
		icon = (String) in.readValue(cl);
		splash = (String) in.readValue(cl);
		spimg = (String) in.readValue(cl);
		sptime = (Integer) in.readValue(cl);
		splink = (String) in.readValue(cl);
		spreload = (Boolean) in.readValue(cl);
		timezone = (String) in.readValue(cl);
		name = (String) in.readValue(cl);
		start = (java.util.Date) in.readValue(cl);
		end = (java.util.Date) in.readValue(cl);
		password = (String) in.readValue(cl);
		distitle = (String) in.readValue(cl);
		discontent = (String) in.readValue(cl);
		venue = (String) in.readValue(cl);
		address = (String) in.readValue(cl);
		country = (String) in.readValue(cl);
		city = (String) in.readValue(cl);
		lat = (Float) in.readValue(cl);
		lgt = (Float) in.readValue(cl);
		flags = (Integer) in.readValue(cl);
	}

	/**
	 * Android rebuilds instances through this field using the private Parcel constructor; newArray
	 * only allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
		public InfoEvent createFromParcel(Parcel in) {
			return new InfoEvent(in);
		}

		public InfoEvent[] newArray(int size) {
			return new InfoEvent[size];
		}
	};

	public boolean isMooBoxActivated() {
		// The null check comes first because unboxing a null flags would throw. Flags 3 gives 3 &
		// 1 = 1 and true, flags 2 gives 0 and false, and null gives false.
		return flags != null && (this.flags & FLAG_MOOBOX )!=0;
	}

}
