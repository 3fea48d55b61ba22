/*
 * Wraps a ListView and maps an adapter data position to the child view showing it. The mapping
 * counts header views and the first visible position.
 */
package cc.galdetix.app.widgets.listviewitemdeleteanimationlib;

import android.view.View;
import android.widget.ListView;

/**
 * The list whose rows FlingDismissListener animates, with the lookup of a row's view by its
 * adapter position.
 */
public class MyListViewWrapper {

    private final ListView listView;

    public MyListViewWrapper(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The on-screen view of the row at this data position (header views not counted), or null
     * when it is not on screen.
     */
    public View getViewForPosition(int position) {
        // Example: position 5, 1 header and first visible position 3 give child index 3; anything
        // outside 0 to childCount-1 yields null.
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        return index >= 0 && index < listView.getChildCount() ? listView.getChildAt(index) : null;
    }
}
