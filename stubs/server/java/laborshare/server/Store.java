// Stand-in for the app's backend server: the records it keeps in memory and the seed data file.
package laborshare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory records. Not thread-safe by itself: the server calls it under one lock. */
final class Store {

    /** One account per phone; it holds both roles (worker person and enterprise office). */
    static final class Account {
        final String phone, personId, companyId, referrer;
        String passwordHash; // SHA-256 hex, null until set

        Account(String phone, String personId, String companyId, String referrer) {
            this.phone = phone;
            this.personId = personId;
            this.companyId = companyId;
            this.referrer = referrer;
        }
    }

    private record SentCode(String code, long expiresAt) {}

    /** A record waiting for the platform's review: its state key, when it was submitted, who is paid on approval (or null). */
    private record Review(String stateKey, long since, Account paid) {}

    // Seed data from data.json
    final JsonObject dict;
    final JsonArray banners, serverCenter, beansTasks;
    final JsonObject areas; // districts by city name, for the map's sub_area_list lookup
    String appLevel, appLevelContent;

    final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, SentCode> pendingCodes = new HashMap<>(); // usable codes by phone
    private final Map<String, String> outbox = new HashMap<>();         // last code sent, by phone
    private final SecureRandom random = new SecureRandom();
    private int personSeq, companySeq, idSeq;

    // Records the app's calls create, kept as JSON in the shapes the app reads (ids and values are strings).
    final Map<String, JsonObject> persons = new LinkedHashMap<>(); // SharePerson by personId
    final Map<String, JsonObject> offices = new LinkedHashMap<>(); // ShareOffice by companyId
    final Map<String, JsonObject> jobs = new LinkedHashMap<>();    // ShareJob by job id
    final List<JsonObject> shares = new ArrayList<>();             // reported shares
    final List<JsonObject> beans = new ArrayList<>();              // points ledger: owner, code, txResult, txType, txValue, createDate
    final Map<String, JsonObject> forums = new LinkedHashMap<>();  // circle posts by id, with "zans" (person ids) and "comments"
    final Map<String, String> dayLogins = new HashMap<>();         // day of the last daily-login credits, by personId
    final Map<String, JsonObject> delivers = new LinkedHashMap<>(); // sign-ups and invitations (WorkerRecordModel) by deliverId
    final Map<String, JsonObject> collects = new LinkedHashMap<>(); // collected jobs or persons (WorkerRecordModel) by id
    final List<JsonObject> browses = new ArrayList<>();            // workers' views of jobs
    final List<JsonObject> reports = new ArrayList<>();            // reported jobs or persons (common/tips)
    final List<JsonObject> visits = new ArrayList<>();             // enterprises' views of a worker's resume (WorkerRecordModel), oldest first
    // Messages (MsgModel plus messageType, and for job messages owner, portType, deliver): the data file's notices
    // (1 system, 2 customer, to everyone) and job messages (3) made by events; read/deleted as "phone/id".
    final List<JsonObject> messages = new ArrayList<>();
    final java.util.Set<String> readMessages = new java.util.HashSet<>(), deletedMessages = new java.util.HashSet<>();
    private final Map<JsonObject, Review> reviews = new java.util.IdentityHashMap<>(); // records in state "2", in review

