/*
 * Robolectric tests of the dialog that MainActivity shows at launch. They check its title and page
 * in English and Greek, and that a link in the page starts an outside view. They check that its
 * positive button stores a false flag, so a second launch shows no dialog. They also check that
 * Back on this dialog finishes the activity, while the two Help menu items reopen it without Back
 * then finishing.
 */
package com.obveren.android.paraklisis;

import static com.obveren.android.paraklisis.AppDriver.idle;
import static com.obveren.android.paraklisis.AppDriver.latestDialog;
import static com.obveren.android.paraklisis.AppDriver.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The first-run dialog, and Help, which shows it again. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunDialogTest {

    /**
     * The dialog's custom view is read as a ViewGroup whose first child is the WebView that holds
     * the page.
     */
    private static WebView page(AlertDialog dialog) {
        return (WebView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    private static String pageData(AlertDialog dialog) {
        // Returns the HTML last passed to loadDataWithBaseURL, which is the page the dialog shows.
        return shadowOf(page(dialog)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void firstLaunchShowsTheIntroUntilUnderstood() {
        MainActivity activity = launchMain();
        AlertDialog dialog = latestDialog();
        assertEquals("Paraklisis v1.0", shadowOf(dialog).getTitle());
        assertTrue(pageData(dialog).contains("Welcome"));

        // Asking the page's WebViewClient to handle a link must start an ACTION_VIEW screen for
        // that same address.
        shadowOf(page(dialog)).getWebViewClient().shouldOverrideUrlLoading(page(dialog), "https://example.org/page");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/page", link.getDataString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The key is the preference prefix followed by the version, as DialogButtonListener writes
        // it. The default true means a missing key fails the check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ParaklisisFirst1.0", true));
        // Counting shown dialogs before and after a second launch proves that the stored flag
        // keeps the dialog closed.
        int shown = ShadowDialog.getShownDialogs().size();
        launchMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(qualifiers = "el")
    public void greekUiShowsTheGreekIntro() {
        launchMain();
        AlertDialog dialog = latestDialog();
        assertEquals("Παρακλήσεις v1.0", shadowOf(dialog).getTitle());
        assertTrue(pageData(dialog).contains("Καλώς ήλθατε"));
    }

    @Test
    public void backOnTheFirstRunDialogClosesTheApp() {
        MainActivity activity = launchMain();
        latestDialog().onBackPressed();
        idle();
        // Back on the first-run dialog ends the app, not just the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsTheDialogAgainAndBackThenKeepsTheApp() {
        MainActivity activity = launchMain();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Menu ids 10 and 12 both reopen the same dialog. Once it has been understood, Back only
        // closes it and the activity keeps running.
        for (int id : new int[] {10, 12}) {
            shadowOf(activity).clickMenuItem(id);
            AlertDialog help = latestDialog();
            assertTrue(help.isShowing());
            assertEquals("Paraklisis v1.0", shadowOf(help).getTitle());
            help.onBackPressed();
            idle();
            assertFalse(activity.isFinishing());
        }
    }
}
