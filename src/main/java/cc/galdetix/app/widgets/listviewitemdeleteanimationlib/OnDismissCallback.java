package cc.galdetix.app.widgets.listviewitemdeleteanimationlib;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Told by FlingDismissListener once the rows have been animated out. The receiver removes the
 * items from its data and notifies its adapter.
 */
public interface OnDismissCallback {

    /**
     * @param listView           the list the rows were in
     * @param reverseSortedItems the dismissed rows, highest position first
     */
    void onDismiss(@NonNull ViewGroup listView, @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedItems);
}
