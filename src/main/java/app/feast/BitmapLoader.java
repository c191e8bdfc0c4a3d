/*
 * Holds a name-keyed bitmap map and an application context, and decodes bitmaps from the app's
 * assets. The constructor also makes sure the cache directory exists. The static loader works on
 * its own and does not touch the map.
 */
package app.feast;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class BitmapLoader {

  /**
   * Looked up by callers with asset-path keys; a key that is not present gives null.
   */
  public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
  public final Context context;
    
  public BitmapLoader(Activity activity) {
    super();
    this.context = activity.getApplicationContext();
    File dir = context.getCacheDir();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }
  
  /**
   * Returns null when the asset can't be opened or decoded. The stream is closed on both the
   * success and the failure path.
   */
  public static Bitmap loadAssetBitmap(Context context, String filename) { 
    AssetManager assets = context.getAssets();
    InputStream istr = null; 
    Bitmap bitmap = null; 
    try { 
      istr = assets.open(filename); 
      bitmap = BitmapFactory.decodeStream(istr); 
    } catch (Exception e) {
      e.getMessage();
    } finally { 
      if (istr != null) { 
        try { 
          istr.close(); 
        } 
        catch (IOException e) {} 
      } 
    } 
    return bitmap; 
  } 
}
