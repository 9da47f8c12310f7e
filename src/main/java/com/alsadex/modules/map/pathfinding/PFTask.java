/*
 * Finds a walkable path between two map positions on its own thread, using A* over the pixels of a
 * bitmap in which black pixels are walls. The constructors convert positions into bitmap
 * coordinates. run gets the bitmap from the map view and reports invalid start or destination
 * cases through separate listener callbacks. It then expands nodes from a priority queue, tracking
 * open and closed nodes in hash maps keyed by "x y". The found path is trimmed by purgePath and
 * passed to onPFEnd, and an emptied queue ends in onPFNotFound.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.Application;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PFTask extends Thread 
{
	/**
	 * Set the listener before the thread starts, because run calls it for every outcome without a
	 * null check.
	 */
	public void setOnPFListener(OnPFListener onPFListener) {
		mOnPFListener = onPFListener;
	}

	/**
	 * Straight moves cost 1 and diagonal moves cost √2. Nodes hold references to these shared
	 * instances, and purgePath compares them by identity.
	 */
	private static final PFDirection[] allDirections = {
		new PFDirection( 0,  1, 1), 
		new PFDirection( 1,  0, 1),
		new PFDirection( 0, -1, 1),
		new PFDirection(-1,  0, 1),
		new PFDirection( 1,  1, (float) Math.sqrt(2)),
		new PFDirection( 1, -1, (float) Math.sqrt(2)),
		new PFDirection(-1, -1, (float) Math.sqrt(2)),
		new PFDirection(-1,  1, (float) Math.sqrt(2))
	};

	public interface OnPFListener 
	{
		public void onPFEnd(ArrayList<PFNode> result);
		public void onPFNotFound();
		// Erreurs
		public void onPFErrorStartOut();
		public void onPFErrorStartWall();
		public void onPFErrorStartSameDestination();
		public void onPFErrorDestinationOut();
		public void onPFErrorDestinationWall();
		public void onPFErrorUnknown();
	}

	private OnPFListener mOnPFListener;
	private MapGLSurfaceView mMapGLSurfaceView;
	private Point mStartPoint, mDestPoint;
	private PointF mStartPointF, mDestPointF;
	private float mScale;
	private int mDirectionsType;

	public PFTask(MapGLSurfaceView mapGLSurfaceView, float scale, PointF startPoint, PointF destPoint, float offsetx, float offsety, int directionsType) 
	{
		this(mapGLSurfaceView, scale, new Point((int) (startPoint.x), (int) (startPoint.y)), new Point((int) (destPoint.x), (int) (destPoint.y)), offsetx, offsety, directionsType);
		mStartPointF = startPoint;
		mDestPointF = destPoint;
	}

	/**
	 * Maps a position into bitmap space as (p - offset) * scale, truncated to int. For example, x
	 * 120 with offset 20 and scale 0.5 gives 50. The Point objects passed in are changed in place
	 * and kept as fields.
	 */
	public PFTask(MapGLSurfaceView mapGLSurfaceView, float scale, Point startPoint, Point destPoint, float offsetx, float offsety, int directionsType) 
	{
		mStartPoint = startPoint; 
		mStartPoint.x =  (int) ((mStartPoint.x - offsetx) * scale);
		mStartPoint.y =  (int) ((mStartPoint.y - offsety) * scale);
		mDestPoint = destPoint; 
		mDestPoint.x = (int) ((mDestPoint.x - offsetx) * scale);
		mDestPoint.y = (int) ((mDestPoint.y - offsety) * scale);
		mMapGLSurfaceView = mapGLSurfaceView;	
		mDirectionsType = directionsType;
		setPriority(Thread.MAX_PRIORITY);
	}

	public void run()
	{
		// The bounds checks run before getPixel, which throws for coordinates outside the bitmap;
		// the neighbour test in the loop uses the same order.
		Bitmap map = mMapGLSurfaceView.GeneratePFBitmap(mStartPointF, mDestPointF);
		if(map == null){			
			mOnPFListener.onPFErrorUnknown();
		}else if (mStartPoint.x == mDestPoint.x && mStartPoint.y == mDestPoint.y){
			mOnPFListener.onPFErrorStartSameDestination();
		}else if (mStartPoint.x < 0 || mStartPoint.y < 0 || mStartPoint.x >= map.getWidth() || mStartPoint.y >= map.getHeight()) {
			mOnPFListener.onPFErrorStartOut();			
		} else if (mDestPoint.x < 0 || mDestPoint.y < 0 || mDestPoint.x >= map.getWidth() || mDestPoint.y >= map.getHeight()) {
			mOnPFListener.onPFErrorDestinationOut();
		} else if (map.getPixel(mStartPoint.x, mStartPoint.y) == Color.BLACK) {
			mOnPFListener.onPFErrorStartWall();		
		} else if (map.getPixel(mDestPoint.x, mDestPoint.y) == Color.BLACK) { 
			mOnPFListener.onPFErrorDestinationWall();
		}else {

			PFDirection[] directions;

			// Type 1 allows only straight moves, type 2 only diagonal moves, and any other value
			// allows all eight.
			switch (mDirectionsType) {
			case 1:
				directions = new PFDirection[] { allDirections[0], allDirections[1], allDirections[2], allDirections[3] };
				break;
			case 2:
				directions = new PFDirection[] { allDirections[4], allDirections[5], allDirections[6], allDirections[7] };
				break;

			default:
				directions = allDirections;
				break;
			}

			PFNodePriorityQueue open  = new PFNodePriorityQueue();
			HashMap<String, PFNode> openDictionary = new HashMap<String, PFNode>();
			HashMap<String, PFNode> closeDictionary = new HashMap<String, PFNode>();

			StringBuilder sb;

			PFNode startNode = new PFNode();
			startNode.position = mStartPoint;
			startNode.distFromStart = 0;
			startNode.distToDest = MathUtils.getDist(mStartPoint, mDestPoint);
			startNode.distance = startNode.distFromStart + startNode.distToDest;
			startNode.key = mStartPoint.x + " " + mStartPoint.y;
			open.add(startNode); 

			while (open.size() > 0)
			{
				final PFNode node = open.pop();
				// Keeps openDictionary in step with the queue, so a popped node is no longer
				// treated as open.
				openDictionary.remove(node.key);

				if (node.position.x == mDestPoint.x && node.position.y == mDestPoint.y)
				{
					node.position.x = mDestPoint.x;
					node.position.y = mDestPoint.y;

					// Follows the previous links back to the start node, whose previous is null,
					// so the list runs from the destination to the start.
					ArrayList<PFNode> path = new ArrayList<PFNode>();
					path.add(node);
					PFNode previous = node.previous;
					while (previous != null)
					{
						path.add(previous);
						previous = previous.previous;
					}
					if (Application.isLog()) {
						System.out.println("===== Résultats =====");
						System.out.println("Open size   : " + open.size());
						System.out.println("OpenHT size : " + openDictionary.size());
						System.out.println("Close size  : " + closeDictionary.size());
						System.out.println("=====================");
					}
					map.recycle();
					System.gc();		
					purgePath(path);
					mOnPFListener.onPFEnd(path);
					return;
				}

				closeDictionary.put(node.key, node);

				for (int i = 0; i < directions.length; i++)
				{ 
					final PFDirection direction = directions[i];
					final Point newPos = new Point(node.position.x + direction.x, node.position.y + direction.y);
					sb = new StringBuilder();
					sb.append(newPos.x).append(' ').append(newPos.y);
					final String key=sb.toString();
					if (newPos.x < 0 || newPos.y < 0 || newPos.x >= map.getWidth() || newPos.y >= map.getHeight() || map.getPixel(newPos.x, newPos.y) == Color.BLACK) continue; // si le node est sur la map et n'est pas un mur

					//On ne conserve que les points non visités et non un mur
					if (closeDictionary.get(key) == null)
					{
						final float turnFactor = 1;
						final float realPoids = (direction.length * turnFactor);

						final float distFromStart = node.distFromStart + realPoids;

						final PFNode existingOpenNode = openDictionary.get(key);

						if(existingOpenNode != null)
						{
							// A route to this open node that is no more costly is already known.
							// Otherwise the node is taken out of the queue, given the new
							// predecessor, cost and direction, and put back so the queue sees its
							// lower distance.
							if( (existingOpenNode.distFromStart <= distFromStart) )
							{ 
								continue;
							}

							open.remove(existingOpenNode);
							existingOpenNode.previous = node;
							existingOpenNode.distFromStart = distFromStart;
							existingOpenNode.distance = existingOpenNode.distFromStart + existingOpenNode.distToDest;
							existingOpenNode.direction = direction;
							open.addElement(existingOpenNode);
							continue;
						}										

						final PFNode newNode = new PFNode();
						{
							newNode.position = newPos;
							newNode.key = key;
							newNode.previous = node;
							newNode.distFromStart = distFromStart;
							newNode.distToDest = MathUtils.getDist(newPos, mDestPoint);
							newNode.distance = newNode.distFromStart + newNode.distToDest;
							newNode.direction = direction;
						}
						open.addElement(newNode);
						openDictionary.put(key, newNode);
					}
				}
			}
			// Reached only when every reachable pixel has been closed without meeting the
			// destination.
			mOnPFListener.onPFNotFound();
		}
	}

	/**
	 * Removes each node whose direction equals that of the node before it, which leaves the two
	 * ends and the corners. Example: destination(R), n1(R), n2(R), n3(U), n4(U), start(null) keeps
	 * the destination, n3 and the start, because the route turns at n3.
	 */
	private void purgePath(ArrayList<PFNode> path) {
		boolean first = true;
		PFDirection currentDirection = null;
		Iterator<PFNode> it = path.iterator();
		while (it.hasNext()) {
			if (first) {
				currentDirection = it.next().direction;
				first = !first;
			} else {
				PFNode next = it.next();
				if (next.direction == currentDirection) {
					it.remove();
				} else {
					currentDirection = next.direction;
				}
			}
		}
	}	   
}
