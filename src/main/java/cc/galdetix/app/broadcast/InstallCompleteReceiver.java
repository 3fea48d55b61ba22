/*
 * When a package is added, scans the yhb folder on mounted external storage for files ending in
 * apk and reads each archive's package name. It deletes the first one whose name matches the
 * package just installed and shows a toast once a delete succeeds. Removal and replacement
 * broadcasts are accepted but do nothing.
 */
package cc.galdetix.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallCompleteReceiver extends BroadcastReceiver {
    /**
     * 获取指定类型的文件路径
     *
     * @param filePath 指定目录
     * @param fileType 指定文件类型
     * @return List<String>
     */
    public List<String> findFilesBySuffix(String filePath, String fileType) {
        List<String> destFiles = new ArrayList<String>();
        File[] files = new File(filePath).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    // The comparison is exact and case-sensitive, so A.APK is not matched.
                    if (file.getPath().substring(file.getPath().length() - fileType.length()).equals(fileType)) {
                        destFiles.add(file.getPath());
                    }
                } else {
                    destFiles.addAll(findFilesBySuffix(file.getAbsolutePath(), fileType));//递归搜寻子目录
                }
            }
        }
        return destFiles;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            PackageManager manager = context.getPackageManager();
            // For package broadcasts the data URI has the form package:name, so the
            // scheme-specific part is the installed package name.
            String installPackageName = intent.getData().getSchemeSpecificPart();
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String state = Environment.getExternalStorageState();//判断sdcard是否存在
                if (state.equals(Environment.MEDIA_MOUNTED)
                        && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    List<String> deleteUrls = findFilesBySuffix(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yhb", "apk");
                    for (int i = 0; i < deleteUrls.size(); i++) {
                        String url = deleteUrls.get(i);
                        // Reads the package name straight from the archive; a file that is not a
                        // valid package gives null and is skipped.
                        PackageInfo pinfo = manager.getPackageArchiveInfo(url, PackageManager.GET_ACTIVITIES);
                        if (pinfo == null) {
                            continue;
                        }
                        String definePackageName = pinfo.packageName;
                        if (!TextUtils.isEmpty(definePackageName) && definePackageName.equals(installPackageName)) {
                            File file = new File(url);
                            boolean deleted = file.delete();//删除安装包
                            if (deleted) {
                                Toast.makeText(context, "安装成功，已为您自动删除安装文件", Toast.LENGTH_LONG).show();
                                // Stops after the first successful delete; if a delete fails, the
                                // loop keeps looking at later files.
                                break;
                            }
                        }
                    }
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            }
        }
    }
}
