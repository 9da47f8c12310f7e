/*
 * Contract for a visit with an id, a list of entries it owns, and a reset operation.
 */
package com.alsadex.entities;

import java.util.List;

public interface IVisitePojo {
    public Long getId();
    public List<? extends IVisiteMvPojo> getVisit();
    public void resetVisit();
}
