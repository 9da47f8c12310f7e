package com.alsadex.host;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's web view with the POSTs it was asked to load kept, as "url?body", oldest first:
 * {@code @Config(shadows = PostingWebView.class)}.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    public static final List<String> POSTED = new ArrayList<>();

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        POSTED.add(url + "?" + new String(postData, StandardCharsets.UTF_8));
    }
}
