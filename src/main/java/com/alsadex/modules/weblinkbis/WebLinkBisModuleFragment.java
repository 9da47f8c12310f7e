/*
 * Shows the second web link module's configured link in an embedded WebView with JavaScript and
 * zoom enabled. postLoadData binds the progress bar, its container and the WebView, starts loading
 * the provider's link, and installs clients that keep navigation in the view and drive the bar
 * from load progress. A back press steps back through the WebView history first. The slide menu
 * gets reload and browser entries only when a link is configured.
 */
package com.alsadex.modules.weblinkbis;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.slidemenu.events.BrowserAction;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;

public class WebLinkBisModuleFragment extends ModuleFragment {

	private WebView mWebView;
	private ProgressBar loading;
	private LinearLayout progressLine;

	/**
	 * Loads every requested URL into the same WebView; returning true marks the request as
	 * handled, so links do not leave the view.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_weblink;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new WebLinkBisModuleModel();
	}

	@Override
	protected void postLoadData(Object result) {
		// getView() is dereferenced, so this needs the inflated layout; the progress fields bound
		// here are read later by HelloChromeViewClient.
		loading = (ProgressBar) getView().findViewById(R.id.loading);
		// A max of 100 matches the 0 to 100 progress range that WebChromeClient reports.
		loading.setMax(100);
		
		progressLine = (LinearLayout) getView().findViewById(R.id.progressLine);
		
		
		mWebView = (WebView) getView().findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(((WebLinkBisModuleProvider) mModel.getProvider())
				.getLink());
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); 
        mWebView.getSettings().setSupportZoom(true);
        
		
		mWebView.setWebChromeClient(new HelloChromeViewClient());
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, android.view.MotionEvent motionEvent) {

	            // Touch down or up gives the WebView focus if it lacks it; returning false lets
	            // the WebView still process the touch.
	            switch (motionEvent.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_UP:
	                if (!v.hasFocus()) {                    
	                    v.requestFocus();
	                }
	                break;
	            default: break;
	            }
	            return false;
	        };
	    });
		
	}

	@Override
	public boolean onBackPressed() {
		// The parent's true result wins. Otherwise one step back in WebView history is taken when
		// available, and false, which lets the activity run its default back handling, is returned
		// only when there is no history.
		if (!super.onBackPressed()) {
			if (this.mWebView != null && this.mWebView.canGoBack()) {
				this.mWebView.goBack();
				return true;
			} else {
				return false;
			}
		} else  {
			return true;
		}
	}

	@Override
	protected void initSlideElements() {	
		super.initSlideElements();
		// The link is read once into a final local, so the refresh action and the browser action
		// use this value even if the provider's link changes later.
		final String url = WebLinkBisModuleProvider.getInstance().getLink();
		// With a null or empty link, neither the separator nor either menu entry is added.
		if (!TextUtils.isEmpty(url)) {
			mMenuSlide.addSeparator(getString(R.string.menu_section_menu));
			mMenuSlide.addElement(mMenuHandler,
					R.drawable.ic_action_refresh,
					getString(R.string.global_refresh),
					new SlideElement.SlideElementAction() {
						
						@Override
						public void onClickElement(View v) {
							mWebView.loadUrl(url);
						}
					});
			mMenuSlide.addElement(mMenuHandler,
					R.drawable.ic_menu_web,
					getString(R.string.menu_on_navigator),
					new BrowserAction(url, getActivity()));
		}
	}
	
	/**
	 * Makes the progress line visible during loading and hides it when progress reaches 100.
	 */
	private class HelloChromeViewClient extends WebChromeClient
	{
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
	    	
	    	progressLine.setVisibility(View.VISIBLE);

	    	loading.setProgress(progress);
	    	// At 100 the bar goes back to 0 and the line is hidden: progress 70 then 100 shows 70,
	    	// then hides the line with the bar empty.
	    	if(progress==100) {
	    		loading.setProgress(0);
	    		progressLine.setVisibility(View.GONE);
	    	}
	    }
	}

	@Override
	protected void statsAction() {
		super.statsAction();

		// Saves a stats entry under this module's own key and sends a fixed page view through
		// XitiManager.
		StatsModuleProvider.getInstance().save("WWWLNK");
        XitiManager.getInstance(getActivity()).sendPage("9", "Accueil_Ticket");
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }
}
