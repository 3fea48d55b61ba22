/*
 * Wires CreatePayPasswordActivity's views to its fields and click handlers, and later undoes that
 * wiring. bind looks up each required view by id in the source, casts it to its field's type and
 * stores it on the target. Three of those views also get click listeners that forward to the
 * activity's two onClick methods. Those three views are remembered in an InnerUnbinder, so that
 * unbind can detach their listeners and null every field bind set. A single unbind is expected per
 * bind.
 */
package cc.galdetix.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CreatePayPasswordActivity$$ViewBinder<T extends CreatePayPasswordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.farenNameEdittext = finder.castView(finder.findRequiredView(source, R.id.faren_name_edittext, "field 'farenNameEdittext'"), R.id.faren_name_edittext, "field 'farenNameEdittext'");
        target.farenIdcardEdittext = finder.castView(finder.findRequiredView(source, R.id.faren_idcard_edittext, "field 'farenIdcardEdittext'"), R.id.faren_idcard_edittext, "field 'farenIdcardEdittext'");
        target.phoneNumberEdittext = finder.castView(finder.findRequiredView(source, R.id.phone_number_edittext, "field 'phoneNumberEdittext'"), R.id.phone_number_edittext, "field 'phoneNumberEdittext'");
        target.step1CaptchaCodeEdittext = finder.castView(finder.findRequiredView(source, R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'"), R.id.step1_captcha_code_edittext, "field 'step1CaptchaCodeEdittext'");
        target.writeInformationLayout = finder.castView(finder.findRequiredView(source, R.id.write_information_layout, "field 'writeInformationLayout'"), R.id.write_information_layout, "field 'writeInformationLayout'");
        target.yhbCreatePasswordToptv = finder.castView(finder.findRequiredView(source, R.id.yhb_create_password_toptv, "field 'yhbCreatePasswordToptv'"), R.id.yhb_create_password_toptv, "field 'yhbCreatePasswordToptv'");
        target.yhbCreatePasswordPasswordview = finder.castView(finder.findRequiredView(source, R.id.yhb_create_password_passwordview, "field 'yhbCreatePasswordPasswordview'"), R.id.yhb_create_password_passwordview, "field 'yhbCreatePasswordPasswordview'");
        View view;
        // The raw view is kept, not just the cast field, because the unbinder needs it later to
        // remove the listener. This button forwards to the no-argument onClick, the password
        // screen's next/save handler.
        view = finder.findRequiredView(source, R.id.yhb_create_password_bottomtv, "field 'yhbCreatePasswordBottomtv' and method 'onClick'");
        target.yhbCreatePasswordBottomtv = finder.castView(view, R.id.yhb_create_password_bottomtv, "field 'yhbCreatePasswordBottomtv'");
        unbinder.bottomtvView = view;
        // ButterKnife's debouncing listener suppresses repeated clicks arriving in quick
        // succession, so one tap cannot start the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.yhbCreatePasswordLayout = finder.castView(finder.findRequiredView(source, R.id.yhb_create_password_layout, "field 'yhbCreatePasswordLayout'"), R.id.yhb_create_password_layout, "field 'yhbCreatePasswordLayout'");
        View view1;
        // This button and the captcha button both forward to onClick(View), which tells them apart
        // by view id.
        view1 = finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
        target.bottomButton = finder.castView(view1, R.id.bottom_button, "field 'bottomButton'");
        unbinder.bottomButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2;
        view2 = finder.findRequiredView(source, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton' and method 'onClick'");
        target.step1GetCaptchaButton = finder.castView(view2, R.id.step1_get_captcha_button, "field 'step1GetCaptchaButton'");
        unbinder.captchaButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can supply its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the three listener-bearing views between bind and unbind.
     */
    protected static class InnerUnbinder<T extends CreatePayPasswordActivity> implements Unbinder {
        private T target;
        View bottomtvView;
        View bottomButtonView;
        View captchaButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Listeners are cleared along with the fields so the views no longer call into the
         * activity. This relies on bind having set all three view references.
         */
        protected void releaseFields(T target) {
            target.farenNameEdittext = null;
            target.farenIdcardEdittext = null;
            target.phoneNumberEdittext = null;
            target.step1CaptchaCodeEdittext = null;
            target.writeInformationLayout = null;
            target.yhbCreatePasswordToptv = null;
            target.yhbCreatePasswordPasswordview = null;
            bottomtvView.setOnClickListener(null);
            target.yhbCreatePasswordBottomtv = null;
            target.yhbCreatePasswordLayout = null;
            bottomButtonView.setOnClickListener(null);
            target.bottomButton = null;
            captchaButtonView.setOnClickListener(null);
            target.step1GetCaptchaButton = null;
        }

        @Override
        public final void unbind() {
            // unbind nulls target after releasing, so a second call finds it null and throws
            // instead of releasing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseFields(target);
            target = null;
        }
    }
}
