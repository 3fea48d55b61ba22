/*
 * Wires the two ButterKnife-bound text views of FillIndentActivity. bind looks up each required
 * view by id, casts it, stores it in the target's field, and returns an unbinder that later sets
 * both fields back to null.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class FillIndentActivity$$ViewBinder<T extends FillIndentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups, but it is returned only if both required views
    // are found and cast.
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    target.commercialName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commercial_name, "field 'commercialName'"), R.id.commercial_name, "field 'commercialName'");
    target.commercialAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commercial_address, "field 'commercialAddress'"), R.id.commercial_address, "field 'commercialAddress'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FillIndentActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.commercialName = null;
      target.commercialAddress = null;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so calling unbind again throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
