package com.pelsalia.perl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.pelsalia.perl.R;
import com.pelsalia.perl.utils.Util;

/**
 * Small actions shared by the screens: a message dialog and the store page.
 */
public class Fns {

    public void infoBox(Context context, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(Util.changeFontOf(context.getResources().getString(R.string.app_name)));
        alert.setMessage(message);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    // Opens this app's page in the store
    public static void RateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getResources().getString(R.string.store_url))));
    }
}
