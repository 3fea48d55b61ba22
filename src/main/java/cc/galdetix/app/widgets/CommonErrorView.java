/*
 * Manages an empty/error placeholder that sits beside a given content view inside that view's
 * parent. The constructor finds the parent, inflates the default placeholder and adds it there. It
 * centres the placeholder in the way that suits a LinearLayout, RelativeLayout or FrameLayout
 * parent. showByType then switches visibility between content and placeholder, the
 * setEmptyOrErrorView overloads swap in another placeholder, and dismissView detaches it. Later
 * calls expect the constructor to have found a parent.
 */
package cc.galdetix.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.galdetix.app.R;

public class CommonErrorView {

    public static final int TYPE_EMPTY = 0x01;
    public static final int TYPE_ERROR = 0x02;
    public static final int TYPE_CONTENT = 0x03;
    private ViewGroup mContentView;
    private ViewGroup mEmptyOrErrorView;
    private ViewGroup mParentView;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean mViewsAdded;
    private int mType = TYPE_EMPTY;
    private ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public CommonErrorView(Context context, ViewGroup contentView) {

        // Any failure is caught and printed, for example a null contentView failing at getParent.
        // The object is then left with null fields, and later calls may throw or do nothing.
        try {
            mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
            mContentView = contentView;
            // The placeholder goes into this parent. A content view that is not yet attached has a
            // null parent.
            mParentView = ((ViewGroup) contentView.getParent());

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏所有View
     */
    private void hideAllViews() {
        if (mParentView != null && mParentView.getChildCount() > 0) {
            for (int i = 0; i < mParentView.getChildCount(); i++) {
                View childAt = mParentView.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // 获取各种View
        mEmptyOrErrorView = ((ViewGroup) mInflater.inflate(R.layout.common_error_layout, null));
        // 添加View至父布局
        if (!mViewsAdded) {
            // The flag keeps the placeholder from being added twice; initViews is called only from
            // the constructor.
            mViewsAdded = true;

            // A parent of any other type, or a null parent, matches no branch, so the placeholder
            // is inflated but never attached.
            if (mParentView instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mParentView.addView(mEmptyOrErrorView, params);
            } else if (mParentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // RelativeLayout.TRUE turns the rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mParentView.addView(mEmptyOrErrorView, params);
            } else if (mParentView instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mParentView.addView(mEmptyOrErrorView, params);
            }
        }
    }

    /**
     * 取消显示
     */
    public void dismissView() {
        // The reference is kept after removal, so showByType still toggles the detached view's
        // visibility.
        if (mParentView != null && mEmptyOrErrorView != null) {
            mParentView.removeView(mEmptyOrErrorView);
        }
    }

    public ViewGroup getContextView() {
        return mContentView;
    }

    /**
     * 获取自定义无内容View
     *
     * @return 自定义无内容View
     */
    public ViewGroup getEmptyOrErrorView() {
        return mEmptyOrErrorView;
    }

    /**
     * 获取根布局
     *
     * @return 根布局View
     */
    public ViewGroup getRootView() {
        return mParentView;
    }

    /**
     * 显示内容View(参数未使用)
     *
     * @param contentView 自定义内容View
     */
    public void setContextView(ViewGroup contentView) {
        mType = TYPE_CONTENT;
        showByType(mType);
    }

    /**
     * 设置EmptyOrErrorView
     *
     * @param layoutId 自定义View的ID
     */
    public void setEmptyOrErrorView(int layoutId) {
        // The layout is inflated with no parent, so its root XML layout params are dropped and
        // mLayoutParams (wrap_content both ways) is used. Unlike the default placeholder, it gets
        // no centring.
        ViewGroup newEmptyView = (ViewGroup) mInflater.inflate(layoutId, null);
        mParentView.removeView(mEmptyOrErrorView);
        mParentView.addView(newEmptyView, mLayoutParams);
        mEmptyOrErrorView = newEmptyView;
    }

    /**
     * 设置EmptyOrErrorView
     *
     * @param noContentView 自定义View
     */
    public void setEmptyOrErrorView(ViewGroup noContentView) {
        // Same swap for a view built by the caller. The old placeholder is removed first, and
        // mParentView must not be null.
        mParentView.removeView(mEmptyOrErrorView);
        mParentView.addView(noContentView, mLayoutParams);
        mEmptyOrErrorView = noContentView;
    }

    /**
     * 根据不同类型显示
     *
     * @param type TYPE_EMPTY、TYPE_ERROR 或 TYPE_CONTENT
     */
    public void showByType(int type) {
        // Nothing happens without a content view. TYPE_EMPTY and TYPE_ERROR both show the same
        // placeholder beside the content, which stays visible so that it can still be pulled to
        // refresh. TYPE_CONTENT hides the placeholder.
        if (mContentView == null) {
        } else {

            // Values other than the three constants hit default and change nothing.
            switch (type) {
                case TYPE_CONTENT:
                    if (mContentView != null) {
                        mContentView.setVisibility(View.VISIBLE);
                    }
                    if (mEmptyOrErrorView != null) {
                        mEmptyOrErrorView.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_EMPTY:
                    if (mEmptyOrErrorView != null) {
                        mEmptyOrErrorView.setVisibility(View.VISIBLE);
                    }
                    break;

                case TYPE_ERROR:

                    if (mEmptyOrErrorView != null) {
                        mEmptyOrErrorView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
