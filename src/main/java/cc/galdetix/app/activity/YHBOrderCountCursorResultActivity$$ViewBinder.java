/*
 * Binds the three text views of the order-count result screen to the activity's fields. None of
 * them gets a listener, so the unbinder only nulls those fields. bind casts each required view
 * into its field, and unbind reverses this once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBOrderCountCursorResultActivity$$ViewBinder<T extends YHBOrderCountCursorResultActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so a subclass's createUnbinder can supply its own
    // InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    target.yhbOrdercountCursorResultDate = finder.castView((View) finder.findRequiredView(source, R.id.yhb_ordercount_cursor_result_date, "field 'yhbOrdercountCursorResultDate'"), R.id.yhb_ordercount_cursor_result_date, "field 'yhbOrdercountCursorResultDate'");
    target.yhbOrdercountCursorResultOrdercount = finder.castView((View) finder.findRequiredView(source, R.id.yhb_ordercount_cursor_result_ordercount, "field 'yhbOrdercountCursorResultOrdercount'"), R.id.yhb_ordercount_cursor_result_ordercount, "field 'yhbOrdercountCursorResultOrdercount'");
    target.yhbOrdercountCursorResultOrderprice = finder.castView((View) finder.findRequiredView(source, R.id.yhb_ordercount_cursor_result_orderprice, "field 'yhbOrdercountCursorResultOrderprice'"), R.id.yhb_ordercount_cursor_result_orderprice, "field 'yhbOrdercountCursorResultOrderprice'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YHBOrderCountCursorResultActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the three fields that bind assigns, so the activity holds no view references
     * after unbinding.
     */
    protected void unbindViews(T target) {
      target.yhbOrdercountCursorResultDate = null;
      target.yhbOrdercountCursorResultOrdercount = null;
      target.yhbOrdercountCursorResultOrderprice = null;
    }

    @Override public final void unbind() {
      // A null target marks the bindings as already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
