// Stand-in for the app's backend server: the service centre lists (legal aid and others), seeded from data.json.
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Base64;

import static laborshare.server.StubServer.fail;
import static laborshare.server.StubServer.map;

final class ServiceApi {
    /** An 8x8 light-blue PNG, served for every image path of the service-centre entries. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR4nGPo33zzPz7MMDIUAAAyQsaBiDjnRgAAAABJRU5ErkJggg==");

    private ServiceApi() {
    }

    static void register(StubServer s, Store store) {
        for (JsonElement entry : store.serverCenter) {
            for (String img : entry.getAsJsonObject().get("img").getAsString().split("\\|")) {
                if (!img.isEmpty()) s.putFile(img, PLACEHOLDER);
            }
        }

        // serverType 1 legal aid, 2 workers' home, 4 manpower, 5 insurance; pageNo 0-based
        s.on("common/serverCenterList", true, "deviceType portType serverType pageNo", r -> {
            if (!r.param("pageNo").matches("\\d+")) return fail("300");
            int pageNo = Integer.parseInt(r.param("pageNo"));
            JsonArray matching = new JsonArray();
            for (JsonElement entry : store.serverCenter) {
                if (r.param("serverType").equals(entry.getAsJsonObject().get("serverType").getAsString())) {
                    matching.add(entry);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = pageNo * s.pageSize; i < Math.min(matching.size(), (pageNo + 1) * s.pageSize); i++) {
                list.add(matching.get(i));
            }
            return s.ok(map("page", map("pageNo", String.valueOf(pageNo), "count", String.valueOf(matching.size()),
                    "maxResults", String.valueOf(s.pageSize), "list", list)));
        });
    }
}
