/*
 * Displays a networking web page for the current social profile, loaded by POST from the URL
 * passed in the activity's intent. On each resume it asks the provider for a SocialPerson and
 * closes the activity when there is none. Otherwise it runs launchUrl on a new thread, which first
 * sends the user's card if the provider says it has not been sent, then posts device and session
 * parameters to the URL on the WebView's thread. The WebView's clients show a loading view around
 * each page and display JavaScript alert, confirm and prompt calls in the app's own dialogs.
 */
package com.alsadex.modules.networking.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.socialnetworks.SocialPerson;
import com.alsadex.libs.goomeo.widgets.GoomeoWebViewClient;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.PromptDialog;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.networking.NetworkingModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public class NetworkingWebFragment extends ModuleFragment {
	
	private String mUrl;
	private String mType;
	private WebView mWebView;
	private LinearLayout mLoading;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mUrl and mType come from the extras set under NetworkingWebActivity's keys; either is
		// null if the intent lacks it.
		mUrl = activity.getIntent().getStringExtra(NetworkingWebActivity.KEY_URL);
		mType = activity.getIntent().getStringExtra(NetworkingWebActivity.TYPE);
	}
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.fragment_webview;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new NetworkingModel();
	}

	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);
		mWebView = (WebView) rootView.findViewById(R.id.webview);
		mLoading = (LinearLayout) rootView.findViewById(R.id.webview_loading);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initViews();
		mWebView.setBackgroundColor(0x00000000);
		if (Build.VERSION.SDK_INT >= 11) {
			// Software rendering is requested only from API 11, the level where setLayerType
			// exists.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				// The view takes focus on a press or release if it lacks it; returning false still
				// passes every event on to the WebView's own handling.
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
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The page stays hidden behind the loading view from the start to the finish of
				// each load, including link taps.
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
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Each JavaScript dialog handler returns true and shows a non-cancelable dialog,
				// so the page's result is settled only by a button press.
				CustomDialog alertDialog = CustomDialog.newInstance(null, message, false);
				alertDialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.confirm();
						dialog.dismiss();
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.setNegativeButton(null, null);
				alertDialog.show(getFragmentManager(), "webviewAlert");
				return true;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				CustomDialog alertDialog = CustomDialog.newInstance(null, message, false);
				alertDialog.setPositiveButton(getString(android.R.string.ok),  new CustomDialog.OnClickListener() {
				    public void onClick(Dialog dialog) {
				    	result.confirm();
				    	dialog.dismiss();
				    }
				});
				alertDialog.setNegativeButton(getString(android.R.string.cancel),  new CustomDialog.OnClickListener() {
				    public void onClick(Dialog dialog) {
				    	result.cancel();
				    	dialog.dismiss();
				    }
				});
				alertDialog.setCancelable(false);
				alertDialog.show(getFragmentManager(), "webviewAlert");
				return true;
			}
			
			@Override
			public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
				final PromptDialog alertDialog = PromptDialog.newInstance(message, false);
				alertDialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						// The prompt's answer is the text read through getPasswordText when OK is
						// pressed; the cancel button returns no value.
						result.confirm(alertDialog.getPasswordText());
						dialog.dismiss();
					}
				});
				alertDialog.setNegativeButton(getString(android.R.string.cancel), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.cancel();
				    	dialog.dismiss();
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.show(getFragmentManager(), "webviewAlert");
				return true;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
		// JavaScript and DOM storage are enabled for the page scripts. The cache is bypassed, so
		// each load fetches from the network, and pages cannot open extra windows.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final SocialPerson sp = NetworkingModuleProvider.getInstance().getSocialPerson();
		// Without a SocialPerson the page cannot be built, so the activity is closed; any
		// exception thrown while finishing is swallowed.
		if (sp == null) {
			try {
				getActivity().finish();
			} catch(Exception e) {}
		} else {
			// A new thread starts on every resume, so returning to this screen posts the URL
			// again.
			new Thread(
				new Runnable() {
					@Override
					public void run() {
						launchUrl(sp);
					}
				}).start();
		}
	}
	
	@Override
	public boolean onBackPressed() {
	    // The base class gets the first claim on the back key, and then the WebView steps back in
	    // its history. False is returned only when neither can act, which lets the activity close.
	    if (!super.onBackPressed()) {
	    	if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
	    	} else {
	    		return false;
	    	}
	    }

	    return true;
	}
	
	public void removeLoading() {
		mWebView.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.GONE);
		// Replaces whatever page is shown with an empty HTML document after making the WebView
		// visible again.
		mWebView.loadData("", "text/html", HTTP.UTF_8);
	}
	
	public void launchUrl(SocialPerson dummyPerson) {
		boolean error = false;
		// sendCard is skipped when the provider reports the card as already sent. Either failure
		// shows a message, closes the activity and sets error, so the page is not loaded.
		if (!NetworkingModuleProvider.getInstance().isCardSent()) {
			try {
				NetworkingModuleProvider.getInstance().sendCard(dummyPerson);
			} catch (RequesterException e) {
				showInfoMessage(getString(R.string.err_occured));
				error = true;
				getActivity().finish();
			} catch (NetworkException e) {
				showInfoMessage(getString(R.string.err_no_connection));
				error = true;
				getActivity().finish();
			}
		}
		
		if (!error) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
			params.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getEventId())));
			params.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
			params.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
			params.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
			params.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
			params.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
			params.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
			params.add(new BasicNameValuePair("connection", dummyPerson.getConnectionType()));
			// The pairs are form-encoded in UTF-8, e.g. lang=fr&idEvent=12&…, and the resulting
			// string becomes the POST body bytes.
			String query = URLEncodedUtils.format(params, "UTF-8");
			byte[] postData = EncodingUtils.getBytes(query, "BASE64");

			Uri uri = null;
			try {
				// If parsing throws, a warning is logged and uri stays null, so nothing is posted.
				uri = Uri.parse(mUrl);
			} catch (Exception e) { 
				LogManager.log(Log.WARN, getClass().getName(), "Error while parsing networking url: "+mUrl, e);
			}
			// launchUrl runs on a worker thread: the WebView is only used on the main thread
			if (uri != null) {
				final String url = uri.toString();
				final byte[] data = postData;
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.postUrl(url, data);
					}
				});
			}
		}
	}
	
	@Override
	protected void statsAction() {
		// Only the three known types send a page to XitiManager; a null or any other type sends
		// nothing.
		if(mType != null) {
			if (mType.equals("msge")) {
				XitiManager.getInstance(getActivity()).sendPage("3", "Mes_messages");
			} else if (mType.equals("whothere")) {
				XitiManager.getInstance(getActivity()).sendPage("3", "Qui_est_la");
			} else if (mType.equals("whogo")) {
				XitiManager.getInstance(getActivity()).sendPage("3", "Qui_y_va");
			}
		}
	};
}
