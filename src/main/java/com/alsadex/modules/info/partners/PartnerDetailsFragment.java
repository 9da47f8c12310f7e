/*
 * Shows one Partner: a title block with its icon and name, then a card section for its description
 * and one for its mail, phone and web links. onAttach reads the Partner from the hosting
 * activity's intent, so mPartner is set before initViews and the loading steps use it.
 * doInBackgroundLoadData fills mDescription and mInfoAdapter, and postLoadData turns them into
 * views inside mLinearLayoutInfos.
 */
package com.alsadex.modules.info.partners;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.RobotoTextView;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Partner;
import com.alsadex.libs.goomeo.widgets.TitleBlock;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailsFragment extends ModuleFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * 4 dp converted to pixels once, when the class loads. It sets every section and text margin
	 * below.
	 */
	private static final int MARG = MeasuresUtils.DpToPx(4);

	private TitleBlock mTitleBlock;

	private LinearLayout mLinearLayoutInfos;

	private CardInfosAdapter mAdapter;

	private Partner mPartner;

	private CardInfosAdapter mInfoAdapter;

	private String mDescription;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the intent carries no extras, getExtras returns null and this line throws.
		mPartner = (Partner) activity.getIntent().getExtras()
				.getParcelable(PartnerDetailsActivity.KEY_PARTNER);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTitleBlock();
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		initDescription();
		initInformationAdapter();
		return null;
	}

	@Override
	protected void postLoadData(Object result) {
		// Adds the description section first, then the links section. Each is skipped when its
		// data is empty, and mLinearLayoutInfos stays untouched if both are skipped.
		super.postLoadData(result);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		initSection(inflater, getResources().getString(R.string.global_description),
				mDescription);
		initSection(inflater, getResources().getString(R.string.global_infos),
				mInfoAdapter);
	}

	private void initDescription() {
		mDescription = mPartner.getDesc();
	}

	private void initInformationAdapter() {
		String mail = mPartner.getMail();
		String tel = mPartner.getTel();
		String url = mPartner.getWeb();

		// When this check fails, mInfoAdapter stays null, and the adapter overload of initSection
		// treats that as no section. Otherwise each non-empty field adds one row, in the order
		// mail, phone, web. For example, a partner with only a phone number gives a one-row list.
		if (!StringUtils.isNullOrEmpty(mail, tel, url)) {
			List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

			if (!StringUtils.isNullOrEmpty(mail)) {
				list.add(new CardInfosAdapter.MailInformation(getActivity(), mail));
			}

			if (!StringUtils.isNullOrEmpty(tel)) {
				list.add(new CardInfosAdapter.PhoneInformation(getActivity(), tel));
			}

			if (!StringUtils.isNullOrEmpty(url)) {
				list.add(new CardInfosAdapter.WebInformation(getActivity(), url));
			}

			mInfoAdapter = new CardInfosAdapter(getActivity(), list,
					((PartnerDetailsModel) mModel).getDesignProvider(), true);
		}
	}

	private void initTitleBlock() {
		InfoModuleDesignProvider dp = InfoModuleDesignProvider.getInstance();
		mTitleBlock.setDesign(dp);
		mTitleBlock.setDrawable(dp, mPartner.getIcon());
		mTitleBlock.setTextView1(mPartner.getName());
	}

	/**
	 * Builds a separator card titled with title and adds one row view per adapter item. Each row
	 * is created with no recycled view and no parent. A null or empty adapter adds nothing.
	 */
	private void initSection(LayoutInflater inflater, String title, final CardInfosAdapter adapter) {
		if (adapter != null && adapter.getCount() > 0) {
			LinearLayout sep = initSeparator(inflater);
			((TextView) sep.findViewById(R.id.textView_card_separator))
					.setText(title);
			
			for (int i = 0; i < adapter.getCount(); i++) {
				// The anonymous listener can capture only a final local, so the loop index is
				// copied. Each row's click then runs the action of the item at its own position.
				final int j = i;
				View v = adapter.getView(i, null, null);
				sep.addView(v);
				// Clicks are taken on the inner item layout of the row, not on the row view
				// itself.
				View click = v.findViewById(R.id.linearLayout_card_info_item);
				click.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CardInfosAdapter.Information inf = adapter.getItem(j);
						inf.performAction();
					}
				});
			}

			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep);
		}
	}

	/**
	 * Same card as the adapter version, but it holds a single text view with the description. Null
	 * or empty text adds nothing.
	 */
	private void initSection(LayoutInflater inflater, String title,
			String description) {
		if (description != null && description.length() > 0) {
			LinearLayout sep = initSeparator(inflater);
			((TextView) sep.findViewById(R.id.textView_card_separator))
					.setText(title);

			TextView tvDesc = initSimpleTextView(inflater);
			tvDesc.setText(description);

			sep.addView(tvDesc);

			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep);
		}
	}

	private TextView initSimpleTextView(LayoutInflater inflater) {
		TextView tvDesc = new RobotoTextView(getActivity());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The left margin is twice the others, e.g. 8 dp on the left and 4 dp on the other sides,
		// which indents the text under the separator title.
		params.setMargins(2 * MARG, MARG, MARG, MARG);

		tvDesc.setLayoutParams(params);
		tvDesc.setTextColor(getResources().getColor(
				R.color.semitransparent_dark));

		return tvDesc;
	}

	private LinearLayout initSeparator(LayoutInflater inflater) {
		// Inflated with no parent, so the layout params of the XML root are not applied. They are
		// set below instead: full width, with MARG above and below.
		LinearLayout sep = ((LinearLayout) inflater.inflate(
				R.layout.card_separator, null));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, MARG, 0, MARG);

		sep.setLayoutParams(lp);

		return sep;
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);

		mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
		mLinearLayoutInfos = (LinearLayout) v.findViewById(R.id.linearLayout_partner_details);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_info_partner_details_fragment;
	}

	@Override
	public PartnerDetailsModel initModel() {
		return new PartnerDetailsModel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CardInfosAdapter.Information i = mAdapter.getItem(position);
		i.performAction();
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected void statsAction() {
		// Reports the page under a fixed section label plus the partner's name.
		XitiManager.getInstance(getActivity()).sendPage("7", "Partenaire", mPartner.getName());
	}
}
