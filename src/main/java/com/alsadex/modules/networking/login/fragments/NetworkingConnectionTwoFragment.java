/*
 * Edit form for the user's own business card, stored as an Encounter. bindViews looks up the
 * fields, and initViews builds the validation rules and the optional legal-mentions block.
 * fillCard pre-populates the fields. validateForm checks them and, when they pass, copies them
 * into the card, tells the hosting activity through OnCardPersistedListener and asks the
 * networking provider to persist it. bindViews has to run before initViews, and initViews before
 * fillCard or validateForm, since each uses what the previous one set up.
 */
package com.alsadex.modules.networking.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.widgets.list.Item;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validate.OrTwoRequiredValidate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.throrinstudio.android.common.libs.validator.validator.UrlValidator;

import java.util.ArrayList;

public class NetworkingConnectionTwoFragment extends AbstractBasicFragment {
	
	/**
	 * Only mFirstname, mLastname, mPhone, mEmail and mWebsite are validated; the other text fields
	 * are copied into the card without checks.
	 */
	private EditText mFirstname, mLastname, mCompany, mPhone, mEmail, mFunction, mWebsite, mBadge, mAddress;
	private LinearLayout mContent, mLegalMentions;
	private TextView mCnilText;
	private CheckBox mMailBox;

	/**
	 * Created on the first successful validateForm and reused afterwards, so later saves update
	 * the same Encounter rather than building a new one; fillCard does not set it.
	 */
	private Encounter mCard;

	private Form mFormValidator;
	
	@SuppressWarnings("unused")
	private ArrayList<Item> mConnectItem;
	
	/**
	 * Must be implemented by the hosting activity, since validateForm casts the activity to it;
	 * hasAcceptedMails carries the mail checkbox state at the moment of saving.
	 */
	public static interface OnCardPersistedListener {
		public void onCardPersisted(Encounter encounter, boolean hasAcceptedMails);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void initViews() {
		Validate validateFirstname = new Validate(mFirstname);
		validateFirstname.addValidator(new NotEmptyValidator(getActivity()));
		// The appended asterisk marks the two required fields in their hints, e.g. a hint
		// "Firstname" becomes "Firstname*".
		mFirstname.setHint(mFirstname.getHint()+"*");
		Validate validateLastname = new Validate(mLastname);
		validateLastname.addValidator(new NotEmptyValidator(getActivity()));
		mLastname.setHint(mLastname.getHint()+"*");
		// Phone and email are checked together by this joint rule, while the email field also gets
		// its own format check below.
		OrTwoRequiredValidate validatePhoneAndMail = new OrTwoRequiredValidate(mPhone, mEmail);
		Validate validateMail = new Validate(mEmail);
		validateMail.addValidator(new EmailValidator(getActivity()));
		Validate validateWebsite = new Validate(mWebsite);
		UrlValidator websiteValidator = new UrlValidator(getActivity());
		validateWebsite.addValidator(websiteValidator);
		
		mFormValidator = new Form();
		mFormValidator.addValidates(validateFirstname);
		mFormValidator.addValidates(validateLastname);
		mFormValidator.addValidates(validatePhoneAndMail);
		mFormValidator.addValidates(validateMail);
		mFormValidator.addValidates(validateWebsite);
		
		// When the provider has no legal mentions the block is hidden, and the checkbox keeps
		// whatever state the layout or setMailBoxChecked gave it; that state is still reported on
		// save.
		if (NetworkingModuleProvider.getInstance().hasLegalMentions()) {
			mLegalMentions.setVisibility(View.VISIBLE);
			mCnilText.setText(NetworkingModuleProvider.getInstance().getCnilText());
			mMailBox.setChecked(NetworkingModuleProvider.getInstance().getMailChecked());
			mMailBox.setText(NetworkingModuleProvider.getInstance().getMailText());
		} else {
			mLegalMentions.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindViews(View rootView) {
		mContent = (LinearLayout) rootView.findViewById(R.id.contentTextFields);
		mFirstname = (EditText) rootView.findViewById(R.id.firstname);
		mLastname = (EditText) rootView.findViewById(R.id.lastname);
		mCompany = (EditText) rootView.findViewById(R.id.company);
		mFunction = (EditText) rootView.findViewById(R.id.function);
		mPhone = (EditText) rootView.findViewById(R.id.phone);
		mEmail = (EditText) rootView.findViewById(R.id.email);
		mWebsite = (EditText) rootView.findViewById(R.id.website);
		mBadge = (EditText) rootView.findViewById(R.id.badge);
		mAddress = (EditText) rootView.findViewById(R.id.address);
		mLegalMentions = (LinearLayout) rootView.findViewById(R.id.legal_mention);
		mCnilText = (TextView) rootView.findViewById(R.id.cnil_text);
		mMailBox = (CheckBox) rootView.findViewById(R.id.mail_box);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.networking_card_form_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return null;
	}

	public void fillCard(Encounter card) {
		fillCard(card.getFirstname(), card.getLastname(), card.getPhone(), card.getMail(), card.getSite(), card.getBadge(), card.getAddress(), card.getCompany(), card.getFunction());
	}
	
	public void fillCard(String firstname, String lastname, String phone, String mail, String site, String badge, String address, String company, String function) {
		mFirstname.setText(firstname);
		mLastname.setText(lastname);
		mCompany.setText(company);
		mFunction.setText(function);
		mPhone.setText(phone);
		mEmail.setText(mail);
		mWebsite.setText(site);
		mBadge.setText(badge);
		mAddress.setText(address);
		// Validating right after filling shows errors for imported data at once; mFormValidator
		// must already exist, so this only works after initViews.
		mFormValidator.validate();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
	public boolean validateForm() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Nothing is written to mCard when any rule fails, so a failed attempt leaves a previously
		// saved card untouched and returns false.
		if (mFormValidator.validate()) {
			if (mCard == null) {
				mCard = new Encounter();
				// setMyCarte(true) is applied only when the card is first created; later updates
				// leave that flag as it is.
				mCard.setMyCarte(true);
			}
			mCard.setFirstname(mFirstname.getEditableText().toString());
			mCard.setLastname(mLastname.getEditableText().toString());
			mCard.setCompany(mCompany.getText().toString());
			mCard.setFunction(mFunction.getText().toString());
			mCard.setPhone(mPhone.getEditableText().toString());
			mCard.setMail(mEmail.getEditableText().toString());
			mCard.setSite(mWebsite.getEditableText().toString());
			mCard.setBadge(mBadge.getEditableText().toString());
			mCard.setAddress(mAddress.getEditableText().toString());
			((OnCardPersistedListener) getActivity()).onCardPersisted(mCard, mMailBox.isChecked());
			// The activity is notified before the provider persists the card, so the listener
			// receives the filled Encounter first.
			NetworkingModuleProvider.getInstance().persistMyVisitCard(mCard, false);
			return true;
		}
		return false;
	}
	
	public void setMailBoxChecked(boolean value) {
		mMailBox.setChecked(value);
	}
}
