package com.alsadex.entities;

/**
 * One leg of a route, on a single plan: from start to end. A route across plans is a list of
 * these, joined where an end of type nextStep and the next start of type prevStep meet.
 */
public class PathFindingStep {

    private PathFindingPoint start;
    private PathFindingPoint end;

    public PathFindingPoint getStart() {
        return start;
    }

    public void setStart(PathFindingPoint start) {
        this.start = start;
    }

    public PathFindingPoint getEnd() {
        return end;
    }

    public void setEnd(PathFindingPoint end) {
        this.end = end;
    }
}
