package id.co.dorvefen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying a file, and finding the file behind a content or file URI.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static void copyFile(File src, File dst) throws IOException {
        // Both streams close even when a read or write throws; dst is created, or overwritten from
        // its start.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The file path of a "file" URI, or the media store's path of a "content" URI; null when the
     * URI has no file behind it.
     */
    public static String getPath(Context context, Uri uri) {
        // The scheme is compared ignoring case; a null scheme matches neither branch and gives
        // null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read; getColumnIndexOrThrow throws
                    // IllegalArgumentException if the provider has no DATA column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
        }
        return null;
    }
}
