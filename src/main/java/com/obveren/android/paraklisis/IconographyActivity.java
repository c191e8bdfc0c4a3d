/*
 * Shows a single icon image full screen on a background that follows the black-on-white
 * preference. MainActivity sets the static bitmap and iconName before starting it. The share item,
 * offered on Android 8.0 and later, sends a content URI built from iconName as a JPEG stream.
 */
package com.obveren.android.paraklisis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class IconographyActivity extends AppCompatActivity {
    public LinearLayout imageLayout;
    /**
     * Static hand-over from MainActivity; a null bitmap leaves the image view empty.
     */
    public static Bitmap bitmap;
    public static String iconName;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imagelayout);
        imageLayout =  findViewById(R.id.image_layout);
         if (SettingsActivity.isBlackOnWhite(this))
            imageLayout.setBackgroundColor(getResources().getColor(R.color.white));
        else
            imageLayout.setBackgroundColor(getResources().getColor(R.color.dark));
        ImageView imageView = findViewById(R.id.imageview);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            menu.add(0, 5, 0, getResources().getString(R.string.share)).setIcon(android.R.drawable.ic_menu_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Id 5 matches the share item; the intent goes straight to startActivity without a
        // chooser.
        if (item.getItemId() == 5) {
            // The URI path is iconName, which MainActivity sets to the asset name ending in ".jpg".
            Uri uri = Uri.parse("content://pparaklisis.example/" + iconName);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Subject and text both carry the same localized image label.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.image));

            startActivity(sharingIntent);
        }
        return true;
    }


}
