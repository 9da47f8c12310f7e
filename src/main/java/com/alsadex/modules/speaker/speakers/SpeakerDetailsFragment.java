/*
 * Shows one speaker's detail card and reports its analytics. onAttach reads the speaker id from
 * the host activity's intent and loads the Speaker entity once. doInBackgroundLoadData then fills
 * the title and the bio, contact, schedule, exhibitor, product and document adapters from it, or
 * finishes the activity when no entity was found. The same mSpeaker feeds the add-to-contacts
 * entries in the NFC/QR dialog and the slide menu, and each analytics hook sends a click labelled
 * with the speaker's name.
 */
package com.alsadex.modules.speaker.speakers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.at.ATParams;
import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

public class SpeakerDetailsFragment extends FavoriteDetailsFragment {

	// ********************** CONSTANTES **********************

	private static final int MARG = MeasuresUtils.DpToPx(4);
	
	// ********************** ATTRIBUTES **********************
	private long mSpeakerId;

	/**
	 * Set in onAttach and read by the later methods. doInBackgroundLoadData handles a null value
	 * by logging it and finishing the activity.
	 */
	private Speaker mSpeaker;

	// ***************************** LIFECYCLE *******************************
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Get Intent from Activity
		mSpeakerId = activity.getIntent().getLongExtra(SpeakerDetailsActivity.KEY_SPEAKER_ID, -1);
		// Loading happens here because onAttach runs before the fragment's later callbacks, so the
		// data load, menu and dialog builders all share this one entity.
		mSpeaker = SpeakerModuleProvider.getInstance().getEntity(mSpeakerId);
	}
	
	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		// Puis init de mes adapters
		if (mSpeaker != null) {
			//Gestion de StatsXiti
			XitiManager.getInstance(getActivity()).sendPage("11", "Zoom_Speaker", mSpeaker.getName());
			//Titre
			initTitleBlock(mSpeaker.getIcon(), mSpeaker.getName(),
				mSpeaker.getCompany(), null);

			initTextAdapter(this.getResources().getString(R.string.spkd_bio), mSpeaker.getBio());
			initInfosAdapter(
				mSpeaker.getAddress(),
				mSpeaker.getPhone(), 
				mSpeaker.getFax(), 
				mSpeaker.getEmail(), 
				mSpeaker.getWebsite(), 
				mSpeaker.getFunction());
			initScheduleAdapter(mSpeaker);
			// Linked exhibitors, products and documents come straight from the entity's own link
			// fields.
			initExhibitorsAdapter(mSpeaker.getLink_exhibitor());
			initProductsAdapter(mSpeaker.getLink_product());
			initDocumentsAdapter(mSpeaker.getDocs());
			
		} else {
			// With no entity there is nothing to show, so the missing id is logged and the host
			// activity is closed.
			LogManager.log(Log.WARN, getClass().getName(), "Affichage d'un Speaker innexistant. ID = " + mSpeakerId);
			//Erreur
			getActivity().finish();
		}
		// No result is passed on, because all the data has already gone into the adapters.
		return null;
	}
	
	@Override
	protected List<CardInfosAdapter.Information> getListDialogNFCQRCode(){
		// Extends the base dialog list with one add-to-contacts entry built from the speaker's
		// fields.
		List<CardInfosAdapter.Information> ret = super.getListDialogNFCQRCode();
		ret.add(new CardInfosAdapter.AddToContactsInformation(getActivity(), mSpeaker.getName(), mSpeaker.getCompany(), mSpeaker.getEmail(), mSpeaker.getPhone(), mSpeaker.getAddress(), mSpeaker.getFunction(), mSpeaker.getWebsite()));
		return ret;
	}

	// ***************************** UTILS *******************************
	@Override
	public SpeakerDetailsModel initModel() {
		return new SpeakerDetailsModel();
	}
	
	@Override
	protected IVisitePojo getEntity() {
		// Hands mSpeaker to the base class as its entity, so the base works on the same speaker
		// shown here.
		return mSpeaker;
	}
	
	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		//Ajout aux contacts
		if(InformationsContent.hasContactApp(getActivity())){
			// The contact action is added only when a contacts app is present, so its intent has
			// something to handle it.
			mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_contact_holo_dark,
					Application.getGoomeoString(R.string.menu_action_contacts), new SlideElement.SlideElementAction() {
						@Override
						public void onClickElement(View v) {
							// Passes the same fields in the same order as the dialog's
							// AddToContactsInformation: name, company, email, phone, address,
							// function, website.
							Intent intent = IntentUtils.makeAddContactIntent(mSpeaker.getName(), mSpeaker.getCompany(), 
									mSpeaker.getEmail(), mSpeaker.getPhone(), mSpeaker.getAddress(), 
									mSpeaker.getFunction(), mSpeaker.getWebsite());
							startActivity(intent);
						}
					});	
		}
	}
	
	// ***************************** STATS *******************************

	@Override
	protected void statsAction() {
		super.statsAction();
		// Saves a detail-page record under its alias with the id as text. For example, id 42 is
		// stored as "42".
		StatsModuleProvider sProv = StatsModuleProvider.getInstance();
		// ALIAS : Page Détail Speaker
		sProv.save("FSPE", String.valueOf(mSpeakerId));
	}

	/**
	 * No analytics call is made for contact mail or phone, unlike performXitiMailAction and
	 * performXitiPhoneAction below.
	 */
	@Override
	protected void performXitiContactMailAction() {
		// Vide pour l'instant
	}

	@Override
	protected void performXitiContactPhoneAction() {
		// Vide pour l'instant
	}

	@Override
	protected void performXitiDocumentAction() {
		// Lead clicks (document, URL, phone, mail, fax, location) are typed exitPage, while the
		// Bookmark clicks are typed action, and each one is labelled with the speaker's name.
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Document", mSpeaker.getName(), ATParams.clicType.exitPage);
	}

	/**
	 * The Bookmark events differ only in their third argument: Save, Unsave or a note kind.
	 */
	@Override
	protected void performXitiFavoriteSaveAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Bookmark",
			"Save", mSpeaker.getName(), ATParams.clicType.action);
	}

	@Override
	protected void performXitiFavoriteUnSaveAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Bookmark",
			"Unsave", mSpeaker.getName(), ATParams.clicType.action);
	}

	@Override
	protected void performXitiFavoriteNoteMAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Bookmark",
			"Note_ecrite", mSpeaker.getName(), ATParams.clicType.action);
	}

	@Override
	protected void performXitiFavoriteNoteAAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Bookmark",
			"Note_audio", mSpeaker.getName(), ATParams.clicType.action);
	}

	@Override
	protected void performXitiFavoriteNote5Action() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Bookmark",
			"Note_5", mSpeaker.getName(), ATParams.clicType.action);
	}

	@Override
	protected void performXitiUrlAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Url", mSpeaker.getName(), ATParams.clicType.exitPage);
	}

	@Override
	protected void performXitiPhoneAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Phone", mSpeaker.getName(), ATParams.clicType.exitPage);
	}

	@Override
	protected void performXitiMailAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Mail", mSpeaker.getName(), ATParams.clicType.exitPage);
	}

	@Override
	protected void performXitiFaxAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Fax", mSpeaker.getName(), ATParams.clicType.exitPage);
	}

	@Override
	protected void performXitiLocationAction() {
		XitiManager.getInstance(getActivity()).sendClick("11", "Lead",
			"Location", mSpeaker.getName(), ATParams.clicType.exitPage);
	}
}
