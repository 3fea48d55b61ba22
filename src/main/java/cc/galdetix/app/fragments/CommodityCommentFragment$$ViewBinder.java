/*
 * Looks up the comment list view and the empty-comment layout by resource id, casts them, and
 * assigns them to the fragment's fields. It returns an unbinder that nulls those same two fields.
 * bind has to run before the fragment's setupList, which reads the list field.
 */
package cc.galdetix.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CommodityCommentFragment$$ViewBinder<T extends CommodityCommentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A layout without this id makes findRequiredView fail at bind time, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.fragment_goodsdetails_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.fragment_goodsdetails_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.comment_empty_layout, "field 'commentEmptyLayout'");
    target.commentEmptyLayout = finder.castView(view, R.id.comment_empty_layout, "field 'commentEmptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommodityCommentFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.pullToRefreshListView = null;
      target.commentEmptyLayout = null;

    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already dropped and throws rather than clearing fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
