// Part of the shop backend stand-in (see ShopServer): endpoints the app calls at start and log-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StartApi {
    public static void register(ShopServer server) {
        server.register("/login", false, StartApi::login);
        server.register("/logout", true, r -> {
            r.store().tokens.remove(r.token());
            return null;
        });
        server.register("/regDevice", false, StartApi::regDevice);
        server.register("/checkAndroidVersion", false, StartApi::checkAndroidVersion);
        server.register("/getCartProductNum", true, r -> {
            int count = 0;
            for (JsonElement line : r.store().where("cartLines", "memberId", id(r.member()))) {
                count += line.getAsJsonObject().get("productCount").getAsInt();
            }
            return ShopServer.data(count);
        });
        server.register("/getMemberPositionList", false, r -> ShopServer.rows(r.store().list("positions")));
        server.register("/getRegisterState", true, StartApi::registerState);
        server.register("/getNoReadMemberMessageCountList", true, StartApi::unreadMessageCounts);
        server.register("/getApiPropertyForAPP", false, r -> ShopServer.data(r.store().obj("apiProperties")));
        server.register("/getPageDataId", false, r -> {
            JsonObject page = r.store().find("pages", "pageSequence", r.param("pageSequence"));
            if (page == null) {
                throw new ShopServer.Fail("页面不存在");
            }
            JsonObject out = new JsonObject();
            out.add("pageDataId", page.get("pageDataId"));
            return out;
        });
    }

    static String id(JsonObject record) {
        return record.get("id").getAsString();
    }

    private static Object login(Request r) {
        JsonObject member = r.store().memberByMobile(r.param("USERNAME"));
        if (member == null || !member.get("password").getAsString().equals(r.param("PASSWORD"))) {
            throw new ShopServer.Fail("用户名或密码错误");
        }
        return loginData(r.store(), member);
    }

    /** The login reply's data for member, with a new token (also the reply of /regiestMember). */
    static Object loginData(Store store, JsonObject member) {
        JsonElement company = member.get("company");
        JsonObject data = new JsonObject();
        data.addProperty("Authorization", store.issueToken(member));
        data.addProperty("userId", id(member));
        data.add("nickName", member.get("nickName"));
        data.addProperty("companyName", company != null && company.isJsonObject()
                ? company.getAsJsonObject().get("companyName").getAsString() : "");
        data.add("userImg", member.get("headImg"));
        data.addProperty("alreadyActivated", "ACTIVATED".equals(member.get("registerStateId").getAsString()));
        return ShopServer.data(data);
    }

    private static Object regDevice(Request r) {
        Store store = r.store();
        JsonObject device = r.has("deviceId") ? store.find("devices", "deviceId", r.param("deviceId")) : null;
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceSid", store.nextId("devices", "deviceSid"));
            store.list("devices").add(device);
        }
        for (String field : new String[]{"deviceId", "deviceModel", "deviceResolutions", "devicePlatform", "deviceOsVer"}) {
            if (r.has(field)) {
                device.addProperty(field, r.param(field));
            }
        }
        if (r.member() != null) {
            device.addProperty("memberId", id(r.member()));
        }
        device.addProperty("updatedStamp", Store.now());
        JsonObject data = new JsonObject();
        data.add("deviceSid", device.get("deviceSid"));
        return ShopServer.data(data);
    }

    private static Object checkAndroidVersion(Request r) {
        JsonObject latest = r.store().obj("appVersion");
        if (r.intParam("code", 0) >= latest.get("versionCode").getAsInt()) {
            throw new ShopServer.Fail("当前已是最新版本");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", latest.get("versionCode").getAsString());
        for (String field : new String[]{"version", "link", "size", "log"}) {
            data.add(field, latest.get(field));
        }
        return ShopServer.data(data);
    }

    private static Object registerState(Request r) {
        JsonObject member = r.member();
        String stateId = member.get("registerStateId").getAsString();
        JsonObject state = r.store().obj("registerStates").getAsJsonObject(stateId);
        JsonObject data = new JsonObject();
        data.addProperty("registerStateId", stateId);
        data.add("registerMemo", member.get("registerMemo"));
        data.add("name", state.get("name"));
        data.add("operateName", state.get("operateName"));
        data.add("message", state.get("message"));
        return ShopServer.data(data);
    }

    /** Per message type (1 system, 2 business): unread count and the newest message. */
    private static Object unreadMessageCounts(Request r) {
        JsonArray rows = new JsonArray();
        JsonArray messages = r.store().where("messages", "memberId", id(r.member()));
        for (String type : new String[]{"1", "2"}) {
            int unread = 0;
            JsonObject newest = null;
            for (JsonElement e : messages) {
                JsonObject message = e.getAsJsonObject();
                if (!type.equals(message.get("messageType").getAsString())) {
                    continue;
                }
                if (!"1".equals(message.get("messageReadStatus").getAsString())) {
                    unread++;
                }
                if (newest == null || message.get("createdStamp").getAsString()
                        .compareTo(newest.get("createdStamp").getAsString()) > 0) {
                    newest = message;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("messageType", type);
            row.addProperty("count", unread);
            row.addProperty("date", newest != null ? newest.get("createdStamp").getAsString() : "");
            row.addProperty("messageContent", newest != null ? newest.get("messageContent").getAsString() : "");
            rows.add(row);
        }
        return ShopServer.rows(rows);
    }
}
