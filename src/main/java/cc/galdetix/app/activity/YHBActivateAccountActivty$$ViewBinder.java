/*
 * Binds the views of YHBActivateAccountActivty. bind looks up each required view in source by id,
 * casts it into the matching field of the target and sends clicks on six views to target.onClick
 * through debounced listeners. Each clickable view is also kept on an InnerUnbinder, whose unbind
 * nulls the fields and removes those listeners. bind must run before unbind, and unbind works only
 * once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBActivateAccountActivty$$ViewBinder<T extends YHBActivateAccountActivty> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before any lookup so that each clickable view can be recorded on it as soon as
        // it is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.mScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'"), R.id.scroll, "field 'mScrollView'");
        view = (View) finder.findRequiredView(source, R.id.licence_textview, "field 'licenceTextView' and method 'onClick'");
        target.licenceTextView = (TextView) finder.castView(view, R.id.licence_textview, "field 'licenceTextView'");
        unbinder.licenceView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled.
        // All six views share the target's single onClick, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.cardnumber_front_textview, "field 'cardnumberFrontTextView' and method 'onClick'");
        target.cardnumberFrontTextView = (TextView) finder.castView(view, R.id.cardnumber_front_textview, "field 'cardnumberFrontTextView'");
        unbinder.cardFrontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.cardnumber_back_textview, "field 'cardnumberBackTextView' and method 'onClick'");
        target.cardnumberBackTextView = (TextView) finder.castView(view, R.id.cardnumber_back_textview, "field 'cardnumberBackTextView'");
        unbinder.cardBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.submit_textview, "field 'submitTextView' and method 'onClick'");
        target.submitTextView = (TextView) finder.castView(view, R.id.submit_textview, "field 'submitTextView'");
        unbinder.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout, "field 'layout'"), R.id.layout, "field 'layout'");
        target.bottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");

        // These two views get a click handler but no field; they are kept on the unbinder only so
        // that unbind can remove the listener.
        view = (View) finder.findRequiredView(source, R.id.district_main_layout, "method 'onClick'");
        unbinder.agreeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.licence_type_layout, "method 'onClick'");
        unbinder.agreeTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        return unbinder;
    }

    /**
     * Protected so that a binder subclass can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T activty) {
        return new InnerUnbinder<>(activty);
    }

    /**
     * Holds the target and each clickable view from bind until unbind.
     */
    protected static class InnerUnbinder<T extends YHBActivateAccountActivty> implements Unbinder {
        private T target;
        View licenceView;
        View cardFrontView;
        View cardBackView;
        View submitView;
        View agreeImageView;
        View agreeTextView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulls each bound field and removes each click listener set in bind. mScrollView, layout
         * and bottomLayout have no listener and are only nulled.
         */
        protected void releaseViews(T activty) {
            activty.mScrollView = null;
            licenceView.setOnClickListener(null);
            activty.licenceTextView = null;
            cardFrontView.setOnClickListener(null);
            activty.cardnumberFrontTextView = null;
            cardBackView.setOnClickListener(null);
            activty.cardnumberBackTextView = null;
            submitView.setOnClickListener(null);
            activty.submitTextView = null;
            activty.layout = null;
            activty.bottomLayout = null;
            agreeImageView.setOnClickListener(null);
            agreeTextView.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            // target becomes null after the first call, so a second unbind throws instead of
            // touching the released views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
