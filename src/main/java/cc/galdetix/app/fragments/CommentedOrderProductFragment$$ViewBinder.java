/*
 * Looks up the fragment's two required views by resource id and assigns them to its list and
 * empty-state fields, casting each to the field's type. It returns an unbinder that later sets
 * both fields back to null. bind must run before the fragment reads either field.
 */
package cc.galdetix.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CommentedOrderProductFragment$$ViewBinder<T extends CommentedOrderProductFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.fragment_myorder_havecomment_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.fragment_myorder_havecomment_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.commented_commodity_layout, "field 'commentedCommodityLayout'");
    target.commentedCommodityLayout = finder.castView(view, R.id.commented_commodity_layout, "field 'commentedCommodityLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommentedOrderProductFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.commentedCommodityLayout = null;

    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws instead of silently
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
