package com.alsadex.entities;

/**
 * An entity that can be listed in the search results: a title and its description lines.
 */
public interface Searchable {
    public String getTitle();

    public String[] getDescriptions();
}
