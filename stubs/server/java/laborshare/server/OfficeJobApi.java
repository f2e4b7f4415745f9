// Stand-in for the app's backend server: an enterprise's own jobs (list, detail, publish or close), their sign-ups
// (by tab, detail, reject or mark called, invite) and collections (who collected a job, the workers it collected).
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static laborshare.server.HomeApi.page;
import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class OfficeJobApi {
    /** deliverState values shown under each sign-up tab (deliverType 1 signed up, 2 invited, 3 accepted, 4 cancelled). */
    private static final List<List<String>> TABS = List.of(List.of("1"), List.of("3"), List.of("5", "30"), List.of("20", "25"));

    private OfficeJobApi() {
    }

    static void register(StubServer s, Store store) {
        // jobState 1: jobs still in progress, 2: closed ones (jobState 7); newest first, not paged; remarks = sign-ups.
        s.on("office/jobList", true, "deviceType portType jobState", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject job : mine(store, r)) {
                if ("7".equals(str(job, "jobState")) == "2".equals(r.param("jobState"))) {
                    JsonObject row = job.deepCopy();
                    row.addProperty("remarks", String.valueOf(signUps(store, job)));
                    list.add(row);
                }
            }
            Collections.reverse(list);
            return s.ok(map("list", list));
        });

        s.on("office/jobDetail", true, "deviceType portType jobId", r -> {
            JsonObject job = own(store, r, r.param("jobId"));
            if (job == null) {
                return fail("300");
            }
            int baoming = signUps(store, job), collect = 0, browse = 0;
            for (JsonObject record : store.collects.values()) {
                collect += record.get("job") == job && "1".equals(str(record, "collectType")) ? 1 : 0;
            }
            for (JsonObject view : store.browses) {
                browse += str(job, "id").equals(str(view, "jobId")) ? 1 : 0;
            }
            return s.ok(map("info", job, "baomingAmount", String.valueOf(baoming), "collectAmount", String.valueOf(collect),
                    "browseAmount", String.valueOf(browse), "userActive", "", "shareTitle", str(job, "name"),
                    "shareDesc", str(job, "serverCityName") + str(job, "serverCountyName"), "shareImg", "", "shareLink", ""));
        });

        // state 5 puts a job waiting for release (3) or taken offline (6) online; 7 closes a job that is not closed.
        s.on("office/jobProcess", true, "deviceType portType jobId state", r -> {
            JsonObject job = own(store, r, r.param("jobId"));
            String from = str(job, "jobState"), to = r.param("state");
            if (job == null || !("5".equals(to) && ("3".equals(from) || "6".equals(from)) || "7".equals(to) && !"7".equals(from))) {
                return s.ok(map("state", "0"));
            }
            job.addProperty("jobState", to);
            job.addProperty("updateDate", Store.now());
            return s.ok(map("state", "1"));
        });

        // Without jobId and workId (blank), the sign-ups to all of the enterprise's jobs.
        s.on("office/deliverList", true, "deviceType portType pageNo deliverType", r -> {
            int tab;
            try {
                tab = Integer.parseInt(r.param("deliverType")) - 1;
            } catch (NumberFormatException e) {
                tab = -1;
            }
            if (tab < 0 || tab >= TABS.size()) {
                return fail("300");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject deliver : delivers(store, r)) {
                if (TABS.get(tab).contains(str(deliver, "deliverState")) && blankOr(r.param("jobId"), str(deliver.getAsJsonObject("job"), "id"))
                        && blankOr(r.param("workId"), str(deliver.getAsJsonObject("work"), "id"))) {
                    rows.add(deliver);
                }
            }
            return page(s, r, rows);
        });

        s.on("office/deliverDetail", true, "deviceType portType deliverId", r -> {
            JsonObject deliver = ownDeliver(store, r);
            if (deliver == null) {
                return fail("300");
            }
            JsonObject person = deliver.getAsJsonObject("person");
            return s.ok(map("info", deliver, "collectState", collected(store, r, person) == null ? "0" : "1", "userActive", "",
                    "shareTitle", str(person, "name"), "shareDesc", str(person, "personRemark"), "shareImg", "", "shareLink", ""));
        });

        // Workers who collected one of the enterprise's jobs (collectType 1) for this work type.
        s.on("office/jobCollectList", true, "deviceType portType pageNo jobId workId", r -> {
            JsonObject job = own(store, r, r.param("jobId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : store.collects.values()) {
                if (job != null && record.get("job") == job && str(record.getAsJsonObject("work"), "id").equals(r.param("workId"))) {
                    rows.add(record);
                }
            }
            return page(s, r, rows);
        });

        // Workers the enterprise collected (collectType 3).
        s.on("office/collectList", true, "deviceType portType pageNo", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : store.collects.values()) {
                if ("3".equals(str(record, "collectType")) && record.get("office") == store.office(r.account())) {
                    rows.add(record);
                }
            }
            return page(s, r, rows);
        });

        // One row per (online job, work type) of the enterprise, for its sign-ups.
        s.on("office/workList", true, "deviceType portType pageNo", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : mine(store, r)) {
                for (JsonElement work : "5".equals(str(job, "jobState")) ? job.getAsJsonArray("jobWorkList") : new JsonArray()) {
                    JsonObject row = job.deepCopy();
                    row.add("shareJobWork", work.deepCopy());
                    rows.add(row);
                }
            }
            return page(s, r, rows);
        });
    }

    /** True when the wanted value is blank or absent, or equals the value. */
    private static boolean blankOr(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** The job's sign-ups still waiting (deliverState 1). */
    private static int signUps(Store store, JsonObject job) {
        int count = 0;
        for (JsonObject deliver : store.delivers.values()) {
            count += deliver.get("job") == job && "1".equals(str(deliver, "deliverState")) ? 1 : 0;
        }
        return count;
    }

    private static List<JsonObject> mine(Store store, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject job : store.jobs.values()) {
            if (job.get("office") == store.office(r.account())) {
                list.add(job);
            }
        }
        return list;
    }

    private static JsonObject own(Store store, Request r, String jobId) {
        JsonObject job = jobId == null ? null : store.jobs.get(jobId);
        return job != null && job.get("office") == store.office(r.account()) ? job : null;
    }

    private static List<JsonObject> delivers(Store store, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject deliver : store.delivers.values()) {
            if (deliver.get("office") == store.office(r.account())) {
                list.add(deliver);
            }
        }
        return list;
    }

    private static JsonObject ownDeliver(Store store, Request r) {
        JsonObject deliver = store.delivers.get(r.param("deliverId"));
        return deliver != null && deliver.get("office") == store.office(r.account()) ? deliver : null;
    }

    private static JsonObject collected(Store store, Request r, JsonObject person) {
        for (JsonObject record : store.collects.values()) {
            if ("3".equals(str(record, "collectType")) && record.get("office") == store.office(r.account()) && record.get("person") == person) {
                return record;
            }
        }
        return null;
    }
}
