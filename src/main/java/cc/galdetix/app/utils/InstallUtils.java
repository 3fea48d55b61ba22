/*
 * Launches the system installer view for an apk on disk. The first call must pass a Context, which
 * is kept as the application context. Later calls that give only a path can then still start the
 * installer.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the package installer for a downloaded ".apk"; other files (e.g. saved images) are left
 * alone.
 */
public class InstallUtils {

    private static InstallUtils instance;
    private Context appContext;

    public static InstallUtils getInstance() {
        if (instance == null) {
            instance = new InstallUtils();
        }
        return instance;
    }

    public void installApk(Context context, String path) {
        appContext = context.getApplicationContext();
        installApk(path);
    }

    /** Uses the context of the last installApk(Context, String) call. */
    public void installApk(String path) {
        File file = new File(path);
        // The suffix check is case sensitive, so a name ending in ".APK" is skipped as well.
        if (appContext == null || !path.endsWith(".apk") || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required because an application context has no task of its own to start the
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
