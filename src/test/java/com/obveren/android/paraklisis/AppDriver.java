package com.obveren.android.paraklisis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app and works its screens the way a user does. */
final class AppDriver {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Names shown by the list rows, top to bottom. */
    static String names(MainActivity activity) {
        StringBuilder names = new StringBuilder();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((android.widget.TextView)
                    list.getAdapter().getView(i, null, list).findViewById(R.id.NAME)).getText());
        }
        return names.toString();
    }

    /** True when a view that holds the activity's content keeps the screen on. */
    static boolean keepsScreenOn(Activity activity) {
        for (View view = activity.findViewById(android.R.id.content); view != null;
                view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getKeepScreenOn()) return true;
        }
        return false;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row; the row menu opens as the latest dialog. */
    static AlertDialog tapRow(MainActivity activity, int row) {
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return latestDialog();
    }

    /** Picks the given item of a list dialog. */
    static void pick(AlertDialog dialog, int item) {
        shadowOf(dialog.getListView()).performItemClick(item);
        idle();
    }

    /** Picks a row menu item and returns the screen it starts, or null. */
    static Intent openFromRowMenu(MainActivity activity, int row, int item) {
        pick(tapRow(activity, row), item);
        return shadowOf(activity).getNextStartedActivity();
    }
}
