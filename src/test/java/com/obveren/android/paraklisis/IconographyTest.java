/*
 * Robolectric tests of IconographyActivity, reached through the fourth item of the first row's
 * menu. They check that the image fills the screen on the dark theme colour, and that menu item 5
 * shares it as a content URI whose stream matches the asset byte for byte. They also check that
 * the provider throws FileNotFoundException for a name that no asset has.
 */
package com.obveren.android.paraklisis;

import static com.obveren.android.paraklisis.AppDriver.launchMain;
import static com.obveren.android.paraklisis.AppDriver.openFromRowMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** The icon screen and the sharing of the icon through the app's Provider. */
@RunWith(RobolectricTestRunner.class)
public class IconographyTest {

    private static IconographyActivity openIcon() {
        // In the launch order row 0 is Saint Nicholas, and item 3 of its menu is Iconography.
        Intent intent = openFromRowMenu(launchMain(), 0, 3);
        assertEquals(IconographyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from that intent
        // here.
        return Robolectric.buildActivity(IconographyActivity.class, intent).setup().get();
    }

    @Test
    public void iconShowsFullScreenOnTheThemeBackground() {
        IconographyActivity screen = openIcon();
        ImageView image = screen.findViewById(R.id.imageview);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(screen.getResources().getColor(R.color.dark),
                ((ColorDrawable) screen.imageLayout.getBackground()).getColor());
        // The window must carry FLAG_FULLSCREEN, which hides the status bar.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void sharedIconOpensThroughTheProviderAsTheAsset() throws IOException {
        IconographyActivity screen = openIcon();
        shadowOf(screen).clickMenuItem(5);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's last path segment is the asset's file name.
        assertEquals("content://pparaklisis.example/nikolaos.jpg", uri.toString());
        try (InputStream shared = screen.getContentResolver().openInputStream(uri);
             InputStream asset = screen.getAssets().open("nikolaos.jpg")) {
            // Equal full byte arrays show that the provider streams the asset unchanged.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void providerRefusesANameThatNoAssetHas() {
        IconographyActivity screen = openIcon();
        // A name that the assets lack must surface from openInputStream as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () ->
                screen.getContentResolver().openInputStream(Uri.parse("content://pparaklisis.example/none.jpg")));
    }
}
