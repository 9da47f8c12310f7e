/*
 * Base for observables: subclasses keep registered GoomeoObserver instances in one list, add and
 * remove them, and read that list through getObservers to notify them.
 */
package com.alsadex.libs.goomeo.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class that implement the observer/oberservable pattern.
 *
 */
public abstract class GoomeoObservable {
	
	private List<GoomeoObserver> mObserversList;
	
	/**
	 * Constructor
	 */
	public GoomeoObservable() {
		mObserversList = new ArrayList<GoomeoObserver>();
	}
	
	public void addObserver(GoomeoObserver observer) {
		mObserversList.add(observer);
	}
	
	public synchronized void deleteObserver(GoomeoObserver observer) {
		mObserversList.remove(observer);
	}
	
	public synchronized void deleteObservers() {
		mObserversList.clear();
	}
	
	public int countObservers() {
		return mObserversList.size();
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see later additions and removals.
	 */
	protected List<GoomeoObserver> getObservers() {
		return mObserversList;
	}
}
