/*
 * Shows the preferences from R.xml.settings and offers static readers for two boolean preferences
 * used by the other activities; both read the default shared preferences and default to false.
 */
package com.obveren.android.paraklisis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets result code 1001 up front, so a caller waiting for a result gets it however the
        // screen closes.
        setResult(1001, new Intent());
        addPreferencesFromResource(R.xml.settings);
    }

    public static boolean isBlackOnWhite (Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getBoolean("blackOnWhitePref", false);
    }

    public static boolean isScreenOn (Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getBoolean("screenOnPref", false);
    }
}
