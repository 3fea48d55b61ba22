/*
 * Robolectric tests for CommodityActivity, the product page. They cover its pictures and spec
 * chips, the H5 detail web views and the pane and tab switches. They also cover adding to the
 * cart, favouriting, sharing through ShareActivity, and paging, marking and reporting reviews.
 * Tests open the page through product and wait for the server's reply before acting, using
 * ShopServer.store() both to seed data and to check what the app sent. Login-dependent actions
 * call loginMember first, and the final test checks that without it those actions lead to
 * LoginActivity.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;

import cc.galdetix.app.activity.CartActivity;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.PicturePreviewActivity;
import cc.galdetix.app.activity.ShareActivity;
import cc.galdetix.app.activity.WebViewActivity;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.widgets.FlowLayout;
import cc.galdetix.app.widgets.MyScrollView;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import server.ShopServer;

import static cc.galdetix.app.CatalogTest.cartUnits;
import static cc.galdetix.app.CatalogTest.focus;
import static cc.galdetix.app.CatalogTest.count;
import static cc.galdetix.app.CatalogTest.loginMember;
import static cc.galdetix.app.CatalogTest.pullUp;
import static cc.galdetix.app.CatalogTest.row;
import static cc.galdetix.app.CatalogTest.settle;
import static cc.galdetix.app.CatalogTest.shows;
import static cc.galdetix.app.CatalogTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page (pictures, variants, H5 detail, tabs), adding to the cart from it,
 * favourites, sharing and reviews, with the review rules they rest on.
 */
public class CatalogProductTest extends AppTest {

