/*
 * Builds a DownloadManager request that saves a remote apk under the external storage yhb folder,
 * and records the enqueued id and target path on a lazily created shared instance. A caller runs
 * getInstance().downloadApk(...), and code handling the completion then reads downloadId and
 * downloadPath. Each new call overwrites both fields, so only the latest download is tracked.
 */
package cc.galdetix.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads the update apk through DownloadManager. DownloadReceive installs it when the download
 * with downloadId completes.
 */
public class DownApkUtils {

    private static DownApkUtils instance;

    /** Id of the last enqueued apk download. */
    public long downloadId;
    /** Absolute path of the last apk download. */
    public String downloadPath;

    /**
     * Creates the instance on first call and returns the same object afterwards, so the public
     * fields are shared across the app.
     */
    public static DownApkUtils getInstance() {
        if (instance == null) {
            instance = new DownApkUtils();
        }
        return instance;
    }

    /**
     * Enqueues url into external/yhb/[fileDir/]fileName, replacing an older file there. showNotification
     * keeps the system notification up after completion.
     */
    public void downloadApk(Context context, String url, String fileDir, String fileName, boolean showNotification) {
        // fileDir is trimmed before use: blank gives external/yhb/, while " apk " gives
        // external/yhb/apk/. A null fileDir throws here.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yhb/"
                + (fileDir.trim().equals("") ? "" : fileDir.trim() + "/"));
        dir.mkdirs();
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(fileName);
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadPath is set before enqueue runs, so both fields describe the same request once
        // the id is assigned.
        downloadPath = file.getAbsolutePath();
        downloadId = manager.enqueue(request);
    }
}
