package com.syvenor.laborshare.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for pictures coming back from the gallery or the camera: turns the returned Uri into a
 * file path that UCrop can read, and writes a camera thumbnail into a file.
 */
public class CameraUtils {

    private final static String TAG = CameraUtils.class.getSimpleName();

    /** Sub-folder of the app cache that receives copies of pictures without a readable path. */
    private static final String COPY_DIR = "picked";

    private CameraUtils() {
    }

    /**
     * Returns a readable file path for a file:// or content:// Uri (including DocumentsProvider
     * Uris from the system picker). When the provider exposes no usable path (e.g. cloud photos,
     * scoped storage), the content is copied into the app cache and that copy's path is returned.
     * Returns null only when the Uri is null or cannot be read at all.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A plain path or a file:// Uri needs no lookup.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }

        String path = null;
        try {
            // DocumentsContract exists from KitKat (API 19) on; older devices only get the content
            // lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            // Some providers reject the _data projection or use non-numeric ids; fall back to a copy.
            Log.w(TAG, "getPath lookup failed: " + uri, e);
            path = null;
        }

        // A path from the _data column may exist but be unreadable under scoped storage, so it is
        // checked before it is returned.
        if (isReadableFile(path)) {
            return path;
        }
        Log.d(TAG, "no readable path for " + uri + ", copying to cache");
        return copyToCache(context, uri);
    }

    /**
     * Writes the bitmap as a JPEG (quality 100) into the given file, creating its parent folders
     * and replacing any existing content.
     *
     * @throws IOException when the bitmap or file is null, or the file cannot be written
     */
    public static void saveMyBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) {
            throw new IOException("bitmap is null");
        }
        if (file == null) {
            throw new IOException("file is null");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A false result throws; finally still closes the stream, and the file may hold
            // partial data.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("bitmap compress failed: " + file.getAbsolutePath());
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Resolves Uris from the external storage, downloads and media DocumentsProviders; other
     * providers return null so the caller copies the content.
     */
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // docId looks like "primary:DCIM/Camera/a.jpg"; only the primary volume has a known root.
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
            return null;
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Newer versions may hand out "raw:/storage/..." ids that already carry the path.
            if (docId.startsWith("raw:")) {
                // Drops the four-character "raw:" prefix.
                return docId.substring(4);
            }
            // Non-numeric ids return null instead of throwing in parseLong. An empty id passes
            // isDigitsOnly but fails parseLong; getPath's catch then falls back to the copy.
            if (TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            }
            return null;
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // docId looks like "image:1234".
            String[] split = docId.split(":", 2);
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            // The id goes in as a bound argument, e.g. "image:1234" queries the Images table for
            // _id 1234.
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * Reads the MediaStore DATA (_data) column of the first row, or null when there is none.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // The cursor is closed in finally on every path, including the early return.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider leaves the column out.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isReadableFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    /**
     * Copies the Uri's content into cacheDir/picked/ with a timestamp name and the extension of its
     * MIME type (jpg when unknown); returns the copy's path or null when the stream cannot be read.
     */
    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String extension = null;
        // E.g. "image/png" gives "png"; a null or unknown type ends up as "jpg".
        String mimeType = resolver.getType(uri);
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        File dir = new File(context.getCacheDir(), COPY_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current milliseconds plus the extension.
        File target = new File(dir, System.currentTimeMillis() + "." + extension);

        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // A null stream returns before the target file is created.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copy to cache failed: " + uri, e);
            // Deletes the partial copy before returning null.
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are ignored; the result is already decided by then.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
