/*
 * Builds a login form at run time from field descriptions supplied by the MyAgenda module
 * provider. OK is enabled only while every field has text. Validation runs on OK or on the
 * keyboard's Done action in the last field, and the values then go to the provider in a background
 * task. initViews creates one EditText per field, tags it with the field id and registers its
 * Validate in a shared Form; onOKClick reads the id/value pairs back from the same container in
 * child order. A successful login opens MyAgendaModuleActivity and closes this screen; Cancel only
 * closes it.
 */
package com.alsadex.modules.myagenda.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.MyAgendaForm;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaModuleActivity;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.List;

/**
 * Formulaire de login discret pour le module MyAgenda
 */
public class MyAgendaLoginFragment extends ModuleFragment implements TextWatcher {
	/**
	 * Holds one Validate per generated field; in onOKClick, validate() must pass before the
	 * network call is made.
	 */
	private Form mFormValidator;
	
	// composants pour le login
	private Button mButtonCancel;
	private Button mButtonOK;
	private TextView mTextViewHelp;
	/**
	 * Contains only the generated EditTexts, in provider order; onOKClick and afterTextChanged
	 * cast each child to EditText.
	 */
	private ViewGroup mFields;
	
	// valeurs
	private String mDriver;
	
	/**
	 * Codes compared with MyAgendaForm.getType(); any other value, and null, is handled as a
	 * required text field.
	 */
	private static final String TYPE_ANUM = "ANUM";
    private static final String TYPE_NUM = "NUM";
    private static final String TYPE_EMAIL = "EMAIL";
	
	@Override
	protected void bindViews(View v) {
		// login
		View okcancelBar = v.findViewById(R.id.okCancelBar_login);
		mButtonCancel = (Button)okcancelBar.findViewById(R.id.widget_okcancelbar_cancel);
		mButtonOK = (Button)okcancelBar.findViewById(R.id.widget_okcancelbar_ok);
		mTextViewHelp = (TextView)v.findViewById(R.id.textView_login_desc);
		mFields = (ViewGroup)v.findViewById(R.id.layout_login_fields);
		
		super.bindViews(v);
	}
	
