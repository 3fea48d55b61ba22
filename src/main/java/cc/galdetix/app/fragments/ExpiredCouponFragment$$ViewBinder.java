/*
 * Binds the three views of the ExpiredCouponFragment layout into its fields and returns an
 * Unbinder that sets them back to null. bind looks up each id in the source through the Finder,
 * which fails if a required view is missing, and then casts the view to the field's type. The
 * returned InnerUnbinder holds the target until unbind clears the fields.
 */
package cc.galdetix.app.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class ExpiredCouponFragment$$ViewBinder<T extends ExpiredCouponFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.undata_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.undata_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.undata_layout_tv, "field 'noDataLayoutTv'");
    target.noDataLayoutTv = finder.castView(view, R.id.undata_layout_tv, "field 'noDataLayoutTv'");
    return unbinder;
  }

  /**
   * Overridable hook so that a subclass binder can return an unbinder that also clears its own
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExpiredCouponFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first clear.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.noDataLayout = null;
      target.noDataLayoutTv = null;
    }
  }
}
