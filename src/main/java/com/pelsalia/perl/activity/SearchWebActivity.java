/*
 * Runs a live search in an observable WebView. Once the search box holds three or more characters,
 * every text change loads the search page with the text as its q query parameter. Tapped result
 * links never load here: MyWebViewClient sends each one to BlankWebview. Text zoom, fullscreen and
 * hiding the action bar on scroll follow the same shared preference values that SettingsActivity
 * writes.
 */
package com.pelsalia.perl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

public class SearchWebActivity extends AppCompatActivity {

    String TAG = "SearchWebActivity";
    ObservableWebView myWebView;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Base address of the search page; queries are appended to it in onTextChanged. The
        // WebView stays empty until the first query of three or more characters.
        String url = getResources().getString(R.string.search_url);

        editText = (EditText) findViewById(R.id.search_box);
        myWebView = (ObservableWebView) findViewById(R.id.webview);
        setTitle(Util.changeFontOf("SEARCH PYTHON"));

        myWebView.setScrollBarStyle(ObservableWebView.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.getSettings().setJavaScriptEnabled(true);

        myWebView.getSettings().setAllowFileAccess(true);

        myWebView.getSettings().setAppCacheEnabled(true);

        // Set text zoom
        if (Util.retrieveIntFromSharedPrefrence(this, "TextSize") != 100) {
            myWebView.getSettings().setTextZoom(Util.retrieveIntFromSharedPrefrence(this, "TextSize"));
        }
        // Enabling fullscreen mode
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than three characters triggers no load, so deleting back to two characters
                // keeps the last results on screen. Uri.encode escapes the text, so typing "for
                // loop" loads url?q=for%20loop. Each further keystroke reloads the page.
                if (s.length() >= 3) {

                    myWebView.loadUrl(url + "?q=" + Uri.encode(s.toString()));
                    // The log shows the raw text, not the encoded form that was sent.
                    Log.d(TAG, "Searching ... " + url + "?q=" + s);

                }

            }
        });

        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // With Scroll set to 1, the action bar hides when a gesture ends scrolling UP and shows
        // when it ends scrolling DOWN.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            myWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                    Log.d(TAG, "onScrollChanged");
                }

                @Override
                public void onDownMotionEvent() {
                    Log.d(TAG, "onDownMotionEvent");
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    Log.d(TAG, "onUpOrCancelMotionEvent");
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });

        }

        // Passing the activity as the context lets the client build the intents that start
        // BlankWebview.
        myWebView.setWebViewClient(new MyWebViewClient(this));

        Log.w(TAG, "Loading ------> " + url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through earlier search pages before closing.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {

            finish();

        }

    }

    /**
     * Hands every tapped link, whatever its scheme, to BlankWebview. It returns true so the
     * results page stays loaded here.
     */
    private class MyWebViewClient extends WebViewClient {

        Context context;

        MyWebViewClient(Context context) {
            this.context = context;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            // Sets to false the flag that MediaterWebView sets to true before opening
            // BlankWebview, so a link from here arrives with it false.
            MainActivity.showLink = false;
            Log.d("Inside URL", "is " + request.getUrl());
            Intent intent = new Intent(context, BlankWebview.class);
            intent.putExtra("URL", request.getUrl().toString());
            startActivity(intent);
            return true;
        }


        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Older entry point, with the same behaviour as the overload above.
            MainActivity.showLink = false;
            Log.d(TAG, "Inside URL is " + url);
            Intent intent = new Intent(context, BlankWebview.class);
            intent.putExtra("URL", url);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("Finish", "title" + view.getTitle());
            // The title becomes that of the loaded page, replacing the fixed title set in
            // onCreate.
            setTitle(Util.changeFontOf(view.getTitle()));
        }


    }


}
