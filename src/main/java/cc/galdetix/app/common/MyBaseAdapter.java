/*
 * Lets an adapter show and hide its own loading dialogs while a row's request runs, with at most
 * one of each kind at a time. Each show creates its dialog lazily on the Context given. Each
 * dismiss drops the reference, so the next show builds a new dialog.
 */
package cc.galdetix.app.common;

import android.content.Context;
import android.widget.BaseAdapter;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.BackgroundProgressDialog;
import cc.galdetix.app.widgets.EmptyProgressDialog;

/**
 * Base of the list adapters that send requests from their rows: a loading dialog per adapter,
 * built on the Context passed in.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    private BackgroundProgressDialog normalProgress;
    private EmptyProgressDialog emptyProgress;

    public void showNormalProgress(Context context) {
        if (normalProgress == null) {
            normalProgress = new BackgroundProgressDialog(context, R.style.CustomDialog, "加载中...");
        }
        if (!normalProgress.isShowing()) {
            normalProgress.show();
        }
    }

    public void dismissNormalProgress() {
        if (normalProgress != null && normalProgress.isShowing()) {
            normalProgress.dismiss();
        }
        // Dropped even when not showing. Nothing dismisses these dialogs automatically, so whoever
        // shows one must call the matching dismiss.
        normalProgress = null;
    }

    public void showEmptyProgress(Context context) {
        // Unlike BaseFragment, this method does not check the context for null.
        if (emptyProgress == null) {
            emptyProgress = new EmptyProgressDialog(context, R.style.CustomDialog);
        }
        if (!emptyProgress.isShowing()) {
            emptyProgress.show();
        }
    }

    public void dismissEmptyProgress() {
        if (emptyProgress != null && emptyProgress.isShowing()) {
            emptyProgress.dismiss();
        }
        emptyProgress = null;
    }
}
