/*
 * Drives the shop app's catalog screens under Robolectric against the in-process test server,
 * checking both what the screens show and what the server's store records. The static helpers
 * advance the main looper, find on-screen rows by adapter position, synthesise pull gestures, and
 * read or seed the server store. Each test chains them: launch or follow a screen, wait for the
 * adapter counts or texts the server data yields, tap, then assert on the started intent, the
 * store or CartHelper.cartCount. The store is shared mutable state that tests change directly
 * (copied products, cart lines, sale state). Several waits rely on the seeded member, memberId
 * "1", starting with a cart count of 3.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cc.galdetix.app.activity.AllCategoryActivity;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.CommodityListActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.SearchActivity;
import cc.galdetix.app.activity.YHBCategoryActivity;
import cc.galdetix.app.activity.YHBSearchResultActivity;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.widgets.FlowLayout;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import server.ShopServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Categories, the CMS category grid, category product lists, search and the
 * home floors, with the cart rules they rest on.
 */
public class CatalogTest extends AppTest {

    // ---- helpers shared by the catalog tests ----

    /** Runs the main looper's clock on: layout passes and animations (the cart fly takes 500 ms). */
    static void settle() {
        // idleFor moves the main looper's clock forward and runs every task posted for that span.
        // 700 ms covers the 500 ms fly animation with room to spare, so callers read views after
        // layout and animation have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The window gains focus, as the system gives it once the screen is drawn (the cart screens
     *  measure their badge then, for the fly animation). */
    static <T extends Activity> T focus(T activity) {
        // Settling first lays the view tree out, so whatever the activity measures in its focus
        // callback has real sizes. Calling onWindowFocusChanged directly gives the focus the
        // system would otherwise deliver.
        settle();
        activity.onWindowFocusChanged(true);
        return activity;
    }

    /** The on-screen view of an adapter position. */
    static View row(AbsListView list, int position) {
        settle();
        // Only a position outside the visible range needs a scroll. setSelection brings it into
        // view, and the second settle lays out the new children.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle();
        }
        // Child indexes count from the first visible position: with position 12 and first visible
        // 9, this returns child 3. getChildAt gives null if the position is still not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row as a person would. */
    static void tapRow(AdapterView<?> list, int position) {
        View row = row((AbsListView) list, position);
        // performItemClick goes through the list's OnItemClickListener with the real row view and
        // the adapter's id, the same path a touch takes.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Counts the adapter rather than the children, so rows scrolled off screen are included. A
     * list with no adapter yet counts as 0, which lets waits poll before the first server response
     * arrives.
     */
    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Pulls down at the top of the list past the trigger distance. */
    static void pullDown(PullToRefreshBase<?> pull) {
        // All four events share downTime t, so the view treats them as one gesture: down at the
        // top edge, a short 50 px move to pass the touch slop, a long move to 90% of the height,
        // then up there.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float bottom = pull.getHeight() * 0.9f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, bottom, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, bottom, 0));
    }

    /** Scrolls the list to its end and pulls up past the trigger distance. */
    static void pullUp(PullToRefreshBase<?> pull) {
        // Pull-up only triggers when the list's end is shown, so the last item is selected and
        // laid out first. The gesture then mirrors pullDown upwards: down at 90% of the height, 50
        // px up, then to y = 0.
        AbsListView list = pull.getRefreshableView();
        list.setSelection(count(list) - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float top = pull.getHeight() * 0.9f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, top, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, top - 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 0, 0));
    }

