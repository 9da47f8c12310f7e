/*
 * Maps a TYPE to a new requester, Event to EventRequester and LIST_EVENTS to EventsListRequester,
 * and creates a fresh instance on each call.
 */
package com.alsadex.requesters;

import com.alsadex.requesters.exceptions.RequesterException;

/**
 * Assure la création des requêteurs
 *
 */
public class RequesterFactory {

    public enum TYPE
    {
        Event,
        LIST_EVENTS
    }

    /**
     * Factory
     */
    public AbstractRequester factory(TYPE type) throws RequesterException
    {
        AbstractRequester requester = null;
        if (type == TYPE.Event)
        {
            requester = new EventRequester();
        }
        else if (type == TYPE.LIST_EVENTS)
        {
            requester = new EventsListRequester();
        }
        else
        {
            throw new RequesterException("Requester inconnu");
        }
        return requester;
    }
}