    Store(JsonObject seed) {
        dict = seed.getAsJsonObject("dict");
        banners = seed.getAsJsonArray("banners");
        serverCenter = seed.getAsJsonArray("serverCenter");
        beansTasks = seed.getAsJsonArray("beansTasks");
        areas = seed.getAsJsonObject("areas");
        for (JsonElement notice : seed.getAsJsonArray("notices")) messages.add(notice.getAsJsonObject());
        JsonObject level = seed.getAsJsonObject("appLevel");
        appLevel = level.get("level").getAsString();
        appLevelContent = level.get("content").getAsString();
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/laborshare/server/data.json")) {
            if (in == null) throw new IllegalStateException("data.json not on the class path");
            return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes a fresh 6-digit code for the phone; it replaces any earlier one. */
    String sendCode(String phone, long lifetimeMillis) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, new SentCode(code, System.currentTimeMillis() + lifetimeMillis));
        outbox.put(phone, code);
        return code;
    }

    String lastCode(String phone) {
        return outbox.get(phone);
    }

    /** Login result for an SMS code: "0" ok (the code is used up), "1" expired, "2" wrong or none sent. */
    String useCode(String phone, String code) {
        SentCode sent = pendingCodes.get(phone);
        if (sent == null || !sent.code().equals(code)) return "2";
        if (System.currentTimeMillis() > sent.expiresAt()) return "1";
        pendingCodes.remove(phone);
        return "0";
    }

    /** The account for this phone, created on first use. */
    Account account(String phone, String referrer) {
        return accountsByPhone.computeIfAbsent(phone,
                p -> new Account(p, "p" + (++personSeq), "o" + (++companySeq), referrer));
    }

    /** A fresh id with the given prefix, unique across all records. */
    String nextId(String prefix) {
        return prefix + (++idSeq);
    }

    /** The worker record of the account, created empty (no tags yet) on first use. */
    JsonObject person(Account account) {
        return persons.computeIfAbsent(account.personId, id -> {
            JsonObject person = record("id", id, "tel", account.phone);
            person.add("tagList", new JsonArray());
            person.add("tag2List", new JsonArray());
            return person;
        });
    }

    /** The enterprise record of the account, created empty on first use. */
    JsonObject office(Account account) {
        return offices.computeIfAbsent(account.companyId, id -> {
            JsonObject office = record("id", id, "phone", account.phone);
            office.add("tagList", new JsonArray());
            return office;
        });
    }

    /** Account of the worker record with this person id, or null. */
    Account byPersonId(String personId) {
        for (Account account : accountsByPhone.values()) {
            if (account.personId.equals(personId)) return account;
        }
        return null;
    }

    /** Puts the record under review (its stateKey "2"); `paid` (or null) earns the certification task on approval. */
    void submit(JsonObject record, String stateKey, Account paid) {
        record.addProperty(stateKey, "2");
        reviews.put(record, new Review(stateKey, System.currentTimeMillis(), paid));
    }

    /** Approves (state "3") what has waited `reviewMillis` or longer; drops what left the review state meanwhile. */
    void review(long reviewMillis) {
        for (java.util.Iterator<Map.Entry<JsonObject, Review>> it = reviews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<JsonObject, Review> entry = it.next();
            JsonObject record = entry.getKey();
            Review review = entry.getValue();
            boolean waiting = "2".equals(HomeApi.str(record, review.stateKey()));
            if (waiting && System.currentTimeMillis() - review.since() < reviewMillis) continue;
            it.remove();
            if (!waiting) continue;
            record.addProperty(review.stateKey(), "3");
            if (review.paid() != null) earn(review.paid(), "userAudit", "实名认证");
        }
    }

    /**
     * Pays the account the points of the task `code` (data.json beansTasks) for an action it just did, as a ledger
     * entry described by `desc`. Returns the credits text "+N" the app shows in its points pop-up, or "" when the
     * task pays no more (see taskDone) or is unknown.
     */
    String earn(Account account, String code, String desc) {
        for (JsonElement task : beansTasks) {
            if (!code.equals(task.getAsJsonObject().get("code").getAsString())) continue;
            if (taskDone(account, task.getAsJsonObject())) return "";
            String value = task.getAsJsonObject().get("value").getAsString();
            beans.add(record("owner", account.phone, "code", code, "txResult", desc, "txType", "1", "txValue", value,
                    "createDate", now()));
            return "+" + value;
        }
        return "";
    }

    /** A new-user task (type "1") pays once; a daily task (type "2") until today's points reach its maxValue. */
    boolean taskDone(Account account, JsonObject task) {
        String code = task.get("code").getAsString();
        int value = Integer.parseInt(task.get("value").getAsString());
        if ("1".equals(task.get("type").getAsString())) return beansSum(account, code, "") > 0;
        return beansSum(account, code, now().substring(0, 10)) + value > Integer.parseInt(task.get("maxValue").getAsString());
    }

    /** The account's points in the ledger for the task (null: all) on dates starting with `day` ("": ever). */
    int beansSum(Account account, String code, String day) {
        int sum = 0;
        for (JsonObject entry : beans) {
            if (!entry.get("owner").getAsString().equals(account.phone)) continue;
            if (code != null && !code.equals(entry.get("code").getAsString())) continue;
            if (!entry.get("createDate").getAsString().startsWith(day)) continue;
            sum += Integer.parseInt(entry.get("txValue").getAsString());
        }
        return sum;
    }

    /**
     * The worker's deliver records of a list, newest first: deliverType "1" applied (all but pending or ignored
     * invitations, deliverState 3 / 20), "2" invitations (deliverState 3, 5 accepted or 20 ignored).
     */
    List<JsonObject> delivers(JsonObject person, String deliverType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject deliver : delivers.values()) {
            String state = deliver.get("deliverState").getAsString();
            boolean invitation = "3".equals(state) || "5".equals(state) || "20".equals(state);
            if (deliver.get("person") == person && ("2".equals(deliverType) ? invitation : !"3".equals(state) && !"20".equals(state))) {
                rows.add(0, deliver);
            }
        }
        return rows;
    }

    /** Records that the enterprise opened the worker's resume; a repeated view moves its record to the newest. */
    void visit(JsonObject office, JsonObject person) {
        visits.removeIf(v -> v.get("office") == office && v.get("person") == person);
        JsonObject visit = record("id", nextId("v"), "updateDate", now());
        visit.add("office", office);
        visit.add("person", person);
        visits.add(visit);
    }

    /**
     * Gives the account with this phone a job message (messageType 3) in its role portType ("1" worker, "2"
     * enterprise) about the deliver record (sign-up or invitation), e.g. when a worker signs up for a job.
     */
    void notify(String phone, String portType, String title, String content, JsonObject deliver) {
        JsonObject message = record("id", nextId("m"), "messageType", "3", "owner", phone, "portType", portType,
                "title", title, "content", content, "updateDate", now());
        message.add("deliver", deliver);
        messages.add(0, message);
    }

    /** The time as the app shows dates: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JSON object from string key/value pairs. */
    static JsonObject record(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** A new token for the account; older tokens stay valid. */
    String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(token, account);
        return token;
    }

    Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
