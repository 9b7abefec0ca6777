/*
 * Robolectric tests for MediaterWebView covering nested in-app pages, outside links, load errors,
 * stored settings and bookmark toggling. reset clears the static MainActivity flags and
 * MediaterWebView.webCount before each test, since all three outlive an activity and steer how the
 * next page opens. pageOf builds a two-page topic the way MainActivity sends one. open starts any
 * intent on MediaterWebView, so nested intents taken from getNextStartedActivity can be opened the
 * same way.
 */
package com.pelsalia.perl.activity;

import static com.pelsalia.perl.activity.Links.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.BookmarkBean;
import com.pelsalia.perl.beans.CombineBean;
import com.pelsalia.perl.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaterWebViewTest {

    static final String SCALARS = "file:///android_asset/pages/scalars.html";
    static final String ARRAYS = "file:///android_asset/pages/arrays.html";

    @Before
    public void reset() {
        MainActivity.bookMark = false;
        MainActivity.isOverriding = false;
        MediaterWebView.webCount = 0;
    }

    // A page of a topic, as MainActivity opens it
    static Intent pageOf(int webviewCount, int position) {
        CombineBean topic = new CombineBean();
        topic.setSubTitle("Quick Reference");
        topic.setListTitles(new String[]{"Scalars", "Arrays"});
        topic.setListUrls(new String[]{SCALARS, ARRAYS});
        // webviewCount is the topic value the page compares with webCount when deciding whether an
        // in-app link starts a nested page or loads in place.
        topic.setWebviewCount(webviewCount);
        return new Intent().putExtra("DATA", topic).putExtra("POSITION", position);
    }

    static MediaterWebView open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MediaterWebView.class);
        return Robolectric.buildActivity(MediaterWebView.class, intent).setup().get();
    }

    static WebViewClient client(MediaterWebView page) {
        return shadowOf(page.webView).getWebViewClient();
    }

    static String loaded(MediaterWebView page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void inAppLinkOpensANestedPageWhileTheCountAllowsThenLoadsInPlace() {
        // POSITION 1 selects listUrls[1], so the first load is ARRAYS.
        MediaterWebView page = open(pageOf(2, 1));
        assertEquals(ARRAYS, loaded(page));

        // With a topic count of 2, the first in-app tap starts a nested MediaterWebView carrying
        // the URL extra instead of loading here, and raises webCount from 0 to 1.
        client(page).shouldOverrideUrlLoading(page.webView, tap(SCALARS));
        Intent nested = shadowOf(page).getNextStartedActivity();
        assertEquals(SCALARS, nested.getStringExtra("URL"));
        assertEquals(1, MediaterWebView.webCount);

        MediaterWebView child = open(nested);
        assertEquals(SCALARS, loaded(child));
        // In the nested page the same kind of tap starts nothing and loads ARRAYS in its own
        // WebView.
        client(child).shouldOverrideUrlLoading(child.webView, tap(ARRAYS));
        assertNull(shadowOf(child).getNextStartedActivity());
        assertEquals(ARRAYS, loaded(child));

        // After back, the page is finishing and webCount reads 2, a value the next page sees
        // because the counter is static.
        child.onBackPressed();
        assertTrue(child.isFinishing());
        assertEquals(2, MediaterWebView.webCount);
    }

    @Test
    public void outsideLinkAsksThenOpensBlankWebviewOnlineAndTheDialogOffline() {
        MediaterWebView page = open(pageOf(1, 0));
        // An outside link first asks in a dialog; confirming while online starts BlankWebview with
        // the URL and sets showLink.
        client(page).shouldOverrideUrlLoading(page.webView, tap("https://tutorials.example/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(BlankWebview.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://tutorials.example/", intent.getStringExtra("URL"));
        assertTrue(MainActivity.showLink);

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same confirmation starts nothing and shows the try-again
        // dialog instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        client(page).shouldOverrideUrlLoading(page.webView, tap("https://tutorials.example/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void loadErrorShowsTheSearchPage() {
        MediaterWebView page = open(pageOf(1, 0));
        // A received error replaces the failed page with the search URL.
        client(page).onReceivedError(page.webView, -2, "failed", SCALARS);
        assertEquals("https://tutorials.example/search", loaded(page));
    }

    @Test
    public void storedSettingsApply() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored before open because the page reads them while starting: TextSize 150 becomes the
        // text zoom, and Fullscreen 1 adds FLAG_FULLSCREEN.
        Util.storeIntoSharedPrefrence(context, "TextSize", 150);
        Util.storeIntoSharedPrefrence(context, "Fullscreen", 1);
        MediaterWebView page = open(pageOf(1, 0));
        assertEquals(150, page.webView.getSettings().getTextZoom());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void bookmarkIsAddedListedOpenedAndRemoved() {
        MediaterWebView page = open(pageOf(2, 0));
        // On a page not yet saved, the bookmark menu adds it and confirms in an info dialog.
        shadowOf(page).clickMenuItem(R.id.action_bookmarks);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Bookmark added successfully", message.getText().toString());

        // A fresh MainActivity loads the saved list, so the new bookmark is the single entry under
        // Bookmarks, group 3 child 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.drawer_list);
        drawer.expandGroup(3);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        android.support.v7.app.AlertDialog list = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getCount());
        list.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // DATA is now a BookmarkBean whose data is the page URL, and bookMark was set before the
        // start.
        assertEquals(SCALARS, ((BookmarkBean) intent.getSerializableExtra("DATA")).getParts_data());
        assertTrue(MainActivity.bookMark);

        // The list page above left webCount at 2, so an in-app link here opens a nested page.
        MediaterWebView bookmarked = open(intent);
        assertEquals(SCALARS, loaded(bookmarked));
        client(bookmarked).shouldOverrideUrlLoading(bookmarked.webView, tap(ARRAYS));
        // The nested page started by the tap loads the tapped URL.
        assertEquals(ARRAYS, loaded(open(shadowOf(bookmarked).getNextStartedActivity())));

        // On a page that is already saved, the menu asks before removing; confirming empties the
        // stored list, read here through the first page's Context.
        shadowOf(bookmarked).clickMenuItem(R.id.action_bookmarks);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Already added to bookmarks. Do you want to remove it?", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Util.loadBookmarks(page).isEmpty());
    }
}
