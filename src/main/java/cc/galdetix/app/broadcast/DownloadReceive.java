/*
 * When a download finishes and its id matches the one held by DownApkUtils, builds an ACTION_VIEW
 * intent typed as an Android package archive and starts the installer. The file's URI comes from
 * DownloadManager on newer systems, or from the stored DownApkUtils path otherwise. If no activity
 * can handle that URI, the path is read back through the content resolver and the install is
 * retried with a file URI.
 */
package cc.galdetix.app.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import cc.galdetix.app.utils.DownApkUtils;

import java.io.File;

public class DownloadReceive extends BroadcastReceiver {
    /**
     * 文件路径提取转换
     *
     * @param uri
     */
    public String getFilePathFromUri(Context context, Uri uri) {
        // Queries only the DATA column and returns null when the cursor has no rows.
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断下载完成的是否为本应用下载的apk
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Only the download this app recorded in DownApkUtils triggers an install; every other
        // completed download is ignored.
        if (completeDownloadId == DownApkUtils.getInstance().downloadId) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from a receiver's Context, which
            // is not an activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            Uri downloadFileUri = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                downloadFileUri = manager.getUriForDownloadedFile(completeDownloadId);
            } else {
                downloadFileUri = Uri.fromFile(new File(DownApkUtils.getInstance().downloadPath));
            }
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            //判断是否有处理intent的应用
            if (install.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(install);
            } else {
                String filePath = getFilePathFromUri(context, downloadFileUri);
                File file = new File(filePath);
                if (file.exists()) {
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    context.startActivity(install);
                }
            }
        }
    }
}
