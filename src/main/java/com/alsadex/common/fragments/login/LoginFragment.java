/*
 * A login form whose sign-in button is enabled only while both the login field and the password
 * field hold text; the fragment is registered as the TextWatcher on both fields. Pressing the
 * button, or the Done key on the password keyboard, closes the keyboard and passes both strings to
 * the hosting activity, but only if that activity implements OnSignInClickListener. An optional
 * info line comes from the MyVisit module provider and is hidden when empty. The soft keyboard is
 * forced visible while the fragment is set up and closed again in onPause.
 */
package com.alsadex.common.fragments.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class LoginFragment extends ModuleFragment implements TextWatcher {


    private Button mButtonSignIn;
    private EditText mEditTextLogin;
    private EditText mEditTextPassword;
    private TextView mTextViewInfos;


    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        this.mButtonSignIn = (Button) view.findViewById(R.id.button_signin);
        this.mEditTextLogin = (EditText) view.findViewById(R.id.edittext_login);
        this.mEditTextPassword = (EditText) view.findViewById(R.id.edittext_password);
        this.mTextViewInfos = (TextView) view.findViewById(R.id.textview_login_infos);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts disabled; afterTextChanged turns it on only once both fields hold text.
        this.mButtonSignIn.setEnabled(false);
        this.mEditTextPassword.addTextChangedListener(this);
        this.mEditTextLogin.addTextChangedListener(this);
        // The fragment is the click listener, so button clicks are routed through onClick below.
        this.mButtonSignIn.setOnClickListener(this);
        String infos = MyVisitModuleProvider.getInstance().getLoginInfos();
        if (!TextUtils.isEmpty(infos)) {
            this.mTextViewInfos.setText(infos);
        } else {
            // GONE removes the empty info line from the layout instead of leaving a blank gap.
            this.mTextViewInfos.setVisibility(View.GONE);
        }


        this.mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    // The password field is passed as the clicked view because onClick accepts its
                    // id the same way it accepts the button's id. Returning false leaves the
                    // action to the default editor handling as well.
                    LoginFragment.this.onClick(mEditTextPassword);
                }
                return false;
            }
        });


        // Keeps the keyboard open on entry; onPause calls closeKeyboard to undo this.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.login_fragment;
    }


    @Override
    public AbstractBasicModel initModel() {
        return new LoginModel();
    }



    @Override
    public void onPause() {
        this.closeKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if ((view.getId() == this.mButtonSignIn.getId()) || (view.getId() == this.mEditTextPassword.getId())) {
            // An activity that does not implement the interface gets no callback, and the click is
            // ignored.
            if (this.getActivity() instanceof OnSignInClickListener) {
                this.closeKeyboard();
                ((OnSignInClickListener) this.getActivity()).onSignInClick(this.mEditTextLogin.getText().toString(), this.mEditTextPassword.getText().toString());
            }
        } else {
            // Clicks from any other view fall through to the base fragment's handling.
            super.onClick(view);
        }
    }

    public interface OnSignInClickListener {

        public void onSignInClick(String login, String password);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The state changes only on a transition. For example, with login "a" and an empty
        // password, the button stays disabled; typing "x" into the password makes both lengths
        // non-zero, so it is enabled. Clearing either field then disables it again.
        if (mButtonSignIn.isEnabled()) {
            if (mEditTextPassword.getText().length() == 0 || mEditTextLogin.length() == 0) {
                mButtonSignIn.setEnabled(false);
            }
        } else {
            if (mEditTextPassword.getText().length() != 0 && mEditTextLogin.length() != 0) {
                mButtonSignIn.setEnabled(true);
            }
        }
    }
}
