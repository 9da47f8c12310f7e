/*
 * Shows the list of encounters. On each resume it loads them from NetworkingModuleProvider on a
 * background thread and hands them to EncountersListAdapter, which applies them on the main
 * thread. An empty view with encounter-specific texts stands in whenever the list has no rows.
 * Tapping a row opens EncounterDetailsActivity for that encounter's id. The slide menu gets a QR
 * code entry only when the home configuration has a "qrcode" top button.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.QrCodeModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class NetworkingEncountersFragment extends ModuleFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Created in initViews. The refresh thread dereferences it, so a refresh started before
     * initViews would fail.
     */
    private EncountersListAdapter mAdapter;

    private LinearLayout mEmptyView;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
    }

    @Override
    protected void initViews() {

        // The empty view replaces the list whenever the adapter reports zero rows, including
        // before the first refresh arrives.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);

        // Starts with an empty list, so the empty view shows until the background load posts real
        // data.
        mAdapter = new EncountersListAdapter(NetworkingEncountersFragment.this, new ArrayList<Encounter>(), NetworkingModuleDesignProvider.getInstance());
        mListView.setAdapter(mAdapter);

        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_enc_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_enc_summary));

        super.initViews();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from another screen shows the provider's current
        // encounters.
        refreshList();
        super.onResume();
    }

    public void refreshList() {
        // Each call starts a new thread. Overlapping refreshes each post their own list, and the
        // last one posted wins.
        new RefreshListThread().start();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout_help;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new NetworkingEncountersModel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter's current list, which is what the ListView position refers to.
        Encounter item = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), EncounterDetailsActivity.class);
        intent.putExtra(EncounterDetailsActivity.KEY_ENCOUNTER_ID, item.getId());
        // Started through the activity, so the activity's onActivityResult, not this fragment's,
        // receives request code 0.
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Keeps the provider query off the main thread; setNewList then hands the result back to the
     * UI thread.
     */
    class RefreshListThread extends Thread {
        public RefreshListThread() {
            super(new Runnable() {
                @Override
                public void run() {
                    List<Encounter> list = NetworkingModuleProvider.getInstance().getEncounters();
                    mAdapter.setNewList(list);
                }
            });
        }
    }

    @Override
    protected void statsAction() {
        // Records the visit twice: once in StatsModuleProvider and once as a XitiManager page.
        super.statsAction();
        StatsModuleProvider.getInstance().save("MENVST");
        XitiManager.getInstance(getActivity()).sendPage("3", "Rencontres");
    }

    @Override
    protected void initSlideElements() {
        super.initSlideElements();

        HomeTopButton qrcode = HomeProvider.getInstance().getHomeTopButtonModule("qrcode");
        // Without a qrcode home button, neither the separator nor the menu entry is added.
        if (qrcode != null) {
            mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_section_menu));
            Object iconmenu;
            String icon = qrcode.getIcon();
            iconmenu = icon;
            // A missing or empty icon name falls back to the QR code module's default drawable, so
            // iconmenu holds either a String or that drawable.
            if (icon == null || icon.length() == 0)
                iconmenu = QrCodeModuleDesignProvider.getInstance().getDefaultDrawable();
            mMenuSlide.addElement(mMenuHandler, iconmenu, qrcode.getTitle(), new SlideElement.SlideElementAction() {
                @Override
                public void onClickElement(View v) {
                    Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }
}
