/*
 * Lists all partners from InfoModuleProvider and opens PartnerDetailsActivity for the tapped one.
 * bindViews must run before initViews, which builds the PartnersListAdapter, tints the list and
 * hooks up the item listener and the empty view. statsAction records the screen view in
 * StatsModuleProvider and through XitiManager.
 */
package com.alsadex.modules.info.partners;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Partner;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class PartnersListFragment extends AbstractBasicFragment implements
		AdapterView.OnItemClickListener {

	private ListView mListViewPartners;

	private LinearLayout mEmptyView;

	private PartnersListAdapter mAdapter;

	@Override
	protected void initViews() {
		// The empty-state text and the list divider both take the design provider's text color.
		// The divider is tinted with MULTIPLY, so its own color is multiplied by that color.
		InfoModuleProvider p = InfoModuleProvider.getInstance();
		InfoModuleDesignProvider d = InfoModuleDesignProvider.getInstance();

		((TextView) mEmptyView.findViewById(R.id.list_empty_text))
				.setTextColor(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor());
		
		mAdapter = new PartnersListAdapter(getActivity(), p.getPartners(), d);
		mListViewPartners.setAdapter(mAdapter);
		mListViewPartners.getDivider().setColorFilter(
				((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(),
				PorterDuff.Mode.MULTIPLY);
		mListViewPartners.setOnItemClickListener(this);
		// Once the empty view is registered, ListView shows mEmptyView instead of the list
		// whenever the adapter reports zero partners.
		mListViewPartners.setEmptyView(mEmptyView);
	}

	@Override
	protected void bindViews(View v) {
		mListViewPartners = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new PartnersListModel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the LazyList directly, so this is the Partner shown in the tapped
		// row.
		Partner p = (Partner) mAdapter.getItem(position);

		Intent i = new Intent(getActivity(), PartnerDetailsActivity.class);
		// The Partner goes into the intent under KEY_PARTNER. PartnerDetailsFragment reads it back
		// with getParcelable when it attaches.
		i.putExtra(PartnerDetailsActivity.KEY_PARTNER, p);
		startActivity(i);
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		StatsModuleProvider.getInstance().save("TINFOP");
		XitiManager.getInstance(getActivity()).sendPage("7", "Partenaires");
	}
}
