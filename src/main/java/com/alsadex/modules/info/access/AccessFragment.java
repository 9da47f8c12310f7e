/*
 * Shows the access tab: an optional HTML text block with clickable links, and an embedded map
 * marking the place given by InfoModuleProvider's coordinates. onCreateView needs mMapView to be
 * bound once the base call returns, because it then forwards onCreate to the MapView. Resume,
 * pause, save and destroy-view events are forwarded to the MapView as well. The map is fetched and
 * set up at most once, and each resume retries until getMap returns one. The location layer is
 * turned on when fine GPS is available and switched off again on pause and stop.
 */
package com.alsadex.modules.info.access;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.OptionNotAvailableException;
import com.alsadex.libs.goomeo.widgets.ShrinkTextView;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;

/**
 * <p>
 * AccessFragment
 * </p>
 * <p>
 * Android fragment class for the acess information
 * </p>
 *         
 */
public class AccessFragment extends AbstractBasicFragment {
	
	private MapView mMapView;
	
	private GoogleMap mMap;
	
	private float mLat;
	
	private float mLong;
	
	private ShrinkTextView mShrinkTextView;
	
	private LatLng mLatLngPosition;
	
	private boolean mGPSAvailable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View ret=super.onCreateView(inflater, container, savedInstanceState);
		
		// Creates the MapView bound from the layout
		mMapView.onCreate(savedInstanceState);
		
		// Gets to GoogleMap from the MapView and does initialization stuff
		setUpMapIfNeeded();
		
		return ret;
	}
	
	@Override
	protected void initViews() {
		mLat=InfoModuleProvider.getInstance().getLat();
		mLong=InfoModuleProvider.getInstance().getLgt();
		
		String text=InfoModuleProvider.getInstance().getAccessText();
		
		// Empty or null text hides the block. Otherwise the text is parsed as HTML and the links
		// inside it become tappable.
		if(TextUtils.isEmpty(text)){
			mShrinkTextView.setVisibility(View.GONE);
		
		}else{
			mShrinkTextView.setVisibility(View.VISIBLE);
			mShrinkTextView.setText(Html.fromHtml(text));
			mShrinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		setUpMapIfNeeded();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		
		// mGPSAvailable only becomes true inside setUpMap, which runs only with a map, so mMap is
		// non-null whenever this branch runs.
		if(mGPSAvailable){
			mMap.setMyLocationEnabled(false);
		}
		
		super.onPause();
	}

	@Override
	public void onStop() {
		if(mGPSAvailable){
			mMap.setMyLocationEnabled(false);
		}
		
		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// getMap can return null; mMap then stays null, and the next onResume tries again.
			mMap = mMapView.getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}
	
	
	private void setUpMap() {
		// Updates the location and zoom of the MapView
		try {
			MapsInitializer.initialize(getActivity());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		mLat=InfoModuleProvider.getInstance().getLat();
		mLong=InfoModuleProvider.getInstance().getLgt();
		
		// Coordinates of exactly 0 and 0 count as no location: no marker and no camera move.
		// mLatLngPosition also stays null, so centerMap does nothing.
		if(mLat!=0 || mLong!=0){
			mLatLngPosition = new LatLng(mLat, mLong);
			mMap.addMarker(new MarkerOptions().position(mLatLngPosition));
			mMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLngPosition));
			// After the instant move to the marker, the camera zooms to level 15 over 2000 ms.
			mMap.animateCamera(CameraUpdateFactory.zoomTo(15),2000,null);
			
			try {
				
				// Called only for its exception: a normal return means fine GPS is on, and
				// OptionNotAvailableException means it is off.
				InformationsContent.isFineGPSEnabled();
				
				mGPSAvailable=true;
			} catch (OptionNotAvailableException e) {
				mGPSAvailable=false;
			} 
		}
		
		if(mGPSAvailable){
			mMap.setMyLocationEnabled(true);
		}

	}
	
	@Override
	protected void bindViews(View v) {
		mMapView=(MapView) v.findViewById(R.id.map);
		mShrinkTextView=(ShrinkTextView)v.findViewById(R.id.TextView_module_info_access);
	}
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.access_fragment;
	}
	
	@Override
	public AbstractBasicModel initModel() {
		return new AccessModel();
	}
	
	@Override
	protected void statsAction() {		
		super.statsAction();		
		// Records a view of this tab both in the app stats and through XitiManager.
		StatsModuleProvider.getInstance().save("TINFOA");
		XitiManager.getInstance(getActivity()).sendPage("7","Acces");
	}
	
	/**
	 * Centrer la map
	 */
	public void centerMap(){
		// Null until setUpMap has placed a marker, so calling this before the map is ready, or
		// without coordinates, does nothing.
		if (mLatLngPosition != null)
		{
			mMap.animateCamera(CameraUpdateFactory.newLatLng(mLatLngPosition));
		}
	}

	
	@Override
	public void onDestroyView() {
		 // make sure to pass the call to the MapView's onDestroy method
        // from your Activity / Fragment
		mMapView.onDestroy();
		super.onDestroyView();
	}


}
