/*
 * Connects YHBCompanyInformationActivity to its layout. bind looks up seventeen text views by id
 * and stores them in the activity's fields. It then finds three clickable views, records them in
 * an InnerUnbinder, and routes their clicks through debouncing listeners to the activity's single
 * onClick. The returned unbinder holds the target and those three views; calling unbind once nulls
 * the activity's view fields and detaches the click listeners, and a second call throws
 * IllegalStateException. bind has to run after the activity's layout is in place, because every
 * lookup is required and fails when its id is absent.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

/**
 * Works for the activity or any subclass T. The class keeps no fields; all per-binding state lives
 * in the unbinder that bind returns, so one instance can bind any number of targets.
 */
public class YHBCompanyInformationActivity$$ViewBinder<T extends YHBCompanyInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each click view can be stored in it as soon as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for the three click targets below, which are never kept in activity fields.
    View view;
    // findRequiredView fails if the id is not under source, and castView then checks the view
    // against the field's declared TextView type, so a layout id pointing at another widget type
    // fails here rather than later.
    target.yhbCompanyInformationComericalNumberTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comerical_number_tv, "field 'yhbCompanyInformationComericalNumberTv'"), R.id.yhb_company_information_comerical_number_tv, "field 'yhbCompanyInformationComericalNumberTv'");
    target.yhbCompanyInformationContectpeopleTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_contectpeople_tv, "field 'yhbCompanyInformationContectpeopleTv'"), R.id.yhb_company_information_contectpeople_tv, "field 'yhbCompanyInformationContectpeopleTv'");
    target.yhbCompanyInformationContectpeoplePhoneTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_contectpeople_phone_tv, "field 'yhbCompanyInformationContectpeoplePhoneTv'"), R.id.yhb_company_information_contectpeople_phone_tv, "field 'yhbCompanyInformationContectpeoplePhoneTv'");
    target.yhbCompanyInformationComericalNameTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comerical_name_tv, "field 'yhbCompanyInformationComericalNameTv'"), R.id.yhb_company_information_comerical_name_tv, "field 'yhbCompanyInformationComericalNameTv'");
    target.yhbCompanyInformationComericalDiquTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comerical_diqu_tv, "field 'yhbCompanyInformationComericalDiquTv'"), R.id.yhb_company_information_comerical_diqu_tv, "field 'yhbCompanyInformationComericalDiquTv'");
    target.yhbCompanyInformationComericaldetailAddressTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_address_tv, "field 'yhbCompanyInformationComericaldetailAddressTv'"), R.id.yhb_company_information_comericaldetail_address_tv, "field 'yhbCompanyInformationComericaldetailAddressTv'");
    target.yhbCompanyInformationYingyezhizaotypeTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_yingyezhizaotype_tv, "field 'yhbCompanyInformationYingyezhizaotypeTv'"), R.id.yhb_company_information_yingyezhizaotype_tv, "field 'yhbCompanyInformationYingyezhizaotypeTv'");
    target.yhbCompanyInformationyingyezhizaonameTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_yingyezhizaoname_tv, "field 'yhbCompanyInformationyingyezhizaonameTv'"), R.id.yhb_company_information_yingyezhizaoname_tv, "field 'yhbCompanyInformationyingyezhizaonameTv'");
    target.yhbCompanyInformationYingyezhizaonumberTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_yingyezhizaonumber_tv, "field 'yhbCompanyInformationYingyezhizaonumberTv'"), R.id.yhb_company_information_yingyezhizaonumber_tv, "field 'yhbCompanyInformationYingyezhizaonumberTv'");
    target.yhbCompanyInformationLegalnameTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_legalname_tv, "field 'yhbCompanyInformationLegalnameTv'"), R.id.yhb_company_information_legalname_tv, "field 'yhbCompanyInformationLegalnameTv'");
    target.yhbCompanyInformationLegalcardnumberTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_legalcardnumber_tv, "field 'yhbCompanyInformationLegalcardnumberTv'"), R.id.yhb_company_information_legalcardnumber_tv, "field 'yhbCompanyInformationLegalcardnumberTv'");
    target.yhbCompanyInformationComericaldetailKaihunameTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_kaihuname_tv, "field 'yhbCompanyInformationComericaldetailKaihunameTv'"), R.id.yhb_company_information_comericaldetail_kaihuname_tv, "field 'yhbCompanyInformationComericaldetailKaihunameTv'");
    target.yhbCompanyInformationComericaldetailKaihubankTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_kaihubank_tv, "field 'yhbCompanyInformationComericaldetailKaihubankTv'"), R.id.yhb_company_information_comericaldetail_kaihubank_tv, "field 'yhbCompanyInformationComericaldetailKaihubankTv'");
    target.yhbCompanyInformationComericaldetailBanknumberTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_banknumber_tv, "field 'yhbCompanyInformationComericaldetailBanknumberTv'"), R.id.yhb_company_information_comericaldetail_banknumber_tv, "field 'yhbCompanyInformationComericaldetailBanknumberTv'");
    target.yhbCompanyInformationComericaldetailStarttimeTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_starttime_tv, "field 'yhbCompanyInformationComericaldetailStarttimeTv'"), R.id.yhb_company_information_comericaldetail_starttime_tv, "field 'yhbCompanyInformationComericaldetailStarttimeTv'");
    target.yhbCompanyInformationComericaldetailEndtimeTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_comericaldetail_endtime_tv, "field 'yhbCompanyInformationComericaldetailEndtimeTv'"), R.id.yhb_company_information_comericaldetail_endtime_tv, "field 'yhbCompanyInformationComericaldetailEndtimeTv'");
    target.yhbCompanyInformationBusissPlaceTv = finder.castView(finder.findRequiredView(source, R.id.yhb_company_information_busiss_place_tv, "field 'yhbCompanyInformationBusissPlaceTv'"), R.id.yhb_company_information_busiss_place_tv, "field 'yhbCompanyInformationBusissPlaceTv'");
    // The unbinder keeps this reference so releaseViews can detach the listener later.
    view = finder.findRequiredView(source, R.id.yhb_company_information_contectpeople_layout, "method 'onClick'");
    unbinder.contactNameLayout = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before clicking is
    // re-enabled on the main thread. This keeps a double tap from running onClick twice and
    // building two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three click targets call the same target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yhb_company_information_contectpeople_phone_layout, "method 'onClick'");
    unbinder.contactPhoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Third click target; in the activity this id opens the change screen.
    view = finder.findRequiredView(source, R.id.yhb_company_information_chagnge_infoemation_tv, "method 'onClick'");
    unbinder.changeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unbinder returned here is the only object holding the three click views, and unbind
    // works only on it.
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own InnerUnbinder, for example one whose
   * releaseViews clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * State for one binding. bind fills the three package-private view fields right after
   * construction, and releaseViews assumes they are non-null.
   */
  protected static class InnerUnbinder<T extends YHBCompanyInformationActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and also serves as the flag for whether unbind has
     * already run.
     */
    private T target;

    View contactNameLayout;

    View contactPhoneLayout;

    View changeInfoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears exactly the seventeen fields that bind assigned. Adding or removing a bound field
     * means editing both lists, or a stale view stays referenced after unbind.
     */
    protected void releaseViews(T target) {
      target.yhbCompanyInformationComericalNumberTv = null;
      target.yhbCompanyInformationContectpeopleTv = null;
      target.yhbCompanyInformationContectpeoplePhoneTv = null;
      target.yhbCompanyInformationComericalNameTv = null;
      target.yhbCompanyInformationComericalDiquTv = null;
      target.yhbCompanyInformationComericaldetailAddressTv = null;
      target.yhbCompanyInformationYingyezhizaotypeTv = null;
      target.yhbCompanyInformationyingyezhizaonameTv = null;
      target.yhbCompanyInformationYingyezhizaonumberTv = null;
      target.yhbCompanyInformationLegalnameTv = null;
      target.yhbCompanyInformationLegalcardnumberTv = null;
      target.yhbCompanyInformationComericaldetailKaihunameTv = null;
      target.yhbCompanyInformationComericaldetailKaihubankTv = null;
      target.yhbCompanyInformationComericaldetailBanknumberTv = null;
      target.yhbCompanyInformationComericaldetailStarttimeTv = null;
      target.yhbCompanyInformationComericaldetailEndtimeTv = null;
      target.yhbCompanyInformationBusissPlaceTv = null;

      // The anonymous listeners capture target, so removing them means the surviving views no
      // longer reach the activity through their listeners.
      contactNameLayout.setOnClickListener(null);
      contactPhoneLayout.setOnClickListener(null);
      changeInfoView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // unbind is one-shot; calling it again throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Cleared only after releaseViews returns, so if release throws, the next unbind passes the
      // state check and tries again.
      target = null;
    }
  }
}
