/*
 * Robolectric tests for BlankWebview, each building the screen through open. They check that the
 * URL extra is loaded and that the URL line follows showLink. They check that the WebViewClient
 * leaves links on the tutorials site to the WebView, loads other links itself while online, and
 * shows the try-again dialog offline. They also check that file URLs are never loaded, whether
 * passed as the extra or tapped.
 */
package com.pelsalia.perl.activity;

import static com.pelsalia.perl.activity.Links.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebViewClient;

import com.pelsalia.perl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlankWebviewTest {

    /**
     * showLink is static and read while the screen starts, so it has to be set before
     * buildActivity runs setup.
     */
    static BlankWebview open(boolean showLink, String url) {
        MainActivity.showLink = showLink;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankWebview.class).putExtra("URL", url);
        return Robolectric.buildActivity(BlankWebview.class, intent).setup().get();
    }

    @Test
    public void urlLineShowsOnlyWithShowLink() {
        BlankWebview page = open(true, "https://other.example/");
        assertEquals("https://other.example/", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.urlTextview.getVisibility());
        assertEquals(View.GONE, open(false, "https://other.example/").urlTextview.getVisibility());
    }

    @Test
    public void linksStayOnTheSiteLoadWhenOnlineAndAskWhenOffline() {
        BlankWebview page = open(true, "https://tutorials.example/");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // false means the client lets the WebView follow the link itself, which is how the site's
        // own pages are kept.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, tap("https://tutorials.example/perl")));

        // true, together with a new last-loaded URL, shows the client loaded the other site
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, tap("https://other.example/")));
        assertEquals("https://other.example/", shadowOf(page.webView).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen count as offline: the last URL stays unchanged
        // and the try-again dialog appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.shouldOverrideUrlLoading(page.webView, tap("https://third.example/"));
        assertEquals("https://other.example/", shadowOf(page.webView).getLastLoadedUrl());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void localFilesAreNotLoaded() {
        String file = "file:///data/data/com.pelsalia.perl/shared_prefs/Perl.xml";
        // With a file URL as the extra, nothing is ever loaded, so the last-loaded URL is null.
        assertNull(shadowOf(open(true, file).webView).getLastLoadedUrl());

        BlankWebview page = open(true, "https://other.example/");
        // A tapped file link leaves the other site as the last-loaded page.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, tap(file));
        assertEquals("https://other.example/", shadowOf(page.webView).getLastLoadedUrl());
    }
}
