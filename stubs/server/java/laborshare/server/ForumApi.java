// Stand-in for the app's backend server: the circle (forum) posts with their images, likes and comments.
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static laborshare.server.StubServer.map;

final class ForumApi {
    private static final int PAGE_SIZE = 10;

    private ForumApi() {
    }

    static void register(StubServer s, Store store) {
        // the posts of one topic (sourceType), newest first, by 0-based pageNo
        s.on("forum/forumList", true, "deviceType portType pageNo sourceType", r -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : store.forums.values()) {
                if (post.get("sourceType").getAsString().equals(r.param("sourceType"))) posts.add(0, view(store, post, r));
            }
            int pageNo = Integer.parseInt(r.param("pageNo"));
            JsonArray list = new JsonArray();
            for (int i = pageNo * PAGE_SIZE; i < Math.min(posts.size(), (pageNo + 1) * PAGE_SIZE); i++) list.add(posts.get(i));
            JsonObject page = Store.record("pageNo", r.param("pageNo"), "count", String.valueOf(posts.size()),
                    "maxResults", String.valueOf(PAGE_SIZE));
            page.add("list", list);
            JsonObject data = new JsonObject();
            data.add("page", page);
            return s.ok(data);
        });

        s.on("forum/forumDetail", true, "deviceType portType topicId", r -> {
            JsonObject post = store.forums.get(r.param("topicId"));
            if (post == null) return StubServer.fail("300");
            JsonObject topic = view(store, post, r);
            JsonArray comments = new JsonArray();
            for (JsonElement c : post.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                author(store, comment);
                comments.add(comment);
            }
            String img = post.get("img").getAsString();
            JsonObject data = Store.record("loginState", "1", "shareTitle", "劳动圈动态",
                    "shareDesc", post.get("content").getAsString(),
                    "shareImg", img.isEmpty() ? "" : r.base() + "/files/" + img.split("\\|")[0],
                    "shareLink", r.base() + "/forum/" + post.get("id").getAsString());
            data.add("topic", topic);
            data.add("comment", comments);
            return s.ok(data);
        });

        // zanFlag "1" like, "0" unlike; state "1" done, "2" already liked, "0" nothing to do. A like pays the liker and the author.
        s.on("forum/zan", true, "deviceType portType forumId zanType zanFlag", r -> {
            JsonObject post = store.forums.get(r.param("forumId"));
            String state = "0", credits = "";
            if (post != null) {
                JsonArray zans = post.getAsJsonArray("zans");
                JsonElement me = new JsonPrimitive(r.account().personId);
                if ("1".equals(r.param("zanFlag"))) {
                    state = zans.contains(me) ? "2" : "1";
                    if ("1".equals(state)) {
                        zans.add(me);
                        credits = store.earn(r.account(), "forumZan", "点赞帖子");
                        store.earn(store.byPersonId(post.get("userId").getAsString()), "forumBeZan", "帖子被点赞");
                    }
                } else if ("0".equals(r.param("zanFlag")) && zans.remove(me)) {
                    state = "1";
                }
            }
            return s.ok(map("state", state, "credits", credits, "creditsDesc", credits.isEmpty() ? "" : "点赞帖子"));
        });

        s.on("forum/comment", true, "deviceType portType topicId commentType content", r -> {
            JsonObject post = store.forums.get(r.param("topicId"));
            if (post == null) return s.ok(map("saveState", "0"));
            post.getAsJsonArray("comments").add(Store.record("id", store.nextId("c"), "topicId", r.param("topicId"),
                    "content", r.param("content"), "userId", store.person(r.account()).get("id").getAsString(),
                    "portType", r.param("portType"), "createDate", Store.now(), "updateDate", Store.now()));
            return s.ok(map("saveState", "1"));
        });

        // multipart: the fields are in the signed URL query, the images are parts named "file"
        s.on("forum/publish", true, "deviceType portType sourceType", r -> {
            String content = r.param("content") == null ? "" : r.param("content");
            if (content.isEmpty() && r.files("file").isEmpty()) return s.ok(map("saveState", "0"));
            String id = store.nextId("t");
            List<String> imgs = new ArrayList<>();
            for (byte[] image : r.files("file")) imgs.add(s.putFile(id + "_" + (imgs.size() + 1) + ".jpg", image));
            JsonObject post = Store.record("id", id, "content", content, "img", String.join("|", imgs),
                    "sourceType", r.param("sourceType"), "userId", store.person(r.account()).get("id").getAsString(),
                    "deviceType", r.param("deviceType"), "portType", r.param("portType"), "recommendFlag", "0",
                    "createDate", Store.now(), "updateDate", Store.now());
            post.add("zans", new JsonArray());
            post.add("comments", new JsonArray());
            store.forums.put(id, post);
            String credits = store.earn(r.account(), "forumPublish", "发布帖子");
            return s.ok(map("saveState", "1", "credits", credits, "creditsDesc", credits.isEmpty() ? "" : "发布帖子"));
        });
    }

    /** The post as the app reads it: counts, the viewer's like flag and the author's name and photo. */
    private static JsonObject view(Store store, JsonObject post, Request r) {
        JsonObject topic = post.deepCopy();
        JsonArray zans = (JsonArray) topic.remove("zans");
        JsonArray comments = (JsonArray) topic.remove("comments");
        topic.addProperty("zanAmount", String.valueOf(zans.size()));
        topic.addProperty("commentAmount", String.valueOf(comments.size()));
        topic.addProperty("zanFlag", zans.contains(new JsonPrimitive(r.account().personId)) ? "1" : "0");
        author(store, topic);
        return topic;
    }

    /**
     * Adds userName and userPhoto from the author's worker record, or for one written as an enterprise (portType 2) from
     * its enterprise record (empty until filled in).
     */
    private static void author(Store store, JsonObject o) {
        JsonObject author = store.persons.get(o.get("userId").getAsString());
        if ("2".equals(HomeApi.str(o, "portType"))) author = store.office(store.byPersonId(o.get("userId").getAsString()));
        o.addProperty("userName", HomeApi.str(author, "name"));
        o.addProperty("userPhoto", HomeApi.str(author, "headPhoto"));
    }
}
