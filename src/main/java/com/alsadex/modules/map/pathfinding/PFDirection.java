package com.alsadex.modules.map.pathfinding;

/**
 * One A* move on the path-finding bitmap: a pixel offset and its cost. PFTask keeps one shared
 * instance per move, so two nodes reached by the same move hold the same object.
 */
public class PFDirection {
	public final int x;
	public final int y;
	public final float length;

	public PFDirection(int x, int y, float length) {
		this.x = x;
		this.y = y;
		this.length = length;
	}
}
