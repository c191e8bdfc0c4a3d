/*
 * Shared dialog and screen helpers. The first-run dialog shows the intro text in a WebView, titled
 * with the app name and version. Its button listener and its cancel listener both get that version
 * and the "ParaklisisFirst" prefix, so they act on the same preference key that getPreferenceFlag
 * reads. The other helpers keep the screen on and show a centred long toast from any thread.
 */
package app.feast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obveren.android.paraklisis.R;

import text.TextReader;
import listeners.DialogButtonListener;

public final class DialogUtils {

  /**
   * Reads the default shared preferences at key prefix + version; a key that has never been
   * written counts as true.
   */
  public static boolean getPreferenceFlag(Activity activity, String version, 
      String preferencePrefix) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    boolean popupFlag = prefs.getBoolean(preferencePrefix + version, true);
    return popupFlag;
  }
        
  public static void showFirstRunDialog(final Activity activity) {

    PackageInfo pInfo = null;
    try {
        // The package name comes from the activity's class, so the lookup succeeds only if that
        // matches the installed package name.
        pInfo = activity.getPackageManager().getPackageInfo(activity.getClass().getPackage().getName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {}
    String version = pInfo.versionName;

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    final AlertDialog dialog = builder.create();
    dialog.setTitle(activity.getResources().getString(R.string.app_name)+ " v" + version );
    RelativeLayout root = new RelativeLayout(activity);
    root.setPadding(8, 8, 8, 8);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    WebView wv = new WebView(activity);
    root.addView(wv, params);
    dialog.setView(root);
    // The viewport meta fixes the scale at 1.0 and turns off user zoom, so the intro fits the
    // dialog width.
    String data = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
                  "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0;" +
                  " maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" /></head>" +
                  "<body>" + TextReader.intro + "</body>";
    // The base URL is empty and the history URL is null. Link taps are handled by the
    // ExternalLinkClient set below.
    wv.loadDataWithBaseURL("", data, "text/html", "UTF-8", null);
    wv.getSettings().setLoadWithOverviewMode(true);
    wv.setHorizontalScrollBarEnabled(false);
    wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // Together with overview mode and single-column layout, this keeps the content within the
    // view's width. Horizontal scrolling is also turned off.
    wv.setInitialScale(1);
    wv.setWebViewClient(new ExternalLinkClient(activity));
    DialogInterface.OnClickListener okListener = new DialogButtonListener(activity, version, "ParaklisisFirst");
    dialog.setButton(activity.getResources().getString(R.string.understood), okListener);
    DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(activity, version);
    dialog.setOnCancelListener(cancelListener);
    dialog.show();
  }
  
  public static void setKeepScreenOn(Activity activity, boolean keep) {
      // The flag is set on the activity's content view, so it holds only while that view is shown.
      View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
      view.setKeepScreenOn(keep);
  }
  
  public static void showToast(final Activity activity, final String message) {
    // Posting to the UI thread lets background threads call this.
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    });
  }

}
