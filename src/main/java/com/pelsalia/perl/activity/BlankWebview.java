package com.pelsalia.perl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

/**
 * Shows the single URL passed in the "URL" intent extra, applies the stored text-size, fullscreen
 * and scroll preferences, and keeps "tutorials.example" links inside this WebView.
 */
public class BlankWebview extends AppCompatActivity {

    String TAG = "BlankWebview";

    ObservableWebView webView;
    String url = "";
    TextView urlTextview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get URL from string data from intent
        url = getIntent().getStringExtra("URL");
        Log.d(TAG, "Loading : " + url);

        // Initializing variables referencing to the views of this activity
        urlTextview = (TextView) findViewById(R.id.url_text);
        webView = (ObservableWebView) findViewById(R.id.BlankWebEngine);

        // Check whether to display URLs on top of the mobile display
        if (MainActivity.showLink) {
            urlTextview.setVisibility(View.VISIBLE);
        } else {
            urlTextview.setVisibility(View.GONE);
        }

        // Check for the text-level zooming/zoom in applied if any
        if (Util.retrieveIntFromSharedPrefrence(this, "TextSize") != 100) {
            webView.getSettings().setTextZoom(Util.retrieveIntFromSharedPrefrence(this, "TextSize"));
        }

        // Apply the fullscreen preference
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else
        {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Let the scrollbar overlay the content inside the webview engine
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Setting some initial data to the Webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Register test devices for debugging
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getResources().getString(R.string.boss_device_id1));
        adRequestBuilder.addTestDevice(getResources().getString(R.string.boss_device_id2));
        adRequestBuilder.addTestDevice(getResources().getString(R.string.developer_device_id));

        // Creation of custom implemented WebViewClient for overriding the browser call
        // to open a normal browser
        webView.setWebViewClient(new MyWebViewClient(this));

        // Creation of custom implemented WebViewChrome
        // for updating the loading status of the URL on top
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 99 the progress is shown along with the URL; at 99 or more only the URL is
                // shown.
                if (newProgress < 99)
                    urlTextview.setText("Loading... " + newProgress + " %\n" + url);
                else
                    urlTextview.setText(url);
            }
        });

        // Load the URL into the webview engine; only web links, since file access is on
        if (URLUtil.isNetworkUrl(url))
            webView.loadUrl(url);

        // Host pages hide the action bar from the start; any other URL shows it.
        if(url.contains("tutorials.example")){
            getSupportActionBar().hide();
        }else{
            getSupportActionBar().show();
        }

        // Check for scrolling callbacks from the Observable scroll library
        Log.d(TAG, " Scroll : "+Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // The action bar follows scroll direction only when the "Scroll" preference is 1;
        // otherwise it keeps the state set above.
        if(Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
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
                    // Scrolling up hides the bar and scrolling down shows it; any other state
                    // leaves it as it is.
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });
        }


    }


    // On Actionbar selection, the Home/Up button closes the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                goBack();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only closes the screen when there is no page
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // Close the screen from the Home/Up button
    public void goBack() {
        // Closing the webview activity on pressing the back arrow on top of the action bar
        finish();
        // Must follow finish() so the custom exit animation replaces the default transition.
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }

    /**
     * Keeps host links inside the WebView and reloads every other web link itself, after checking
     * connectivity.
     */
    public class MyWebViewClient extends WebViewClient {

        Context context;

        MyWebViewClient(Context ct) {
            context = ct;
        }

        /**
         * Called on API 21 and later; the String overload below handles older versions.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());
            // Returning false lets the WebView load the host link normally. Other web links are
            // loaded by hand when online and otherwise show the retry dialog; file and other
            // schemes are dropped. Either way true is returned, so the default handling is skipped.
            if(request.getUrl().toString().contains("tutorials.example"))
                return false;
            else
                if (!URLUtil.isNetworkUrl(request.getUrl().toString()))
                    return true;
                else if (Util.isOnline(context))
                    webView.loadUrl(request.getUrl().toString());
                else
                    Util.showRetryInternetConnectionDialog(context);
                return true;
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Inside URL", "is " + url);
            if(url.contains("tutorials.example"))
                return false;
            else
                if (!URLUtil.isNetworkUrl(url))
                    return true;
                else if (Util.isOnline(context))
                    webView.loadUrl(url);
                else
                    Util.showRetryInternetConnectionDialog(context);
                return true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only shows a toast. Despite the message text, nothing navigates back.
            Toast.makeText(getApplicationContext(), "Some error occurred while loading... Redirecting to previous screen... Please check connectivity", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Some error occurred while loading... Redirecting to previous screen... Please check connectivity", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("", "Webview onPageStarted URL: " + url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            Log.d("Finish", "title" + view.getTitle());
            // The page title becomes the activity title once loading finishes.
            setTitle(Util.changeFontOf(view.getTitle()));
        }

    }
}
