/*
 * Binds OrderDetailsActivity's view fields to the views in its content layout, adds click
 * handling, and can undo both later. bind looks up each resource id in the source through the
 * Finder, casts the view to the field's type and stores it on the target. Four views (takeover_ok,
 * refund, canner_order, context_kefu) also get a debouncing listener that forwards to the target's
 * onClick. The InnerUnbinder that bind returns keeps the target and those four views, so that
 * unbind can remove the listeners and null every field. unbind works once; a second call throws.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

/**
 * Typed to OrderDetailsActivity or a subclass, so one binder serves both; it writes the activity's
 * package-visible fields directly, which only works because both classes share a package.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so every id here must exist in the bound layout; castView then converts the view to
    // the field's declared type, e.g. TextView for ordernumber.
    target.ordernumber = finder.castView((View) finder.findRequiredView(source, R.id.ordernumber, "field 'ordernumber'"), R.id.ordernumber, "field 'ordernumber'");
    target.ordertime = finder.castView((View) finder.findRequiredView(source, R.id.ordertime, "field 'ordertime'"), R.id.ordertime, "field 'ordertime'");
    target.orderStyle = finder.castView((View) finder.findRequiredView(source, R.id.order_style, "field 'orderStyle'"), R.id.order_style, "field 'orderStyle'");
    target.orderdetailsUserName = finder.castView((View) finder.findRequiredView(source, R.id.orderdetails_user_name, "field 'orderdetailsUserName'"), R.id.orderdetails_user_name, "field 'orderdetailsUserName'");
    target.orderdetailsUserPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.orderdetails_user_phone_number, "field 'orderdetailsUserPhoneNumber'"), R.id.orderdetails_user_phone_number, "field 'orderdetailsUserPhoneNumber'");
    target.orderdetailsUserAddress = finder.castView((View) finder.findRequiredView(source, R.id.orderdetails_user_address, "field 'orderdetailsUserAddress'"), R.id.orderdetails_user_address, "field 'orderdetailsUserAddress'");
    target.invoiceTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.invoice_title_tv, "field 'invoiceTitleTv'"), R.id.invoice_title_tv, "field 'invoiceTitleTv'");
    target.invoiceContentTv = finder.castView((View) finder.findRequiredView(source, R.id.invoice_content_tv, "field 'invoiceContentTv'"), R.id.invoice_content_tv, "field 'invoiceContentTv'");
    target.orderDetailsCommodityMoneyTextview = finder.castView((View) finder.findRequiredView(source, R.id.order_details_commodity_money_textview, "field 'orderDetailsCommodityMoneyTextview'"), R.id.order_details_commodity_money_textview, "field 'orderDetailsCommodityMoneyTextview'");
    target.orderDetailsFreightTextview = finder.castView((View) finder.findRequiredView(source, R.id.order_details_freight_textview, "field 'orderDetailsFreightTextview'"), R.id.order_details_freight_textview, "field 'orderDetailsFreightTextview'");
    target.orderDetailsSubtractFreightTextview = finder.castView((View) finder.findRequiredView(source, R.id.order_details_subtract_freight_textview, "field 'orderDetailsSubtractFreightTextview'"), R.id.order_details_subtract_freight_textview, "field 'orderDetailsSubtractFreightTextview'");
    target.orderDetailsActionMoneyTextview = finder.castView((View) finder.findRequiredView(source, R.id.order_details_action_money_textview, "field 'orderDetailsActionMoneyTextview'"), R.id.order_details_action_money_textview, "field 'orderDetailsActionMoneyTextview'");
    target.orderpayMoney = finder.castView((View) finder.findRequiredView(source, R.id.orderpay_money, "field 'orderpayMoney'"), R.id.orderpay_money, "field 'orderpayMoney'");
    target.promotionRuleLinkLayout = finder.castView((View) finder.findRequiredView(source, R.id.promotion_rule_link_layout, "field 'promotionRuleLinkLayout'"), R.id.promotion_rule_link_layout, "field 'promotionRuleLinkLayout'");
    target.orderDetailsOrdermessageLayout = finder.castView((View) finder.findRequiredView(source, R.id.order_details_ordermessage_layout, "field 'orderDetailsOrdermessageLayout'"), R.id.order_details_ordermessage_layout, "field 'orderDetailsOrdermessageLayout'");
    target.taitou = finder.castView((View) finder.findRequiredView(source, R.id.taitou, "field 'taitou'"), R.id.taitou, "field 'taitou'");
    target.fapiaoNeirong = finder.castView((View) finder.findRequiredView(source, R.id.fapiao_neirong, "field 'fapiaoNeirong'"), R.id.fapiao_neirong, "field 'fapiaoNeirong'");
    // Field invoiceLayout is bound from id invioce_layout; renaming only one side breaks the
    // lookup.
    target.invoiceLayout = finder.castView((View) finder.findRequiredView(source, R.id.invioce_layout, "field 'invoiceLayout'"), R.id.invioce_layout, "field 'invoiceLayout'");
    target.orderDetailsOrdermessageToplayout = finder.castView((View) finder.findRequiredView(source, R.id.order_details_ordermessage_toplayout, "field 'orderDetailsOrdermessageToplayout'"), R.id.order_details_ordermessage_toplayout, "field 'orderDetailsOrdermessageToplayout'");
    target.paynowMoney = finder.castView((View) finder.findRequiredView(source, R.id.paynow_money, "field 'paynowMoney'"), R.id.paynow_money, "field 'paynowMoney'");
    // view is reused for each view that also gets a listener, because the same instance must be
    // cast into the field, remembered on the unbinder and given the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.takeover_ok, "field 'takeoverOk' and method 'onClick'");
    target.takeoverOk = finder.castView(view, R.id.takeover_ok, "field 'takeoverOk'");
    unbinder.takeoverOkView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts after the first, so a fast double tap reaches onClick once; all four listeners call
    // the single onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.refund, "field 'refund' and method 'onClick'");
    target.refund = finder.castView(view, R.id.refund, "field 'refund'");
    unbinder.refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.canner_order, "field 'cannerOrder' and method 'onClick'");
    target.cannerOrder = finder.castView(view, R.id.canner_order, "field 'cannerOrder'");
    // Stored under the name cancelView although the activity field is cannerOrder; unbindViews
    // reads it under this name.
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // see_logistics and once_buy_bt get no listener here; the activity attaches theirs in code
    // after the order detail loads.
    target.seeLogistics = finder.castView((View) finder.findRequiredView(source, R.id.see_logistics, "field 'seeLogistics'"), R.id.see_logistics, "field 'seeLogistics'");
    target.onceBuyBt = finder.castView((View) finder.findRequiredView(source, R.id.once_buy_bt, "field 'onceBuyBt'"), R.id.once_buy_bt, "field 'onceBuyBt'");
    target.orderdetailsCommericalName = finder.castView((View) finder.findRequiredView(source, R.id.orderdetails_commerical_name, "field 'orderdetailsCommericalName'"), R.id.orderdetails_commerical_name, "field 'orderdetailsCommericalName'");
    view = (View) finder.findRequiredView(source, R.id.context_kefu, "field 'contextKefu' and method 'onClick'");
    target.contextKefu = finder.castView(view, R.id.context_kefu, "field 'contextKefu'");
    unbinder.kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    // The caller keeps this Unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the four views that carry listeners so those listeners can
   * be removed during unbinding.
   */
  protected static class InnerUnbinder<T extends OrderDetailsActivity> implements Unbinder {
    /**
     * Non-null means the bindings are live; unbind sets it to null to mark them cleared.
     */
    private T target;

    View takeoverOkView;

    View refundView;

    View cancelView;

    View kefuView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every bound field and sets each of the four click listeners to null, so the views no
     * longer hold the anonymous listeners that reference the target; the listener views are taken
     * from this unbinder, where bind stored them.
     */
    protected void unbindViews(T target) {
      target.ordernumber = null;
      target.ordertime = null;
      target.orderStyle = null;
      target.orderdetailsUserName = null;
      target.orderdetailsUserPhoneNumber = null;
      target.orderdetailsUserAddress = null;
      target.invoiceTitleTv = null;
      target.invoiceContentTv = null;
      target.orderDetailsCommodityMoneyTextview = null;
      target.orderDetailsFreightTextview = null;
      target.orderDetailsSubtractFreightTextview = null;
      target.orderDetailsActionMoneyTextview = null;
      target.orderpayMoney = null;
      target.promotionRuleLinkLayout = null;
      target.orderDetailsOrdermessageLayout = null;
      target.taitou = null;
      target.fapiaoNeirong = null;
      target.invoiceLayout = null;
      target.orderDetailsOrdermessageToplayout = null;
      target.paynowMoney = null;
      takeoverOkView.setOnClickListener(null);
      target.takeoverOk = null;
      refundView.setOnClickListener(null);
      target.refund = null;
      cancelView.setOnClickListener(null);
      target.cannerOrder = null;
      target.seeLogistics = null;
      target.onceBuyBt = null;
      target.orderdetailsCommericalName = null;
      kefuView.setOnClickListener(null);
      target.contextKefu = null;
      target.scrollView = null;
    }

    @Override
    public final void unbind() {
      // With target already null from an earlier unbind, this throws IllegalStateException instead
      // of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
