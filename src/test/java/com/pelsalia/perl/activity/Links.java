/*
 * tap builds a WebResourceRequest for a main-frame GET with a user gesture, no redirect and no
 * headers, so shouldOverrideUrlLoading treats it as an ordinary tapped link. The URL is parsed
 * again on each getUrl call.
 */
package com.pelsalia.perl.activity;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/**
 * A tapped link, as the WebView hands it to a WebViewClient.
 */
class Links {

    static WebResourceRequest tap(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
