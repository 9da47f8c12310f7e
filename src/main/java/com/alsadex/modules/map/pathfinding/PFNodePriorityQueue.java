package com.alsadex.modules.map.pathfinding;

import java.util.Vector;

/**
 * The A* open list. Nodes are kept sorted from the largest distance to the smallest, so pop takes
 * the best node from the end. On equal distance the node closer to the destination comes out
 * first. A node whose distance changes must be removed and added again.
 */
public class PFNodePriorityQueue extends Vector<PFNode> {

	private static final long serialVersionUID = 1L;

	@Override
	public synchronized boolean add(PFNode node) {
		insertElementAt(node, indexFor(node));
		return true;
	}

	@Override
	public synchronized void addElement(PFNode node) {
		insertElementAt(node, indexFor(node));
	}

	/**
	 * Removes and returns the node with the smallest distance, or null when empty.
	 */
	public synchronized PFNode pop() {
		if (isEmpty()) {
			return null;
		}
		return remove(size() - 1);
	}

	/**
	 * Binary search for the first slot whose node comes out after the given one.
	 */
	private int indexFor(PFNode node) {
		int low = 0;
		int high = size();
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (comesOutBefore(get(mid), node)) {
				high = mid;
			} else {
				low = mid + 1;
			}
		}
		return low;
	}

	private static boolean comesOutBefore(PFNode a, PFNode b) {
		if (a.distance != b.distance) {
			return a.distance < b.distance;
		}
		return a.distToDest < b.distToDest;
	}
}
