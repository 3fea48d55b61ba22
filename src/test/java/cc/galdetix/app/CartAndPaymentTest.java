/*
 * Exercises the cart, the order form, payment and pay-password screens end to end against the shop
 * server, checking both what the screens show and what the server's store records. Tests log in as
 * the seeded member, reach a screen by tapping or by building the intent its caller would send,
 * and then read the store directly through ShopServer.store(). Activities started for a result are
 * followed by hand: onResult and startedForResult take the request off both of Robolectric's
 * queues, build the screen, then hand its result code and intent back with receiveResult. Payment
 * answers come from static switches on PayTask and WXAPIFactory that each test sets and resets in
 * finally. Helpers from CatalogTest and AppTest are shared.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cc.galdetix.app.activity.CartActivity;
import cc.galdetix.app.activity.CreatePayPasswordActivity;
import cc.galdetix.app.activity.FillIndentActivity;
import cc.galdetix.app.activity.InvoiceInfoActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.SelectCouponActivity;
import cc.galdetix.app.activity.SelectPaymentActivity;
import cc.galdetix.app.activity.WebViewActivity;
import cc.galdetix.app.activity.YHBBlancePayActivity;
import cc.galdetix.app.activity.YHBMemberAddressManageActivity;
import cc.galdetix.app.activity.YHBSafeManageActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.widgets.BackgroundProgressDialog;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.wxapi.WXPayEntryActivity;
import server.ShopServer;
import server.Store;

import static cc.galdetix.app.CatalogTest.cartUnits;
import static cc.galdetix.app.CatalogTest.count;
import static cc.galdetix.app.CatalogTest.row;
import static cc.galdetix.app.CatalogTest.settle;
import static cc.galdetix.app.CatalogTest.shows;
import static cc.galdetix.app.CatalogTest.tapRow;
import static cc.galdetix.app.CatalogTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, checkout, the order form and its choices, payment and the pay password. */
public class CartAndPaymentTest extends AppTest {

    // ---- helpers ----

