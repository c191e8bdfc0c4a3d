/*
 * Robolectric tests of the row menu and of ContentActivity. A tap and a long press both open a
 * row's menu, titled with its saint. Each item opens its text with the right language and title,
 * and a missing text gives a toast and starts no screen. The reading screen must follow the size,
 * colour and screen-on settings, Share must send the text through a chooser, and rotation must
 * refit the text. The read helper builds the started screen and idles the main looper, so work
 * posted during setup has run before any check.
 */
package com.obveren.android.paraklisis;

import static com.obveren.android.paraklisis.AppDriver.idle;
import static com.obveren.android.paraklisis.AppDriver.launchMain;
import static com.obveren.android.paraklisis.AppDriver.list;
import static com.obveren.android.paraklisis.AppDriver.openFromRowMenu;
import static com.obveren.android.paraklisis.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The row menu and the reading screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Joins the menu adapter's items with ", ", the same form AppDriver.names uses for rows.
     */
    private static String menuItems(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) text.append(i == 0 ? "" : ", ").append(items.getItem(i));
        return text.toString();
    }

    /** The shown text without the dot rows that pad it around the thumbnail, spaces collapsed. */
    private static String unpadded(ContentActivity screen) {
        // With (?m) the ^ matches at each line start, so only runs of dots that open a line are
        // dropped. For example "...one\ntwo" becomes "one two".
        return screen.textView.getText().toString().replaceAll("(?m)^\\.+", "").replaceAll("\\s+", " ").trim();
    }

    private static String asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // Whitespace is collapsed the same way as in unpadded, so line breaks changed by
            // fitting do not affect the comparison.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s+", " ").trim();
        }
    }

    private static ActivityController<ContentActivity> read(MainActivity activity, int row, int item) {
        Intent intent = openFromRowMenu(activity, row, item);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through resume, and idle then runs what it posted, such as the
        // thumbnail and the text fitting.
        ActivityController<ContentActivity> screen = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        idle();
        return screen;
    }

    @Test
    public void tapAndLongPressOpenTheRowMenu() {
        MainActivity activity = launchMain();
        AlertDialog menu = tapRow(activity, 0);
        assertEquals("Saint Nicholas", shadowOf(menu).getTitle());
        // Items 0 to 3 of every row menu are in this order, and the read calls below pick them by
        // these positions.
        assertEquals("Biography, Supplicatory Canon (Greek), Hymns (Greek), Iconography", menuItems(menu));

        // A long press on an already laid-out row must open the same kind of menu, titled for that
        // row.
        list(activity).getChildAt(1).performLongClick();
        idle();
        assertEquals("Saint George", shadowOf(AppDriver.latestDialog()).getTitle());
    }

    @Test
    public void biographyShowsTheEnglishTextBesideTheThumbnail() throws IOException {
        ContentActivity screen = read(launchMain(), 0, 0).get();
        assertEquals("Biography - Saint Nicholas", screen.getTitle());
        assertEquals(asset("nikolaos.bioen"), unpadded(screen));
        // The text must begin with at least ten dots, which shows the first line was padded to sit
        // beside the thumbnail.
        assertTrue(screen.textView.getText().toString().startsWith(".........."));
        assertNotNull(screen.imageView.getDrawable());
        // With no stored setting the size is 20, the fontSizePref default.
        assertEquals(20f, screen.textView.getTextSize(), 0.01f);
        assertEquals(screen.getResources().getColor(R.color.white), screen.textView.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "el")
    public void greekUiOpensTheGreekBiography() throws IOException {
        MainActivity activity = launchMain();
        // The Greek menu drops the "(Greek)" marks, since those texts are already in the UI
        // language.
        assertEquals("Βίος, Παρακλητικός Κανών, Ύμνοι, Εικονογραφία", menuItems(tapRow(activity, 0)));
        ContentActivity screen = read(activity, 0, 0).get();
        assertEquals("Βιογραφία - Άγιος Νικόλαος", screen.getTitle());
        assertEquals(asset("nikolaos.bioel"), unpadded(screen));
    }

    @Test
    public void canonAndHymnsOpenTheirTexts() throws IOException {
        MainActivity activity = launchMain();
        // Row 1, item 1 is Saint George's canon, and row 0, item 2 is Saint Nicholas's hymns. The
        // same activity serves both reads.
        ContentActivity canon = read(activity, 1, 1).get();
        assertEquals("Supplicatory Canon - Saint George", canon.getTitle());
        assertEquals(asset("georgios.canon"), unpadded(canon));
        ContentActivity hymns = read(activity, 0, 2).get();
        assertEquals("Hymns - Saint Nicholas", hymns.getTitle());
        assertEquals(asset("nikolaos.hymn"), unpadded(hymns));
    }

    @Test
    public void missingTextShowsNotAvailableAndOpensNoScreen() {
        MainActivity activity = launchMain();
        // Row 2 has no hymn text, so no screen starts and the toast carries the Not available
        // string.
        assertNull(openFromRowMenu(activity, 2, 2));
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingScreenUsesTheSettings() {
        MainActivity activity = launchMain();
        // fontSizePref is stored as a string, the form that a ListPreference keeps.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fontSizePref", "30")
                .putBoolean("blackOnWhitePref", true).putBoolean("screenOnPref", true).commit();
        ContentActivity screen = read(activity, 0, 0).get();
        assertEquals(30f, screen.textView.getTextSize(), 0.01f);
        // The black-on-white setting turns the text opaque black.
        assertEquals(0xFF000000, screen.textView.getCurrentTextColor());
        assertTrue(AppDriver.keepsScreenOn(screen));
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        ContentActivity screen = read(launchMain(), 0, 0).get();
        // Menu id 5 is Share, as on the icon screen.
        shadowOf(screen).clickMenuItem(5);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must be the static shareText, the same string that ThumbnailPoster
        // passes to fitText.
        assertEquals(ContentActivity.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotationFitsTheTextAgain() throws IOException {
        ActivityController<ContentActivity> screen = read(launchMain(), 0, 0);
        String portrait = screen.get().textView.getText().toString();
        // "+land" adds the landscape qualifier to the current ones, so the configuration change
        // gives the screen a new shape to fit.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        // The padded layout must change, yet the text without padding must still be the whole
        // biography.
        assertNotEquals(portrait, screen.get().textView.getText().toString());
        assertEquals(asset("nikolaos.bioen"), unpadded(screen.get()));
    }

    @Test
    public void fitTextPadsToTheBoxAndLeavesTextWithoutABox() {
        ContentActivity screen = read(launchMain(), 0, 0).get();
        // A zero box leaves the text unpadded, and CRLF line ends become LF.
        screen.textView.fitText("one\r\ntwo", 0, 0);
        assertEquals("one\ntwo", screen.textView.getText().toString());
        // The box is two and a half lines tall, so lines one to three reach into it and line four
        // lies below it.
        float box = 2.5f * screen.textView.getLineHeight();
        screen.textView.fitText("one\ntwo\nthree\nfour", 40, box);
        String[] lines = screen.textView.getText().toString().split("\n");
        // The first line gets at least three dots before it, and the last line stays bare because
        // it is below the box.
        assertTrue(lines[0].matches("\\.{3,}one"));
        assertEquals("four", lines[lines.length - 1]);
        // The laid-out text must be at least as tall as the box.
        assertTrue(screen.textView.getLayout().getHeight() >= box);
    }
}
