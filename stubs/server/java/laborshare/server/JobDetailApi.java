// Stand-in for the app's backend server: a worker's job detail and what it leads to (views, sign-up,
// answering an invitation, collecting, reporting).
package laborshare.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class JobDetailApi {
    /** The resume fields a worker's sign-up needs (the ones the worker centre asks to complete). */
    private static final String[] RESUME_NEEDED = {"name", "serverCityName", "personRemark"};
    private JobDetailApi() {
    }

    static void register(StubServer s, Store store) {
        // Without a token the worker sees the job as not logged in (auditState 0); a stale token is refused.
        s.on("person/jobDetail", false, "deviceType portType jobId workId", r -> {
            if (r.param("token") != null && r.account() == null) {
                return fail("200");
            }
            JsonObject job = published(store, r.param("jobId"));
            JsonObject work = job == null ? null : work(job, r.param("workId"));
            if (work == null) {
                return s.ok(map("collectState", "0", "baomingState", "0"));
            }
            JsonObject info = job.deepCopy();
            info.add("shareJobWork", work.deepCopy());
            JsonObject person = r.account() == null ? null : store.person(r.account());
            JsonObject deliver = person == null ? null : deliver(store, person, job, work);
            String today = Store.now().substring(0, 10);
            return s.ok(map("info", info,
                    "collectState", person != null && collect(store, person, job, work) != null ? "1" : "0",
                    "baomingState", deliver == null ? "0" : str(deliver, "deliverState"),
                    "deliverId", deliver == null ? "" : str(deliver, "id"),
                    "auditState", person == null ? "0" : resumeComplete(person) ? "3" : "1",
                    "personState", str(person, "personState"), "personPhoto", str(person, "personPhoto"),
                    "userActive", str(job, "updateDate").startsWith(today) ? "今日活跃" : "",
                    "shareTitle", str(job, "name"),
                    "shareDesc", str(job.getAsJsonObject("office"), "companyName") + " " + str(work, "name") + " "
                            + str(job, "serverCityName") + str(job, "serverCountyName"),
                    "shareImg", "", "shareLink", ""));
        });

        // A view of a job (browerType 1), also by a visitor not logged in, is recorded for the enterprise's view count.
        s.on("common/browse", false, "deviceType portType browerType jobId workId", r -> {
            if (r.param("token") != null && r.account() == null) {
                return fail("200");
            }
            JsonObject job = published(store, r.param("jobId"));
            if (!"1".equals(r.param("browerType")) || job == null || work(job, r.param("workId")) == null) {
                return s.ok(map("state", "0"));
            }
            store.browses.add(Store.record("personId", r.account() == null ? "" : r.account().personId, "jobId", r.param("jobId"),
                    "workId", r.param("workId"), "createDate", Store.now()));
            return s.ok(map("state", "1"));
        });

        // signUpState 1 signed up (a deliver record in state 1), 2 already signed up, 0 error (no such job, resume incomplete).
        s.on("person/signup", true, "deviceType portType jobId workId", r -> {
            JsonObject person = store.person(r.account());
            JsonObject job = published(store, r.param("jobId"));
            JsonObject work = job == null ? null : work(job, r.param("workId"));
            if (work == null || !resumeComplete(person)) {
                return s.ok(map("signUpState", "0", "credits", "", "creditsDesc", ""));
            }
            if (deliver(store, person, job, work) != null) {
                return s.ok(map("signUpState", "2", "credits", "", "creditsDesc", ""));
            }
            JsonObject deliver = Store.record("id", store.nextId("d"), "deliverState", "1", "createDate", Store.now(), "updateDate", Store.now());
            deliver.add("job", job);
            deliver.add("work", Store.record("id", str(work, "workId"), "name", str(work, "name")));
            deliver.add("person", person);
            deliver.add("office", job.get("office"));
            store.delivers.put(str(deliver, "id"), deliver);
            store.notify(str(job.getAsJsonObject("office"), "phone"), "2", "新的报名",
                    str(person, "name") + "报名了" + str(job, "name") + "的" + str(work, "name") + "岗位", deliver);
            String credits = store.earn(r.account(), "jobDeliver", "投递职位");
            return s.ok(map("signUpState", "1", "credits", credits, "creditsDesc", credits.isEmpty() ? "" : "投递职位"));
        });

        // The worker answers an invitation (deliverState 3) of his own: 5 accept, 20 ignore.
        s.on("person/jobState", true, "deviceType portType deliverId state", r -> {
            JsonObject deliver = store.delivers.get(r.param("deliverId"));
            if (deliver == null || deliver.get("person") != store.person(r.account()) || !"3".equals(str(deliver, "deliverState"))
                    || !("5".equals(r.param("state")) || "20".equals(r.param("state")))) {
                return s.ok(map("signUpState", "0"));
            }
            deliver.addProperty("deliverState", r.param("state"));
            deliver.addProperty("updateDate", Store.now());
            return s.ok(map("signUpState", "1"));
        });

        // collectType 1: a worker collects (collectFlag 1) or drops (0) a job; state 1 done, 2 already collected, 0 failed.
        // collectType 3: an enterprise collects a worker (OfficeApi).
        s.on("common/collect", true, "deviceType portType collectType collectFlag", r -> {
            if ("3".equals(r.param("collectType"))) {
                return OfficeApi.collectPerson(s, store, r);
            }
            if (!"1".equals(r.param("collectType")) || r.param("companyId") == null) {
                return fail("300");
            }
            JsonObject person = store.person(r.account());
            JsonObject job = published(store, r.param("jobId"));
            JsonObject work = job == null ? null : work(job, r.param("workId"));
            JsonObject collect = work == null ? null : collect(store, person, job, work);
            if ("0".equals(r.param("collectFlag"))) {
                if (collect == null) {
                    return s.ok(map("state", "0"));
                }
                store.collects.remove(str(collect, "id"));
                return s.ok(map("state", "1"));
            }
            if (work == null) {
                return s.ok(map("state", "0"));
            }
            if (collect != null) {
                return s.ok(map("state", "2"));
            }
            collect = Store.record("id", store.nextId("c"), "collectType", "1", "createDate", Store.now(), "updateDate", Store.now());
            collect.add("person", person);
            collect.add("job", job);
            collect.add("work", Store.record("id", str(work, "workId"), "name", str(work, "name")));
            collect.add("office", job.get("office"));
            store.collects.put(str(collect, "id"), collect);
            return s.ok(map("state", "1"));
        });

        // A report (HTTP GET): tpType 1 a job (jobId, workId), otherwise a person (personId); state 1 recorded, 0 no such target.
        s.on("common/tips", true, "deviceType portType tpType tipsType", r -> {
            JsonObject job = published(store, r.param("jobId"));
            boolean found = "1".equals(r.param("tpType")) ? job != null && work(job, r.param("workId")) != null
                    : r.param("personId") != null && store.persons.containsKey(r.param("personId"));
            if (!found) {
                return s.ok(map("state", "0"));
            }
            store.reports.add(Store.record("owner", r.account().phone, "tpType", r.param("tpType"), "tipsType", r.param("tipsType"),
                    "target", "1".equals(r.param("tpType")) ? r.param("jobId") + "/" + r.param("workId") : r.param("personId"),
                    "createDate", Store.now()));
            return s.ok(map("state", "1"));
        });
    }

    static boolean resumeComplete(JsonObject person) {
        for (String field : RESUME_NEEDED) {
            if (str(person, field).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The job if it is online (jobState 5), else null. */
    static JsonObject published(Store store, String jobId) {
        JsonObject job = jobId == null ? null : store.jobs.get(jobId);
        return job != null && "5".equals(str(job, "jobState")) ? job : null;
    }

    /** The job's ShareJobWork with this workId, or null. */
    static JsonObject work(JsonObject job, String workId) {
        for (JsonElement work : job.getAsJsonArray("jobWorkList")) {
            if (str(work.getAsJsonObject(), "workId").equals(workId)) {
                return work.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject deliver(Store store, JsonObject person, JsonObject job, JsonObject work) {
        return find(store.delivers.values().iterator(), person, job, work);
    }

    private static JsonObject collect(Store store, JsonObject person, JsonObject job, JsonObject work) {
        return find(store.collects.values().iterator(), person, job, work);
    }

    /** The record about this person and this (job, work type). */
    private static JsonObject find(Iterator<JsonObject> records, JsonObject person, JsonObject job, JsonObject work) {
        while (records.hasNext()) {
            JsonObject record = records.next();
            if (record.get("person") == person && record.get("job") == job
                    && str(record.getAsJsonObject("work"), "id").equals(str(work, "workId"))) {
                return record;
            }
        }
        return null;
    }
}
