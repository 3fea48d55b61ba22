// Part of the shop backend stand-in (see ShopServer): the catalog (categories, CMS pages, product
// lists and search), the product page (detail, variants, reviews), favourites, adding to the cart
// and the member's recent purchases.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CatalogApi {
    /** Searches kept per member, newest first. */
    private static final int HISTORY_SIZE = 10;
    /** Products on the home page's recommendation grid. */
    private static final int RECOMMEND_SIZE = 6;

    public static void register(ShopServer server) {
        server.register("/getTopLeveCtg", false, r -> ShopServer.rows(children(r.store(), "", false)));
        server.register("/queryLevel2CtgByPCtg", false, r -> ShopServer.rows(children(r.store(), r.param("pCategoryId"), true)));
        server.register("/getPageDetailInfoByPageDataId", false, CatalogApi::pageDetail);
        server.register("/searchProduct", false, CatalogApi::searchProduct);
        server.register("/searchProductFromOS", false, CatalogApi::searchProductFromOs);
        server.register("/getHotSearchKeywords", false, r -> ShopServer.rows(r.store().list("hotKeywords")));
        server.register("/getMemberSearchHistory", false, r -> {
            JsonArray rows = new JsonArray();
            if (r.member() != null) {
                for (JsonElement e : r.store().where("searchHistory", "memberId", StartApi.id(r.member()))) {
                    rows.add(e.getAsJsonObject().get("keyword"));
                }
            }
            return ShopServer.rows(rows);
        });
        server.register("/clearMemberSearchHistory", true, r -> {
            removeAll(r.store().list("searchHistory"), r.store().where("searchHistory", "memberId", StartApi.id(r.member())));
            return null;
        });
        server.register("/getRecommendProducts", false, CatalogApi::recommendProducts);
        server.register("/getProductFeatureDetail", false, CatalogApi::productDetail);
        server.register("/getProductIdByFeature", false, CatalogApi::productIdByFeature);
        server.register("/getProComments", false, CatalogApi::comments);
        server.register("/addProductCommentUsefulCount", true, CatalogApi::toggleUseful);
        server.register("/addProductCommentReport", true, CatalogApi::reportComment);
        server.register("/addProductToFavorites", true, CatalogApi::addFavorite);
        server.register("/deleteProductFromFavorites", true, CatalogApi::deleteFavorites);
        server.register("/queryFavorites", true, CatalogApi::favorites);
        server.register("/addProductToCart", true, r -> {
            JsonArray lines = new JsonArray();
            lines.add(line(r.param("productId"), r.param("productCount")));
            return addToCart(r, lines);
        });
        server.register("/batchAddProductsToCart", true, r -> addToCart(r, productList(r.param("products"))));
        server.register("/getRecentPurchases", true, CatalogApi::recentPurchases);
    }

    // ---- catalog ----

    /** The categories under parentId; with children, each carries its own sub-categories as childCategory. */
    private static JsonArray children(Store store, String parentId, boolean withChildren) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.where("categories", "parentId", parentId)) {
            JsonObject category = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("categoryId", category.get("categoryId"));
            row.add("categoryName", category.get("categoryName"));
            row.add("categroyImgUrl", category.get("categroyImgUrl"));
            if (withChildren) {
                row.add("childCategory", children(store, category.get("categoryId").getAsString(), false));
            }
            rows.add(row);
        }
        return rows;
    }

    /** True when the product's category is categoryId or lies under it. */
    private static boolean inCategory(Store store, JsonObject product, String categoryId) {
        String id = product.get("categoryId").getAsString();
        while (!id.isEmpty()) {
            if (id.equals(categoryId)) {
                return true;
            }
            JsonObject category = store.find("categories", "categoryId", id);
            id = category == null ? "" : category.get("parentId").getAsString();
        }
        return false;
    }

    /** The CMS page with every product tile (openType 2) carrying the product as it is now: the page of the
     *  city asked for where there is one, else the page that names no city. */
    private static Object pageDetail(Request r) {
        JsonObject page = null;
        for (JsonElement e : r.store().where("pages", "pageDataId", r.param("pageDataId"))) {
            String cityId = e.getAsJsonObject().has("cityId") ? e.getAsJsonObject().get("cityId").getAsString() : "";
            if (cityId.equals(r.param("cityId")) || (page == null && cityId.isEmpty())) {
                page = e.getAsJsonObject();
            }
        }
        if (page == null) {
            throw new ShopServer.Fail("页面不存在");
        }
        JsonArray regions = page.getAsJsonArray("region").deepCopy();
        for (JsonElement region : regions) {
            for (JsonElement a : region.getAsJsonObject().getAsJsonArray("aList")) {
                withProduct(r.store(), a.getAsJsonObject());
                for (JsonElement b : a.getAsJsonObject().getAsJsonArray("bList")) {
                    withProduct(r.store(), b.getAsJsonObject());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("region", regions);
        return ShopServer.data(data);
    }

    private static void withProduct(Store store, JsonObject item) {
        JsonObject product = "2".equals(item.get("openType").getAsString()) ? store.product(item.get("openId").getAsString()) : null;
        if (product != null) {
            item.add("product", listRow(product));
        }
    }

    private static Object searchProduct(Request r) {
        String category = r.param("category");
        String filter = r.param("filter");
        JsonArray found = new JsonArray();
        for (JsonObject product : sorted(r.store(), r.param("orderby"), r.param("sort"))) {
            if ((category.isEmpty() || inCategory(r.store(), product, category)) && (filter.isEmpty() || matches(r.store(), product, filter))) {
                found.add(listRow(product));
            }
        }
        return ShopServer.page(found, r);
    }

    /** The keyword search; a member's keyword goes to the front of their search history. */
    private static Object searchProductFromOs(Request r) {
        String keyword = r.param("keyword").trim();
        if (keyword.isEmpty()) {
            throw new ShopServer.Fail("请输入商品名称");
        }
        if (r.member() != null) {
            String memberId = StartApi.id(r.member());
            JsonArray history = r.store().list("searchHistory");
            JsonArray mine = r.store().where("searchHistory", "memberId", memberId);
            removeAll(history, mine);
            JsonObject entry = new JsonObject();
            entry.addProperty("memberId", memberId);
            entry.addProperty("keyword", keyword);
            entry.addProperty("createdStamp", Store.now());
            history.add(entry);
            int kept = 1;
            for (JsonElement e : mine) {
                if (kept < HISTORY_SIZE && !keyword.equals(e.getAsJsonObject().get("keyword").getAsString())) {
                    history.add(e);
                    kept++;
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonObject product : sorted(r.store(), r.param("orderby"), r.param("sort"))) {
            if (matches(r.store(), product, keyword)) {
                JsonObject row = new JsonObject();
                row.add("product_id", product.get("productId"));
                row.add("product_name", product.get("productName"));
                row.add("description", product.get("description"));
                row.add("feature", product.get("feature"));
                row.add("list_page_img_uri", product.get("listPageImgUri"));
                row.add("sale_price", product.get("salePrice"));
                row.add("promo_price", product.get("promoPrice"));
                found.add(row);
            }
        }
        return ShopServer.page(found, r);
    }

    /** Name, description, feature or category name contains the word (case ignored). */
    private static boolean matches(Store store, JsonObject product, String word) {
        JsonObject category = store.find("categories", "categoryId", product.get("categoryId").getAsString());
        String text = product.get("productName").getAsString() + " " + product.get("description").getAsString() + " "
                + product.get("feature").getAsString() + " " + (category != null ? category.get("categoryName").getAsString() : "");
        return text.toLowerCase().contains(word.toLowerCase());
    }

    /** Products on sale, by created_stamp (default), sale_number or sale_price, DESC unless sort is ASC. */
    private static List<JsonObject> sorted(Store store, String orderBy, String sort) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : store.list("products")) {
            if ("ON_SALE".equals(e.getAsJsonObject().get("state").getAsString())) {
                products.add(e.getAsJsonObject());
            }
        }
        Comparator<JsonObject> order;
        if (orderBy.equals("sale_number")) {
            order = Comparator.comparingInt(p -> p.get("saleNumber").getAsInt());
        } else if (orderBy.equals("sale_price")) {
            order = Comparator.comparingDouble(p -> p.get("salePrice").getAsDouble());
        } else {
            order = Comparator.comparing(p -> p.get("createdStamp").getAsString());
        }
        order = order.thenComparing(p -> p.get("productId").getAsString());
        products.sort("ASC".equalsIgnoreCase(sort) ? order : order.reversed());
        return products;
    }

    private static Object recommendProducts(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject product : sorted(r.store(), "sale_number", "DESC")) {
            if (rows.size() < RECOMMEND_SIZE) {
                JsonObject row = new JsonObject();
                row.add("product", productInfo(product));
                rows.add(row);
            }
        }
        return ShopServer.rows(rows);
    }

    /** A product as the list beans read it (flat prices). */
    private static JsonObject listRow(JsonObject product) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"productId", "productName", "description", "feature", "listPageImgUri", "salePrice", "promoPrice", "state"}) {
            row.add(field, product.get(field));
        }
        return row;
    }

    /** A product as the detail, favourite and recommendation beans read it (prices under proPrice). */
    private static JsonObject productInfo(JsonObject product) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"productId", "pProductId", "productName", "description", "feature", "listPageImgUri",
                "detailUri", "detailDragUri", "productSharedUrl", "state"}) {
            info.add(field, product.get(field));
        }
        JsonObject price = new JsonObject();
        price.add("productId", product.get("productId"));
        price.add("salePrice", product.get("salePrice"));
        price.add("promoPrice", product.get("promoPrice"));
        info.add("proPrice", price);
        return info;
    }

    // ---- product page ----

    private static JsonObject product(Request r, String productId) {
        JsonObject product = r.store().product(productId);
        if (product == null) {
            throw new ShopServer.Fail("商品不存在");
        }
        return product;
    }

    /** The product, whether the member keeps it as a favourite, and the variant features of its
     *  group (products sharing pProductId) with this product's items checked. */
    private static Object productDetail(Request r) {
        JsonObject product = product(r, r.param("productId"));
        JsonObject info = productInfo(product);
        JsonArray pictures = new JsonArray();
        for (JsonElement uri : product.getAsJsonArray("pictures")) {
            JsonObject picture = new JsonObject();
            picture.add("imageUri", uri);
            picture.add("productId", product.get("productId"));
            pictures.add(picture);
        }
        info.add("pictures", pictures);

        Set<String> groupItems = new HashSet<>();
        for (JsonElement e : r.store().where("products", "pProductId", product.get("pProductId").getAsString())) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("featureItemIds")) {
                groupItems.add(item.getAsString());
            }
        }
        Set<String> checked = ids(product.getAsJsonArray("featureItemIds"));
        JsonArray featureList = new JsonArray();
        for (JsonElement e : r.store().list("featureCategories")) {
            JsonObject category = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement i : category.getAsJsonArray("items")) {
                String itemId = i.getAsJsonObject().get("itemId").getAsString();
                if (groupItems.contains(itemId)) {
                    JsonObject item = i.getAsJsonObject().deepCopy();
                    item.addProperty("isChecked", String.valueOf(checked.contains(itemId)));
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                JsonObject feature = new JsonObject();
                feature.add("categoryId", category.get("categoryId"));
                feature.add("categoryName", category.get("categoryName"));
                feature.add("productFeatureItemList", items);
                featureList.add(feature);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("alreadyFavorite", r.member() != null && favorite(r, product.get("productId").getAsString()) != null);
        data.add("featureList", featureList);
        data.add("product", info);
        return ShopServer.data(data);
    }

    /** The product of the group pProductId (sent as productId) whose feature items are exactly the chosen ones. */
    private static Object productIdByFeature(Request r) {
        Set<String> wanted = new HashSet<>(List.of(r.param("feature").split("_")));
        for (JsonElement e : r.store().where("products", "pProductId", r.param("productId"))) {
            if (ids(e.getAsJsonObject().getAsJsonArray("featureItemIds")).equals(wanted)) {
                return ShopServer.data(e.getAsJsonObject().get("productId").getAsString());
            }
        }
        throw new ShopServer.Fail("该规格的商品暂未上架");
    }

    private static Set<String> ids(JsonArray array) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : array) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    // ---- reviews ----

    /** The product's reviews, newest first, with who wrote them and whether this member found each useful. */
    private static Object comments(Request r) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : r.store().where("comments", "productId", r.param("productId"))) {
            comments.add(e.getAsJsonObject());
        }
        comments.sort(Comparator.comparing((JsonObject c) -> c.get("createdStamp").getAsString()).reversed());
        String memberId = r.member() != null ? StartApi.id(r.member()) : null;
        JsonArray rows = new JsonArray();
        for (JsonObject comment : comments) {
            JsonObject author = r.store().member(comment.get("memberId").getAsString());
            JsonObject row = new JsonObject();
            for (String field : new String[]{"commentId", "productId", "commentLevel", "commentText", "createdStamp"}) {
                row.add(field, comment.get(field));
            }
            row.add("commentor", author != null ? author.get("nickName") : null);
            row.add("avatarImageUri", author != null ? author.get("headImg") : null);
            row.addProperty("usefulCount", String.valueOf(useful(comment).size()));
            row.addProperty("addUsefulCountAlready", memberId != null && ids(useful(comment)).contains(memberId));
            rows.add(row);
        }
        return ShopServer.page(rows, r);
    }

    /** The members who marked the comment useful (created empty). */
    private static JsonArray useful(JsonObject comment) {
        if (!comment.has("usefulMemberIds")) {
            comment.add("usefulMemberIds", new JsonArray());
        }
        return comment.getAsJsonArray("usefulMemberIds");
    }

    private static JsonObject comment(Request r) {
        JsonObject comment = r.store().find("comments", "commentId", r.param("commentId"));
        if (comment == null) {
            throw new ShopServer.Fail("评价不存在");
        }
        return comment;
    }

    /** Marks the comment useful for this member, or takes the mark back. */
    private static Object toggleUseful(Request r) {
        JsonArray useful = useful(comment(r));
        String memberId = StartApi.id(r.member());
        boolean added = !ids(useful).contains(memberId);
        if (added) {
            useful.add(memberId);
        } else {
            removeAll(useful, single(memberId));
        }
        JsonObject data = new JsonObject();
        data.addProperty("usefulCount", String.valueOf(useful.size()));
        data.addProperty("addUsefulCountAlready", added);
        return ShopServer.data(data);
    }

    private static Object reportComment(Request r) {
        JsonObject comment = comment(r);
        String memberId = StartApi.id(r.member());
        if (r.param("reportContent").trim().isEmpty()) {
            throw new ShopServer.Fail("请输入举报理由");
        }
        for (JsonElement e : r.store().where("commentReports", "commentId", comment.get("commentId").getAsString())) {
            if (memberId.equals(e.getAsJsonObject().get("memberId").getAsString())) {
                throw new ShopServer.Fail("您已举报过该评价");
            }
        }
        JsonObject report = new JsonObject();
        report.add("commentId", comment.get("commentId"));
        report.addProperty("memberId", memberId);
        report.addProperty("reportContent", r.param("reportContent"));
        report.addProperty("createdStamp", Store.now());
        r.store().list("commentReports").add(report);
        return null;
    }

    // ---- favourites ----

    private static JsonObject favorite(Request r, String productId) {
        for (JsonElement e : r.store().where("favorites", "memberId", StartApi.id(r.member()))) {
            if (productId.equals(e.getAsJsonObject().get("productId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object addFavorite(Request r) {
        JsonObject product = product(r, r.param("productId"));
        if (favorite(r, product.get("productId").getAsString()) != null) {
            throw new ShopServer.Fail("您已收藏过该商品");
        }
        JsonObject favorite = new JsonObject();
        favorite.addProperty("memberId", StartApi.id(r.member()));
        favorite.add("productId", product.get("productId"));
        favorite.addProperty("createdStamp", Store.now());
        r.store().list("favorites").add(favorite);
        return null;
    }

    private static Object deleteFavorites(Request r) {
        JsonArray products = productList(r.param("products"));
        for (JsonElement e : products) {
            JsonObject favorite = favorite(r, e.getAsJsonObject().get("productId").getAsString());
            if (favorite != null) {
                removeAll(r.store().list("favorites"), single(favorite));
            }
        }
        return null;
    }

    /** The member's favourites, newest first (later entries were added later). */
    private static Object favorites(Request r) {
        JsonArray mine = r.store().where("favorites", "memberId", StartApi.id(r.member()));
        JsonArray rows = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject product = r.store().product(mine.get(i).getAsJsonObject().get("productId").getAsString());
            if (product != null) {
                JsonObject row = new JsonObject();
                row.add("productId", product.get("productId"));
                row.add("product", productInfo(product));
                rows.add(row);
            }
        }
        return ShopServer.page(rows, r);
    }

    // ---- cart ----

    /** The products param: a JSON array of {productId[, productCount]}. */
    private static JsonArray productList(String json) {
        try {
            JsonArray products = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : products) {
                e.getAsJsonObject().get("productId").getAsString();
            }
            return products;
        } catch (RuntimeException e) {
            throw new ShopServer.Fail("商品参数错误");
        }
    }

    private static JsonObject line(String productId, String productCount) {
        JsonObject line = new JsonObject();
        line.addProperty("productId", productId);
        line.addProperty("productCount", productCount);
        return line;
    }

    /** Adds each line's count to the member's cart line of that product (created selected), after
     *  checking them all: a product on sale, a positive count, at most GoodsLimit of a product in
     *  the cart. Answers the units now in the cart. */
    private static Object addToCart(Request r, JsonArray lines) {
        if (lines.size() == 0) {
            throw new ShopServer.Fail("请选择商品");
        }
        String memberId = StartApi.id(r.member());
        int limit = r.store().obj("apiProperties").get("GoodsLimit").getAsInt();
        Map<String, Integer> adding = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            String productId = e.getAsJsonObject().get("productId").getAsString();
            JsonObject product = r.store().product(productId);
            if (product == null || !"ON_SALE".equals(product.get("state").getAsString())) {
                throw new ShopServer.Fail("商品已下架");
            }
            int count;
            try {
                count = Integer.parseInt(e.getAsJsonObject().get("productCount").getAsString().trim());
            } catch (RuntimeException notNumber) {
                count = 0;
            }
            if (count <= 0) {
                throw new ShopServer.Fail("商品数量不正确");
            }
            adding.merge(productId, count, Integer::sum);
        }
        for (Map.Entry<String, Integer> add : adding.entrySet()) {
            JsonObject cartLine = cartLine(r.store(), memberId, add.getKey());
            if ((cartLine != null ? cartLine.get("productCount").getAsInt() : 0) + add.getValue() > limit) {
                throw new ShopServer.Fail("每种商品最多购买" + limit + "件");
            }
        }
        for (Map.Entry<String, Integer> add : adding.entrySet()) {
            JsonObject cartLine = cartLine(r.store(), memberId, add.getKey());
            if (cartLine == null) {
                cartLine = new JsonObject();
                cartLine.addProperty("memberId", memberId);
                cartLine.addProperty("productId", add.getKey());
                cartLine.addProperty("productCount", 0);
                cartLine.addProperty("selected", true);
                r.store().list("cartLines").add(cartLine);
            }
            cartLine.addProperty("productCount", cartLine.get("productCount").getAsInt() + add.getValue());
        }
        int total = 0;
        for (JsonElement l : r.store().where("cartLines", "memberId", memberId)) {
            total += l.getAsJsonObject().get("productCount").getAsInt();
        }
        return ShopServer.data(total);
    }

    private static JsonObject cartLine(Store store, String memberId, String productId) {
        for (JsonElement l : store.where("cartLines", "memberId", memberId)) {
            if (productId.equals(l.getAsJsonObject().get("productId").getAsString())) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- recent purchases ----

    /** Products of the member's paid, not cancelled orders, newest order first, each once. */
    private static Object recentPurchases(Request r) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : r.store().where("orders", "memberId", StartApi.id(r.member()))) {
            String state = e.getAsJsonObject().get("stateId").getAsString();
            if (!state.equals("WAITTING_PAY") && !state.equals("CANCELED")) {
                orders.add(e.getAsJsonObject());
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("createdStamp").getAsString()).reversed());
        Set<String> productIds = new LinkedHashSet<>();
        for (JsonObject order : orders) {
            for (JsonElement p : order.getAsJsonArray("orderProductList")) {
                productIds.add(p.getAsJsonObject().get("productId").getAsString());
            }
        }
        JsonArray rows = new JsonArray();
        for (String productId : productIds) {
            JsonObject product = r.store().product(productId);
            if (product != null) {
                rows.add(listRow(product));
            }
        }
        return ShopServer.page(rows, r);
    }

    // ---- json helpers ----

    private static JsonArray single(Object value) {
        JsonArray array = new JsonArray();
        if (value instanceof JsonElement) {
            array.add((JsonElement) value);
        } else {
            array.add(String.valueOf(value));
        }
        return array;
    }

    /** Removes from array the elements of gone (the same objects, or equal values). */
    private static void removeAll(JsonArray array, JsonArray gone) {
        for (int i = array.size() - 1; i >= 0; i--) {
            for (JsonElement g : gone) {
                if (array.get(i) == g || (g.isJsonPrimitive() && g.equals(array.get(i)))) {
                    array.remove(i);
                    break;
                }
            }
        }
    }
}
