// Stand-in for the app's backend server: the worker's centre (profile and resume, certification, head photos).
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static laborshare.server.HomeApi.str;
import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class CentreApi {
    /** Form keys of person/saveInfo stored as sent (each screen sends its own set; empty ones are not sent). */
    private static final String[] PLAIN = {"name", "age", "sex", "education", "originProvinceName", "originCityName",
            "worklife", "workstate", "serverProvinceName", "serverCityName", "serverCountyName", "workSalary", "jobType", "personRemark"};

    private CentreApi() {
    }

    static void register(StubServer s, Store store) {
        s.on("person/info", true, "deviceType portType", r -> {
            JsonObject person = store.person(r.account());
            String name = str(person, "name"), head = str(person, "headPhoto");
            String card = r.base() + "/files/" + s.putFile("card_" + str(person, "id") + ".html", cardPage(person));
            JsonObject info = person.deepCopy();
            info.addProperty("beans", String.valueOf(store.beansSum(r.account(), null, "")));
            return s.ok(map("info", info,
                    "yaoqingAmount", String.valueOf(store.delivers(person, "2").size()),
                    "yingpinAmount", String.valueOf(store.delivers(person, "1").size()),
                    "browseAmount", String.valueOf(store.visits.stream().filter(v -> v.get("person") == person).count()),
                    "cardLink", card, "shareLink", card, "shareTitle", name + "的个人名片", "shareDesc", str(person, "personRemark"),
                    "shareImg", head.isEmpty() ? "" : r.base() + "/files/" + head));
        });

        // one of three field sets: base info, job intention (workType = work-type code), evaluation (tag lists as JSON text)
        s.on("person/saveInfo", true, "deviceType portType", r -> {
            JsonObject person = store.person(r.account());
            JsonObject changes = new JsonObject();
            for (String key : PLAIN) {
                if (r.param(key) != null) changes.addProperty(key, r.param(key));
            }
            boolean known = true;
            if (r.param("workType") != null) {
                JsonObject work = find(store.dict.getAsJsonArray("workSelectList"), "code", r.param("workType"), true);
                known = work != null;
                if (known) changes.add("workType", Store.record("id", r.param("workType"), "name", str(work, "name")));
            }
            if (r.param("tagList") != null) {
                JsonArray tags = skillTags(store.dict.getAsJsonArray("skillSelectList"), r.param("tagList"));
                known &= tags != null;
                changes.add("tagList", tags);
            }
            if (r.param("tag2List") != null) {
                JsonArray tags = personTags(store.dict.getAsJsonArray("personTagList"), r.param("tag2List"));
                known &= tags != null;
                changes.add("tag2List", tags);
            }
            if (!known) return s.ok(map("saveState", "2", "credits", "", "creditsDesc", ""));
            for (String key : changes.keySet()) person.add(key, changes.get(key));
            person.addProperty("updateDate", Store.now());
            String credits = JobDetailApi.resumeComplete(person) ? store.earn(r.account(), "userComplete", "完善简历") : "";
            return s.ok(map("saveState", "1", "credits", credits, "creditsDesc", credits.isEmpty() ? "" : "完善简历"));
        });

        // the identity card photo; it waits for review afterwards (personState 2, see Store.review)
        s.on("person/cardUpload", true, "deviceType portType", r -> {
            String file = upload(s, store, r, "card");
            if (file == null) return fail("300");
            JsonObject person = store.person(r.account());
            person.addProperty("personPhoto", file);
            store.submit(person, "personState", r.account());
            return s.ok(map("saveState", "1", "cardPhoto", file));
        });

        s.on("person/headUpload", true, "deviceType portType", r -> headUpload(s, store, r, store.person(r.account())));
        s.on("office/headUpload", true, "deviceType portType", r -> headUpload(s, store, r, store.office(r.account())));
    }

    private static StubServer.Reply headUpload(StubServer s, Store store, Request r, JsonObject owner) {
        String file = upload(s, store, r, "head");
        if (file == null) return fail("300");
        owner.addProperty("headPhoto", file);
        return s.ok(map("saveState", "1", "headPhoto", file));
    }

    /** Stores the multipart part "file" under a new name served from /files/; null when there is none. */
    static String upload(StubServer s, Store store, Request r, String prefix) {
        List<byte[]> files = r.files("file");
        return files.isEmpty() ? null : s.putFile(store.nextId(prefix) + ".jpg", files.get(0));
    }

    /** Skill tags [{extId, dict:{id}} | {name, extId}] as ShareTags with the group's extName and the dict label; null if a code is unknown. */
    private static JsonArray skillTags(JsonArray groups, String json) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject group = find(groups, "code", str(in, "extId"), false);
            if (group == null) return null;
            JsonObject tag = Store.record("extId", str(in, "extId"), "extName", str(group, "name"));
            if (!dictOrName(tag, in, group.getAsJsonArray("sub"), "code")) return null;
            tags.add(tag);
        }
        return tags;
    }

    /** Personal tags [{dict:{id}} | {name}] as ShareTags with the dict label; null if an id is unknown. */
    static JsonArray personTags(JsonArray dict, String json) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject tag = new JsonObject();
            if (!dictOrName(tag, e.getAsJsonObject(), dict, "id")) return null;
            tags.add(tag);
        }
        return tags;
    }

    /** Copies a custom name, or the dict entry {id, label} looked up by its id; false if it is not in the dictionary. */
    private static boolean dictOrName(JsonObject tag, JsonObject in, JsonArray entries, String idKey) {
        if (!in.has("dict")) {
            tag.addProperty("name", str(in, "name"));
            return true;
        }
        String id = str(in.getAsJsonObject("dict"), "id");
        JsonObject entry = find(entries, idKey, id, false);
        if (entry != null) tag.add("dict", Store.record("id", id, "label", str(entry, "name")));
        return entry != null;
    }

    /** The entry whose key has this value; with inSub, the matching entry of any entry's "sub" list. */
    private static JsonObject find(JsonArray entries, String key, String value, boolean inSub) {
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject found = inSub ? find(entry.getAsJsonArray("sub"), key, value, false)
                    : value.equals(str(entry, key)) ? entry : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The business card page the app shows in a WebView (cardLink). */
    private static byte[] cardPage(JsonObject person) {
        String work = person.has("workType") ? str(person.getAsJsonObject("workType"), "name") : "";
        return ("<html><head><meta charset=\"utf-8\"><title>个人名片</title></head><body>"
                + "<h2>" + str(person, "name") + "</h2><p>" + work + " " + str(person, "serverCityName") + "</p>"
                + "<p>" + str(person, "tel") + "</p><p>" + str(person, "personRemark") + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
