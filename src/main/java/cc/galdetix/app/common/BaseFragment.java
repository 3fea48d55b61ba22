/*
 * Keeps at most one of each loading dialog and one error placeholder per fragment. Each is created
 * lazily when shown, and its reference is dropped when dismissed. Because onDestroyView closes all
 * three, a subclass does not need to dismiss them itself. A later show then builds a fresh dialog
 * on whatever Context it is passed.
 */
package cc.galdetix.app.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.BackgroundProgressDialog;
import cc.galdetix.app.widgets.CommonErrorView;
import cc.galdetix.app.widgets.EmptyProgressDialog;

/**
 * Base of the app's fragments: the toast, loading dialogs and error placeholder of BaseActivity.
 * The dialogs are built on the Context passed in and closed with the fragment's view.
 */
public class BaseFragment extends Fragment {

    private BackgroundProgressDialog normalProgress;
    private EmptyProgressDialog emptyProgress;
    private CommonErrorView errorView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes whatever is still open, so no dialog or placeholder outlives the view it belonged
        // to.
        dismissNormalProgress();
        dismissEmptyProgress();
        dismissErrorView();
    }

    /** Does nothing once the fragment has left its activity. */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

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
        // Cleared even when not showing, so the next show makes a new dialog instead of reusing
        // one built on an older Context.
        normalProgress = null;
    }

    /** Does nothing before the fragment has an activity (a pager may make a page visible before attaching it). */
    public void showEmptyProgress(Context context) {
        // getActivity() is null before the fragment is attached, and a dialog cannot be built
        // without a Context.
        if (context == null) {
            return;
        }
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

    /** Shows the error placeholder beside content (in its parent), replacing an earlier one. */
    public void showErrorView(ViewGroup content) {
        // Two calls in a row therefore leave one placeholder, not two stacked ones.
        dismissErrorView();
        errorView = new CommonErrorView(content.getContext(), content);
        errorView.showByType(CommonErrorView.TYPE_ERROR);
    }

    public void dismissErrorView() {
        if (errorView != null) {
            errorView.dismissView();
            errorView = null;
        }
    }
}
