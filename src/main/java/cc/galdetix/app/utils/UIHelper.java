/*
 * Static UI helpers covering status bar height lookup, background cache clearing with a toast
 * result, common GridView and ListView styling, and hiding the soft keyboard. The cache routine
 * runs the work on a new thread and returns the outcome to the calling thread through a Handler.
 */
package cc.galdetix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Field;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseApplication;

public class UIHelper {

    /**
     * Reads the internal status_bar_height resource id through reflection, then resolves it to
     * pixels. Any failure, such as the class or field being absent, is printed and returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;

    }

    /**
     * 清除缓存
     */
    public static void clearCache(Activity activity) {
        final BaseApplication app = (BaseApplication) activity.getApplication();
        // The no-argument Handler binds to the calling thread's Looper, so clearCache must be
        // called from a thread that has one, normally the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Toast.makeText(app.getApplicationContext(), "清除缓存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(app.getApplicationContext(), "清除缓存失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Clearing runs off the calling thread. The message code is 1 on success and -1 if
        // clearAppCache throws, and the handler turns it into the matching toast.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    app.clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Spacing arguments are in dp and are converted by UiUtils.dip2px. The transparent selector
     * removes the visible press highlight.
     */
    public static void setupGridView(Context context, GridView gridView, int horizontalSpacing, int verticalSpacing, int numColumns) {
        gridView.setSelector(R.color.transparency);
        gridView.setHorizontalSpacing(UiUtils.dip2px(context, horizontalSpacing));
        gridView.setVerticalSpacing(UiUtils.dip2px(context, verticalSpacing));
        gridView.setNumColumns(numColumns);
        gridView.setVerticalScrollBarEnabled(false);
    }

    public static void setupListView(Context context, ListView listView, int dividerHeight) {
        listView.setSelector(R.color.transparency);
        listView.setCacheColorHint(context.getResources().getColor(R.color.transparency));
        // Removing the divider drawable leaves the divider height as a plain transparent gap
        // between rows.
        listView.setDivider(null);
        listView.setDividerHeight(UiUtils.dip2px(context, dividerHeight));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(true);
    }

    public static void hideKeyboard(View v) {
        InputMethodManager m = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method manager reports it is active. The
        // view's window token identifies which window's keyboard to close.
        if (m.isActive()) {
            m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
