/*
 * Binds the activity's empty-state layout into its field and hands back an unbinder that clears it
 * again. bind looks the view up by id as a required view, casts it and assigns it to the target;
 * the unbinder keeps the target until unbind nulls the field and then drops the target.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBMessageCenterBusinessActivity$$ViewBinder<T extends YHBMessageCenterBusinessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails instead of returning null when the id is absent, so this must run
    // after the activity's content view is set.
    target.ceterMessageEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.ceter_message_empty_layout, "field 'ceterMessageEmptyLayout'"), R.id.ceter_message_empty_layout, "field 'ceterMessageEmptyLayout'");
    return unbinder;
  }


  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YHBMessageCenterBusinessActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.ceterMessageEmptyLayout = null;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any second call lands here and throws rather than
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
