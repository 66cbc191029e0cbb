/*
 * Static helpers used across screens: a plain dialog and a confirming dialog, string reads and
 * writes to named private preference files, a connectivity check and activity launches. The
 * confirming dialog is where an order action is handed to PostAPI. The preference helpers take the
 * file name on every call, so callers must agree on names such as user_detail and fcm.
 */
package com.zalvanex.lite.vender_lite.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.zalvanex.lite.vender_lite.Common.PostAPI;

/**
 * Shared helpers: alerts, stored preferences, the network check and opening screens.
 */
public class Config {

    public static void alertBox(String message, Context context) {
        // A null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Asks to confirm an order action; "yes" sends it for the order, "no" sends nothing.
     */
    public static void alertBox(String prompt, final Context context, final String action, final String orderno) {
        new AlertDialog.Builder(context).setMessage(prompt)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Actions are matched exactly and case-sensitively, so "cancel" must be
                        // lower-case unlike "Accept" and "Deliver"; any other value makes Yes do
                        // nothing.
                        if (action.equals("Accept")) {
                            PostAPI.acceptOrder(orderno, context);
                        } else if (action.equals("Deliver")) {
                            PostAPI.deliverOrder(orderno, context);
                        } else if (action.equals("cancel")) {
                            PostAPI.cancelOrder(orderno, context);
                        }
                    }
                })
                .setNegativeButton("No", null).show();
    }

    public static String getSharedPreferences(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putSharedPreferences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Reads from the "fcm" file, where the login test expects the push token under both fcm_token
     * and value.
     */
    public static String getFCMSharedPreferences(Context context, String key, String defaultValue) {
        return getSharedPreferences(context, "fcm", key, defaultValue);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this gives null, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the activity's screen in a new task, so every other screen is finished.
     */
    public static void finishAllOpenNewActivity(Context context, Activity activity) {
        // Only the activity's class is used; the instance passed in is neither started nor reused.
        Intent intent = new Intent(context, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, Activity activity) {
        context.startActivity(new Intent(context, activity.getClass()));
    }
}
