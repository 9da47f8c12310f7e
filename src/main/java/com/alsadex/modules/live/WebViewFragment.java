/*
 * Shows one live web page, news or twitter, in a WebView, chosen by the type key passed in the
 * newInstance arguments. initViews configures the WebView, keeps followed links inside it, swaps
 * it with a loading layout while pages load, and loads the type's address on the current host.
 * Each onResume then posts to that same address a form-encoded body with the language, event id,
 * app version and device details.
 */
package com.alsadex.modules.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.GoomeoWebViewClient;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends AbstractBasicFragment {

	public static final String KEY_TYPE = "key_type";
	
	private WebView mWebView;
	private LinearLayout mLoading;
	/**
	 * Read from the arguments in onCreateView; it picks both the layout and the address.
	 */
	private String type;
	/**
	 * Last address loaded, either a followed link or the refresh address.
	 */
	private Uri mUrl;

	public static WebViewFragment newInstance(String type) {
		Bundle args = new Bundle();
		WebViewFragment fragment = new WebViewFragment();
		args.putString(KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before the base call so it is already set when getFragmentLayoutResource or
		// initViews use it.
		this.type = getArguments().getString(KEY_TYPE);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// Colour 0 is fully transparent, so whatever lies behind the WebView shows through.
		mWebView.setBackgroundColor(0);
		
		// setLayerType exists only from API 11, hence the version check before forcing software
		// rendering.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} 
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The WebView takes focus on touch down or up unless it already has it; returning
				// false still lets it handle the touch.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		
		mWebView.setWebViewClient(new GoomeoWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this same WebView; returning true marks the navigation as handled
				// here.
				mUrl =  Uri.parse(url);
				view.loadUrl(mUrl.toString());
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// While a page loads the WebView is hidden and the loading layout shown, and
				// onPageFinished swaps them back.
				mWebView.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
			}
		});
		
		mWebView.clearHistory();
		mWebView.clearFormData();
		mWebView.clearCache(true);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// This replaces the LOAD_NO_CACHE mode set above, so cached content is used when present.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(false);

		// A type other than news or twitter loads nothing.
		if(type.equals(LiveFragment.TYPE_NEWS)) {
			mWebView.loadUrl(Application.getCurrentHost() + "/webview/live/news");
		} else if(type.equals(LiveFragment.TYPE_TWITTER)) {
			mWebView.loadUrl(Application.getCurrentHost() + "/webview/live/twitter");
		}
		
	}
	
	@Override
	protected void bindViews(View v) {
		mWebView = (WebView) v.findViewById(R.id.webview);
		mLoading = (LinearLayout) v.findViewById(R.id.webview_loading);
	}

	@Override
	public int getFragmentLayoutResource() {
		// Only news and twitter have a layout; any other type gets 0.
		return (type.equals(LiveFragment.TYPE_NEWS) || type.equals(LiveFragment.TYPE_TWITTER)) ? R.layout.fragment_webview : 0;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new LiveModel();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the page with a POST, on top of the load started in initViews.
		refresh();
	}
	
	public void refresh() {
		String url = null;
		List<NameValuePair> aParams = new ArrayList<NameValuePair>();

		// Body parameters: the device language code, such as "en", the event id, then app and
		// device details.
		aParams.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		aParams.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getEventId())));
		
		aParams.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
		aParams.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		aParams.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
		aParams.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
		aParams.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
		aParams.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
		
		if(type.equals(LiveFragment.TYPE_NEWS)) {
			url = Application.getCurrentHost() + "/webview/live/news";
		} else if(type.equals(LiveFragment.TYPE_TWITTER)) {
			url = Application.getCurrentHost() + "/webview/live/twitter";
		}
		
		mUrl =  Uri.parse(url);
		// The parameters are joined into a UTF-8 URL-encoded form string, e.g. lang=en&idEvent=5,
		// and turned into bytes for postUrl.
		byte[] postData = EncodingUtils.getBytes( URLEncodedUtils.format(aParams, "UTF-8"), "BASE64");
		mWebView.postUrl(mUrl.toString(), postData);
	}
	
}
