/*
 * Binds the result activity's pull-to-refresh list field to its layout view and clears it again on
 * unbind. bind looks up the required view by id, casts it into the target field, and returns an
 * InnerUnbinder that keeps the target. unbind nulls the field and then drops the target, so each
 * unbinder can release bindings only once.
 */
package cc.galdetix.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class YHBOrderCursorResultActivity$$ViewBinder<T extends YHBOrderCursorResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.ordercursorResultListview = finder.castView(finder.findRequiredView(source, R.id.ordercursor_result_listview, "field 'ordercursorResultListview'"), R.id.ordercursor_result_listview, "field 'ordercursorResultListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YHBOrderCursorResultActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void releaseField(T target) {
      target.ordercursorResultListview = null;

    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already dropped and throws rather than silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseField(target);
      target = null;
    }
  }
}
