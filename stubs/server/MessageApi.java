// Part of the shop backend stand-in (see ShopServer): the member's messages, feedback and the served
// cities.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {
    public static void register(ShopServer server) {
        server.register("/getAvailableCitys", false, r -> ShopServer.rows(r.store().list("cities")));
        server.register("/getMemberMessage", true, MessageApi::messages);
        server.register("/setMemberMessageAlreadyRead", true, r -> {
            JsonObject message = r.store().find("messages", "messageId", r.param("messageId"));
            if (message == null || !StartApi.id(r.member()).equals(message.get("memberId").getAsString())) {
                throw new ShopServer.Fail("消息不存在");
            }
            message.addProperty("messageReadStatus", "1");
            return null;
        });
        server.register("/setAllMemberMessageAlreadyRead", true, r -> {
            for (JsonElement e : ownMessages(r, type(r))) {
                e.getAsJsonObject().addProperty("messageReadStatus", "1");
            }
            return null;
        });
        server.register("/getFeedbackQuestionTypeList", false, r -> ShopServer.rows(r.store().list("feedbackTypes")));
        server.register("/addFeedback", true, MessageApi::addFeedback);
    }

    private static String type(Request r) {
        String type = r.param("messageType");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ShopServer.Fail("消息类型错误");
        }
        return type;
    }

    /** The caller's messages of this type, newest first. */
    private static List<JsonElement> ownMessages(Request r, String type) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : r.store().where("messages", "memberId", StartApi.id(r.member()))) {
            if (type.equals(e.getAsJsonObject().get("messageType").getAsString())) {
                out.add(e);
            }
        }
        out.sort((a, b) -> b.getAsJsonObject().get("createdStamp").getAsString()
                .compareTo(a.getAsJsonObject().get("createdStamp").getAsString()));
        return out;
    }

    private static Object messages(Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : ownMessages(r, type(r))) {
            all.add(e);
        }
        return ShopServer.page(all, r);
    }

    private static Object addFeedback(Request r) {
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            throw new ShopServer.Fail("请填写反馈内容");
        }
        if (content.length() > 140) {
            throw new ShopServer.Fail("反馈内容不能超过140字");
        }
        if (r.store().find("feedbackTypes", "questionTypeId", r.param("questionType")) == null) {
            throw new ShopServer.Fail("请选择问题类型");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("feedbackId", r.store().nextId("feedbacks", "feedbackId"));
        feedback.addProperty("memberId", StartApi.id(r.member()));
        feedback.addProperty("questionType", r.param("questionType"));
        feedback.addProperty("content", content);
        feedback.addProperty("contact", r.param("contact"));
        feedback.addProperty("createdStamp", Store.now());
        r.store().list("feedbacks").add(feedback);
        return null;
    }
}
