/*
 * Shows one exhibitor's detail sheet on top of the favorite-details base fragment. onAttach looks
 * up the exhibitor from the id in the host activity's intent. doInBackgroundLoadData then builds
 * the title, the map locations, an optional document-request block and the content sections, or
 * closes the activity when no exhibitor matches. initSlideElements builds the side menu: the base
 * favorites, an add-to-contacts action, one entry per map plan, and a route section. The route's
 * start and destination picks are stored in the MapModuleProvider singleton and are read back
 * whenever that section is built. The performXiti* overrides report user actions to the analytics
 * manager, labelled with the exhibitor's name.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.at.ATParams;
import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.GEExhibitorBooth;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.list.Item;
import com.alsadex.libs.goomeo.widgets.list.adapters.MenuItemAdapter;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.details.DdeDocAction;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Exhibitor details fragment
 */
public class ExhibitorDetailsFragment extends FavoriteDetailsFragment {

	/**
	 * Id from the host intent, or -1 when the extra is absent; it is the key for provider lookups,
	 * stats entries and map intents.
	 */
	private long mExhibitorId;

	/**
	 * Null when the provider has no exhibitor for the id; doInBackgroundLoadData handles that case
	 * by finishing the activity.
	 */
	private Exhibitor mExhibitor;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reads the same intent extra that ExhibitorDetailsActivity reads, from the activity's
		// intent rather than from fragment arguments.
		mExhibitorId = activity.getIntent().getLongExtra(
				ExhibitorDetailsActivity.KEY_EXHIBITOR_ID, -1);
		mExhibitor = ExhibitorModuleProvider.getInstance().getEntity(
				mExhibitorId);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		// Sends the page view before building the sections; the document-request block is added
		// only when the provider's DdeDocSheet flag is set.
		if (mExhibitor != null) {
            XitiManager.getInstance(getActivity()).sendPage("4", "Zoom_Exhibitors",mExhibitor.getName());
			initTitleBlock(mExhibitor.getIcon(), mExhibitor.getName(),
					mExhibitor.getHall(), mExhibitor.getStand());
			initLocations();
			if (ExhibitorModuleProvider.getInstance().getDdeDocSheet()) {
				initDdeDoc(ExhibitorModuleProvider.getInstance().getMenuId(),
						mExhibitorId, ExhibitorModuleProvider.getInstance()
								.getDdeDocTxt());
			}
			initDescriptionAdapter(mExhibitor.getDesc());
			initCompanyAdapter(mExhibitor);
			initContactAdapter(mExhibitor.getCname(), mExhibitor.getCfunction(),
					mExhibitor.getCphone(), mExhibitor.getCemail());
			initDocumentsAdapter(mExhibitor.getDocs());
			initProductsAdapter(mExhibitor);
			initSpeakersAdapter(mExhibitor.getLink_speaker());
			initScheduleAdapter(mExhibitor.getLink_schedule());
			initCategoriesAdapter(mExhibitor);

		} else {
			// For a missing exhibitor it logs a warning with the id and finishes the host
			// activity, but it still falls through and returns the base result below.
			LogManager.log(
					android.util.Log.WARN,
					getClass().getName(),
					"Affichage d'un exposant innexistant. ID = "
							+ mExhibitorId);
			getActivity().finish();
		}
		return super.doInBackgroundLoadData();
	}

	@Override
	protected List<CardInfosAdapter.Information> getListDialogNFCQRCode() {
		// Starts from the base list and appends an add-to-contacts card built from the exhibitor's
		// name, company, email, phone, full address and web fields.
		List<CardInfosAdapter.Information> ret = super.getListDialogNFCQRCode();

		ret.add(new CardInfosAdapter.AddToContactsInformation(getActivity(), mExhibitor
                .getName(), mExhibitor.getCompany(), mExhibitor.getEmail(),
                mExhibitor.getTel(), mExhibitor.getCompleteAddress(), null,
                mExhibitor.getWeb()));

		// The QR code case is checked first, so when both launch flags and both provider options
		// are true only a TYPE_QRCODE entry is added; at most one document-request entry is ever
		// appended.
		if (mIsQRCodeLaunched
				&& ExhibitorModuleProvider.getInstance().getDdeDocQRCode()) {
			ret.add(new CardInfosAdapter.DdeDocInformation(getActivity(),
					ExhibitorModuleProvider.getInstance().getMenuId(),
					mExhibitorId, ExhibitorModuleProvider.getInstance()
							.getDdeDocTxt(),
					DdeDocAction.DdeDocActionType.TYPE_QRCODE,
					getFragmentManager()));
		} else if (mIsNFCLaunched
				&& ExhibitorModuleProvider.getInstance().getDdeDocNfc()) {
			ret.add(new CardInfosAdapter.DdeDocInformation(getActivity(),
					ExhibitorModuleProvider.getInstance().getMenuId(),
					mExhibitorId, ExhibitorModuleProvider.getInstance()
							.getDdeDocTxt(),
					DdeDocAction.DdeDocActionType.TYPE_NFC,
					getFragmentManager()));
		}

		return ret;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new ExhibitorDetailsModel();
	}

	@Override
	protected IVisitePojo getEntity() {
		return mExhibitor;
	}

	@Override
	protected void initSlideElements() {
		// init favorites element
		super.initSlideElements();

        // The contact action appears only when a contacts app is present; it passes getAddress,
        // whereas the NFC/QR card uses getCompleteAddress.
        if(InformationsContent.hasContactApp(getActivity())) {
		// init contacts element
		mMenuSlide.addElement(mMenuHandler,
				R.drawable.ic_action_contact_holo_dark,
                Application.getGoomeoString(R.string.menu_action_contacts),
				new SlideElement.SlideElementAction() {

					@Override
					public void onClickElement(View v) {

						Intent intent = IntentUtils.makeAddContactIntent(
								mExhibitor.getName(), mExhibitor.getCompany(),
								mExhibitor.getEmail(), mExhibitor.getTel(),
								mExhibitor.getAddress(), null,
								mExhibitor.getWeb());
						startActivity(intent);
					}
				});
        }
        // Asks the same provider query as initLocations; the "locate on map" separator and its
        // entries are added only when at least one plan comes back.
        final ExhibitorModuleProvider exhibitorPrivider = ((ExhibitorModuleProvider) mModel.getProvider());
        final List<Plan> maps = exhibitorPrivider.getMapLocationsFoExhibitor(mExhibitorId);
        if (maps.size() > 0) {
            mMenuSlide.addSeparator(getString(R.string.global_locate_on_map));
            // Each plan gets its own entry. A click saves an "LEXHIB" stat, sends the location
            // click, and opens MapViewerActivity on that plan with this exhibitor's id passed as a
            // one-element long array under mv_exh_ids.
            for (final Plan map : maps) {
                mMenuSlide.addElement(mMenuHandler, R.drawable.ic_location_white,
                        map.getTitle(), new SlideElement.SlideElementAction(){
                            @Override
                            public void onClickElement(View v) {
                                StatsModuleProvider provider = StatsModuleProvider.getInstance();
                                provider.save("LEXHIB",String.valueOf(mExhibitorId));
                                performXitiLocationAction();
                                Intent i = new Intent(getActivity(), MapViewerActivity.class);
                                i.putExtra("map_key", map.getId());
                                i.putExtra("mv_exh_ids", new long[]{mExhibitorId});
                                startActivity(i);
                            }});
            }
        }
        final List<Booth> booths = exhibitorPrivider.getExhibitorBooths(mExhibitorId);
        // The route section is added only when the exhibitor has a booth, which also guarantees
        // that selectStartEndAction's booths.get(0) finds an element.
        if (booths.size() > 0) {

            initStartEndPosition(booths);

        }

	}


    /**
     * Initialisation des map
     */
    private void initLocations() {
        // Location cards are built only when the home provider lists a "map" module and the
        // exhibitor has plans, with one LocateExhibitorMapInformation per plan.
        if ( HomeProvider.getInstance().hasModule("map") ) {
            final List<Plan> maps = ((ExhibitorModuleProvider) mModel.getProvider()).getMapLocationsFoExhibitor(mExhibitorId);
            if (maps.size() > 0) {
                List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                for (Plan map : maps) {
                    CardInfosAdapter.Information information = new CardInfosAdapter.LocateExhibitorMapInformation(
                            getActivity(), map, mExhibitorId);
                    list.add(information);
                }
                initLocationsAdapter(list);
            }
        }
    }

    /**
     * Adds the route section: a start picker with a green flag, a destination picker with a red
     * flag, a show-route entry and a reset entry, appended in that order.
     */
    private void initStartEndPosition(final List<Booth> booths) {
        mMenuSlide.addSeparator(getString(R.string.global_route));
        Bitmap immutableBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_flag);

        // Makes two separate mutable ARGB_8888 copies so each drawable has its own bitmap and its
        // own filter; the source is recycled only after both copies exist.
        Bitmap flagGreenBmp = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap flagRedBmp = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        immutableBitmap.recycle();
        Drawable flagGreen = new BitmapDrawable(Application.getRessources(), flagGreenBmp);
        Drawable flagRed = new BitmapDrawable(Application.getRessources(), flagRedBmp);

        // LightingColorFilter multiplies each channel by mul/255 and adds 0, so a white pixel
        // (255,255,255) becomes 0x52,0xD0,0x52 here and 0xD1,0x17,0x17 on the red flag.
        flagGreen.setColorFilter(new LightingColorFilter(0x0052D052,0));
        flagRed.setColorFilter(new LightingColorFilter(0x00D11717,0));
        // Earlier picks are read from the shared singleton so they show again as descriptions when
        // this menu is rebuilt.
        final GEExhibitorBooth geExhibitorBoothStart = MapModuleProvider.getInstance().getExternalStart();
        final GEExhibitorBooth geExhibitorBoothDestination = MapModuleProvider.getInstance().getExternalDestination();

        final SlideElement menuStart = new SlideElement(mMenuSlide, mMenuHandler, flagGreen,
                getString(R.string.map_start) + " " + getString(R.string.map_choice_position), new SlideElement.SlideElementAction(){

            @Override
            public void onClickElement(View v) {
                selectStartEndAction(booths,true,mSlide);
            }
        }, false, SlideElement.TYPE.CUSTOM_FIELD);
        final SlideElement menuEnd = new SlideElement(mMenuSlide, mMenuHandler, flagRed,
            getString(R.string.map_end) + " " + getString(R.string.map_choice_position), new SlideElement.SlideElementAction(){
            @Override
            public void onClickElement(View v) {
                selectStartEndAction(booths, false , mSlide);
            }
        }, false, SlideElement.TYPE.CUSTOM_FIELD);

        // With the format "%1s (%2s)", exhibitor "Expo" and booth "B12" give "Expo (B12)"; with no
        // stored pick the element keeps its default text.
        if (geExhibitorBoothStart != null) {
            menuStart.setDescription(String.format("%1s (%2s)", geExhibitorBoothStart.getExhibName(), geExhibitorBoothStart.getBoothName()));
        }
        if (geExhibitorBoothDestination != null) {
            menuEnd.setDescription(String.format("%1s (%2s)", geExhibitorBoothDestination.getExhibName(), geExhibitorBoothDestination.getBoothName()));
        }

        final SlideElement showRoute = new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_directions,
                getString(R.string.map_show_route), new SlideElement.SlideElementAction() {
            @Override
            public void onClickElement(View v) {
                // Acts only when both ends are set, and it opens the start's map with draw_pf
                // true; otherwise the tap does nothing.
                if (MapModuleProvider.getInstance().getExternalStart() != null && MapModuleProvider.getInstance().getExternalDestination() != null) {
                    Intent i = new Intent(getActivity(), MapViewerActivity.class);
                    i.putExtra("map_key", MapModuleProvider.getInstance().getExternalStart().getMapId());
                    i.putExtra("draw_pf", true);
                    startActivity(i);
                }
            }
        });

        final SlideElement deleteRoute = new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_action_cancel_holo_dark,
                getString(R.string.map_reset_route), new SlideElement.SlideElementAction() {
            @Override
            public void onClickElement(View v) {
                // Clears both picks in the shared provider and both descriptions, then calls
                // notifyDataSetChanged so the menu redraws without them.
                MapModuleProvider.getInstance().setExternalDestination(null);
                MapModuleProvider.getInstance().setExternalStart(null);
                menuStart.setDescription(null);
                menuEnd.setDescription(null);
                mMenuSlide.notifyDataSetChanged();
            }
        }, false);

        mMenuSlide.addElement(menuStart);
        mMenuSlide.addElement(menuEnd);
        mMenuSlide.addElement(showRoute);
        mMenuSlide.addElement(deleteRoute);

    }

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsModuleProvider provider = StatsModuleProvider.getInstance();
        // After the base stats action, saves an "FEXHIB" entry keyed by the exhibitor id.
        provider.save("FEXHIB",String.valueOf(mExhibitorId));
    }

    private void selectStartEndAction(final List<Booth> booths, final boolean start, final SlideElement slideElement){
        // With several booths, a list dialog of booth names is shown; each Item carries its index
        // i, and the clicked position indexes back into booths. With one booth, that booth is used
        // directly and no dialog appears.
        if (booths.size() > 1) {
            ArrayList<Item> items = new ArrayList<Item>();
            for (int i = 0; i < booths.size(); i++) {
                items.add(new Item(booths.get(i).getName(), 0, null, i));
            }
            MenuItemAdapter adapter = new MenuItemAdapter(getActivity(),
                    android.R.layout.select_dialog_item, android.R.id.text1,
                    items);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // Builds the route end from the chosen booth; a null exhibitor name, a null
                    // booth name, or a missing plan or plan title becomes "", so no description
                    // ever reads "null".
                    Booth item = booths.get(position);
                    long exhID = mExhibitorId;
                    long boothID = item.getId();
                    long mapID = item.getMapId();
                    String exhName;
                    if (mExhibitor.getName() == null) {
                        exhName = "";
                    } else {
                        exhName = mExhibitor.getName();
                    }
                    String boothName;
                    if (item.getName() == null) {
                        boothName = "";
                    } else {
                        boothName = item.getName();
                    }
                    Plan map = MapModuleProvider.getInstance().getEntity(mapID);
                    String mapName;
                    if (map != null && map.getTitle() != null) {
                        mapName = map.getTitle();
                    } else {
                        mapName = "";
                    }

                    GEExhibitorBooth geExhibitorBooth = new GEExhibitorBooth(exhID,boothID,mapID,exhName,boothName,mapName,item.getPts());
                    // A true start flag writes the external start and a false one writes the
                    // destination; the other end is left as it was.
                    if (start) {
                        MapModuleProvider.getInstance().setExternalStart(geExhibitorBooth);

                    } else {
                        MapModuleProvider.getInstance().setExternalDestination(geExhibitorBooth);
                    }
                    slideElement.setDescription(String.format("%1s (%2s)", geExhibitorBooth.getExhibName(), geExhibitorBooth.getBoothName()));
                    mMenuSlide.notifyDataSetChanged();

                }
            };
            // Shown under the tag "choice" with the route title; the listener runs once per chosen
            // row.
            CustomDialog dialog = CustomDialog.newInstance(3, getString(R.string.global_route), -1, -1, null);
            dialog.setAdapterAndListener(adapter, listener);
            dialog.show(getFragmentManager(), "choice");
        } else {
            // The single-booth path repeats the dialog click handler step for step, so any change
            // to one must be copied to the other.
            Booth item = booths.get(0);
            long exhID = mExhibitorId;
            long boothID = item.getId();
            long mapID = item.getMapId();
            String exhName;
            if (mExhibitor.getName() == null) {
                exhName = "";
            } else {
                exhName = mExhibitor.getName();
            }
            String boothName;
            if (item.getName() == null) {
                boothName = "";
            } else {
                boothName = item.getName();
            }
            Plan map = MapModuleProvider.getInstance().getEntity(mapID);
            String mapName;
            if (map != null && map.getTitle() != null) {
                mapName = map.getTitle();
            } else {
                mapName = "";
            }

            GEExhibitorBooth geExhibitorBooth = new GEExhibitorBooth(exhID,boothID,mapID,exhName,boothName,mapName,item.getPts());
            if (start) {
                MapModuleProvider.getInstance().setExternalStart(geExhibitorBooth);
            } else {
                MapModuleProvider.getInstance().setExternalDestination(geExhibitorBooth);
            }
            slideElement.setDescription(String.format("%1s (%2s)", geExhibitorBooth.getExhibName(), geExhibitorBooth.getBoothName()));
            mMenuSlide.notifyDataSetChanged();
        }

    }

    @Override
    protected void performXitiContactPhoneAction() {
        // Each Xiti override sends a click at level "4" labelled with the exhibitor's name; lead
        // clicks such as phone, mail and documents are sent as exitPage.
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Contact", "Phone", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiContactMailAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Contact", "Mail", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiDocumentAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Document", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiFavoriteSaveAction() {
        // Bookmark clicks (save, unsave and the notes) are sent as action rather than exitPage.
        XitiManager.getInstance(getActivity()).sendClick("4", "Bookmark", "Save", mExhibitor.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteUnSaveAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Bookmark", "Unsave", mExhibitor.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNoteMAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Bookmark", "Note_ecrite", mExhibitor.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNoteAAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Bookmark", "Note_audio", mExhibitor.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiFavoriteNote5Action() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Bookmark", "Note_5", mExhibitor.getName(), ATParams.clicType.action);
    }

    @Override
    protected void performXitiUrlAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Url", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiPhoneAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Phone", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiMailAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Mail", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiFaxAction() {
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Fax", mExhibitor.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiLocationAction() {
        // Also fired by the map entries in initSlideElements, just before they open the map
        // viewer.
        XitiManager.getInstance(getActivity()).sendClick("4", "Lead", "Location", mExhibitor.getName(), ATParams.clicType.exitPage);
    }
}
