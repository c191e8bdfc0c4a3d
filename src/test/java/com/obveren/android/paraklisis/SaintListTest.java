/*
 * Robolectric tests of MainActivity's saint list. They cover its rows in English and Greek, search
 * by menu item 7 with Back to undo it, and the four sort choices of item 8. They also cover
 * refresh by item 6 keeping the sort, settings from item 9 applied on resume, and exit by item 11.
 * The accent-blind match and the two comparators are called directly. The helpers build a row view
 * from the adapter and drive the search dialog, whose custom view is the EditText.
 */
package com.obveren.android.paraklisis;

import static com.obveren.android.paraklisis.AppDriver.idle;
import static com.obveren.android.paraklisis.AppDriver.latestDialog;
import static com.obveren.android.paraklisis.AppDriver.launchMain;
import static com.obveren.android.paraklisis.AppDriver.list;
import static com.obveren.android.paraklisis.AppDriver.names;
import static com.obveren.android.paraklisis.AppDriver.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen: the saint list and its menu. */
@RunWith(RobolectricTestRunner.class)
public class SaintListTest {

    /**
     * Asks the adapter for a new view instead of reading the ListView's children, so any row can
     * be checked whether or not it is laid out.
     */
    private static View row(MainActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Types the text into the dialog's EditText and presses the positive button, which runs
     * SearchListener and filters displayedEntries.
     */
    private static void search(MainActivity activity, String text) {
        shadowOf(activity).clickMenuItem(7);
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void launchListsTheIndexInEnglish() {
        MainActivity activity = launchMain();
        assertEquals("Saint Nicholas, Saint George, Saint Demetrios", names(activity));
        assertEquals("Feast Day: December 6", text(row(activity, 0), R.id.DATE));
        assertEquals("Feast Day: April 23", text(row(activity, 1), R.id.DATE));
        assertNotNull(((ImageView) row(activity, 0).findViewById(R.id.IMAGE)).getDrawable());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) row(activity, 0).findViewById(R.id.NAME)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "el")
    public void launchListsGreekNamesAndDatesInTheGreekUi() {
        MainActivity activity = launchMain();
        assertEquals("Άγιος Νικόλαος, Άγιος Γεώργιος, Άγιος Δημήτριος", names(activity));
        assertEquals("Εορτή: 6 Δεκεμβρίου", text(row(activity, 0), R.id.DATE));
        assertEquals("Εορτή: 23 Απριλίου", text(row(activity, 1), R.id.DATE));
    }

    @Test
    public void searchKeepsMatchingNamesAndBackRestoresTheList() {
        MainActivity activity = launchMain();
        // An empty query matches every entry, so all three rows stay.
        search(activity, "");
        assertEquals(3, list(activity).getAdapter().getCount());
        // Matching ignores case, so "NICH" finds Nicholas.
        search(activity, "NICH");
        assertEquals("Saint Nicholas", names(activity));
        // The first Back after a search restores the full list and keeps the activity, and only
        // the next Back finishes it.
        activity.onBackPressed();
        idle();
        assertEquals("Saint Nicholas, Saint George, Saint Demetrios", names(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "el")
    public void searchIgnoresGreekAccentsAndFinalSigma() {
        MainActivity activity = launchMain();
        // Lower case without tonos, and with a middle σ in place of the final ς, must still match
        // Γεώργιος.
        search(activity, "γεωργιοσ");
        assertEquals("Άγιος Γεώργιος", names(activity));
    }

    @Test
    public void sortOrdersByEachOfTheFourChoices() {
        MainActivity activity = launchMain();
        // Choice 0 sorts names A to Z and choice 1 sorts Z to A, which matches the launch order.
        // Choice 2 sorts by feast day from April onward, and choice 3 reverses that.
        String[] expected = {
                "Saint Demetrios, Saint George, Saint Nicholas",
                "Saint Nicholas, Saint George, Saint Demetrios",
                "Saint George, Saint Demetrios, Saint Nicholas",
                "Saint Nicholas, Saint Demetrios, Saint George"};
        for (int choice = 0; choice < 4; choice++) {
            shadowOf(activity).clickMenuItem(8);
            AlertDialog dialog = latestDialog();
            pick(dialog, choice);
            assertEquals(choice, activity.sortOrder);
            assertEquals(expected[choice], names(activity));
            // SortListener must close the dialog after applying the choice.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void refreshRebuildsTheWholeListInTheCurrentOrder() {
        MainActivity activity = launchMain();
        // Sort choice 2, then a search for "george" leaves one row. Refresh must bring back all
        // three, still in date order rather than the launch order.
        shadowOf(activity).clickMenuItem(8);
        pick(latestDialog(), 2);
        search(activity, "george");
        shadowOf(activity).clickMenuItem(6);
        idle();
        assertEquals("Saint George, Saint Demetrios, Saint Nicholas", names(activity));
    }

    @Test
    public void settingsAreUsedOnReturnToTheList() {
        // The controller is kept so that the same activity can be paused and resumed after the
        // settings change.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(activity).clickMenuItem(9);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // A fresh install shows the default font size "20".
        assertEquals("20", ((ListPreference) settings.findPreference("fontSizePref")).getValue());
        ((CheckBoxPreference) settings.findPreference("blackOnWhitePref")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("screenOnPref")).setChecked(true);
        // Pausing and resuming the same activity is enough for the new settings to show.
        main.pause().resume();
        idle();

        // With black on white set, the background turns white and the row names turn opaque black.
        assertEquals(activity.getResources().getColor(R.color.white),
                ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        assertEquals(0xFF000000, ((TextView) row(activity, 0).findViewById(R.id.NAME)).getCurrentTextColor());
        assertTrue(AppDriver.keepsScreenOn(activity));
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        MainActivity activity = launchMain();
        // A SecurityManager whose checkExit throws catches System.exit. checkPermission allows
        // everything else, so installing it and restoring the previous one succeed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            shadowOf(activity).clickMenuItem(11);
            fail("the process did not end");
        } catch (SecurityException expected) {
            // The thrown message carries the exit status, which must be 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit call threw, so isFinishing being true shows that finish ran before it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchAndComparatorsFollowTheirRules() {
        MainActivity activity = launchMain();
        // Case and accents are both ignored, an empty query matches, and a different name does
        // not.
        assertTrue(activity.matchesIgnoringAccents("Άγιος Νικόλαος", "ΑΓΙΟΣ ΝΙΚΟΛΑΟΣ"));
        assertTrue(activity.matchesIgnoringAccents("Άγιος Νικόλαος", ""));
        assertFalse(activity.matchesIgnoringAccents("Άγιος Νικόλαος", "Γεώργιος"));

        // Fields are split on ":", with the Greek name at index 0, the English name at index 1 and
        // a month/day date third.
        String nicholas = "Ν:Nicholas:12/06:::n";
        String george = "Γ:george:04/23:::g";
        // With true, George sorts before Nicholas, and false reverses this. The dates 04/23 and
        // 12/06 give the same order by date.
        assertTrue(new MainActivity.NameComparator(activity, true).compare(george, nicholas) < 0);
        assertTrue(new MainActivity.NameComparator(activity, false).compare(george, nicholas) > 0);
        assertTrue(new MainActivity.CelebrationDateComparator(true).compare(george, nicholas) < 0);
        assertTrue(new MainActivity.CelebrationDateComparator(false).compare(george, nicholas) > 0);
    }
}
