/*
 * Enqueues general file downloads with DownloadManager and appends each one to a shared static
 * list. A completion handler can then match the id it receives to the folder and name the file was
 * saved under. Each entry stores the id as a decimal string and fileDir as passed, untrimmed,
 * while the destination path uses the trimmed form.
 */
package cc.galdetix.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads files through DownloadManager. Each pending download is listed in downloadList
 * ("downloadId", "fileDir", "fileName") until DownloadCompleteReceiver picks it up.
 */
public class DownloadUtils {

    private static DownloadUtils instance;

    /**
     * Only grows here. An entry is added after enqueue returns, so an id is listed only once
     * DownloadManager has accepted the request.
     */
    public static List<Map<String, String>> downloadList = new ArrayList<Map<String, String>>();

    public static DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * Enqueues url into external/yhb/[fileDir/]fileName.
     */
    public void download(Context context, String url, String fileDir, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yhb/"
                + (fileDir.trim().equals("") ? "" : fileDir.trim() + "/"));
        dir.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        Map<String, String> map = new HashMap<String, String>();
        map.put("downloadId", String.valueOf(id));
        map.put("fileDir", fileDir);
        map.put("fileName", fileName);
        downloadList.add(map);
    }
}