    static boolean shows(Activity activity, String text) {
        return visibleTexts(activity).contains(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Units of a product in the seeded member's cart (server side). */
    static int cartUnits(String productId) {
        // Scans the server's cart lines for member "1" and returns the first matching
        // productCount. A product with no line gives 0, so waits such as cartUnits(...) == 3 also
        // work when the line does not exist yet.
        for (JsonElement e : ShopServer.store().where("cartLines", "memberId", "1")) {
            if (productId.equals(e.getAsJsonObject().get("productId").getAsString())) {
                return e.getAsJsonObject().get("productCount").getAsInt();
            }
        }
        return 0;
    }

    /** Adds copies of a product (new ids from 2001 on, names "<name> n") to the running store. */
    static void addCopies(String productId, int copies, String name) {
        Store store = ShopServer.store();
        for (int i = 1; i <= copies; i++) {
            // deepCopy keeps the edits below off the source product's JSON.
            JsonObject copy = store.product(productId).deepCopy();
            // The id comes from the current list size, which grows by one each loop. With 6
            // products stored, the copies get "2006", then "2007", and so on, so ids within one
            // call never repeat.
            String id = String.valueOf(2000 + store.list("products").size());
            copy.addProperty("productId", id);
            copy.addProperty("pProductId", id);
            // Each copy gets its own product ids, an empty feature list and a numbered name, so
            // the list and search screens count it as a separate product.
            copy.add("featureItemIds", new JsonArray());
            copy.addProperty("productName", name + " " + i);
            copy.addProperty("createdStamp", "2023-01-01 00:00:00");
            store.list("products").add(copy);
        }
    }

    /** Logs the seeded member in and waits for the main screen's cart count. */
    static Activity loginMember() {
        // 3 is the seeded member's cart total. Tests that add to the cart count up from it, for
        // example one add gives 4.
        Activity main = login(MEMBER, PASSWORD);
        waitUntil(() -> CartHelper.cartCount == 3);
        // Focusing the main screen lets it measure its cart badge, which the fly animation
        // targets.
        return focus(main);
    }

    static Intent productList(String category) {
        // These are the same extras the category grid sends when a sub-category is tapped (checked
        // in the first test), with an empty filter.
        return new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class)
                .putExtra("category", category).putExtra("filter", "");
    }

    static <T extends AbsListView> T refreshable(Activity activity, int id) {
        // The unchecked cast trusts the caller's T to match the list type inside the pull view. A
        // mismatch fails with a ClassCastException where the caller assigns the result.
        @SuppressWarnings("unchecked")
        PullToRefreshBase<T> pull = (PullToRefreshBase<T>) activity.findViewById(id);
        return pull.getRefreshableView();
    }

    static List<String> names(AbsListView list, int nameId) {
        settle();
        List<String> names = new ArrayList<>();
        // Reads only laid-out children, so the names are the visible rows in screen order, not the
        // whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    // ---- tests ----

    /** Top categories, the chosen one's sub-category grid, and a tap opens its products. */
    @Test
    public void browseCategoriesOpensTheProductsOfASubCategory() {
        YHBCategoryActivity activity = launch(YHBCategoryActivity.class);
        ListView top = activity.findViewById(R.id.listview);
        // The screen is ready once three top categories are listed and the first one's
        // sub-categories are shown.
        waitUntil(() -> count(top) == 3 && shows(activity, "饮用水"));
        assertTrue(shows(activity, "酒水饮料") && shows(activity, "纯净水"));

        // Tapping the second top category replaces the section list, so the first category's
        // sub-item must disappear.
        tapRow(top, 1);
        waitUntil(() -> shows(activity, "坚果炒货"));
        assertFalse(shows(activity, "饮用水"));
        ListView sections = activity.findViewById(R.id.yhb_category_listview);
        // Each section row holds its own grid. Tile 0 of section 2's grid is the sub-category
        // whose id the started intent carries.
        GridView grid = row(sections, 2).findViewById(R.id.yhb_category_listview_item_gridview);
        tapRow(grid, 0);

        // nextStarted returns the intent the tap started without running it. The list screen is
        // launched from it separately so its products can be checked.
        Intent intent = nextStarted();
        assertEquals("221", intent.getStringExtra("category"));
        assertEquals("", intent.getStringExtra("filter"));
        Activity list = launch(intent);
        waitUntil(() -> shows(list, "混合坚果 原味 500g"));
        assertTrue(shows(list, "混合坚果 海盐 500g"));
        assertFalse(shows(list, "奶香苏打饼干 400g"));
    }

    /** The CMS category page, opened from the home tab, shows its tiles; a product tile opens that product. */
    @Test
    public void cmsCategoryGridOpensTheTappedTile() {
        tap(loginMember().findViewById(R.id.home_category_textview));
        AllCategoryActivity activity = (AllCategoryActivity) follow();
        GridView grid = activity.findViewById(R.id.activity_all_caterory_gridview);
        // The CMS page shows four tiles. Tile 1 is a product tile, so it opens the product screen
        // with the "productid" extra rather than a product list.
        waitUntil(() -> count(grid) == 4);
        assertTrue(shows(activity, "啤酒") && shows(activity, "调味品"));

        tapRow(grid, 1);
        Intent intent = nextStarted();
        assertEquals(CommodityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", intent.getStringExtra("productid"));
    }

    /** A category's products sorted by price, switched to a list, paged, and one added to the cart. */
    @Test
    public void categoryListSortsPagesAndAddsToCart() {
        loginMember();
        // The list screen must have focus to measure its cart badge before an add-to-cart
        // animation flies to it.
        Activity activity = focus(launch(productList("1")));
        GridView grid = refreshable(activity, R.id.fragment_product_list_gridview);
        waitUntil(() -> count(grid) == 3);

        // Sorting keeps the count at 3, so the wait checks the first visible name instead of the
        // count.
        tap(activity.findViewById(R.id.sort_sale_price_layout));
        waitUntil(() -> names(grid, R.id.commodity_name_textview).get(0).equals("清泉饮用水 550ml×24瓶"));
        assertEquals("麦香啤酒 500ml×12罐", names(grid, R.id.commodity_name_textview).get(2));

        // The layout switch hides the grid and shows the list view with the same sorted order.
        tap(activity.findViewById(R.id.layout_switch_imageview));
        ListView list = refreshable(activity, R.id.fragment_product_list_listview);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_product_list_gridview).getVisibility());
        assertEquals("清泉饮用水 550ml×24瓶", names(list, R.id.product_name_textview).get(0));

        tap(row(list, 0).findViewById(R.id.add_to_cart_imageview));
        // The server's line for product 1001 reaches 3 units, while the app's total goes from 3 to
        // 4.
        waitUntil(() -> cartUnits("1001") == 3);
        // The server answers before the app hears it: wait for the app's count.
        waitUntil(() -> CartHelper.cartCount == 4);
        // Settling lets the badge text update after the count changes and the animation ends.
        settle();
        assertEquals("4", ((TextView) activity.findViewById(R.id.cart_count_textview)).getText().toString());

        // Ten copies of 1004 join its category, which then holds 11 products. The first page shows
        // 10, and a pull-up must load the 11th.
        addCopies("1004", 10, "苏打饼干");
        Activity biscuits = launch(productList("21"));
        GridView biscuitGrid = refreshable(biscuits, R.id.fragment_product_list_gridview);
        waitUntil(() -> count(biscuitGrid) == 10);
        pullUp((PullToRefreshBase<?>) biscuits.findViewById(R.id.fragment_product_list_gridview));
        waitUntil(() -> count(biscuitGrid) == 11);
    }

    /** Hot words and history, a search with results sorted and paged, history kept on both sides and cleared. */
    @Test
    public void searchShowsSortsAndPagesResultsAndKeepsHistory() {
        loginMember();
        SearchActivity search = launch(SearchActivity.class);
        FlowLayout hotWords = search.findViewById(R.id.flowLayout);
        // The five hot words are added as children of the FlowLayout itself, not through an
        // adapter.
        waitUntil(() -> hotWords.getChildCount() == 5);
        assertTrue(shows(search, "花生油"));

        ((EditText) search.findViewById(R.id.search_edittext)).setText("饮用水");
        tap(search.findViewById(R.id.search_button));
        Intent intent = nextStarted();
        assertEquals("饮用水", intent.getStringExtra("searchWord"));
        // The keyword is stored in the "searchHistory" preferences before the results screen
        // opens.
        assertTrue(search.getSharedPreferences("searchHistory", Context.MODE_PRIVATE).getString("history", "").contains("饮用水"));

        Activity results = focus(launch(intent));
        GridView grid = refreshable(results, R.id.fragment_product_list_gridview);
        // Two products match. The price sort puts the other one first, so the wait checks the
        // first visible name.
        waitUntil(() -> count(grid) == 2);
        assertEquals("清泉饮用水 1.5L×12瓶", names(grid, R.id.commodity_name_textview).get(0));
        tap(results.findViewById(R.id.sort_sale_price_layout));
        waitUntil(() -> names(grid, R.id.commodity_name_textview).get(0).equals("清泉饮用水 550ml×24瓶"));
        // The logged-in search also records the keyword in the server's history for member "1".
        assertEquals("饮用水", ShopServer.store().where("searchHistory", "memberId", "1")
                .get(0).getAsJsonObject().get("keyword").getAsString());

        // Twelve copies carry the new keyword, so the first page shows 10 and the next page holds
        // 2.
        addCopies("1001", 12, "饮用水试饮装");
        ((EditText) results.findViewById(R.id.search_edittext)).setText("试饮装");
        tap(results.findViewById(R.id.search_button));
        waitUntil(() -> count(grid) == 10);
        // a load-more that fails is asked for again, not skipped
        String server = APIContacts.baseUrl;
        // Pointing the base URL at a path the server does not serve makes the load-more request
        // fail. drainCalls lets that failure finish before the URL is restored.
        APIContacts.baseUrl = server + "/gone";
        pullUp((PullToRefreshBase<?>) results.findViewById(R.id.fragment_product_list_gridview));
        drainCalls();
        APIContacts.baseUrl = server;
        pullUp((PullToRefreshBase<?>) results.findViewById(R.id.fragment_product_list_gridview));
        // 12 proves page 2 was requested again. Had the failed page been counted as loaded, the
        // second pull would ask for page 3 and the count would stay at 10.
        waitUntil(() -> count(grid) == 12);
        // The server history now holds both keywords, one entry each.
        assertEquals(2, ShopServer.store().where("searchHistory", "memberId", "1").size());
        // a new keyword starts from its first page (14 products now hold "饮用水")
        ((EditText) results.findViewById(R.id.search_edittext)).setText("饮用水");
        tap(results.findViewById(R.id.search_button));
        waitUntil(() -> count(grid) == 10);

        // The search screen is still alive underneath, and its history list shows both keywords.
        ListView history = search.findViewById(R.id.history_search_listview);
        waitUntil(() -> count(history) == 2);
        tap(search.findViewById(R.id.clear_history_input_layout));
        // Clearing empties the local list and the server's history, and shows the empty-history
        // text.
        waitUntil(() -> count(history) == 0);
        assertEquals(0, ShopServer.store().where("searchHistory", "memberId", "1").size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_input_empty_textview).getVisibility());
    }