	@Override
	protected void initViews() {
		// OK starts disabled and is enabled by afterTextChanged once every field holds text.
		mButtonOK.setEnabled(false);
		
		// paramètres d'interface
		mButtonCancel.setOnClickListener(this);
		mButtonOK.setOnClickListener(this);
		
		// provider
		MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
		
		// helper
		String help = provider.getHelpString();
		// The help text is hidden when the provider returns null or an empty string.
		if (help == null || help.length() == 0) {
			mTextViewHelp.setVisibility(View.GONE);
		} else {
			mTextViewHelp.setText(help);
		}
		
		// formulaire
		mFormValidator = new Form();
		List<MyAgendaForm> fields = provider.getFormFields();
		// With no fields, no watcher is ever registered, so afterTextChanged never runs and OK
		// stays disabled.
		if (fields != null && fields.size() > 0) {
	    	final LayoutInflater inflater = LayoutInflater.from(getActivity());
	    	
	    	int position = 0;
	    	for(MyAgendaForm form : fields) {
	    		// position is 1-based so that it can be compared with 1 for the first field and
	    		// with fields.size() for the last; with a single field, both branches apply to it.
	    		position++;
	    		
	    		final EditText editText = (EditText)inflater.inflate(R.layout.edittext_myagenda, null);
	    		editText.setHint(form.getName());
	    		
	    		Validate validator = new Validate(editText);
	    		
	    		if (form.getType() != null) {
		    		// démarrer par les cas les plus restrictifs
		    		if (form.getType().equals(TYPE_ANUM)) {
		    			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		    			validator.addValidator(new NotEmptyValidator(getActivity()));
		    			editText.setHint(editText.getHint() + "*");
		    		} else if (form.getType().equals(TYPE_NUM)) {
		    			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		    			validator.addValidator(new NotEmptyValidator(getActivity()));
		    			editText.setHint(editText.getHint() + "*");
		    		} else if (form.getType().equals(TYPE_EMAIL)) {
		    			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		    			validator.addValidator(new EmailValidator(getActivity()));
		    		} else {
		    			validator.addValidator(new NotEmptyValidator(getActivity()));
		    			editText.setHint(editText.getHint() + "*");
		    		}
	    		} else {
	    			validator.addValidator(new NotEmptyValidator(getActivity()));
	    			editText.setHint(editText.getHint() + "*");
	    		}
	    		
	    		// getSecure is a Boolean, and null counts as not secure; secure fields add the
	    		// no-suggestions and filter flags to the chosen input type and mask their text as
	    		// a password.
	    		if (form.getSecure() != null && form.getSecure()) {
	    			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
	    			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    		}
	    		
	    		// si premier champ
	    		if (position == 1) {
	    			// trigger auto-selection
	    			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// On focus, the cursor moves to the end of the text and the window
							// asks for the soft keyboard to stay visible.
							if (hasFocus) {
								((EditText)v).setSelection(((EditText)v).getText().length());
								
								getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
						}
	    			});
	    			// Focus is requested 200 ms later on the main looper rather than at once;
	    			// gaining focus then fires the listener above.
	    			final Handler handler = new Handler(Looper.getMainLooper());
	    			handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							editText.requestFocus();
						}
	    			}, 200);
	    		}
	    		
	    		// si dernier champ
	    		if (position == fields.size()) {
	    			// Done on the last field takes the same path as OK; it reports the action as
	    			// handled only when validation passed, so on failure the default IME handling
	    			// still applies.
	    			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								return onOKClick();
							}
							
							return false;
						}
					});
	    		}
	    		
	    		// The fragment watches every field so that it can recompute the OK state after
	    		// each edit.
	    		editText.addTextChangedListener(this);
	    		
	    		// This field id is read back as the key of the field's row in onOKClick.
	    		editText.setTag(form.getFieldId());
	    		
	    		mFormValidator.addValidates(validator);
				mFields.addView(editText);
	    	}
		}
		
		super.initViews();
	}
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_myagenda_login;
	}
	
	@Override
	public AbstractBasicModel initModel() {
		return new MyAgendaLoginModel();
	}

	/**
	 * Returns true once validation passes and the task has started, not whether the login itself
	 * succeeded.
	 */
	protected boolean onOKClick() {
		boolean valid = false;
		if (mFormValidator.validate()) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			
			// construction du tableau
			// 0 - clef
			// 1- valeur
			final String[][] params = new String[mFields.getChildCount()][2]; 
			for (int i = 0; i < mFields.getChildCount(); i++) {
				params[i][0] = (String)mFields.getChildAt(i).getTag();
				params[i][1] = ((EditText)mFields.getChildAt(i)).getText().toString();
			}
			
			// appel réseau
			SignInTask task = new SignInTask();
			task.goomeoExecute(params);
			
			valid = true;
		}
		
		return valid;
	}
	
	protected void onCancelClick() {
		// revenir sur la liste des modules
		getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Hides the soft keyboard whenever the fragment pauses, since the first field forces it
		// visible on focus.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}
	
	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Scans every field after each edit and stops at the first empty one; setEnabled is called
	 * only when the state actually changes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		boolean allFilled = true;
		for (int i = 0; i < mFields.getChildCount(); i++) {
			final EditText editText = (EditText)mFields.getChildAt(i);
			if (editText.getText().length() == 0) {
				allFilled = false;
				break;
			}
		}
		
		if (allFilled) {
			if (!mButtonOK.isEnabled())
				mButtonOK.setEnabled(true);
		} else {
			if (mButtonOK.isEnabled())
				mButtonOK.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Buttons are matched by identity; any other view goes to the base handler.
		if (view == mButtonOK) {
			onOKClick();
		} else if (view == mButtonCancel) {
			onCancelClick();
		} else {
			super.onClick(view);
		}
	}
	
	/**
     * AsyncTask de connexion au module MyAgenda
     */
    class SignInTask extends GoomeoAsyncTask<String[], Void, Boolean> {
    	/**
    	 * Shown in onPreExecute and dismissed in onPostExecute, whether or not the login succeeds.
    	 */
    	private LoadingDialog mDialog;
    	
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mDialog = LoadingDialog.newInstance(null,
					Application.getGoomeoString(R.string.load), false);
			mDialog.show(getFragmentManager(), "loading_dialog");
		}
    	
    	@Override
    	protected void onPostExecute(Boolean success) {
    		mDialog.dismiss();
    		
    		if (success) {
    			Intent intent = new Intent(getActivity(), MyAgendaModuleActivity.class);
    			// The key_open_menu flag is passed as true to the module activity, and this login
    			// screen then finishes.
    			intent.putExtra("key_open_menu", true);
    			getActivity().startActivity(intent);
    			
    			getActivity().finish();
    		}
		}
		
    	@Override
		protected Boolean doInBackground(String[]... params) {
			MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
			boolean success = false;
			
			// A GoomeoException leaves success false. Type 0 is shown as an error with a title,
			// type 1 as an info message, and any other type without a message.
			try {
				success = provider.requestLogin(params);
			} catch (GoomeoException e) {
				switch (e.getType()) {
				case 0:
					showError(e.getTitle(), e.getMessage());
					break;
				case 1:
					showInfoMessage(e.getMessage());
					break;
				default:
					break;
				}
			}
			
			return success;
		}
    };

}
