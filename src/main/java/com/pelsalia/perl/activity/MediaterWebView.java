/*
 * Shows one page of content in an observable WebView and decides where tapped links go. onCreate
 * reads the static MainActivity flags bookMark and isOverriding to pick the source of the first
 * URL: a BookmarkBean, plain TITLE and URL extras, or a CombineBean plus POSITION. Link taps go
 * through MyWebViewClient. It either confirms an http link and hands it to BlankWebview, or opens
 * a further instance of this activity while the shared static webCount allows it. Back and home
 * give that count back. The options menu adds or removes a bookmark for the current page in shared
 * preferences, and a native express ad loads with the layout.
 */
package com.pelsalia.perl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.BookmarkBean;
import com.pelsalia.perl.beans.CombineBean;
import com.pelsalia.perl.utils.Util;

public class MediaterWebView extends AppCompatActivity {
    String TAG = "MediaterWebView";
    /**
     * Index into combineBean.getListUrls() for the first page, and also saved as the bookmark's
     * chapter position. It stays 0 unless the CombineBean branch of onCreate ran.
     */
    int position = 0;
    /**
     * Replaced from the intent only in the CombineBean branch of onCreate. In the bookmark and
     * overriding branches it remains this default instance, which the bookmark menu action still
     * reads for its title and topic index.
     */
    CombineBean combineBean = new CombineBean();
    BookmarkBean bookmarkBean = new BookmarkBean();
    ObservableWebView webView;
    /**
     * Static, so every instance shares it: it counts the nested instances still allowed. It is set
     * from combineBean.getWebviewCount(), drops by 1 each time a link opens a new instance, and
     * rises by 1 when an instance closes while isOverriding is true. For example, starting at 3,
     * two link taps in a row open two new instances (3 to 2, then 2 to 1). A third tap loads in
     * place, because 1 is not greater than 1.
     */
    public static int webCount;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested after
        // content is set. With the overlay feature the action bar floats over the WebView, so
        // hiding it on scroll does not resize the page.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        setContentView(R.layout.mediater_browser_no_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (ObservableWebView) findViewById(R.id.BlankWebEngine);
        webView.setScrollBarStyle(ObservableWebView.SCROLLBARS_INSIDE_OVERLAY);
        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getResources().getString(R.string.boss_device_id1));
        adRequestBuilder.addTestDevice(getResources().getString(R.string.boss_device_id2));
        adRequestBuilder.addTestDevice(getResources().getString(R.string.developer_device_id));

        // Set text zoom
        if (Util.retrieveIntFromSharedPrefrence(this, "TextSize") != 100) {
            // A stored value of 100 leaves the WebView's text zoom untouched. Any other value, for
            // example 150, is applied directly as a zoom percentage.
            webSettings.setTextZoom(Util.retrieveIntFromSharedPrefrence(this, "TextSize"));

        } else {
            Log.d(TAG, "Setting default size");
        }
        // Enabling fullscreen mode
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            // Both flags are switched in each branch so that only one of FULLSCREEN and
            // FORCE_NOT_FULLSCREEN is left set on the window. Any stored value other than 1 takes
            // the non-fullscreen branch.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Set before any loadUrl call, so links on the very first page already go through the
        // custom client.
        webView.setWebViewClient(new MyWebViewClient());
        Log.d("from bookmark", "is : " + MainActivity.bookMark);

        // Branch order matters: bookMark is checked before isOverriding, so the bookmark path wins
        // when both are true. Each branch reads a different set of intent extras, so the caller
        // must set the flags to match what it put in the intent.
        if (MainActivity.bookMark) {
            bookmarkBean = (BookmarkBean) getIntent().getSerializableExtra("DATA");
            setTitle(Util.changeFontOf(bookmarkBean.getParts_value()));
            Log.w(TAG, "Traced -------> " + bookmarkBean.getParts_data());
            webView.loadUrl(bookmarkBean.getParts_data());

        } else if (MainActivity.isOverriding) {
            // MyWebViewClient sets isOverriding just before it starts a new instance, and supplies
            // the TITLE and URL read here.
            Log.w(TAG, "Traced overriding : " + MainActivity.isOverriding);
            setTitle(Util.changeFontOf(getIntent().getStringExtra("TITLE")));
            webView.loadUrl(getIntent().getStringExtra("URL"));
        } else {
            combineBean = (CombineBean) getIntent().getSerializableExtra("DATA");
            // Defaults to 0 when POSITION is absent, which selects the first URL of the list.
            position = getIntent().getIntExtra("POSITION", 0);
            String title = combineBean.getSubTitle();
            setTitle(Util.changeFontOf(title));
            // Resets the shared counter each time an instance is opened from a CombineBean,
            // discarding whatever count earlier nested instances had used.
            webCount = combineBean.getWebviewCount();

            Log.w(TAG, "Traced " + combineBean.getListUrls()[position]);

            webView.loadUrl(combineBean.getListUrls()[position]);
        }

        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // A Scroll value of 1 ties the action bar to scroll direction. When a gesture ends, UP
        // hides the bar and DOWN shows it, and other states leave it as it is. With any other
        // value no callbacks are registered.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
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
                    Log.d(TAG, "onUpOrCancelMotionEvent : " + scrollState);
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });

        }
        // The ad view comes from the same layout as the WebView. Its request marks three device
        // IDs from string resources as test devices, and video ads are set to start muted.
        NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.boss_device_id1))
                .addTestDevice(getResources().getString(R.string.boss_device_id2))
                .addTestDevice(getResources().getString(R.string.developer_device_id))
                .build();

        adView.loadAd(adRequest);
        adView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());


        // Create a new VideoLifecycleCallbacks object.
        VideoController vc = adView.getVideoController();
        // The callback only passes onVideoEnd on to the default implementation.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                // Home leaves the activity rather than stepping back through WebView history:
                // goBack() finishes at once.
                goBack();
                break;
            case R.id.action_rate_us:
                Fns.RateApp(this);
                break;
            case R.id.action_bookmarks:
                //Code for adding bookmarks
                final Fns fns = new Fns();
                // The bookmark key is the current URL prefixed with ###, so one URL always maps to
                // one preference key. A second tap on the same page therefore finds it as a
                // duplicate.
                final String key = "###" + webView.getUrl();
                if (Util.isDuplicateKey(this, key)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MediaterWebView.this);
                    alert.setTitle(Util.changeFontOf(getApplicationContext().getResources().getString(R.string.app_name)));
                    alert.setMessage("Already added to bookmarks. Do you want to remove it?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                            // Removes only the stored bookmark for this URL; the page stays open.
                            Util.removeSharedPreference(getApplicationContext(), key);
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else {
                    // This local shadows the field. It records the current page title and URL,
                    // plus the position and the topic index from combineBean, and is stored under
                    // the key built above.
                    BookmarkBean bookmarkBean = new BookmarkBean();
                    bookmarkBean.setTitle(combineBean.getSubTitle());
                    bookmarkBean.setParts_value(webView.getTitle());
                    bookmarkBean.setParts_data(webView.getUrl());
                    bookmarkBean.setChapterPosition(position);
                    bookmarkBean.setTopicPosition(combineBean.getSubTitleIndex());

                    Util.storeIntoSharedPrefrence(getApplicationContext(), key, bookmarkBean);
                    fns.infoBox(this, "Bookmark added successfully");
                    Log.d("key key", key + "," + webView.getTitle() + "," + webView.getUrl());
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first. Only when there is nothing to go back to does the
        // activity close, adding 1 back to webCount while isOverriding is true.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            if (MainActivity.isOverriding) {
                webCount++;
            }
            finish();
        }

    }

    public void goBack() {

        // Mirrors the back-press path: while MainActivity.isOverriding is true, closing returns
        // one slot to webCount so that another link can open a new instance.
        if (MainActivity.isOverriding) {
            webCount++;
        }
        finish();
    }

    /**
     * For each link tap, decides whether the page loads in this WebView, opens in a new instance
     * of this activity, or goes to BlankWebview after the user confirms.
     */
    private class MyWebViewClient extends WebViewClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            // Newer WebView versions call this overload; the String overload below is the older
            // entry point and has the same logic. Every branch returns true, which stops the
            // WebView from navigating by itself. Loads happen only through the explicit loadUrl or
            // startActivity calls here.
            Log.d("Inside URL", "is " + request.getUrl());

            // The test matches "http" anywhere in the URL string, not only in the scheme. So https
            // links, and any URL containing those letters, take the confirmation path.
            if (request.getUrl().toString().contains("http")) {
                Log.d(TAG, "Contains HTTP");
                AlertDialog.Builder alert = new AlertDialog.Builder(MediaterWebView.this);
                alert.setTitle(Util.changeFontOf(getResources().getString(R.string.app_name)));
                alert.setMessage("This link opens outside the app and needs Internet Connection. Are you sure you want to proceed ?");

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The flag is set before the connectivity check, so it is true even when
                        // the offline retry dialog is shown instead.
                        MainActivity.showLink = true;

                        Intent intent;

                        if (Util.isOnline(MediaterWebView.this)) {
                            Log.d(TAG, "*****************************");

                            intent = new Intent(MediaterWebView.this, BlankWebview.class);
                            intent.putExtra("URL", request.getUrl().toString());
                            startActivity(intent);

                        } else {
                            Util.showRetryInternetConnectionDialog(MediaterWebView.this);
                        }

                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });
                alert.show();

            } else {
                Log.d(TAG, "Webview count is : " + webCount);
                // A non-http link opens a new instance only while more than one slot remains. At 1
                // or below, the page replaces the current one, with the title first taken from the
                // page being left and updated again in onPageFinished.
                if (webCount > 1) {
                    // These static flags steer the new instance's onCreate into its TITLE/URL
                    // branch.
                    MainActivity.isOverriding = true;
                    MainActivity.bookMark = false;

                    Intent intent = new Intent(MediaterWebView.this, MediaterWebView.class);
                    // The title passed along is that of the current page, not of the link target.
                    intent.putExtra("TITLE", webView.getTitle());
                    intent.putExtra("URL", request.getUrl().toString());
                    startActivity(intent);

                    // startActivity returns before the new instance runs onCreate, so the count
                    // drops here in the parent.
                    webCount--;
                } else {
                    setTitle(Util.changeFontOf(webView.getTitle()));
                    webView.loadUrl(request.getUrl().toString());
                }

            }
            return true;
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Same rules as the WebResourceRequest overload, applied to the raw URL string.
            Log.d(TAG, "Inside URL is " + url);

            if (url.contains("http")) {
                Log.d(TAG, "Contains HTTP");
                AlertDialog.Builder alert = new AlertDialog.Builder(MediaterWebView.this);
                alert.setTitle(Util.changeFontOf(getResources().getString(R.string.app_name)));
                alert.setMessage("This link opens outside the app and needs Internet Connection. Are you sure you want to proceed ?");

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MainActivity.showLink = true;

                        Intent intent;

                        if (Util.isOnline(MediaterWebView.this)) {
                            Log.d(TAG, "*****************************");

                            intent = new Intent(MediaterWebView.this, BlankWebview.class);
                            intent.putExtra("URL", url);
                            startActivity(intent);

                        } else {
                            Util.showRetryInternetConnectionDialog(MediaterWebView.this);
                        }

                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });
                alert.show();

            } else {
                Log.d(TAG, "Webview count is : " + webCount);
                if (webCount > 1) {
                    MainActivity.isOverriding = true;
                    MainActivity.bookMark = false;

                    Intent intent = new Intent(MediaterWebView.this, MediaterWebView.class);
                    intent.putExtra("TITLE", webView.getTitle());
                    intent.putExtra("URL", url);
                    startActivity(intent);

                    webCount--;
                } else {
                    setTitle(Util.changeFontOf(webView.getTitle()));
                    webView.loadUrl(url);
                }

            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String searchPageURL = getResources().getString(R.string.search_url);
            // Any reported load error replaces the page in this WebView with the search page from
            // string resources.
            view.loadUrl(searchPageURL);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("Finish", "title" + view.getTitle());
            // The title follows the page that just finished loading, replacing the one set in
            // onCreate.
            setTitle(Util.changeFontOf(view.getTitle()));
        }
    }

}
