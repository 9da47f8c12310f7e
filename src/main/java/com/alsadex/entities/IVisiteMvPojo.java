/*
 * Contract for one visit entry that a caller can read and update: numeric and text notes, two ids
 * and two boolean flags, plus a read-only title and descriptions array whose source is left to
 * each implementation.
 */
package com.alsadex.entities;

public interface IVisiteMvPojo {
    public Integer getNote5();

    public void setNote5(Integer note5);

    public String getNoteM();

    public void setNoteM(String noteM);

    public Long getEvt_id();

    public void setEvt_id(Long evt_id);

    public String getNoteA();

    public void setNoteA(String noteA);

    public Long getEntId();

    public void setEntId(Long entId);

    public Boolean getFavorite();

    public void setFavorite(Boolean favorite);

    public Boolean getChecked();

    public void setChecked(Boolean checked);

    public String[] getDescriptions();

    public String getTitle();
}
