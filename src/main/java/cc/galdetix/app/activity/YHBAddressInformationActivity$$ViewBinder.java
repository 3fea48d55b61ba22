/*
 * Binds the address activity's views: bind looks up each required view id in the source, casts it
 * and stores it on the matching activity field, and routes clicks on the map-location layout to
 * the activity's onClick. It returns an InnerUnbinder that holds the target and that clickable
 * view. Calling unbind nulls every field and removes the listener, and a second call throws
 * IllegalStateException.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

/**
 * T is bounded by the activity, so any subclass of it can be bound with the same field
 * assignments.
 */
public class YHBAddressInformationActivity$$ViewBinder<T extends YHBAddressInformationActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws with the quoted description when the id is absent from the
        // source, so a layout missing any of these views fails at bind time; castView then
        // converts the view to the field's declared type.
        target.addressDistrictIv = finder.castView(finder.findRequiredView(source, R.id.address_district_iv, "field 'addressDistrictIv'"), R.id.address_district_iv, "field 'addressDistrictIv'");
        target.addressDistrictLayout = finder.castView(finder.findRequiredView(source, R.id.address_district_layout, "field 'addressDistrictLayout'"), R.id.address_district_layout, "field 'addressDistrictLayout'");
        View view;
        // This view is looked up once and used three times: it is stored in the field, kept on the
        // unbinder and given the click listener, so the description names both the field and the
        // method.
        view = finder.findRequiredView(source, R.id.address_have_maplocation_layout, "field 'mapLocationLayout' and method 'onClick'");
        target.mapLocationLayout = finder.castView(view, R.id.address_have_maplocation_layout, "field 'mapLocationLayout'");
        // Kept so that unbindViews can later remove the listener this view is about to receive.
        unbinder.clickView = view;
        // The debouncing listener forwards only the first of several clicks posted in quick
        // succession, so a double tap starts the map screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.addressDistrictTv = finder.castView(finder.findRequiredView(source, R.id.address_district_tv, "field 'addressDistrictTv'"), R.id.address_district_tv, "field 'addressDistrictTv'");
        target.addressDetailsaddressEv = finder.castView(finder.findRequiredView(source, R.id.address_detailsaddress_tv, "field 'addressDetailsaddressEv'"), R.id.address_detailsaddress_tv, "field 'addressDetailsaddressEv'");
        target.addressMaplocationIv = finder.castView(finder.findRequiredView(source, R.id.address_maplocation_iv, "field 'addressMaplocationIv'"), R.id.address_maplocation_iv, "field 'addressMaplocationIv'");
        target.addressHasMapLocationTextView = finder.castView(finder.findRequiredView(source, R.id.address_have_maplocation_tv, "field 'addressHasMapLocationTextView'"), R.id.address_have_maplocation_tv, "field 'addressHasMapLocationTextView'");
        target.addressMapLocationTextView = finder.castView(finder.findRequiredView(source, R.id.address_maplocation_tv, "field 'addressMapLocationTextView'"), R.id.address_maplocation_tv, "field 'addressMapLocationTextView'");
        target.addressDistrictText = finder.castView(finder.findRequiredView(source, R.id.address_district_text, "field 'addressDistrictText'"), R.id.address_district_text, "field 'addressDistrictText'");
        target.addressDetailsaddressText = finder.castView(finder.findRequiredView(source, R.id.address_detailsaddress_text, "field 'addressDetailsaddressText'"), R.id.address_detailsaddress_text, "field 'addressDetailsaddressText'");
        target.addressMaplocationText = finder.castView(finder.findRequiredView(source, R.id.address_maplocation_text, "field 'addressMaplocationText'"), R.id.address_maplocation_text, "field 'addressMaplocationText'");
        return unbinder;
    }

    /**
     * A protected hook, so a subclass binder can return its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends YHBAddressInformationActivity> implements Unbinder {
        private T target;

        /**
         * Set by bind before the unbinder is returned, so unbindViews can use it without a null
         * check.
         */
        View clickView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The listener is removed before the field is cleared, while clickView still refers to the
         * same view.
         */
        protected void unbindViews(T target) {
            target.addressDistrictIv = null;
            target.addressDistrictLayout = null;
            clickView.setOnClickListener(null);
            target.mapLocationLayout = null;
            target.addressDistrictTv = null;
            target.addressDetailsaddressEv = null;
            target.addressMaplocationIv = null;
            target.addressHasMapLocationTextView = null;
            target.addressMapLocationTextView = null;
            target.addressDistrictText = null;
            target.addressDetailsaddressText = null;
            target.addressMaplocationText = null;
        }

        @Override public final void unbind() {
            // A null target marks bindings that were already cleared, so unbind works once per
            // bind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }
    }
}
