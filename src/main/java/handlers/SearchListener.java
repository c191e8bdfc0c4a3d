package handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obveren.android.paraklisis.MainActivity;
import com.obveren.android.paraklisis.R;

/**
 * The search dialog's button: keeps the entries whose name in the UI language contains the typed
 * text, ignoring case and accents. MainActivity.onBackPressed restores the whole list.
 */
public final class SearchListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;
    public final AlertDialog dialog;

    public SearchListener(MainActivity activity, EditText editText, AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.filter = editText.getText().toString();
        int languageIndex = activity.getResources().getString(R.string.lang).equals("en") ? 1 : 0;
        activity.displayedEntries.clear();
        for (String entry : activity.entries) {
            if (activity.matchesIgnoringAccents(entry.split(":")[languageIndex], activity.filter)) {
                activity.displayedEntries.add(entry);
            }
        }
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
