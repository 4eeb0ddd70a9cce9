package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The in-memory state of the stand-in backend server: users by mobile, sessions by ticket, SMS
 * and image codes, and per user everything the app changes and reads back. Handlers run one at a
 * time (the server locks this object around each call).
 */
public class State {

    /** A registered user and the data that belongs to them. Records are kept as JSON objects. */
    public static class User {
        public final String userid;
        public String mobile;
        /** Login password as the app sent it (already encoded by the app); compared as given. */
        public String password;
        /** Pay password as the app sent it, null until set. */
        public String payPassword;
        public int source;
        public String realName = "";
        public String idCardNum = "";
        public long openCardTime;
        /** Credit wallet: 0 not opened, 1 opened. */
        public int cardStatus;
        public BigDecimal creditLimit = BigDecimal.ZERO;
        public BigDecimal usedCredit = BigDecimal.ZERO;
        public String shareCode = "";
        public final List<JSONObject> addresses = new ArrayList<JSONObject>();
        public final List<JSONObject> bankCards = new ArrayList<JSONObject>();
        /** Cart rows: {id (sku id), amount, selected}. */
        public final List<JSONObject> cart = new ArrayList<JSONObject>();
        public final List<JSONObject> orders = new ArrayList<JSONObject>();
        public final List<JSONObject> coupons = new ArrayList<JSONObject>();
        /** Messages: {kind: account|order|benefit|sysnotify, title, content, createTime, read, ...}. */
        public final List<JSONObject> messages = new ArrayList<JSONObject>();
        public final List<String> feedback = new ArrayList<String>();
        /** Cash loans: {contactId, principal, installments, status, createTime, ...}. */
        public final List<JSONObject> loans = new ArrayList<JSONObject>();
        /** Repayments made: {billId, amount, payType, requestNo, status, time}. */
        public final List<JSONObject> repayments = new ArrayList<JSONObject>();
        public final List<JSONObject> afterSales = new ArrayList<JSONObject>();
        public final List<JSONObject> creditAdjustments = new ArrayList<JSONObject>();
        /**
         * Instalment purchases made at an offline store's till (outside the app), billed per month:
         * {billId, goodDesc, orderAmount, periods, createTime, paidPeriods}. See storePurchase.
         */
        public final List<JSONObject> storePurchases = new ArrayList<JSONObject>();
        /** Loan / certification profile: identity, work, images, contacts, job ... */
        public final JSONObject profile = new JSONObject();
        /** One-off tokens handed out by the phone-change flow. */
        public final Map<String, String> tokens = new HashMap<String, String>();
        /** Account numbers used for game/QQ top-ups, newest first. */
        public final List<String> rechargeAccounts = new ArrayList<String>();
        public boolean payCodeVerified;
        /** The device (the app's token header) of the newest login; sessions of other devices are kicked. */
        public String device = "";
        /** Wrong login passwords in a row, and the time until which login is locked after too many. */
        public int loginFailures;
        public long loginLockedUntil;
        public long createTime = System.currentTimeMillis();

        User(String userid) {
            this.userid = userid;
        }

        public BigDecimal availableCredit() {
            return cardStatus == 1 ? creditLimit.subtract(usedCredit).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        }
    }

    /** An SMS code "sent" to a mobile. */
    public static class Sms {
        public final String code;
        public final String scene;
        public final long time;

        Sms(String code, String scene, long time) {
            this.code = code;
            this.scene = scene;
            this.time = time;
        }
    }

    public final Catalogue catalogue;
    public final Map<String, User> users = new HashMap<String, User>();
    public final Map<String, User> sessions = new HashMap<String, User>();
    public final Map<String, Sms> sms = new HashMap<String, Sms>();
    /** Image captcha answers by dataId. */
    public final Map<String, String> captchas = new HashMap<String, String>();
    /** The last captcha id given to each client (device token header). */
    public final Map<String, String> captchaIds = new HashMap<String, String>();
    /**
     * Numbers invited before they register, with the source getUserTypeByMobile answers for them
     * (2 = staff; other than 1 or 2 = no right to register). Numbers not listed register as source 1.
     */
    public final Map<String, Integer> invitations = new HashMap<String, Integer>();
    /** Pictures the app uploaded, by file name under /img/. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** The newest app version on offer ("" = none newer than what the app runs). */
    public String offeredVersion = "";
    /** Seconds after payment at which a paid order ships (OrderApi.ship). */
    public volatile int shipSeconds = 30;
    private final Random random = new Random();
    private long seq = 100000;

