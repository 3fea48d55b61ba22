/*
 * Supplies a ListView as the scrollable view of the pull-to-refresh layout; all pull and load-more
 * behaviour comes from the base class.
 */
package cc.galdetix.app.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh and load-more around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called once from the base constructor; the list gets no adapter here, so the caller sets it
     * on getRefreshableView().
     */
    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
