/*
 * Opens MapViewerActivity at a point on a stored map, from a key of the form mapId|x|y, passing
 * the origin flags along; any bad or unknown key gives false.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.PlanDao;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.utils.LogManager;

public class MapModuleDispatcher extends AbstractModuleDispatcher<String> {

	public MapModuleDispatcher(Context c) {
		super(c);
	}

	@Override
	public boolean dispatch(String data) {
		boolean ret = false;

		DaoSession session = Application.getDaoSession();
		PlanDao mapDao = session.getPlanDao();
		try {
			// The bar is escaped because split takes a regex; e.g. "12|340|85" gives map 12 and
			// the location extra "340;85".
			String[] infos = data.split("\\|");

			long mapId = Long.parseLong(infos[0]);
			long x = Long.parseLong(infos[1]);
			long y = Long.parseLong(infos[2]);

			if (mapDao.load(mapId) != null) {
				Intent mapViewer = new Intent(mContext, MapViewerActivity.class);
				mapViewer.putExtra("map_key", mapId);
				mapViewer.putExtra("location", x + ";" + y);
				mapViewer.putExtra("key_nfc", mIsNFC);
				mapViewer.putExtra("key_qrcode", mIsQRCODE);
				mContext.startActivity(mapViewer);
				ret = true;
			}
		} catch (Exception e) {
			// Null data, fewer than three parts or a non-numeric part throw above; the error is
			// logged and false is returned.
			LogManager.logError("Erreur dispatcheur map", e);
		}

		return ret;
	}

}
