/*
 * Binds BindPhoneActivity's views to its fields and routes clicks on three buttons to its single
 * onClick method, using ButterKnife's Finder. bind looks up each view by id with findRequiredView,
 * casts it with castView and stores it on the target. For each of the three clickable views it
 * also keeps the View in the unbinder, so a later unbind can detach the listener. unbind nulls
 * every field set here and may run only once per bind; a second call throws IllegalStateException.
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
 * Type parameter T allows the binder to be used with BindPhoneActivity or any subclass of it.
 */
public class BindPhoneActivity$$ViewBinder<T extends cc.galdetix.app.activity.BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.step1LabelTextview = finder.castView(finder.<View>findRequiredView(source, R.id.step1_label_textview, "field 'step1LabelTextview'"), R.id.step1_label_textview, "field 'step1LabelTextview'");
    target.step1NameTextview = finder.castView(finder.<View>findRequiredView(source, R.id.step1_name_textview, "field 'step1NameTextview'"), R.id.step1_name_textview, "field 'step1NameTextview'");
    target.step2LabelTextview = finder.castView(finder.<View>findRequiredView(source, R.id.step2_label_textview, "field 'step2LabelTextview'"), R.id.step2_label_textview, "field 'step2LabelTextview'");
    target.step2NameTextview = finder.castView(finder.<View>findRequiredView(source, R.id.step2_name_textview, "field 'step2NameTextview'"), R.id.step2_name_textview, "field 'step2NameTextview'");
    target.vertifiedPhonenumberTextview = finder.castView(finder.<View>findRequiredView(source, R.id.vertified_phonenumber_textview, "field 'vertifiedPhonenumberTextview'"), R.id.vertified_phonenumber_textview, "field 'vertifiedPhonenumberTextview'");
    target.step1CaptchaCodeEdittext = finder.castView(finder.<View>findRequiredView(source, R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'"), R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'");
    View view;
    // One lookup serves both the field and the listener, and the description names both so a
    // missing-view error mentions each use.
    view = finder.<View>findRequiredView(source, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton' and method 'onClick'");
    target.step1GetCaptchaButton = finder.castView(view, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton'");
    // The view is kept separately from the target field so clearFields can still remove its
    // listener after other fields are nulled.
    unbinder.step1ClickView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, which forwards
    // the clicked view to target.onClick; that method tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step1Layout = finder.castView(finder.<View>findRequiredView(source, R.id.step1_layout, "field 'step1Layout'"), R.id.step1_layout, "field 'step1Layout'");
    target.step2PhoneNumberEdittext = finder.castView(finder.<View>findRequiredView(source, R.id.step2_phone_number_edittext, "field 'step2PhoneNumberEdittext'"), R.id.step2_phone_number_edittext, "field 'step2PhoneNumberEdittext'");
    view = finder.<View>findRequiredView(source, R.id.step2_get_captcha_button, "field 'step2GetCaptchaButton' and method 'onClick'");
    target.step2GetCaptchaButton = finder.castView(view, R.id.step2_get_captcha_button, "field 'step2GetCaptchaButton'");
    unbinder.step2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step2CaptchaCodeEdittext = finder.castView(finder.<View>findRequiredView(source, R.id.step2_captcha_code_edittext, "field 'step2CaptchaCodeEdittext'"), R.id.step2_captcha_code_edittext, "field 'step2CaptchaCodeEdittext'");
    target.step2Layout = finder.castView(finder.<View>findRequiredView(source, R.id.step2_layout, "field 'step2Layout'"), R.id.step2_layout, "field 'step2Layout'");
    view = finder.<View>findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
    target.bottomButton = finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
    unbinder.bottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the three clicked views until unbind is called.
   */
  protected static class InnerUnbinder<T extends cc.galdetix.app.activity.BindPhoneActivity> implements Unbinder {
    private T target;

    View step1ClickView;

    View step2ClickView;

    View bottomClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls each field bind assigned and detaches the three click listeners; it depends on bind
     * having stored all three click views, otherwise the setOnClickListener calls hit null.
     */
    protected void clearFields(T target) {
      target.step1LabelTextview = null;
      target.step1NameTextview = null;
      target.step2LabelTextview = null;
      target.step2NameTextview = null;
      target.vertifiedPhonenumberTextview = null;
      target.step1CaptchaCodeEdittext = null;
      step1ClickView.setOnClickListener(null);
      target.step1GetCaptchaButton = null;
      target.step1Layout = null;
      target.step2PhoneNumberEdittext = null;
      step2ClickView.setOnClickListener(null);
      target.step2GetCaptchaButton = null;
      target.step2CaptchaCodeEdittext = null;
      target.step2Layout = null;
      bottomClickView.setOnClickListener(null);
      target.bottomButton = null;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails rather than clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference marks the bindings as cleared and stops the unbinder from holding
      // the activity.
      target = null;
    }
  }
}
