/*
 * Robolectric tests that drive the favourites screen and the recently-bought screen, both opened
 * from the personal tab of the main screen after the seeded member logs in. Helpers from AppTest
 * and CatalogTest simulate taps, run pending UI work (settle) and poll for asynchronous replies
 * (waitUntil). ShopServer.store() holds the server data that the tests seed beforehand and inspect
 * afterwards. Each test seeds or reads the store, opens its screen through openFromPersonalTab,
 * waits for the list to fill, then acts and checks both the UI and the store.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.YHBCollectActivity;
import cc.galdetix.app.activity.YHBRecentlyBuyActivity;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import server.ShopServer;

import static cc.galdetix.app.CatalogTest.cartUnits;
import static cc.galdetix.app.CatalogTest.count;
import static cc.galdetix.app.CatalogTest.loginMember;
import static cc.galdetix.app.CatalogTest.row;
import static cc.galdetix.app.CatalogTest.settle;
import static cc.galdetix.app.CatalogTest.shows;
import static cc.galdetix.app.CatalogTest.tapRow;
import static cc.galdetix.app.CatalogTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Opened from the personal tab: the favourites list and rebuying recent purchases.
 */
public class CatalogMemberTest extends AppTest {

    /** Logs in and opens a screen from the personal tab. */
    static Activity openFromPersonalTab(int itemId, Class<?> screen) {
        // loginMember returns the main activity. The settle between the two taps lets the tab
        // switch finish before the personal item is tapped.
        Activity main = loginMember();
        tap(main.findViewById(R.id.bottom_personal_layout));
        settle();
        tap(main.findViewById(itemId));
        // The tap only records the intent it started. The target class is checked against the
        // expected screen before launch builds the activity from that intent.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Adds a server-side favourite for member "1", the member that loginMember signs in. Every
     * entry gets the same createdStamp, yet the test below expects the entry added last to be on
     * top.
     */
    static void favourite(String productId) {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("memberId", "1");
        favorite.addProperty("productId", productId);
        favorite.addProperty("createdStamp", "2024-05-01 10:00:00");
        ShopServer.store().list("favorites").add(favorite);
    }

    /**
     * The id names the pull-to-refresh wrapper, and the rows live in the ListView it returns from
     * getRefreshableView.
     */
    static ListView list(Activity activity, int id) {
        return (ListView) ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
    }

    /** Favourites listed newest first; a tap opens the product; add to cart; edit, select all, remove with the animation. */
    @Test
    public void favouritesListOpensAddsAndRemoves() {
        favourite("1003");
        favourite("1008");
        Activity collect = openFromPersonalTab(R.id.personal_collect_layout, YHBCollectActivity.class);
        ListView list = list(collect, R.id.yhb_collect_listview);
        // The list fills only after the server replies, so the test polls for two rows instead of
        // asserting at once.
        waitUntil(() -> count(list) == 2);
        assertEquals("特级酱油 500ml×6瓶", ((TextView) row(list, 0).findViewById(R.id.product_name_textview)).getText().toString());

        // Row 0 holds product 1008, which was favourited second, so the product page is opened
        // with that id in the "productid" extra.
        tapRow(list, 0);
        Intent open = nextStarted();
        assertEquals(CommodityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1008", open.getStringExtra("productid"));

        // Row 1 is product 1003. The server cart is checked first, then the app's own counter,
        // because the two update at different times.
        tap(row(list, 1).findViewById(R.id.add_to_cart_imageview));
        waitUntil(() -> cartUnits("1003") == 1);
        // The server answers before the app hears it: wait for the app's count.
        waitUntil(() -> CartHelper.cartCount == 4);

        TextView edit = collect.findViewById(R.id.right_textview);
        // The right title button switches the list into edit mode, and its label changes to the
        // cancel text while that mode is on.
        tap(edit);
        assertEquals("取消", edit.getText().toString());
        tap(collect.findViewById(R.id.all_selcet_layout));
        tap(collect.findViewById(R.id.collect_remove_button));
        // The remove button only shows a confirmation. Nothing is deleted until the dialog's sure
        // button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.dialog_sure_button));
        // The waits are ordered: first the server list for member "1" empties, then settle runs
        // the pending removal animation, and only then do the toast and the empty list appear.
        waitUntil(() -> ShopServer.store().where("favorites", "memberId", "1").size() == 0);
        settle();
        waitUntil(() -> "删除收藏夹成功！".equals(toast()));
        waitUntil(() -> count(list) == 0);
        // The screen stays open, with its title shown, once the list is empty.
        assertTrue(shows(collect, "收藏夹"));
    }

    /** The products of paid orders listed, newest order first; a tap opens one; select all and add them to the cart in one go. */
    @Test
    public void recentPurchasesAreRebought() {
        // Nothing is seeded here, so the four rows come from the store's existing paid orders. Row
        // 0 is product 1004 and row 3 is product 1007.
        Activity activity = openFromPersonalTab(R.id.personal_recently_buy_layout, YHBRecentlyBuyActivity.class);
        ListView list = list(activity, R.id.yhb_recentlybuy_listview);
        waitUntil(() -> count(list) == 4);
        assertEquals("奶香苏打饼干 400g", ((TextView) row(list, 0).findViewById(R.id.product_name_textview)).getText().toString());
        assertEquals("压榨花生油 5L", ((TextView) row(list, 3).findViewById(R.id.product_name_textview)).getText().toString());

        tapRow(list, 0);
        assertEquals("1004", nextStarted().getStringExtra("productid"));

        // With nothing selected, the add button only raises a toast, which is already present when
        // the tap returns.
        tap(activity.findViewById(R.id.recentlybuy_addshopcar_button));
        assertEquals("请选择商品", toast());
        tap(activity.findViewById(R.id.recentlybuy_all_selcet_layout));
        tap(activity.findViewById(R.id.recentlybuy_addshopcar_button));
        waitUntil(() -> "加入购物车成功".equals(toast()));
        // Selecting all and adding once puts every listed product into the server cart with these
        // unit counts.
        assertEquals(3, cartUnits("1001"));
        assertEquals(2, cartUnits("1007"));
        assertEquals(1, cartUnits("1004"));
        // After a successful add, the select-all indicator is reset to unselected.
        assertTrue(!activity.findViewById(R.id.recentlybuy__select_all_imageview).isSelected());
    }
}
