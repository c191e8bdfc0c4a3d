/*
 * Sends every link tapped in a WebView to an external viewer instead of loading it in place.
 */
package app.feast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ExternalLinkClient 
    extends WebViewClient {
  
  public Activity activity;
  
  public ExternalLinkClient(Activity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Double quotes are stripped before parsing. Returning true stops the WebView from navigating
    // itself.
    url = url.replace("\"", "");
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    activity.startActivity(intent);
    return true;
  }
}
