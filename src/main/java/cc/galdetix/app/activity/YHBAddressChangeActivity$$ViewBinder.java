/*
 * Binds eleven views of the address-change screen onto fields of a YHBAddressChangeActivity, then
 * clears them again on request. bind looks up each view by id through the ButterKnife Finder,
 * casts it to the field's type and assigns it. It returns an InnerUnbinder that holds the target
 * until unbind nulls those same fields. bind has to run before unbind, and unbind works only once
 * per binding.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBAddressChangeActivity$$ViewBinder<T extends YHBAddressChangeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only wraps the target, so making it before the lookups costs nothing. If a
    // lookup below throws, the unbinder is never returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field description is passed to both the lookup and the cast. A missing id or a
    // view of the wrong type then produces an error that names the field instead of a bare id.
    target.addresschagneStep1LabelTextview = finder.castView(finder.findRequiredView(source, R.id.addresschagne_step1_label_textview, "field 'addresschagneStep1LabelTextview'"), R.id.addresschagne_step1_label_textview, "field 'addresschagneStep1LabelTextview'");
    target.step1NameTextview = finder.castView(finder.findRequiredView(source, R.id.step1_name_textview, "field 'step1NameTextview'"), R.id.step1_name_textview, "field 'step1NameTextview'");
    target.addresschagneStep2LabelTextview = finder.castView(finder.findRequiredView(source, R.id.addresschagne_step2_label_textview, "field 'addresschagneStep2LabelTextview'"), R.id.addresschagne_step2_label_textview, "field 'addresschagneStep2LabelTextview'");
    target.addresschagneStep2NameTextview = finder.castView(finder.findRequiredView(source, R.id.addresschagne_step2_name_textview, "field 'addresschagneStep2NameTextview'"), R.id.addresschagne_step2_name_textview, "field 'addresschagneStep2NameTextview'");
    target.addresschagneStep3LabelTextview = finder.castView(finder.findRequiredView(source, R.id.addresschagne_step3_label_textview, "field 'addresschagneStep3LabelTextview'"), R.id.addresschagne_step3_label_textview, "field 'addresschagneStep3LabelTextview'");
    target.addresschagneStep3NameTextview = finder.castView(finder.findRequiredView(source, R.id.addresschagne_step3_name_textview, "field 'addresschagneStep3NameTextview'"), R.id.addresschagne_step3_name_textview, "field 'addresschagneStep3NameTextview'");
    target.addresschagneStepiv = finder.castView(finder.findRequiredView(source, R.id.addresschagne_stepiv, "field 'addresschagneStepiv'"), R.id.addresschagne_stepiv, "field 'addresschagneStepiv'");
    target.addresschagneSteptv = finder.castView(finder.findRequiredView(source, R.id.addresschagne_steptv, "field 'addresschagneSteptv'"), R.id.addresschagne_steptv, "field 'addresschagneSteptv'");
    target.addresschagneWriteTv = finder.castView(finder.findRequiredView(source, R.id.addresschagne_write_tv, "field 'addresschagneWriteTv'"), R.id.addresschagne_write_tv, "field 'addresschagneWriteTv'");
    target.addresschagneCancelTvTv = finder.castView(finder.findRequiredView(source, R.id.addresschagne_cancel_tv_tv, "field 'addresschagneCancelTvTv'"), R.id.addresschagne_cancel_tv_tv, "field 'addresschagneCancelTvTv'");
    target.onlineServiceTv = finder.castView(finder.findRequiredView(source, R.id.online_service_tv, "field 'onlineServiceTv'"), R.id.online_service_tv, "field 'onlineServiceTv'");
    return unbinder;
  }

  /**
   * Kept as its own protected method so that a subclass binder can return an unbinder that also
   * clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind. A null target marks this binding as already cleared.
   */
  protected static class InnerUnbinder<T extends YHBAddressChangeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance lands here, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference stops the unbinder from keeping the activity reachable after its
      // views are released.
      target = null;
    }

    /**
     * Must name the same eleven fields that bind assigns. A field bound above but left out here
     * keeps its view after unbind.
     */
    protected void clearFields(T target) {
      target.addresschagneStep1LabelTextview = null;
      target.step1NameTextview = null;
      target.addresschagneStep2LabelTextview = null;
      target.addresschagneStep2NameTextview = null;
      target.addresschagneStep3LabelTextview = null;
      target.addresschagneStep3NameTextview = null;
      target.addresschagneStepiv = null;
      target.addresschagneSteptv = null;
      target.addresschagneWriteTv = null;
      target.addresschagneCancelTvTv = null;
      target.onlineServiceTv = null;
    }
  }
}
