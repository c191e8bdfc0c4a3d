/*
 * Handles cancelling the first-run dialog by closing the activity while the per-version preference
 * flag is still set, which it is by default.
 */
package app.feast;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final String version;
    public final String preferencePrefix;

    public DialogCancelListener(Activity activity, String version) {
        this.activity = activity;
        this.version = version;
        this.preferencePrefix = "ParaklisisFirst";
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        // The key is the prefix plus the version name, the same pair DialogUtils gives to the
        // dialog's button listener.
        if (DialogUtils.getPreferenceFlag(activity, version, preferencePrefix)) {
            activity.finish();
        }
    }

}
