/*
 * Collects string constants for the HTTP API: endpoint paths, each starting with /api/share/v1/
 * and meant to follow NETWORK_URL, then response code values and the envelope key names code, data
 * and msg. Paths fall into groups by the segment after v1: common, office, person, message, forum
 * and mall. Because the version prefix is repeated in every path, moving to another API version
 * means editing each constant.
 */
package com.syvenor.laborshare.config;

/**
 * 网络请求URL
 */

public class NetworkConfig {

    /**
     * Every path below begins with "/" and this base has no trailing slash, so the full address is
     * NETWORK_URL plus the path. Adding a trailing slash here would produce a double slash.
     * The system property "laborshare.server" replaces the base, e.g. http://127.0.0.1:8080.
     */
    public static final String NETWORK_URL = System.getProperty("laborshare.server", "https://app.example-server.example");

    //msg
    public static final String MSG_CODE_LOGIN = "/api/share/v1/common/login";

    /**
     * The path segment code here is unrelated to the CODE key name "code" further down, despite
     * the shared word.
     */
    public static final String GET_MSG_CODE = "/api/share/v1/common/code";
    public static final String UPDATE_PASSWORD = "/api/share/v1/common/updatePassword";
    public static final String PASSWORD_LOGIN = "/api/share/v1/common/passLogin";
    public static final String GET_BANNER = "/api/share/v1/common/banner";
    public static final String GET_NOTICE = "/api/share/v1/common/notice";
    public static final String GET_DICT = "/api/share/v1/common/dict";
    public static final String GET_HOT_WORK_TYPE = "/api/share/v1/common/hotWorkType";
    public static final String GET_SERVER_CENTER_LIST = "/api/share/v1/common/serverCenterList";

    /**
     * Ten office paths have a person twin with the same last segment: info, saveInfo, jobState,
     * collectList, jobList, deliverList, deliverDetail, jobDetail, headUpload and cardUpload. Only
     * the office or person segment tells them apart, so picking the wrong constant reaches the
     * other role's endpoint.
     */
    public static final String OFFICE_JOB_DETAIL = "/api/share/v1/office/jobDetail";


    public static final String OFFICE_COLLECTLIST = "/api/share/v1/office/collectList";
    public static final String OFFICE_JOBSTATE = "/api/share/v1/office/jobState";
    public static final String OFFICE_WORKLIST = "/api/share/v1/office/workList";
    public static final String OFFICE_PERSON_DETAIL = "/api/share/v1/office/personDetail";
    public static final String OFFICE_INFO = "/api/share/v1/office/info";
    public static final String OFFICE_SAVE_INFO = "/api/share/v1/office/saveInfo";
    public static final String OFFICE_JOB_LIST = "/api/share/v1/office/jobList";
    public static final String OFFICE_PUBLISH_JOB = "/api/share/v1/office/publishJob";
    public static final String OFFICE_CARD_UPLOAD = "/api/share/v1/office/cardUpload";
    public static final String OFFICE_HEAD_UPLOAD = "/api/share/v1/office/headUpload";
    public static final String OFFICE_INVITE = "/api/share/v1/office/invite";
    public static final String OFFICE_JOBCOLLECTLIST = "/api/share/v1/office/jobCollectList";
    public static final String OFFICE_PERSON_LIST = "/api/share/v1/office/personList";
    public static final String OFFICE_JOBPROCESS = "/api/share/v1/office/jobProcess";
    public static final String OFFICE_DELIVERLIST = "/api/share/v1/office/deliverList";
    public static final String OFFICE_DELIVERDETAIL = "/api/share/v1/office/deliverDetail";
    public static final String OFFICE_JOBSELECT_LIST = "/api/share/v1/office/jobSelectList";

