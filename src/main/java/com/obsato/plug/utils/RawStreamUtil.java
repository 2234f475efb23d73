/*
 * Copies a raw resource stream into memory in 4 KB chunks and decodes the whole as UTF-8.
 */
package com.obsato.plug.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a raw resource as UTF-8 text.
 */
public class RawStreamUtil {

    /**
     * null when the resource cannot be read.
     */
    public static String get(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding after the full read keeps multi-byte characters that straddle two chunks
            // intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
