/*
 * Builds the shared detail screen for a schedule item, speaker, exhibitor or product, and stores
 * the user's favorite flag, star rating, written note and audio note for that entity. Subclasses
 * supply the entity through getEntity. While loading, they call the init...Adapter helpers, which
 * queue a title and an adapter into two parallel lists. postLoadData then fills the title block,
 * sets the star and turns each queued pair into a card section. The rating, writing and recording
 * menu items, the star and the NFC/QR chooser all lead to MyVisitModuleActivity when the visit
 * module needs a connection. Otherwise the star and each submitted note go through
 * saveVisitInformations, which writes a single visit row through the greenDAO session and mirrors
 * it into the entity's cached visit list.
 */
package com.alsadex.modules.basic.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.RobotoTextView;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.AExhibCate;
import com.alsadex.greendaodatabase.AExhibProduct;
import com.alsadex.greendaodatabase.AProductCate;
import com.alsadex.greendaodatabase.AScheduleCate;
import com.alsadex.greendaodatabase.AScheduleSpeaker;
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
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.goomeo.actions.Action;
import com.alsadex.libs.goomeo.mvc.GoomeoReceiver;
import com.alsadex.libs.goomeo.widgets.TitleBlock;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.adapters.HorizontalGalleryAdapter;
import com.alsadex.libs.goomeo.widgets.audio.AudioDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.NoteMDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.RateDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the detail screens: subclasses implement getEntity and the performXiti hooks.
 * getEntity may return null, and several paths then skip their work: the star keeps its laid-out
 * state, the audio dialog is not opened and the offline save writes nothing.
 */
public abstract class FavoriteDetailsFragment extends ModuleFragment {

    /**
     * Four density-independent pixels, converted to pixels once when the class loads. Used as the
     * margin around plain text views and as the padding around the picture gallery.
     */
    private static final int MARG = MeasuresUtils.DpToPx(4);

    /**
     * Selects which field saveVisitInformations writes, and so the type its value argument must
     * have. note5 takes an Integer rating, notem a String text, notea a String and favorite a
     * Boolean. The value is cast to that type, so passing another type throws ClassCastException.
     */
    public enum VisitType{
        note5, notem, notea, favorite
    }

    /**
     * Entries offered in the chooser shown when the screen was opened from an NFC tag or a QR
     * code. onCreate builds it through getListDialogNFCQRCode, which subclasses may override to
     * change the entries.
     */
    protected List<CardInfosAdapter.Information> mDialogNfcQRList;

    protected GoomeoReceiver.Receiver mReceiver;

    /**
     * Header widget bound in bindViews. onActivityResult and postLoadData both use it, so they
     * rely on bindViews having run first.
     */
    private TitleBlock mTitleBlock;

    /**
     * Container that receives one separator view per non-empty section. It is made visible only
     * when a section is actually added, so a screen with no sections leaves it as the layout
     * declares it.
     */
    private LinearLayout mLinearLayoutInfos;

    /**
     * Title block contents captured by initTitleBlock during loading and applied to mTitleBlock
     * only in postLoadData. Until then, nothing on screen changes.
     */
    private String mTitleblockIcon;
    private String mTitleblockTv1;
    private String mTitleblockTv2;
    private String mTitleblockTv3;

    /**
     * Parallel lists: the title at index i labels the adapter at index i. Every helper adds to
     * both together through initAdapter or initPicturesAdapter, so they stay the same length.
     * postLoadData reads them in index order, which becomes the order of sections on screen.
     */
    private List<String> mTitles;
    private List<BaseAdapter> mAdapters;

