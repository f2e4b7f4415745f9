// Stand-in for the app's backend server: common actions shared by several screens.
package laborshare.server;

import java.util.Map;

import static laborshare.server.StubServer.map;

final class CommonApi {
    private CommonApi() {
    }

    static void register(StubServer s, Store store) {
        // shareType 1 card (memberId), 2 job (jobId, workId), 3 app, 4 topic (topicId); channelType 1 WeChat, 2 Moments
        s.on("common/share", true, "deviceType portType shareType channelType", r -> {
            String target = r.param("memberId") != null ? r.param("memberId")
                    : r.param("topicId") != null ? r.param("topicId") : r.param("jobId");
            store.shares.add(Store.record("owner", r.account().phone, "shareType", r.param("shareType"),
                    "channelType", r.param("channelType"), "target", target, "createDate", Store.now()));
            String task = Map.of("1", "userShare", "2", "jobShare", "4", "forumShare").get(r.param("shareType"));
            String desc = Map.of("1", "分享名片", "2", "分享职位", "4", "分享帖子").get(r.param("shareType"));
            String credits = task == null ? "" : store.earn(r.account(), task, desc);
            return s.ok(map("state", "1", "credits", credits, "creditsDesc", credits.isEmpty() ? "" : desc));
        });
    }
}
