/*
 * Shows one personal agenda event taken as a Parcelable from the host activity's intent: a title
 * block with name, location and date range, then optional attendee and description sections. It
 * also adds a slide-menu action that opens a calendar app's event editor prefilled with the event.
 * initViews reads the event before calling the base; doInBackgroundLoadData fills the title block
 * and stores the attendee adapter and the description in fields; postLoadData then turns those
 * fields into card sections. When the event is missing, the load step logs a warning and finishes
 * the activity instead of building anything.
 */
package com.alsadex.modules.myagenda.details;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.RobotoTextView;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.libs.goomeo.widgets.TitleBlock;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment du détail d'un event personnel, MyAgenda
 */
public class MyAgendaEventDetailsFragment extends ModuleFragment {
	
	/**
	 * Margin in pixels for 4dp, used above and below each section separator and on all four sides
	 * of the description text.
	 */
	private static final int MARG = MeasuresUtils.DpToPx(4);
	
	/**
	 * Event shown on screen; null when the intent lacks the extra, in which case the load step
	 * finishes the activity.
	 */
	private MyAgendaEvent mEvent;
	
	/**
	 * Built by initAttendee during the load step and read by postLoadData; holds the name entry
	 * and then the company entry, each only when present.
	 */
	private CardInfosAdapter mAttendeeAdapter;
	/**
	 * Copied from the event during the load step; when null or empty, no description section is
	 * added.
	 */
	private String mDescription;
	
	// composant titre
	private TitleBlock mTitleBlock;
	
	// compostants info
	private LinearLayout mLinearLayoutInfos;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		
		mTitleBlock = (TitleBlock)v.findViewById(R.id.titleBlock);
		
