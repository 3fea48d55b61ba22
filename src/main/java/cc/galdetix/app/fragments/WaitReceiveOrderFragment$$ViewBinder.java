/*
 * Binds the order fragment's list and empty-state layout to their views on bind, and sets both
 * fields back to null on unbind. The unbinder returned by bind holds the target, so a second
 * unbind call throws.
 */
package cc.galdetix.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

// Generated code from Butter Knife. Do not modify!
public class WaitReceiveOrderFragment$$ViewBinder<T extends WaitReceiveOrderFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView takes the field description as its last argument, for use in the error when
    // the id is not in the layout.
    view = finder.findRequiredView(source, R.id.myorder_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.myorder_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    target.orderListEmptyLayout = finder.castView(view, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WaitReceiveOrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.orderListEmptyLayout = null;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared: unbind sets it to null, so a repeated call
      // throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
