/*
 * Keeps the member detail in a local table of UserDataBaseBean rows keyed by login user id, and
 * saves the head image to a file named after the user id. Every database method opens DbUtils
 * itself and creates the table first, so the methods can be called in any order, even on a fresh
 * install. Database errors are logged and swallowed, so callers are not told of a failed write.
 * The image download runs on its own thread and returns at once.
 */
package cc.galdetix.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.db.DbException;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;

/**
 * Local cache of the member detail (one UserDataBaseBean row per login user id).
 */
public class DataBaseHelper {

    /**
     * Stores the row. userLoginId is filled with the current login user id when missing, since
     * every reader looks the row up by that column.
     */
    public static void saveUserDataBase(Context context, UserDataBaseBean userData) {
        // When logged out and the id is missing, the row is saved without an id, and
        // updateUserDataField will not find it.
        if (userData.getUserLoginId() == null && BaseApplication.userLoginInfo != null) {
            userData.setUserLoginId(BaseApplication.userLoginInfo.getData().getUserId());
        }
        try {
            DbUtils dbUtils = DbUtils.create(context);
            dbUtils.createTableIfNotExist(UserDataBaseBean.class);
            dbUtils.save(userData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored row.
     */
    public static void clearUserDataBase(Context context) {
        try {
            DbUtils dbUtils = DbUtils.create(context);
            dbUtils.createTableIfNotExist(UserDataBaseBean.class);
            dbUtils.deleteAll(UserDataBaseBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates one field of the current user's row from values[0]. flag: 1 name, 2 sex ("0"/"1"),
     * 3 position name, 4 nick name, 5 head image URL. Does nothing when logged out or no row is
     * stored.
     */
    public static void updateUserDataField(Context context, int flag, String[] values) {
        if (BaseApplication.userLoginInfo == null) {
            return;
        }
        try {
            DbUtils dbUtils = DbUtils.create(context);
            dbUtils.createTableIfNotExist(UserDataBaseBean.class);
            // Takes the first row whose userLoginId matches the current login, so only that user's
            // row is changed.
            UserDataBaseBean userData = dbUtils.findFirst(Selector.from(UserDataBaseBean.class)
                    .where("userLoginId", "=", BaseApplication.userLoginInfo.getData().getUserId()));
            if (userData == null) {
                return;
            }
            String column;
            // Example: flag 2 with values {"1"} sets sex to "1"; any flag outside 1-5 returns
            // before writing. Only values[0] is read, so the array needs at least one element.
            switch (flag) {
                case 1:
                    userData.setName(values[0]);
                    column = "name";
                    break;
                case 2:
                    userData.setSex(values[0]);
                    column = "sex";
                    break;
                case 3:
                    userData.setPosition(values[0]);
                    column = "position";
                    break;
                case 4:
                    userData.setNickName(values[0]);
                    column = "nickName";
                    break;
                case 5:
                    userData.setHeadImg(values[0]);
                    column = "headImg";
                    break;
                default:
                    return;
            }
            // Passes the one column name, so only that field is written back and the row's other
            // columns stay as stored.
            dbUtils.update(userData, column);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the head image on a worker thread to Constants.USER_HEAD_DIR + userId + ".png".
     * The file appears only once complete; failures are logged.
     */
    public static void downloadUserImage(Context context, final String url, final String userId) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File dir = new File(Constants.USER_HEAD_DIR);
                dir.mkdirs();
                File target = new File(dir, userId + ".png");
                // Bytes go to a .tmp file first and are renamed only after the copy ends, so a
                // reader never finds a half-written image at the target path.
                File temp = new File(dir, userId + ".png.tmp");
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new URL(url).openStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closed before the rename so all bytes are written out; clearing out keeps
                    // the finally block from closing it a second time.
                    out.close();
                    out = null;
                    // If the rename fails, the download is dropped and any file already at the
                    // target is left as it was.
                    if (!temp.renameTo(target)) {
                        temp.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read or write removes the partial temp file.
                    temp.delete();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