    /** The home page's floor and recommendation grids add to the cart; the main badge follows. */
    @Test
    public void homeFloorsAndRecommendationsAddToCart() {
        Activity main = loginMember();
        ListView floors = refreshable(main, R.id.home_listview);
        waitUntil(() -> shows(main, "热销推荐") && shows(main, "麦香啤酒 500ml×12罐"));
        GridView floorGrid = main.findViewById(R.id.homefragment_commodity_list_gridview);
        // Floor grid tile 0 is product 1003, which has no cart line before this tap.
        tap(row(floorGrid, 0).findViewById(R.id.add_to_cart_imageview));
        waitUntil(() -> cartUnits("1003") == 1);

        GridView recommended = main.findViewById(R.id.home_recommend_gridview);
        // Six recommendations load, but their rows are only laid out once the floor list scrolls
        // down to them.
        waitUntil(() -> count(recommended) == 6);
        floors.setSelection(floors.getCount() - 1); // a person scrolls down to the recommendations
        settle();
        tap(row(recommended, 0).findViewById(R.id.add_to_cart_imageview));
        // Tile 0 of the recommendations is 1001, which reaches 3 units. The app total is 5: the
        // seeded 3 plus the two adds.
        waitUntil(() -> cartUnits("1001") == 3);
        waitUntil(() -> CartHelper.cartCount == 5);
        settle();
        assertEquals("5", ((TextView) main.findViewById(R.id.cart_count_textview)).getText().toString());
    }

