/*
 * Looks up three required views in the given source by resource id, casts each one to its field's
 * type and stores it on the fragment, then returns an unbinder that nulls those same three fields.
 * The binder must run before the fragment uses the fields, and the returned unbinder can clear
 * them only once.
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

public class UsedCouponFragment$$ViewBinder<T extends UsedCouponFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first but handed back only after every required lookup has
    // succeeded, because findRequiredView throws when an id is absent.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.unuse_coupon_lisview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.undata_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.undata_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.undata_layout_tv, "field 'noDataLayoutTextView'");
    target.noDataLayoutTextView = finder.castView(view, R.id.undata_layout_tv, "field 'noDataLayoutTextView'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UsedCouponFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind drops the target reference, so a second call finds it null and throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.noDataLayout = null;
      target.noDataLayoutTextView = null;
    }
  }
}
