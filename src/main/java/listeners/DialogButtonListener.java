package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * The first-run dialog's button: stores false under prefix + version, so that
 * DialogUtils.getPreferenceFlag reads false and the dialog no longer opens at start.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String version;
    public final String preferencePrefix;

    public DialogButtonListener(Activity activity, String version, String preferencePrefix) {
        this.activity = activity;
        this.version = version;
        this.preferencePrefix = preferencePrefix;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(preferencePrefix + version, false).apply();
    }
}
