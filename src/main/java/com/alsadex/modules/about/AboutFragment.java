/*
 * Builds the about screen. It binds a text view, a logo and an OK/cancel bar from about_fragment,
 * then wires cancel to write an email to the contact address and OK to open the contact site. Its
 * home button, stats hit and AboutModel data source plug into the action-bar fragment base.
 */
package com.alsadex.modules.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.libs.goomeo.widgets.OkCancelBar;
import com.alsadex.modules.basic.AbstractActionBarFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class AboutFragment extends AbstractActionBarFragment {

	private TextView mTextView;
	private ImageView mImageView;
	private OkCancelBar mBar;

	@Override
	public ActionBar.Action getHomeAction() {
		ActionBar.Action ret;
		// Standalone builds, or no selected event (id zero or below), keep the default home
		// action; otherwise home leads to the current event's screen.
		if (Application.isStandalone() || Application.getEventId() <= 0) {
			ret = super.getHomeAction();
		} else {
			Intent intent;
			if (Application.isStandalone() || Application.getEventId() > 0) {
				intent = new Intent(getActivity(), HomeActivity.class);
			} else {
				intent = new Intent(getActivity(), EventsListActivity.class);
			}
			// CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target rather than
			// stacking a new one, and key_event carries the event id.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("key_event", Application.getEventId());
			ret = new ActionBar.IntentAction(getActivity(), intent,
					R.drawable.ic_actionbar_home_default);
		}
		return ret;
	}

	@Override
	protected void statsAction() {
		// Records the visit through the stats provider and sends a page hit to XiTi, on top of the
		// base stats.
		super.statsAction();
		StatsModuleProvider.getInstance().save("INFO");
		XitiManager.getInstance(getActivity()).sendPage("15", "A_propos");
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.about_fragment;
	}

	@Override
	protected void bindViews(View parent) {
		super.bindViews(parent);
		mTextView = (TextView) parent.findViewById(R.id.textview_about);
		mImageView = (ImageView) parent.findViewById(R.id.imageview_about_logo);
		mBar = (OkCancelBar) parent.findViewById(R.id.okCancelBar);
	}

	@Override
	public AbstractBasicModel initModel() {
		return new AboutModel();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mBar.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits handlers to mail apps; if none is
				// installed, startActivity throws ActivityNotFoundException.
				Uri email = Uri.parse("mailto:" + Application.getContactMail());
				Intent i = new Intent(Intent.ACTION_SENDTO, email);
				startActivity(i);
			}
		});

		mBar.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri url = Uri.parse(Application.getContactSite());
				Intent i = new Intent(Intent.ACTION_VIEW, url);
				startActivity(i);
			}
		});
	}
}
