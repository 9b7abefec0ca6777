/*
 * Shows one fixed page, taken from a string resource, in a scroll-observing WebView and keeps link
 * navigation inside it. onCreate reads three stored integer preferences through Util (text zoom,
 * fullscreen, hide-toolbar-on-scroll) before loading. It then wires a progress label and installs
 * MyWebViewClient, which routes each followed link: offline shows Util's retry dialog, links with
 * certain markers go to an external ACTION_VIEW intent, and everything else is loaded back into
 * the same webView field. Back walks the WebView history before closing the screen, while the
 * toolbar's up button closes it at once with a custom exit animation.
 */
package com.pelsalia.perl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

public class VisitUsWebview extends AppCompatActivity {

    /**
     * Shared by onCreate, onBackPressed and the inner MyWebViewClient, which loads followed links
     * into it directly.
     */
    ObservableWebView webView;
    String TAG = "VisitUsWebview";
    TextView loadingTextview;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_us_webview);
        // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        url = getResources().getString(R.string.visit_us_url);

        Log.d(TAG, "Loading url : " + url);

        loadingTextview = (TextView) findViewById(R.id.loading_text);
        webView = (ObservableWebView) findViewById(R.id.webview);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// remove the white border in
        // the webview.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        //setting text zoom in the webview
        webView.getSettings().setTextZoom(Util.retrieveIntFromSharedPrefrence(this, "TextSize"));


        // Fullscreen applies only when the stored value is exactly 1; an unset key returns the
        // same textSize-array default Util uses for text size, and any other value takes the
        // non-fullscreen branch. Each branch clears the opposite flag first so the two flags never
        // stand together.
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Example: progress 40 shows "Loading... 40 % "; at 95 or above the label is
                // removed from layout (GONE), so the last few percent show no label.
                if (progress < 95) {
                    loadingTextview.setVisibility(View.VISIBLE);
                    loadingTextview.setText("Loading... " + progress + " % ");
                } else {
                    loadingTextview.setVisibility(View.GONE);
                }
            }
        });


        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // The hide-on-scroll toolbar is wired only when the Scroll preference is exactly 1;
        // otherwise no callbacks are set and the toolbar stays visible.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                }

                @Override
                public void onDownMotionEvent() {

                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    // Only the end of a gesture is used: UP hides the action bar, DOWN shows it,
                    // and any other state such as STOP leaves it as it is.
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });
        }
        // The activity itself is passed as the context because the offline path casts it to
        // Activity to build a dialog.
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView; only with no history left does back
        // close the screen, and then without goBack's custom animation.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow skips the WebView history and closes the screen outright.
                goBack();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;

        }

        return retValue;
    }

    public void goBack() {
        finish();
        // Called right after finish so the given enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }


    /**
     * Non-static so it can reach the outer webView; both shouldOverrideUrlLoading overloads apply
     * the same routing, the request form on API 21 and later and the String form on older
     * platforms.
     */
    public class MyWebViewClient extends WebViewClient {

        Context context;

        MyWebViewClient(Context context) {
            this.context = context;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {

            Log.d("Inside URL", "is " + request.getUrl());

            // The connectivity check comes first: with no connected network nothing is loaded or
            // opened and the retry dialog is shown instead.
            if (Util.isOnline(context)) {

                // Plain substring checks on the whole URL, so a marker anywhere in a path or query
                // string also sends the link outside.
                if (request.getUrl().toString().contains("play.google") ||
                        request.getUrl().toString().contains("microsoft") || request.getUrl().toString().contains("mailto:")) {
                    // store, Microsoft and mail links are handed to external apps
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(request.getUrl().toString()));
                    // With no installed app to handle it, for example a mailto link with no mail
                    // app, the user is told so.
                    Fns.openOutside(context, i);
                    Log.d("URL contains", "google or microsoft or mailto");
                } else {
                    webView.loadUrl(request.getUrl().toString());
                }
            } else {
                Util.showRetryInternetConnectionDialog(context);
            }

            // Returning true tells the WebView not to load the URL itself; the in-app case is
            // loaded by the explicit loadUrl call above, and the offline case stays on the current
            // page.
            return true;
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Insidee URL", "is " + url);
            if (Util.isOnline(context)) {

                if (url.contains("play.google") || url.contains("microsoft") || url.contains("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    Fns.openOutside(context, i);
                    Log.d("URL contains", "google or microsoft or mailto");
                } else {
                    webView.loadUrl(url);
                }
            } else {
                Util.showRetryInternetConnectionDialog(context);
            }

            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("", "Webview onPageStarted URL: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // getTitle gives the loaded document's title, which is only logged.
            String title = view.getTitle();
            Log.d("Finish", "title" + title);
        }
    }
}
