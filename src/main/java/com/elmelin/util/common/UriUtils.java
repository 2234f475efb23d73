/*
 * Turns a picked document's Uri into a local file path that ordinary file APIs can open. A file
 * Uri gives back its own path. Any other Uri is copied into the app's cache directory under the
 * document's display name, or under a timestamped name when no display name can be read. Any
 * failure while copying gives "".
 */
package com.elmelin.util.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file path for a picked document: the file itself for file URIs, otherwise a copy in the
 * app's cache under the document's name. "" when it cannot be read.
 */
public class UriUtils {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // File Uris already point at a readable file, so no copy is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This name is used when the provider gives no display name, for example "upload_"
        // followed by the current milliseconds.
        String name = "upload_" + System.currentTimeMillis();
        // A provider that rejects the query throws a RuntimeException. It is ignored here, so the
        // timestamped name stays.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        // getName() keeps only the last path segment, so a display name such as "a/b.pdf" becomes
        // "b.pdf" and the copy stays in the cache directory. A later pick with the same name
        // overwrites the earlier copy.
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
