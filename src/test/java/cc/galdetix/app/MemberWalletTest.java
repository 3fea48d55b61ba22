/*
 * Tests the member's wallet screens end to end against the shop server's store. Each test starts
 * from the "mine" tab and walks screens with the base helpers, waiting for network results to
 * show. It checks what the screens show against the store, and checks the store after actions. One
 * test points the API base URL at a dead port to force a load error, then restores it. Later tests
 * assume the seeded member starts with a prepay balance of 2000.00.
 */
package cc.galdetix.app;

import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import cc.galdetix.app.activity.AccountRechargeActivity;
import cc.galdetix.app.activity.AddCouponActivity;
import cc.galdetix.app.activity.CouponCanUseCommodity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.YHBAccountActivity;
import cc.galdetix.app.activity.YHBCouponActivity;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import server.MemberApi;

import static cc.galdetix.app.CatalogTest.pullDown;
import static cc.galdetix.app.OrdersTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The prepaid and rebate accounts, recharge, the member's coupons and adding one by code. */
public class MemberWalletTest extends MemberTestBase {

    /**
     * Counts exact matches, since a statement may hold the same amount many times.
     */
    private static int countOf(List<String> texts, String text) {
        int count = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                count++;
            }
        }
        return count;
    }

    /** The list of the coupon screen's tab at index. */
    private static ListView couponList(YHBCouponActivity coupons, int index) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.coupon_viewpager);
        // The fragment comes from getItem, so its view exists only once that page has been
        // created.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return list(page.getView(), R.id.unuse_coupon_lisview);
    }

    /** Balances on the "mine" tab; each account's balance and monthly statement, paged. */
    @Test
    public void prepaidAndRebateAccounts() throws Exception {
        // Ten charges of 10 are added before login, so the balances read below already include
        // them.
        for (int i = 0; i < 10; i++) {
            MemberApi.record(store(), member(), "prepay", "订单支付", -10);
        }
        MainActivity main = personalTab();
        // The prepay balance is 2000 − 10 × 10 = 1900.00, and the total adds the 36.50 rebate to
        // give 1936.50.
        waitUntil(() -> text(main, R.id.personal_prepay_balance_textview).contains("1900.00")
                && text(main, R.id.personal_return_balance_textview).contains("36.50")
                && text(main, R.id.personal_total_balance_textview).contains("1936.50"));

        YHBAccountActivity prepay = (YHBAccountActivity) open(main, R.id.personal_prepay_layout);
        ListView list = list(prepay.getWindow().getDecorView(), R.id.yhb_advancecharge_listview);
        waitUntil(() -> "1900.00".equals(text(prepay, R.id.yhb_advancecharge_money)) && list.getAdapter().getCount() > 0);
        List<String> firstPage = rows(list);
        // All ten new charges fit on the first page, while the older recharge of +3000.00 only
        // appears after loadMore.
        assertEquals(10, countOf(firstPage, "-10.00"));
        assertFalse(firstPage.contains("+3000.00"));
        prepay.loadMore();
        waitUntil(() -> rows(list).contains("+3000.00"));
        // The second page brings older months, each with a month header row and the recharge
        // entry.
        assertTrue(rows(list).containsAll(Arrays.asList("2024年04月", "-1000.00", "2024年03月", "充值")));

        YHBAccountActivity rebate = (YHBAccountActivity) open(main, R.id.personal_return_layout);
        ListView rebateList = list(rebate.getWindow().getDecorView(), R.id.yhb_advancecharge_listview);
        waitUntil(() -> "36.50".equals(text(rebate, R.id.yhb_advancecharge_money)) && rows(rebateList).contains("订单返点"));

        // a first load that fails shows the error placeholder over the list; pulling the list down
        // loads the statement again
        String server = APIContacts.baseUrl;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so every request to that address is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            APIContacts.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        YHBAccountActivity failed = (YHBAccountActivity) open(main, R.id.personal_return_layout);
        ListView failedList = list(failed.getWindow().getDecorView(), R.id.yhb_advancecharge_listview);
        // Lets the failed request finish before the placeholder is checked.
        drainCalls();
        String placeholder = failed.getString(R.string.network_exception);
        assertTrue(visibleTexts(failed).contains(placeholder));
        // The real address is restored before the pull, so the reload succeeds.
        APIContacts.baseUrl = server;
        pullDown((PullToRefreshBase<?>) failed.findViewById(R.id.yhb_advancecharge_listview));
        waitUntil(() -> rows(failedList).contains("订单返点") && !visibleTexts(failed).contains(placeholder));
        // The recharge button is hidden on the rebate account screen, which was opened above.
        assertEquals(View.GONE, rebate.findViewById(R.id.recharge_bt).getVisibility());
    }

    /** A recharge within 5000 goes to Alipay; the stand-in answers unpaid, so nothing is credited. */
    @Test
    public void rechargePrepaidAccount() {
        YHBAccountActivity prepay = (YHBAccountActivity) open(personalTab(), R.id.personal_prepay_layout);
        AccountRechargeActivity recharge = (AccountRechargeActivity) open(prepay, R.id.recharge_bt);
        // 500 is inside the 5000 limit, so the screen sends the request instead of refusing it.
        type(recharge, R.id.money_edit_text, "500");
        tap(recharge.findViewById(R.id.recharge_button));
        waitToast("支付未完成");
        assertEquals(View.GONE, recharge.findViewById(R.id.recharge_success_layout).getVisibility());
        // The recharge record is created before payment, and it stays UNPAID because payment never
        // completes.
        JsonObject pending = store().find("recharges", "memberId", "1");
        assertEquals(500.0, pending.get("amount").getAsDouble(), 0.001);
        assertEquals("UNPAID", pending.get("state").getAsString());
        // The balance is unchanged at its starting 2000.00.
        assertEquals(2000.0, member().get("prepayBalance").getAsDouble(), 0.001);
    }

    /** Unused, used and expired coupons in their tabs; a product coupon lists its products. */
    @Test
    public void myCoupons() {
        YHBCouponActivity coupons = (YHBCouponActivity) open(personalTab(), R.id.personal_coupon_layout);
        ListView unused = couponList(coupons, 0);
        waitUntil(() -> rows(unused).contains("饮水专享满50减5元"));
        assertTrue(rows(unused).containsAll(Arrays.asList("满100减10元", "全场适用", "查看适用商品")));
        // A used coupon must not appear in the unused tab.
        assertFalse(rows(unused).contains("满200减20元"));
        // This count is kept to detect duplicate rows after the tabs are switched back and forth.
        int unusedRows = unused.getAdapter().getCount();
        tapTab(coupons, R.id.coupon_tablayout, 1);
        ListView used = couponList(coupons, 1);
        waitUntil(() -> rows(used).contains("满200减20元"));
        tapTab(coupons, R.id.coupon_tablayout, 2);
        ListView expired = couponList(coupons, 2);
        waitUntil(() -> rows(expired).contains("满300减30元"));
        tapTab(coupons, R.id.coupon_tablayout, 0); // each coupon listed once however the tabs are visited
        drainCalls();
        // If a reload appended rows instead of replacing them, this count would grow.
        assertEquals(unusedRows, couponList(coupons, 0).getAdapter().getCount());

        // Position 1 counts any header row, and it must be a coupon limited to certain products,
        // whose row opens the product list.
        tapRow(unused, 1);
        CouponCanUseCommodity products = (CouponCanUseCommodity) follow();
        ListView productList = list(products.getWindow().getDecorView(), R.id.coupon_canuse_connodity_listview);
        waitUntil(() -> rows(productList).contains("清泉饮用水 1.5L×12瓶"));
        // The coupon applies to exactly two products.
        assertEquals(2, productList.getAdapter().getCount());
    }

    /** A code typed in groups of four is bound to the member and shows among the unused coupons. */
    @Test
    public void addCouponByCode() {
        YHBCouponActivity coupons = (YHBCouponActivity) open(personalTab(), R.id.personal_coupon_layout);
        AddCouponActivity add = (AddCouponActivity) open(coupons, R.id.right_textview);
        type(add, R.id.addcoupon_et, "8866224411337755");
        // The field groups the digits into fours with spaces as they are typed.
        assertEquals("8866 2244 1133 7755", text(add, R.id.addcoupon_et));
        tap(add.findViewById(R.id.right_textview));
        waitToast("添加成功");
        assertTrue(add.isFinishing());
        // The server stores the key without spaces, so the spaces are removed before sending.
        assertEquals("1", store().find("coupons", "key", "8866224411337755").get("memberId").getAsString());

        // The coupon screen reloads its list when it resumes after the add screen finishes.
        comeBack(coupons);
        ListView unused = couponList(coupons, 0);
        // The newly bound coupon appears among the unused ones.
        waitUntil(() -> rows(unused).contains("新店专享满100减15元"));
    }

    // ---- rules and error paths ----

    /** Money and coupons: no amount and over 5000 are refused by the screen; unknown, used and expired codes by the server. */
    @Test
    public void rechargeAndCouponRules() {
        MainActivity main = personalTab();
        YHBAccountActivity prepay = (YHBAccountActivity) open(main, R.id.personal_prepay_layout);
        AccountRechargeActivity recharge = (AccountRechargeActivity) open(prepay, R.id.recharge_bt);
        // With the amount field empty, the recharge button starts disabled.
        assertFalse(recharge.findViewById(R.id.recharge_button).isEnabled());
        type(recharge, R.id.money_edit_text, "0");
        tap(recharge.findViewById(R.id.recharge_button));
        assertEquals("请输入合理金额", toast());
        type(recharge, R.id.money_edit_text, "5000.01");
        tap(recharge.findViewById(R.id.recharge_button));
        // 5000.01 is one cent over the limit, which shows the bound is inclusive at 5000.
        assertEquals("单笔最高充值5000元", toast());
        // Neither refused amount reached the server.
        assertEquals(0, store().list("recharges").size());

        YHBCouponActivity coupons = (YHBCouponActivity) open(main, R.id.personal_coupon_layout);
        AddCouponActivity add = (AddCouponActivity) open(coupons, R.id.right_textview);
        // Each code is paired with the toast it should raise: unknown, already used, expired, and
        // one the member already holds.
        String[][] refused = {{"1234567812345678", "优惠券码不存在"}, {"5500440033002200", "该优惠券已被使用"},
                {"7700110022003300", "该优惠券已过期"}, {"MJ100-10", "您已领取过该优惠券"}};
        for (String[] code : refused) {
            type(add, R.id.addcoupon_et, code[0]);
            tap(add.findViewById(R.id.right_textview));
            // Consecutive toasts can have the same text only because waitToast resets after each
            // match.
            waitToast(code[1]);
        }
        // A refused code leaves the add screen open so another code can be entered.
        assertFalse(add.isFinishing());
        // The expired coupon is still not bound to any member.
        assertEquals("", store().find("coupons", "key", "7700110022003300").get("memberId").getAsString());
    }
}
