/*
 * Shows the module's configured link in an embedded WebView with JavaScript and zoom enabled.
 * postLoadData binds the progress bar, its container and the WebView from the layout, starts
 * loading the provider's link, and installs clients so that followed links stay in the view and
 * load progress drives the bar. A back press steps back through the WebView history before the
 * activity may close it. The slide menu can reload the link or open it in the browser.
 */
package com.alsadex.modules.weblink;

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
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

public class WebLinkModuleFragment extends ModuleFragment {

	private WebView mWebView;
	private ProgressBar loading;
	private LinearLayout progressLine;

	/**
	 * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
	 * returning true tells the WebView the host has handled it.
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
		return new WebLinkModuleModel();
	}

	@Override
	protected void postLoadData(Object result) {
		// getView() is dereferenced, so this must run after the layout is inflated; loading and
		// progressLine are also read later by HelloChromeViewClient.
		loading = (ProgressBar) getView().findViewById(R.id.loading);
		// A max of 100 matches the 0 to 100 progress values that WebChromeClient reports.
		loading.setMax(100);
		
		progressLine = (LinearLayout) getView().findViewById(R.id.progressLine);
		
		
		mWebView = (WebView) getView().findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(((WebLinkModuleProvider) mModel.getProvider())
				.getLink());
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); 
        mWebView.getSettings().setSupportZoom(true);
		
		mWebView.setWebChromeClient(new HelloChromeViewClient());
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, android.view.MotionEvent motionEvent) {

	            // Touch down or up gives the WebView focus if it lacks it; returning false still
	            // lets the WebView handle the event itself.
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
		// A true result from the parent ends handling. Otherwise one step back in the WebView
		// history is taken if any exists, and false is returned only when neither applies.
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
		
		mMenuSlide.addSeparator(getString(R.string.menu_section_menu));
		mMenuSlide.addElement(mMenuHandler,
				R.drawable.ic_action_refresh,
				getString(R.string.global_refresh), 
				new SlideElement.SlideElementAction() {
					
					@Override
					public void onClickElement(View v) {
						// Reloads the provider's link rather than the current page, so it returns
						// to the start after in-page navigation.
						mWebView.loadUrl(((WebLinkModuleProvider) mModel.getProvider()).getLink());
					}
				});
		// The browser action receives the link as read now, while the menu is built.
		mMenuSlide.addElement(mMenuHandler,
				R.drawable.ic_menu_web, 
				getString(R.string.menu_on_navigator), 
				new BrowserAction(((WebLinkModuleProvider) mModel.getProvider()).getLink(), getActivity()));
		
	}
	
	/**
	 * Shows the progress line while a page loads and hides it once progress reaches 100.
	 */
	private class HelloChromeViewClient extends WebChromeClient
	{
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
	    	
	    	progressLine.setVisibility(View.VISIBLE);

	    	loading.setProgress(progress);
	    	// On completion the bar is reset to 0 so the next load starts empty: reports of 40 and
	    	// then 100 show 40, then hide the line with the bar at 0.
	    	if(progress==100) {
	    		loading.setProgress(0);
	    		progressLine.setVisibility(View.GONE);
	    	}
	    }
	}

	@Override
	protected void statsAction() {
		super.statsAction();

		// Records a stats entry under this module's key and sends a fixed page view through
		// XitiManager.
		StatsModuleProvider.getInstance().save("MWLNK");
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
