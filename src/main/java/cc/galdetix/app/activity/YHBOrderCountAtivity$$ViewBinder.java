/*
 * Connects the order-statistics activity's empty-list layout field to its view and returns an
 * unbinder that clears that field. bind looks up the required view by id within the source through
 * the Finder, casts it and assigns it to the target. The InnerUnbinder holds the target until
 * unbind nulls the field and releases the target.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBOrderCountAtivity$$ViewBinder<T extends YHBOrderCountAtivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    target.orderListEmptyLayout = finder.castView(view, R.id.order_list_empty_layout, "field 'orderListEmptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YHBOrderCountAtivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearTarget(T target) {
      target.orderListEmptyLayout = null;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws because the target was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearTarget(target);
      target = null;
    }
  }
}
