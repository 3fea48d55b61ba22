/*
 * Drives the order screens of the app end to end against the in-process ShopServer and checks both
 * what the screens show and what the server store holds afterwards. Most tests log in as the
 * seeded member, open the orders tab through ordersTab, and locate a page's ListView with page and
 * list. They then find rows by visible text with rowShowing or serials, tap buttons, and read
 * server state back through order, serial and state. Several tests edit a server record directly
 * (stateId) between the moment a row is drawn and the moment its action is sent, so that the
 * server sees a stale request. Launched screens are mostly checked as Intents taken from
 * nextStarted; the tests call follow or launch when they need the next screen to actually run.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.CommodityCommentActivity;
import cc.galdetix.app.activity.CreateCommodityCommentActivity;
import cc.galdetix.app.activity.FillIndentActivity;
import cc.galdetix.app.activity.LogisticsMessageActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.OrderDetailsActivity;
import cc.galdetix.app.activity.SelectPaymentActivity;
import cc.galdetix.app.activity.YHBOrderCountAtivity;
import cc.galdetix.app.activity.YHBOrderCountCursorActivity;
import cc.galdetix.app.activity.YHBOrderCountCursorResultActivity;
import cc.galdetix.app.activity.YHBOrderCursorActivity;
import cc.galdetix.app.activity.YHBOrderCursorResultActivity;
import cc.galdetix.app.fragments.AllOrderFragment;
import cc.galdetix.app.fragments.CommentedOrderProductFragment;
import cc.galdetix.app.fragments.OrderFragment;
import cc.galdetix.app.fragments.UnCommentOrderProductFragment;
import cc.galdetix.app.fragments.WaitPayOrderFragment;
import cc.galdetix.app.fragments.WaitReceiveOrderFragment;
import server.ShopServer;

import static cc.galdetix.app.CartAndPaymentTest.awaitStarted;
import static cc.galdetix.app.CartAndPaymentTest.confirm;
import static cc.galdetix.app.CartAndPaymentTest.dialog;
import static cc.galdetix.app.CartAndPaymentTest.member;
import static cc.galdetix.app.CartAndPaymentTest.order;
import static cc.galdetix.app.CartAndPaymentTest.startedClass;
import static cc.galdetix.app.CartAndPaymentTest.tapText;
import static cc.galdetix.app.CartAndPaymentTest.text;
import static cc.galdetix.app.CartAndPaymentTest.unpaidOrder;
import static cc.galdetix.app.CatalogTest.settle;
import static cc.galdetix.app.CatalogTest.shows;
import static cc.galdetix.app.CatalogTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Order lists and their actions, order detail, logistics, order queries and statistics, reviews.
 *  (A tall screen, so that every order of a list is laid out at once.) */
@Config(qualifiers = "h2400dp")
public class OrdersTest extends AppTest {

    // ---- helpers ----

    /** The orders tab of the main screen, logged in as the seeded member. */
    static MainActivity ordersTab() {
        // login returns the screen it lands on; after a member login that is the MainActivity, so
        // the cast holds.
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        // Tapping the bottom "gather" entry switches MainActivity to the tab that hosts the
        // OrderFragment that orderFragment looks up.
        tap(main.findViewById(R.id.bottom_gather_layout));
        return main;
    }

