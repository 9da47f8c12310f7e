/*
 * Shows a server page for the Confi module inside a WebView. refresh posts the language, event id
 * and device details as form data to the current host. The page-load callbacks switch the screen
 * between the WebView and a loading panel. JavaScript alert, confirm and prompt calls are shown as
 * the app's own modal dialogs, and their buttons settle the page's pending result. initViews
 * configures the WebView and then starts the first load. onKeyDown, called by the host activity,
 * steps back through the WebView's history unless a load error was recorded.
 */
package com.alsadex.modules.confi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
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
import com.alsadex.libs.goomeo.widgets.GoomeoWebViewClient;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.PromptDialog;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.basic.TopLaunchableActivity;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class ConfiFragment extends ModuleFragment {
    /**
     * Set by onReceivedError and never cleared in this class. After any failed load, the back key
     * stops walking the page history and passes to the activity.
     */
    private boolean mHasError;
    private WebView mWebView;
    private LinearLayout mLoading;
    private Uri mUri;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.fragment_webview;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new ConfiModel();
    }

    @Override
    protected String getActionBarTitle() {
        // The host activity must be a TopLaunchableActivity. When it was opened from the top
        // button, the title comes from the Confi provider; otherwise it comes from the superclass.
        if (((TopLaunchableActivity) getActivity()).isActivityLaunchedWithTopButton()) {
            return ((ConfiModuleProvider) mModel.getProvider()).getTitle();
        }
        return super.getActionBarTitle();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        // initViews and refresh both use these two views, so this lookup must run before either of
        // them.
        mWebView = (WebView) v.findViewById(R.id.webview);
        mLoading = (LinearLayout) v.findViewById(R.id.webview_loading);
    }

    /**
     * Builds a form body from the language, event id and device details and posts it to the host's
     * confi page. With a French locale and event 12, the body starts
     * lang=fr&idEvent=12&appVersion=..., with each value percent-encoded as UTF-8. Each call
     * reloads the page through the page callbacks in initViews.
     */
    public void refresh() {
        // Build url
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("lang", Locale.getDefault()
                .getLanguage()));
        params.add(new BasicNameValuePair("idEvent", String.valueOf(Application
                .getEventId())));

        params.add(new BasicNameValuePair("appVersion", InformationsContent
                .getApplicationVersion()));
        params.add(new BasicNameValuePair("idPhone", InformationsContent
                .getPhoneId()));
        params.add(new BasicNameValuePair("OSVersion", InformationsContent
                .getAndroidVersion()));
        params.add(new BasicNameValuePair("marque", InformationsContent
                .getPhoneManufacturer()));
        params.add(new BasicNameValuePair("model", InformationsContent
                .getPhoneModel()));
        params.add(new BasicNameValuePair("screen", InformationsContent
                .getScreenSize()));

        String sectionUrl = Application.getCurrentHost()
                + "/webview/confi/index";
        mUri = Uri.parse(sectionUrl);

        byte[] postData = EncodingUtils.getBytes(
                URLEncodedUtils.format(params, "UTF-8"), "BASE64");
        System.out.println("postUrl " + mUri.toString());
        // postUrl makes this a POST request, so the parameters travel in the request body rather
        // than in the URL.
        mWebView.postUrl(mUri.toString(), postData);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        // Color 0x00000000 has alpha 0, so whatever is drawn behind the WebView shows through the
        // page.
        mWebView.setBackgroundColor(0x00000000);
        // setLayerType exists only from API 11, so the call is guarded by a version check. On
        // those versions, the WebView is drawn in software.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press and release, the WebView takes focus before it handles the touch.
                // Returning false leaves the event to the WebView's own handling, so scrolling and
                // clicks still work.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                default:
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
                // Each page start hides the WebView behind the loading panel, and onPageFinished
                // reverses this. A half-loaded page is therefore never shown.
                mWebView.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mHasError = true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                // Returning true tells the WebView that the app shows the dialog itself. The
                // page's script stays blocked until result is confirmed or cancelled, so each
                // dialog here is non-cancelable and each button settles the result.
                CustomDialog dialog = CustomDialog.newInstance(null, message,
                        false);
                dialog.setPositiveButton(getString(android.R.string.ok),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                result.confirm();
                                d.dismiss();
                            }

                        });
                dialog.setCancelable(false);
                // With no negative button, OK is the only way out, so an alert always ends with
                // confirm.
                dialog.setNegativeButton(null, null);
                dialog.show(getFragmentManager(), "webviewAlert");
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, final JsResult result) {
                CustomDialog dialog = CustomDialog.newInstance(null, message,
                        false);
                dialog.setPositiveButton(getString(android.R.string.ok),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                result.confirm();
                                d.dismiss();
                            }

                        });
                // Cancel calls result.cancel, which the page sees as confirm() returning false.
                dialog.setNegativeButton(getString(android.R.string.cancel),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                result.cancel();
                                d.dismiss();
                            }

                        });
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "webviewAlert");
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, final JsPromptResult result) {
                final PromptDialog dialog = PromptDialog.newInstance(message,
                        false);
                dialog.setPositiveButton(getString(android.R.string.ok),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                // OK hands the dialog's entered text back as the value returned by
                                // the page's prompt call. Cancel makes prompt return null.
                                result.confirm(dialog.getPasswordText());
                                d.dismiss();
                            }

                        });

                dialog.setNegativeButton(getString(android.R.string.cancel),
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                result.cancel();
                                d.dismiss();
                            }

                        });
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "webviewAlert");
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
        // History, form data and the cache (disk files included) are wiped before the first load.
        // With LOAD_CACHE_ELSE_NETWORK set below, the first page therefore comes from the network.
        // Later loads may reuse what it cached, even when stale.
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        // refresh runs last, so the first load already uses the clients and settings above.
        refresh();
    }

    /**
     * Only a back key press with ACTION_DOWN is consumed, and only when the WebView has earlier
     * pages and no load error was recorded. In every other case the back key falls through to
     * default, the method returns false and ConfiActivity passes the key to its superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack() && !mHasError) {
                    mWebView.goBack();
                    return true;
                }
            default:
                break;
            }
        }
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }
}
