/*
 * Static helpers shared by the screens: a connectivity check with its retry dialog, integer and
 * bookmark storage in the app's default shared preferences, a font span, and parsing of a JSON
 * array response into CombineBean objects. All preference helpers use the same default preferences
 * file, so integer settings such as text size and JSON-encoded bookmarks sit side by side;
 * loadBookmarks tells them apart by a "###" marker in the key, and isDuplicateKey checks against
 * every key in that file. The dialog helpers cast their Context to Activity, so they need an
 * activity context. parseCombineBean relies on parseJSON and parseJSONArray to turn each object's
 * fields into bean values.
 */
package com.pelsalia.perl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.pelsalia.perl.R;
import com.pelsalia.perl.beans.BookmarkBean;
import com.pelsalia.perl.beans.CombineBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static boolean disclaimerCheck = false;
    static String TAG = "Util";

    /**
     * True only when an active network exists and reports connected; a null result from
     * getActiveNetworkInfo, as with no network, gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static void showRetryInternetConnectionDialog(Context context) {

        // Throws ClassCastException unless called with an Activity, which both the inflater and
        // startActivityForResult need.
        final Activity activity = (Activity) context;

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        View dialoglayout = activity.getLayoutInflater()
                .inflate(R.layout.internet_layout, null);

        alert.setView(dialoglayout);

        final AlertDialog dialog = alert.show();

        final Button openSettings = (Button) dialoglayout.findViewById(R.id.open_settings);
        final Button tryAgain = (Button) dialoglayout.findViewById(R.id.tryagain);

        // Back can cancel the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        openSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("Dialogue", "Dialogue 1");

                dialog.dismiss();
                dialog.cancel();
                // Opens system settings with request code 1; the dialog is already closed, so
                // returning from settings does not bring it back.
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);

            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("Dialogue", "Dialogue 1");

                dialog.dismiss();
                dialog.cancel();

                // No connectivity check happens here: 2500 ms later the same dialog is simply
                // shown again on the current thread's looper, which for a click is the main
                // thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showRetryInternetConnectionDialog(activity);
                        Log.d("Dialogue", "Dialogue 222");
                    }
                }, 2500);

            }
        });

        dialog.show();

    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences already hold the new
     * value, so a read right after sees it.
     */
    public static void storeIntoSharedPrefrence(Context context, String id, int value) {

        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mySPrefs.edit();
        editor.putInt(id, value);
        Log.d(TAG, "Stored size : " + value);

        editor.apply();
    }

    /**
     * The bookmark is saved as a Gson JSON string under the given key; loadBookmarks only finds it
     * again if that key contains "###".
     */
    public static void storeIntoSharedPrefrence(Context context, String key, BookmarkBean bookmarkBean) {

        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mySPrefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(bookmarkBean);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Every id falls back to the same textSize-array default when unset, including flags such as
     * Fullscreen and Scroll; a key holding a non-int value makes getInt throw ClassCastException.
     */
    public static int retrieveIntFromSharedPrefrence(Context context, String id) {

        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mySPrefs.edit();

        // defaults to the third entry of the textSize array
        int size = mySPrefs.getInt(id, context.getResources().getIntArray(R.array.textSize
        )[2]);


        editor.apply();
        Log.d(TAG, "Retrived size : " + size);
        return size;
    }


    public static void removeSharedPreference(Context context, String key) {

        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mySPrefs.edit();

        editor.remove(key);
        editor.apply();
    }

    /**
     * Both buttons only dismiss, so the caller gets no answer back whichever is pressed.
     */
    public static void messageShowRecreateTransactionSteps(Context context, String message) {
        final Activity finalActivity = (Activity) context;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(finalActivity);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public static ArrayList<BookmarkBean> loadBookmarks(Context context) {
        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // getAll returns every stored entry, settings included, so the key filter below is what
        // keeps integer settings out.
        Map<String, ?> keys = mySPrefs.getAll();

        BookmarkBean bookmarkBean;
        ArrayList<BookmarkBean> bookmarkBeanArrayList = new ArrayList<>();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {

            // bookmark keys are marked with "###"
            if (entry.getKey().toString().contains("###")) {
                Gson gson = new Gson();
                // The list follows the map's iteration order, not the order bookmarks were saved
                // or their chapter order.
                bookmarkBean = gson.fromJson(entry.getValue().toString(), BookmarkBean.class);
                bookmarkBeanArrayList.add(bookmarkBean);
            }

        }
        return bookmarkBeanArrayList;
    }

    /**
     * Exact, case-sensitive match against every key in the preferences file, not only bookmark
     * keys; the loop stops at the first match.
     */
    public static boolean isDuplicateKey(Context context, String textToCheck) {

        boolean check = false;

        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        Map<String, ?> keys = mySPrefs.getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());


            Log.d("Comparing " + textToCheck, "with : " + entry.getKey().toString());
            if (textToCheck.equals(entry.getKey().toString())) {
                check = true;
                break;
            }
        }

        return check;

    }

    /**
     * Applies a sans-serif-light span over the whole title, from 0 to its length; an empty title
     * gets an empty span.
     */
    public static SpannableString changeFontOf(String title) {

        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan("sans-serif-light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;

    }

    /**
     * Builds one CombineBean per object of the top-level array, in array order. A malformed
     * response or a non-object element raises JSONException, which is logged and ends parsing, so
     * the beans already added are returned. An empty array gives an empty list.
     */
    public static ArrayList<CombineBean> parseCombineBean(String response) {

        CombineBean combineBean;
        ArrayList<CombineBean> combineBeans = new ArrayList<>();

        try {

            Log.d("input json", "string is : " + response);
            String[] listTitles;
            String[] listUrls;
            String mainTitle;
            String subTitle;
            int subTitleIndex = 0;
            int webviewCount = 0;

            JSONArray jsonArray = new JSONArray(response);

            Log.d("jsonArray", "Length is" + jsonArray.length());
            if (jsonArray.length() > 0) {

                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);

                    combineBean = new CombineBean();

                    // optJSONArray gives null when the key is missing or not an array, and
                    // parseJSONArray needs a non-null array.
                    listTitles = parseJSONArray(jsonObject, jsonObject.optJSONArray("listTitles"));
                    listUrls = parseJSONArray(jsonObject, jsonObject.optJSONArray("listUrls"));
                    mainTitle = parseJSON(jsonObject, "mainTitle");
                    subTitle = parseJSON(jsonObject, "subTitle");
                    // A missing or blank index or webviewCount becomes "-" in parseJSON, and
                    // parseInt then throws NumberFormatException, which the JSONException catch
                    // does not handle; "index":"3" gives 3.
                    subTitleIndex = Integer.parseInt(parseJSON(jsonObject, "index"));
                    webviewCount = Integer.parseInt(parseJSON(jsonObject, "webviewCount"));

                    combineBean.setListTitles(listTitles);
                    combineBean.setListUrls(listUrls);
                    combineBean.setMainTitle(mainTitle);
                    combineBean.setSubTitle(subTitle);
                    combineBean.setSubTitleIndex(subTitleIndex);
                    combineBean.setWebviewCount(webviewCount);

                    combineBeans.add(combineBean);

                }
            } else {
                combineBeans.clear();
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }

        return combineBeans;
    }

    public static String parseJSON(JSONObject jsonObject, String name) {

        // optString yields an empty string for a missing key, so absent fields also end up as "-".
        String response = jsonObject.optString(name);
        // Empty, blank, or "null" in any letter case becomes "-"; a title such as "Nullable" stays.
        if (response == null || response.trim().length() == 0 || response.equalsIgnoreCase("null"))
            response = "-";
        Log.d(name, response);
        return response;
    }

    public static String[] parseJSONArray(JSONObject jsonObject, JSONArray jsonArray) {

        // An element that getString cannot read is logged and left null, so the result always has
        // the JSON array's length.
        String[] value = new String[jsonArray.length()];
        for (int i = 0; i < value.length; i++) {
            try {
                value[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static void printArray(String[] data) {

        // Logs the length, then each index with its value; a null array throws
        // NullPointerException here.
        Log.d("array length", "is " + data.length);

        for (int i = 0; i < data.length; i++) {
            Log.d("array of " + i, "is : " + data[i]);
        }

    }

}
