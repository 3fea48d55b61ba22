/*
 * Binds the coupon fragment's pull-to-refresh list, its empty-state layout and that layout's text
 * view by resource id, and returns an unbinder that nulls those same three fields. bind must run
 * before the fragment reads any of them, and the returned unbinder can clear them only once.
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

public class UnUseCouponFragment$$ViewBinder<T extends UnUseCouponFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView takes the field description so that a missing id fails with a message
    // naming the field. castView converts the view to the field's declared type.
    target.pullToRefreshListView = finder.castView(finder.<View>findRequiredView(source, R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'"), R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'");
    target.noDataLayout = finder.castView(finder.<View>findRequiredView(source, R.id.undata_layout, "field 'noDataLayout'"), R.id.undata_layout, "field 'noDataLayout'");
    target.noDataLayoutTextView = finder.castView(finder.<View>findRequiredView(source, R.id.undata_layout_tv, "field 'noDataLayoutTextView'"), R.id.undata_layout_tv, "field 'noDataLayoutTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UnUseCouponFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so calling unbind a second time
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.pullToRefreshListView = null;
      target.noDataLayout = null;
      target.noDataLayoutTextView = null;
    }
  }
}