    /**
     * Launches the product page for the given id in the "productid" extra and hands it to
     * CatalogTest.focus before returning it.
     */
    static CommodityActivity product(String productId) {
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class)
                .putExtra("productid", productId));
        return focus((CommodityActivity) activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the JSON text of member "1"'s favourites for the id wrapped in quotes. The quotes
     * stop "100" from matching inside "1005".
     */
    static boolean favorite(String productId) {
        return ShopServer.store().where("favorites", "memberId", "1").toString().contains("\"" + productId + "\"");
    }

    /** Adds reviews by the seeded member to a product, the newest last. */
    static void addComments(String productId, int n) {
        // Comment i gets id "c"+i, text "评价"+i and day i of the month, zero-padded by %02d. For n
        // = 11 the last one is c11, dated 2024-05-11, which makes it the newest. usefulMemberIds
        // starts as an empty array for the useful toggle to fill.
        for (int i = 1; i <= n; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", "c" + i);
            comment.addProperty("memberId", "1");
            comment.addProperty("orderId", "1");
            comment.addProperty("productId", productId);
            comment.addProperty("commentLevel", "4");
            comment.addProperty("commentText", "评价" + i);
            comment.addProperty("createdStamp", String.format("2024-05-%02d 10:00:00", i));
            comment.add("usefulMemberIds", new JsonArray());
            ShopServer.store().list("comments").add(comment);
        }
    }

    /** Product shown with its pictures and spec chips; a chip switches the product; the
     *  H5 detail loads in both web views; the detail button and the page's Jockey event move between panes. */
    @Test
    public void productPageShowsPicturesSwitchesSpecAndDetail() throws Exception {
        // The name is filled in only after the product reply arrives, so the test waits for it
        // before checking the price.
        CommodityActivity activity = product("1001");
        waitUntil(() -> text(activity, R.id.goods_name).equals("清泉饮用水 550ml×24瓶"));
        assertEquals("¥26.00", text(activity, R.id.goods_saleprice));
        // Both the inner detail web view and the detail tab's web view load the same H5 page,
        // built from APIContacts.baseUrl and the product id.
        String detailUrl = APIContacts.baseUrl + "/h5/product-1001.html";
        assertEquals(detailUrl, shadowOf((android.webkit.WebView) activity.findViewById(R.id.commodity_detail_webview)).getLastLoadedUrl());
        assertEquals(detailUrl, shadowOf((android.webkit.WebView) activity.findViewById(R.id.fragment_commodity_details_webview)).getLastLoadedUrl());

        settle();
        ViewPager pictures = activity.findViewById(R.id.home_top_viewpager);
        // Two page dots mean two pictures. Tapping a picture opens the preview with the full
        // picture list under the extra key "1".
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.page_dots_container)).getChildCount());
        tap(pictures.findViewById(R.id.viewpager_top_item_imageview));
        Intent preview = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("1").size());

        // Chip 1 is the other spec. Tapping it reloads the page as a different product, with its
        // own name and price (30.00 against 26.00).
        FlowLayout chips = activity.findViewById(R.id.flowLayout);
        assertEquals("1.5L×12瓶", ((TextView) chips.getChildAt(1)).getText().toString());
        tap(chips.getChildAt(1));
        waitUntil(() -> text(activity, R.id.goods_name).equals("清泉饮用水 1.5L×12瓶"));
        assertEquals("¥30.00", text(activity, R.id.goods_saleprice));

        // The detail button moves the tab pager to index 1. The test moves it back to 0 so the
        // drag below starts from the product pane.
        tap(activity.findViewById(R.id.commodity_detail_button));
        ViewPager tabs = activity.findViewById(R.id.newsviewpager);
        assertEquals(1, tabs.getCurrentItem());
        tabs.setCurrentItem(0);

        // Pull up past the product pane to the inner detail, then let the page send drag_back.
        MyScrollView pane = activity.findViewById(R.id.goods_scrowview);
        // A huge offset leaves the product scroll view at its bottom, the point where an upward
        // drag passes to the sliding layout.
        pane.scrollTo(0, 100000);
        View sliding = activity.findViewById(R.id.pull_up_to_load_more);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at 90% of the layout's height, moves 40 px up, then moves to the top
        // and lifts. On a layout 1000 px high that is y 900, then 860, then 0.
        float x = sliding.getWidth() / 2f, y = sliding.getHeight() * 0.9f;
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 0, 0));
        settle();
        // Reaching the inner detail shows the web title and hides the tab strip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webtitle_textview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.newstabs).getVisibility());

        // The object registered as "Jockey" is reached by reflection: its method is looked up by
        // name and made accessible before it is invoked.
        Object bridge = shadowOf((android.webkit.WebView) activity.findViewById(R.id.commodity_detail_webview)).getJavascriptInterface("Jockey");
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        send.setAccessible(true);
        // A galdetix_event of type drag_back, sent as if from the page, returns to the product
        // pane, and the tab strip reappears.
        send.invoke(bridge, "galdetix_event", "{\"type\":\"drag_back\"}");
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newstabs).getVisibility());
    }

    /** Add to cart from the product page: server cart, count, broadcast, badge; the cart icon opens the cart. */
    @Test
    public void productPageAddsToCart() {
        // The cart belongs to a member, so the test logs in before opening the page.
        loginMember();
        CommodityActivity activity = product("1003");
        waitUntil(() -> shows(activity, "麦香啤酒 500ml×12罐"));
        tap(activity.findViewById(R.id.add_to_shopcar_layout));
        waitUntil(() -> cartUnits("1003") == 1);
        // The server answers before the app hears it: wait for the app's count.
        waitUntil(() -> CartHelper.cartCount == 4);
        // The most recent broadcast must be the cart-count change. The badge shows the new count
        // only after settle lets the receiver run.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("CART_COUNT_CHANGE_ACTION", broadcasts.get(broadcasts.size() - 1).getAction());
        settle();
        assertEquals("4", text(activity, R.id.cart_count_textview));

        tap(activity.findViewById(R.id.commodity_shopcar_rl));
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Favourite then unfavourite; the server list and the button follow. */
    @Test
    public void productPageFavouritesAndUnfavourites() {
        loginMember();
        CommodityActivity activity = product("1005");
        waitUntil(() -> shows(activity, "混合坚果 原味 500g"));
        assertEquals("收藏", text(activity, R.id.commodity_collect_tv));

        // The same view toggles the favourite both ways. Its label, the server list and the toast
        // are each checked after every tap.
        tap(activity.findViewById(R.id.commodity_collect_rt));
        waitUntil(() -> text(activity, R.id.commodity_collect_tv).equals("已收藏"));
        assertTrue(favorite("1005"));
        assertEquals("收藏成功", toast());

        tap(activity.findViewById(R.id.commodity_collect_rt));
        waitUntil(() -> text(activity, R.id.commodity_collect_tv).equals("收藏"));
        assertTrue(!favorite("1005"));
        assertEquals("取消收藏成功", toast());
    }

    /** Share the product to WeChat and QQ through the stand-ins, copy its link; the refresh item reloads a web page. */
    @Test
    public void shareProductAndRefreshWebPage() {
        CommodityActivity activity = product("1007");
        waitUntil(() -> shows(activity, "压榨花生油 5L"));
        // The menu opens ShareActivity, passing the product's H5 URL as shareUrl.
        tap(activity.findViewById(R.id.menu_tv));
        Intent intent = nextStarted();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        String url = APIContacts.baseUrl + "/h5/product-1007.html";
        assertEquals(url, intent.getStringExtra("shareUrl"));

        // Both packages are registered with the shadow package manager before ShareActivity
        // launches, so that screen finds them installed when it starts.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity share = launch(intent);
        tap(share.findViewById(R.id.menu_item_qq));
        waitUntil(() -> "分享成功".equals(toast()));
        // Clearing the last recorded request first means the wait below passes only on the request
        // sent by the next tap.
        WXAPIFactory.lastSentReq = null;
        tap(share.findViewById(R.id.menu_item_wechat_friend));
        waitUntil(() -> WXAPIFactory.lastSentReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastSentReq;
        assertEquals("压榨花生油 5L", req.message.title);
        // The request carries the product name as its title and is sent to WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        tap(share.findViewById(R.id.menu_item_copy_link));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A WebViewActivity with type 1000 is opened on the same URL. The share screen's refresh
        // item then clears that web view's cache, reloads the URL and finishes the share screen.
        Activity web = launch(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("type", 1000).putExtra("url", url));
        ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview));
        assertEquals(url, webView.getLastLoadedUrl());
        tap(share.findViewById(R.id.menu_item_refresh));
        settle();
        assertTrue(webView.wasClearCacheCalled());
        assertEquals(url, webView.getLastLoadedUrl());
        assertTrue(share.isFinishing());
    }

    /** Reviews paged in the review tab; mark one useful and take it back; report one. */
    @Test
    public void reviewsArePagedMarkedUsefulAndReported() {
        loginMember();
        // Product 1001 already has one review, so 11 more make 12. The first page shows 10, and
        // pulling up loads the remaining 2.
        addComments("1001", 11);
        CommodityActivity activity = product("1001");
        PullToRefreshBase<?> pull = activity.findViewById(R.id.fragment_goodsdetails_listview);
        ListView list = (ListView) pull.getRefreshableView();
        waitUntil(() -> count(list) == 10);
        ((ViewPager) activity.findViewById(R.id.newsviewpager)).setCurrentItem(2);
        settle();
        // Reviews are listed newest first, so c11 is on top.
        assertEquals("评价11", ((TextView) row(list, 0).findViewById(R.id.goods_evaluation_listview_item_comment)).getText().toString());
        pullUp(pull);
        waitUntil(() -> count(list) == 12);

        // The first tap adds member "1" to c11's usefulMemberIds and the label shows a count of 1.
        // The row is fetched again after settle before the second tap removes the mark.
        TextView useful = row(list, 0).findViewById(R.id.goods_evaluation_listview_item_haveuse_tv);
        tap(useful);
        waitUntil(() -> "点赞成功!".equals(toast()));
        assertEquals("[\"1\"]", ShopServer.store().find("comments", "commentId", "c11").get("usefulMemberIds").toString());
        settle();
        assertEquals("有用 (1)", ((TextView) row(list, 0).findViewById(R.id.goods_evaluation_listview_item_haveuse_tv)).getText().toString());
        tap(row(list, 0).findViewById(R.id.goods_evaluation_listview_item_haveuse_tv));
        waitUntil(() -> "取消点赞成功!".equals(toast()));
        assertEquals("[]", ShopServer.store().find("comments", "commentId", "c11").get("usefulMemberIds").toString());

        // The report is stored in commentReports under the review's commentId, together with the
        // typed reason.
        Dialog dialog = openReport(row(list, 0));
        ((EditText) dialog.findViewById(R.id.editText)).setText("广告内容");
        tap(dialog.findViewById(R.id.dialog_sure_button));
        waitUntil(() -> "举报成功".equals(toast()));
        JsonObject report = ShopServer.store().find("commentReports", "commentId", "c11");
        assertEquals("广告内容", report.get("reportContent").getAsString());
    }

    /** Opens the row's "more" popup and its report item; returns the report dialog. */
    static Dialog openReport(View row) {
        // The more button opens a popup, and its first item opens the report dialog once settle
        // has run.
        tap(row.findViewById(R.id.more_function_layout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.function_one_layout));
        settle();
        return ShadowDialog.getLatestDialog();
    }

    // ---- rules ----

    /** Marking useful and reporting need a login; an empty report reason is refused and a second report by the same member too; a spec without a product is refused. */
    @Test
    public void reviewAndSpecRules() {
        // No login has happened yet, so both the useful mark and the report item lead to
        // LoginActivity instead of acting.
        CommodityActivity guest = product("1001");
        ListView guestList = (ListView) ((PullToRefreshBase<?>) guest.findViewById(R.id.fragment_goodsdetails_listview)).getRefreshableView();
        // Without added comments, product 1001 shows exactly one review.
        waitUntil(() -> count(guestList) == 1);
        ((ViewPager) guest.findViewById(R.id.newsviewpager)).setCurrentItem(2);
        tap(row(guestList, 0).findViewById(R.id.goods_evaluation_listview_item_haveuse_tv));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(row(guestList, 0).findViewById(R.id.more_function_layout));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.function_one_layout));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginMember();
        CommodityActivity activity = product("1001");
        ListView list = (ListView) ((PullToRefreshBase<?>) activity.findViewById(R.id.fragment_goodsdetails_listview)).getRefreshableView();
        waitUntil(() -> count(list) == 1);
        ((ViewPager) activity.findViewById(R.id.newsviewpager)).setCurrentItem(2);
        Dialog dialog = openReport(row(list, 0));
        // An empty reason only raises a toast, and the dialog stays open for input.
        tap(dialog.findViewById(R.id.dialog_sure_button));
        assertEquals("请输入举报理由", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText)).setText("虚假评价");
        tap(dialog.findViewById(R.id.dialog_sure_button));
        waitUntil(() -> "举报成功".equals(toast()));
        // A second report by the same member on the same review is refused, and the store keeps
        // exactly one report.
        Dialog again = openReport(row(list, 0));
        ((EditText) again.findViewById(R.id.editText)).setText("虚假评价");
        tap(again.findViewById(R.id.dialog_sure_button));
        waitUntil(() -> "您已举报过该评价".equals(toast()));
        assertEquals(1, ShopServer.store().list("commentReports").size());

        // Giving product 1002 an empty featureItemIds list leaves spec chip 1 with no matching
        // product. The tap is then refused with a toast, and the page keeps its current product
        // name.
        ShopServer.store().product("1002").add("featureItemIds", new JsonArray());
        ((ViewPager) activity.findViewById(R.id.newsviewpager)).setCurrentItem(0);
        waitUntil(() -> shows(activity, "清泉饮用水 550ml×24瓶"));
        tap(((ViewGroup) activity.findViewById(R.id.flowLayout)).getChildAt(1));
        waitUntil(() -> "该规格的商品暂未上架".equals(toast()));
        assertEquals("清泉饮用水 550ml×24瓶", text(activity, R.id.goods_name));
    }
}
