/*
 * Finds the fragment's web view by resource id and attaches a debounced click listener that calls
 * the fragment's onClick. The view is kept on the unbinder so that unbind can detach the listener
 * again. unbind works once; a second call throws because the target has already been dropped.
 */
package cc.galdetix.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CommodityDetailFragment$$ViewBinder<T extends CommodityDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_commodity_details_webview, "method 'onClick'");
    // The view is stored so that clearClickListener can remove the listener later without looking
    // it up again.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommodityDetailFragment> implements Unbinder {
    View view;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearClickListener(T target) {
      view.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so repeated calls throw instead of touching
      // the view again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearClickListener(target);
      target = null;
    }
  }
}
