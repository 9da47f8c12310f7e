package com.alsadex.modules.map.pathfinding;

import android.graphics.Point;

/**
 * One pixel reached by the A* search. distance is distFromStart plus the estimate distToDest;
 * previous links back toward the start and direction is the move that led here.
 */
public class PFNode {
	public Point position;
	// "x y", the key of the open and closed maps
	public String key;
	public PFNode previous;
	public float distFromStart;
	public float distToDest;
	public float distance;
	public PFDirection direction;
}
