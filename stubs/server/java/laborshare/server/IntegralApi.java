// Stand-in for the app's backend server: points (tasks, history) and the points mall page.
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class IntegralApi {
    private IntegralApi() {
    }

    static void register(StubServer s, Store store) {
        // the tasks of data.json with their done-state from the ledger (remarks "0" todo / "1" done)
        s.on("common/beansType", true, "deviceType portType", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement task : store.beansTasks) {
                JsonObject row = task.getAsJsonObject().deepCopy();
                row.addProperty("remarks", store.taskDone(r.account(), row) ? "1" : "0");
                list.add(row);
            }
            return s.ok(map("countBeans", String.valueOf(store.beansSum(r.account(), null, "")),
                    "dayBeans", String.valueOf(store.beansSum(r.account(), null, Store.now().substring(0, 10))), "list", list));
        });

        // the account's ledger, newest first; pageNo 0-based
        s.on("common/beansRecord", true, "deviceType portType pageNo", r -> {
            if (!r.param("pageNo").matches("\\d+")) return fail("300");
            int pageNo = Integer.parseInt(r.param("pageNo"));
            JsonArray mine = new JsonArray();
            for (JsonObject entry : store.beans) {
                if (entry.get("owner").getAsString().equals(r.account().phone)) mine.add(entry);
            }
            JsonArray list = new JsonArray();
            for (int i = pageNo * s.pageSize; i < Math.min(mine.size(), (pageNo + 1) * s.pageSize); i++) {
                list.add(mine.get(mine.size() - 1 - i));
            }
            return s.ok(map("page", map("pageNo", String.valueOf(pageNo), "count", String.valueOf(mine.size()),
                    "maxResults", String.valueOf(s.pageSize), "list", list)));
        });

        // the mall logs the account in with a ticket in the page address; the page shows its points
        Map<String, Store.Account> tickets = new HashMap<>();
        s.on("mall/login", true, "deviceType portType", r -> {
            String ticket = UUID.randomUUID().toString().replace("-", "");
            tickets.put(ticket, r.account());
            return s.ok(map("loginState", "1", "url", r.base() + "/mall?ticket=" + ticket));
        });
        s.page("/mall", r -> {
            Store.Account account = r.param("ticket") == null ? null : tickets.get(r.param("ticket"));
            String body = account == null ? "<p><a href=\"psm://login\">请先登录</a></p>"
                    : "<p>我的积分：" + store.beansSum(account, null, "") + "</p>";
            return "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h3>积分商城</h3>" + body + "</body></html>";
        });
    }
}
