// Part of the shop backend stand-in (see ShopServer): checkout, orders, payment, pay password,
// order statistics and product reviews. Orders are the "orders" records (orderId, orderSerialNo,
// memberId, stateId, createdStamp, amounts, orderAddress, orderInvoice, orderProductList, as
// IndentDetailBean reads them, and couponId, distributor, flow [{createdStamp, actionDescription}]); the states
// and the member actions each allows (with the state an action leads to) are "orderStates".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class OrderApi {
    public static void register(ShopServer server) {
        server.register("/getCartBalanceProductInfo", true, r -> ShopServer.data(quote(r, cartSelection(r), r.param("couponId"))));
        server.register("/getBuyNowProductInfo", true, r -> ShopServer.data(quote(r, productsParam(r), r.param("couponId"))));
        server.register("/commitOrderForCartBalance", true, r -> commit(r, cartSelection(r), true));
        server.register("/commitOrderForBuyNow", true, r -> commit(r, productsParam(r), false));
        server.register("/getValidCouponByCart", true, r -> ShopServer.rows(validCoupons(r, cartSelection(r))));
        server.register("/getValidCouponForBuyNow", true, r -> ShopServer.rows(validCoupons(r, productsParam(r))));
        server.register("/getDefaultAdressInfo", true, r -> {
            for (JsonElement e : r.store().where("addresses", "memberId", StartApi.id(r.member()))) {
                if ("true".equals(e.getAsJsonObject().get("isDefaultAddress").getAsString())) {
                    return ShopServer.data(e);
                }
            }
            return ShopServer.data(null);
        });
        server.register("/getInvoiceContentDict", true, r -> ShopServer.data(r.store().list("invoiceContents")));

        server.register("/queryMemberOrderList", true, OrderApi::orderList);
        server.register("/queryMemberOrderDetail", true, r -> ShopServer.data(view(r.store(), memberOrder(r))));
        server.register("/queryOrderOperationFlow", true, OrderApi::operationFlow);
        server.register("/getBuyAgainOrderInfo", true, OrderApi::buyAgain);
        server.register("/cancelOrderByMember", true, r -> {
            JsonObject order = act(r, memberOrder(r), "MEMBER_CANCEL_ORDER");
            JsonObject coupon = r.store().find("coupons", "id", order.get("couponId").getAsString());
            if (coupon != null) {
                coupon.addProperty("status", "unused");
            }
            return null;
        });
        server.register("/finishOrderByMember", true, r -> {
            act(r, memberOrder(r), "MEMBER_FINISH_ORDER");
            return null;
        });
        server.register("/refundOrderByMember", true, r -> {
            JsonObject order = act(r, memberOrder(r), "MEMBER_REFOUND_ORDER");
            MemberApi.record(r.store(), r.member(), "prepay", "订单退款", order.get("totalAmountPayable").getAsDouble());
            return null;
        });

        server.register("/payOrderByAlipay", true, OrderApi::alipayInfo);
        server.register("/payOrderByWXPay", true, OrderApi::wxPayInfo);
        server.register("/payByMemberAccountBalance", true, OrderApi::payByBalance);
        server.register("/getSetPayPasswordCaptcha", true, r -> {
            r.store().sendSms(companyMobile(r.member()));
            return null;
        });
        server.register("/checkSetPayPasswordCaptcha", true, r -> {
            checkKeyman(r);
            return null;
        });
        server.register("/setPayPassword", true, OrderApi::setPayPassword);
        server.register("/checkOldPayPassword", true, r -> {
            checkOldPayPassword(r);
            return null;
        });
        server.register("/updatePayPassword", true, r -> {
            checkOldPayPassword(r);
            r.member().addProperty("payPassword", newPayPassword(r));
            return null;
        });

        server.register("/queryOrderCountAndTotalAmountGroupByMonth", true, OrderApi::statsByMonth);
        server.register("/queryOrderCountAndTotalAmountByDate", true, OrderApi::statsByDate);

        server.register("/queryNoCommentOrderProductList", true, OrderApi::uncommented);
        server.register("/queryCommentedOrderProductList", true, OrderApi::commented);
        server.register("/commitProductComment", true, OrderApi::commitComment);
    }

    // ---- prices and lines ----

    /** What one unit of the product costs the member. */
    static double price(JsonObject product) {
        double promo = product.get("promoPrice").getAsDouble();
        return promo > 0 ? promo : product.get("salePrice").getAsDouble();
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static JsonObject settings(Store store) {
        return store.obj("orderSettings");
    }

    /** The selected lines of the member's cart as [{productId, productCount}]. */
    private static JsonArray cartSelection(Request r) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : CartApi.lines(r)) {
            if (e.getAsJsonObject().get("selected").getAsBoolean()) {
                lines.add(e);
            }
        }
        if (lines.size() == 0) {
            throw new ShopServer.Fail("请选择要结算的商品");
        }
        return checkLines(r.store(), lines);
    }

    /** The products param: JSON [{productId, productCount}]. */
    private static JsonArray productsParam(Request r) {
        JsonArray lines;
        try {
            lines = JsonParser.parseString(r.param("products")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ShopServer.Fail("商品信息不正确");
        }
        if (lines.size() == 0) {
            throw new ShopServer.Fail("请选择要购买的商品");
        }
        return checkLines(r.store(), lines);
    }

    private static JsonArray checkLines(Store store, JsonArray lines) {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = line.has("productId") ? store.product(line.get("productId").getAsString()) : null;
            if (product == null || !"ON_SALE".equals(product.get("state").getAsString())) {
                throw new ShopServer.Fail("商品已下架或不存在");
            }
            if (!line.has("productCount") || line.get("productCount").getAsDouble() < 1) {
                throw new ShopServer.Fail("商品数量不能少于1");
            }
        }
        return lines;
    }

    private static int count(JsonObject line) {
        return (int) line.get("productCount").getAsDouble();
    }

    private static double amount(Request r, JsonArray lines) {
        double total = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            total += count(line) * price(r.store().product(line.get("productId").getAsString()));
        }
        return round(total);
    }

    /** The lines priced as FillIndentInfoBean's data, with the coupon (if any) taken off. */
    private static JsonObject quote(Request r, JsonArray lines, String couponId) {
        JsonArray products = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = r.store().product(line.get("productId").getAsString());
            products.add(orderProduct(r.store(), "", product, count(line), price(product)));
        }
        double total = amount(r, lines);
        double discount = couponId.isEmpty() ? 0 : usableCoupon(r, couponId, lines).get("preferential").getAsDouble();
        JsonObject data = new JsonObject();
        data.add("orderProductList", products);
        data.addProperty("totalProductPrice", total);
        data.addProperty("totalPromotionAmount", discount);
        data.addProperty("expressFee", settings(r.store()).get("expressFee").getAsDouble());
        data.addProperty("totalAmountPayable", round(Math.max(0, total - discount)));
        return data;
    }

    /** One product row of an order (or of a quote, orderId ""), as the order beans read it. */
    private static JsonObject orderProduct(Store store, String orderId, JsonObject product, int count, double payablePrice) {
        String productId = product.get("productId").getAsString();
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"productId", "productName", "listPageImgUri", "description", "state"}) {
            detail.add(field, product.get(field));
        }
        detail.addProperty("orderId", orderId);
        JsonObject price = new JsonObject();
        price.addProperty("orderId", orderId);
        price.addProperty("productId", productId);
        price.addProperty("payablePrice", payablePrice);
        JsonArray features = new JsonArray();
        for (JsonElement itemId : product.getAsJsonArray("featureItemIds")) {
            for (JsonElement category : store.list("featureCategories")) {
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("itemId").equals(itemId)) {
                        JsonObject feature = new JsonObject();
                        feature.addProperty("orderId", orderId);
                        feature.addProperty("productId", productId);
                        feature.add("itemId", itemId);
                        feature.add("itemName", item.getAsJsonObject().get("itemName"));
                        features.add(feature);
                    }
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderId);
        row.addProperty("productId", productId);
        row.addProperty("count", String.valueOf(count));
        row.add("orderProductDetail", detail);
        row.add("orderProductPrice", price);
        row.add("orderProductFeatureList", features);
        row.addProperty("productTotalAmountPayable", round(count * payablePrice));
        return row;
    }

    // ---- coupons ----

    /** An unused, unexpired coupon of the member whose minimum (minAmount) the lines it covers
     *  (all, or for scope "1" those of its productIds) reach. */
    private static boolean usable(Request r, JsonObject coupon, JsonArray lines) {
        if (coupon == null || !coupon.get("memberId").getAsString().equals(StartApi.id(r.member()))
                || !"unused".equals(coupon.get("status").getAsString())
                || coupon.get("validDate").getAsString().compareTo(Store.now().substring(0, 10)) < 0) {
            return false;
        }
        JsonArray covered = new JsonArray();
        for (JsonElement e : lines) {
            String productId = e.getAsJsonObject().get("productId").getAsString();
            if (!"1".equals(coupon.get("scope").getAsString()) || coupon.getAsJsonArray("productIds").contains(new JsonPrimitive(productId))) {
                covered.add(e);
            }
        }
        return covered.size() > 0 && amount(r, covered) >= coupon.get("minAmount").getAsDouble();
    }

    private static JsonObject usableCoupon(Request r, String couponId, JsonArray lines) {
        JsonObject coupon = r.store().find("coupons", "id", couponId);
        if (!usable(r, coupon, lines)) {
            throw new ShopServer.Fail("该优惠券不可用");
        }
        return coupon;
    }

    private static JsonArray validCoupons(Request r, JsonArray lines) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.store().list("coupons")) {
            if (usable(r, e.getAsJsonObject(), lines)) {
                rows.add(e);
            }
        }
        return rows;
    }

    // ---- placing an order ----

    private static Object commit(Request r, JsonArray lines, boolean fromCart) {
        Store store = r.store();
        JsonObject member = r.member();
        JsonObject contact = store.find("addresses", "addressId", r.param("memberAddressId"));
        if (contact == null || !contact.get("memberId").getAsString().equals(StartApi.id(member))) {
            throw new ShopServer.Fail("请选择收货地址");
        }
        String couponId = r.param("couponId");
        JsonObject quote = quote(r, lines, couponId);
        if (!couponId.isEmpty()) {
            JsonObject coupon = store.find("coupons", "id", couponId);
            if (!coupon.get("key").getAsString().equals(r.param("couponKey"))) {
                throw new ShopServer.Fail("该优惠券不可用");
            }
            coupon.addProperty("status", "used");
        }
        JsonObject order = new JsonObject();
        String orderId = store.nextId("orders", "orderId");
        String now = Store.now();
        order.addProperty("orderId", orderId);
        order.addProperty("memberId", StartApi.id(member));
        order.addProperty("orderSerialNo", now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", Integer.parseInt(orderId)));
        order.addProperty("stateId", "WAITTING_PAY");
        order.addProperty("createdStamp", now);
        for (String field : new String[]{"totalProductPrice", "totalPromotionAmount", "expressFee", "totalAmountPayable"}) {
            order.add(field, quote.get(field));
        }
        order.add("orderAddress", orderAddress(store, member, contact, orderId));
        if (!r.param("invoiceTitle").isEmpty()) {
            JsonObject content = store.find("invoiceContents", "id", r.param("invoiceContentId"));
            if (content == null) {
                throw new ShopServer.Fail("请选择发票内容");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("orderId", orderId);
            invoice.addProperty("invoiceType", r.param("invoiceType"));
            invoice.addProperty("invoiceTitle", r.param("invoiceTitle"));
            invoice.add("invoiceContentName", content.get("name"));
            order.add("orderInvoice", invoice);
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject product = store.product(e.getAsJsonObject().get("productId").getAsString());
            products.add(orderProduct(store, orderId, product, count(e.getAsJsonObject()), price(product)));
        }
        order.add("orderProductList", products);
        order.addProperty("couponId", couponId);
        order.add("distributor", settings(store).get("distributor"));
        order.add("flow", new JsonArray());
        addFlow(order, "订单已提交，等待付款");
        store.list("orders").add(order);
        if (fromCart) {
            for (JsonElement e : lines) {
                store.list("cartLines").remove(e);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.add("totalAmountPayable", order.get("totalAmountPayable"));
        return ShopServer.data(data);
    }

    /** The contact's receiver and mobile at the member's store address. */
    private static JsonObject orderAddress(Store store, JsonObject member, JsonObject contact, String orderId) {
        JsonObject address = new JsonObject();
        address.addProperty("orderId", orderId);
        address.add("receiver", contact.get("receiver"));
        address.add("mobile", contact.get("mobile"));
        JsonElement company = member.get("company");
        JsonObject district = null;
        if (company != null && company.isJsonObject()) {
            address.add("companyName", company.getAsJsonObject().get("companyName"));
            address.add("detailAddress", company.getAsJsonObject().get("detailAddress"));
            district = store.find("districts", "districtId", company.getAsJsonObject().get("districtId").getAsString());
        }
        JsonObject city = district == null ? null : store.find("cities", "cityId", district.get("cityId").getAsString());
        JsonObject province = city == null ? null : store.find("provinces", "provinceId", city.get("provinceId").getAsString());
        address.addProperty("district", district == null ? "" : district.get("districtName").getAsString());
        address.addProperty("city", city == null ? "" : city.get("cityName").getAsString());
        address.addProperty("province", province == null ? "" : province.get("provinceName").getAsString());
        return address;
    }

    // ---- orders ----

    private static void addFlow(JsonObject order, String description) {
        JsonObject step = new JsonObject();
        step.addProperty("createdStamp", Store.now());
        step.addProperty("actionDescription", description);
        order.getAsJsonArray("flow").add(step);
    }

    /** The order named by param orderId, if it is the caller's. */
    private static JsonObject memberOrder(Request r) {
        JsonObject order = r.store().find("orders", "orderId", r.param("orderId"));
        if (order == null || !order.get("memberId").getAsString().equals(StartApi.id(r.member()))) {
            throw new ShopServer.Fail("订单不存在");
        }
        return order;
    }

    private static JsonObject state(Store store, JsonObject order) {
        return store.obj("orderStates").getAsJsonObject(order.get("stateId").getAsString());
    }

    /** Moves the order along one of the actions its state offers; refuses any other. */
    private static JsonObject act(Request r, JsonObject order, String actionId) {
        for (JsonElement e : state(r.store(), order).getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject();
            if (action.get("actionId").getAsString().equals(actionId)) {
                order.add("stateId", action.get("to"));
                addFlow(order, action.get("flowText").getAsString());
                return order;
            }
        }
        throw new ShopServer.Fail("订单当前状态（" + state(r.store(), order).get("name").getAsString() + "）不能进行此操作");
    }

    /** The order as IndentListBean's row and IndentDetailBean's data: the record with its state's name and actions. */
    private static JsonObject view(Store store, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("flow");
        view.add("stateName", state(store, order).get("name"));
        JsonArray actions = new JsonArray();
        for (JsonElement e : state(store, order).getAsJsonArray("actions")) {
            JsonObject action = new JsonObject();
            action.add("actionId", e.getAsJsonObject().get("actionId"));
            action.add("actionName", e.getAsJsonObject().get("actionName"));
            actions.add(action);
        }
        view.add("canDoActionList", actions);
        return view;
    }

    /** The member's orders, newest first, optionally of one state and created between from and to. */
    private static List<JsonObject> memberOrders(Request r, String stateId, String from, String to) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : r.store().where("orders", "memberId", StartApi.id(r.member()))) {
            JsonObject order = e.getAsJsonObject();
            String stamp = order.get("createdStamp").getAsString();
            if ((stateId.isEmpty() || stateId.equals(order.get("stateId").getAsString()))
                    && (from.isEmpty() || stamp.compareTo(from) >= 0) && (to.isEmpty() || stamp.compareTo(to) <= 0)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("createdStamp").getAsString())
                .thenComparing(o -> Integer.parseInt(o.get("orderId").getAsString())).reversed());
        return orders;
    }

    private static Object orderList(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : memberOrders(r, r.param("orderStateId"), r.param("orderCst"), r.param("orderCet"))) {
            rows.add(view(r.store(), order));
        }
        return ShopServer.page(rows, r);
    }

    /** What happened to the order, newest first. */
    private static Object operationFlow(Request r) {
        JsonObject order = memberOrder(r);
        JsonArray operations = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("flow")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.add("orderId", order.get("orderId"));
            operations.add(step);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = operations.size() - 1; i >= 0; i--) {
            newestFirst.add(operations.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderSerialNo"));
        data.add("distributor", order.get("distributor"));
        data.add("operationList", newestFirst);
        return ShopServer.data(data);
    }

    private static Object buyAgain(Request r) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : memberOrder(r).getAsJsonArray("orderProductList")) {
            JsonObject line = new JsonObject();
            line.add("productId", e.getAsJsonObject().get("productId"));
            line.addProperty("productCount", e.getAsJsonObject().get("count").getAsString());
            lines.add(line);
        }
        return ShopServer.data(lines);
    }

    // ---- payment ----

    /** The caller's order that may be paid now. */
    private static JsonObject payableOrder(Request r) {
        JsonObject order = memberOrder(r);
        if (!"WAITTING_PAY".equals(order.get("stateId").getAsString())) {
            throw new ShopServer.Fail("该订单不是待付款订单");
        }
        return order;
    }

    private static String sign(Store store, String content) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                    (content + settings(store).get("signKey").getAsString()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed Alipay order string for PayTask.pay. */
    private static Object alipayInfo(Request r) {
        JsonObject order = payableOrder(r);
        String content = "partner=\"" + settings(r.store()).get("alipayPartner").getAsString() + "\""
                + "&out_trade_no=\"" + order.get("orderSerialNo").getAsString() + "\""
                + "&subject=\"订单" + order.get("orderSerialNo").getAsString() + "\""
                + "&total_fee=\"" + String.format("%.2f", order.get("totalAmountPayable").getAsDouble()) + "\""
                + "&notify_url=\"" + r.baseUrl() + "/alipayNotify\"";
        // The sign is a SHA-256 hex digest of the order string with the signKey setting appended,
        // sent as sign_type SHA256; Alipay itself verifies order strings signed with an RSA key
        // (sign_type RSA or RSA2), so this sign would not pass there.
        return ShopServer.data(content + "&sign=\"" + sign(r.store(), content) + "\"&sign_type=\"SHA256\"");
    }

    /** A WeChat Pay prepay order for PayReq. */
    private static Object wxPayInfo(Request r) {
        payableOrder(r);
        JsonObject data = new JsonObject();
        data.add("appid", settings(r.store()).get("wxAppId"));
        data.add("partnerid", settings(r.store()).get("wxPartnerId"));
        // The prepay id is made up here from a random UUID, while WeChat Pay issues prepay ids
        // from its own order API, so WeChat does not know this one.
        data.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("packageValue", "Sign=WXPay");
        data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder content = new StringBuilder();
        // The fields are signed in insertion order with the key simply appended; WeChat Pay signs
        // the fields sorted by name with the key added as key=, in uppercase hex.
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            content.append(field.getKey()).append('=').append(field.getValue().getAsString()).append('&');
        }
        data.addProperty("sign", sign(r.store(), content.toString()));
        return ShopServer.data(data);
    }

    private static Object payByBalance(Request r) {
        JsonObject member = r.member();
        JsonObject order = payableOrder(r);
        String payPassword = member.get("payPassword").getAsString();
        if (payPassword.isEmpty()) {
            throw new ShopServer.Fail("您还没有设置支付密码");
        }
        if (!payPassword.equals(r.param("p"))) {
            throw new ShopServer.Fail("支付密码错误，请重新输入");
        }
        double amount = order.get("totalAmountPayable").getAsDouble();
        if (member.get("prepayBalance").getAsDouble() < amount) {
            throw new ShopServer.Fail("预付款账户余额不足");
        }
        MemberApi.record(r.store(), member, "prepay", "订单支付", -amount);
        act(r, order, "MEMBER_PAY_ORDER");
        return null;
    }

    // ---- pay password ----

    private static String companyMobile(JsonObject member) {
        JsonElement company = member.get("company");
        if (company == null || !company.isJsonObject()) {
            throw new ShopServer.Fail("请先激活账户");
        }
        return company.getAsJsonObject().get("mobile").getAsString();
    }

    /** Legal person's name and ID card as the company has them, its mobile, and the SMS code sent there. */
    private static void checkKeyman(Request r) {
        String mobile = companyMobile(r.member());
        JsonObject company = r.member().getAsJsonObject("company");
        if (!company.get("busiKeymanName").getAsString().equals(r.param("busiKeymanName").trim())
                || !company.get("busiKeymanCard").getAsString().equalsIgnoreCase(r.param("busiKeymanCard").trim())) {
            throw new ShopServer.Fail("法人姓名或身份证号不正确");
        }
        if (!mobile.equals(r.param("mobile").trim())) {
            throw new ShopServer.Fail("手机号码与店铺登记的不一致");
        }
        if (!r.store().checkSms(mobile, r.param("captcha").trim())) {
            throw new ShopServer.Fail("验证码错误");
        }
    }

    private static Object setPayPassword(Request r) {
        checkKeyman(r);
        r.member().addProperty("payPassword", newPayPassword(r));
        r.store().smsCodes.remove(companyMobile(r.member()));
        return null;
    }

    /** The new pay password: six digits, confirmed by the same again. */
    private static String newPayPassword(Request r) {
        String password = r.param("newPayPassword");
        if (!password.matches("\\d{6}")) {
            throw new ShopServer.Fail("支付密码须为6位数字");
        }
        if (!password.equals(r.param("newPayPasswordConfirm"))) {
            throw new ShopServer.Fail("两次密码输入不一致");
        }
        return password;
    }

    /** The member's present pay password, as "payPassword". */
    private static void checkOldPayPassword(Request r) {
        String payPassword = r.member().get("payPassword").getAsString();
        if (payPassword.isEmpty() || !payPassword.equals(r.param("payPassword"))) {
            throw new ShopServer.Fail("原支付密码错误");
        }
    }

    // ---- statistics (orders that are neither cancelled nor refunded) ----

    private static boolean counts(JsonObject order) {
        String state = order.get("stateId").getAsString();
        return !state.equals("CANCELED") && !state.equals("REFUNDED");
    }

    private static Object statsByMonth(Request r) {
        // year -> month -> {count, amount}, newest first
        TreeMap<String, TreeMap<Integer, double[]>> years = new TreeMap<>();
        for (JsonObject order : memberOrders(r, "", "", "")) {
            if (counts(order)) {
                String stamp = order.get("createdStamp").getAsString();
                double[] month = years.computeIfAbsent(stamp.substring(0, 4), y -> new TreeMap<>())
                        .computeIfAbsent(Integer.parseInt(stamp.substring(5, 7)), m -> new double[2]);
                month[0]++;
                month[1] += order.get("totalAmountPayable").getAsDouble();
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, TreeMap<Integer, double[]>> year : years.descendingMap().entrySet()) {
            JsonArray months = new JsonArray();
            for (Map.Entry<Integer, double[]> month : year.getValue().descendingMap().entrySet()) {
                JsonObject stat = new JsonObject();
                stat.addProperty("month", String.valueOf(month.getKey()));
                stat.addProperty("orderCount", (int) month.getValue()[0]);
                stat.addProperty("totalAmount", String.format("%.2f", month.getValue()[1]));
                months.add(stat);
            }
            JsonObject row = new JsonObject();
            row.addProperty("year", year.getKey());
            row.add("orderStatisticsData", months);
            rows.add(row);
        }
        return ShopServer.rows(rows);
    }

    private static Object statsByDate(Request r) {
        int count = 0;
        double amount = 0;
        for (JsonObject order : memberOrders(r, "", r.param("startDate"), r.param("endDate"))) {
            if (counts(order)) {
                count++;
                amount += order.get("totalAmountPayable").getAsDouble();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCount", count);
        data.addProperty("totalAmount", String.format("%.2f", amount));
        return ShopServer.data(data);
    }

    // ---- reviews (the "comments" records: commentId, productId, orderId, memberId, commentLevel,
    // commentText, createdStamp, usefulMemberIds; CatalogApi's /getProComments shows them) ----

    private static JsonObject comment(Store store, String orderId, String productId) {
        for (JsonElement e : store.where("comments", "orderId", orderId)) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Products of the member's finished orders not reviewed yet. */
    private static Object uncommented(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : memberOrders(r, "FINISHED", "", "")) {
            String orderId = order.get("orderId").getAsString();
            for (JsonElement item : order.getAsJsonArray("orderProductList")) {
                if (comment(r.store(), orderId, item.getAsJsonObject().get("productId").getAsString()) == null) {
                    rows.add(item);
                }
            }
        }
        return ShopServer.page(rows, r);
    }

    private static Object commented(Request r) {
        JsonArray rows = new JsonArray();
        JsonArray comments = r.store().where("comments", "memberId", StartApi.id(r.member()));
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            JsonObject product = r.store().product(comment.get("productId").getAsString());
            JsonObject row = new JsonObject();
            for (String field : new String[]{"orderId", "productId", "commentLevel", "commentText", "createdStamp"}) {
                row.add(field, comment.get(field));
            }
            row.add("productName", product.get("productName"));
            row.add("listPageImgUri", product.get("listPageImgUri"));
            rows.add(row);
        }
        return ShopServer.page(rows, r);
    }

    private static Object commitComment(Request r) {
        JsonObject order = memberOrder(r);
        String productId = r.param("productId");
        boolean bought = false;
        for (JsonElement e : order.getAsJsonArray("orderProductList")) {
            bought |= e.getAsJsonObject().get("productId").getAsString().equals(productId);
        }
        String text = r.param("commentText").trim();
        int level = r.intParam("commentLevel", 0);
        if (!bought || !"FINISHED".equals(order.get("stateId").getAsString())) {
            throw new ShopServer.Fail("只能评价已完成订单中的商品");
        }
        if (comment(r.store(), order.get("orderId").getAsString(), productId) != null) {
            throw new ShopServer.Fail("该商品已评价");
        }
        if (text.isEmpty() || text.length() > 140) {
            throw new ShopServer.Fail("评论内容须为1到140个字");
        }
        if (level < 1 || level > 5) {
            throw new ShopServer.Fail("请选择评价星级");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", r.store().nextId("comments", "commentId"));
        comment.addProperty("productId", productId);
        comment.add("orderId", order.get("orderId"));
        comment.addProperty("memberId", StartApi.id(r.member()));
        comment.addProperty("commentLevel", String.valueOf(level));
        comment.addProperty("commentText", text);
        comment.addProperty("createdStamp", Store.now());
        comment.add("usefulMemberIds", new JsonArray());
        r.store().list("comments").add(comment);
        return null;
    }
}
