package com.pelsalia.perl.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

/**
 * Small actions shared by the screens: a message dialog, the store page and links for other apps.
 */
public class Fns {

    /**
     * Shows the message in a dialog titled with the app name. OK has no listener, so it only
     * closes the dialog.
     */
    public void infoBox(Context context, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(Util.changeFontOf(context.getResources().getString(R.string.app_name)));
        alert.setMessage(message);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    // Opens this app's page in the store
    public static void RateApp(Context context) {
        openOutside(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getResources().getString(R.string.store_url))));
    }

    // Hands the intent to another app, or tells the user that no installed app can take it
    static void openOutside(Context context, Intent intent) {
        try {
            // ActivityNotFoundException is unchecked. Without the catch, a device with no app for
            // the intent would crash the screen that asked.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
