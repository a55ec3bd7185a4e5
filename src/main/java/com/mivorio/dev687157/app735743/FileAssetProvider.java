/*
 * Exposes files packaged in the app's assets through content URIs, using the URI path minus its
 * leading slash as the asset name. Both open methods return a descriptor from the AssetManager
 * captured in onCreate. query opens the same asset only to read its length, then returns a one-row
 * cursor. getType reports image/jpeg for every URI, openFile and insert return null, and update
 * and delete return 0.
 */
package com.mivorio.dev687157.app735743;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

// Serves the app's assets as content
public class FileAssetProvider extends ContentProvider {

  /**
   * Set in onCreate; every open and query reads assets through it, so none of them can run before
   * the provider is created.
   */
  private AssetManager assetManager;

  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }
  
  /**
   * For a path of "/Gallery125530/a.jpg" the asset name becomes "Gallery125530/a.jpg". The mode is
   * not consulted, and any IOException from openFd, such as for a missing asset, is rethrown as
   * FileNotFoundException.
   */
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath();
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
    try {
      return assetManager.openFd(path.substring(1));
    } 
    catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }
  
  /**
   * Uses the same lookup as openAssetFile; the MIME filter and options are ignored.
   */
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String path = uri.getPath();
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
    try {
      return assetManager.openFd(path.substring(1));
    }
    catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }   
  
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  public String getType(Uri uri) {
    return"image/jpeg";
  }
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // query the file size by opening the asset
    String path = uri.getPath();
    // Zero stands for an unknown size: an empty path, a missing asset and an empty asset all leave
    // it at 0.
    long fileSize = 0;
    if (path != null && !path.isEmpty()) {
      try {
        AssetFileDescriptor afd = assetManager.openFd(path.substring(1));
        if (afd != null) {
          // get the size  
          fileSize = afd.getLength();
          // The descriptor is needed only for its length, so it is closed at once.
          afd.close();
        }
      } 
      catch (IOException e) {
      }
    }
    // the size column is only included when the size is known
    String[] columns = null;
    if (fileSize == 0) {
      columns = new String[] {
          OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};
    } 
    else {
      columns = new String[] {
          OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};
    }
    MatrixCursor result = new MatrixCursor(columns);
    if (fileSize == 0) { 
        // Display name and data column both take the last path segment, e.g. "a.jpg".
        result.addRow(new Object[] { uri.getLastPathSegment(), getType(uri), uri.getLastPathSegment()});
    } else {
      result.addRow(new Object[] { uri.getLastPathSegment(), fileSize, getType(uri), uri.getLastPathSegment()});
    }
    return result;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  public Uri insert(Uri uri, ContentValues values) {   
    return null;
  }

  /**
   * Formats a string resource with the URI through the application singleton rather than the
   * provider's context.
   */
  private static String getErrorMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }
}
