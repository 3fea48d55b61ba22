/*
 * Generated ButterKnife binder for YHBBlancePayActivity. bind looks up the layout's required
 * views, casts them into the activity's fields and routes both buttons' clicks to the activity's
 * onClick. It returns an InnerUnbinder that remembers the clickable views, so that unbind can
 * later remove their listeners and null the fields.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBBlancePayActivity$$ViewBinder<T extends cc.galdetix.app.activity.YHBBlancePayActivity> implements ViewBinder<T> {
  /**
   * Protected so that a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without one of these views stops binding.
    target.payMoneyTextView = finder.castView(finder.findRequiredView(source, R.id.pay_money, "field 'payMoneyTextView'"), R.id.pay_money, "field 'payMoneyTextView'");
    view = finder.findRequiredView(source, R.id.sure_pay, "field 'payButton' and method 'onClick'");
    target.payButton = finder.castView(view, R.id.sure_pay, "field 'payButton'");
    unbinder.payView = view;
    // DebouncingOnClickListener passes only doClick through, so quick repeated taps do not each
    // trigger onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.paySuccessLayout = finder.castView(finder.findRequiredView(source, R.id.pay_success_layout, "field 'paySuccessLayout'"), R.id.pay_success_layout, "field 'paySuccessLayout'");
    // This button is not kept in a field; the unbinder holds it only so its listener can be
    // removed.
    view = finder.findRequiredView(source, R.id.pay_success_button, "method 'onClick'");
    unbinder.successButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected static class InnerUnbinder<T extends cc.galdetix.app.activity.YHBBlancePayActivity> implements Unbinder {
    private T target;

    View payView;

    View successButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Removes both click listeners and nulls each bound field.
     */
    protected void clearViews(T target) {
      target.payMoneyTextView = null;

      payView.setOnClickListener(null);
      target.payButton = null;

      target.paySuccessLayout = null;

      successButtonView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      this.target = null;
    }
  }
}
