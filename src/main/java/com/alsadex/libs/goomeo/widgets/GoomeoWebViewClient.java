package com.alsadex.libs.goomeo.widgets;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsadex.ecommercema.R;

/**
 * WebViewClient of the app's web screens. A page that fails to load is replaced by a short
 * error page instead of the browser's own.
 */
public class GoomeoWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		String message = view.getContext().getString(R.string.widget_webview_error);
		String html = "<html><body><p>" + TextUtils.htmlEncode(message) + "</p><p><small>"
				+ TextUtils.htmlEncode(description == null ? "" : description) + "</small></p></body></html>";
		view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
