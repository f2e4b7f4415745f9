// Stand-in for the app's backend server: the message centre (system and customer notices from the data file, job
// messages made by sign-ups and other deliver events), read state, deletion and the unread counts.
package laborshare.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s, Store store) {
        s.on("message/system", true, "deviceType portType pageNo", r -> HomeApi.page(s, r, rows(store, r, "1")));
        s.on("message/custom", true, "deviceType portType pageNo", r -> HomeApi.page(s, r, rows(store, r, "2")));
        s.on("message/job", true, "deviceType portType pageNo", r -> HomeApi.page(s, r, rows(store, r, "3")));

        // Reading a message's detail marks it read.
        s.on("message/messageDetail", true, "deviceType portType messageType messageId", r -> {
            JsonObject message = find(store, r, r.param("messageType"));
            if (message == null) {
                return fail("300");
            }
            store.readMessages.add(r.account().phone + "/" + str(message, "id"));
            return s.ok(map("readState", "1", "readDesc", "已读", "info", row(store, r, message)));
        });

        s.on("message/read", true, "deviceType portType messageType messageId", r -> {
            JsonObject message = find(store, r, r.param("messageType"));
            if (message != null) {
                store.readMessages.add(r.account().phone + "/" + str(message, "id"));
            }
            return s.ok(map("result", message == null ? "0" : "1"));
        });

        s.on("message/del", true, "deviceType portType messageType messageId", r -> {
            JsonObject message = find(store, r, r.param("messageType"));
            if (message != null) {
                store.deletedMessages.add(r.account().phone + "/" + str(message, "id"));
            }
            return s.ok(map("result", message == null ? "0" : "1"));
        });

        // A job message's deliver record (the app sends the key as diviceType); opening it marks the message read.
        s.on("message/jobDetail", true, "diviceType portType messageId", r -> {
            JsonObject message = find(store, r, "3");
            if (message == null) {
                return fail("300");
            }
            store.readMessages.add(r.account().phone + "/" + str(message, "id"));
            JsonObject deliver = message.getAsJsonObject("deliver");
            boolean collected = store.collects.values().stream().anyMatch(c -> "3".equals(str(c, "collectType"))
                    && c.get("person") == deliver.get("person") && c.get("office") == store.office(r.account()));
            JsonObject person = deliver.getAsJsonObject("person");
            return s.ok(map("jobDeliver", deliver, "collectState", collected ? "1" : "0", "message", row(store, r, message),
                    "shareTitle", str(person, "name"), "shareDesc", str(person, "personRemark"), "shareImg", "", "shareLink", "",
                    "userActive", ""));
        });

        s.on("message/unReadCount", true, "deviceType portType", r -> s.ok(map(
                "systemCount", unread(store, r, "1"), "jobCount", unread(store, r, "3"), "customCount", unread(store, r, "2"))));
    }

    /** The account's messages of the type (in its role for job messages) that it has not deleted, as MsgModel rows. */
    private static List<JsonObject> rows(Store store, Request r, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : store.messages) {
            if (visible(store, r, message, type)) {
                rows.add(row(store, r, message));
            }
        }
        return rows;
    }

    private static boolean visible(Store store, Request r, JsonObject message, String type) {
        return type.equals(str(message, "messageType")) && !store.deletedMessages.contains(r.account().phone + "/" + str(message, "id"))
                && (!"3".equals(type) || r.account().phone.equals(str(message, "owner")) && str(message, "portType").equals(r.param("portType")));
    }

    private static JsonObject row(Store store, Request r, JsonObject message) {
        return Store.record("id", str(message, "id"), "title", str(message, "title"), "content", str(message, "content"),
                "updateDate", str(message, "updateDate"),
                "readId", store.readMessages.contains(r.account().phone + "/" + str(message, "id")) ? "1" : "");
    }

    private static JsonObject find(Store store, Request r, String type) {
        for (JsonObject message : store.messages) {
            if (str(message, "id").equals(r.param("messageId")) && visible(store, r, message, type)) {
                return message;
            }
        }
        return null;
    }

    private static String unread(Store store, Request r, String type) {
        int count = 0;
        for (JsonObject row : rows(store, r, type)) {
            count += str(row, "readId").isEmpty() ? 1 : 0;
        }
        return String.valueOf(count);
    }
}
