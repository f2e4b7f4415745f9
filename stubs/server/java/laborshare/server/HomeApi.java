// Stand-in for the app's backend server: the home tab (banners, hot work types, job list, the map's area lookup)
// and publishing jobs, so that there are jobs to browse.
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class HomeApi {
    static final int PAGE_SIZE = 10;
    static final String DAY_LOGIN_CREDITS = "5";

    /** Job fields an enterprise sets when publishing (ShareJob names). */
    private static final String[] JOB_FIELDS = {"name", "jobType", "workSalary", "sex", "education", "workLife",
            "jobAmount", "jobRemark", "serverProvinceName", "serverCityName", "serverCountyName", "serverAddress",
            "serverLng", "serverLat"};

    private HomeApi() {
    }

    static void register(StubServer s, Store store) {
        // The first home banner request of the day gives a worker the daily-login credits.
        s.on("common/banner", true, "deviceType portType", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement banner : store.banners) {
                if (r.param("bannerId") == null || r.param("bannerId").equals(str(banner.getAsJsonObject(), "id"))) {
                    list.add(banner.deepCopy());
                }
            }
            String credits = "", today = Store.now().substring(0, 10);
            if (r.param("bannerId") == null && "1".equals(r.param("portType"))
                    && !today.equals(store.dayLogins.put(r.account().personId, today))) {
                JsonObject person = store.person(r.account());
                person.addProperty("beans", String.valueOf(number(str(person, "beans")) + number(DAY_LOGIN_CREDITS)));
                credits = "+" + DAY_LOGIN_CREDITS;
            }
            return s.ok(map("list", list, "credits", credits, "creditsDesc", credits.isEmpty() ? "" : "每日登录奖励"));
        });

        // Every work type of the dictionary, the ones most published jobs ask for first.
        s.on("common/hotWorkType", true, "deviceType portType", r -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonElement trade : store.dict.getAsJsonArray("workSelectList")) {
                for (JsonElement work : trade.getAsJsonObject().getAsJsonArray("sub")) {
                    types.add(Store.record("id", str(work.getAsJsonObject(), "code"), "name", str(work.getAsJsonObject(), "name")));
                }
            }
            types.sort(Comparator.comparingInt(type -> -publishedJobs(store, str(type, "id"))));
            return s.ok(map("list", types));
        });

        // One row per (published job, work type), newest first, filtered as the request asks ("999" = all).
        s.on("person/jobList", true, "deviceType portType pageNo", r -> {
            List<JsonObject> jobs = new ArrayList<>(store.jobs.values());
            Collections.reverse(jobs);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : jobs) {
                if (!"5".equals(str(job, "jobState")) || !same(r, "serverCityName", job) || !same(r, "serverCountyName", job)
                        || !same(r, "jobType", job) || !same(r, "workSalary", job) || !near(r, job)) {
                    continue;
                }
                for (JsonElement work : job.getAsJsonArray("jobWorkList")) {
                    String workType = r.param("workType");
                    if (workType != null && !"999".equals(workType) && !workType.equals(str(work.getAsJsonObject(), "workId"))) {
                        continue;
                    }
                    String keyWord = r.param("keyWord");
                    if (keyWord != null && !(str(job, "name") + "\n" + str(job.getAsJsonObject("office"), "companyName")
                            + "\n" + str(work.getAsJsonObject(), "name")).contains(keyWord)) {
                        continue;
                    }
                    JsonObject row = job.deepCopy();
                    row.add("shareJobWork", work.deepCopy());
                    rows.add(row);
                }
            }
            return page(s, r, rows);
        });

        // Publish (or, with jobId, edit) a job of the caller's enterprise. workType holds one or more work-type codes
        // (comma separated), tagList the JSON text [{"dict":{"id":..}} | {"name":..}]. state "1" only saves it; a submitted
        // (or edited) job waits for review (jobState 2, see Store.review) and is then ready for release (3).
        s.on("office/publishJob", true, "deviceType portType name workType serverCityName", r -> {
            JsonObject office = store.office(r.account());
            JsonObject job = r.param("jobId") == null ? null : store.jobs.get(r.param("jobId"));
            if (r.param("jobId") != null && (job == null || job.get("office") != office)) {
                return fail("300");
            }
            JsonArray works = new JsonArray();
            for (String code : r.param("workType").split(",")) {
                JsonObject work = workType(store, code.trim());
                if (work == null) {
                    return fail("300");
                }
                works.add(work);
            }
            JsonArray tags;
            try {
                tags = tags(store, r.param("tagList"));
            } catch (RuntimeException e) {
                return fail("300");
            }
            if (job == null) {
                job = Store.record("id", store.nextId("j"), "createDate", Store.now());
                job.add("office", office);
                store.jobs.put(str(job, "id"), job);
            }
            for (String field : JOB_FIELDS) {
                if (r.param(field) != null) {
                    job.addProperty(field, r.param(field));
                }
            }
            job.add("jobWorkList", works);
            job.add("tagList", tags);
            if ("1".equals(r.param("state"))) {
                job.addProperty("jobState", "1");
            } else {
                store.submit(job, "jobState", null);
            }
            job.addProperty("updateDate", Store.now());
            job.addProperty("releaseDate", Store.now());
            return s.ok(map("saveState", "1", "jobId", str(job, "id")));
        });

        // The map's city lookup (GET /?qt=sub_area_list&areaname=..., no envelope): the city and its districts.
        s.onPlain("sub_area_list", r -> {
            String city = r.param("areaname");
            if (city == null || !store.areas.has(city)) {
                return null;
            }
            JsonArray sub = new JsonArray();
            for (JsonElement district : store.areas.getAsJsonArray(city)) {
                sub.add(Store.record("area_name", district.getAsString()));
            }
            JsonObject content = Store.record("area_name", city);
            content.add("sub", sub);
            JsonObject reply = new JsonObject();
            reply.add("content", content);
            return reply;
        });
    }

    /** data.page for a 0-based pageNo: {pageNo (echoed), count, maxResults, list}. */
    static StubServer.Reply page(StubServer s, Request r, List<JsonObject> rows) {
        int pageNo;
        try {
            pageNo = Integer.parseInt(r.param("pageNo"));
        } catch (NumberFormatException e) {
            return fail("300");
        }
        if (pageNo < 0) {
            return fail("300");
        }
        List<JsonObject> list = rows.subList(Math.min(rows.size(), pageNo * PAGE_SIZE), Math.min(rows.size(), (pageNo + 1) * PAGE_SIZE));
        return s.ok(map("page", map("pageNo", String.valueOf(pageNo), "count", String.valueOf(rows.size()),
                "maxResults", String.valueOf(PAGE_SIZE), "list", list)));
    }

    /** A string value of the record, "" when absent. */
    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the request leaves the filter out (or "999") or the job has that value. */
    private static boolean same(Request r, String key, JsonObject job) {
        String wanted = r.param(key);
        return wanted == null || "999".equals(wanted) || wanted.equals(str(job, key));
    }

    /** Within `distance` metres of serverLat/serverLng; without a distance or the worker's position, any job. */
    private static boolean near(Request r, JsonObject job) {
        if (r.param("distance") == null || r.param("serverLat") == null || r.param("serverLng") == null) {
            return true;
        }
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.param("serverLat")));
            double lat2 = Math.toRadians(Double.parseDouble(str(job, "serverLat")));
            double dLng = Math.toRadians(Double.parseDouble(str(job, "serverLng")) - Double.parseDouble(r.param("serverLng")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a)) <= Double.parseDouble(r.param("distance"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int publishedJobs(Store store, String workId) {
        int count = 0;
        for (JsonObject job : store.jobs.values()) {
            if ("5".equals(str(job, "jobState"))) {
                for (JsonElement work : job.getAsJsonArray("jobWorkList")) {
                    if (workId.equals(str(work.getAsJsonObject(), "workId"))) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** ShareJobWork {workId, name, tradeName} for a work-type code of the dictionary, or null. */
    private static JsonObject workType(Store store, String code) {
        for (JsonElement trade : store.dict.getAsJsonArray("workSelectList")) {
            for (JsonElement work : trade.getAsJsonObject().getAsJsonArray("sub")) {
                if (code.equals(str(work.getAsJsonObject(), "code"))) {
                    return Store.record("workId", code, "name", str(work.getAsJsonObject(), "name"),
                            "tradeName", str(trade.getAsJsonObject(), "name"));
                }
            }
        }
        return null;
    }

    /** ShareTag list from the app's JSON text: dictionary tags get their label from jobTagList. */
    private static JsonArray tags(Store store, String text) {
        JsonArray tags = new JsonArray();
        if (text == null) {
            return tags;
        }
        for (JsonElement element : new JsonParser().parse(text).getAsJsonArray()) {
            JsonObject tag = element.getAsJsonObject().deepCopy();
            if (tag.has("dict")) {
                JsonObject dict = tag.getAsJsonObject("dict");
                for (JsonElement entry : store.dict.getAsJsonArray("jobTagList")) {
                    if (str(dict, "id").equals(str(entry.getAsJsonObject(), "id"))) {
                        dict.addProperty("label", str(entry.getAsJsonObject(), "name"));
                    }
                }
            }
            tags.add(tag);
        }
        return tags;
    }
}
