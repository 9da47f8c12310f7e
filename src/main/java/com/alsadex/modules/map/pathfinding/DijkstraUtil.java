/*
 * Plans a route across several linked maps by running Dijkstra over a graph of points of interest,
 * then cuts the result into steps that each cover one map. dijkstraMultiMap builds the graph from
 * the provider's arcs plus synthetic arcs measured by Manhattan distance, and indexes one Point
 * per starting POI id in a HashMap. It then repeatedly takes the cheapest unsettled node from
 * getIdOfMinValue and relaxes the arcs leaving it. The route is read back through idPrev links
 * from the end sentinel to the start sentinel and turned into PathFindingStep objects.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractGeoloc.Type;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.greendaodatabase.AMapPoi;
import com.alsadex.greendaodatabase.APoiPoi;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DijkstraUtil {

	/**
	 * Dijkstra node: value is the best known cost from the start, used marks it as settled, idPrev
	 * is the predecessor id or -3 while none is known, and neighbours are the arcs leaving it.
	 */
	private static class Point {
		public long id;
		public long idMap;
		public boolean used;
		public int value;
		public long idPrev;

		public List<APoiPoi> neighbours;

		public Point(long id, long idMap, boolean used, int value, long idPrev, List<APoiPoi> neighbours) {
			this.id = id;
			this.idMap = idMap;
			this.used = used;
			this.value = value;
			this.idPrev = idPrev;
			this.neighbours = neighbours;
		}

		public void addPoi(APoiPoi rac) {
			this.neighbours.add(rac);
		}

	}

	private static final long ID_START = -1;
	private static final long ID_END   = -2;

	// Dijkstra
	public static ArrayList<PathFindingStep> dijkstraMultiMap(PathFindingPoint start, PathFindingPoint end) {
		ArrayList<PathFindingStep> ret;

		// Si les points de départ et de fin appartiennent à la même map, aucun calcul n'est nécessaire.
		if (start.getMapId() == end.getMapId()) {
			ret = new ArrayList<PathFindingStep>(1);
			PathFindingStep pfs = new PathFindingStep();
			pfs.setStart(start);
			pfs.setEnd(end);
			ret.add(pfs);
		} else {
			MapModuleProvider mmp = MapModuleProvider.getInstance();
			List<APoiPoi> possibleStartPoints = mmp.getArcsOrderByMapId();

			// The loop iterates over this copy because synthetic arcs are appended to
			// possibleStartPoints as it runs, so the arcs it creates are never visited themselves.
			List<APoiPoi> parcoursPois = new ArrayList<APoiPoi>(possibleStartPoints);

			HashMap<Long, Point> hashMap = new HashMap<Long, DijkstraUtil.Point>();

			for (int ijk = 0; ijk < parcoursPois.size(); ijk++) {
				APoiPoi rac = parcoursPois.get(ijk);
				AMapPoi oPoiStart = rac.getStartPoi();

				AMapPoi oPoiEnd = rac.getEndPoi();
				// An arc that neither leaves the start map nor enters the end map is linked to
				// every arc with a different start POI on the same map, so the search can move
				// between exits within one map.
				if (start.getMapId() != rac.getMapStart() && end.getMapId() != rac.getMapEnd()) {
					for (int abc = 0; abc < parcoursPois.size(); abc++) {
						APoiPoi racTemp = parcoursPois.get(abc);
						if (!rac.getPoiStart().equals(racTemp.getPoiStart())) {
							if (rac.getMapStart().equals(racTemp.getMapStart())) {
								AMapPoi oRacTemp = racTemp.getStartPoi();

								APoiPoi nouveauRac = new APoiPoi();
								nouveauRac.setMapStart(rac.getMapStart());
								nouveauRac.setMapEnd(racTemp.getMapStart());
								nouveauRac.setPoiStart(rac.getPoiStart());
								nouveauRac.setPoiEnd(racTemp.getPoiStart());
								// Calcul de la distance entre les deux points avec la méthode du
								// taxi :D
								nouveauRac.setDist((float) ((int) (Math.abs(oRacTemp.getX() - oPoiStart.getX()) + Math.abs(oRacTemp.getY() - oPoiStart.getY()))));
								possibleStartPoints.add(nouveauRac);
							}
						}
					}
				} else {

					if (start.getMapId() == rac.getMapStart()) {
						APoiPoi nouveauRac = new APoiPoi();
						nouveauRac.setMapStart(start.getMapId());
						nouveauRac.setMapEnd(rac.getMapStart());
						nouveauRac.setPoiStart(ID_START);
						nouveauRac.setPoiEnd(rac.getPoiStart());
						// Calcul de la distance entre les deux points avec la méthode du taxi
						nouveauRac.setDist((float) ((int) (Math.abs(oPoiStart.getX() - start.getX()) + Math.abs(oPoiStart.getY() - start.getY()))));
						possibleStartPoints.add(nouveauRac);
					}
					if (end.getMapId() == rac.getMapEnd()) {
						APoiPoi nouveauRac = new APoiPoi();
						nouveauRac.setMapStart(rac.getMapEnd());
						nouveauRac.setMapEnd(end.getMapId());
						nouveauRac.setPoiStart(rac.getPoiEnd());
						nouveauRac.setPoiEnd(ID_END);
						// Calcul de la distance entre les deux points avec la méthode du taxi :D
						nouveauRac.setDist((float) ((int) (Math.abs(end.getX() - oPoiEnd.getX()) + Math.abs(end.getY() - oPoiEnd.getY()))));
						possibleStartPoints.add(nouveauRac);
					}
				}
			}

			// On supprime le parcours des points
			parcoursPois.clear();

			// Groups arcs by their starting POI. Each distinct start id gets one Point with cost
			// Integer.MAX_VALUE, and every arc joins its start's neighbour list.
			for (APoiPoi rac : possibleStartPoints) {
				if (!hashMap.containsKey(rac.getPoiStart())) {
					hashMap.put(
							rac.getPoiStart(),
							new Point(
									rac.getPoiStart(),
									rac.getMapStart(),
									false,
									Integer.MAX_VALUE,
									-3l,
									new ArrayList<APoiPoi>()));
				}
				hashMap.get(rac.getPoiStart())
						.addPoi(rac);
			}

			// No arc leaves the end sentinel, so it is added here; otherwise arcs into it would
			// find no node to update.
			hashMap.put(ID_END, new Point(ID_END, end.getMapId(), false, Integer.MAX_VALUE, -3l, new ArrayList<APoiPoi>()));

			ret = new ArrayList<PathFindingStep>();

			if (hashMap.size() > 0 && hashMap.containsKey(ID_START)) {
				hashMap.get(ID_START).value = 0;

				boolean fin = false;
				while (!fin) {
					long idOfMin = getIdOfMinValue(hashMap);
					// getIdOfMinValue returns -3 when no reachable node is left, which is below
					// ID_END. The search also stops once the end sentinel is the cheapest
					// unsettled node, because its cost is then final.
					if (idOfMin < ID_END || idOfMin == ID_END) {
						fin = true;
					} else {
						for (APoiPoi pointTemp : hashMap.get(idOfMin).neighbours) {
							Point pointTemp2 = hashMap.get(pointTemp.getPoiEnd());
							// A one-way link may end on a POI that no arc leaves: a dead end.
							if (pointTemp2 != null && !pointTemp2.used) {
								int val = pointTemp2.value;
								int nouvVal = (int) (hashMap.get(idOfMin).value + pointTemp.getDist());
								if (nouvVal < val) {
									pointTemp2.value = nouvVal;
									pointTemp2.idPrev = idOfMin;
								}
							}
						}
						hashMap.get(idOfMin).used = true;
					}
				}

				// The route is stored backwards: slot 0 holds ID_END and each later slot holds the
				// predecessor, up to ID_START, and ctrFiller ends as the count of filled slots. If
				// the end was never reached, its idPrev is still -3 and nothing is filled.
				long[] polyligne = new long[255];
				int ctrFiller = 0;
				fin = false;

				if (hashMap.get(ID_END).idPrev != -3l) {
					polyligne[ctrFiller] = ID_END;
					ctrFiller++;
					while (!fin) {
						polyligne[ctrFiller] = hashMap.get(polyligne[ctrFiller - 1]).idPrev;
						if (polyligne[ctrFiller] == ID_START) {
							fin = true;
						}
						ctrFiller++;
					}
				}
				PathFindingStep tempStep = new PathFindingStep();
				PathFindingPoint tempPoi;
				boolean keepStep = false;
				// Walks the route forwards from ID_START, and keepStep flips for each POI. While
				// it is false, a POI on the open step's map closes that step as a 'next' point.
				// While it is true, the POI opens a new step as a 'prev' point. Example: START,
				// A(map 1), B(map 2), END gives the steps start→A and B→end.
				for (int ctr = ctrFiller - 1; ctr >= 0; ctr--) {
					if (polyligne[ctr] == ID_START) {
						tempStep.setStart(start);
					} else if (polyligne[ctr] == ID_END) {
						tempStep.setEnd(end);
						ret.add(tempStep);
					} else {
						AMapPoi poi = mmp.getAmapPoi(polyligne[ctr]);

						tempPoi = new PathFindingPoint(poi.getX(), poi.getY(), poi.getMapId());
						tempPoi.setRefID(poi.getId());
						tempPoi.setTypePoint(PathFindingPoint.TypePoint.POI);
						if (keepStep) {
							tempStep = new PathFindingStep();
							tempPoi.setTitle(Application.getGoomeoString(R.string.map_pf_prev));
							tempPoi.setType(Type.prevStep);
							tempStep.setStart(tempPoi);
						} else {

							if (poi.getMapId() == tempStep.getStart().getMapId()) {
								tempPoi.setTitle(Application.getGoomeoString(R.string.map_pf_next));
								tempPoi.setType(Type.nextStep);
								tempStep.setEnd(tempPoi);
								ret.add(tempStep);
							} else {
								tempStep = new PathFindingStep();
								tempPoi.setTitle(Application.getGoomeoString(R.string.map_pf_prev));
								tempPoi.setType(Type.prevStep);
								tempStep.setStart(tempPoi);

								if (!keepStep) {
									keepStep = true;
								} else {
									keepStep = false;
								}
							}
						}
						if (!keepStep) {
							keepStep = true;
						} else {
							keepStep = false;
						}
					}
				}
			}

			for (int ctr = 0; ctr < ret.size(); ctr++) {
				PathFindingStep tempReturnStep = ret.get(ctr);

				if (tempReturnStep.getStart().getType() == Type.prevStep) {
					Plan plan = mmp.getEntity(ret.get(ctr - 1).getEnd().getMapId());
					tempReturnStep.getStart().setDescription(plan.getTitle());
				}
				if (tempReturnStep.getEnd().getType() == Type.nextStep) {
					Plan plan = mmp.getEntity(ret.get(ctr + 1).getEnd().getMapId());
					tempReturnStep.getEnd().setDescription(plan.getTitle());
				}


			}
		}

		return ret;
	}

	/**
	 * Linear scan for the cheapest unsettled node. The comparison is strict against
	 * Integer.MAX_VALUE, so unreached nodes are never picked and -3 is returned when none remain.
	 * Ties go to whichever key the HashMap yields first.
	 */
	private static long getIdOfMinValue(HashMap<Long, Point> hashMap) {
		long ret = -3l;
		int val = Integer.MAX_VALUE;
		for (long i : hashMap.keySet()) {
			Point tempPoint = hashMap.get(i);
			if (tempPoint.value < val) {
				if (!tempPoint.used) {
					ret = i;
					val = tempPoint.value;
				}
			}
		}
		return ret;
	}
}
