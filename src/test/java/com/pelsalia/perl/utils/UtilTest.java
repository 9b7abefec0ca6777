/*
 * Exercises Util's static helpers against the Robolectric application context. It covers JSON
 * parsing into CombineBean lists, bookmark storage in shared preferences, the default returned for
 * a missing integer setting, and the no-connection dialog with its open-settings and try-again
 * buttons.
 */
package com.pelsalia.perl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.BookmarkBean;
import com.pelsalia.perl.beans.CombineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Robolectric resets the application between tests, so each test starts with empty shared
     * preferences.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseCombineBeanReadsTopicsAndStopsAtMalformedJson() {
        // A single topic object carrying every field the parser reads; its "index" field comes
        // back through getSubTitleIndex.
        String topic = "{\"mainTitle\":\"Basics\",\"subTitle\":\"Scalars\",\"index\":4,\"webviewCount\":2,"
                + "\"listTitles\":[\"One\"],\"listUrls\":[\"file:///one.html\"]}";
        ArrayList<CombineBean> beans = Util.parseCombineBean("[" + topic + "]");
        assertEquals(1, beans.size());
        assertEquals("Basics", beans.get(0).getMainTitle());
        assertEquals(4, beans.get(0).getSubTitleIndex());
        assertEquals(2, beans.get(0).getWebviewCount());
        assertEquals("file:///one.html", beans.get(0).getListUrls()[0]);

        // Input that is not JSON yields an empty list rather than an exception.
        assertTrue(Util.parseCombineBean("not json").isEmpty());
        // The non-object element 7 stops parsing, but the topic parsed before it is kept, so the
        // size is still 1.
        assertEquals(1, Util.parseCombineBean("[" + topic + ", 7]").size());
    }

    @Test
    public void bookmarksAreTheHashKeysAndDuplicatesMatchExactly() {
        BookmarkBean bookmark = new BookmarkBean();
        bookmark.setParts_data("file:///one.html");
        // Only keys starting with "###" count as bookmarks, so the TextSize entry stored beside it
        // is skipped and the count stays 1.
        Util.storeIntoSharedPrefrence(context, "###file:///one.html", bookmark);
        Util.storeIntoSharedPrefrence(context, "TextSize", 125);

        ArrayList<BookmarkBean> bookmarks = Util.loadBookmarks(context);
        assertEquals(1, bookmarks.size());
        assertEquals("file:///one.html", bookmarks.get(0).getParts_data());
        assertTrue(Util.isDuplicateKey(context, "###file:///one.html"));
        // Matching is exact and case-sensitive, so a key that differs only in case is not a
        // duplicate.
        assertFalse(Util.isDuplicateKey(context, "###file:///ONE.html"));

        Util.removeSharedPreference(context, "###file:///one.html");
        assertTrue(Util.loadBookmarks(context).isEmpty());
    }

    @Test
    public void absentSettingDefaultsToTheThirdTextSize() {
        // A key that was never stored reads as 100, which the next line shows is entry 2, the
        // third, of the textSize array.
        assertEquals(100, Util.retrieveIntFromSharedPrefrence(context, "Fullscreen"));
        assertEquals(100, context.getResources().getIntArray(R.array.textSize)[2]);
    }

    @Test
    public void noConnectionDialogOpensSettingsOrComesBackAfterTryAgain() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Util.showRetryInternetConnectionDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_settings).performClick();
        // The open_settings button starts the system settings screen for a result, with request
        // code 1.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);

        Util.showRetryInternetConnectionDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tryagain).performClick();
        // Tapping try again dismisses the dialog at once.
        assertFalse(first.isShowing());
        // Advancing main-looper time by 2.5 seconds runs the delayed retry, after which a new
        // dialog, not the dismissed one, is showing.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