    static ListView list(Activity activity, int pullId) {
        // The cart's list sits inside a PullToRefreshBase; this unwraps it and assumes the wrapped
        // view is a ListView, otherwise the cast throws.
        return (ListView) ((PullToRefreshBase<?>) activity.findViewById(pullId)).getRefreshableView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog on screen now (not a progress one). */
    static Dialog dialog() {
        // Waits up to ten seconds for a showing dialog that is not the BackgroundProgressDialog,
        // which would otherwise be found first while a request is in flight.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof BackgroundProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        // Reads the message through dialog_content_textview, so it works only for dialogs built on
        // the layout that holds that id.
        return ((TextView) dialog().findViewById(R.id.dialog_content_textview)).getText().toString();
    }

    /** Presses the confirming button of the dialog on screen. */
    static void confirm() {
        tap(dialog().findViewById(R.id.dialog_sure_button));
    }

    static JsonObject order(String orderId) {
        // Reads the server's own record, so assertions see what the server stored and not what a
        // screen displays.
        return ShopServer.store().find("orders", "orderId", orderId);
    }

    static JsonObject member() {
        // Member "1" is the seeded member logged in as MEMBER; cart lines and addresses are looked
        // up with the same id.
        return ShopServer.store().member("1");
    }

    /** A new unpaid order of the seeded member (as the order form leaves one), for the payment screens. */
    static String unpaidOrder() {
        // Added straight into the store's list, the order is visible to the app's next request
        // with no HTTP call from the test.
        Store store = ShopServer.store();
        // deepCopy keeps seeded order "3" unchanged while the copy's fields are rewritten; the
        // copy keeps its products and amount, 64.00.
        JsonObject order = order("3").deepCopy();
        // nextId takes a new id from the store's orders, so repeated calls in one test give
        // distinct orders.
        String orderId = store.nextId("orders", "orderId");
        order.addProperty("orderId", orderId);
        // Serial number: the first ten characters of Store.now() with dashes removed, then the id
        // zero-padded to four digits, so an id of 7 ends in 0007; parseInt requires a numeric id.
        order.addProperty("orderSerialNo", Store.now().substring(0, 10).replace("-", "") + String.format("%04d", Integer.parseInt(orderId)));
        order.addProperty("stateId", "WAITTING_PAY");
        order.addProperty("createdStamp", Store.now());
        // An empty flow starts the copy's history from scratch instead of carrying order "3"'s
        // entries over.
        order.add("flow", new JsonArray());
        store.list("orders").add(order);
        return orderId;
    }

    /** The payment screen as the order form opens it. */
    static SelectPaymentActivity payment(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        // The same two extras the order form puts on the payment intent, as the submit tests
        // check, so this reaches the screen in the state submission would leave.
        intent.putExtra("totalAmountPayable", order(orderId).get("totalAmountPayable").getAsDouble());
        SelectPaymentActivity payment = (SelectPaymentActivity) launch(intent);
        // Tests tap the balance row later and tap asserts it is enabled, so the helper returns
        // only once it is.
        waitUntil(() -> payment.findViewById(R.id.account_pay_layout).isEnabled());
        return payment;
    }

    static void typePassword(Activity activity, int gridId, String digits) {
        ((EditText) ((ViewGroup) activity.findViewById(gridId)).getChildAt(0)).setText(digits);
    }

    /** The screen the activity started for a result (dropped from the plain started list too). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the request with its request code from the activity's shadow, which follow or
        // awaitStarted do not.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is queued on the application too; popping it here keeps a later
        // nextStarted or awaitStarted from returning this screen again.
        nextStarted();
        return request;
    }

    static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Opens the cart tab of the main screen once the member is logged in. */
    static MainActivity cartTab() {
        // Logging in as MEMBER opens the main screen, whose bottom bar carries the cart tab.
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        tap(main.findViewById(R.id.bottom_cart_layout));
        // The seeded member's cart has exactly two lines, so the wait fails if the seed or the
        // load changes.
        waitUntil(() -> count(list(main, R.id.cart_scrollview)) == 2);
        drainCalls(); // the tab's reload and the first load both answered, before a person edits
        settle();
        return main;
    }

    /** The order form opened from the cart's settle button. */
    static FillIndentActivity orderFormFromCart() {
        MainActivity main = cartTab();
        // Settling starts the order form, which follow then builds.
        tap(main.findViewById(R.id.go_settle_button));
        FillIndentActivity form = (FillIndentActivity) follow();
        // Both the form's layout and the contact name come from server answers; the wait needs
        // both before any field is read.
        waitUntil(() -> form.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
                && text(form, R.id.user_name).length() > 0);
        drainCalls(); // the store's address arrives in an answer of its own
        return form;
    }

    // ---- tests ----

    /** The cart is empty while logged out, fills with lines, total, settle count and badge on log-in, and empties on log-out. */
    @Test
    public void cartShowsLinesTotalsAndFollowsLogin() {
        // Launched before logging in, so the test also proves the open cart reloads itself after
        // login without a relaunch.
        CartActivity cart = launch(CartActivity.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());

        // The cart screen above stays alive while login runs; its list is read after the login
        // finishes.
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        ListView lines = list(cart, R.id.cart_scrollview);
        waitUntil(() -> count(lines) == 2);
        settle();
        assertTrue(shows(cart, "清泉饮用水 550ml×24瓶"));
        assertTrue(shows(cart, "压榨花生油 5L"));
        // Two lines with three units in all come to 131.00; the edit test below splits this as 2 ×
        // 26.00 for 1001 and 1 × 79.00 for 1007.
        assertEquals("¥131.00", text(cart, R.id.total_cart_price_textview));
        assertEquals("去结算(3)", text(cart, R.id.go_settle_button));
        assertEquals(View.GONE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
        settle();
        // The badge on the main screen counts units, 3, the same number as the settle button.
        assertEquals("3", text(main, R.id.cart_count_textview));

        // Logs out through the helper rather than a screen, so the cart must empty itself on its
        // own.
        HttpUserHelper.getInstance().logout(cart);
        waitUntil(() -> count(lines) == 0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
    }

    /** Add, reduce, set a count, deselect, delete and clear: the server cart and the totals follow each. */
    @Test
    public void cartEditsReachTheServerAndTotalsFollow() {
        MainActivity main = cartTab();
        ListView lines = list(main, R.id.cart_scrollview);

        // Row 0 is product 1001: one more unit adds 26.00, so the total goes from 131.00 to 157.00
        // and the server line holds 3.
        tap(row(lines, 0).findViewById(R.id.add_count_textview));
        waitUntil(() -> "¥157.00".equals(text(main, R.id.total_cart_price_textview)));
        assertEquals(3, cartUnits("1001"));
        tap(row(lines, 0).findViewById(R.id.subtract_count_textview));
        // Both conditions in one wait: the server count and the screen total arrive from different
        // answers and may land in either order.
        waitUntil(() -> cartUnits("1001") == 2 && "¥131.00".equals(text(main, R.id.total_cart_price_textview)));

        tap(row(lines, 0).findViewById(R.id.count_textview));
        Dialog counter = dialog();
        ((EditText) counter.findViewById(R.id.changecount_count_textview)).setText("5");
        tap(counter.findViewById(R.id.changecount_dialog_sure_button));
        waitUntil(() -> cartUnits("1001") == 5 && "去结算(6)".equals(text(main, R.id.go_settle_button)));
        assertEquals("5", ((TextView) row(lines, 0).findViewById(R.id.count_textview)).getText().toString());

        tap(row(lines, 1).findViewById(R.id.cart_select_imageview));
        // Deselecting 1007 drops its 79.00, leaving 5 × 26.00 = 130.00; the line stays in the
        // cart, only its selected flag changes on the server.
        waitUntil(() -> "¥130.00".equals(text(main, R.id.total_cart_price_textview)));
        assertFalse(ShopServer.store().find("cartLines", "productId", "1007").get("selected").getAsBoolean());
        assertFalse(row(lines, 1).findViewById(R.id.cart_select_imageview).isSelected());

        tap(row(lines, 1).findViewById(R.id.delete_cart_item_layout));
        // Deleting a line asks first; confirm presses the dialog's sure button.
        confirm();
        waitUntil(() -> count(lines) == 1);
        assertEquals(0, cartUnits("1007"));

        // The title bar's right button clears the whole cart, again after a confirming dialog.
        tap(main.findViewById(R.id.right_text_view));
        confirm();
        waitUntil(() -> count(lines) == 0);
        assertEquals(0, ShopServer.store().where("cartLines", "memberId", "1").size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cart_layout).getVisibility());
    }

    /** Rule: a count below one is refused, by the row's minus button and by the count dialog, and nothing is sent. */
    @Test
    public void cartRefusesCountsBelowOne() {
        MainActivity main = cartTab();
        ListView lines = list(main, R.id.cart_scrollview);

        // Row 1 is product 1007 holding a single unit, the only line where minus would go below
        // one.
        tap(row(lines, 1).findViewById(R.id.subtract_count_textview));
        settle();
        assertEquals(1, cartUnits("1007"));
        assertEquals("1", ((TextView) row(lines, 1).findViewById(R.id.count_textview)).getText().toString());

        tap(row(lines, 1).findViewById(R.id.count_textview));
        Dialog counter = dialog();
        // The dialog's own minus is refused too while the count shows 1, with the same toast as a
        // typed zero.
        tap(counter.findViewById(R.id.changecount_subtract_count_textview));
        assertEquals("该商品数量不可取", toast());
        ((EditText) counter.findViewById(R.id.changecount_count_textview)).setText("0");
        tap(counter.findViewById(R.id.changecount_dialog_sure_button));
        assertEquals("该商品数量不可取", toast());
        // A refused count leaves the dialog open for another entry instead of closing it.
        assertTrue(counter.isShowing());
        settle();
        assertEquals(1, cartUnits("1007"));
    }

    /** Settling the cart prices the selected lines on the server and opens the order form in cart mode;
     *  with nothing selected the cart refuses. */
    @Test
    public void settlingTheCartOpensTheOrderForm() {
        MainActivity main = cartTab();
        tap(main.findViewById(R.id.go_settle_button));
        // awaitStarted only reads the intent, so the test can check its extras without building
        // the form.
        Intent next = awaitStarted();
        assertEquals(FillIndentActivity.class.getName(), startedClass(next));
        // Default true: the assertion passes only if the extra is present and false, which is cart
        // mode.
        assertFalse(next.getBooleanExtra("isFromBuyNow", true));

        // Every line is selected at this point, so select-all toggles them all off and the count
        // reads 0.
        tap(main.findViewById(R.id.cart_select_all_imageview));
        waitUntil(() -> "去结算(0)".equals(text(main, R.id.go_settle_button)));
        tap(main.findViewById(R.id.go_settle_button));
        assertEquals("您还没有选择商品", toast());
        // Proves nothing was started after the refusal, not only that the toast appeared.
        assertNull(nextStarted());
    }

    /** The order form shows the selected lines, the store, the default contact and the totals; submitting
     *  creates the order from those lines (which leave the cart), announces it and opens payment. */
    @Test
    public void submittingTheOrderFormCreatesTheOrder() {
        FillIndentActivity form = orderFormFromCart();
        // Store name and address come from the store's own answer, the contact from the member's
        // default address.
        assertEquals("建国便利店", text(form, R.id.commercial_name));
        assertEquals("北京市朝阳区望京街10号", text(form, R.id.commercial_address));
        assertEquals("王建国", text(form, R.id.user_name));
        assertEquals("¥131.00", text(form, R.id.need_pay_money_textview));
        // One child per selected cart line, two here.
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.commodity_list_layout)).getChildCount());