    // ---- rules ----

    /** Adding to the cart needs a login; the server refuses a product off sale and more than the per-product limit. */
    @Test
    public void cartRulesLoginOffSaleAndLimit() {
        // With no login, the add button starts the login screen instead of calling the server.
        Activity activity = focus(launch(productList("12")));
        GridView grid = refreshable(activity, R.id.fragment_product_list_gridview);
        waitUntil(() -> count(grid) == 1);
        tap(row(grid, 0).findViewById(R.id.add_to_cart_imageview));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginMember();
        Activity list = focus(launch(productList("12")));
        GridView beer = refreshable(list, R.id.fragment_product_list_gridview);
        waitUntil(() -> count(beer) == 1);
        // The sale state is changed in the store after the list has loaded. The screen still shows
        // the product, so the refusal can only come from the server's toast.
        ShopServer.store().product("1003").addProperty("state", "OFF_SALE");
        tap(row(beer, 0).findViewById(R.id.add_to_cart_imageview));
        waitUntil(() -> "商品已下架".equals(toast()));

        ShopServer.store().product("1003").addProperty("state", "ON_SALE");
        // A cart line already at 99 units is inserted directly. One more unit must be refused, and
        // the line stays at 99.
        JsonObject line = new JsonObject();
        line.addProperty("memberId", "1");
        line.addProperty("productId", "1003");
        line.addProperty("productCount", 99);
        line.addProperty("selected", true);
        ShopServer.store().list("cartLines").add(line);
        tap(row(beer, 0).findViewById(R.id.add_to_cart_imageview));
        waitUntil(() -> "每种商品最多购买99件".equals(toast()));
        assertEquals(99, cartUnits("1003"));
    }

    /** An empty keyword is refused on the search page and on the results page, with no search made. */
    @Test
    public void searchRefusesAnEmptyKeyword() {
        SearchActivity search = launch(SearchActivity.class);
        tap(search.findViewById(R.id.search_button));
        // The toast is read at once with no wait, and no screen is started.
        assertEquals("请输入商品名称", toast());
        assertNull(nextStarted());

        Activity results = launch(new Intent(RuntimeEnvironment.getApplication(), YHBSearchResultActivity.class)
                .putExtra("searchWord", "啤酒"));
        GridView grid = refreshable(results, R.id.fragment_product_list_gridview);
        waitUntil(() -> count(grid) == 1);
        ((EditText) results.findViewById(R.id.search_edittext)).setText("");
        tap(results.findViewById(R.id.search_button));
        assertEquals("请输入商品名称", toast());
        assertEquals(1, count(grid));
    }
}
