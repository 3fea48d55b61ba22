/*
 * Every screen adds itself to activityStack in onCreate and leaves it in onDestroy, which lets the
 * static finishAll methods close groups of screens. Each instance owns at most one dialog of each
 * kind and one error view. The show methods create them when needed, and the dismiss methods drop
 * the reference so the next show builds a new one. onDestroy dismisses all of them so none is left
 * over a gone window.
 */
package cc.galdetix.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.BackgroundProgressDialog;
import cc.galdetix.app.widgets.CommonErrorView;
import cc.galdetix.app.widgets.EmptyProgressDialog;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Base of every screen: keeps the stack of open activities, tints the status bar, and offers the
 * toast, loading dialogs and the error placeholder. onCreate does not touch the content view,
 * since a subclass may set it before calling super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

    /** The open activities, oldest first; empty means the app shows no screen. */
    public static Stack<Activity> activityStack = new Stack<>();

    /**
     * ARGB with full alpha, so the bar colour is opaque.
     */
    private static final int STATUS_BAR_COLOR = 0xFF387AC9;

    private BackgroundProgressDialog normalProgress;
    private EmptyProgressDialog emptyProgress;
    private BackgroundProgressDialog backgroundProgress;
    private CommonErrorView errorView;

    public static void finishAllActivities() {
        // Iterates over a copy, because onDestroy removes entries from activityStack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public static void finishAllActivitiesExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // An exact class match is used, so every instance of cls is kept, while instances of
            // its subclasses are finished.
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, and removed once per instance in onDestroy.
        activityStack.add(this);
        // Tinting is on by default; a subclass can call setStatusBarTint(false).
        setStatusBarTint(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissNormalProgress();
        dismissEmptyProgress();
        dismissBackgroundProgress();
        dismissErrorView();
        // Removes this instance only, whatever its position in the stack.
        activityStack.remove(this);
    }

    /** Tints the status bar in the app colour (Android 5+); false leaves it to the system. */
    public void setStatusBarTint(boolean on) {
        // Below Lollipop, both arguments do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (on) {
                // setStatusBarColor only takes effect while this flag is set.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(STATUS_BAR_COLOR);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    public void showToast(String message) {
        // A null or empty message shows nothing, so callbacks can pass server text without
        // checking it.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** A cancelable loading dialog; one at a time. */
    public void showNormalProgress(Context context) {
        // The context given at first creation is kept until dismiss; later calls reuse that dialog
        // even if they pass another context.
        if (normalProgress == null) {
            normalProgress = new BackgroundProgressDialog(context, R.style.CustomDialog, "加载中...");
        }
        // Repeated calls do not stack dialogs, and nothing is shown once the screen is finishing.
        if (!normalProgress.isShowing() && !isFinishing()) {
            normalProgress.show();
        }
    }

    /** Safe to call at any time, also after the screen is gone. */
    public void dismissNormalProgress() {
        if (normalProgress != null && normalProgress.isShowing()) {
            normalProgress.dismiss();
        }
        // The reference is cleared even when the dialog is not showing, so the next show builds a
        // new one with the context passed then.
        normalProgress = null;
    }

    /** A loading dialog with only the animated image; one at a time. */
    public void showEmptyProgress(Context context) {
        if (emptyProgress == null) {
            emptyProgress = new EmptyProgressDialog(context, R.style.CustomDialog);
        }
        if (!emptyProgress.isShowing() && !isFinishing()) {
            emptyProgress.show();
        }
    }

    public void dismissEmptyProgress() {
        if (emptyProgress != null && emptyProgress.isShowing()) {
            emptyProgress.dismiss();
        }
        emptyProgress = null;
    }

    /** A loading dialog with its own text, e.g. while paying. */
    public void showBackgroundProgress(Context context, String text) {
        // Unlike the normal dialog, this one is rebuilt on every call so that the new text
        // applies.
        dismissBackgroundProgress();
        if (!isFinishing()) {
            backgroundProgress = new BackgroundProgressDialog(context, R.style.CustomDialog, text);
            backgroundProgress.show();
        }
    }

    public void dismissBackgroundProgress() {
        if (backgroundProgress != null && backgroundProgress.isShowing()) {
            backgroundProgress.dismiss();
        }
        backgroundProgress = null;
    }

    /** Shows the error placeholder beside content (in its parent), replacing an earlier one. */
    public void showErrorView(ViewGroup content) {
        dismissErrorView();
        // Only one error view exists per screen, because the earlier one was dismissed just above.
        errorView = new CommonErrorView(this, content);
        errorView.showByType(CommonErrorView.TYPE_ERROR);
    }

    public void dismissErrorView() {
        if (errorView != null) {
            errorView.dismissView();
            errorView = null;
        }
    }
}
