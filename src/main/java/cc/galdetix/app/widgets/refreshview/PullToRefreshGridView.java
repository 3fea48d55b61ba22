/*
 * Supplies a GridView as the scrollable view of the pull-to-refresh layout; all pull and load-more
 * behaviour comes from the base class.
 */
package cc.galdetix.app.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh and load-more around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called once from the base constructor; the grid gets no columns or adapter here, so the
     * caller sets them on getRefreshableView().
     */
    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