		mLinearLayoutInfos = (LinearLayout)v.findViewById(R.id.linearLayout_myagenda_details);
	}
	
	@Override
	protected void initViews() {
		// The event is read before super.initViews() so it is already set when the base class
		// continues initialisation; the cast assumes the extra holds a MyAgendaEvent.
		mEvent = (MyAgendaEvent)getActivity().getIntent().getParcelableExtra(MyAgendaEventDetailsActivity.KEY_EVENT);
		
		super.initViews();
	}
	
	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		
		// All three init steps dereference mEvent, so they only run when the extra was present.
		if (mEvent != null) {
			initTitleBlock();
			
			initAttendee();
			initDescription();
		} else {
			LogManager.log(Log.WARN, this.getClass().getName(), "Affichage d'un event inexistant.");
			getActivity().finish();
		}
			
		return null;
	}
	
	@Override
	protected void postLoadData(Object result) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		// The attendee section is added before the description, so it appears first; each overload
		// adds nothing for empty content, and the container is made visible only when at least one
		// section is added.
		initSection(inflater, getResources().getString(R.string.myagenda_attendee), mAttendeeAdapter);
		initSection(inflater, getResources().getString(R.string.myagenda_desc), mDescription);
		
		super.postLoadData(result);
	}
	
	/**
	 * Adds a titled separator holding one row per adapter item, or nothing when the adapter is
	 * null or has no items; rows come from getView with no convertView and no parent, so no view
	 * is recycled.
	 */
	private void initSection(LayoutInflater inflater, String title, final CardInfosAdapter adapter) {
		if (adapter != null && adapter.getCount() > 0) {
			LinearLayout sep = this.initSeparator(inflater);
			TextView tvSep = (TextView)sep.findViewById(R.id.textView_card_separator);
			tvSep.setText(title);
			
			for (int i = 0; i < adapter.getCount(); i++) {
				// The loop index is copied into a final local so that the anonymous listener can
				// capture it; tapping row j runs performAction on adapter item j.
				final int j = i;
				View v = adapter.getView(i, null, null);
				sep.addView(v);
				
				// The click is bound to this inner layout, so every item view the adapter returns
				// must contain it.
				View click = v.findViewById(R.id.linearLayout_card_info_item);
				click.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardInfosAdapter.Information inf = adapter.getItem(j);
						inf.performAction();
					}
				});
			}
			
			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep);
		}
	}
	
	/**
	 * Same separator as the adapter overload, but it holds a single text view; skipped when the
	 * description is null or empty.
	 */
	private void initSection(LayoutInflater inflater, String title, String description) {
		if (description != null && description.length() > 0) {
			LinearLayout sep = this.initSeparator(inflater);
			TextView tvSep = (TextView)sep.findViewById(R.id.textView_card_separator);
			tvSep.setText(title);
			
			TextView tvDesc = this.initSimpleTextView(inflater);
			tvDesc.setText(description);
			sep.addView(tvDesc);
			
			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep);
		}
	}
	
	/**
	 * Null or empty values are left out, and the name entry comes before the company entry. For
	 * example, user "" and company "X" gives a one-entry list; with both absent the adapter is
	 * empty and its section is skipped.
	 */
	private void initAttendee() {
		// récupération des informations
		String company = mEvent.getCompany();
		String user = mEvent.getUser();
		
		// conteneur pour l'adapter
		List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
		
		// ajout des données
		if (user != null && user.length() > 0)
			list.add(new CardInfosAdapter.NameInformation(getActivity(), user));
		if (company != null && company.length() > 0)
			list.add(new CardInfosAdapter.CompanyInformation(getActivity(), company));
		
		mAttendeeAdapter = new CardInfosAdapter(getActivity(), list, MyAgendaModuleDesignProvider.getInstance());
	}
	
	private void initDescription() {
		mDescription = mEvent.getDesc();
	}
	
	/**
	 * The third line formats the start and end dates in the application's time zone through
	 * DateUtils.
	 */
	private void initTitleBlock() {
		MyAgendaModuleDesignProvider dp = MyAgendaModuleDesignProvider.getInstance();
		
		if (mEvent != null) {
			mTitleBlock.setDesign(dp);
			
			mTitleBlock.setTextView1(mEvent.getName());
			mTitleBlock.setTextView2(mEvent.getLocation());
			mTitleBlock.setTextView3(DateUtils.getScreenDateHours(mEvent.getStartDate(), 
					mEvent.getEndDate(), Application.getTimeZone()));
		}
	}
	
	/**
	 * Creates the description view in code: full width, wrapped height, MARG on every side and
	 * semitransparent dark text.
	 */
	private TextView initSimpleTextView(LayoutInflater inflater) {
		TextView tvDesc = new RobotoTextView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(MARG, MARG, MARG, MARG);
		tvDesc.setLayoutParams(params);
		tvDesc.setTextColor(getResources().getColor(R.color.semitransparent_dark));
		return tvDesc;
	}
	
	private LinearLayout initSeparator(LayoutInflater inflater) {
		// The layout is inflated with a null parent, so the XML root's layout params are not
		// applied; the params set below supply the width, height and vertical margins.
		LinearLayout sep = (LinearLayout)inflater.inflate(R.layout.card_separator, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, MARG, 0, MARG);
		sep.setLayoutParams(lp);
		return sep;
	}
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_myagenda_details_fragment;
	}
	
	@Override
	public AbstractBasicModel initModel() {
		return new MyAgendaEventDetailsModel();
	}
	
	/**
	 * Adds a calendar entry after the base slide elements.
	 */
	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		
		mMenuSlide.addElement(
				mMenuHandler,
				R.drawable.ic_menu_calendar,
                getString(R.string.menu_action_calendar),
                new SlideElement.SlideElementAction() {
					
					@Override
					public void onClickElement(View v) {
						// ACTION_EDIT with the calendar event item MIME type asks a calendar app
						// to open its editor, prefilled with the title, description and location
						// extras.
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.putExtra(Events.TITLE, mEvent.getName());
				        intent.putExtra(Events.DESCRIPTION, mEvent.getDesc());
				        intent.putExtra(Events.EVENT_LOCATION, mEvent.getLocation());
				        
				        // The year, month, day, hour and minute of the stored Date are copied into
				        // a Calendar in the device's default time zone. Seconds and milliseconds
				        // are left as Calendar.getInstance set them. For example, a 14:30 start
				        // gives 14:30 plus the current clock's seconds. A null start date sends no
				        // begin time.
				        if (mEvent.getStartDate() != null) {
					        Calendar c=Calendar.getInstance(TimeZone.getDefault());
					        Calendar trueDate = GregorianCalendar.getInstance();
							trueDate.setTime(mEvent.getStartDate());
							
							c.set(trueDate.get(Calendar.YEAR), trueDate.get(Calendar.MONTH), trueDate.get(Calendar.DATE), trueDate.get(Calendar.HOUR_OF_DAY), trueDate.get(Calendar.MINUTE));
					        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, c.getTimeInMillis());
				        }
				        
				        // Same conversion for the end time; a null end date sends no end time, and
				        // the editor chooses its own.
				        if (mEvent.getEndDate() != null) {
					        Calendar c=Calendar.getInstance(TimeZone.getDefault());
					        Calendar trueDate = GregorianCalendar.getInstance();
							trueDate.setTime(mEvent.getEndDate());
							
							c.set(trueDate.get(Calendar.YEAR), trueDate.get(Calendar.MONTH), trueDate.get(Calendar.DATE), trueDate.get(Calendar.HOUR_OF_DAY), trueDate.get(Calendar.MINUTE));
					        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, c.getTimeInMillis());
				        }
				        startActivity(intent);
					}
				});
	}
}
