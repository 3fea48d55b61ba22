/*
 * Connects the activity's empty-message layout field to its view and returns an unbinder that
 * later clears that field. bind asks the Finder for the required view by id within the source,
 * casts it and stores it on the target. The InnerUnbinder keeps the target until unbind nulls the
 * field and drops the target, so unbind works once per bind.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBMessageCenterSystemActivity$$ViewBinder<T extends YHBMessageCenterSystemActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ceter_message_empty_layout, "field 'ceterMessageEmptyLayout'");
    target.ceterMessageEmptyLayout = finder.castView(view, R.id.ceter_message_empty_layout, "field 'ceterMessageEmptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YHBMessageCenterSystemActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearTarget(T target) {
      target.ceterMessageEmptyLayout = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws rather than clearing the field twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearTarget(target);
      target = null;
    }
  }
}