    /**
     * Scans the top-level fragments of MainActivity and returns the first OrderFragment. It fails
     * the test with an AssertionError rather than returning null, so callers can chain getView()
     * directly.
     */
    static OrderFragment orderFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderFragment) {
                return (OrderFragment) fragment;
            }
        }
        throw new AssertionError("no order tab");
    }

    /** Taps a tab of a tab bar. */
    static void tapTab(Activity activity, int tabLayoutId, int index) {
        // TabLayout keeps its tabs inside a single strip view, which is child 0, and each tab is a
        // child of that strip; index 0 is the leftmost tab.
        TabLayout tabs = activity.findViewById(tabLayoutId);
        // The tab's own view is tapped rather than calling selectTab, so the app's tab listener
        // runs exactly as it would for a user.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** The order list of one page of the orders tab. */
    static ListView page(MainActivity main, Class<? extends Fragment> pageClass) {
        // Runs pending UI work first, so that child fragments created by a tab switch are attached
        // before the scan.
        settle();
        for (Fragment fragment : orderFragment(main).getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                // Every order page uses the same layout id for its pull-to-refresh wrapper, so the
                // page class alone picks which page's list is returned.
                return list((ViewGroup) fragment.getView(), R.id.myorder_listview);
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /**
     * Unwraps a pull-to-refresh container into the ListView it wraps; pullId must name a
     * PullToRefreshBase whose refreshable view is a ListView, otherwise a ClassCastException ends
     * the test.
     */
    static ListView list(ViewGroup root, int pullId) {
        // The fully qualified name avoids an import for a widget type used only here.
        return (ListView) ((cc.galdetix.app.widgets.refreshview.PullToRefreshBase<?>) root.findViewById(pullId)).getRefreshableView();
    }

    /** The list row showing the text, or null. */
    static View rowShowing(ListView list, String text) {
        // Only rows that are currently laid out are children of a ListView, which is why the class
        // uses a tall screen qualifier.
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> hits = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given string, ignoring
            // case, so a serial also matches a longer label that includes it.
            list.getChildAt(i).findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
            for (View hit : hits) {
                // Views that are hidden or gone still take part in the text search; requiring
                // isShown keeps a row from matching on a button or label that its state hides.
                if (hit.isShown()) {
                    return list.getChildAt(i);
                }
            }
        }
        // Null lets listShows turn absence into false, and a waitUntil condition can poll until a
        // row appears or disappears.
        return null;
    }

    static boolean listShows(ListView list, String text) {
        return rowShowing(list, text) != null;
    }

    /** The order serial numbers a list shows, top to bottom. */
    static List<String> serials(ListView list) {
        // Reads only the rows that are laid out and in child order, so the result is the
        // top-to-bottom order on screen.
        settle();
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.allorder_number);
            // Rows without an allorder_number view, or with it hidden, are skipped, so only order
            // rows count.
            if (number != null && number.isShown()) {
                serials.add(number.getText().toString());
            }
        }
        return serials;
    }

    /**
     * Reads the serial from the server's record for the order, not from the screen, so the tests
     * compare the UI against the server.
     */
    static String serial(String orderId) {
        return order(orderId).get("orderSerialNo").getAsString();
    }

    /**
     * Returns the server-side state string, for example "CANCELED" or "FINISHED" after an action
     * succeeds.
     */
    static String state(String orderId) {
        return order(orderId).get("stateId").getAsString();
    }

    /** Sets the date wheels of the time selector on screen and confirms. */
    static void pickDate(int year, int month, int day) {
        // Assumes the time selector is the latest dialog and already showing; the tap that opens
        // it must come first.
        Dialog picker = dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered depth-first in view order, and the loop below treats the first
        // three as year, month and day.
        collectWheels(picker.getWindow().getDecorView(), wheels);
        int[] values = {year, month, day};
        // For example, pickDate(2024, 5, 31) sets the wheels to 2024, 5 and 31 in that order, then
        // taps the confirm button.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // NumberPicker.setValue changes the value without notifying listeners, so on its own
            // the dialog would never learn the new date.
            wheel.setValue(values[i]);
            // The private listener field is read by reflection and called with the old and new
            // values, which mimics the callback a user's scroll would fire.
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            listener.onValueChange(wheel, old, values[i]);
        }
        ArrayList<View> sure = new ArrayList<>();
        // Finds the confirm button by its label and taps the first match, which closes the
        // selector with the chosen date.
        picker.getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        tap(sure.get(0));
    }

    /**
     * Walks the view tree recursively. A NumberPicker is added and not descended into, so the
     * picker's own internal views are never collected.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Builds an explicit intent for a screen that reads the order id from the "orderid" extra, as
     * the order detail and logistics screens do.
     */
    static Intent intent(Class<? extends Activity> cls, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The key is lower-case "orderid" here, whereas payment is checked under "orderId"; the
        // two screens read different extras.
        intent.putExtra("orderid", orderId);
        return intent;
    }

    // ---- tests ----

    /** The orders tab lists the member's orders newest first, each state tab only its own (each order
     *  once however the tabs are visited), reloads on "OrderChangecastReceiver", and a tap opens the order's detail. */
    @Test
    public void orderListsByStateReloadAndOpen() {
        MainActivity main = ordersTab();
        ListView all = page(main, AllOrderFragment.class);
        // The seeded member starts with three orders; the wait covers the asynchronous load from
        // the server.
        waitUntil(() -> serials(all).size() == 3);
        assertEquals(List.of("202405200003", "202405060002", "202404100001"), serials(all));
        assertTrue(listShows(all, "待发货"));

        // Visiting the second tab first means the receiving page is reached by a real tab walk;
        // the check after the reload relies on it.
        tapTab(main, R.id.order_tablayout, 1);
        tapTab(main, R.id.order_tablayout, 2);
        // Only order "2" (serial 202405060002) is waiting for receipt, so this page lists exactly
        // one row.
        ListView receiving = page(main, WaitReceiveOrderFragment.class);
        waitUntil(() -> serials(receiving).size() == 1);
        assertEquals(List.of("202405060002"), serials(receiving));

        // unpaidOrder creates a new order on the server, which the loaded lists do not yet
        // contain.
        String orderId = unpaidOrder();
        // This broadcast is what makes the pages reload; without it the new order would not appear
        // until a manual refresh.
        main.sendBroadcast(new Intent("OrderChangecastReceiver"));
        waitUntil(() -> serials(all).size() == 4);
        // The newest order sorts to the top, so the freshly created unpaid order is row 0.
        assertEquals(serial(orderId), serials(all).get(0));
        ListView paying = page(main, WaitPayOrderFragment.class);
        // The equality check also proves that the unpaid page lists nothing besides the new order.
        waitUntil(() -> serials(paying).equals(List.of(serial(orderId))));

        // Back on 全部, each order is listed once.
        int rows = CatalogTest.count(all);
        // Returning to the all-orders tab must not append the reloaded data a second time; the row
        // count before and after has to match.
        tapTab(main, R.id.order_tablayout, 0);
        // Lets every server call that the tab switch triggered finish before the recount.
        drainCalls();
        // Counts rows on the page looked up again, in case the tab switch rebuilt its view.
        assertEquals(rows, CatalogTest.count(page(main, AllOrderFragment.class)));
        // With the new order at index 0, index 1 is the next newest, serial 202405200003, which is
        // order "3".
        CatalogTest.tapRow(all, 1);
        Intent detail = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), startedClass(detail));
        // Confirms the extra carries the order's id "3" rather than its serial.
        assertEquals("3", detail.getStringExtra("orderid"));
    }

    /** Each row offers what its state allows; cancel, confirm receipt and refund (each after its confirm)
     *  move the order on the server; pay and logistics open their screens; buy again, from the home tab, prices the
     *  order's products and opens the order form. */
    @Test
    public void orderListActions() {
        String unpaid = unpaidOrder();
        MainActivity main = ordersTab();
        ListView all = page(main, AllOrderFragment.class);
        waitUntil(() -> serials(all).size() == 4);

        // Row states here are the seeded ones plus the new unpaid order; the state checks below
        // depend on each row's own buttons.
        View unpaidRow = rowShowing(all, serial(unpaid));
        // An unpaid row shows pay and hides logistics; this visibility is what "offers what its
        // state allows" means in practice.
        assertTrue(unpaidRow.findViewById(R.id.paynow_money).isShown());
        assertFalse(unpaidRow.findViewById(R.id.see_logistics).isShown());
        tap(unpaidRow.findViewById(R.id.paynow_money));
        Intent pay = nextStarted();
        assertEquals(SelectPaymentActivity.class.getName(), startedClass(pay));
        assertEquals(unpaid, pay.getStringExtra("orderId"));
        // Cancel only reaches the server after the confirm dialog is accepted, which is why
        // confirm() follows each action tap.
        tap(unpaidRow.findViewById(R.id.canner_order));
        confirm();
        // Both the toast and the row's new state label are awaited, so the list must have
        // refreshed after the cancel.
        waitUntil(() -> "取消订单成功".equals(toast()) && listShows(all, "已取消"));
        assertEquals("CANCELED", state(unpaid));

        // Order "2" is the one awaiting receipt; confirming it moves it to FINISHED on the server.
        tap(rowShowing(all, "202405060002").findViewById(R.id.takeover_ok));
        confirm();
        waitUntil(() -> "确认收货成功".equals(toast()));
        assertEquals("FINISHED", state("2"));

        // Refund on order "3" credits its amount to the member's prepaid balance.
        tap(rowShowing(all, "202405200003").findViewById(R.id.refund));
        confirm();
        waitUntil(() -> "申请退款成功".equals(toast()));
        assertEquals("REFUNDED", state("3"));
        // The balance goes from 2000, the value it keeps when a refund is refused in the next
        // test, to 2064. That credit of 64.00 equals order 3's total, which also follows from the
        // May statistics: 154.00 minus order 2's 90.00.
        assertEquals(2064.0, member().get("prepayBalance").getAsDouble(), 0.001);

        tap(rowShowing(all, "202405060002").findViewById(R.id.see_logistics));
        Intent logistics = nextStarted();
        assertEquals(LogisticsMessageActivity.class.getName(), startedClass(logistics));
        assertEquals("2", logistics.getStringExtra("orderid"));

        // Buy again is reached from the home tab rather than from an order row.
        tap(main.findViewById(R.id.bottom_home_layout));
        tap(main.findViewById(R.id.home_buy_again_textview));
        Activity buyAgain = follow();
        assertTrue(buyAgain instanceof YHBOrderCursorResultActivity);
        assertEquals("再次购买", ((TextView) buyAgain.findViewById(R.id.title_name)).getText().toString());
        // This screen has no fragment of its own; its list is found from the window's decor view
        // through its pull-to-refresh id.
        ListView orders = list((ViewGroup) buyAgain.getWindow().getDecorView(), R.id.ordercursor_result_listview);
        waitUntil(() -> listShows(orders, "202405060002"));
        // Tapping buy again on order "2" prices that order's products and goes straight to the
        // order form.
        tap(rowShowing(orders, "202405060002").findViewById(R.id.once_buy));
        Intent form = awaitStarted();
        assertEquals(FillIndentActivity.class.getName(), startedClass(form));
        assertTrue(form.getBooleanExtra("isFromBuyNow", false));
        // The form receives the order's product lines as JSON, here product 1002 with a count of
        // 3, the same item and quantity the detail test shows as "x3".
        assertEquals("[{\"productId\":\"1002\",\"productCount\":\"3\"}]", form.getStringExtra("commitIDS"));
    }

    /** Rule: the server moves an order only along the actions its state offers; a stale row's action is
     *  refused with the server's message and the order stays as it is. */
    @Test
    public void orderActionsOutsideTheStateAreRefused() {
        MainActivity main = ordersTab();
        ListView all = page(main, AllOrderFragment.class);
        waitUntil(() -> serials(all).size() == 3);
        // The server record is changed after the list was drawn, so the row still shows the
        // confirm-receipt button of its old state.
        order("2").addProperty("stateId", "FINISHED");

        // Because the server's state no longer allows confirming receipt, it refuses the request
        // and names the current state in its message.
        tap(rowShowing(all, "202405060002").findViewById(R.id.takeover_ok));
        confirm();
        waitUntil(() -> "订单当前状态（已完成）不能进行此操作".equals(toast()));
        assertEquals("FINISHED", state("2"));

        // Tapping refund opens the confirm dialog without calling the server yet.
        tap(rowShowing(all, "202405200003").findViewById(R.id.refund));
        // The state is changed between the tap and the confirm, so the server judges the request
        // against CANCELED, the state it holds when the call arrives.
        order("3").addProperty("stateId", "CANCELED");
        confirm();
        waitUntil(() -> "订单当前状态（已取消）不能进行此操作".equals(toast()));
        assertEquals("CANCELED", state("3"));
        // A refused refund leaves the prepaid balance at its seeded 2000.
        assertEquals(2000.0, member().get("prepayBalance").getAsDouble(), 0.001);
    }

    /** The detail shows the order as the server has it; an item opens its product; confirm receipt
     *  finishes the order; an unpaid order's pay button opens payment. */
    @Test
    public void orderDetailShowsAndActs() {
        login(MEMBER, PASSWORD);
        // Launches the detail directly with order "2", skipping the list.
        OrderDetailsActivity detail = (OrderDetailsActivity) launch(intent(OrderDetailsActivity.class, "2"));
        waitUntil(() -> "202405060002".equals(text(detail, R.id.ordernumber)));
        assertEquals("待收货", text(detail, R.id.order_style));
        assertEquals("王建国", text(detail, R.id.orderdetails_user_name));
        assertEquals("¥90.00", text(detail, R.id.orderpay_money));
        assertTrue(shows(detail, "清泉饮用水 1.5L×12瓶"));
        assertTrue(shows(detail, "x3"));
        assertTrue(shows(detail, "1.5L×12瓶"));
        assertTrue(detail.findViewById(R.id.takeover_ok).isShown());
        assertFalse(detail.findViewById(R.id.paynow_money).isShown());

        ViewGroup items = detail.findViewById(R.id.order_details_ordermessage_layout);
        // Each product line of the order is a child of this layout; the first child is product
        // 1002.
        tap(items.getChildAt(0));
        Intent product = nextStarted();
        assertEquals(CommodityActivity.class.getName(), startedClass(product));
        assertEquals("1002", product.getStringExtra("productid"));

        // In the detail screen, confirm receipt is checked without a confirm() step; the screen
        // finishes once the server accepts.
        tap(detail.findViewById(R.id.takeover_ok));
        // Finishing the screen is the signal that the server call has completed, so the state
        // check after it is not racy.
        waitUntil(detail::isFinishing);
        assertEquals("FINISHED", state("2"));

        String unpaid = unpaidOrder();
        OrderDetailsActivity unpaidDetail = (OrderDetailsActivity) launch(intent(OrderDetailsActivity.class, unpaid));
        waitUntil(() -> unpaidDetail.findViewById(R.id.paynow_money).isShown());
        assertFalse(unpaidDetail.findViewById(R.id.see_logistics).isShown());
        tap(unpaidDetail.findViewById(R.id.paynow_money));
        Intent pay = nextStarted();
        assertEquals(SelectPaymentActivity.class.getName(), startedClass(pay));
        assertEquals(unpaid, pay.getStringExtra("orderId"));
    }

    /** Logistics shows the order number, the distributor and what happened to the order on the server,
     *  newest first, including a step the member just took. */
    @Test
    public void logisticsShowsTheOrdersTimeline() {
        login(MEMBER, PASSWORD);
        OrderDetailsActivity detail = (OrderDetailsActivity) launch(intent(OrderDetailsActivity.class, "2"));
        // Waiting for the button means the detail has loaded order "2" in its awaiting-receipt
        // state before it is tapped.
        waitUntil(() -> detail.findViewById(R.id.takeover_ok).isShown());
        // Confirming receipt first adds a step to the order's history, which the timeline must
        // then show at the top.
        tap(detail.findViewById(R.id.takeover_ok));
        waitUntil(detail::isFinishing);

        LogisticsMessageActivity logistics = (LogisticsMessageActivity) launch(intent(LogisticsMessageActivity.class, "2"));
        waitUntil(() -> "202405060002".equals(text(logistics, R.id.logistic_message_number)));
        assertEquals("北京朝阳配送中心", text(logistics, R.id.logistic_message_address));
        ListView steps = logistics.findViewById(R.id.logistic_message_listview);
        settle();
        // Four steps in all, including the confirmation just made.
        assertEquals(4, steps.getAdapter().getCount());
        // Row 0 is the newest step, the receipt just confirmed.
        assertEquals("已确认收货，订单完成", ((TextView) steps.getChildAt(0).findViewById(R.id.logistics_message_description_textview)).getText().toString());
        // Row 3 is the oldest step, the submission of the order, so the list runs newest first.
        assertEquals("订单已提交，等待付款", ((TextView) steps.getChildAt(3).findViewById(R.id.logistics_message_description_textview)).getText().toString());
    }

    /** The order query (from the orders tab) with the default last week and a state from the list
     *  finds the member's matching orders only. */
    @Test
    public void orderQueryByDateAndState() {
        String unpaid = unpaidOrder();
        MainActivity main = ordersTab();
        tap(orderFragment(main).getView().findViewById(R.id.right_button));
        YHBOrderCursorActivity query = (YHBOrderCursorActivity) follow();
        // This tap chooses the date range before the state is picked.
        tap(query.findViewById(R.id.ordercursor_less_onemounth));
        tap(query.findViewById(R.id.ordercursor_orderstate_layout));
        // The state picker is a list dialog; tapping the row labelled "待付款" selects the unpaid
        // state.
        tapText(dialog().findViewById(R.id.dialog_listview), "待付款");
        assertEquals("待付款", text(query, R.id.ordercursor_orderstate_tv));
        tap(query.findViewById(R.id.ordercursor_cursor_tv));
        // The query screen does not search itself; it starts the result screen with the criteria
        // as extras.
        Intent request = nextStarted();
        assertEquals("WAITTING_PAY", request.getStringExtra("orderState"));
        // The end of the range is sent as the last second of the end day, so orders placed on that
        // day are included.
        assertTrue(request.getStringExtra("orderCet").endsWith(" 23:59:59"));

        // The captured request is launched to run the result screen with exactly those criteria.
        Activity result = launch(request);
        ListView orders = list((ViewGroup) result.getWindow().getDecorView(), R.id.ordercursor_result_listview);
        waitUntil(() -> serials(orders).size() == 1);
        assertEquals(serial(unpaid), serials(orders).get(0));
        assertEquals("订单查询结果", text(result, R.id.title_name));
    }

    /** Rule: an end date before the start date is refused on the query screen. */
    @Test
    public void orderQueryRefusesEndBeforeStart() {
        login(MEMBER, PASSWORD);
        YHBOrderCursorActivity query = launch(YHBOrderCursorActivity.class);
        tap(query.findViewById(R.id.ordercursor_enddate_layout));
        // Setting an end date of 2024-01-01 puts it before the start date the screen shows by
        // default, which makes the range invalid.
        pickDate(2024, 1, 1);
        assertEquals("2024-01-01", text(query, R.id.ordercursor_enddate_tv));
        tap(query.findViewById(R.id.ordercursor_cursor_tv));
        assertEquals("请选择合理时间", toast());
        // Null here proves the result screen was never started.
        assertNull(nextStarted());
    }

    /** Monthly statistics and a date-range count come from the server's orders (cancelled ones left out). */
    @Test
    public void orderStatistics() {
        MainActivity main = ordersTab();
        tap(orderFragment(main).getView().findViewById(R.id.order_count_textview));
        YHBOrderCountAtivity stats = (YHBOrderCountAtivity) follow();
        // The year header appearing shows that the statistics have loaded from the server.
        waitUntil(() -> shows(stats, "2024年"));
        assertTrue(shows(stats, "5月"));
        // May has two orders totalling 154.00; another month has one order of 131.00.
        assertTrue(shows(stats, "订货2笔"));
        assertTrue(shows(stats, "154.00元"));
        assertTrue(shows(stats, "订货1笔"));
        assertTrue(shows(stats, "131.00元"));

        // Cancelling order 3 on the server before the range query shows that cancelled orders are
        // left out of the count.
        order("3").addProperty("stateId", "CANCELED");
        tap(stats.findViewById(R.id.right_button));
        YHBOrderCountCursorActivity range = (YHBOrderCountCursorActivity) follow();
        tap(range.findViewById(R.id.ordercount_cursor_startdate_layout));
        pickDate(2024, 5, 1);
        tap(range.findViewById(R.id.ordercount_cursor_enddate_layout));
        pickDate(2024, 5, 31);
        tap(range.findViewById(R.id.ordercount_cursor_cursortv));
        // The result screen runs the count; the range covers all of May 2024.
        YHBOrderCountCursorResultActivity result = (YHBOrderCountCursorResultActivity) follow();
        // Of May's two orders only order 2 remains, so the count is 1 and the total ¥90.00, the
        // amount the detail shows for order 2.
        assertEquals("1笔", text(result, R.id.yhb_ordercount_cursor_result_ordercount));
        assertEquals("¥90.00", text(result, R.id.yhb_ordercount_cursor_result_orderprice));
    }

    /** A product of a finished order is reviewed with stars and text; it moves to the reviewed list and
     *  its review shows on the product page. */
    @Test
    public void reviewAPurchasedProduct() {
        MainActivity main = ordersTab();
        tap(orderFragment(main).getView().findViewById(R.id.order_comment_textview));
        Intent start = nextStarted();
        assertEquals(CommodityCommentActivity.class.getName(), startedClass(start));
        // The controller is built and kept here, rather than using launch, so that the screen can
        // be paused and resumed later to make it reload.
        ActivityController<CommodityCommentActivity> controller = Robolectric.buildActivity(CommodityCommentActivity.class, start).setup();
        CommodityCommentActivity comments = controller.get();
        // The two review tabs are separate fragments; each one's list is found through its own
        // view and pull-to-refresh id.
        ListView toReview = list((ViewGroup) fragmentView(comments, UnCommentOrderProductFragment.class), R.id.uncomment_commodity_list_view);
        ListView reviewed = list((ViewGroup) fragmentView(comments, CommentedOrderProductFragment.class), R.id.fragment_myorder_havecomment_listview);
        waitUntil(() -> listShows(toReview, "压榨花生油 5L") && listShows(reviewed, "水质清甜，送货很快。"));

        // The seed has product 1007 from order 1 still unreviewed; its row's comment button opens
        // the review form for it.
        tap(rowShowing(toReview, "压榨花生油 5L").findViewById(R.id.myorder_uncommodity_commenttext));
        CreateCommodityCommentActivity write = (CreateCommodityCommentActivity) follow();
        ((android.widget.RatingBar) write.findViewById(R.id.activiy_comment_commodity_star1ratingbar)).setRating(4);
        ((EditText) write.findViewById(R.id.activiy_comment_commodity_commentet)).setText("油很香，炒菜好用。");
        tap(write.findViewById(R.id.right_textview));
        waitUntil(write::isFinishing);
        assertEquals("评价已提交", toast());
        // The stored review keeps the star count as the comment level, so a rating of 4 is saved
        // as "4", together with the order it came from.
        JsonObject review = ShopServer.store().find("comments", "productId", "1007");
        assertEquals("4", review.get("commentLevel").getAsString());
        assertEquals("1", review.get("orderId").getAsString());

        // Pausing and resuming makes both lists reload, and the product moves from the to-review
        // list to the reviewed list.
        controller.pause().resume();
        waitUntil(() -> !listShows(toReview, "压榨花生油 5L") && listShows(reviewed, "油很香，炒菜好用。"));

        // The product page is opened separately to show that the new review is visible to product
        // viewers too.
        Intent productPage = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class);
        productPage.putExtra("productid", "1007");
        CommodityActivity product = (CommodityActivity) launch(productPage);
        waitUntil(() -> shows(product, "油很香，炒菜好用。"));
    }

    /** Rules: an empty review is refused, the text stops at 140 characters, and a product reviewed
     *  already (from a stale list) is refused by the server. */
    @Test
    public void reviewRefusals() {
        login(MEMBER, PASSWORD);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateCommodityCommentActivity.class);
        open.putExtra("orderId", "1");
        open.putExtra("productId", "1001");
        open.putExtra("productName", "清泉饮用水 550ml×24瓶");
        CreateCommodityCommentActivity write = (CreateCommodityCommentActivity) launch(open);
        tap(write.findViewById(R.id.right_textview));
        assertEquals("请填写评论内容", toast());

        EditText text = write.findViewById(R.id.activiy_comment_commodity_commentet);
        // Builds a string of 150 copies of one character, which is more than the field accepts.
        text.setText(new String(new char[150]).replace('\0', '好'));
        // The field keeps only the first 140 characters of the 150 typed.
        assertEquals(140, text.getText().length());
        tap(write.findViewById(R.id.right_textview));
        // Product 1001 of order 1 already has a review in the seed, so the server refuses a second
        // one.
        waitUntil(() -> "该商品已评价".equals(toast()));
        assertFalse(write.isFinishing());
        // Exactly one stored review for product 1001 shows that the refused request added nothing.
        assertEquals(1, ShopServer.store().where("comments", "productId", "1001").size());
    }

    // ---- more helpers ----

    static View fragmentView(CommodityCommentActivity activity, Class<? extends Fragment> pageClass) {
        // Lets the comment screen attach its tab fragments before they are looked up.
        settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Failing here rather than returning null means a page missing from the comment screen
        // surfaces as a clear assertion.
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }
}