        tap(form.findViewById(R.id.commit_indent_button));
        Intent pay = awaitStarted();
        assertEquals(SelectPaymentActivity.class.getName(), startedClass(pay));
        JsonObject order = order(pay.getStringExtra("orderId"));
        assertEquals("WAITTING_PAY", order.get("stateId").getAsString());
        assertEquals(131.0, pay.getDoubleExtra("totalAmountPayable", 0), 0.001);
        // The order holds the two cart lines as products, and those lines are removed from the
        // server cart.
        assertEquals(2, order.getAsJsonArray("orderProductList").size());
        assertEquals(0, ShopServer.store().where("cartLines", "memberId", "1").size());
        assertTrue(broadcastSent("OrderChangecastReceiver"));
        // The form closes itself once payment is opened.
        assertTrue(form.isFinishing());
    }

    /** The contact, invoice and coupon screens each hand back their choice; the totals reload after the
     *  coupon, and the order carries all three. */
    @Test
    public void orderFormTakesContactInvoiceAndCoupon() {
        // A second, non-default address is added before the form opens, so the form still shows
        // the default contact and the change must come from the address screen.
        JsonObject other = ShopServer.store().find("addresses", "addressId", "1").deepCopy();
        other.addProperty("addressId", ShopServer.store().nextId("addresses", "addressId"));
        other.addProperty("receiver", "李店长");
        other.addProperty("mobile", "13900000009");
        other.addProperty("isDefaultAddress", "false");
        ShopServer.store().list("addresses").add(other);
        FillIndentActivity form = orderFormFromCart();

        tap(form.findViewById(R.id.consignee_layout));
        // The address list loads from the server, so the wait runs before the row is tapped.
        Activity contacts = onResult(form, YHBMemberAddressManageActivity.class, screen -> {
            waitUntil(() -> shows(screen, "李店长"));
            tapText(list(screen, R.id.yhb_useraddress_Manader_listview), "李店长");
        });
        assertEquals("李店长", text(form, R.id.user_name));

        tap(form.findViewById(R.id.select_invoice_layout));
        onResult(form, InvoiceInfoActivity.class, screen -> {
            tap(screen.findViewById(R.id.is_need_invoice_imageview));
            waitUntil(() -> "明细".equals(text(screen, R.id.invoice_info_textview)));
            ((EditText) screen.findViewById(R.id.personal_or_company_name_edittext)).setText("建国便利店");
            tap(screen.findViewById(R.id.invoice_info_layout));
            ListView contents = dialog().findViewById(R.id.dialog_listview);
            // Row 1 of the content list dialog is the choice the next assertion expects on the
            // invoice screen.
            tapRow(contents, 1);
            assertEquals("食品", text(screen, R.id.invoice_info_textview));
            // The title bar's right text saves the invoice and finishes the screen; onResult then
            // asserts the screen is finishing.
            tap(screen.findViewById(R.id.right_textview));
        });
        assertEquals("建国便利店", text(form, R.id.invoice_info_textview));
        assertEquals("食品", text(form, R.id.invoice_type_textview));

        tap(form.findViewById(R.id.select_coupon_layout));
        onResult(form, SelectCouponActivity.class, screen -> {
            waitUntil(() -> shows(screen, "满100减10元"));
            assertTrue(shows(screen, "饮水专享满50减5元"));
            // Only coupons whose minimum the 131.00 order meets are listed; the two with higher
            // minimums must not appear.
            assertFalse(shows(screen, "满200减20元") || shows(screen, "满300减30元"));
            tapText(list(screen, R.id.can_use_coupon_lisview), "满100减10元");
        });
        assertEquals("满100减10元", text(form, R.id.coupon_info_textview));
        // The totals reload from the server after the coupon: 131.00 less the 10.00 coupon gives
        // 121.00, and the discount shows separately.
        waitUntil(() -> "¥121.00".equals(text(form, R.id.need_pay_money_textview)));
        assertEquals("¥10.00", text(form, R.id.back_money_textview));

        tap(form.findViewById(R.id.commit_indent_button));
        Intent pay = awaitStarted();
        JsonObject order = order(pay.getStringExtra("orderId"));
        assertEquals(121.0, order.get("totalAmountPayable").getAsDouble(), 0.001);
        assertEquals("李店长", order.getAsJsonObject("orderAddress").get("receiver").getAsString());
        assertEquals("建国便利店", order.getAsJsonObject("orderInvoice").get("invoiceTitle").getAsString());
        assertEquals("食品", order.getAsJsonObject("orderInvoice").get("invoiceContentName").getAsString());
        // Submitting marks coupon 1 used on the server, alongside the contact and invoice carried
        // into the order.
        assertEquals("used", ShopServer.store().find("coupons", "id", "1").get("status").getAsString());
    }

    /** Alipay: the order string comes from the server; the stand-in answers unpaid and the screen says so;
     *  a paid answer (the test's own switch) shows success, announces it and closes. */
    @Test
    public void alipayUnpaidThenPaid() {
        login(MEMBER, PASSWORD);
        String orderId = unpaidOrder();
        SelectPaymentActivity payment = payment(orderId);
        // The copied order's amount, 64.00, reaches the screen through the intent extra set by
        // payment.
        assertEquals("¥64.00", text(payment, R.id.indent_money_textview));

        tap(payment.findViewById(R.id.alipay_layout));
        // By default PayTask answers unpaid, so the screen reports cancellation and the order
        // stays waiting for payment.
        waitUntil(() -> "取消支付".equals(toast()));
        assertFalse(payment.isFinishing());
        assertEquals("WAITTING_PAY", order(orderId).get("stateId").getAsString());

        // A static switch: the finally below resets it so a failing assertion cannot leave later
        // tests receiving paid answers.
        PayTask.setAnswerPaid(true);
        try {
            tap(payment.findViewById(R.id.alipay_layout));
            waitUntil(() -> "支付成功".equals(toast()));
        } finally {
            PayTask.setAnswerPaid(false);
        }
        // Only a paid answer closes the payment screen and sends the order-changed broadcast.
        assertTrue(payment.isFinishing());
        assertTrue(broadcastSent("OrderChangecastReceiver"));
    }

    /** WeChat Pay: the server's prepay order becomes the PayReq; WeChat answers unpaid (cancelled) through
     *  the app's WXPayEntryActivity and the "WXPayFinish" broadcast; a paid answer (the test's own switch) closes. */
    @Test
    public void wechatPayRequestAndItsAnswer() {
        login(MEMBER, PASSWORD);
        String orderId = unpaidOrder();
        SelectPaymentActivity payment = payment(orderId);
        // Cleared so the wait below sees only the request this tap sends, not one left by an
        // earlier test.
        WXAPIFactory.lastSentReq = null;

        tap(payment.findViewById(R.id.wechat_pay_layout));
        waitUntil(() -> WXAPIFactory.lastSentReq != null);
        PayReq req = (PayReq) WXAPIFactory.lastSentReq;
        assertEquals("YOUR_WECHAT_APP_ID", req.appId);
        // The prepay id comes from the server's prepay order; only its prefix is checked because
        // its rest varies per order.
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);

        // The WeChat answer arrives by starting the app's WXPayEntryActivity, which reports back
        // to the payment screen through the WXPayFinish broadcast.
        assertTrue(follow() instanceof WXPayEntryActivity);
        waitUntil(() -> "支付取消".equals(toast()));
        assertFalse(payment.isFinishing());
        assertEquals("WAITTING_PAY", order(orderId).get("stateId").getAsString());

        // Reset in finally, as with PayTask, so the switch never outlives this test.
        WXAPIFactory.setAnswerPaid(true);
        try {
            tap(payment.findViewById(R.id.wechat_pay_layout));
            assertTrue(follow() instanceof WXPayEntryActivity);
            waitUntil(() -> "支付成功".equals(toast()));
        } finally {
            WXAPIFactory.setAnswerPaid(false);
        }
        assertTrue(payment.isFinishing());
    }

    /** Balance payment with the six-digit password: the order is paid, the balance lowered, the payment
     *  screen closed and the change announced. */
    @Test
    public void balancePaymentPaysTheOrder() {
        // Set on the server record before login, so the app sees the member as already having a
        // pay password.
        member().addProperty("payPassword", "135790");
        login(MEMBER, PASSWORD);
        String orderId = unpaidOrder();
        SelectPaymentActivity payment = payment(orderId);
        // The payment screen shows the member's prepaid balance, 2000.00 in the seed.
        assertEquals("¥2000.00", text(payment, R.id.account_money_text_view));

        tap(payment.findViewById(R.id.account_pay_layout));
        YHBBlancePayActivity balancePay = (YHBBlancePayActivity) follow();
        assertEquals("¥64.00", text(balancePay, R.id.pay_money));
        typePassword(balancePay, R.id.pswView, "135790");
        // The confirm button is enabled only once the six digits are in the grid.
        assertTrue(balancePay.findViewById(R.id.sure_pay).isEnabled());
        tap(balancePay.findViewById(R.id.sure_pay));
        waitUntil(() -> balancePay.findViewById(R.id.pay_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("WAITTING_SEND", order(orderId).get("stateId").getAsString());
        // The order's 64.00 comes off the prepaid balance: 2000.00 − 64.00 = 1936.00, and the
        // order moves on to WAITTING_SEND.
        assertEquals(1936.0, member().get("prepayBalance").getAsDouble(), 0.001);

        tap(balancePay.findViewById(R.id.pay_success_button));
        // The success button closes both the balance screen and the payment screen below it.
        assertTrue(payment.isFinishing());
        assertTrue(balancePay.isFinishing());
        assertTrue(broadcastSent("OrderChangecastReceiver"));
    }

    /** Rules: too little prepaid balance is refused on the payment screen, the rebate not counted; no pay
     *  password leads to creating one; a wrong password is refused by the server and nothing is paid. */
    @Test
    public void balancePaymentRefusals() {
        login(MEMBER, PASSWORD);
        String orderId = unpaidOrder();
        SelectPaymentActivity payment = payment(orderId);
        tap(payment.findViewById(R.id.account_pay_layout));
        // The seeded member has no pay password, so tapping the balance row asks to create one
        // first.
        assertEquals("您还没有支付密码，请先设置支付密码。", dialogMessage());
        confirm();
        ShadowActivity.IntentForResult create = startedForResult(payment);
        assertEquals(CreatePayPasswordActivity.class.getName(), startedClass(create.intent));
        // Default true: passes only if the extra is present and false, which is create mode, not
        // recovery.
        assertFalse(create.intent.getBooleanExtra("isForgetPayPassword", true));

        // Setting the password on the server lets the same payment screen go on to balance payment
        // without relaunching.
        member().addProperty("payPassword", "135790");
        tap(payment.findViewById(R.id.account_pay_layout));
        YHBBlancePayActivity balancePay = (YHBBlancePayActivity) follow();
        typePassword(balancePay, R.id.pswView, "000000");
        tap(balancePay.findViewById(R.id.sure_pay));
        // Waits on the message itself, since the earlier dialog this test confirmed could still be
        // the latest one found.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogMessage().equals("支付密码错误，请重新输入"));
        confirm();
        // After the refusal the grid is cleared for a new try; the order and the balance stay
        // unchanged.
        assertEquals("", ((EditText) ((ViewGroup) balancePay.findViewById(R.id.pswView)).getChildAt(0)).getText().toString());
        assertEquals("WAITTING_PAY", order(orderId).get("stateId").getAsString());
        assertEquals(2000.0, member().get("prepayBalance").getAsDouble(), 0.001);

        // Prepaid 50.00 and rebate 36.50: together they would cover 64.00, but only the prepaid account pays.
        member().addProperty("prepayBalance", 50.0);
        // A fresh payment screen reads the lowered balance; the old one still shows 2000.00.
        SelectPaymentActivity poor = payment(orderId);
        assertEquals("¥50.00(余额不足)", text(poor, R.id.account_money_text_view));
        tap(poor.findViewById(R.id.account_pay_layout));
        waitUntil(() -> "账户余额不足".equals(toast()));
        // The refusal starts nothing, not even the balance screen.
        assertNull(nextStarted());
    }

    /** Creating the pay password (legal person, ID card, the store's phone, the SMS code, the password twice)
     *  from the payment screen sets it on the server and goes on to balance payment; recovering it from the
     *  security centre replaces it. */
    @Test
    public void payPasswordCreatedThenRecovered() {
        login(MEMBER, PASSWORD);
        SelectPaymentActivity payment = payment(unpaidOrder());
        tap(payment.findViewById(R.id.account_pay_layout));
        confirm();
        ShadowActivity.IntentForResult request = startedForResult(payment);
        // Built from the request's own intent, so the screen starts in the mode the payment screen
        // asked for.
        CreatePayPasswordActivity create = (CreatePayPasswordActivity) launch(request.intent);
        assertEquals("创建支付密码", text(create, R.id.title_name));
        setPayPassword(create, "246810");
        assertEquals("创建支付密码成功", toast());
        assertEquals("246810", member().get("payPassword").getAsString());
        // Hands the create screen's result back to the payment screen, which reacts by starting
        // balance payment.
        shadowOf(payment).receiveResult(request.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(YHBBlancePayActivity.class.getName(), startedClass(nextStarted()));

        YHBSafeManageActivity safe = launch(YHBSafeManageActivity.class);
        tap(safe.findViewById(R.id.forget_phone_layout));
        // The security centre opens the same screen in recovery mode, told apart by its title.
        CreatePayPasswordActivity recover = (CreatePayPasswordActivity) follow();
        assertEquals("忘记支付密码", text(recover, R.id.title_name));
        setPayPassword(recover, "975310");
        assertEquals("找回支付密码成功", toast());
        assertEquals("975310", member().get("payPassword").getAsString());
    }

    /** Rules: a legal person's ID card that does not match the store is refused by the server, and two
     *  different passwords are refused on the screen; the password stays unset. */
    @Test
    public void payPasswordRefusals() {
        login(MEMBER, PASSWORD);
        CreatePayPasswordActivity create = launch(CreatePayPasswordActivity.class);
        // An ID card number other than the one accepted elsewhere in this class, so the server
        // refuses the legal person.
        fillIdentity(create, "110105198001010099");
        tap(create.findViewById(R.id.bottom_button));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("法人姓名或身份证号不正确", dialogMessage());
        confirm();

        ((EditText) create.findViewById(R.id.faren_idcard_edittext)).setText("110105198001010011");
        tap(create.findViewById(R.id.bottom_button));
        waitUntil(() -> create.findViewById(R.id.yhb_create_password_layout).getVisibility() == View.VISIBLE);
        typePassword(create, R.id.yhb_create_password_passwordview, "111111");
        tap(create.findViewById(R.id.yhb_create_password_bottomtv));
        typePassword(create, R.id.yhb_create_password_passwordview, "222222");
        tap(create.findViewById(R.id.yhb_create_password_bottomtv));
        assertEquals("两次密码输入不一致", dialogMessage());
        // An empty string in the store is the member's unset password; neither refusal changed it.
        assertEquals("", member().get("payPassword").getAsString());
    }

    /** A "buyNow" event from an H5 page prices the products on the server and opens the order form in
     *  buy-now mode; submitting it orders those products and leaves the cart alone. */
    @Test
    public void buyNowFromAnH5Page() throws Exception {
        login(MEMBER, PASSWORD);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        page.putExtra("url", APIContactsUrl() + "/h5/product-1003.html");
        page.putExtra("type", 1000);
        WebViewActivity web = (WebViewActivity) launch(page);
        // The bridge object the page's JavaScript would call, registered on the WebView under the
        // name "Jockey".
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Jockey");
        // Looked up on the runtime class and made accessible, so the call works even when that
        // class itself is not public.
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        send.setAccessible(true);
        // The Java escapes give \" in the string, so inside the event's JSON partyProducts is a
        // string holding its own JSON array, not a nested array.
        String products = "[{\\\"productId\\\":\\\"1003\\\",\\\"productCount\\\":2}]";
        send.invoke(bridge, "galdetix_event", "{\"type\":\"buyNow\",\"data\":{\"partyProducts\":\"" + products + "\"}}");

        FillIndentActivity form = (FillIndentActivity) follow();
        assertTrue(form.getIntent().getBooleanExtra("isFromBuyNow", false));
        // Two units of 1003 price to 90.00 (45.00 each); the contact name is loaded separately, so
        // both are waited for.
        waitUntil(() -> "¥90.00".equals(text(form, R.id.need_pay_money_textview)) && text(form, R.id.user_name).length() > 0);
        tap(form.findViewById(R.id.commit_indent_button));
        Intent pay = awaitStarted();
        JsonObject order = order(pay.getStringExtra("orderId"));
        assertEquals("1003", order.getAsJsonArray("orderProductList").get(0).getAsJsonObject().get("productId").getAsString());
        assertEquals(90.0, order.get("totalAmountPayable").getAsDouble(), 0.001);
        // Buy-now leaves the member's two cart lines untouched, unlike submitting from the cart.
        assertEquals(2, ShopServer.store().where("cartLines", "memberId", "1").size());
    }

    // ---- more helpers ----

    interface Screen {
        /**
         * Declares Exception so test lambdas can call reflective or checked methods without
         * wrapping them themselves.
         */
        void use(Activity screen) throws Exception;
    }

    /** Follows a screen the form started for a result, lets the test use it, and hands its answer back. */
    static Activity onResult(Activity form, Class<? extends Activity> expected, Screen use) {
        // Pops the request from both queues, so later awaitStarted calls in the test see only
        // newer starts.
        ShadowActivity.IntentForResult request = startedForResult(form);
        // Fails before building anything if the form opened another screen than the test expects.
        assertEquals(expected.getName(), startedClass(request.intent));
        Activity screen = launch(request.intent);
        try {
            use.use(screen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The screen must have finished itself; a result is handed back only from a closed screen.
        assertTrue(screen.isFinishing());
        // Replays the system's result delivery into the form, with the request code taken from the
        // original request.
        shadowOf(form).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Taps the list row showing the text. */
    static void tapText(ListView list, String text) {
        // Only rows currently attached as children are searched, so the text must be on a row laid
        // out on screen.
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            ArrayList<View> hits = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches case-insensitively on text that contains the given
            // string, so a row whose text merely includes it also counts.
            child.findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hits.isEmpty()) {
                // Child index and adapter position differ once the list scrolls or has headers;
                // getPositionForView gives the adapter position the listener expects.
                int position = list.getPositionForView(child);
                // performItemClick calls the list's OnItemClickListener as a real tap on the row
                // would.
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for the app to start an activity; returns its intent without launching it. */
    static Intent awaitStarted() {
        final Intent[] next = new Intent[1];
        // Polls up to ten seconds; the intent is consumed from the queue but the activity is never
        // built.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static boolean broadcastSent(String action) {
        // Every broadcast the application sent so far in this test; any matching one counts,
        // whenever it was sent.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    static String APIContactsUrl() {
        // Read at call time, so it returns the port chosen by this test's startServer.
        return cc.galdetix.app.common.APIContacts.baseUrl;
    }

    /** Step one with the store's legal person and phone and the SMS code the server sent. */
    static void fillIdentity(CreatePayPasswordActivity create, String idCard) {
        ((EditText) create.findViewById(R.id.faren_name_edittext)).setText("王建国");
        ((EditText) create.findViewById(R.id.faren_idcard_edittext)).setText(idCard);
        ((EditText) create.findViewById(R.id.phone_number_edittext)).setText("13800000001");
        // The server records the code it would text in smsCodes keyed by phone, which the test
        // reads back instead of a message.
        tap(create.findViewById(R.id.step1_get_captcha_button));
        waitUntil(() -> ShopServer.store().smsCodes.containsKey("13800000001"));
        ((EditText) create.findViewById(R.id.step1_captcha_code_edittext)).setText(ShopServer.store().smsCodes.get("13800000001"));
        // Step one's button is enabled only when the name, ID card, phone and code are all filled.
        assertTrue(create.findViewById(R.id.bottom_button).isEnabled());
    }

    /** The three steps of the pay password screen through to the server's answer. */
    static void setPayPassword(CreatePayPasswordActivity create, String password) {
        // The ID card number the server accepts for the seeded store's legal person.
        fillIdentity(create, "110105198001010011");
        tap(create.findViewById(R.id.bottom_button));
        waitUntil(() -> create.findViewById(R.id.yhb_create_password_layout).getVisibility() == View.VISIBLE);
        typePassword(create, R.id.yhb_create_password_passwordview, password);
        tap(create.findViewById(R.id.yhb_create_password_bottomtv));
        // The prompt changes after the first entry, showing the screen now wants the same password
        // again.
        assertEquals("请再次输入支付密码", text(create, R.id.yhb_create_password_toptv));
        typePassword(create, R.id.yhb_create_password_passwordview, password);
        tap(create.findViewById(R.id.yhb_create_password_bottomtv));
        // The screen finishes only after the server accepts the password, so this waits on that
        // answer.
        waitUntil(create::isFinishing);
    }
}