    //劳动者端
    public static final String WORKER_INFO = "/api/share/v1/person/info";
    /**
     * signup and browseList exist only on the person side, while office alone has workList,
     * personDetail, publishJob, invite, jobCollectList, personList, jobProcess and jobSelectList.
     */
    public static final String WORKER_JOBSTATE = "/api/share/v1/person/jobState";
    public static final String WORKER_SIGNUP = "/api/share/v1/person/signup";
    public static final String WORKER_SAVE_INFO = "/api/share/v1/person/saveInfo";
    public static final String WORKER_DELIVERLIST = "/api/share/v1/person/deliverList";
    public static final String WORKER_COLLECTLIST = "/api/share/v1/person/collectList";
    public static final String WORKER_BROWSELIST = "/api/share/v1/person/browseList";
    public static final String WORKER_JOBLIST = "/api/share/v1/person/jobList";
    public static final String WORKER_DELIVERDETAIL = "/api/share/v1/person/deliverDetail";
    public static final String WORKER_JOB_DETAIL = "/api/share/v1/person/jobDetail";//劳动者端之职位信息
    public static final String WORKER_HEAD_UPLOAD = "/api/share/v1/person/headUpload";
    public static final String WORKER_CARD_UPLOAD = "/api/share/v1/person/cardUpload";

    //公共
    public static final String COMMUNICATE = "/api/share/v1/common/communicate";
    /**
     * These paths sit under /common/ like the block at the top of the class, even though they are
     * declared separately; so do TIPS, BROWSE, COMMON_SHARE and the two beans paths.
     */
    public static final String COLLECT = "/api/share/v1/common/collect";
    public static final String APPLEVEL = "/api/share/v1/common/appLevel";

    public static final String TIPS = "/api/share/v1/common/tips";


    //信息
    public static final String MSG_UNREADCOUNT = "/api/share/v1/message/unReadCount";
    /**
     * Only the MSG_ constants in this block use /message/. MSG_CODE_LOGIN at the top points at
     * /common/login, and MSG near the end is a key name, not a path.
     */
    public static final String MSG_SYSTEM = "/api/share/v1/message/system";
    public static final String MSG_CUSTOM = "/api/share/v1/message/custom";
    public static final String MSG_DETAIL = "/api/share/v1/message/messageDetail";
    public static final String MSG_DEL = "/api/share/v1/message/del";
    public static final String MSG_JOB = "/api/share/v1/message/job";
    public static final String MSG_READ = "/api/share/v1/message/read";
    public static final String MSG_JOBDETAIL = "/api/share/v1/message/jobDetail";

    //论坛
    public static final String BROWSE = "/api/share/v1/common/browse";//浏览量
    /**
     * BROWSE, just above, sits under the forum heading but its path uses /common/, not /forum/.
     */
    public static final String FORUM_PUBLISH = "/api/share/v1/forum/publish";
    public static final String FORUM_FORUMLIST = "/api/share/v1/forum/forumList";
    public static final String FORUM_ZAN = "/api/share/v1/forum/zan";
    public static final String FORUM_COMMENT = "/api/share/v1/forum/comment";
    public static final String FORUM_DETAIL = "/api/share/v1/forum/forumDetail";

    /**
     * The only /mall/ path, separate from MSG_CODE_LOGIN and PASSWORD_LOGIN under /common/.
     */
    public static final String MALL_LOGIN = "/api/share/v1/mall/login";

    public static final String COMMON_SHARE = "/api/share/v1/common/share";

    public static final String COMMON_BEANSTYPE = "/api/share/v1/common/beansType";
    public static final String COMMON_BEANSRECORD = "/api/share/v1/common/beansRecord";

    /**
     * Response codes are strings, so match them with equals against the code text; a code parsed
     * to the int 200 never equals "200".
     */
    public static final String APICODE_404 = "404";
    public static final String APICODE_200 = "200";
    public static final String APICODE_300 = "300";
    public static final String APICODE_100 = "100";
    public static final String APICODE_0 = "0";

    /**
     * Key names of the response envelope, read alongside the APICODE_ values above.
     */
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MSG = "msg";

}
