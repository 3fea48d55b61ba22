/*
 * Binds the recharge screen's views into the activity's fields and routes taps on the recharge and
 * success buttons to its onClick. bind looks up each required view by id, casts it to the field's
 * type and assigns it. It keeps the two clickable views inside the returned unbinder so their
 * listeners can be removed later. The unbinder holds the target until unbind runs once; any
 * further call throws IllegalStateException.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class AccountRechargeActivity$$ViewBinder<T extends cc.galdetix.app.activity.AccountRechargeActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before any lookup so the clickable views can be recorded in it as they are
        // found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.moneyEditText = finder.castView(finder.findRequiredView(source, R.id.money_edit_text, "field 'moneyEditText'"), R.id.money_edit_text, "field 'moneyEditText'");
        target.payWayIconImageView = finder.castView(finder.findRequiredView(source, R.id.pay_way_icon_image_view, "field 'payWayIconImageView'"), R.id.pay_way_icon_image_view, "field 'payWayIconImageView'");
        target.payWayNameTextView = finder.castView(finder.findRequiredView(source, R.id.pay_way_name_text_view, "field 'payWayNameTextView'"), R.id.pay_way_name_text_view, "field 'payWayNameTextView'");
        View view;
        // The description string names both the field and the click method, so a failed required
        // lookup reports what depended on this id.
        view = finder.findRequiredView(source, R.id.recharge_button, "field 'rechargeButton' and method 'onClick'");
        target.rechargeButton = finder.castView(view, R.id.recharge_button, "field 'rechargeButton'");
        unbinder.rechargeButtonView = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive while a click is
        // still being handled, so one tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rechargeSuccessLayout = finder.castView(finder.findRequiredView(source, R.id.recharge_success_layout, "field 'rechargeSuccessLayout'"), R.id.recharge_success_layout, "field 'rechargeSuccessLayout'");
        // This button has no field in the activity, so only its view is kept, in the unbinder, to
        // let unbind clear its listener.
        view = finder.findRequiredView(source, R.id.recharge_success_button, "method 'onClick'");
        unbinder.successButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AccountRechargeActivity> implements Unbinder {
        private T target;
        View rechargeButtonView;
        View successButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind is rejected because target is nulled after the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Relies on bind having filled rechargeButtonView and successButtonView; it nulls the
         * activity's view fields and detaches both click listeners.
         */
        protected void unbindFields(T target) {
            target.moneyEditText = null;
            target.payWayIconImageView = null;
            target.payWayNameTextView = null;
            target.rechargeButton = null;
            rechargeButtonView.setOnClickListener(null);
            target.rechargeSuccessLayout = null;
            successButtonView.setOnClickListener(null);
        }
    }
}
