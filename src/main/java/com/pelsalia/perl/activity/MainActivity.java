/*
 * Builds the main screen from the topics asset. onCreate reads topics.json and groups its topics
 * by chapter into drawer headers and children, followed by a trailing options group. It keeps a
 * parallel topics list so that a drawer child maps back to its CombineBean. A chapter child goes
 * to showTopic, which fills the page list; an options child goes to openOption. Before each
 * MediaterWebView start, the static web flags are written here, so they must be set before
 * startActivity is called.
 */
package com.pelsalia.perl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.BookmarkBean;
import com.pelsalia.perl.beans.CombineBean;
import com.pelsalia.perl.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Main screen: a drawer with one group per chapter of the topics file, then the options group;
 * the content lists the chosen topic's pages, and a page opens in MediaterWebView.
 */
public class MainActivity extends AppCompatActivity {

    // Read by the web screens: bookMark and isOverriding pick MediaterWebView's mode, and showLink
    // shows BlankWebview's URL line.
    public static boolean bookMark, isOverriding, showLink;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ListView pagesList;
    // Topics by chapter, in the drawer's group and child order
    ArrayList<ArrayList<CombineBean>> topics = new ArrayList<>();
    // The options group follows the chapters; ExpandListAdapter's icons expect it at group 3.
    int optionsGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        // Apps.getAppInfo needs the registry filled first
        Apps.call();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        pagesList = (ListView) findViewById(R.id.pages_list);
        ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.drawer_list);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // readAsset returns an empty string when the asset cannot be opened, and that string is
        // what parseCombineBean then receives.
        ArrayList<CombineBean> combineBeans = Util.parseCombineBean(readAsset("topics.json"));
        ArrayList<String> headers = new ArrayList<>();
        HashMap<String, ArrayList<String>> children = new HashMap<>();
        for (CombineBean combineBean : combineBeans) {
            String chapter = combineBean.getMainTitle();
            // A chapter's header is added the first time its mainTitle appears, so headers,
            // children and topics share first-appearance order even when the file interleaves
            // chapters.
            if (!children.containsKey(chapter)) {
                headers.add(chapter);
                children.put(chapter, new ArrayList<String>());
                topics.add(new ArrayList<CombineBean>());
            }
            children.get(chapter).add(combineBean.getSubTitle());
            // topics gained a new list exactly when headers gained the chapter, so indexOf gives
            // the same index in both. For example, topics Basics/A, Text/B, Basics/C give headers
            // [Basics, Text] and topics [[A, C], [B]].
            topics.get(headers.indexOf(chapter)).add(combineBean);
        }
        // This is read before "More" is added, so it equals the chapter count, which is the index
        // "More" receives on the next line.
        optionsGroup = headers.size();
        headers.add("More");
        // The child order here must match openOption's cases 0 to 6, because a click passes only
        // the child position.
        children.put("More", new ArrayList<>(Arrays.asList(
                "Bookmarks", "Settings", "Rate Us", "Visit Us", "More Apps", "Email Us", "Share")));

        drawerList.setAdapter(new ExpandListAdapter(this, headers, children));
        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawerLayout.closeDrawers();
                // Any non-options group indexes topics with the same group and child numbers the
                // adapter shows, which holds only while chapters come before the options group.
                if (groupPosition == optionsGroup) {
                    openOption(childPosition);
                } else {
                    showTopic(topics.get(groupPosition).get(childPosition));
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        // Opens the file's first topic so the page list is filled on launch; this is skipped when
        // the file yields no topics.
        if (!combineBeans.isEmpty()) {
            showTopic(combineBeans.get(0));
        }
    }

    /**
     * Reads a whole asset as one UTF-8 string, because the \A delimiter matches only at the start
     * of input and so next() returns everything. On IOException it logs the error and returns an
     * empty string.
     */
    String readAsset(String name) {
        try (Scanner scanner = new Scanner(getAssets().open(name), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Lists the topic's pages; a page opens in MediaterWebView's list mode
    void showTopic(final CombineBean combineBean) {
        setTitle(Util.changeFontOf(combineBean.getSubTitle()));
        // Each row is a listTitles entry, so a row's position is also the index into listUrls that
        // MediaterWebView receives as POSITION.
        pagesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, combineBean.getListTitles()));
        pagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both flags are cleared before the start so that a value left by an earlier
                // bookmark open does not carry into this page.
                bookMark = false;
                isOverriding = false;
                Intent intent = new Intent(MainActivity.this, MediaterWebView.class);
                // CombineBean is Serializable, so the whole topic, with every title and URL,
                // travels as the extra.
                intent.putExtra("DATA", combineBean);
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }
        });
    }

    // The drawer's options, in ExpandListAdapter's icon order
    void openOption(int option) {
        switch (option) {
            case 0:
                showBookmarks();
                break;
            case 1:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 2:
                Fns.RateApp(this);
                break;
            case 3:
                startActivity(new Intent(this, VisitUsWebview.class));
                break;
            case 4:
                showMoreApps();
                break;
            case 5:
                // openOutside turns a device with no mail app into a toast instead of an
                // ActivityNotFoundException.
                Fns.openOutside(this, new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getResources().getString(R.string.email_address))));
                break;
            case 6:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the app name, a space, then the store URL.
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " "
                        + getResources().getString(R.string.store_url));
                startActivity(share);
                break;
        }
    }

    void showBookmarks() {
        // The titles array is index-aligned with bookmarks, so the dialog's which selects the same
        // bookmark. With no bookmarks, the dialog lists nothing.
        final ArrayList<BookmarkBean> bookmarks = Util.loadBookmarks(this);
        String[] titles = new String[bookmarks.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = bookmarks.get(i).getParts_value();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Bookmarks");
        alert.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only bookMark is set before the start, and no POSITION is sent; the extra is a
                // BookmarkBean rather than a topic.
                bookMark = true;
                Intent intent = new Intent(MainActivity.this, MediaterWebView.class);
                intent.putExtra("DATA", bookmarks.get(which));
                startActivity(intent);
            }
        });
        alert.show();
    }

    void showMoreApps() {
        // The AppInfo comes from the Apps registry that onCreate filled; its type becomes the
        // title and its name the message.
        final Apps.AppInfo appInfo = Apps.getAppInfo();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(appInfo.getType());
        alert.setMessage(appInfo.getAppName());
        alert.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fns.openOutside(MainActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppURL())));
            }
        });
        alert.setNegativeButton("Cancel", null);
        alert.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the home button first, so the drawer opens and closes without reaching
        // the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchWebActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
