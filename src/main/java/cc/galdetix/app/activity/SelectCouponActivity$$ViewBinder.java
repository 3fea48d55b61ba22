/*
 * Assigns SelectCouponActivity's pull-to-refresh list and no-data layout from the views found
 * under a source, and returns an unbinder that clears them. Each field gets a required lookup by
 * id, then a cast to its declared type, with the field name used in failure messages. unbind works
 * once, and a second call throws IllegalStateException.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class SelectCouponActivity$$ViewBinder<T extends SelectCouponActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built before the lookups but returned only after both fields are assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.can_use_coupon_lisview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.can_use_coupon_lisview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.undata_layout, "field 'noDataLayout'");
    target.noDataLayout = (LinearLayout) finder.castView(view, R.id.undata_layout, "field 'noDataLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectCouponActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the same two fields that bind sets.
     */
    protected void releaseFields(T target) {
      target.pullToRefreshListView = null;
      target.noDataLayout = null;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already released by an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }
  }
}
