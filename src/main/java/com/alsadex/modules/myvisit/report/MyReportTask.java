/*
 * Sends the visit report in the background as one multipart request, behind a non-cancelable
 * loading dialog. The caller sets the flags and email through the setters before running the task,
 * because doInBackground reads those fields. The request starts from the requester's default
 * parameters for the event and adds the email with the legal flag. It then adds parts for each
 * selected category: exhibitors, agenda items, speakers and products from the provider, and
 * encounters from the networking provider. onPostExecute dismisses the dialog, shows a success or
 * failure toast, and finishes the activity only on success.
 */
package com.alsadex.modules.myvisit.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvProduct;
import com.alsadex.greendaodatabase.MvScheduleItem;
import com.alsadex.greendaodatabase.MvSpeaker;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.ReportRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.LazyList;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MyReportTask extends GoomeoAsyncTask<Void, Void, Boolean> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    private LoadingDialog mDialog;

    /**
     * Supplies the activity, the fragment manager and the strings, and its activity is finished
     * after a successful send.
     */
    private Fragment mFragment;

    private MyVisitModuleProvider mProvider;

    // Params
    private boolean hasExhibitor;
    /**
     * Each flag defaults to false, so a category whose setter is never called is left out.
     * hasAudio only adds files to categories that are included.
     */
    private boolean hasScheduler;
    private boolean hasSpeaker;
    private boolean hasProduct;
    private boolean hasEncounter;
    private boolean hasAudio;
    private boolean hasLegal;
    private String mMail;

    public MyReportTask(Fragment fragment, MyVisitModuleProvider provider) {
        this.mFragment = fragment;
        this.mProvider = provider;
    }

    public void setExhibitor(boolean choice) {
        hasExhibitor = choice;
    }

    public void setScheduler(boolean choice) {
        hasScheduler = choice;
    }

    public void setSpeaker(boolean choice) {
        hasSpeaker = choice;
    }

    public void setProduct(boolean choice) {
        hasProduct = choice;
    }

    public void setEncounter(boolean choice) {
        hasEncounter = choice;
    }

    public void setAudio(boolean choice) {
        hasAudio = choice;
    }

    public void setLegal(boolean choice) {
        hasLegal = choice;
    }

    public void setEmail(String mail) {
        mMail = mail;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread, so the dialog is up before the background work starts.
        FragmentManager manager = this.mFragment.getActivity().getSupportFragmentManager();
        mDialog = LoadingDialog.newInstance(
                mFragment.getString(R.string.global_loading),
                mFragment.getString(R.string.visit_report_send_pending), false);
        // Making it non-cancelable keeps the dialog up until onPostExecute dismisses it.
        mDialog.setCancelable(false);
        mDialog.show(manager, "loading_dialog");
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ReportRequester req = new ReportRequester();
        try {
            MultipartEntity multiPartParams = req.getDefaultMultiPartParams(Application
                    .getEventId());

            // The value is the email, a semicolon, then "true" or "false" for the legal consent
            // flag.
            multiPartParams.addPart("mymail", new StringBody(mMail + ";" + hasLegal));

            // Categories are appended in a fixed order: exhibitors, agenda, speakers, products,
            // then encounters.
            if (hasExhibitor)
                getExhibitors(multiPartParams);

            if (hasScheduler)
                getSchedulers(multiPartParams);

            if (hasSpeaker)
                getSpeakers(multiPartParams);

            if (hasProduct)
                getProduct(multiPartParams);

            if (hasEncounter)
                getEncounters(multiPartParams);

            // All parts go out in a single request; no upload happens if building any part threw.
            req.request(Application.getEventId(), multiPartParams);
        } catch (UnsupportedEncodingException e) {
            LogManager.log(Log.WARN, this.getClass().getName(), "UnsupportedEncodingException", e);
            // Each caught failure is logged and turns into a false result, which leads to the
            // failure toast.
            return false;
        } catch (RequesterException e) {
            LogManager
                    .log(Log.INFO, this.getClass().getName(), "RequesterException", e);
            return false;
        } catch (NetworkException e) {
            LogManager
                    .log(Log.INFO, this.getClass().getName(), "NetworkException", e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // If the fragment is no longer attached, the method returns early, so it neither dismisses
        // the dialog nor shows a toast.
        if (mFragment.getActivity() == null) {
            return;
        }
        mDialog.dismiss();
        if (result) {
            Toast.makeText(mFragment.getActivity(),
                    mFragment.getString(R.string.visit_report_send_success), Toast.LENGTH_LONG)
                    .show();
            // Only success closes the screen; after a failure the form stays open so it can be
            // sent again.
            mFragment.getActivity().finish();
        } else {
            Toast.makeText(mFragment.getActivity(),
                    mFragment.getString(R.string.visit_report_send_failure),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void getExhibitors(MultipartEntity multiPartParams) throws UnsupportedEncodingException {
        // The list is cast to LazyList and iterated, so the provider is expected to return one.
        LazyList<Exhibitor> favExhibitors = (LazyList<Exhibitor>) mProvider.getExhibitorsList();

        MvExhibitor visite;
        for (Exhibitor exhibitor : favExhibitors) {
            // Favourites with no visit entry are skipped, and only the first visit entry is sent.
            // The same field layout is used in the three methods below.
            if (exhibitor.getVisit() != null && exhibitor.getVisit().size() > 0) {
                visite = exhibitor.getVisit().get(0);

                // Index 0 is the rating, sent as "0" when none is set.
                multiPartParams.addPart(
                        "exhibitors[" + exhibitor.getId() + "][0]",
                        new StringBody((visite.getNote5() == null ? "0" : String
                                .valueOf(visite.getNote5()))));
                // Index 1 is the text note, sent as "" when absent.
                multiPartParams.addPart("exhibitors[" + exhibitor.getId() + "][1]",
                        new StringBody((visite.getNoteM() == null ? "" : visite.getNoteM())));
                // Index 2 inverts the checked flag: a checked visit sends "0", and an unchecked or
                // unset one sends "1".
                multiPartParams.addPart("exhibitors[" + exhibitor.getId() + "][2]",
                        new StringBody((visite.getChecked() == null ? "1" : (visite.getChecked() ? "0" : "1"))));

                // An audio note is attached only when audio was requested, a path is stored and
                // the file exists on disk; missing files are skipped silently. The part is named
                // with an underscore and the item id, separate from the bracketed fields.
                if (hasAudio && visite.getNoteA() != null && visite.getNoteA().length() > 0) {
                    File audio = new File(visite.getNoteA());
                    if (audio.exists()) {
                        multiPartParams.addPart("exhibitors_" + exhibitor.getId(), new FileBody(
                                audio));
                    }
                }
            }
        }
    }

    private void getSchedulers(MultipartEntity multiPartParams) throws UnsupportedEncodingException {
        LazyList<ScheduleItem> favScheduleItem = (LazyList<ScheduleItem>) mProvider.getScheduleItemsList();

        MvScheduleItem visite;
        for (ScheduleItem scheduleItem : favScheduleItem) {
            if (scheduleItem.getVisit() != null && scheduleItem.getVisit().size() > 0) {
                visite = scheduleItem.getVisit().get(0);

                // Agenda items use the "agenda" key prefix but otherwise follow the exhibitor
                // field layout.
                multiPartParams.addPart(
                        "agenda[" + scheduleItem.getId() + "][0]",
                        new StringBody((visite.getNote5() == null ? "0" : String
                                .valueOf(visite.getNote5()))));
                multiPartParams.addPart("agenda[" + scheduleItem.getId() + "][1]",
                        new StringBody((visite.getNoteM() == null ? "" : visite.getNoteM())));

                multiPartParams.addPart("agenda[" + scheduleItem.getId() + "][2]",
                        new StringBody((visite.getChecked() == null ? "1" : (visite.getChecked() ? "0" : "1"))));

                if (hasAudio && visite.getNoteA() != null && visite.getNoteA().length() > 0) {
                    File audio = new File(visite.getNoteA());
                    if (audio.exists()) {
                        multiPartParams.addPart("agenda_" + scheduleItem.getId(), new FileBody(
                                audio));
                    }
                }
            }
        }
    }

    private void getSpeakers(MultipartEntity multiPartParams) throws UnsupportedEncodingException {
        LazyList<Speaker> favSpeaker = (LazyList<Speaker>) mProvider.getSpeakersList();

        MvSpeaker visite;
        for (Speaker speaker : favSpeaker) {
            if (speaker.getVisit() != null && speaker.getVisit().size() > 0) {
                visite = speaker.getVisit().get(0);
                // Speakers use the "speakers" prefix with the same three indexed fields and
                // optional audio part.
                multiPartParams
                        .addPart("speakers[" + speaker.getId() + "][0]", new StringBody(
                                (visite.getNote5() == null ? "0" : String.valueOf(visite.getNote5()))));
                multiPartParams.addPart("speakers[" + speaker.getId() + "][1]", new StringBody(
                                (visite.getNoteM() == null ? "" : visite.getNoteM())));

                multiPartParams.addPart("speakers[" + speaker.getId() + "][2]",
                        new StringBody((visite.getChecked() == null ? "1" : (visite.getChecked() ? "0" : "1"))));

                if (hasAudio && visite.getNoteA() != null && visite.getNoteA().length() > 0) {
                    File audio = new File(visite.getNoteA());
                    if (audio.exists()) {
                        multiPartParams.addPart("speakers_" + speaker.getId(), new FileBody(
                                audio));
                    }
                }
            }
        }
    }

    private void getProduct(MultipartEntity multiPartParams) throws UnsupportedEncodingException {
        LazyList<Product> favProducts = (LazyList<Product>) mProvider.getProductsList();

        MvProduct visite;
        for (Product product : favProducts) {
            if (product.getVisit() != null && product.getVisit().size() > 0) {
                visite = product.getVisit().get(0);
                // Products use the "products" prefix with the same three indexed fields and
                // optional audio part.
                multiPartParams.addPart(
                        "products[" + product.getId() + "][0]",
                        new StringBody((visite.getNote5() == null ? "0" : String
                                .valueOf(visite.getNote5()))));
                multiPartParams.addPart("products[" + product.getId() + "][1]",
                        new StringBody((visite.getNoteM() == null ? "" : visite.getNoteM())));

                multiPartParams.addPart("products[" + product.getId() + "][2]",
                        new StringBody((visite.getChecked() == null ? "1" : (visite.getChecked() ? "0" : "1"))));

                if (hasAudio && visite.getNoteA() != null && visite.getNoteA().length() > 0) {
                    File audio = new File(visite.getNoteA());
                    if (audio.exists()) {
                        multiPartParams.addPart("products_" + product.getId(), new FileBody(audio));
                    }
                }
            }
        }
    }

    private void getEncounters(MultipartEntity multiPartParams) throws UnsupportedEncodingException {
        // Every encounter is sent, not only favourites, whenever the encounter flag is set.
        List<Encounter> encounters = NetworkingModuleProvider.getInstance().getEncounters();
        // Encounters are keyed by their position in the list, not by id, so the third one is sent
        // as networking[2][0] through networking[2][7].
        int cpt = 0;
        // The device's default time zone is used to format every encounter date.
        TimeZone tz = TimeZone.getDefault();

        for (Encounter encounter : encounters) {

            // Indexes :
            // 0 -> name、1 -> phone、2 -> mail、3 -> address、4 -> badge、5 -> date、6 -> company、7 -> function

            multiPartParams.addPart("networking[" + cpt + "][0]", new StringBody((encounter
                    .getName() == null ? "" : encounter.getName())));
            multiPartParams.addPart("networking[" + cpt + "][1]", new StringBody((encounter
                    .getPhone() == null ? "" : encounter.getPhone())));
            multiPartParams.addPart("networking[" + cpt + "][2]", new StringBody((encounter
                    .getMail() == null ? "" : encounter.getMail())));
            multiPartParams.addPart("networking[" + cpt + "][3]", new StringBody((encounter
                    .getAddress() == null ? "" : encounter.getAddress())));
            multiPartParams.addPart("networking[" + cpt + "][4]", new StringBody((encounter
                    .getBadge() == null ? "" : encounter.getBadge())));
            // A missing date is sent as an empty string; otherwise DateUtils formats it in the
            // device time zone.
            multiPartParams.addPart("networking[" + cpt + "][5]", new StringBody((encounter
                    .getDate() == null ? "" : DateUtils.getCompleteDate(encounter.getDate(), tz))));
            multiPartParams.addPart("networking[" + cpt + "][6]", new StringBody((encounter
                    .getCompany() == null ? "" : encounter.getCompany())));
            multiPartParams.addPart("networking[" + cpt + "][7]", new StringBody((encounter
                    .getFunction() == null ? "" : encounter.getFunction())));
            // Advanced once per encounter, so the indexes run 0, 1, 2 and so on with no gaps.
            cpt++;
        }
    }

}
