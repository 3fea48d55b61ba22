/*
 * Wires the views of FindPasswordActivity's layout into its fields, and routes clicks on the
 * captcha button and the bottom button to the activity's onClick. bind looks up each required view
 * by id in the source and casts it to the field's type. It also records the two clickable views on
 * an InnerUnbinder, which it returns. That unbinder later detaches their listeners and nulls every
 * bound field, and it can be used only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is bound. The caller keeps the returned unbinder to release the views later.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.step1PhoneNumberEdittext = (EditText) finder.castView(finder.findRequiredView(source, R.id.step1_phone_number_edittext, "field 'step1PhoneNumberEdittext'"), R.id.step1_phone_number_edittext, "field 'step1PhoneNumberEdittext'");
        target.step1CaptchaCodeEdittext = (EditText) finder.castView(finder.findRequiredView(source, R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'"), R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'");
        // The description names both the field and the handler, so if the view is absent from the
        // layout, the lookup error mentions both.
        View view = finder.findRequiredView(source, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton' and method 'onClick'");
        target.step1GetCaptchaButton = (Button) finder.castView(view, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton'");
        // The view is kept on the unbinder because unbindViews removes the listener through this
        // reference while it nulls the target's field in the same pass.
        unbinder.captchaButtonView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.step1Layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.step1_layout, "field 'step1Layout'"), R.id.step1_layout, "field 'step1Layout'");
        target.step2PasswordEdittext = (EditText) finder.castView(finder.findRequiredView(source, R.id.step2_password_edittext, "field 'step2PasswordEdittext'"), R.id.step2_password_edittext, "field 'step2PasswordEdittext'");
        target.step2SurePasswordEdittext = (EditText) finder.castView(finder.findRequiredView(source, R.id.step2_sure_password_edittext, "field 'step2SurePasswordEdittext'"), R.id.step2_sure_password_edittext, "field 'step2SurePasswordEdittext'");
        target.step2Layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.step2_layout, "field 'step2Layout'"), R.id.step2_layout, "field 'step2Layout'");
        View view2 = finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
        target.bottomButton = (Button) finder.castView(view2, R.id.bottom_button, "field 'bottomButton'");
        unbinder.bottomButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.step2UserLoginPasswordSelectiv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.step2_user_login_password_selectiv, "field 'step2UserLoginPasswordSelectiv'"), R.id.step2_user_login_password_selectiv, "field 'step2UserLoginPasswordSelectiv'");
        return unbinder;
    }

    /**
     * Overridable hook, so a subclass binder can return its own unbinder that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until the first unbind. A null target is how a repeated unbind is detected.
     */
    protected static class InnerUnbinder<T extends FindPasswordActivity> implements Unbinder {
        View captchaButtonView;
        View bottomButtonView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws instead of touching fields that were already cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(target);
                target = null;
            }
        }

        /**
         * Nulls every field that bind set and removes both click listeners, so the layout's views
         * no longer point back to the activity.
         */
        protected void unbindViews(T target) {
            target.step1PhoneNumberEdittext = null;
            target.step1CaptchaCodeEdittext = null;
            captchaButtonView.setOnClickListener(null);
            target.step1GetCaptchaButton = null;
            target.step1Layout = null;
            target.step2PasswordEdittext = null;
            target.step2SurePasswordEdittext = null;
            target.step2Layout = null;
            bottomButtonView.setOnClickListener(null);
            target.bottomButton = null;
            target.step2UserLoginPasswordSelectiv = null;
        }
    }
}
