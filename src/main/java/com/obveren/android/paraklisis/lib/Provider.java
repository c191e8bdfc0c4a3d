/*
 * Content provider that serves only files. openAssetFile maps a URI's last path segment to an
 * asset and returns its file descriptor. Inserts, updates, deletes, queries and type lookups do
 * nothing and return zero or null.
 */
package com.obveren.android.paraklisis.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Exposes asset files through content URIs, addressed by the last path segment.
 */
public class Provider extends ContentProvider {
  
  /**
   * Assets are found by the last path segment alone. An unknown name throws
   * FileNotFoundException with the asset manager's message.
   */
  @Override
  public final AssetFileDescriptor openAssetFile(Uri uri, String mode) 
      throws FileNotFoundException {
    AssetManager am = getContext().getAssets();
    String file_name = uri.getLastPathSegment();
    // A URI with no path segments gives null here, which is reported as a missing file.
    if (file_name == null) throw new FileNotFoundException();
    AssetFileDescriptor afd = null;
    try {
      // openFd needs the asset stored uncompressed in the package; otherwise it fails the same way
      // as a missing name.
      afd = am.openFd(file_name);
    } catch (IOException e) {
      throw new FileNotFoundException(e.getMessage());
    }
    return afd;
  }

  @Override
  public final int delete(Uri uri, String sel, String[] ss) {
    return 0;
  }

  @Override
  public final String getType(Uri uri) {
    return null;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues cv) {
    return null;
  }

  @Override
  public final boolean onCreate() {
    // No setup is done here; the asset manager is fetched from the context on each open.
    return false;
  }

  @Override
  public final Cursor query(Uri uri, String[] p, String s, String[] ss, String so) {
    return null;
  }
  
  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, 
      String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
    // ContentProvider's default implementation calls the five-argument query, which returns null.
    return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
  }

  @Override
  public final int update(Uri uri, ContentValues cv, String s, String[] ss) {
    return 0;
  }
}
