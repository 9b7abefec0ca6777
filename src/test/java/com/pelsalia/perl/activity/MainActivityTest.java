/*
 * Robolectric tests for MainActivity's drawer, page list, search menu and option entries, run
 * against the real topics asset and string resources. start sets both static web flags to true
 * before building, so the page test can see showTopic clear them. clickDrawer drives the
 * ExpandableListView as a user would and returns the next started activity, or null when an option
 * shows a dialog instead.
 */
package com.pelsalia.perl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.CombineBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;
    ExpandableListView drawer;

    @Before
    public void start() {
        MainActivity.bookMark = true;
        MainActivity.isOverriding = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (ExpandableListView) main.findViewById(R.id.drawer_list);
    }

    // Clicks a drawer entry as the user does: the group opens, then its child is tapped.
    Intent clickDrawer(int group, int child) {
        // A collapsed group's children have no flat list position, so the group is expanded before
        // the packed position is converted.
        drawer.expandGroup(group);
        long position = ExpandableListView.getPackedPositionForChild(group, child);
        drawer.performItemClick(null, drawer.getFlatListPosition(position), 0);
        // Drains posted work, such as the drawer closing, before the started activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerListsChaptersThenOptions() {
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        // Four groups means three chapters from the asset plus the options group, which is why the
        // option clicks below use group 3.
        assertEquals(4, adapter.getGroupCount());
        assertEquals("Basics", adapter.getGroup(0));
        assertEquals("Object Oriented Perl", adapter.getChild(0, 1));
        assertEquals("Text Processing", adapter.getGroup(1));
        assertEquals("Modules", adapter.getGroup(2));
        assertEquals(7, adapter.getChildrenCount(3));
        assertEquals("Bookmarks", adapter.getChild(3, 0));
        assertEquals("Share", adapter.getChild(3, 6));
    }

    @Test
    public void topicShowsItsPagesAndAPageOpensWithItsExtras() {
        // Group 1, child 0 is the first topic of the second chapter, and its subtitle becomes the
        // screen title.
        clickDrawer(1, 0);
        assertEquals("Regular Expressions", main.getTitle().toString());
        ListView pages = (ListView) main.findViewById(R.id.pages_list);
        assertEquals("Substitution", pages.getAdapter().getItem(1));

        // Row 1 is the topic's second page, so the extras must carry POSITION 1 and the whole
        // topic as DATA.
        pages.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaterWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("Regular Expressions", ((CombineBean) intent.getSerializableExtra("DATA")).getSubTitle());
        assertEquals(1, intent.getIntExtra("POSITION", -1));
        assertFalse(MainActivity.bookMark);
        assertFalse(MainActivity.isOverriding);
    }

    @Test
    public void searchMenuOpensSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchWebActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAndVisitUsOpenTheirScreens() {
        // Children 1 and 3 of the options group reach openOption cases 1 and 3.
        assertEquals(SettingsActivity.class.getName(), clickDrawer(3, 1).getComponent().getClassName());
        assertEquals(VisitUsWebview.class.getName(), clickDrawer(3, 3).getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        Intent intent = clickDrawer(3, 2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected URL is the store_url resource that RateApp parses into the intent.
        assertEquals("http://play.google.com/store/apps/details?id=com.pelsalia.perl", intent.getDataString());
    }

    @Test
    public void moreAppsShowsOnePromotedAppAndOpensIt() {
        // The test does not assume which app is promoted; it finds the AppInfo whose name matches
        // the dialog message, then checks that Open sends that app's URL.
        clickDrawer(3, 4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        Apps.AppInfo shown = null;
        for (Apps.AppInfo appInfo : Apps.appInfos) {
            if (appInfo.getAppName().equals(name)) {
                shown = appInfo;
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(shown.getAppURL(), intent.getDataString());
    }

    @Test
    public void emailAndShare() {
        // Email and Share start their intents directly, so clickDrawer returns them, and the test
        // checks action, data, type and text.
        Intent email = clickDrawer(3, 5);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:contact@tutorials.example", email.getDataString());

        Intent share = clickDrawer(3, 6);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Learn Perl http://play.google.com/store/apps/details?id=com.pelsalia.perl",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
