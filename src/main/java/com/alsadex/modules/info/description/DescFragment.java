/*
 * Shows the info module's title block and its description as HTML in a WebView. bindViews finds
 * both views, so it must run before initViews, which takes data from the InfoModuleProvider
 * singleton and styling from InfoModuleDesignProvider. statsAction records the page view in
 * StatsModuleProvider and through XitiManager.
 */
package com.alsadex.modules.info.description;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.TitleBlock;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class DescFragment extends AbstractBasicFragment {

	/**
	 * Prefix wrapped around the description. The viewport meta fixes the page to device width with
	 * minimum and maximum scale 1, so the text is neither zoomed out nor pinch-zoomable.
	 */
	private static final String htmlHeader = "<html>"
			+ "<meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header>"
			+ "<body>";

	private static final String htmlBody = "</body></html>";

	private TitleBlock mTitleBlock;

	private WebView mTextViewDesc;

	@Override
	protected void initViews() {
		InfoModuleDesignProvider dp = InfoModuleDesignProvider.getInstance();
		InfoModuleProvider p = InfoModuleProvider.getInstance();

		mTitleBlock.setDesign(dp);
		mTitleBlock.setData(p);

		mTextViewDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// A null base URL loads the markup directly. The description is placed unescaped between
		// the fixed prefix and suffix, so any markup it holds is rendered.
		mTextViewDesc.loadDataWithBaseURL(null,
				htmlHeader + p.getDescText() + htmlBody, "text/html", "utf-8",
				null);

		// Give the web view focus on touch so it can handle input
		mTextViewDesc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// handles the touch after focus is requested.
				return false;
			}
		});

	}

	@Override
	protected void bindViews(View v) {
		mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
		mTextViewDesc = (WebView) v.findViewById(R.id.textView_module_info_desc);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_info_desc_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new DescModel();
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		StatsModuleProvider.getInstance().save("TINFOD");
		XitiManager.getInstance(getActivity()).sendPage("7", "Description");
	}
}
