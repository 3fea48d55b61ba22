/*
 * Binds YHBSafeManageActivity's two text fields and four clickable row layouts by resource id when
 * bind is called with a Finder and a view source. It returns an InnerUnbinder that keeps the four
 * row views so their listeners can be detached later. Every row forwards its clicks to the
 * activity's single onClick(View), which picks an action by view id. Each listener is a
 * DebouncingOnClickListener, and unbind works only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBSafeManageActivity$$ViewBinder<T extends YHBSafeManageActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The view is looked up and then cast to the field's type; the quoted description is the text
    // used in the error if the layout lacks the id or the type does not match.
    target.bindPhoneTextview = finder.castView(finder.<View>findRequiredView(source, R.id.bind_phone_textview, "field 'bindPhoneTextview'"), R.id.bind_phone_textview, "field 'bindPhoneTextview'");
    target.changePasswordTextView = finder.castView(finder.<View>findRequiredView(source, R.id.change_password_text_view, "field 'changePasswordTextView'"), R.id.change_password_text_view, "field 'changePasswordTextView'");
    // The row views are kept on the unbinder rather than the activity, which has no fields for
    // them, because unbindViews needs them to remove the listeners.
    unbinder.modifyPasswordView = finder.<View>findRequiredView(source, R.id.modify_password_layout, "method 'onClick'");
    unbinder.modifyPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.bindPhoneView = finder.<View>findRequiredView(source, R.id.bind_phone_layout, "method 'onClick'");
    unbinder.bindPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.changePasswordView = finder.<View>findRequiredView(source, R.id.change_password_layout, "method 'onClick'");
    unbinder.changePasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.forgetPhoneView = finder.<View>findRequiredView(source, R.id.forget_phone_layout, "method 'onClick'");
    unbinder.forgetPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YHBSafeManageActivity> implements Unbinder {
    private T target;

    View modifyPasswordView;

    View bindPhoneView;

    View changePasswordView;

    View forgetPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears only the two activity fields and the four listeners; the unbinder's own view
     * references stay set.
     */
    protected void unbindViews(T target) {
      target.bindPhoneTextview = null;
      target.changePasswordTextView = null;

      modifyPasswordView.setOnClickListener(null);
      bindPhoneView.setOnClickListener(null);
      changePasswordView.setOnClickListener(null);
      forgetPhoneView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // Nulling target after unbindViews is what marks the bindings as cleared, so a second unbind
      // call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
