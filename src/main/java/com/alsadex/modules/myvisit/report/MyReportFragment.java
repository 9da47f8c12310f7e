/*
 * Runs a form that sends a visit report to an email address. bindViews wires the checkboxes, the
 * required and validated email field and the OK/Cancel bar. postLoadData then shows one checkbox
 * per activated module, shows the legal section when there is one, and fills in the email. On OK,
 * a valid email is saved to preferences and a MyReportTask gets one flag per checkbox plus the
 * email. mPrefs is set only in postLoadData, so the OK handler relies on data having loaded first.
 */
package com.alsadex.modules.myvisit.report;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.widgets.OkCancelBar;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myvisit.MyVisitModuleModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

public class MyReportFragment extends ModuleFragment {

    private CheckBox mExhib;
    private CheckBox mSchedul;
    private CheckBox mSpeaker;
    private CheckBox mProduct;
    private CheckBox mEncounter;
    private CheckBox mMailBox;
    private CheckBox mAudio;

    private EditText mMail;
    private TextView mCnil;

    private LinearLayout mSeparator;
    private LinearLayout mLegal;

    private Form mForm;

    private SharedPreferences mPrefs;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myvisit_report;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new MyVisitModuleModel();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        // These must match the ids in module_myvisit_report, or the casts and later calls fail.
        mExhib = (CheckBox) v.findViewById(R.id.exhibitor);
        mSchedul = (CheckBox) v.findViewById(R.id.scheduler);
        mProduct = (CheckBox) v.findViewById(R.id.product);
        mSpeaker = (CheckBox) v.findViewById(R.id.speaker);
        mEncounter = (CheckBox) v.findViewById(R.id.encounter);
        mAudio = (CheckBox) v.findViewById(R.id.audio);
        mMail = (EditText) v.findViewById(R.id.email);

        mSeparator = (LinearLayout) v.findViewById(R.id.section_data);

        mLegal = (LinearLayout) v.findViewById(R.id.legal_mention);
        mMailBox = (CheckBox) v.findViewById(R.id.mail_box);
        mCnil = (TextView) v.findViewById(R.id.cnil_text);

        OkCancelBar okCancelBar = (OkCancelBar) v.findViewById(R.id.okCancelBar);
        okCancelBar.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        okCancelBar.getOkButton().setOnClickListener(mListener);

        // The address must be both non-empty and a well-formed email before the form validates.
        Validate mailValidator = new Validate(mMail);
        mailValidator.addValidator(new NotEmptyValidator(getActivity()));
        mailValidator.addValidator(new EmailValidator(getActivity()));
        // The asterisk marks the field as required.
        mMail.setHint(mMail.getHint() + "*");

        mForm = new Form();
        mForm.addValidates(mailValidator);
    }

    @Override
    protected void postLoadData(Object data) {
        super.postLoadData(data);

        // Each of the four content modules, when active, shows the section separator, its own
        // checkbox with that module's title, and the audio checkbox. Encounters do not show the
        // audio option. An inactive module's checkbox is hidden.
        if (((MyVisitModuleProvider) mModel.getProvider()).isModuleExhibitorActivated()) {
            mSeparator.setVisibility(View.VISIBLE);
            mExhib.setVisibility(View.VISIBLE);
            mExhib.setText(ExhibitorModuleDesignProvider.getInstance().getModuleTitle());
            mAudio.setVisibility(View.VISIBLE);
        } else
            mExhib.setVisibility(View.GONE);

        if (((MyVisitModuleProvider) mModel.getProvider()).isModuleSpeakerActivated()) {
            mSeparator.setVisibility(View.VISIBLE);
            mSpeaker.setVisibility(View.VISIBLE);
            mSpeaker.setText(SpeakerModuleDesignProvider.getInstance().getModuleTitle());
            mAudio.setVisibility(View.VISIBLE);
        } else
            mSpeaker.setVisibility(View.GONE);

        if (((MyVisitModuleProvider) mModel.getProvider()).isModuleSchedulerActivated()) {
            mSeparator.setVisibility(View.VISIBLE);
            mSchedul.setVisibility(View.VISIBLE);
            mSchedul.setText(SchedulerModuleDesignProvider.getInstance().getModuleTitle());
            mAudio.setVisibility(View.VISIBLE);
        } else
            mSchedul.setVisibility(View.GONE);

        if (((MyVisitModuleProvider) mModel.getProvider()).isModuleProductActivated()) {
            mSeparator.setVisibility(View.VISIBLE);
            mProduct.setVisibility(View.VISIBLE);
            mProduct.setText(ProductModuleDesignProvider.getInstance().getModuleTitle());
            mAudio.setVisibility(View.VISIBLE);
        } else
            mProduct.setVisibility(View.GONE);

        // Encounters appear only when at least one exists, and they use a fixed string instead of
        // a module title.
        if (NetworkingModuleProvider.getInstance().getEncounterCount() > 0) {
            mSeparator.setVisibility(View.VISIBLE);
            mEncounter.setVisibility(View.VISIBLE);
            mEncounter.setText(getString(R.string.visit_encounters));
        } else
            mEncounter.setVisibility(View.GONE);

        // The legal block's text, default checked state and label all come from the provider.
        if (((MyVisitModuleProvider) mModel.getProvider()).hasLegalMentions()) {
            mLegal.setVisibility(View.VISIBLE);
            mCnil.setText(((MyVisitModuleProvider) mModel.getProvider()).getCnilText());
            mMailBox.setChecked(((MyVisitModuleProvider) mModel.getProvider()).getMailChecked());
            mMailBox.setText(((MyVisitModuleProvider) mModel.getProvider()).getMailText());
        } else {
            mLegal.setVisibility(View.GONE);
        }

        // The address saved from the last send comes first. When there is none, the mail from the
        // user's visit card is used. When both are missing, setText(null) leaves the field empty.
        mPrefs = Application.getPreferences();
        String email = mPrefs.getString("report_mail", null);
        if (email == null) {
            Encounter card = NetworkingModuleProvider.getInstance().getMyVisitCard();
            if (card != null)
                email = card.getMail();
        }
        mMail.setText(email);
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // This screen shows no adverts.
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        // This screen uses no module background.
        return false;
    }

    @Override
    protected void statsAction() {
        // Records a page view for this screen with the stats manager.
        XitiManager.getInstance(getActivity()).sendPage("2", "Rapport");
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When validation fails, nothing is saved and no task starts.
            if (mForm.validate()) {
                SharedPreferences.Editor edit = mPrefs.edit();
                edit.putString("report_mail", mMail.getEditableText().toString());
                // commit writes synchronously, so the address is stored before the task runs and
                // is prefilled on the next visit.
                edit.commit();

                // Every flag is read from isChecked, including hidden checkboxes, which keep
                // whatever checked state they already had.
                MyReportTask task = new MyReportTask(MyReportFragment.this, (MyVisitModuleProvider) mModel.getProvider());
                task.setExhibitor(mExhib.isChecked());
                task.setScheduler(mSchedul.isChecked());
                task.setSpeaker(mSpeaker.isChecked());
                task.setProduct(mProduct.isChecked());
                task.setAudio(mAudio.isChecked());
                task.setEncounter(mEncounter.isChecked());
                // The legal flag comes from the mail box checkbox, even when the legal section is
                // hidden.
                task.setLegal(mMailBox.isChecked());
                task.setEmail(mMail.getEditableText().toString());
                // Sending happens in the task; on success it finishes this activity.
                task.goomeoExecute();
            }
        }
    };
}
