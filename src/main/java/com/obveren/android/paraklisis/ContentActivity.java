/*
 * Shows one text entry chosen in MainActivity, which fills the static fields currentPath,
 * subtitle, thumbnail and shareText before starting this activity, so they must be set first.
 * onCreate picks the title prefix from the path suffix, applies the colour scheme and font size
 * from the default shared preferences, and posts a ThumbnailPoster on the image view. The options
 * menu offers a share action on Android 8.0 and later that sends shareText as plain text.
 */
package com.obveren.android.paraklisis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import handlers.ThumbnailPoster;

import com.obveren.android.paraklisis.lib.PaddedTextView;

import app.feast.DialogUtils;

public class ContentActivity extends AppCompatActivity {

    /**
     * Static so that MainActivity can hand values over without Intent extras; they keep the last
     * values across launches until overwritten.
     */
    public static Bitmap thumbnail;
    public static String currentPath;
    public static String subtitle;
    public static String shareText;
    public PaddedTextView textView;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) { //Call the superclass onCreate and then set the view
        super.onCreate(savedInstanceState);
        DialogUtils.setKeepScreenOn(this, SettingsActivity.isScreenOn(this));
        setContentView(R.layout.textlayout);
        // With no path set, only the bare layout is shown and no title, colours or font size are
        // applied.
        if (currentPath!=null) {
            if (currentPath.endsWith(".hymn")) {
                setTitle(getResources().getString(R.string.hymns) + " - " + subtitle);
            }
            else if (currentPath.endsWith(".canon")) {
                setTitle(getResources().getString(R.string.SupplicatoryCanon) + " - " + subtitle);
            }
            else if (currentPath.contains(".bio")) {
                setTitle(getResources().getString(R.string.biography) + " - " + subtitle);
            }
            textView = findViewById(R.id.textView);
            imageView = findViewById(R.id.imageView);
            LinearLayout mainLayout = findViewById(R.id.contentLayout);
            if (SettingsActivity.isBlackOnWhite(this)) {
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundColor(getResources().getColor(R.color.dark));
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContentActivity.this);
            // The preference is kept as a string, so it is parsed to an int; with no stored value
            // the size is 20.
            int fontSize = Integer.parseInt(sharedPreferences.getString("fontSizePref", "20"));
            textView.setTextSize(fontSize);
            // post queues the runnable on the UI thread's message queue, so it runs after onCreate
            // has returned and the views are set up.
            imageView.post(new ThumbnailPoster(this));
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menu.add(0, 5, 0, getResources().getString(R.string.share)).setIcon(android.R.drawable.ic_menu_share);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 5 is the share item added in onPrepareOptionsMenu; every selection returns true,
        // handled or not.
        if (item.getItemId() == 5) {

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            share.setType("text/plain");

            startActivity(Intent.createChooser(share, null));
        }
        return true;
    }
}
