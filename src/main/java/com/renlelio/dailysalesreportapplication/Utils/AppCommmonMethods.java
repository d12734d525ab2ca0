/*
 * Wraps a Context to check connectivity and to show a message as a dialog or a toast, and adds
 * static getters and setters over the app's default shared preferences. The preference methods
 * take the Context as an argument, so callers need no instance, and every screen and test that
 * uses the same key reads the same value. Reads fall back to false, an empty string or 0 when the
 * key is absent.
 */
package com.renlelio.dailysalesreportapplication.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Network check, messages to the user, and the stored preferences that the screens share.
 */
public class AppCommmonMethods {

    /**
     * Dialogs, toasts and the connectivity service all come from this Context; an AlertDialog
     * needs one that can show windows, such as an activity.
     */
    private Context mContext;

    public AppCommmonMethods(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, so the null check below must come first.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the message in a dialog that the user closes.
     */
    public void showMessage(String message) {
        // The OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the message alone, as a toast.
     */
    public void showMessageStringOnly(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    public static boolean getBooleanRef(String key, Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, false);
    }

    public static void putBooleanRef(String key, boolean value, Context mContext) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after this sees the new value.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(key, value).apply();
    }

    public static String getStringRef(String key, Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, "");
    }

    public static void putStringRef(String key, String value, Context mContext) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(key, value).apply();
    }

    public static int getIntegerRef(String key, Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, 0);
    }

    public static void putIntegerRef(String key, int value, Context mContext) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(key, value).apply();
    }
}
