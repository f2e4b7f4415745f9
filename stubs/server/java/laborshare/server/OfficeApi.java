// Stand-in for the app's backend server: the enterprise side (browsing workers, a worker's resume, inviting, contacting,
// the company profile and its certification).
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class OfficeApi {
    /** The office fields AcEditCompanyInfo and AcAddContactsInfo save. */
    private static final String[] OFFICE_FIELDS = {"companyName", "companyType", "provinceName", "cityName", "countyName",
            "officeRemark", "contactUser", "contactTel", "contactPosition"};

    private OfficeApi() {
    }

    static void register(StubServer s, Store store) {
        // Workers with a resume (a name), newest change first, filtered as the request asks (blank or "999" = all).
        s.on("office/personList", true, "deviceType portType pageNo", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject person : store.persons.values()) {
                String keyWord = r.param("keyWord");
                if (!str(person, "name").isEmpty() && same(r, "serverCityName", str(person, "serverCityName"))
                        && same(r, "serverCountyName", str(person, "serverCountyName"))
                        && same(r, "workType", str(person.getAsJsonObject("workType"), "id"))
                        && same(r, "worklife", str(person, "worklife")) && same(r, "sex", str(person, "sex"))
                        && same(r, "workSalary", str(person, "workSalary")) && same(r, "education", str(person, "education"))
                        && same(r, "jobType", str(person, "jobType"))
                        && (keyWord == null || keyWord.isEmpty() || (str(person, "name") + "\n" + str(person, "personRemark")
                        + "\n" + str(person.getAsJsonObject("workType"), "name")).contains(keyWord))) {
                    rows.add(0, person);
                }
            }
            return HomeApi.page(s, r, rows);
        });

        // A worker's resume seen by the caller's enterprise; each view is recorded as a visit.
        s.on("office/personDetail", true, "deviceType portType personId", r -> {
            JsonObject person = store.persons.get(r.param("personId"));
            JsonObject office = store.office(r.account());
            if (person == null) {
                return fail("300");
            }
            store.visit(office, person);
            JsonObject deliver = deliver(store, office, person, r.param("jobId"), r.param("workId"));
            String today = Store.now().substring(0, 10);
            return s.ok(map("info", person,
                    "collectState", collect(store, office, person) == null ? "0" : "1",
                    "baomingState", deliver == null ? "0" : str(deliver, "deliverState"),
                    "deliverId", deliver == null ? "" : str(deliver, "id"),
                    "jobId", deliver == null ? "" : str(deliver.getAsJsonObject("job"), "id"),
                    "workId", deliver == null ? "" : str(deliver.getAsJsonObject("work"), "id"),
                    "auditState", str(person, "personState"),
                    "officeState", str(office, "officeState"), "officeType", str(office, "officeType"),
                    "officePhoto", str(office, "officePhoto"),
                    "userActive", str(person, "updateDate").startsWith(today) ? "今日活跃" : "",
                    "shareTitle", str(person, "name") + "的简历", "shareDesc", str(person, "personRemark"),
                    "shareImg", "", "shareLink", ""));
        });

        // The enterprise's online jobs (jobState 5), each with its work types, to invite a worker to.
        s.on("office/jobSelectList", true, "deviceType portType", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject job : store.jobs.values()) {
                if (job.get("office") == store.office(r.account()) && "5".equals(str(job, "jobState"))) {
                    list.add(job);
                }
            }
            return s.ok(map("list", list));
        });

        // The enterprise contacts a worker (browerType 2) before calling: state 1, or 0 for no such person.
        s.on("common/communicate", true, "deviceType portType browerType personId", r ->
                s.ok(map("state", "2".equals(r.param("browerType")) && store.persons.containsKey(r.param("personId")) ? "1" : "0")));

        // The enterprise moves a deliver record of its own: 25 cancelled, 30 contacted.
        s.on("office/jobState", true, "deviceType portType deliverId state", r -> {
            JsonObject deliver = store.delivers.get(r.param("deliverId"));
            // only a sign-up (1) or an invitation (3 sent, 5 accepted) moves on; a rejected or called record stays
            if (deliver == null || deliver.get("office") != store.office(r.account()) || !"1 3 5".contains(str(deliver, "deliverState"))
                    || !("25".equals(r.param("state")) || "30".equals(r.param("state")))) {
                return s.ok(map("signUpState", "0"));
            }
            deliver.addProperty("deliverState", r.param("state"));
            deliver.addProperty("updateDate", Store.now());
            return s.ok(map("signUpState", "1"));
        });

        s.on("office/info", true, "deviceType portType", r -> {
            JsonObject office = store.office(r.account());
            JsonObject info = office.deepCopy();
            info.addProperty("tel", str(office, "phone"));
            return s.ok(map("info", info, "shareTitle", str(office, "companyName"), "shareDesc", str(office, "officeRemark"),
                    "shareImg", "", "shareLink", ""));
        });

        // Either the company set (companyName ... tagList) or the contact set; saveState 2 for unknown welfare tags.
        s.on("office/saveInfo", true, "deviceType portType", r -> {
            JsonObject office = store.office(r.account());
            JsonArray tags = null;
            if (r.param("tagList") != null) {
                tags = CentreApi.personTags(store.dict.getAsJsonArray("companyTagList"), r.param("tagList"));
                if (tags == null) return s.ok(map("saveState", "2"));
            }
            if (tags != null) office.add("tagList", tags);
            for (String field : OFFICE_FIELDS) {
                if (r.param(field) != null) office.addProperty(field, r.param(field));
            }
            if (r.param("contactUser") != null) office.addProperty("name", r.param("contactUser")); // the person in charge
            return s.ok(map("saveState", "1"));
        });

        // The certification photo (officeType 1 ID card, 2 licence); the office is then under review (officeState 2, see Store.review).
        s.on("office/cardUpload", true, "deviceType portType officeType", r -> {
            String file = CentreApi.upload(s, store, r, "office");
            if (file == null || !("1".equals(r.param("officeType")) || "2".equals(r.param("officeType")))) return fail("300");
            JsonObject office = store.office(r.account());
            office.addProperty("officeType", r.param("officeType"));
            office.addProperty("officePhoto", file);
            store.submit(office, "officeState", r.account());
            return s.ok(map("saveState", "1", "cardPhoto", file));
        });
    }

    /** True when the request leaves the filter out, blank or "999", or the value matches. */
    private static boolean same(Request r, String key, String value) {
        String wanted = r.param(key);
        return wanted == null || wanted.isEmpty() || "999".equals(wanted) || wanted.equals(value);
    }

    /** The office's sign-up or invitation record for this person (for this job and work type when given). */
    private static JsonObject deliver(Store store, JsonObject office, JsonObject person, String jobId, String workId) {
        for (JsonObject deliver : store.delivers.values()) {
            if (deliver.get("office") == office && deliver.get("person") == person
                    && (jobId == null || jobId.equals(str(deliver.getAsJsonObject("job"), "id")))
                    && (workId == null || workId.equals(str(deliver.getAsJsonObject("work"), "id")))) {
                return deliver;
            }
        }
        return null;
    }

    /** common/collect collectType 3: the enterprise collects (collectFlag 1) or drops (0) a worker; state 1 done, 2 already, 0 failed. */
    static StubServer.Reply collectPerson(StubServer s, Store store, Request r) {
        JsonObject person = store.persons.get(r.param("personId"));
        JsonObject office = store.office(r.account());
        JsonObject collect = person == null ? null : collect(store, office, person);
        if ("0".equals(r.param("collectFlag"))) {
            if (collect == null) return s.ok(map("state", "0"));
            store.collects.remove(str(collect, "id"));
            return s.ok(map("state", "1"));
        }
        if (person == null) return s.ok(map("state", "0"));
        if (collect != null) return s.ok(map("state", "2"));
        collect = Store.record("id", store.nextId("c"), "collectType", "3", "createDate", Store.now(), "updateDate", Store.now());
        collect.add("person", person);
        collect.add("office", office);
        store.collects.put(str(collect, "id"), collect);
        return s.ok(map("state", "1"));
    }

    /** The office's collect record (collectType 3) of this person. */
    static JsonObject collect(Store store, JsonObject office, JsonObject person) {
        for (JsonObject collect : store.collects.values()) {
            if ("3".equals(str(collect, "collectType")) && collect.get("office") == office && collect.get("person") == person) {
                return collect;
            }
        }
        return null;
    }
}
