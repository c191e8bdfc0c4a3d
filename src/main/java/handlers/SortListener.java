/*
 * Stores the picked position of the sort dialog in MainActivity.sortOrder and calls refreshList,
 * so the list is rebuilt in that order before the dialog closes.
 */
package handlers;

import android.content.DialogInterface;

import com.obveren.android.paraklisis.MainActivity;

/**
 * The sort dialog's choices: the chosen position becomes MainActivity.sortOrder.
 */
public final class SortListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SortListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sortOrder = which;
        activity.refreshList();
        dialog.dismiss();
    }
}
