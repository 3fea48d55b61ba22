/*
 * Binds the fragment's pull-to-refresh list and its empty-state layout from an inflated view by
 * resource id, and returns an unbinder that nulls those same two fields. bind must run before the
 * fragment reads either field, and the returned unbinder can clear them only once.
 */
package cc.galdetix.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class UnCommentOrderProductFragment$$ViewBinder<T extends UnCommentOrderProductFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView takes the field description so that a missing id fails with a message
    // naming the field. castView then converts the view to the field's declared type.
    target.pullToRefreshListView = finder.castView(finder.<View>findRequiredView(source, R.id.uncomment_commodity_list_view, "field 'pullToRefreshListView'"), R.id.uncomment_commodity_list_view, "field 'pullToRefreshListView'");
    target.uncommentCommodityLayout = finder.castView(finder.<View>findRequiredView(source, R.id.uncomment_commodity_layout, "field 'uncommentCommodityLayout'"), R.id.uncomment_commodity_layout, "field 'uncommentCommodityLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UnCommentOrderProductFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind throws instead
      // of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.pullToRefreshListView = null;
      target.uncommentCommodityLayout = null;
    }
  }
}
