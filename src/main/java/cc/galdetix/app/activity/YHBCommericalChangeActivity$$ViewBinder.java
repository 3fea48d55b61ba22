/*
 * Fills the activity's hbCommericalchangeTv field with its required text view from the layout, and
 * returns an unbinder that later clears that field.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBCommericalChangeActivity$$ViewBinder<T extends YHBCommericalChangeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder keeps the target, so unbind() can null the field afterwards.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks this id; the quoted field description goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.hb_commericalchange_tv, "field 'hbCommericalchangeTv'");
    target.hbCommericalchangeTv = finder.castView(view, R.id.hb_commericalchange_tv, "field 'hbCommericalchangeTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YHBCommericalChangeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.hbCommericalchangeTv = null;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: target is nulled below, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
