/*
 * Static helpers for creating and deleting files and folders, and for turning a picked Uri back
 * into a filesystem path. getPathFromUri tries the file scheme first, then document Uris from
 * external storage or the media provider, then a plain content query. The two query cases share
 * queryDataColumn, which reads the DATA column of the first row.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /** Creates the directory and any missing parents. */
    public static void createDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** Deletes a single file if it exists. */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFileOrDirectory(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Depth-first: children are removed before their parent because a directory only deletes when
     * it is empty. listFiles gives null for a plain file or a missing path, so those go straight
     * to the final delete. Delete results are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The file path behind a picked file:// or content:// Uri (incl. document Uris from the
     * system picker), or null when it can't be resolved.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, for example "primary:Download/a.apk" or
            // "image:42". split[0] is the volume or type and split[1] the remainder.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped: primary:Download/a.apk becomes <external
                // storage>/Download/a.apk, and any other volume gives null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            // split[1] is matched against _ID in the external images table through a parameterised
            // selection.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
