// Stand-in for the app's backend server: a worker's records (applications, invitations, collected jobs, visitors)
// and the enterprise calls that make invitations and visits.
package laborshare.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static laborshare.server.HomeApi.page;
import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class RecordsApi {
    private RecordsApi() {
    }

    static void register(StubServer s, Store store) {
        // deliverType 1: my applications, 2: invitations I received (see Store.delivers).
        s.on("person/deliverList", true, "deviceType portType pageNo deliverType", r -> {
            if (!"1".equals(r.param("deliverType")) && !"2".equals(r.param("deliverType"))) {
                return fail("300");
            }
            return page(s, r, store.delivers(store.person(r.account()), r.param("deliverType")));
        });

        // One of the worker's own deliver records (the app sends the key as "diviceType").
        s.on("person/deliverDetail", true, "diviceType portType deliverId", r -> {
            JsonObject person = store.person(r.account());
            JsonObject deliver = store.delivers.get(r.param("deliverId"));
            if (deliver == null || deliver.get("person") != person) {
                return fail("300");
            }
            JsonObject job = deliver.getAsJsonObject("job"), work = deliver.getAsJsonObject("work");
            boolean collected = false;
            for (JsonObject collect : store.collects.values()) {
                collected |= collect.get("person") == person && collect.get("job") == job
                        && str(collect.getAsJsonObject("work"), "id").equals(str(work, "id"));
            }
            return s.ok(map("info", deliver, "collectState", collected ? "1" : "0",
                    "userActive", str(job, "updateDate").startsWith(Store.now().substring(0, 10)) ? "今日活跃" : "",
                    "shareTitle", str(job, "name"),
                    "shareDesc", str(job.getAsJsonObject("office"), "companyName") + " " + str(work, "name") + " "
                            + str(job, "serverCityName") + str(job, "serverCountyName"),
                    "shareImg", "", "shareLink", ""));
        });

        // Collected jobs, newest first; each job carries the collected work type as shareJobWork.
        s.on("person/collectList", true, "deviceType portType pageNo", r -> {
            JsonObject person = store.person(r.account());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : store.collects.values()) {
                if (collect.get("person") == person && "1".equals(str(collect, "collectType"))) {
                    JsonObject row = collect.deepCopy();
                    row.getAsJsonObject("job").add("shareJobWork",
                            JobDetailApi.work(collect.getAsJsonObject("job"), str(collect.getAsJsonObject("work"), "id")));
                    rows.add(0, row);
                }
            }
            return page(s, r, rows);
        });

        // Enterprises that opened my resume, the latest view first.
        s.on("person/browseList", true, "deviceType portType pageNo", r -> {
            JsonObject person = store.person(r.account());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject visit : store.visits) {
                if (visit.get("person") == person) {
                    rows.add(0, visit);
                }
            }
            return page(s, r, rows);
        });

        // An enterprise invites a worker to a work type of one of its online jobs: the deliver record for
        // (person, job, work) goes to deliverState 3. signUpState 1 invited, 2 already invited or accepted, 0 no such job or person.
        s.on("office/invite", true, "deviceType portType personId jobId workId", r -> {
            JsonObject person = store.persons.get(r.param("personId"));
            JsonObject job = JobDetailApi.published(store, r.param("jobId"));
            JsonObject work = job == null || job.get("office") != store.office(r.account()) ? null : JobDetailApi.work(job, r.param("workId"));
            if (person == null || work == null) {
                return s.ok(map("signUpState", "0"));
            }
            JsonObject deliver = JobDetailApi.deliver(store, person, job, work);
            if (deliver != null && ("3".equals(str(deliver, "deliverState")) || "5".equals(str(deliver, "deliverState")))) {
                return s.ok(map("signUpState", "2"));
            }
            if (deliver == null) {
                deliver = Store.record("id", store.nextId("d"), "createDate", Store.now());
                deliver.add("job", job);
                deliver.add("work", Store.record("id", str(work, "workId"), "name", str(work, "name")));
                deliver.add("person", person);
                deliver.add("office", job.get("office"));
                store.delivers.put(str(deliver, "id"), deliver);
            }
            deliver.addProperty("deliverState", "3");
            deliver.addProperty("updateDate", Store.now());
            store.notify(str(person, "tel"), "1", "收到邀请", str(job, "name") + "邀请您应聘" + str(work, "name") + "岗位", deliver);
            return s.ok(map("signUpState", "1"));
        });
    }
}
