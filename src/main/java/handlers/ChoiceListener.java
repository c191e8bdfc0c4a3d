/*
 * Handles a pick in a list of asset names: it opens the picked name's biography and thumbnail
 * through MainActivity.openContent, shows the Not available toast when that call returns a
 * negative value, and then dismisses the dialog in either case.
 */
package handlers;

import android.content.DialogInterface;

import com.obveren.android.paraklisis.MainActivity;
import com.obveren.android.paraklisis.R;

import app.feast.DialogUtils;

/**
 * The choice list of an entry's asset names: opens the biography of the chosen name.
 */
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final CharSequence[] items;

    public ChoiceListener(MainActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String filename = String.valueOf(items[which]);
        String lang = activity.getResources().getString(R.string.lang);
        // The extension is ".bio" followed by the UI language code, so with lang "en" it is
        // ".bioen".
        if (activity.openContent(filename, ".bio" + lang, "thumbnails/" + filename, filename) < 0)
            DialogUtils.showToast(activity, activity.getResources().getString(R.string.NotAvailable));
        dialog.dismiss();
    }
}
