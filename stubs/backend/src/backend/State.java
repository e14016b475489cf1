// Part of the stand-in for the app's server (see Backend.java).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's in-memory state: the seed catalogue plus what the app's calls create. Tests read it
 * (and may change it, holding its lock, e.g. synchronized (Backend.state()) {...}).
 */
public class State {

    /** The seed data (catalogue), read at start. */
    public final Rec seed;
    public final List<Rec> users = new ArrayList<Rec>();
    /** Family members / common patients (phoneUserId = owner). */
    public final List<Rec> members = new ArrayList<Rec>();
    /** Service addresses (securityId = owner). */
    public final List<Rec> addresses = new ArrayList<Rec>();
    /** Favourites: collectId, userId, serviceCode. */
    public final List<Rec> collects = new ArrayList<Rec>();
    public final List<Rec> orders = new ArrayList<Rec>();
    /** Service plans (one per visit), orderId = their order. */
    public final List<Rec> plans = new ArrayList<Rec>();
    /** Reviews of nurses (seeded and made by the app). */
    public final List<Rec> reviews = new ArrayList<Rec>();
    public final List<Rec> messages = new ArrayList<Rec>();
    public final List<Rec> feedback = new ArrayList<Rec>();
    /** The latest track point per nurse terminal id: lat, lng, time (epoch ms), accuracy. */
    public final Map<String, Rec> tracks = new HashMap<String, Rec>();
    /** WeChat/QQ bindings: type ("0" WeChat, "1" QQ), uuid, userId, nickName. */
    public final List<Rec> binds = new ArrayList<Rec>();
    /** Outbox: the last SMS code per phone. */
    public final Map<String, String> sms = new HashMap<String, String>();
    /** Image captcha code per "deviceId|type". */
    public final Map<String, String> captchas = new HashMap<String, String>();
    /** Stored files by relative path (uploads, head photos, the update APK). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Face-check access tokens handed out. */
    public final Set<String> tokens = new HashSet<String>();
    final Backend backend;
    private int seq = 1000;

    State(Backend backend) throws Exception {
        this.backend = backend;
        Reader in = new InputStreamReader(State.class.getClassLoader().getResourceAsStream("backend-seed.json"),
                StandardCharsets.UTF_8);
        seed = (Rec) conv(JsonParser.parseReader(in));
        in.close();
        reviews.addAll(cat("reviews"));
        files.put("files/app-update.apk", "PK\003\004 stand-in update package".getBytes(StandardCharsets.ISO_8859_1));
        for (Rec u : cat("users")) {
            Rec user = createUser(u.s("mobileTel"), u.s("password"));
            user.putAll(u.pick("name", "idNo", "email"));
            Accounts.fillFromIdNo(user);
            for (Object m : u.list("members")) members.add(new Rec((Rec) m).set("id", next()).set("phoneUserId", user.s("userId")));
            for (Object a : u.list("addresses")) addresses.add(new Rec((Rec) a).set("id", next()).set("securityId", user.s("userId")).set("newFlag", "1"));
        }
    }

    private static Object conv(JsonElement e) {
        if (e.isJsonObject()) {
            Rec r = new Rec();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.put(en.getKey(), conv(en.getValue()));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<Object>();
            for (JsonElement x : e.getAsJsonArray()) l.add(conv(x));
            return l;
        }
        return e.getAsString();
    }

    /** A seed list (services, hospitals, nurses, ...). */
    public List<Rec> cat(String key) {
        return recs(seed, key);
    }

    /** The seed record of the list whose field k equals v, or null. */
    public Rec find(String list, String k, String v) {
        return find(cat(list), k, v);
    }

    @SuppressWarnings("unchecked")
    static List<Rec> recs(Rec r, String k) {
        return (List<Rec>) (List<?>) r.list(k);
    }

    static Rec find(List<Rec> list, String k, String v) {
        for (Rec r : list) if (r.s(k).equals(v)) return r;
        return null;
    }

    String next() {
        return String.valueOf(++seq);
    }

    /** The version info the update check answers. */
    public Rec version() {
        return (Rec) seed.get("version");
    }

    /** Changes the version info of the update check (updateFlag "1" prompt, "2" forced, else none). */
    public synchronized void setVersion(String version, String updateFlag, String updateInfo) {
        version().set("version", version).set("updateFlag", updateFlag).set("updateInfo", updateInfo);
    }

    public Rec user(String userId) {
        return find(users, "userId", userId);
    }

    public Rec userByPhone(String phone) {
        return find(users, "mobileTel", phone);
    }

    public Rec order(String id) {
        return find(orders, "id", id);
    }

    public List<Rec> plansOf(String orderId) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec p : plans) if (p.s("orderId").equals(orderId)) l.add(p);
        return l;
    }

    /**
     * The nurse's side of a visit, for tests: advances the order's first unfinished plan, 0 -> 1 (the nurse
     * sets off: order in service, on the way from the hospital to the address) -> 2 (visit done, to be
     * confirmed by the user). Returns the plan, or null when none is left to advance.
     */
    public synchronized Rec advancePlan(String orderId) {
        return Orders.advance(this, orderId);
    }

    /** A new account with a few welcome messages. */
    Rec createUser(String phone, String password) {
        String id = next();
        Rec u = Rec.of("userId", id, "id", id, "securityUserBaseinfoId", id, "name", "", "mobileTel", phone, "idNo", "",
                "email", "", "birthday", "", "commConfigSexId", "", "commConfigSexName", "", "photo", "", "photoFlag", "0",
                "address", "", "aesUserInfoJson", "", "defaultLocateCode", "", "defaultLocateName", "", "pmi", "",
                "password", password.isEmpty() ? "" : Backend.md5(password), "privateKey", "", "publicKey", "", "partner", "",
                "partnerName", "", "appType", "", "appId", "", "alipayPublicKey", "", "rnsbFlag", "0");
        users.add(u);
        for (Rec m : cat("welcomeMessages")) Misc.message(this, id, m);
        return u;
    }
}