    State(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** A new numeric id, unique within this server. */
    public String nextId() {
        return String.valueOf(++seq);
    }

    public String newTicket() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append((char) ('0' + random.nextInt(10)));
        }
        return b.toString();
    }

    User newUser(String mobile) {
        User u = new User(String.valueOf(10000 + users.size() + 1));
        u.mobile = mobile;
        users.put(mobile, u);
        return u;
    }

    /** Opens a session for the user and returns its ticket. */
    String login(User u) {
        String t = newTicket();
        sessions.put(t, u);
        return t;
    }

    void logout(String ticket) {
        sessions.remove(ticket);
    }

    /** Issues a 6-digit SMS code to the mobile and logs it. */
    String sendSms(String mobile, String scene, boolean voice) {
        String code = digits(6);
        sms.put(mobile, new Sms(code, scene, System.currentTimeMillis()));
        System.out.println("[stub-server] " + (voice ? "voice" : "SMS") + " code for " + mobile
                + " (scene " + scene + "): " + code);
        return code;
    }

    /** Checks (and uses up) the SMS code last sent to the mobile; code 400 when it does not match. */
    void checkSms(String mobile, String code) throws ApiError {
        Sms s = sms.get(mobile);
        if (code == null || code.trim().isEmpty()) {
            throw new ApiError(400, "请输入验证码");
        }
        if (s == null || !s.code.equals(code.trim())) {
            throw new ApiError(400, "验证码错误");
        }
        if (System.currentTimeMillis() - s.time > 30L * 60 * 1000) {
            throw new ApiError(400, "验证码已过期，请重新获取");
        }
        sms.remove(mobile);
    }

    /** A new image captcha: {data: base64 png, dataId}. */
    JSONObject newCaptcha() {
        String code = digits(4);
        String id = nextId();
        captchas.put(id, code);
        System.out.println("[stub-server] image captcha " + id + ": " + code);
        JSONObject o = new JSONObject(true);
        o.put("data", java.util.Base64.getEncoder().encodeToString(Png.digits(code)));
        o.put("dataId", id);
        return o;
    }

    /**
     * Keeps an uploaded picture ("data:image/...;base64,..." or plain base64) and answers its
     * path on this server; code 400 when the data is not base64.
     */
    String upload(String data) throws ApiError {
        String ext = data.startsWith("data:image/png") ? "png" : "jpg";
        int comma = data.indexOf(',');
        String b64 = data.startsWith("data:") && comma > 0 ? data.substring(comma + 1) : data;
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "图片格式不正确");
        }
        String name = "u" + nextId() + "." + ext;
        uploads.put(name, bytes);
        return "/img/" + name;
    }

    /**
     * Records an instalment purchase the user made at an offline store (the store's till reports
     * it; the app only shows and repays its monthly bills): goods, amount, number of months and
     * the time of purchase. The first bill falls due in the month after the purchase.
     */
    public synchronized JSONObject storePurchase(User u, String goods, BigDecimal amount, int periods, long time) {
        JSONObject p = o("billId", "S" + nextId(), "goodDesc", goods, "orderAmount", money(amount), "periods", periods,
                "createTime", time, "paidPeriods", 0);
        u.storePurchases.add(0, p);
        u.usedCredit = u.usedCredit.add(money(amount));
        return p;
    }

    /**
     * Books train tickets for the user, as the H5 booking pages do (no native page books them): a
     * paid train order of a trip in the data file's trainTrips leaving at departTime, one ticket
     * per passenger given as "name:idCard". See MiscApi.newTrainOrder.
     */
    public synchronized JSONObject bookTrain(User u, String trainNo, long departTime, String... passengers) {
        return MiscApi.newTrainOrder(this, u, trainNo, departTime, passengers);
    }

    /** Adds a message to the user's message centre. */
    JSONObject message(User u, String kind, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", nextId());
        m.put("kind", kind);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", now());
        m.put("time", System.currentTimeMillis());
        m.put("read", false);
        u.messages.add(0, m);
        return m;
    }

    /** A JSON object from key, value pairs, keeping their order. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Page number page (1-based) of size items; empty past the end. */
    static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static BigDecimal money(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
