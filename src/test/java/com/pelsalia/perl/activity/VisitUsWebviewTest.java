/*
 * Tests how the visit page routes links. On start it loads the site's home page, and a mailto link
 * leaves the app through an ACTION_VIEW intent. An ordinary site link stays inside the webview,
 * while a store link with no active network opens the retry dialog instead of starting anything.
 * The second test makes intent resolution strict, so that an unhandled mail link must produce a
 * toast rather than a crash.
 */
package com.pelsalia.perl.activity;

import static com.pelsalia.perl.activity.Links.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;

import com.pelsalia.perl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitUsWebviewTest {

    @Test
    public void loadsTheSiteAndHandsStoreAndMailLinksToOtherApps() {
        VisitUsWebview visit = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        assertEquals("https://tutorials.example/", shadowOf(visit.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(visit.webView).getWebViewClient();

        // A mailto link is passed out as an ACTION_VIEW intent whose data is the full link.
        client.shouldOverrideUrlLoading(visit.webView, tap("mailto:contact@tutorials.example"));
        Intent intent = shadowOf(visit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:contact@tutorials.example", intent.getDataString());

        client.shouldOverrideUrlLoading(visit.webView, tap("https://tutorials.example/about"));
        // Site links start no activity; the webview loads them itself, as the last loaded URL
        // shows.
        assertNull(shadowOf(visit).getNextStartedActivity());
        assertEquals("https://tutorials.example/about", shadowOf(visit.webView).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) visit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.shouldOverrideUrlLoading(visit.webView, tap("http://play.google.com/store/apps"));
        assertNull(shadowOf(visit).getNextStartedActivity());
        // While offline, the store link starts nothing; instead a dialog appears whose layout
        // contains the tryagain view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void aMailLinkWithNoMailAppIsRefusedWithoutACrash() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, and here nothing handles mailto.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VisitUsWebview visit = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        WebViewClient client = shadowOf(visit.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(visit.webView, tap("mailto:contact@tutorials.example"));
        // The test passes only if the activity catches that failure and shows this toast.
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
