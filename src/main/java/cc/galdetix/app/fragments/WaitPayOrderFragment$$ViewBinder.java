/*
 * Finds the order list view and the empty-order layout in the source by resource id, casts them
 * and stores them on the fragment's fields, then returns an unbinder that nulls both fields.
 * Binding must happen before the fragment uses these fields.
 */
package cc.galdetix.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class WaitPayOrderFragment$$ViewBinder<T extends WaitPayOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first but returned only after both required lookups have succeeded.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.myorder_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.myorder_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    target.orderListEmptyLayout = finder.castView(view, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WaitPayOrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call has already dropped the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.orderListEmptyLayout = null;
    }
  }
}
