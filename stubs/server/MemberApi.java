// Part of the shop backend stand-in (see ShopServer): the member's profile and security (password,
// bound phone), receiving contacts, the store-address change application, merchant contact data,
// the prepaid and rebate accounts with their statements and recharges, and the member's coupons.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemberApi {
    public static void register(ShopServer server) {
        // profile and security
        server.register("/queryMemberDetail", true, MemberApi::memberDetail);
        server.register("/modifyMember", true, MemberApi::modifyMember);
        server.register("/uploadMemberPicture", true, MemberApi::uploadPicture);
        server.register("/checkIsExistPayPassword", true,
                r -> ShopServer.data(String.valueOf(!text(r.member(), "payPassword").isEmpty())));
        server.register("/getChangePasswordCaptcha", true, r -> sendSms(r, mobile(r.member())));
        server.register("/checkChangePasswordCaptcha", true, r -> checkSms(r, mobile(r.member()), "验证码错误"));
        server.register("/updateChangePassword", true, MemberApi::changePassword);
        server.register("/getChangePhoneCaptcha", true, r -> sendSms(r, mobile(r.member())));
        server.register("/checkChangePhoneCaptcha", true, r -> checkSms(r, mobile(r.member()), "验证码错误"));
        server.register("/getNewPhoneCaptcha", true, r -> {
            checkSms(r, mobile(r.member()), "原手机验证码错误，请重新验证");
            return sendSms(r, newMobile(r));
        });
        server.register("/checkAndSaveNewPhone", true, MemberApi::changePhone);
        // receiving contacts
        server.register("/getPostalAddressList", true, MemberApi::addressList);
        server.register("/getDefaultPostalAddress", true, r -> {
            JsonObject data = new JsonObject();
            JsonObject company = company(r);
            data.addProperty("totalAddress", text(company, "location").replace(" ", "") + text(company, "detailAddress"));
            return ShopServer.data(data);
        });
        server.register("/addPostalAddress", true, MemberApi::addAddress);
        server.register("/updateAddress", true, r -> {
            JsonObject address = ownAddress(r);
            address.addProperty("receiver", receiver(r));
            address.addProperty("mobile", contactMobile(r));
            return null;
        });
        server.register("/setDefaultPostalAddress", true, r -> {
            JsonObject chosen = ownAddress(r);
            for (JsonElement e : r.store().where("addresses", "memberId", id(r))) {
                e.getAsJsonObject().addProperty("isDefaultAddress", String.valueOf(e == chosen));
            }
            return null;
        });
        server.register("/deletePostalAddress", true, MemberApi::deleteAddress);
        // store-address change
        server.register("/getApplyState", true, MemberApi::applyState);
        server.register("/revokeChangeMemberAddress", true, r -> {
            JsonObject apply = apply(r.member());
            if (apply == null || !"3".equals(text(apply, "approve"))) {
                throw new ShopServer.Fail(apply == null ? "没有可撤销的申请" : "申请已受理，不能撤销");
            }
            r.member().remove("addressApply");
            return null;
        });
        server.register("/getApproveMemberAddress", true, MemberApi::approveAddress);
        server.register("/applyChangeMemberAddress", true, r -> {
            if (!"ACTIVATED".equals(text(r.member(), "registerStateId"))) {
                throw new ShopServer.Fail("店铺尚未激活，暂不能申请变更地址");
            }
            JsonObject apply = apply(r.member());
            if (apply != null && !"5".equals(text(apply, "approve"))) {
                throw new ShopServer.Fail("已有地址变更申请，请勿重复提交");
            }
            return fileApply(r, new JsonObject());
        });
        server.register("/updateApproveMemberAddress", true, r -> {
            JsonObject apply = apply(r.member());
            if (apply == null || !("2".equals(text(apply, "approve")) || "3".equals(text(apply, "approve")))) {
                throw new ShopServer.Fail("申请已受理，不能修改");
            }
            return fileApply(r, apply);
        });
        // merchant contact
        server.register("/changeCompanyKeyman", true, r -> {
            String keyman = r.param("keyman").trim();
            if (keyman.length() < 2 || keyman.length() > 10) {
                throw new ShopServer.Fail("姓名为2~10个字符");
            }
            company(r).addProperty("keyman", keyman);
            return null;
        });
        server.register("/changeCompanyMobile", true, r -> {
            String mobile = r.param("mobile").trim();
            if (!mobile.matches("1[3-9]\\d{9}")) {
                throw new ShopServer.Fail("请输入正确的手机号");
            }
            company(r).addProperty("mobile", mobile);
            return null;
        });
        // accounts
        server.register("/getMemberPrepayAccountBalance", true, r -> ShopServer.data(balance(r.member(), "prepay")));
        server.register("/getMemberReturnAccountBalance", true, r -> ShopServer.data(balance(r.member(), "return")));
        server.register("/getMemberTotalBalance", true,
                r -> ShopServer.data(balance(r.member(), "prepay") + balance(r.member(), "return")));
        server.register("/getMemberPrepayAccountDetail", true, r -> statement(r, "prepay"));
        server.register("/getMemberReturnAccountDetail", true, r -> statement(r, "return"));
        server.register("/prepayAccountRecharge", true, MemberApi::createRecharge);
        server.register("/rechargeByAlipay", true, r -> {
            JsonObject recharge = r.store().find("recharges", "rechargeId", r.param("rechargeId"));
            if (recharge == null || !id(r).equals(text(recharge, "memberId"))) {
                throw new ShopServer.Fail("充值单不存在");
            }
            if (!"UNPAID".equals(text(recharge, "state"))) {
                throw new ShopServer.Fail("该充值单已支付");
            }
            return ShopServer.data("out_trade_no=\"R" + text(recharge, "rechargeId") + "\"&subject=\"预付款充值\""
                    + "&total_fee=\"" + String.format("%.2f", recharge.get("amount").getAsDouble()) + "\"");
        });
        // coupons
        server.register("/getMemberCoupon", true, MemberApi::memberCoupons);
        server.register("/getCouponProduct", true, MemberApi::couponProducts);
        server.register("/receiveCoupon", true, MemberApi::receiveCoupon);
    }

    private static final String[] COUPON_FIELDS = {"id", "key", "kind", "level", "name", "preferential", "scope", "tag", "type", "validDate"};

    private static String id(Request r) {
        return StartApi.id(r.member());
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String mobile(JsonObject member) {
        return text(member, "mobile");
    }

    // ---- profile and security ----

    /** The member as the app's UserDataBaseBean; userLoginId is the login's userId (the row key on the phone). */
    private static Object memberDetail(Request r) {
        JsonObject member = r.member();
        JsonObject data = new JsonObject();
        data.addProperty("id", id(r));
        data.addProperty("userLoginId", id(r));
        for (String field : new String[]{"name", "nickName", "sex", "position", "headImg", "mobile"}) {
            data.addProperty(field, text(member, field));
        }
        return ShopServer.data(data);
    }

    /** Changes the fields sent (name, sex "0"/"1", position id, nickName). */
    private static Object modifyMember(Request r) {
        JsonObject member = r.member();
        if (!r.has("name") && !r.has("sex") && !r.has("position") && !r.has("nickName")) {
            throw new ShopServer.Fail("没有要修改的信息");
        }
        for (String field : new String[]{"name", "nickName"}) {
            if (r.has(field) && (r.param(field).trim().length() < 2 || r.param(field).trim().length() > 10)) {
                throw new ShopServer.Fail(field.equals("name") ? "姓名为2~10个字符" : "昵称为2~10个字符");
            }
        }
        if (r.has("sex") && !r.param("sex").matches("[01]")) {
            throw new ShopServer.Fail("性别不正确");
        }
        if (r.has("position") && r.store().find("positions", "memPositionId", r.param("position")) == null) {
            throw new ShopServer.Fail("职位不存在");
        }
        for (String field : new String[]{"name", "sex", "position", "nickName"}) {
            if (r.has(field)) {
                member.addProperty(field, r.param(field).trim());
            }
        }
        return null;
    }

    /** Keeps the uploaded head picture (part "file") as the member's head image. */
    private static Object uploadPicture(Request r) {
        byte[] bytes = r.file("file");
        if (bytes == null || bytes.length == 0) {
            throw new ShopServer.Fail("请选择头像图片");
        }
        String path = r.store().saveUpload(r.fileName("file"), bytes);
        r.member().addProperty("headImg", path);
        JsonObject data = new JsonObject();
        data.addProperty("userLoginId", id(r));
        data.addProperty("userImg", path);
        return ShopServer.data(data);
    }

    private static Object sendSms(Request r, String mobile) {
        r.store().sendSms(mobile);
        return null;
    }

    private static Object checkSms(Request r, String mobile, String message) {
        if (!r.store().checkSms(mobile, r.param("captcha"))) {
            throw new ShopServer.Fail(message);
        }
        return null;
    }

    /** Needs the SMS code of the own phone and the current password; every session of the member ends. */
    private static Object changePassword(Request r) {
        JsonObject member = r.member();
        checkSms(r, mobile(member), "验证码错误或已失效");
        if (!text(member, "password").equals(r.param("currentPassword"))) {
            throw new ShopServer.Fail("原密码错误");
        }
        String password = r.param("newPassword");
        if (password.length() < 6 || password.length() > 20) {
            throw new ShopServer.Fail("密码长度应为6-20位");
        }
        if (!password.equals(r.param("newPasswordConfirm"))) {
            throw new ShopServer.Fail("两次密码不一致");
        }
        member.addProperty("password", password);
        r.store().smsCodes.remove(mobile(member));
        r.store().dropTokens(id(r));
        return null;
    }

    /** The new mobile: well formed and no other member's. */
    private static String newMobile(Request r) {
        String mobile = r.param("mobile").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new ShopServer.Fail("请输入正确的手机号");
        }
        JsonObject owner = r.store().memberByMobile(mobile);
        if (owner != null) {
            throw new ShopServer.Fail(owner == r.member() ? "新手机号与原手机号相同" : "该手机号已被使用");
        }
        return mobile;
    }

    /** Binds the new mobile (the login name too) once its SMS code matches. */
    private static Object changePhone(Request r) {
        JsonObject member = r.member();
        String mobile = newMobile(r);
        checkSms(r, mobile, "验证码错误");
        r.store().smsCodes.remove(mobile(member));
        r.store().smsCodes.remove(mobile);
        member.addProperty("mobile", mobile);
        member.addProperty("userLoginId", mobile);
        return null;
    }

    // ---- receiving contacts ----

    private static Object addressList(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.store().where("addresses", "memberId", id(r))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("memberId");
            rows.add(row);
        }
        return ShopServer.rows(rows);
    }

    private static String receiver(Request r) {
        String receiver = r.param("receiver").trim();
        if (receiver.isEmpty() || receiver.length() > 10) {
            throw new ShopServer.Fail("联系人姓名为1~10个字符");
        }
        return receiver;
    }

    /** A mobile or a fixed-line number (digits, inner dashes), 6 to 15 characters. */
    private static String contactMobile(Request r) {
        String mobile = r.param("mobile").trim();
        if (!mobile.matches("\\d[\\d-]{4,13}\\d")) {
            throw new ShopServer.Fail("联系电话格式不正确");
        }
        return mobile;
    }

    private static JsonObject ownAddress(Request r) {
        JsonObject address = r.store().find("addresses", "addressId", r.param("addressId"));
        if (address == null || !id(r).equals(text(address, "memberId"))) {
            throw new ShopServer.Fail("联系人不存在");
        }
        return address;
    }

    /** The member's first contact becomes the default one, as does one added with setDefaultAddress "true". */
    private static Object addAddress(Request r) {
        Store store = r.store();
        JsonObject address = new JsonObject();
        address.addProperty("addressId", store.nextId("addresses", "addressId"));
        address.addProperty("memberId", id(r));
        address.addProperty("receiver", receiver(r));
        address.addProperty("mobile", contactMobile(r));
        boolean isDefault = "true".equals(r.param("setDefaultAddress"))
                || store.where("addresses", "memberId", id(r)).size() == 0;
        if (isDefault) {
            for (JsonElement e : store.where("addresses", "memberId", id(r))) {
                e.getAsJsonObject().addProperty("isDefaultAddress", "false");
            }
        }
        address.addProperty("isDefaultAddress", String.valueOf(isDefault));
        store.list("addresses").add(address);
        return null;
    }

    /** Deleting the default contact makes the member's first remaining one the default. */
    private static Object deleteAddress(Request r) {
        JsonObject address = ownAddress(r);
        r.store().list("addresses").remove(address);
        JsonArray rest = r.store().where("addresses", "memberId", id(r));
        if ("true".equals(text(address, "isDefaultAddress")) && rest.size() > 0) {
            rest.get(0).getAsJsonObject().addProperty("isDefaultAddress", "true");
        }
        return null;
    }

    // ---- store-address change ----

    private static JsonObject company(Request r) {
        JsonElement company = r.member().get("company");
        if (company == null || !company.isJsonObject()) {
            throw new ShopServer.Fail("尚未提交店铺资料");
        }
        return company.getAsJsonObject();
    }

    /** The member's address-change application (approve "3" filed, "0" in review, "2" rejected, "5" approved), or null. */
    private static JsonObject apply(JsonObject member) {
        JsonElement apply = member.get("addressApply");
        return apply != null && apply.isJsonObject() ? apply.getAsJsonObject() : null;
    }

    /** "4" while the store is not activated; "5" when there is no application open. */
    private static Object applyState(Request r) {
        JsonObject apply = apply(r.member());
        String approve = !"ACTIVATED".equals(text(r.member(), "registerStateId")) ? "4"
                : apply == null ? "5" : text(apply, "approve");
        JsonObject state = r.store().obj("addressApplyStates").getAsJsonObject(approve);
        JsonObject data = new JsonObject();
        data.addProperty("approve", approve);
        data.add("operateName", state.get("operateName"));
        data.addProperty("message", text(state, "message") + ("2".equals(approve) ? text(apply, "memo") : ""));
        return ShopServer.data(data);
    }

    /** The address of the open application, else the store's address on record. */
    private static Object approveAddress(Request r) {
        JsonObject apply = apply(r.member());
        JsonObject source = apply != null && !"5".equals(text(apply, "approve")) ? apply : company(r);
        Store store = r.store();
        JsonObject district = store.find("districts", "districtId", text(source, "districtId"));
        if (district == null) {
            throw new ShopServer.Fail("地址不存在");
        }
        JsonObject city = store.find("cities", "cityId", text(district, "cityId"));
        JsonObject province = store.find("provinces", "provinceId", text(city, "provinceId"));
        JsonObject data = new JsonObject();
        for (String field : new String[]{"districtId", "detailAddress", "addrX", "addrY", "xyDetailAddress"}) {
            data.addProperty(field, text(source, field));
        }
        data.add("districtName", district.get("districtName"));
        data.add("cityId", city.get("cityId"));
        data.add("cityName", city.get("cityName"));
        data.add("provinceId", province.get("provinceId"));
        data.add("provinceName", province.get("provinceName"));
        if (source.has("createdStamp")) {
            Calendar created = Calendar.getInstance();
            try {
                created.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(source, "createdStamp")));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            JsonObject stamp = new JsonObject();
            stamp.addProperty("date", created.get(Calendar.MONTH));
            stamp.addProperty("time", created.getTimeInMillis());
            data.add("createdStamp", stamp);
        }
        return ShopServer.data(data);
    }

    /** Fills the application from the form and files it for review (approve "3"). */
    private static Object fileApply(Request r, JsonObject apply) {
        if (r.store().find("districts", "districtId", r.param("districtId")) == null) {
            throw new ShopServer.Fail("请选择所在地区");
        }
        if (r.param("detailAddress").trim().isEmpty()) {
            throw new ShopServer.Fail("请填写详细地址及店名");
        }
        if (r.param("addrX").isEmpty() || r.param("addrY").isEmpty()) {
            throw new ShopServer.Fail("请在地图中选择位置");
        }
        for (String field : new String[]{"districtId", "detailAddress", "addrX", "addrY", "xyDetailAddress"}) {
            apply.addProperty(field, r.param(field).trim());
        }
        apply.addProperty("approve", "3");
        apply.addProperty("memo", "");
        apply.addProperty("createdStamp", Store.now());
        r.member().add("addressApply", apply);
        return null;
    }

    // ---- accounts ----

    /** The member's balance of the account "prepay" (prepayBalance) or "return" (returnBalance). */
    private static double balance(JsonObject member, String account) {
        return member.get(account + "Balance").getAsDouble();
    }

    /** Changes the balance of the member's account by amount and appends the statement row. */
    public static void record(Store store, JsonObject member, String account, String optType, double amount) {
        member.addProperty(account + "Balance", Math.round((balance(member, account) + amount) * 100) / 100.0);
        JsonObject row = new JsonObject();
        row.addProperty("memberId", StartApi.id(member));
        row.addProperty("account", account);
        row.addProperty("optType", optType);
        row.addProperty("coin", String.format("%+.2f", amount));
        row.addProperty("createdStamp", Store.now());
        store.list("accountRecords").add(row);
    }

    /** The account's statement, newest first, one page; yearMonth groups the rows by month. */
    private static Object statement(Request r, String account) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : r.store().where("accountRecords", "memberId", id(r))) {
            if (account.equals(text(e.getAsJsonObject(), "account"))) {
                records.add(e.getAsJsonObject());
            }
        }
        records.sort((a, b) -> text(b, "createdStamp").compareTo(text(a, "createdStamp")));
        JsonArray all = new JsonArray();
        for (JsonObject record : records) {
            String stamp = text(record, "createdStamp");
            JsonObject row = new JsonObject();
            row.addProperty("yearMonth", stamp.substring(0, 4) + "年" + stamp.substring(5, 7) + "月");
            row.add("optType", record.get("optType"));
            row.addProperty("time", stamp);
            row.add("coin", record.get("coin"));
            all.add(row);
        }
        return ShopServer.page(all, r);
    }

    /** A pending (unpaid) recharge of the prepaid account, at most 5000 yuan; answers its id. */
    private static Object createRecharge(Request r) {
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Fail("请输入合理金额");
        }
        if (amount <= 0) {
            throw new ShopServer.Fail("请输入合理金额");
        }
        if (amount > 5000) {
            throw new ShopServer.Fail("单笔最高充值5000元");
        }
        JsonObject recharge = new JsonObject();
        recharge.addProperty("rechargeId", r.store().nextId("recharges", "rechargeId"));
        recharge.addProperty("memberId", id(r));
        recharge.addProperty("amount", Math.round(amount * 100) / 100.0);
        recharge.addProperty("state", "UNPAID");
        recharge.addProperty("createdStamp", Store.now());
        r.store().list("recharges").add(recharge);
        return ShopServer.data(text(recharge, "rechargeId"));
    }

    // ---- coupons ----

    /** "used", "expired" (valid date passed) or "unused". */
    private static String couponStatus(JsonObject coupon) {
        if ("used".equals(text(coupon, "status"))) {
            return "used";
        }
        return text(coupon, "validDate").compareTo(Store.now().substring(0, 10)) < 0 ? "expired" : "unused";
    }

    private static Object memberCoupons(Request r) {
        String status = r.param("status");
        if (!status.matches("unused|used|expired")) {
            throw new ShopServer.Fail("优惠券状态不正确");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.store().where("coupons", "memberId", id(r))) {
            JsonObject coupon = e.getAsJsonObject();
            if (status.equals(couponStatus(coupon))) {
                JsonObject row = new JsonObject();
                for (String field : COUPON_FIELDS) {
                    row.addProperty(field, text(coupon, field));
                }
                rows.add(row);
            }
        }
        return ShopServer.page(rows, r);
    }

    /** The products a member's coupon of scope "1" applies to (all products for scope "0"). */
    private static Object couponProducts(Request r) {
        JsonObject coupon = r.store().find("coupons", "id", r.param("couponId"));
        if (coupon == null || !id(r).equals(text(coupon, "memberId"))) {
            throw new ShopServer.Fail("优惠券不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.store().list("products")) {
            JsonObject product = e.getAsJsonObject();
            if ("1".equals(text(coupon, "scope")) && !coupon.getAsJsonArray("productIds").contains(product.get("productId"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"productId", "listPageImgUri", "productName", "salePrice", "promoPrice"}) {
                row.add(field, product.get(field));
            }
            rows.add(row);
        }
        return ShopServer.page(rows, r);
    }

    /** Gives the member the coupon of this code, if nobody has it and it is still usable. */
    private static Object receiveCoupon(Request r) {
        String key = r.param("key").replace(" ", "");
        JsonObject coupon = key.isEmpty() ? null : r.store().find("coupons", "key", key);
        if (coupon == null) {
            throw new ShopServer.Fail("优惠券码不存在");
        }
        if (id(r).equals(text(coupon, "memberId"))) {
            throw new ShopServer.Fail("您已领取过该优惠券");
        }
        if (!text(coupon, "memberId").isEmpty() || "used".equals(couponStatus(coupon))) {
            throw new ShopServer.Fail("该优惠券已被使用");
        }
        if ("expired".equals(couponStatus(coupon))) {
            throw new ShopServer.Fail("该优惠券已过期");
        }
        coupon.addProperty("memberId", id(r));
        coupon.addProperty("receivedStamp", Store.now());
        return null;
    }
}