    /**
     * The lists are created here, before any helper can add to them. A new attach replaces
     * anything queued earlier with empty lists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mTitles = new ArrayList<String>();
        mAdapters = new ArrayList<BaseAdapter>();
    }

    /**
     * When the launch flags are set, the chooser dialog is shown as soon as the fragment is
     * created, before the data has loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mIsNFCLaunched || mIsQRCodeLaunched) {
            // The key_nfc and key_qrcode extras on the launching intent are reset to false, so any
            // later read of that intent sees an ordinary launch.
            getActivity().getIntent().putExtra("key_nfc", false);
            getActivity().getIntent().putExtra("key_qrcode", false);
            mDialogNfcQRList = getListDialogNFCQRCode();
            // The chooser is shown only when the list is non-null and non-empty, so an override
            // that returns null or an empty list suppresses it.
            if (mDialogNfcQRList!=null && mDialogNfcQRList.size() > 0) {
                final CustomDialog mNfcDialog = CustomDialog.newInstance(3, getString(R.string.global_choose_action), 0, 0, null);
                final ChooseActionAdapter adapter = new ChooseActionAdapter(getActivity(), mDialogNfcQRList);
                mNfcDialog.setAdapterAndListener(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only non-negative positions are mapped to list items; DialogInterface
                        // reports button presses with negative values.
                        if(which >= 0){
                            adapter.getItem(which).performAction();
                        }
                    }
                });
                mNfcDialog.show(getFragmentManager(), "popup_nfc");
            }
        }
    }

    /**
     * The default chooser has two entries, share and then written note. Each is wired to the same
     * method as the matching slide-menu item, so both routes behave the same.
     */
    protected List<CardInfosAdapter.Information> getListDialogNFCQRCode() {
        List<CardInfosAdapter.Information> ret = new ArrayList<CardInfosAdapter.Information>();
        ret.add(new CardInfosAdapter.ShareInformation(getActivity(), new Action() {
            @Override
            public void onClick() {
                doShareAction();
            }
        }));
        ret.add(new CardInfosAdapter.WrittenNoteInformation(getActivity(), new Action() {
            @Override
            public void onClick() {
                doWriteAction();
            }
        }));
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Request code 0 is the MyVisitModuleActivity launch made in saveVisitInformations. A result
     * code of 1 from it turns the title-block star on; any other request or result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1) mTitleBlock.setStarChecked(true);
    }

    /**
     * Runs once data loading has finished. It only renders what subclasses queued through
     * initTitleBlock and the init...Adapter helpers, so those calls must happen before this
     * method.
     */
    @Override
    protected void postLoadData(Object result) {
        //when the data is loaded, lauch the animation only if the content wasn't lauched from an intent
        if(!mIsNFCLaunched && !mIsQRCodeLaunched){
            mActionBar.shakeIcon(mOverflowActionIndex);
        }else{
            // A launch from NFC or QR marks the entity as favorite straight away, but only when
            // the visit module works offline. In the other case saveVisitInformations would open
            // MyVisitModuleActivity in the middle of showing the screen.
            if (!MyVisitModuleProvider.getInstance().needConnection()) {
                saveVisitInformations(VisitType.favorite, true);
            }
        }

        mTitleBlock.setDesign((ModuleDesignProvider) mModel.getDesignProvider());
        mTitleBlock.setDrawable((ModuleDesignProvider) mModel.getDesignProvider(), mTitleblockIcon);
        mTitleBlock.setTextView1(mTitleblockTv1);
        mTitleBlock.setTextView2(mTitleblockTv2);
        mTitleBlock.setTextView3(mTitleblockTv3);

        // This runs after the possible favorite save above, so the star reflects the row just
        // written through the entity's visit list.
        initTitleBlockStar();

        if (mAdapters != null && mAdapters.size() > 0) {
            // Sections are added in queue order. An adapter that is neither a CardInfosAdapter nor
            // a HorizontalGalleryAdapter is skipped. Each call appends views to mLinearLayoutInfos
            // without removing earlier ones.
            for (int i=0; i < mAdapters.size(); i++) {
                if(mAdapters.get(i) instanceof CardInfosAdapter){
                    addSection(mTitles.get(i), (CardInfosAdapter) mAdapters.get(i));
                }else if(mAdapters.get(i) instanceof HorizontalGalleryAdapter){
                    addSection(mTitles.get(i), (HorizontalGalleryAdapter) mAdapters.get(i));
                }
            }
        }
        // The superclass hook runs last, after the title block and sections are filled.
        super.postLoadData(result);
    }

    /**
     * Only stores the four values; nothing is drawn until postLoadData applies them to the icon
     * and the three text views in that order. Calling it again before postLoadData overwrites the
     * earlier values.
     */
    protected void initTitleBlock(String icon, String tv1, String tv2, String tv3) {
        mTitleblockIcon = icon;
        mTitleblockTv1 = tv1;
        mTitleblockTv2 = tv2;
        mTitleblockTv3 = tv3;
    }

    /**
     * After the base entries, adds an action section with share, rating, written note and audio
     * note. Each is bound to one of the SlideElementAction fields declared below, which are set
     * when the instance is built and so already exist here.
     */
    @Override
    protected void initSlideElements() {
        super.initSlideElements();
        mMenuSlide.addSeparator(getString(R.string.menu_section_action));
        mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_share_holo_dark, getString(R.string.global_share), shareAction);
        mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_star, getString(R.string.visit_note5), ratingAction);
        mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_edit, getString(R.string.visit_notem), writingAction);
        mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_microphone, getString(R.string.visit_notea), recordAction);
    }

    /**
     * Inflates card_separator with no parent, so the layout attributes on its root are not
     * resolved against a container. Callers cast the root to ViewGroup and add their rows or
     * gallery to it.
     */
    private View initSeparator(LayoutInflater inflater) {
        View vi = inflater.inflate(R.layout.card_separator, null);
        return vi;
    }

    /**
     * Creates a full-width, wrap-height Roboto text view with MARG margins on every side and the
     * semitransparent dark text color.
     */
    private TextView initSimpleTextView(LayoutInflater inflater){
        TextView tvDesc = new RobotoTextView(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(MARG, MARG, MARG, MARG);
        tvDesc.setLayoutParams(params);

        tvDesc.setTextColor(getResources().getColor(R.color.semitransparent_dark));

        return tvDesc;
    }

    /**
     * Builds one card section: a separator holding one row per adapter item. A null or empty
     * adapter adds nothing at all.
     */
    private void addSection(String title, final CardInfosAdapter adapter) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (adapter != null && adapter.getCount() > 0) {

            ViewGroup sep = (ViewGroup) initSeparator(inflater);
            TextView tvSep = (TextView) sep.findViewById(R.id.textView_card_separator);
            // A null or empty title hides both the header text and its line, as happens for the
            // single row queued by initDdeDoc.
            if (TextUtils.isEmpty(title)) {
                tvSep.setVisibility(View.GONE);
                sep.findViewById(R.id.card_separator_line).setVisibility(View.GONE);
            } else {
                tvSep.setText(title);
            }

            for (int i = 0; i < adapter.getCount(); i++) {
                // j is a final copy of i, so each listener captures its own row index rather than
                // the loop variable.
                final int j = i;
                // Rows are taken straight from the adapter with no recycled view and no parent,
                // because they are placed in the separator and not in a list view.
                View v = adapter.getView(i, null, null);
                sep.addView(v);

                // The click target is the inner card item layout. Each row's layout must therefore
                // contain linearLayout_card_info_item, or setting the listener throws a
                // NullPointerException.
                View click = v.findViewById(R.id.linearLayout_card_info_item);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardInfosAdapter.Information inf = ((CardInfosAdapter)adapter).getItem(j);
                        inf.performAction();
                    }
                });
            }

            // The container stays hidden until the first non-empty section is added; each later
            // section is appended below the previous one.
            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(sep);
        }
    }

    /**
     * Same separator and title handling as the card section, but the separator holds a horizontal
     * Gallery backed by the adapter, padded by MARG on every side.
     */
    private void addSection(String title, final HorizontalGalleryAdapter adapter) {
        if (adapter != null && adapter.getCount() > 0) {
            ViewGroup sep = (ViewGroup) initSeparator(LayoutInflater.from(getActivity()));

            TextView tvSep = (TextView) sep.findViewById(R.id.textView_card_separator);
            if (TextUtils.isEmpty(title)) {
                tvSep.setVisibility(View.GONE);
                sep.findViewById(R.id.card_separator_line).setVisibility(View.GONE);
            }
            else {
                tvSep.setText(title);
            }

            Gallery g = new Gallery(getActivity());
            g.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
            g.setPadding(MARG, MARG, MARG, MARG);
            g.setAdapter(adapter);

            g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.getItem(position);

                    // Tapping any picture opens GEGalleryActivity with every picture path,
                    // starting at the tapped position and titled prodd_pics. Each path has "_140"
                    // removed, so "img_140.jpg" is sent as "img.jpg", while a path without it is
                    // sent unchanged.
                    String[] items = new String[adapter.getCount()];
                    int j = 0;
                    String[] itemsArray = adapter.getItems();
                    for (String item : itemsArray) {
                        items[j++] = item.replace("_140", "");
                    }

                    Intent i = new Intent(getActivity(), GEGalleryActivity.class);
                    i.putExtra("key_images", items);
                    i.putExtra("key_start_position", position);
                    i.putExtra("key_title", getString(R.string.prodd_pics));
                    startActivity(i);
                }
            });

            sep.addView(g);

            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(sep);
        }
    }

    /**
     * picsStr is a comma-separated list of picture paths. For example "a.jpg,b.jpg" gives two
     * pictures, and split drops trailing empty strings, so "a.jpg," still gives one. A null or
     * empty string queues nothing.
     */
    protected void initPicturesAdapter(String title, String picsStr) {
        //pictures
        if (picsStr != null && picsStr.length() > 0) {
            String[] pics = picsStr.split(",");

            mTitles.add(title);
            mAdapters.add(new HorizontalGalleryAdapter(getActivity(), pics));
        }
    }

    /**
     * Single entry point for card sections: it wraps data in a CardInfosAdapter using the module's
     * design provider and queues it with its title. Null or empty data queues nothing, so callers
     * may pass lists whose entries were all filtered out.
     */
    protected void initAdapter(String title, List<CardInfosAdapter.Information> data) {
        if (data != null && data.size() > 0) {
            CardInfosAdapter adapter = new CardInfosAdapter(getActivity(), data, (ModuleDesignProvider) mModel.getDesignProvider());

            mTitles.add(title);
            mAdapters.add(adapter);
        }
    }

    /**
     * Queues the given location rows under the global_locate_on_map title; like any other section,
     * an empty list adds nothing.
     */
    protected void initLocationsAdapter(List<CardInfosAdapter.Information> data) {
        initAdapter(getResources().getString(R.string.global_locate_on_map), data);
    }

    /**
     * Each comma-separated entry becomes one document row. Its action runs the default document
     * behaviour and then performXitiDocumentAction. The section is titled global_doc.
     */
    protected void initDocumentsAdapter(String docsStr) {
        //docs
        if (docsStr != null && docsStr.length() > 0) {
            String[] docs = docsStr.split(",");
            if (docs != null && docs.length > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

                for(String doc : docs){
                    list.add(new CardInfosAdapter.DocInformation(getActivity(), doc) {
                        @Override
                        public void performAction() {
                            super.performAction();
                            performXitiDocumentAction();
                        }
                    });
                }

                initAdapter(getResources().getString(R.string.global_doc), list);
            }
        }
    }

    /**
     * Queues the description as a single text row titled global_description; a null or empty
     * description adds no section.
     */
    protected void initDescriptionAdapter(String description) {
        initTextAdapter(getResources().getString(R.string.global_description), description);
    }

    /**
     * Always queues exactly one row, of type TYPE_SHEET, with the fragment manager passed in. The
     * title is null, so addSection hides the section's header and line.
     */
    protected void initDdeDoc(String type, long id, String text) {
        List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>(1);
        list.add(new CardInfosAdapter.DdeDocInformation(getActivity(), type, id, text, DdeDocAction.DdeDocActionType.TYPE_SHEET, getFragmentManager()));
        initAdapter(null, list);
    }

    /**
     * A single text row under the given title. Null or empty text queues nothing, so callers need
     * not check it themselves.
     */
    protected void initTextAdapter(String title, String text) {
        if (text != null && text.length() > 0) {
            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
            list.add(new CardInfosAdapter.TextInformation(getActivity(), text));
            initAdapter(title, list);
        }
    }

    /**
     * Rows are added in a fixed order: address, phone, fax, email, web, function. Each is added
     * only when its value is not null or empty. The first five run their default action and then
     * their performXiti hook; the function row has no hook.
     */
    protected void initInfosAdapter(String address, String phone, String fax, String email, String web, String function) {

        //check if fields are filled
        if (!StringUtils.isNullOrEmpty(address, phone, fax, email, web, function)) {

            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

            if(!StringUtils.isNullOrEmpty(address)){
                list.add(new CardInfosAdapter.AddressInformation(getActivity(), address) {
                    @Override
                    public void performAction() {
                       super.performAction();
                       performXitiLocationAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(phone)){
                list.add(new CardInfosAdapter.PhoneInformation(getActivity(), phone) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiPhoneAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(fax)){
                list.add(new CardInfosAdapter.FaxInformation(getActivity(), fax){
                    @Override
                    public void performAction(){
                        super.performAction();
                        performXitiFaxAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(email)){
                list.add(new CardInfosAdapter.MailInformation(getActivity(), email) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiMailAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(web)){
                list.add(new CardInfosAdapter.WebInformation(getActivity(), web) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiUrlAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(function)){
                list.add(new CardInfosAdapter.FunctionInformation(getActivity(), function));
            }

            initAdapter(getResources().getString(R.string.global_infos), list);
        }

    }

    /**
     * There is no combined pre-check here: the list is built first and queued under
     * global_contact_person only when at least one of name, function, tel or mail is non-empty.
     * Phone and mail rows call the contact-specific hooks rather than the general phone and mail
     * hooks.
     */
    protected void initContactAdapter(String name, String function, String tel, String mail) {
        List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

        if (!StringUtils.isNullOrEmpty(name)) {
            list.add(new CardInfosAdapter.NameInformation(getActivity(), name));
        }

        if (!StringUtils.isNullOrEmpty(function)) {
            list.add(new CardInfosAdapter.FunctionInformation(getActivity(), function));
        }

        if (!StringUtils.isNullOrEmpty(tel)) {
            list.add(new CardInfosAdapter.PhoneInformation(getActivity(), tel) {
                @Override
                public void performAction() {
                    super.performAction();
                    performXitiContactPhoneAction();
                }
            });
        }

        if (!StringUtils.isNullOrEmpty(mail)) {
            list.add(new CardInfosAdapter.MailInformation(getActivity(), mail) {
                @Override
                public void performAction() {
                    super.performAction();
                    performXitiContactMailAction();
                }
            });
        }

        if (list.size() > 0) {
            initAdapter(getResources().getString(R.string.global_contact_person), list);
        }
    }

    /**
     * Resolves a comma-separated id list such as "12,40" to exhibitors through
     * ExhibitorModuleProvider. This happens only when HomeProvider reports the exhibitor module.
     * The section title comes from the exhibitor design provider.
     */
    protected void initExhibitorsAdapter(String exhibitorsStr) {
        if (HomeProvider.getInstance().hasModule("exhibitor")) {
            if (exhibitorsStr != null && exhibitorsStr.length() > 0) {
                String[] idsStr = exhibitorsStr.split(",");
                if (idsStr.length > 0) {
                    // A null result from the conversion queues nothing. How a non-numeric id is
                    // handled is decided inside StringUtils.
                    long ids[] = StringUtils.convertStringArraytoLongArray(idsStr);
                    if (ids != null) {
                        ExhibitorModuleProvider p = ExhibitorModuleProvider.getInstance();
                        List<Exhibitor> listExhibs = p.getExhibitors(ids);
                        if (listExhibs != null && listExhibs.size() > 0) {
                            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                            for (Exhibitor exhibitor : listExhibs) {
                                list.add(new CardInfosAdapter.ExhibitorInformation(getActivity(), exhibitor));
                            }
                            initAdapter(ExhibitorModuleDesignProvider.getInstance().getModuleTitle(), list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as the exhibitor id-list variant: it checks for the product module, converts the
     * ids, looks them up through ProductModuleProvider and titles the section from the product
     * design provider.
     */
    protected void initProductsAdapter(String productsStr) {
        if (HomeProvider.getInstance().hasModule("product")) {
            if (productsStr != null && productsStr.length() > 0) {
                String[] idsStr = productsStr.split(",");
                if (idsStr.length > 0) {
                    long ids[] = StringUtils.convertStringArraytoLongArray(idsStr);
                    if (ids != null) {
                        ProductModuleProvider p = ProductModuleProvider.getInstance();
                        List<Product> listP = p.getProducts(ids);
                        if (listP != null && listP.size() > 0) {
                            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                            for (Product pdt : listP) {
                                list.add(new CardInfosAdapter.ProductInformation(getActivity(), pdt));
                            }
                            initAdapter(ProductModuleDesignProvider.getInstance().getModuleTitle(), list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow for schedule items: it checks for the scheduler module, looks the ids up through
     * SchedulerModuleProvider and titles the section from its design provider.
     */
    protected void initScheduleAdapter(String schedulesStr) {
        if (HomeProvider.getInstance().hasModule("scheduler")) {
            if (schedulesStr != null && schedulesStr.length() > 0) {
                String[] idsStr = schedulesStr.split(",");
                if (idsStr.length > 0) {
                    long ids[] = StringUtils.convertStringArraytoLongArray(idsStr);
                    if (ids != null) {
                        SchedulerModuleProvider p = SchedulerModuleProvider.getInstance();
                        List<ScheduleItem> listScheduleItems = p.getScheduleItems(ids);
                        if (listScheduleItems != null && listScheduleItems.size() > 0) {
                            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                            for (ScheduleItem scheduleItem : listScheduleItems) {
                                list.add(new CardInfosAdapter.ScheduleItemInformation(getActivity(), scheduleItem));
                            }
                            initAdapter(SchedulerModuleDesignProvider.getInstance().getModuleTitle(), list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow for speakers: it checks for the speaker module, looks the ids up through
     * SpeakerModuleProvider and titles the section from its design provider.
     */
    protected void initSpeakersAdapter(String speakersStr) {
        if (HomeProvider.getInstance().hasModule("speaker")) {
            if (speakersStr != null && speakersStr.length() > 0) {
                String[] idsStr = speakersStr.split(",");
                if (idsStr.length > 0) {
                    long ids[] = StringUtils.convertStringArraytoLongArray(idsStr);
                    if (ids != null) {
                        SpeakerModuleProvider p = SpeakerModuleProvider.getInstance();
                        List<Speaker> listSpeakers = p.getSpeakers(ids);
                        if (listSpeakers != null && listSpeakers.size() > 0) {
                            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                            for (Speaker speaker : listSpeakers) {
                                list.add(new CardInfosAdapter.SpeakerItemInformation(getActivity(), speaker));
                            }
                            initAdapter(SpeakerModuleDesignProvider.getInstance().getModuleTitle(), list);
                        }
                    }
                }
            }
        }
    }

    ////////////////// PRODUCTS ////////////////

    protected void initExhibitorsAdapter(Product product) {
        // Follows the product's exhibitor links instead of an id string. Links whose exhibitor is
        // null are skipped, and initAdapter drops the section if none remain.
        if (HomeProvider.getInstance().hasModule("exhibitor")) {
            List<AExhibProduct> l = product.getExhibitors();
            if (l != null && l.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (AExhibProduct aExhibProduct : l) {
                    if(aExhibProduct.getExhibitor() != null){
                        Exhibitor exhibitor = aExhibProduct.getExhibitor();
                        if (exhibitor != null) {
                            list.add(new CardInfosAdapter.ExhibitorInformation(getActivity(), exhibitor));
                        }
                    }
                }
                initAdapter(ExhibitorModuleDesignProvider.getInstance().getModuleTitle(), list);
            }
        }
    }

    protected void initCategoriesAdapter(Product product) {
        // Title is global_categories. If every category has a prio of 0 or less, the list stays
        // empty and initAdapter drops the section.
        List<AProductCate> l = product.getCategories();
        if (l != null && l.size() > 0) {
            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
            for (AProductCate aProductCate : l) {
                //if category is a ghost category (prio <= 0), don't display it in the details
                if (aProductCate.getCategory().getPrio() > 0)
                    list.add(new CardInfosAdapter.CategoryProductInformation(getActivity(), aProductCate.getCategory()));
            }
            initAdapter(getString(R.string.global_categories), list);
        }
    }

    /////////////// SCHEDULEITEM ////////////////////

    protected void initSpeakersAdapter(ScheduleItem item) {
        // Follows the schedule item's speaker links when the speaker module is present. Links with
        // no speaker are skipped, and the title comes from the speaker design provider.
        if (HomeProvider.getInstance().hasModule("speaker")) {
            List<AScheduleSpeaker> listSpeakers = item.getSpeakers();
            if (listSpeakers != null && listSpeakers.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (AScheduleSpeaker aScheduleSpeaker : listSpeakers) {
                    if (aScheduleSpeaker.getSpeaker() != null) {
                        Speaker speaker = aScheduleSpeaker.getSpeaker();
                        if (speaker != null) {
                            list.add(new CardInfosAdapter.SpeakerItemInformation(getActivity(), speaker));
                        }
                    }
                }
                initAdapter(SpeakerModuleDesignProvider.getInstance().getModuleTitle(), list);
            }
        }
    }

    protected void initCategoriesAdapter(ScheduleItem item) {
        // Same prio filter as the product categories. Each category row here also carries the
        // item's start date.
        List<AScheduleCate> l = item.getCategories();
        if (l != null && l.size() > 0) {
            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
            for (AScheduleCate aScheduleCate : l) {
                //if category is a ghost category (prio <= 0), don't display it in the details
                if (aScheduleCate.getCategory().getPrio() > 0)
                    list.add(new CardInfosAdapter.CategoryScheduleItemInformation(getActivity(), aScheduleCate.getCategory(), item.getStartDate()));
            }
            initAdapter(getString(R.string.global_categories), list);
        }
    }

    ///////////////// SPEAKER ////////////////////

    protected void initScheduleAdapter(Speaker speaker) {
        // Follows the speaker's schedule links. The title comes from the scheduler module's home
        // button, not from SchedulerModuleDesignProvider as in the id-string variant.
        if (HomeProvider.getInstance().hasModule("scheduler")) {
            List<AScheduleSpeaker> listSpeakers = speaker.getSchedulers();
            if (listSpeakers != null && listSpeakers.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (AScheduleSpeaker aScheduleSpeaker : listSpeakers) {
                    ScheduleItem item = aScheduleSpeaker.getScheduler();
                    if (item != null) {
                        list.add(new CardInfosAdapter.ScheduleItemInformation(getActivity(), item));
                    }
                }
                initAdapter(HomeProvider.getInstance().getHomeButtonModule("scheduler").getTitle(), list);
            }
        }
    }

    ///////////////// EXHIBITOR //////////////////

    protected void initProductsAdapter(Exhibitor exhibitor) {
        // Follows the exhibitor's product links; links with no product are skipped. The title
        // comes from the product module's home button.
        if (HomeProvider.getInstance().hasModule("product")) {
            List<AExhibProduct> l = exhibitor.getProducts();
            if (l != null && l.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (AExhibProduct aExhibProduct : l) {
                    Product product = aExhibProduct.getProduct();
                    if (product != null) {
                        list.add(new CardInfosAdapter.ProductInformation(getActivity(), product));
                    }
                }
                initAdapter(HomeProvider.getInstance().getHomeButtonModule("product").getTitle(), list);
            }
        }
    }

    protected void initCategoriesAdapter(Exhibitor exhibitor) {
        // Skips links with a null category as well as categories with a prio of 0 or less, so an
        // exhibitor with only such links gets no section.
        List<AExhibCate> l = exhibitor.getCategories();
        if (l != null && l.size() > 0) {
            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
            for (AExhibCate aExhibCate : l) {
                if (aExhibCate.getCategory() != null) {
                    //if category is a ghost category (prio <= 0), don't display it in the details
                    if (aExhibCate.getCategory().getPrio() > 0)
                        list.add(new CardInfosAdapter.CategoryExhibitorInformation(getActivity(), aExhibCate.getCategory()));
                }
            }
            initAdapter(getResources().getString(R.string.global_categories), list);
        }
    }

    /**
     * Builds the same address, phone, fax, email and web rows with the same hooks as
     * initInfosAdapter, but without a function row. The values are read from the exhibitor, the
     * address comes from getCompleteAddress, and the section is titled global_contact_details.
     */
    protected void initCompanyAdapter(Exhibitor exhibitor) {
        String address = exhibitor.getCompleteAddress();
        String web = exhibitor.getWeb();
        String tel = exhibitor.getTel();
        String fax = exhibitor.getFax();
        String email = exhibitor.getEmail();

        //check if fields are filled
        if (!StringUtils.isNullOrEmpty(address, web, tel, fax, email)) {

            List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

            if(!StringUtils.isNullOrEmpty(address)){
                list.add(new CardInfosAdapter.AddressInformation(getActivity(), address) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiLocationAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(tel)){
                list.add(new CardInfosAdapter.PhoneInformation(getActivity(), tel) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiPhoneAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(fax)){
                list.add(new CardInfosAdapter.FaxInformation(getActivity(), fax) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiFaxAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(email)){
                list.add(new CardInfosAdapter.MailInformation(getActivity(), email) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiMailAction();
                    }
                });
            }
            if(!StringUtils.isNullOrEmpty(web)){
                list.add(new CardInfosAdapter.WebInformation(getActivity(), web) {
                    @Override
                    public void performAction() {
                        super.performAction();
                        performXitiUrlAction();
                    }
                });
            }

            initAdapter(getResources().getString(R.string.global_contact_details), list);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        // bindViews expects this layout to contain linearLayout_details, titleBlock and
        // checkBox_star.
        return R.layout.module_details_fragment;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mLinearLayoutInfos = (LinearLayout) v.findViewById(R.id.linearLayout_details);
        mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
        final FlipImageView star = (FlipImageView) v.findViewById(R.id.checkBox_star);
        // The star flips only in offline mode. When a connection is needed it keeps its state, and
        // saveVisitInformations opens MyVisitModuleActivity instead; that activity's result can
        // check the star through onActivityResult.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyVisitModuleProvider.getInstance().needConnection()) {
                    star.toggleFlip();
                }

                // The flipped state after the toggle is saved as the favorite value, so tapping a
                // checked star saves false. In connected mode the value is not used, because the
                // entity is only passed on for bookmarking.
                saveVisitInformations(VisitType.favorite, star.isFlipped());
            }
        });
    }

    /**
     * Opens a rating dialog pre-filled from the first visit row's note5, or 0 when there is no row
     * or no stored rating. In connected mode it opens MyVisitModuleActivity instead.
     */
    private SlideElement.SlideElementAction ratingAction = new SlideElement.SlideElementAction() {

        @Override
        public void onClickElement(View v) {
            if (MyVisitModuleProvider.getInstance().needConnection()) {
                Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
                getActivity().startActivity(intent);
            } else {

                IVisitePojo entity = getEntity();
                int rates = 0;
                if (entity != null && entity.getVisit().size() > 0) {
                    rates = (((IVisiteMvPojo) entity.getVisit().get(0)).getNote5() == null ? 0 : ((IVisiteMvPojo)entity.getVisit().get(0)).getNote5());
                }

                RateDialog dialog = RateDialog.newInstance(getString(R.string.visit_note5), rates);

                dialog.setPositiveButton(getString(R.string.global_submit), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        RatingBar bar = (RatingBar) d.findViewById(R.id.visit_rating);
                        // The bar's float rating is truncated to an int before saving, so 3.5 is
                        // stored as 3. Saving a rating also marks the entity as favorite.
                        int rating = (int) bar.getRating();

                        saveVisitInformations(VisitType.note5, rating);

                        d.dismiss();
                    }
                });
                dialog.setNegativeButton(getString(R.string.global_cancel), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        d.dismiss();
                    }
                });

                dialog.show(getFragmentManager(), "ratingDialog");
            }
        }
    };

    /**
     * Delegates to doWriteAction, the same method the chooser's written-note entry uses.
     */
    private SlideElement.SlideElementAction writingAction = new SlideElement.SlideElementAction() {

        @Override
        public void onClickElement(View v) {
            doWriteAction();
        }
    };

    /**
     * Pre-fills the dialog with the stored written note, if there is one, and opens it with the
     * keyboard shown. Submit saves the edit text's content as notem, which also marks the entity
     * as favorite; an empty text is saved as an empty string.
     */
    private void doWriteAction(){

        if (MyVisitModuleProvider.getInstance().needConnection()) {
            Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
            getActivity().startActivity(intent);
        } else {
            IVisitePojo entity = getEntity();
            String comment = null;
            if (entity != null && entity.getVisit().size() > 0) {
                comment = ((IVisiteMvPojo) entity.getVisit().get(0)).getNoteM();
            }

            NoteMDialog dialog = NoteMDialog.newInstance(getString(R.string.visit_notem), comment);
            dialog.setKeyboardVisible(true);

            dialog.setPositiveButton(getString(R.string.global_submit), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog d) {
                    EditText edit = (EditText) d.findViewById(R.id.visit_writing);
                    String comment = edit.getText().toString();

                    saveVisitInformations(VisitType.notem, comment);
                    d.dismiss();
                }
            });
            dialog.setNegativeButton(getString(R.string.global_cancel), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog d) {
                    d.dismiss();
                }
            });

            dialog.show(getFragmentManager(), "writingDialog");
        }
    }

    /**
     * Finds the star through getView, so it works only once the fragment's view exists; anim
     * chooses whether the flip is animated.
     */
    protected void setTitleBlockStar(boolean state, boolean anim){
        FlipImageView box = (FlipImageView) getView().findViewById(R.id.checkBox_star);
        box.setFlipped(state, anim);
    }

    /**
     * These detail screens never show adverts.
     */
    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    /**
     * Has two paths. In connected mode nothing is stored: the entity's id goes into the bookmark
     * extra for its type, and MyVisitModuleActivity is started with request code 0. Otherwise the
     * single visit row is updated or created, written with insertOrReplace, and put back as the
     * only entry in the entity's visit list.
     */
    protected void saveVisitInformations(VisitType type, Object value){

        IVisitePojo entity = getEntity();

        // The favorite state before this change. Below, it is used to animate the star only when
        // favorite goes from false to true.
        boolean lastFavorite = false;

        if (MyVisitModuleProvider.getInstance().needConnection()) {
            Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
            if (entity instanceof ScheduleItem) {
                intent.putExtra("key_schedulers_to_bookmark", new long[]{entity.getId()});
            }
            else if (entity instanceof Speaker) {
                intent.putExtra("key_speakers_to_bookmark", new long[]{entity.getId()});
            }
            else if (entity instanceof Exhibitor) {
                intent.putExtra("key_exhibitors_to_bookmark", new long[]{entity.getId()});
            }
            else if (entity instanceof Product) {
                intent.putExtra("key_products_to_bookmark", new long[]{entity.getId()});
            }
            startActivityForResult(intent, 0);
        } else {
            DaoSession session = Application.getDaoSession();

            if (entity != null) {
                // The sign-in or another screen may have stored a visit row since the list was
                // read: read it again, so the stored row is updated and no second one is added.
                entity.resetVisit();

                IVisiteMvPojo mv = null;
                if (entity.getVisit().size() > 0) {
                    mv = (IVisiteMvPojo) entity.getVisit().get(0);
                    // A stored null favorite counts as false.
                    lastFavorite = mv.getFavorite() != null ? mv.getFavorite() : false;

                }
                //if an MyVisit entry have never been created
                else {

                    // A new row is created according to the entity's type and tied to the entity
                    // id and the current event id. The insertOrReplace call below then inserts it.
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

                // Saving any note, whether a rating, a text or an audio file, also marks the
                // entity as favorite. Only the favorite type can set it back to false.
                if(type == VisitType.note5) {
                    mv.setNote5((Integer) value);
                    mv.setFavorite(true);
                    performXitiFavoriteNote5Action();
                }
                if(type == VisitType.notem) {
                    mv.setNoteM((String) value);
                    mv.setFavorite(true);
                    performXitiFavoriteNoteMAction();
                }
                if(type == VisitType.notea) {
                    mv.setNoteA((String) value);
                    mv.setFavorite(true);
                    performXitiFavoriteNoteAAction();
                }
                if(type == VisitType.favorite) {
                    // value must be a non-null Boolean here, since it is unboxed both for the
                    // setter and for choosing the hook.
                    mv.setFavorite((Boolean) value);
                    if ((Boolean) value) {
                        performXitiFavoriteSaveAction();
                    } else {
                        performXitiFavoriteUnSaveAction();
                    }
                }

                // After the database write, the cached visit list is cleared and given the saved
                // row. Later reads of getVisit().get(0) in this fragment then see the new values
                // without another query. The raw List cast lets the typed row be added.
                if (entity instanceof ScheduleItem) {
                    MvScheduleItemDao mvDAO = session.getMvScheduleItemDao();
                    mvDAO.insertOrReplace((MvScheduleItem) mv);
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

                // The star animates to checked only when favorite changes from false to true, and
                // animates to unchecked whenever the saved favorite is false. For example, rating
                // an entity that is already a favorite leaves the star as it is.
                if (mv.getFavorite()  && lastFavorite != mv.getFavorite()) {
                    setTitleBlockStar(true, true);
                }
                if(!mv.getFavorite()){
                    setTitleBlockStar(false, true);
                }

                // Result code 2 is set on the hosting activity after every offline save that had
                // an entity.
                getActivity().setResult(2);
            }


        }
    }

    /**
     * Sets the star without animation from the first visit row. No row or a null favorite shows it
     * unchecked, and a null entity leaves it as laid out.
     */
    protected void initTitleBlockStar(){
        IVisitePojo entity = getEntity();
        boolean favorite = false;
        if(entity != null){
            if(entity.getVisit().size() > 0){
                Boolean storedFavorite = ((IVisiteMvPojo)entity.getVisit().get(0)).getFavorite();
                favorite = storedFavorite != null && storedFavorite;
            }
            setTitleBlockStar(favorite, false);
        }
    }

    /**
     * Builds plain share text by entity type. A schedule item gives its name and its start-end
     * time in the app time zone; an exhibitor gives its name, hall and stand separated by spaces;
     * a speaker or product gives just its name. The app name is appended as a hashtag with spaces
     * removed, so "My Show" becomes " #MyShow". With a null entity the text is only the hashtag.
     * The text is offered through the system chooser.
     */
    private void doShareAction(){
        String shareTweet = "";
        IVisitePojo entity = getEntity();
        if(entity != null){
            if(entity instanceof ScheduleItem) shareTweet = ((ScheduleItem) entity).getName() + " " + DateUtils.getScreenDateHours(((ScheduleItem) entity).getStartDate(), ((ScheduleItem) entity).getEndDate(), Application.getTimeZone());
            else if(entity instanceof Speaker) shareTweet = ((Speaker) entity).getName();
            else if(entity instanceof Exhibitor) shareTweet = ((Exhibitor) entity).getName() + " " + ((Exhibitor) entity).getHall() + " " + ((Exhibitor) entity).getStand();
            else if(entity instanceof Product) shareTweet = ((Product) entity).getName();
        }
        shareTweet += " #" + getString(R.string.global_app_name).replace(" ", "");

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, shareTweet);
        startActivity(Intent.createChooser(i, getString(R.string.global_share)));

    }

    /**
     * Opens the audio dialog, keyed by the entity's full class name and id, such as
     * "com.alsadex.greendaodatabase.Speaker_42". The stored noteA, if any, is passed in as the
     * existing recording. Nothing opens when the entity is null.
     */
    private SlideElement.SlideElementAction recordAction = new SlideElement.SlideElementAction() {
        @Override
        public void onClickElement(View v) {
            if (MyVisitModuleProvider.getInstance().needConnection()) {
                Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
                getActivity().startActivity(intent);
            } else {
                IVisitePojo entity = getEntity();

                String recLink = null;
                long id = 0;

                if (entity != null) {
                    id = entity.getId();

                    if (entity.getVisit().size() > 0) {
                        recLink = ((IVisiteMvPojo) entity.getVisit().get(0)).getNoteA();
                    }

                    AudioDialog dialog = null;

                    if (recLink != null) {
                        dialog = AudioDialog.newInstance(getString(R.string.visit_notea), entity.getClass().getName() + "_" + id, recLink);
                    }
                    else {
                        dialog = AudioDialog.newInstance(getString(R.string.visit_notea), entity.getClass().getName() + "_" + id, null);
                    }

                    dialog.setNegativeButton(getString(R.string.global_cancel), new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog d) {
                            d.dismiss();
                        }
                    });

                    final AudioDialog dialogAudio = dialog;

                    dialog.setPositiveButton(getString(R.string.global_submit), new com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog d) {
                            // stopAll runs before the file is read. A null file saves nothing but
                            // still closes the dialog.
                            dialogAudio.stopAll();

                            if (dialogAudio.getFile() != null) {
                                saveVisitInformations(VisitType.notea, dialogAudio.getFile());
                            }
                            d.dismiss();
                        }
                    });

                    dialog.show(getFragmentManager(), "audio");
                }
            }
        }
    };

    /**
     * The same share method the chooser's share entry uses.
     */
    private SlideElement.SlideElementAction shareAction = new SlideElement.SlideElementAction() {
        @Override
        public void onClickElement(View v) {
            doShareAction();
        }
    };

    /**
     * Called again by every action and by initTitleBlockStar rather than cached. The save,
     * bookmark and share paths handle only a ScheduleItem, Speaker, Exhibitor or Product.
     */
    protected abstract IVisitePojo getEntity();

    /**
     * Hooks run after the matching row's default action or after a visit save. For example,
     * performXitiFavoriteUnSaveAction follows an offline save that sets favorite to false.
     */
    protected abstract void performXitiContactMailAction();
    protected abstract void performXitiContactPhoneAction();
    protected abstract void performXitiDocumentAction();
    protected abstract void performXitiFavoriteNote5Action();
    protected abstract void performXitiFavoriteNoteAAction();
    protected abstract void performXitiFavoriteNoteMAction();
    protected abstract void performXitiFavoriteSaveAction();
    protected abstract void performXitiFavoriteUnSaveAction();
    protected abstract void performXitiFaxAction();
    protected abstract void performXitiLocationAction();
    protected abstract void performXitiMailAction();
    protected abstract void performXitiPhoneAction();
    protected abstract void performXitiUrlAction();
}
