/*
 * Dialog that collects an e-mail address and an optional message to request a document.
 * newInstance packs the module type, id and access label into the arguments, and onCreateDialog
 * reads them back. getContentView prefills the mail field and sets up validation. The text watcher
 * enables the validate button only while the mail field is non-empty. On validate, the mail is
 * saved and a DdeDocTask sends the request.
 */
package com.alsadex.modules.basic.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.providers.DdeDocProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

public class DdeDocDialog extends CustomDialog implements TextWatcher {

	/**
	 * Bundle keys shared by newInstance (writes) and onCreateDialog (reads). They must match for
	 * the values to survive recreation.
	 */
	private static final String fKeyTypeModule = "key_type_module";
	private static final String fKeyID = "key_id";
	private static final String fKeyMean = "key_type_mean";
	private EditText mEditTextMail;
	private EditText mEditTextDescription;
	private Form mFormValidator;
	private long mID;
	private String mModuleType;
	private String mMean;

	public static DdeDocDialog newInstance(String typeModule, long id, String title, String mean) {

		final DdeDocDialog dialog = new DdeDocDialog();

		final Bundle args = CustomDialog
				.initArguments(2, title, R.drawable.ic_action_book_holo_light, -1, null, true);
		args.putString(fKeyTypeModule, typeModule);
		args.putLong(fKeyID, id);
		args.putString(fKeyMean, mean);
		dialog.setKeyboardVisible(true);

		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// We add the buttons
		setPositiveButton(getString(R.string.global_validate), mValidButtonListener);
		setNegativeButton(getString(R.string.global_cancel), mCancelButtonListener);

		// The arguments are read on every creation, so the id, type and label are restored after
		// the fragment is recreated.
		mModuleType = getArguments().getString(fKeyTypeModule);
		mID = getArguments().getLong(fKeyID);
		mMean = getArguments().getString(fKeyMean);
		// We get the base dialog
		final Dialog ret = super.onCreateDialog(savedInstanceState);

		return ret;
	}

	@Override
	protected View getContentView() {

		final View vi = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ddedoc, null);

		mEditTextMail = (EditText) vi.findViewById(R.id.edittext_ddedoc_mail);
		mEditTextDescription = (EditText) vi.findViewById(R.id.edittext_ddedoc_msg);

		mEditTextMail.addTextChangedListener(this);

		// The asterisk marks the mail as required.
		mEditTextMail.setHint(mEditTextMail.getHint() + "*");
		// Prefill order: the mail saved by a previous request first, otherwise the mail on the
		// user's own visit card, otherwise the field is left empty.
		String mail = DdeDocProvider.getInstance().getDdeDocMail();

		if (!TextUtils.isEmpty(mail)) {
			mEditTextMail.setText(mail);
		} else {
			Encounter mCard = NetworkingModuleProvider.getInstance().getMyVisitCard();
			if (mCard != null && !TextUtils.isEmpty(mCard.getMail())) {
				mEditTextMail.setText(mCard.getMail());
			}
		}
		// The mail must be both a valid address and non-empty. This is checked only when validate
		// is pressed; the button state checks emptiness only.
		mFormValidator = new Form();
		Validate vMail = new Validate(mEditTextMail);
		vMail.addValidator(new EmailValidator(getActivity()));
		vMail.addValidator(new NotEmptyValidator(getActivity()));

		mFormValidator.addValidates(vMail);

		return vi;
	}

	@Override
	public void onResume() {
		super.onResume();
		// We update state of valid button
		updateValidButtonState();
	}

	/**
	 * Update the valid button (activated if mail is filled)
	 */
	private void updateValidButtonState() {
		Button b = null;
		try {
			// getDialog() can be null or not an AlertDialog. Any failure here leaves b null, so
			// the button is left unchanged.
			final AlertDialog d = (AlertDialog) getDialog();
			if (d != null) {
				b = d.getButton(DialogInterface.BUTTON_POSITIVE);
			}
		} catch (final Exception e) {
		}

		if (b != null) {
			b.setEnabled(!TextUtils.isEmpty(mEditTextMail.getText()));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after every edit of the mail field, so the button follows the field as the user types.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		updateValidButtonState();
	}

	private CustomDialog.OnClickListener mCancelButtonListener = new CustomDialog.OnClickListener() {

		@Override
		public void onClick(Dialog d) {
			d.dismiss();
		}
	};

	private CustomDialog.OnClickListener mValidButtonListener = new CustomDialog.OnClickListener() {

		@Override
		public void onClick(Dialog d) {

			// When validation fails the dialog stays open.
			if (mFormValidator.validate()) {
				final DdeDocProvider networkingModuleProvider = DdeDocProvider.getInstance();
				// The mail is saved before sending, so the next dialog opens with it prefilled.
				networkingModuleProvider.saveDdeDocMail(mEditTextMail.getText().toString());

				// The task arguments are the id, mail, description, label and module type. This
				// order matches the params[0] to params[4] casts in DdeDocTask.
				d.dismiss();

				// We send the form
				new DdeDocTask((AbstractBasicActivity) getActivity(), getActivity().getSupportFragmentManager()).goomeoExecute(mID,
						mEditTextMail.getText().toString(), mEditTextDescription.getText().toString(), mMean, mModuleType);
			}

		}
	};
}
