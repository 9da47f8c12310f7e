/*
 * Lists the items of one note category (exhibitor, speaker, product or schedule) that carry visit
 * notes, and lets the user act on them. newInstance stores the category code in the fragment
 * arguments, and onCreateView reads it into mType. onActivityCreated sets up an empty adapter and
 * starts ReloadList, which queries MyVisitModuleProvider on a background thread and posts the
 * result to the adapter on the UI thread. Tapping a row opens a quick-action menu built from the
 * notes that item has. Each action deletes the notes and reloads, opens the item's details screen,
 * or opens a dialog whose submit writes the visit record through saveVisitInformations.
 */
package com.alsadex.modules.myvisit.notes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvExhibitorDao;
import com.alsadex.greendaodatabase.MvProduct;
import com.alsadex.greendaodatabase.MvProductDao;
import com.alsadex.greendaodatabase.MvScheduleItem;
import com.alsadex.greendaodatabase.MvScheduleItemDao;
import com.alsadex.greendaodatabase.MvSpeaker;
import com.alsadex.greendaodatabase.MvSpeakerDao;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.widgets.audio.AudioDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.NoteMDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.RateDialog;
import com.alsadex.libs.quickactions.ActionItem;
import com.alsadex.libs.quickactions.QuickAction;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends Fragment implements AdapterView.OnItemClickListener, QuickAction.OnActionItemClickListener {
    /**
     * Argument key for the category code. Because the code lives in the arguments bundle, it
     * survives fragment recreation and onCreateView reads it back.
     */
    private static final String KEY_TYPE = "key_type";

    /**
     * Action ids given to each ActionItem; the QuickAction callback onItemClick switches on them.
     */
    private static final int ACTION_STAR = 0;
    private static final int ACTION_AUDIO = 1;
    private static final int ACTION_EDIT = 2;
    private static final int ACTION_CARD = 3;
    private static final int ACTION_DELETE = 4;

    private NotesAdapter mAdapter;
    private ListView mListView;
    private LinearLayout mEmptyView;
    /**
     * Holds one of the ModulesNotesAdapter TYPE_ constants and chooses which provider list
     * ReloadList loads.
     */
    private int mType;

    public static NoteListFragment newInstance(int type) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mType must be set here, before onActivityCreated starts ReloadList, which reads it.
        mType = getArguments().getInt(KEY_TYPE);
        View ret = inflater.inflate(R.layout.list_layout, container, false);

        mListView = (ListView) ret.findViewById(R.id.listView_list);
        mEmptyView = (LinearLayout) ret.findViewById(R.id.list_empty);

        mListView.setOnItemClickListener(this);

        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts empty, and the empty view shows the loading text until ReloadList
        // swaps in the real list and changes that text to the empty-list message.
        mAdapter = new NotesAdapter(getActivity(), new ArrayList<IVisitePojo>(), MyVisitModuleDesignProvider.getInstance());

        ((TextView) mEmptyView.findViewById(R.id.list_empty_text)).setText(R.string.global_loading);
        ((TextView) mEmptyView.findViewById(R.id.list_empty_text)).setTextColor(MyVisitModuleDesignProvider.getInstance().getTextColor());

        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        // Tints the list divider with the design text colour using a multiply filter.
        mListView.getDivider().setColorFilter(MyVisitModuleDesignProvider.getInstance().getTextColor(), PorterDuff.Mode.MULTIPLY);
        // Loading runs off the UI thread.
        new ReloadList().start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the notes list for the current type in the background, then shows it on the UI thread.
     */
    class ReloadList extends Thread {
        @SuppressWarnings("unchecked")
        public ReloadList() {
            // A Thread can be started only once, so each reload builds a new ReloadList; the
            // delete action does the same.
            super(new Runnable() {
                @Override
                public void run() {
                    // A code outside the four cases leaves list null, and that null is what
                    // reaches adapter.setNewList.
                    LazyList<IVisitePojo> list = null;

                    switch (mType) {
                        case ModulesNotesAdapter.TYPE_EXHIBITOR:
                            // The raw LazyList cast narrows the provider's list to IVisitePojo
                            // elements, which is why the constructor suppresses unchecked
                            // warnings.
                            list = (LazyList) MyVisitModuleProvider.getInstance().getNotesExhibitorsList();
                            break;
                        case ModulesNotesAdapter.TYPE_PRODUCT:
                            list = (LazyList) MyVisitModuleProvider.getInstance().getNotesProductsList();
                            break;
                        case ModulesNotesAdapter.TYPE_SCHEDULE:
                            list = (LazyList) MyVisitModuleProvider.getInstance().getNotesScheduleItemsList();
                            break;
                        case ModulesNotesAdapter.TYPE_SPEAKER:
                            list = (LazyList) MyVisitModuleProvider.getInstance().getNotesSpeakersList();
                            break;
                    }

                    final LazyList<IVisitePojo> finalList = list;
                    // Copied into final locals so the UI-thread runnable can capture them.
                    final NotesAdapter adapter = mAdapter;
                    final TextView emptyText = (TextView) mEmptyView.findViewById(R.id.list_empty_text);

                    final FragmentActivity activity = getActivity();
                    // Once the fragment is detached, getActivity returns null and the loaded list
                    // is dropped instead of posted.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adapter changes must happen on the UI thread. The loading text is
                            // replaced by the empty-list text only here, so an empty result shows
                            // that message only after loading ends.
                            adapter.setNewList(finalList);
                            emptyText.setText(R.string.global_list_empty);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ActionItem> actions = new ArrayList<ActionItem>();

        // Every listed item is expected to have at least one visit record, and its first record
        // holds the notes read below.
        final IVisitePojo pojo = mAdapter.getItem(position);
        IVisiteMvPojo item = (IVisiteMvPojo) pojo.getVisit().get(0);

        // Delete and details are always offered, while star, audio and edit are added only for
        // notes that are set, so the menu holds two to five entries.
        actions.add(new ActionItem(ACTION_DELETE, Application.getGoomeoString(R.string.global_delete), Application.getRessources().getDrawable(R.drawable.ic_menu_delete_dark)));
        actions.add(new ActionItem(ACTION_CARD, Application.getGoomeoString(R.string.global_details), Application.getRessources().getDrawable(R.drawable.ic_menu_card_dark)));
        int res = 0;
        // The star icon matches the stored rating; for example, a note5 of 3 shows ic_star_3.
        if (item.getNote5() != null) {
            switch (item.getNote5()) {
                case 0:
                    res = R.drawable.ic_star_0;
                    break;
                case 1:
                    res = R.drawable.ic_star_1;
                    break;
                case 2:
                    res = R.drawable.ic_star_2;
                    break;
                case 3:
                    res = R.drawable.ic_star_3;
                    break;
                case 4:
                    res = R.drawable.ic_star_4;
                    break;
                case 5:
                    res = R.drawable.ic_star_5;
                    break;
            }
            actions.add(new ActionItem(ACTION_STAR, Application.getGoomeoString(R.string.visit_note5), Application.getRessources().getDrawable(res)));
        }

        if (item.getNoteA() != null) {
            actions.add(new ActionItem(ACTION_AUDIO, Application.getGoomeoString(R.string.visit_notea), Application.getRessources().getDrawable(R.drawable.ic_menu_microphone_dark)));
        }

        if (item.getNoteM() != null) {
            actions.add(new ActionItem(ACTION_EDIT, Application.getGoomeoString(R.string.visit_notem), Application.getRessources().getDrawable(R.drawable.ic_menu_edit_dark)));
        }

        if (actions.size() > 0) {
            // The entity travels with the ModuleQuickAction so that the action callback can
            // recover it through getEntity.
            QuickAction.ModuleQuickAction mQuickAction  = new QuickAction.ModuleQuickAction(getActivity(), pojo);
            for (ActionItem actionItem : actions) {
                mQuickAction.addActionItem(actionItem);
            }
            mQuickAction.setOnActionItemClickListener(this);

            // The menu is anchored to the tapped row's view.
            mQuickAction.show(view);
        }
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // Recovers the item the menu was opened for.
        final IVisitePojo entity = ((QuickAction.ModuleQuickAction) source).getEntity();
        RateDialog dialogS;
        NoteMDialog dialog;
        AudioDialog audio;
        switch (actionId) {
            case ACTION_DELETE:
                // Clears the notes on the item's first visit record through the provider, then
                // reloads the list from the provider so the change shows.
                MyVisitModuleProvider.getInstance().removeNotes((IVisiteMvPojo) entity.getVisit().get(0));
                new ReloadList().start();
                break;
            case ACTION_CARD:
                // The target activity and the extra key both follow the entity's concrete class,
                // and the item's id travels as the extra value.
                Intent intent = null;
                if (entity instanceof Exhibitor) {
                    intent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
                    intent.putExtra("key_exhibitor_id", entity.getId());
                }
                else if (entity instanceof Speaker) {
                    intent = new Intent(getActivity(), SpeakerDetailsActivity.class);
                    intent.putExtra("key_speaker_id", entity.getId());
                }
                else if (entity instanceof ScheduleItem) {
                    intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
                    intent.putExtra("key_schedule_id", entity.getId());
                }
                else if (entity instanceof Product) {
                    intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("key_product_id", entity.getId());
                }
                // Started from the host activity, so the result is delivered to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 0);
                break;
            case ACTION_AUDIO:
                String recLink = null;
                long id = 0;
                // The audio, text and star dialogs all open with the current note from the first
                // visit record when one exists. An item without a record opens its dialog with no
                // note.
                if (entity != null) {
                    if (entity.getVisit().size() > 0) {
                        recLink = ((IVisiteMvPojo) entity.getVisit().get(0)).getNoteA();
                        id = entity.getId();
                    }

                    if (recLink != null) {
                        // The second argument joins the entity's class name and id with an
                        // underscore, e.g. a Speaker with id 42 gives
                        // "com.alsadex.greendaodatabase.Speaker_42". With no visit record the
                        // id stays 0.
                        audio = AudioDialog.newInstance(getString(R.string.visit_notea), entity.getClass().getName() + "_" + id, recLink);
                    }
                    else {
                        audio = AudioDialog.newInstance(getString(R.string.visit_notea), entity.getClass().getName() + "_" + id, null);
                    }

                    audio.setNegativeButton(getString(R.string.global_cancel),
                            new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                    // A final copy lets the submit callback reach this dialog's stopAll and
                    // getFile.
                    final AudioDialog audioDialog = audio;
                    audio.setPositiveButton(getString(R.string.global_submit),
                            new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog d) {
                                    // stopAll runs before the file is read. When getFile is null
                                    // nothing is saved, but the dialog still closes.
                                    audioDialog.stopAll();
                                    if (audioDialog.getFile() != null) {
                                        saveVisitInformations(FavoriteDetailsFragment.VisitType.notea, audioDialog.getFile(), entity);
                                    }
                                    d.dismiss();
                                }
                            });

                    // The dialog is shown under the tag audio in this fragment's manager.
                    audio.show(getFragmentManager(), "audio");
                }
                break;
            case ACTION_EDIT:
                String comment = null;
                if (entity != null) {
                    if (entity.getVisit().size() > 0) {
                        comment = ((IVisiteMvPojo) entity.getVisit().get(0)).getNoteM();
                    }
                }

                // comment stays null when the item has no visit record, and the dialog then opens
                // with null as its text.
                dialog = NoteMDialog.newInstance(getString(R.string.visit_notem), comment);
                dialog.setKeyboardVisible(true);

                dialog.setPositiveButton(getString(R.string.global_submit),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // The field's text is saved exactly as typed.
                                EditText edit = (EditText) dialog.findViewById(R.id.visit_writing);
                                final String comment = edit.getText().toString();
                                saveVisitInformations(FavoriteDetailsFragment.VisitType.notem, comment, entity);
                                dialog.dismiss();
                            }
                        });

                dialog.setNegativeButton(getString(R.string.global_cancel),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                // Not cancelable, so the dialog closes only through its submit or cancel button.
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "writingDialog");
                break;
            case ACTION_STAR:
                int rates = 0;
                if (entity != null) {
                    if (entity.getVisit().size() > 0) {
                        IVisiteMvPojo visit = (IVisiteMvPojo) entity.getVisit().get(0);
                        // A missing rating shows as 0 stars.
                        rates = visit.getNote5() == null ? 0 : visit.getNote5();
                    }
                }
                // Opens preset to the current rating.
                dialogS = RateDialog.newInstance(getString(R.string.visit_note5), rates);
                dialogS.setPositiveButton(getString(R.string.global_submit),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                RatingBar bar = (RatingBar) dialog.findViewById(R.id.visit_rating);
                                // The bar's float rating is truncated; for example, 3.5 is saved
                                // as 3.
                                int rating = (int) bar.getRating();
                                saveVisitInformations(FavoriteDetailsFragment.VisitType.note5, rating, entity);
                                dialog.dismiss();
                            }
                        });
                dialogS.setNegativeButton(getString(R.string.global_cancel),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialogS.setCancelable(false);
                dialogS.show(getFragmentManager(), "ratingDialog");
                break;
        }
    }

    @SuppressWarnings("unchecked")
    void saveVisitInformations(FavoriteDetailsFragment.VisitType type, Object value, IVisitePojo entity) {
        DaoSession session = Application.getDaoSession();
        if (entity != null) {
            IVisiteMvPojo mv = null;
            if (entity.getVisit().size() > 0) {
                mv = (IVisiteMvPojo) entity.getVisit().get(0);
            }
            else {
                // The new record's class follows the entity's class so that the matching DAO below
                // can write it.
                if (entity instanceof ScheduleItem) {
                    mv = new MvScheduleItem();
                }
                else if (entity instanceof Speaker) {
                    mv = new MvSpeaker();
                }
                else if (entity instanceof Exhibitor) {
                    mv = new MvExhibitor();
                }
                else if (entity instanceof Product) {
                    mv = new MvProduct();
                }
                mv.setEntId(entity.getId());
                mv.setEvt_id(Application.getEventId());
            }

            // Setting any note also marks the item as favourite; for example, a rating of 4 stores
            // note5 = 4 and favourite = true. Only the favorite type takes the flag directly from
            // value.
            if (type == FavoriteDetailsFragment.VisitType.note5) {
                mv.setNote5((Integer) value);
                mv.setFavorite(true);
            }
            if (type == FavoriteDetailsFragment.VisitType.notem) {
                mv.setNoteM((String) value);
                mv.setFavorite(true);
            }
            if (type == FavoriteDetailsFragment.VisitType.notea) {
                mv.setNoteA((String) value);
                mv.setFavorite(true);
            }
            if (type == FavoriteDetailsFragment.VisitType.favorite) {
                mv.setFavorite((Boolean) value);
            }

            // insertOrReplace writes the record whether it is new or already stored.
            if (entity instanceof ScheduleItem) {
                MvScheduleItemDao mvDAO = session.getMvScheduleItemDao();
                mvDAO.insertOrReplace((MvScheduleItem) mv);
                // The in-memory visit list is reset to this single record, so later reads of
                // getVisit().get(0) on this object see the saved values without a reload.
                entity.getVisit().clear();
                ((List) entity.getVisit()).add((MvScheduleItem) mv);
            }
            else if (entity instanceof Speaker) {
                MvSpeakerDao mvDAO = session.getMvSpeakerDao();
                mvDAO.insertOrReplace((MvSpeaker) mv);
                entity.getVisit().clear();
                ((List) entity.getVisit()).add((MvSpeaker) mv);
            }
            else if (entity instanceof Exhibitor) {
                MvExhibitorDao mvDAO = session.getMvExhibitorDao();
                mvDAO.insertOrReplace((MvExhibitor) mv);
                entity.getVisit().clear();
                ((List) entity.getVisit()).add((MvExhibitor) mv);
            }
            else if (entity instanceof Product) {
                MvProductDao mvDAO = session.getMvProductDao();
                mvDAO.insertOrReplace((MvProduct) mv);
                entity.getVisit().clear();
                ((List) entity.getVisit()).add((MvProduct) mv);
            }

            // Result code 2 is set on the host activity after each save.
            getActivity().setResult(2);
        }
    }
}
