/*
 * Shows the details of one schedule item: title block, map locations, description, speakers,
 * exhibitors, products, documents and categories, plus an add-to-calendar entry in the NFC/QR
 * dialog list and slide-menu actions for the device calendar and each map. The item is fetched on
 * attach from the id in the host activity's intent, and every later step reads that same
 * mScheduleItem. The background load fills each section through the inherited init methods and
 * sends a page statistic. Of the statistics hooks, only the document and favourite ones send
 * clicks; the phone, mail, url, fax, location and contact ones do nothing.
 */
package com.alsadex.modules.scheduler.schedulers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.at.ATParams;
import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleDetailsFragment extends FavoriteDetailsFragment {

    /**
     * la marge commun entre les éléments
     */
    private static final int        MARG             = MeasuresUtils.DpToPx(4);

    private ScheduleItem            mScheduleItem;

    /**
     * -1 when the intent carries no id; mScheduleItem may then be null, which
     * doInBackgroundLoadData handles by finishing the activity.
     */
    private long                    mScheduleItemId;

    // -----------------------------------
    // OVERRIDES METHODS
    // -----------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mScheduleItemId = activity.getIntent().getLongExtra(ScheduleDetailsActivity.KEY_SCHEDULE_ITEM_ID, -1);
        // The item is fetched synchronously here, before the fragment's views exist, so later
        // steps can read mScheduleItem directly.
        mScheduleItem = SchedulerModuleProvider.getInstance().getEntity(mScheduleItemId);
    }

    @Override
    protected Object doInBackgroundLoadData() {

        if (mScheduleItem != null) {

            // Statistiques Xiti
            XitiManager.getInstance(getActivity()).sendPage("5",
                    DateUtils.getSchedulerDate(mScheduleItem.getStartDate(), Application.getTimeZone()),
                    "Zoom_Scheduler", mScheduleItem.getName());

            // Le titre
            initTitleBlock(null, mScheduleItem.getName(), mScheduleItem.getLocation(),
                    DateUtils.getScreenDateHours(mScheduleItem.getStartDate(), mScheduleItem.getEndDate(),
                            Application.getTimeZone()));

            // Les résultats de locations sur la carte existe seulement si le module map
            // est disponible dans l'app
            initLocations();

            // La description
            initDescriptionAdapter(mScheduleItem.getDesc());

            // Les participants
            initSpeakersAdapter(mScheduleItem);

            // Les exposants
            initExhibitorsAdapter(mScheduleItem.getLink_exhibitor());

            // Les produits
            initProductsAdapter(mScheduleItem.getLink_product());

            // Les documents
            initDocumentsAdapter(mScheduleItem.getFiles());

            // les catégories
            initCategoriesAdapter(mScheduleItem);

        } else {
            LogManager.log(Log.WARN, this.getClass().getName(),
                    "Affichage d'un schedule item innexistant. ID = " + mScheduleItemId);
            // The activity is finished when no item exists, yet super.doInBackgroundLoadData below
            // still runs.
            getActivity().finish();
        }

        return super.doInBackgroundLoadData();
    }

    // -----------------------------------
    // OVERRIDES - Informations
    // -----------------------------------

    @Override
    protected List<CardInfosAdapter.Information> getListDialogNFCQRCode() {
        // One add-to-calendar entry, built from title, description, location and both dates, is
        // appended to the base list; mScheduleItem must be non-null here.
        List<CardInfosAdapter.Information> ret = super.getListDialogNFCQRCode();
        ret.add(new CardInfosAdapter.AddToCalendarInformation(getActivity(), mScheduleItem.getTitle(),
                mScheduleItem.getDesc(), mScheduleItem.getLocation(), mScheduleItem.getStartDate(),
                mScheduleItem.getEndDate()));
        return ret;
    }

    @Override
    protected void initDocumentsAdapter(String docsStr) {
        // Documents séparés par GS, champs d'un document séparés par RS
        String groupSeparator = Character.toString('\u001d');
        String recordSeparator = Character.toString('\u001e');
        // A null or empty string adds no documents section at all.
        if (docsStr != null && docsStr.length() > 0) {
            String[] docs = docsStr.split(groupSeparator);
            // A string made only of group separators splits into no chunks, so no section is added
            // either.
            if (docs != null && docs.length > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (String doc : docs) {
                    String[] elem = doc.split(recordSeparator);
                    if (elem.length > 1) {
                        list.add(new CardInfosAdapter.DocInformation(getActivity(), elem[0], elem[1]));
                    }
                }
                // The section is added once at least one chunk exists, even if every chunk was
                // skipped and list is empty.
                initAdapter(getResources().getString(R.string.global_doc), list);
            }
        }
    }

    // -----------------------------------
    // OVERRIDES - Xiti
    // -----------------------------------

    @Override
    protected void performXitiPhoneAction() {

    }

    /**
     * Like the phone hook above, this and the url, fax, location and contact hooks below send
     * nothing for schedule items.
     */
    @Override
    protected void performXitiMailAction() {

    }

    @Override
    protected void performXitiUrlAction() {

    }

    @Override
    protected void performXitiFaxAction() {

    }

    @Override
    protected void performXitiLocationAction() {

    }

    @Override
    protected void performXitiContactMailAction() {

    }

    @Override
    protected void performXitiContactPhoneAction() {

    }

    @Override
    protected void performXitiDocumentAction() {
        // Document clicks are sent as exit-page clicks, while the favourite hooks below send
        // action clicks.
        XitiManager.getInstance(getActivity()).sendClick("5", "Lead", "Document",
                mScheduleItem.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiFavoriteSaveAction() {
        // The favourite hooks differ only in the label after Bookmark; each passes the item name.
        XitiManager.getInstance(getActivity()).sendClick("5", "Bookmark", "Save",
                mScheduleItem.getName(),  ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteUnSaveAction() {
        XitiManager.getInstance(getActivity()).sendClick("5", "Bookmark", "Unsave",
                mScheduleItem.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNoteMAction() {
        XitiManager.getInstance(getActivity()).sendClick("5", "Bookmark", "Note_ecrite",
                mScheduleItem.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNoteAAction() {
        XitiManager.getInstance(getActivity()).sendClick("5", "Bookmark", "Note_audio",
                mScheduleItem.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNote5Action() {
        XitiManager.getInstance(getActivity()).sendClick("5", "Bookmark", "Note_5",
                mScheduleItem.getName(), ATParams.clicType.action);
    }

    // -----------------------------------
    // OVERRIDES METHODS
    // -----------------------------------

    @Override
    protected IVisitePojo getEntity() {
        // The same instance every hook reads; null when no item exists for the id.
        return mScheduleItem;
    }

    /**
     * Initialisation de la table des elements pour le menu
     */
    @Override
    protected void initSlideElements() {

        // The base entries come first, then the calendar entry, then a separator and one entry per
        // map.
        super.initSlideElements();

        // Setting du rappel Calendar
        if (InformationsContent.hasCalendarApp(getActivity())) {
            mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_calendar, getString(R.string.menu_action_calendar),
                    new SlideElement.SlideElementAction() {

                        @Override
                        public void onClickElement(View v) {

                            // ACTION_EDIT with the event item MIME type opens a calendar editor
                            // prefilled from the title, description, eventLocation, beginTime and
                            // endTime extras.
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setType("vnd.android.cursor.item/event");
                            intent.putExtra("title", mScheduleItem.getName());

                            // description
                            intent.putExtra("description", mScheduleItem.getDesc());

                            // location
                            intent.putExtra("eventLocation", mScheduleItem.getLocation());

                            // begin
                            if (mScheduleItem.getStartDate() != null) {
                                // Both calendars use the default time zone, so year, month, day,
                                // hour and minute carry over unchanged, e.g. a start at 10:30
                                // local gives a beginTime at 10:30 local; a null start leaves the
                                // extra out.
                                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                Calendar trueDate = GregorianCalendar.getInstance();
                                trueDate.setTime(mScheduleItem.getStartDate());
                                calendar.set(trueDate.get(Calendar.YEAR), trueDate.get(Calendar.MONTH),
                                        trueDate.get(Calendar.DAY_OF_MONTH), trueDate.get(Calendar.HOUR_OF_DAY),
                                        trueDate.get(Calendar.MINUTE));
                                intent.putExtra("beginTime", calendar.getTimeInMillis());
                            }

                            // end
                            if (mScheduleItem.getEndDate() != null) {
                                // Same copy for the end date; a null end date leaves endTime out.
                                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                Calendar trueDate = GregorianCalendar.getInstance();
                                trueDate.setTime(mScheduleItem.getEndDate());
                                calendar.set(trueDate.get(Calendar.YEAR), trueDate.get(Calendar.MONTH),
                                        trueDate.get(Calendar.DAY_OF_MONTH), trueDate.get(Calendar.HOUR_OF_DAY),
                                        trueDate.get(Calendar.MINUTE));
                                intent.putExtra("endTime", calendar.getTimeInMillis());
                            }

                            startActivity(intent);
                        }
                    });
        }

        // Localisation sur les cartes
        List<Plan> maps = ((SchedulerModuleProvider) mModel.getProvider())
                .getMapLocationsFoScheduleItem(mScheduleItemId);
        // maps is used without a null check, so the provider must return an empty list when the
        // item has no map location.
        if (maps.size() > 0) {
            mMenuSlide.addSeparator(getString(R.string.global_locate_on_map));
            List<Plan> plans = new ArrayList<Plan>();
            // map is final so each listener keeps its own plan and opens that map's id.
            for (final Plan map : maps) {
                mMenuSlide.addElement(mMenuHandler, R.drawable.ic_location_white, map.getTitle(),
                        new SlideElement.SlideElementAction() {

                            @Override
                            public void onClickElement(View v) {
                                StatsModuleProvider provider = StatsModuleProvider.getInstance();
                                // A statistic keyed LSCHE with the item id as text is saved before
                                // the map viewer opens.
                                provider.save("LSCHE", mScheduleItemId + "");
                                Intent intent = new Intent(getActivity(), MapViewerActivity.class);
                                intent.putExtra("map_key", map.getId());
                                // The viewer gets the chosen map id and a one-element array
                                // holding this item's id.
                                intent.putExtra("mv_sch_ids", new long[] { mScheduleItemId });
                                startActivity(intent);
                            }
                        });
            }
        }

    }

    @Override
    protected void statsAction() {
        // After the base statistics, a record keyed FSCHE with the item id as text is saved.
        super.statsAction();
        StatsModuleProvider provider = StatsModuleProvider.getInstance();
        provider.save("FSCHE", mScheduleItemId + "");
    }

    @Override
    public ScheduleDetailsModel initModel() {
        return new ScheduleDetailsModel();
    }

    // -----------------------------------
    // OTHERS
    // -----------------------------------
    private void initLocations() {
        // Location cards appear only when the home provider lists a map module, while the map
        // entries in initSlideElements are added whenever locations exist.
        if (HomeProvider.getInstance().hasModule("map")) {
            List<Plan> maps = ((SchedulerModuleProvider) mModel.getProvider())
                    .getMapLocationsFoScheduleItem(mScheduleItemId);
            if (maps.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (Plan map : maps) {
                    // Each plan becomes one card tied to this schedule item's id.
                    CardInfosAdapter.Information information = new CardInfosAdapter.LocateScheduleMapInformation(
                            getActivity(), map, mScheduleItemId);
                    list.add(information);
                }
                initLocationsAdapter(list);
            }
        }
    }

}
