/*
 * On a finished download, finds the matching id in the shared static DownloadUtils.downloadList,
 * removes that entry and installs the file it names from a folder under external storage. Entries
 * must carry the downloadId, fileDir and fileName keys.
 */
package cc.galdetix.app.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import cc.galdetix.app.utils.DownloadUtils;
import cc.galdetix.app.utils.InstallUtils;

import java.util.Map;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String dir = "";
        String filename = "";
        try {
            //判断是否是下载完成的广播
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && DownloadUtils.downloadList != null) {
                //获取下载的文件id
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                //自动安装apk
                for (int i = 0; i < DownloadUtils.downloadList.size(); i++) {
                    Map<String, String> map = DownloadUtils.downloadList.get(i);
                    // The long id is turned into text because the map stores it as a String; for
                    // example id 42 matches downloadId "42".
                    if (("" + downloadApkId).equals(map.get("downloadId"))) {
                        // The entry is removed before installing, and the loop returns at once, so
                        // the shifted indices are never read again.
                        DownloadUtils.downloadList.remove(i);
                        // A blank fileDir gives <storage>/yhb/, while " apk " gives
                        // <storage>/yhb/apk/.
                        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "yhb" + "/" + (map.get("fileDir").trim().equals("") ? "" : (map.get("fileDir").trim() + "/"));
                        filename = map.get("fileName");
                        InstallUtils.getInstance().installApk(context, dir + filename);
                        return;
                    }
                }
            } else {
                Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            InstallUtils.getInstance().installApk(dir + filename);
        }
    }
}
