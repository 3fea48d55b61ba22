// Part of the shop backend stand-in (see ShopServer): the member's cart (cartLines records:
// memberId, productId, productCount, selected), in the shape CartInfoBean reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CartApi {
    public static void register(ShopServer server) {
        server.register("/queryCart", true, CartApi::cart);
        server.register("/updCart", true, CartApi::update);
    }

    /** The member's cart lines (the stored records themselves). */
    static JsonArray lines(Request r) {
        return r.store().where("cartLines", "memberId", StartApi.id(r.member()));
    }

    /** The whole cart: every line with its product, and the count and amount of the selected lines. */
    static Object cart(Request r) {
        JsonArray products = new JsonArray();
        int selectedCount = 0;
        double selectedAmount = 0;
        for (JsonElement e : lines(r)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = r.store().product(line.get("productId").getAsString());
            int count = line.get("productCount").getAsInt();
            boolean selected = line.get("selected").getAsBoolean();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"productId", "productName", "description", "feature", "listPageImgUri", "state"}) {
                row.add(field, product.get(field));
            }
            row.addProperty("payablePrice", OrderApi.price(product));
            row.addProperty("productCount", count);
            row.addProperty("selected", selected);
            row.add("promotions", new JsonArray());
            products.add(row);
            if (selected) {
                selectedCount += count;
                selectedAmount += count * OrderApi.price(product);
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.addProperty("totalProductCount", selectedCount);
        data.addProperty("totalAmountPayable", OrderApi.round(selectedAmount));
        return ShopServer.data(data);
    }

    /** One cart action (params productId, productCount, action); answers the whole cart after it. */
    private static Object update(Request r) {
        String action = r.param("action");
        JsonArray lines = lines(r);
        JsonObject line = null;
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(r.param("productId"))) {
                line = e.getAsJsonObject();
            }
        }
        if (action.endsWith("_all")) {
            for (JsonElement e : lines) {
                if (action.equals("delete_all")) {
                    r.store().list("cartLines").remove(e);
                } else {
                    e.getAsJsonObject().addProperty("selected", action.equals("select_all"));
                }
            }
            return cart(r);
        }
        if (line == null) {
            throw new ShopServer.Fail("购物车中没有该商品");
        }
        int count = line.get("productCount").getAsInt();
        switch (action) {
            case "add":
                count++;
                break;
            case "reduce":
                count--;
                break;
            case "update":
                count = r.intParam("productCount", 0);
                break;
            case "delete":
                r.store().list("cartLines").remove(line);
                return cart(r);
            case "change_status":
                line.addProperty("selected", !line.get("selected").getAsBoolean());
                return cart(r);
            default:
                throw new ShopServer.Fail("不支持的操作");
        }
        if (count < 1) {
            throw new ShopServer.Fail("商品数量不能少于1");
        }
        line.addProperty("productCount", count);
        return cart(r);
    }
}
