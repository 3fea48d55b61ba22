/*
 * Binds the password-change activity's views to its fields by resource id, and routes clicks on
 * the captcha button and the bottom button to the activity's single onClick. bind fills every
 * field and attaches the listeners, then returns an InnerUnbinder. The unbinder keeps the target
 * and the two clickable views so it can later detach those listeners and null every field. It can
 * be used once; a second unbind throws.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

/**
 * The type parameter lets the binder also serve subclasses of the activity, because it only
 * assigns the fields declared on ModifyPasswordActivity.
 */
public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from the source, and castView fails when the
   * view has a different type. The quoted field text is the description ButterKnife puts into
   * those error messages.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while it is being
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.step1LabelTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.step1_label_textview, "field 'step1LabelTextview'"), R.id.step1_label_textview, "field 'step1LabelTextview'");
    target.step1NameTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.step1_name_textview, "field 'step1NameTextview'"), R.id.step1_name_textview, "field 'step1NameTextview'");
    target.step2LabelTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.step2_label_textview, "field 'step2LabelTextview'"), R.id.step2_label_textview, "field 'step2LabelTextview'");
    target.step2NameTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.step2_name_textview, "field 'step2NameTextview'"), R.id.step2_name_textview, "field 'step2NameTextview'");
    target.vertifiedPhonenumberTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vertified_phonenumber_textview, "field 'vertifiedPhonenumberTextview'"), R.id.vertified_phonenumber_textview, "field 'vertifiedPhonenumberTextview'");
    target.step1CaptchaCodeEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'"), R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'");
    View view;
    // The view is held in a local so the same instance gets the typed field, the click listener
    // and the unbinder record.
    view = (View) finder.findRequiredView(source, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton' and method 'onClick'");
    target.step1GetCaptchaButton = (Button) finder.castView(view, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton'");
    // Recorded so clearFields can detach this exact view's listener later.
    unbinder.captchaButtonView = view;
    // The debouncing listener drops rapid repeat clicks. Both buttons call the same
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step1Layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.step1_layout, "field 'step1Layout'"), R.id.step1_layout, "field 'step1Layout'");
    target.step2OldPasswordEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step2_old_password_edittext, "field 'step2OldPasswordEdittext'"), R.id.step2_old_password_edittext, "field 'step2OldPasswordEdittext'");
    target.step2NewPasswordEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step2_new_password_edittext, "field 'step2NewPasswordEdittext'"), R.id.step2_new_password_edittext, "field 'step2NewPasswordEdittext'");
    target.step2SurePasswordEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step2_sure_password_edittext, "field 'step2SurePasswordEdittext'"), R.id.step2_sure_password_edittext, "field 'step2SurePasswordEdittext'");
    target.step2Layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.step2_layout, "field 'step2Layout'"), R.id.step2_layout, "field 'step2Layout'");
    view = (View) finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
    target.bottomButton = (Button) finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
    unbinder.bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
    /**
     * Non-null until unbind runs. The null value is what marks the bindings as cleared.
     */
    private T target;

    View captchaButtonView;

    View bottomButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each click listener is detached before its button field is nulled, because the recorded
     * views are the only remaining handle to them.
     */
    protected void clearFields(T target) {
      target.step1LabelTextview = null;
      target.step1NameTextview = null;
      target.step2LabelTextview = null;
      target.step2NameTextview = null;
      target.vertifiedPhonenumberTextview = null;
      target.step1CaptchaCodeEdittext = null;

      captchaButtonView.setOnClickListener(null);
      target.step1GetCaptchaButton = null;
      target.step1Layout = null;
      target.step2OldPasswordEdittext = null;
      target.step2NewPasswordEdittext = null;
      target.step2SurePasswordEdittext = null;
      target.step2Layout = null;

      bottomButtonView.setOnClickListener(null);
      target.bottomButton = null;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
