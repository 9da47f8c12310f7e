/*
 * Map item linking an exhibitor to a booth on a map, built from ids, names and a point string, and
 * handed to the map view as a selectable booth. The constructor derives x and y from the point
 * string. Many interface methods return fixed values such as empty arrays, false or null. The item
 * carries identity and position but no plans, exhibitors or selection state.
 */
package com.alsadex.greendaodatabase;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.StringUtils;

import java.io.Serializable;

public class GEExhibitorBooth implements MapGLSurfaceView.SelectableItem, Serializable {
	public GEExhibitorBooth(){}

	public GEExhibitorBooth(final Long exhibId, final Long boothId, final Long apId, final String exhibName, final String boothName, final String apName, final String innerbox) {
		setExhibId(exhibId);
		setBoothId(boothId);
		this.mapId = apId;
		setExhibName(exhibName);
		setBoothName(boothName);
		setMapName(apName);
		
		// Bounding box of the "x,y;x,y;..." points; its center becomes the booth position
		RectF tapBox = null;
		// With innerbox null or holding fewer than two ';'-separated points, tapBox stays null and
		// x, y keep their default 0.
		if(innerbox != null)
		{
			final String[] strPoints = innerbox.split(";");
			
			if(strPoints.length >= 2)
			{
				// Starting from inverted extremes lets the first point set all four edges.
				// Example: "10,20;30,60" gives left 10, top 20, right 30, bottom 60, so x = 20 and
				// y = 40.
				tapBox = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
				for(final String s : strPoints)
				{
					// Only the first two numbers of each point are read; a point yielding fewer
					// than two numbers makes the index access throw.
					final float[] floatPts = StringUtils.convertStringArraytoFloatArray(s.split(","));
					tapBox.left = Math.min(tapBox.left, floatPts[0]);
					tapBox.top = Math.min(tapBox.top, floatPts[1]);
					tapBox.right = Math.max(tapBox.right, floatPts[0]);
					tapBox.bottom = Math.max(tapBox.bottom, floatPts[1]);
				}
			}
		}
		
		if(tapBox != null)
		{
			this.x = (tapBox.left + tapBox.right)/2f;
			this.y = (tapBox.top + tapBox.bottom)/2f;
		}
	}
	
	private Long exhibId;
	private Long boothId;
	private Long mapId;

	public Long getExhibId() {
		return this.exhibId;
	}

	public void setExhibId(final Long exhibId) {
		this.exhibId = exhibId;
	}
	
	public Long getBoothId() {
		return this.boothId;
	}

	public void setBoothId(final Long boothId) {
		this.boothId = boothId;
	}
	
	public void setMapId(final Long apId) {
		this.mapId = apId;
	}

	private String exhibName;
	private String boothName;
	private String mapName;

	public String getExhibName() {
		return this.exhibName;
	}

	public void setExhibName(String exhibName) {
		this.exhibName = exhibName;
	}
	
	public String getBoothName() {
		return this.boothName;
	}

	public void setBoothName(String boothName) {
		this.boothName = boothName;
	}

	public String getMapName() {
		return this.mapName;
	}

	public void setMapName(final String apName) {
		this.mapName = apName;
	}

	@Override
	public boolean contains(PointF point) {
		// Reports no point as inside, so this item never claims a tapped position through this
		// check.
		return false;
	}

	@Override
	public Plan[] getPlansWithoutCurrentMapId(long mapId) {
		return new Plan[] {};
	}

	@Override
	public ItemType getItemType() {
		return ItemType.BOOTH;
	}

	@Override
	public String getTitle() {
		return this.boothName;
	}

	@Override
	public int getNbExhibitors() {
		return 0;
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public Exhibitor[] getExhibitors() {
		return new Exhibitor[] {};
	}

	@Override
	public Plan[] getPlans() {
		return new Plan[] {};
	}

	@Override
	public SelectType getSelectType() {
		return null;
	}
	
	@Override
	public void setSelectType(final SelectType selectType) {
	}

	@Override
	public void drawFlag(TextureManager textureManager, boolean rotated) {
	}

	private float x, y;

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public String getName() {
		return this.boothName;
	}

	@Override
	public long getMapId() {
		// Unboxes mapId, so calling this while it is null throws NullPointerException; getRefId
		// does the same with boothId.
		return this.mapId;
	}

	@Override
	public long getRefId() {
		return this.boothId;
	}
}
