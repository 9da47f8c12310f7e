/*
 * Shows the login choices the networking provider allows and turns a tap into the matching action.
 * onCreateView inflates the layout and fills the list from the provider's connection codes.
 * onItemClick then either starts a social-network request whose result goes to the hosting
 * activity, or hands card and guest choices to that activity through OnChooseListener. The hosting
 * activity must implement both OnChooseListener and OnSocialInfosReceivedListener, because both
 * are obtained by casting it.
 */
package com.alsadex.modules.networking.login.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.socialnetworks.FacebookRequester;
import com.alsadex.libs.goomeo.socialnetworks.LinkedinRequester;
import com.alsadex.libs.goomeo.socialnetworks.OnSocialInfosReceivedListener;
import com.alsadex.libs.goomeo.socialnetworks.TwitterRequester;
import com.alsadex.libs.goomeo.widgets.adapters.SocialNetworksAdapter;
import com.alsadex.libs.goomeo.widgets.adapters.SocialNetworksAdapter.TypeSocialNetwork;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingConnectionOneFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private SocialNetworksAdapter mAdapter;
	private OnChooseListener mChooseListener;
	
	/**
	 * A callback interface that all activities containing internal social network choose fragment must
	 * implement. This mechanism allows all events to be passed to the parent
	 * activity in a safe manner. 
	 */
	public interface OnChooseListener {
		public void onCardChosen();
		public void onGuestChosen();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the hosting activity does not
		// implement OnChooseListener, so the problem surfaces before any tap.
		mChooseListener = (OnChooseListener) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.connection_fragment, container, false);
		mListView = (ListView) rootView.findViewById(R.id.listview);
		initListView();
		return rootView;
	}
	
	private void initListView() {
        // Headers are made non-sticky only when the layout supplies the sticky-header list
        // subclass; a plain ListView skips this step.
        if (mListView instanceof StickyListHeadersListView) {
        	((StickyListHeadersListView) mListView).setAreHeadersSticky(false);
        }
        
        TypeSocialNetwork[] items = null;
        
        // Provider codes map one to one onto list entries: for example {"fb", "guest"} gives
        // [FACEBOOK, GUEST]. If the provider returns null, items stays null and is passed to the
        // adapter as is.
        String[] connections = NetworkingModuleProvider.getInstance().getConnectionTypes();
        if (connections != null) {
        	items = new TypeSocialNetwork[connections.length];
        	int i = 0;
        	for (String c : connections) {
        		if (c.equals("tw"))
        			items[i] = TypeSocialNetwork.TWITTER;
        		else if (c.equals("fb"))
        			items[i] = TypeSocialNetwork.FACEBOOK;
        		else if (c.equals("ln"))
        			items[i] = TypeSocialNetwork.LINKEDIN;
        		else if (c.equals("card"))
        			items[i] = TypeSocialNetwork.CARD;
        		else if (c.equals("guest"))
        			items[i] = TypeSocialNetwork.GUEST;
        			
        		// The index advances for every code, so entry i of the array sits at the same
        		// position as code i of the provider list.
        		i++;
        	}
        }

        mAdapter = new SocialNetworksAdapter(getActivity(), items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The adapter's items are TypeSocialNetwork values, so the cast yields the tapped entry.
		// Social networks start a fresh requester on each tap that reports to the activity; card
		// and guest are passed to the listener.
		TypeSocialNetwork item = (TypeSocialNetwork) adapterView.getItemAtPosition(position);
		if (item == TypeSocialNetwork.TWITTER) {
			TwitterRequester requester = new TwitterRequester(getActivity());
			requester.setOnSocialInfosReceivedListener((OnSocialInfosReceivedListener) getActivity());
			requester.request();
		} else if (item == TypeSocialNetwork.FACEBOOK) {
			FacebookRequester requester = new FacebookRequester(getActivity());
			requester.setOnSocialInfosReceivedListener((OnSocialInfosReceivedListener) getActivity());
			requester.request();
		} else if (item == TypeSocialNetwork.LINKEDIN) {
			LinkedinRequester requester = new LinkedinRequester(getActivity());
			requester.setOnSocialInfosReceivedListener((OnSocialInfosReceivedListener) getActivity());
			requester.request();
		} else if (item == TypeSocialNetwork.CARD) {
			if(mChooseListener != null) {
				mChooseListener.onCardChosen();
			}
		} else if (item == TypeSocialNetwork.GUEST) {
			if(mChooseListener != null) {
				mChooseListener.onGuestChosen();
			}
		}
	}	
}
