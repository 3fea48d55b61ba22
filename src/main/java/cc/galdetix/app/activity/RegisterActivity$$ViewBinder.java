/*
 * Binds the registration screen's agreement toggle and password visibility icon to their fields by
 * view id, and returns an unbinder that clears both fields. bind must run before the activity uses
 * those fields, and the unbinder may be used only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class RegisterActivity$$ViewBinder<T extends cc.galdetix.app.activity.RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it holds the same target whose fields are
    // filled below.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout has no view with this id, so a renamed or missing id
    // fails here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.read_register_agree_selectiv, "field 'readRegisterAgreeSelectiv'");
    target.readRegisterAgreeSelectiv = finder.castView(view, R.id.read_register_agree_selectiv, "field 'readRegisterAgreeSelectiv'");
    view = finder.findRequiredView(source, R.id.user_login_password_selectiv, "field 'userLoginPasswordIv'");
    target.userLoginPasswordIv = finder.castView(view, R.id.user_login_password_selectiv, "field 'userLoginPasswordIv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cc.galdetix.app.activity.RegisterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after clearing, a second unbind call reaches this check and
      // throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.readRegisterAgreeSelectiv = null;
      target.userLoginPasswordIv = null;
    }
  }
}
