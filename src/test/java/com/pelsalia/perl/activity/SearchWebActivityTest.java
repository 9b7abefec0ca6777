/*
 * Drives the search screen under Robolectric: text typed into its field starts a web search once
 * the query is long enough. A link tapped in the results is not loaded in place but handed to a
 * new BlankWebview activity, and doing so clears the MainActivity.showLink flag.
 */
package com.pelsalia.perl.activity;

import static com.pelsalia.perl.activity.Links.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchWebActivityTest {

    @Test
    public void typingThreeCharactersSearchesAndAResultOpensBlankWebview() {
        SearchWebActivity search = Robolectric.buildActivity(SearchWebActivity.class).setup().get();
        // "pe" has only two characters, which is below the length the test name gives, so the
        // webview must not have loaded any URL yet.
        search.editText.setText("pe");
        assertNull(shadowOf(search.myWebView).getLastLoadedUrl());
        search.editText.setText("perl map");
        // The space in "perl map" reaches the query string percent-encoded as %20.
        assertEquals("https://tutorials.example/search?q=perl%20map", shadowOf(search.myWebView).getLastLoadedUrl());

        // The flag is set beforehand so that the final assertion can show that following a result
        // link resets it to false.
        MainActivity.showLink = true;
        // Calling the installed WebViewClient directly simulates a tap on a result link.
        shadowOf(search.myWebView).getWebViewClient().shouldOverrideUrlLoading(search.myWebView,
                tap("https://tutorials.example/map"));
        // Robolectric records the started activity instead of launching it, so the test can read
        // the target class and the "URL" extra from its intent.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BlankWebview.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://tutorials.example/map", intent.getStringExtra("URL"));
        assertFalse(MainActivity.showLink);
    }
}
