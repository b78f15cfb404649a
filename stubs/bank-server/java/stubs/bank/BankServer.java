/*
 * Stand-in for the bank's HTTP API (base path /Merchant_App_Api/), the server that every job of the app calls through
 * era.safetynet.payment.apps.network.ApiService. The real service can't be had here, so this small server does the
 * same work on the data of stubs/bank-server/bank-data.json: agents, customer accounts, transactions, bills, OTPs,
 * sessions. It keeps that data in memory as its state (the file is never written back).
 *
 * It also stands in for two outside services behind the same API: the SMS gateway (every OTP is written to the
 * server's log with System.out instead of being sent) and the OCR / face-match service (uploadNidPhotos and
 * uploadLivePhoto answer from the NID records of the data file: the NID is found from the photo's file name or
 * contents, else the NID last looked up; the face match answers that record's matchPercent).
 *
 * Requests: POST <base>/<method name>, form fields, multipart parts or a JSON body; every value the app encodes with
 * app.dialog.ParamEncoder (Base64 of the UTF-8 text) is decoded, a value that isn't such Base64 is taken as it is.
 * Replies: JSON with the keys of the app's models; object replies carry every status key the screens test
 * (errorFlag "N" / out_code "0" / outCode "0" for success, with errorMessage / out_message / outMessage).
 *
 * Start: BankServer.start(port) (0 = any free port) in-process, or `main(port [data file])`. No Android, no app classes.
 */
package stubs.bank;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BankServer {

    public static final String BASE = "/Merchant_App_Api/";
    public static final String DEFAULT_DATA = "stubs/bank-server/bank-data.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The app's password rule (app.util.Alerts.validatePassword): 8 or more, upper and lower case and a digit. */
    private static final String PASSWORD_RULE = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$";
    private static final String PASSWORD_RULE_TEXT =
            "Password must have at least 8 characters, with upper and lower case letters and a digit.";

    // ---------------------------------------------------------------- data (the shapes of bank-data.json)

    static final class Data {
        List<Service> services = new ArrayList<>();
        List<Agent> agents = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Txn> transactions = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        List<PalliCustomer> palliBidyutCustomers = new ArrayList<>();
        List<Operator> rechargeOperators = new ArrayList<>();
        List<NidRecord> nidRecords = new ArrayList<>();
        /** Onboarding lists, each passed on as the data file holds it (keys = the app's DropDown* fields). */
        Map<String, JsonArray> onboarding = new LinkedHashMap<>();
    }

    /** A service the agent sells; its fee rule: max(minimum, amount * percent / 100); the agent keeps agentSharePercent. */
    static final class Service {
        String id, name;
        double chargePercent, chargeMinimum, agentSharePercent;
        /** Commission on the amount itself (recharge), besides the share of the fee. */
        double commissionPercent;
    }

    static final class Agent {
        String userId, password, pin, deviceId, mobile, agentPointName, agentName, merchantAccount, customerCode;
        String dateOfBirth, gender, address, photo;
        String passwordExpiryDays, lastLogin, fcmToken;
        int totalLogin;
    }

    static final class Account {
        String accountNo, title, mobile, nfcTagSerial, nid, dateOfBirth, fingerTemplate, customerNo, customerCode;
        String accountType, fatherName, motherName, enrollFrom, pin;
        double balance;
        String fcmToken;
    }

    static final class Txn {
        String id, date, userId, debitAccount, creditAccount, serviceId, type, remarks, reference;
        double amount, charge, commission;
        /** Seed entries only: the date as days before the server started. */
        Integer daysAgo;
    }

    static final class Notification {
        String title, message, imageUrl, date;
    }

    static final class PalliCustomer {
        String smsAccountNumber, customerName, customerPhone, referenceId;
        boolean registered;
        List<PalliBill> bills = new ArrayList<>();
    }

    static final class PalliBill {
        String billNo, month, year, dueDate, trxId, paidDate, paidBy, paidTrx;
        double amount, charge, commission;
        boolean paid;
    }

    static final class Operator {
        String code, name;
    }

    static final class NidRecord {
        String nid, nameEnglish, nameBangla, dateOfBirth, father, mother, husband, address, photo;
        int matchPercent;
        /** The election-commission address parts (division, district, upozila, ...) for onboarding. */
        Map<String, String> presentAddress = new LinkedHashMap<>(), permanentAddress = new LinkedHashMap<>();
    }

    /** A session: a login (userId) or an OTP session (account / mobile), keyed by its random id. */
    static final class Session {
        String id, kind, userId, deviceId, account, mobile, otp;
        /** Onboarding: the token after the OTP is verified, the NID looked up, the token after the face check. */
        String mobileToken, nid, photoToken;
    }

    /** A refusal that list replies can't carry in their body: answered with HTTP 401 and the message. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** A fee quote from `transfer`, used again by the payment that names its charge_id. */
    static final class Quote {
        String id, account, serviceId;
        double amount, charge;
    }

    // ---------------------------------------------------------------- server

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Quote> quotes = new HashMap<>();
    private final List<String> faceVerifiedNids = new ArrayList<>();
    private final List<String> applications = new ArrayList<>();
    private String lastLookedUpNid = "";
    private int serial = 1000;

    private BankServer(HttpServer http, Data data) {
        this.http = http;
        this.data = data;
        this.pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "bank-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data file stubs/bank-server/bank-data.json. */
    public static BankServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static BankServer start(int port, Path dataFile) throws IOException {
        Data data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        seedDates(data);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BankServer server = new BankServer(http, data);
        http.start();
        log("listening on http://127.0.0.1:" + server.getPort() + BASE + " with " + dataFile);
        return server;
    }

    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base address the app's setting `api.base.url` takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    /** The last OTP "sent" to a mobile number (the SMS the log stands in for), or null; for tests. */
    public synchronized String lastOtpSentTo(String mobile) {
        return sms.get(mobile);
    }

    /** How many requests reached the server; for tests. */
    public int requestCount() {
        return requests.get();
    }

    /** The messaging token the server keeps for an agent, or null; for tests. */
    public synchronized String fcmTokenOf(String userId) {
        Agent a = agent(userId);
        return a == null ? null : a.fcmToken;
    }

    /** An account's balance, as money ("10485.00"), or null for no such account; for tests. */
    public synchronized String balanceOf(String accountNo) {
        Account a = account(accountNo);
        return a == null ? null : money(a.balance);
    }

    /** The last transaction that debited the account, as "service type amount" ("3 Purchase 1000.00"), or null; for tests. */
    public synchronized String lastDebitOf(String accountNo) {
        for (int i = data.transactions.size() - 1; i >= 0; i--) {
            Txn t = data.transactions.get(i);
            if (accountNo.equals(t.debitAccount)) {
                return t.serviceId + " " + t.type + " " + money(t.amount);
            }
        }
        return null;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: port (default 8090; 0 = any free port), then the data file (default stubs/bank-server/bank-data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, file);
    }

    private static void log(String line) {
        System.out.println("[bank] " + line);
    }

    private static void seedDates(Data data) {
        for (Txn t : data.transactions) {
            if (t.date == null) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -(t.daysAgo == null ? 0 : t.daysAgo));
                t.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(c.getTime());
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        String path = ex.getRequestURI().getPath();
        requests.incrementAndGet();
        try {
            if (!path.startsWith(BASE)) {
                status = 404;
                reply = fail("No such address: " + path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = fail("Only POST is served");
            } else {
                String method = path.substring(BASE.length());
                Req req = Req.read(ex);
                synchronized (this) {
                    reply = dispatch(method, req);
                }
                if (reply == null) {
                    status = 404;
                    reply = fail("No such method: " + method);
                }
                log("POST " + path + " " + req + " -> " + summary(reply));
            }
        } catch (Refused e) {
            status = 401;
            reply = fail(e.getMessage());
            log("POST " + path + " refused: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            status = 500;
            reply = fail("Server error: " + e);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String summary(JsonElement reply) {
        if (reply.isJsonArray()) {
            return reply.getAsJsonArray().size() + " rows";
        }
        JsonObject o = reply.getAsJsonObject();
        return (o.has("errorFlag") ? "errorFlag=" + str(o.get("errorFlag")) + " " : "") + str(o.get("errorMessage"));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One handler per ApiService method, by the method's path. */
    private JsonElement dispatch(String method, Req r) {
        switch (method) {
            case "login": return login(r);
            case "reRegistration": return reRegistration(r);
            case "registerUser": return registerUser(r);
            case "registerAccount": return registerAccount(r);
            case "digitalRegistration": return digitalRegistration(r);
            case "forgetPassword": return forgetPassword(r);
            case "changePassword": return changePassword(r);
            case "getNotificationList": return getNotificationList(r);
            case "saveFcmToken": return saveFcmToken(r);
            case "balance": return balance(r);
            case "payment": return accountLookup(r);
            case "transfer": return chargeQuote(r);
            case "charge": return pay(r);
            case "requestPayment": return requestPayment(r);
            case "safetynetRequest": return safetynetRequest(r);
            case "fingerEnrollStatus": return fingerEnrollStatus(r);
            case "enrollFinger": return enrollFinger(r);
            case "getSafetynetData": return getSafetynetData(r);
            case "uploadNidPhotos": return uploadNidPhotos(r);
            case "uploadLivePhoto": return uploadLivePhoto(r);
            case "payPalliBidyutBill": return payPalliBidyutBill(r);
            case "palliBidyutLookup": return palliBidyutLookup(r);
            case "palliBidyutRegistration": return palliBidyutRegistration(r);
            case "palliBidyutReport": return palliBidyutReport(r);
            case "getOperatorList": return getOperatorList(r);
            case "getRechargeResult": return recharge(r);
            case "getComissionList": return getComissionList(r);
            case "getStatementSummary": return getStatementSummary(r);
            case "getStatementList": return getStatementList(r);
            case "registerWithoutAccount": return registerWithoutAccount(r);
            case "sendOtp": return onboardingSendOtp(r);
            case "verifyOtp": return onboardingVerifyOtp(r);
            case "getProductList": return onboardingList(r, "products");
            case "getProfessionList": return onboardingList(r, "professions");
            case "getRelationList": return onboardingList(r, "relations");
            case "getSelfOnboardingData": return getSelfOnboardingData(r);
            case "submitPhotoVerification": return submitPhotoVerification(r);
            case "getDivisionList": return getDivisionList(r);
            case "getUpazilaList": return onboardingList(r, "upazilas");
            case "getUnionList": return onboardingList(r, "unions");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- replies

    /** A reply object with every status key the screens test, success ("N" / "0") or not ("Y" / "1"). */
    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorFlag", ok ? "N" : "Y");
        o.addProperty("errorMessage", message);
        o.addProperty("out_code", ok ? "0" : "1");
        o.addProperty("out_message", message);
        o.addProperty("outCode", ok ? "0" : "1");
        o.addProperty("outMessage", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return status(true, message);
    }

    private static JsonObject fail(String message) {
        return status(false, message);
    }

    private static String money(double v) {
        return String.format(Locale.ENGLISH, "%.2f", v);
    }

    /** Whole amounts without decimals ("1250"), others with two ("12.50"): screens parse some amounts as Int. */
    private static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    /** A random id; the "-" keeps it from ever being taken for a ParamEncoder value. */
    private static String randomId(String prefix) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return prefix + "-" + s;
    }

    private String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(new Date()) + (++serial);
    }

    // ---------------------------------------------------------------- look-ups and checks

    private Agent agent(String userId) {
        for (Agent a : data.agents) {
            if (a.userId.equalsIgnoreCase(userId == null ? "" : userId.trim())) {
                return a;
            }
        }
        return null;
    }

    private Account account(String accountNo) {
        for (Account a : data.accounts) {
            if (a.accountNo.equals(accountNo == null ? "" : accountNo.trim())) {
                return a;
            }
        }
        return null;
    }

    private Account accountByMobile(String mobile) {
        for (Account a : data.accounts) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account accountByCustomer(String customerNo) {
        for (Account a : data.accounts) {
            if (customerNo != null && !customerNo.isEmpty()
                    && (customerNo.equals(a.customerNo) || customerNo.equals(a.customerCode))) {
                return a;
            }
        }
        return null;
    }

    private Service service(String id) {
        for (Service s : data.services) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private NidRecord nidRecord(String nid) {
        for (NidRecord n : data.nidRecords) {
            if (n.nid.equals(nid == null ? "" : nid.trim())) {
                return n;
            }
        }
        return null;
    }

    private static String first(Req r, String... names) {
        for (String n : names) {
            String v = r.get(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /**
     * The session a request carries (session_id / sessionId), checked: null when it carries none or a valid one,
     * else the reason to refuse. A login session must also match the user id and device id the request names.
     */
    private Session session(Req r, String... names) {
        for (String n : names) {
            Session s = sessions.get(r.raw(n).trim());
            if (s == null) {
                s = sessions.get(r.get(n).replaceAll("^\\{?[A-Za-z_]*:|}$", ""));
            }
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private String sessionProblem(Req r) {
        String id = first(r, "session_id", "sessionId");
        if (id.isEmpty()) {
            return null;
        }
        Session s = session(r, "session_id", "sessionId");
        if (s == null) {
            return "Your session has expired. Please log in again.";
        }
        if ("login".equals(s.kind)) {
            String user = first(r, "userid", "userId");
            if (!user.isEmpty() && !user.equalsIgnoreCase(s.userId)) {
                return "Session does not belong to this user. Please log in again.";
            }
            String device = first(r, "deviceid", "deviceId");
            if (!device.isEmpty() && s.deviceId != null && !device.equals(s.deviceId)) {
                return "Session does not belong to this device. Please log in again.";
            }
        }
        return null;
    }

    /** The agent of the request: its login session's user, else the user id it names. */
    private Agent requestAgent(Req r) {
        Session s = session(r, "session_id", "sessionId");
        if (s != null && s.userId != null) {
            return agent(s.userId);
        }
        return agent(first(r, "userid", "userId", "user_name"));
    }

    private double parseAmount(String v) {
        try {
            return Double.parseDouble(v.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private double fee(String serviceId, double amount) {
        Service s = service(serviceId);
        if (s == null) {
            return 0;
        }
        double c = Math.max(s.chargeMinimum, amount * s.chargePercent / 100.0);
        return Math.round(c * 100) / 100.0;
    }

    private double commissionOf(String serviceId, double amount, double charge) {
        Service s = service(serviceId);
        return s == null ? 0 : Math.round(charge * s.agentSharePercent + amount * s.commissionPercent) / 100.0;
    }

    private String serviceName(String serviceId) {
        Service s = service(serviceId);
        return s == null ? "Service " + serviceId : s.name;
    }

    private static boolean passwordFollowsRule(String password) {
        return password != null && password.matches(PASSWORD_RULE);
    }

    /** Makes a new OTP for the key ("acct:..." / "mob:..."), keeps it and "sends" it: the log stands in for the SMS. */
    private String sendOtp(String key, String mobile, int digits) {
        String otp = randomDigits(digits);
        otps.put(key, otp);
        sms.put(mobile, otp);
        log("SMS to " + mobile + ": your OTP is " + otp + "   (" + key + ")");
        return otp;
    }

    private boolean otpMatches(String key, String otp) {
        String kept = otps.get(key);
        if (kept != null && kept.equals(otp == null ? "" : otp.trim())) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    private static String masked(String mobile) {
        if (mobile == null || mobile.length() < 5) {
            return String.valueOf(mobile);
        }
        return mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3);
    }

    private static String normalTemplate(String t) {
        return t == null ? "" : t.replaceAll("\\s", "");
    }

    /** The sent template (as sent, or ParamEncoder-decoded) equals the enrolled one. */
    private static boolean templateMatches(Req r, String enrolled) {
        String stored = normalTemplate(enrolled);
        if (stored.isEmpty()) {
            return false;
        }
        return stored.equals(normalTemplate(r.raw("fingerTemplete"))) || stored.equals(normalTemplate(r.get("fingerTemplete")));
    }

    private Txn record(Agent agent, String debit, String credit, double amount, double charge, double commission,
                       String serviceId, String type, String remarks, String reference) {
        Txn t = new Txn();
        t.id = nextId("TX");
        t.date = now();
        t.userId = agent == null ? "" : agent.userId;
        t.debitAccount = debit;
        t.creditAccount = credit;
        t.amount = amount;
        t.charge = charge;
        t.commission = commission;
        t.serviceId = serviceId;
        t.type = type;
        t.remarks = remarks;
        t.reference = reference;
        data.transactions.add(t);
        return t;
    }

    // ---------------------------------------------------------------- login and registration

    /** Login_Reg_Data_Model of an agent: who they are and today's totals. */
    private JsonObject agentReply(Agent a, String message) {
        JsonObject o = ok(message);
        o.addProperty("mobileNo", a.mobile);
        o.addProperty("customerCode", a.customerCode);
        o.addProperty("agentPointName", a.agentPointName);
        o.addProperty("agentName", a.agentName);
        o.addProperty("userName", a.userId);
        o.addProperty("userDateOfBirth", a.dateOfBirth);
        o.addProperty("gender", a.gender);
        o.addProperty("userPresentAdress", a.address);
        o.addProperty("userImage", a.photo == null ? "" : a.photo);
        o.addProperty("merchantAccountNo", a.merchantAccount);
        Account m = account(a.merchantAccount);
        o.addProperty("accountNo", a.merchantAccount);
        o.addProperty("accountTitle", m == null ? a.agentPointName : m.title);
        addTotals(o, agentTxns(a, startOfDay(0), null));
        return o;
    }

    private JsonElement login(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null || !a.password.equals(r.get("password"))) {
            return fail("Invalid user id or password.");
        }
        String device = r.get("deviceid");
        if (a.deviceId == null || a.deviceId.isEmpty() || !a.deviceId.equals(device)) {
            return fail("This device is not registered for user " + a.userId + ". Please re-register the device.");
        }
        Session s = new Session();
        s.id = randomId("S");
        s.kind = "login";
        s.userId = a.userId;
        s.deviceId = device;
        sessions.put(s.id, s);
        JsonObject o = agentReply(a, "Login successful.");
        o.addProperty("sessionId", s.id);
        o.addProperty("lastLoginDate", a.lastLogin == null ? now() : a.lastLogin);
        a.lastLogin = now();
        a.totalLogin++;
        o.addProperty("totalLogin", String.valueOf(a.totalLogin));
        return o;
    }

    private JsonElement reRegistration(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null || !a.password.equals(r.get("password"))) {
            return fail("Invalid user id or password.");
        }
        if (r.get("deviceid").isEmpty()) {
            return fail("Device id is missing.");
        }
        a.deviceId = r.get("deviceid");
        return ok("Device re-registered successfully for user " + a.userId + ".");
    }

    /** A new agent: user id, mobile, PIN and password, on this device; its merchant account is the one of that mobile, else a new one. */
    private JsonElement registerUser(Req r) {
        String userId = r.get("userid");
        String mobile = r.get("mobileNo");
        String pin = r.get("pincode");
        String password = r.get("password");
        if (userId.isEmpty() || mobile.isEmpty() || pin.isEmpty() || password.isEmpty()) {
            return fail("User id, mobile number, PIN and password are required.");
        }
        if (agent(userId) != null) {
            return fail("User id " + userId + " already exists.");
        }
        if (!passwordFollowsRule(password)) {
            return fail(PASSWORD_RULE_TEXT);
        }
        Agent a = newAgent(userId, password, pin, r.get("deviceid"), mobile, userId, mobileAccount(mobile, userId));
        return ok("Registration successful. User " + a.userId + " can now log in.");
    }

    private String mobileAccount(String mobile, String title) {
        Account acc = accountByMobile(mobile);
        if (acc == null) {
            acc = new Account();
            acc.accountNo = "1009" + randomDigits(9);
            acc.title = title;
            acc.mobile = mobile;
            acc.customerNo = nextId("C");
            acc.customerCode = acc.customerNo;
            acc.accountType = "Merchant Account";
            data.accounts.add(acc);
        }
        return acc.accountNo;
    }

    private Agent newAgent(String userId, String password, String pin, String device, String mobile, String name, String accountNo) {
        Agent a = new Agent();
        a.userId = userId;
        a.password = password;
        a.pin = pin;
        a.deviceId = device;
        a.mobile = mobile;
        a.agentName = name;
        a.agentPointName = name;
        a.merchantAccount = accountNo;
        Account acc = account(accountNo);
        a.customerCode = acc == null ? nextId("C") : acc.customerCode;
        data.agents.add(a);
        return a;
    }

    /** Merchant registration, step one: an existing account (number, title, mobile) gets an OTP session. */
    private JsonElement registerAccount(Req r) {
        Account acc = account(first(r, "account_number", "debit_account_no"));
        String mobile = first(r, "mobileNo", "mobile_number");
        if (acc == null || (!mobile.isEmpty() && !mobile.equals(acc.mobile))) {
            JsonObject o = fail("Account not found.");
            o.addProperty("out_code", "D-002");
            return o;
        }
        return otpSession(acc.accountNo, acc.mobile, "acct:" + acc.accountNo);
    }

    private JsonObject otpSession(String account, String mobile, String key) {
        Session s = new Session();
        s.id = randomId("O");
        s.kind = "otp";
        s.account = account;
        s.mobile = mobile;
        sessions.put(s.id, s);
        sendOtp(key, mobile, 4);
        s.otp = otps.get(key);
        JsonObject o = ok("OTP sent to " + masked(mobile) + ".");
        o.addProperty("sessionId", s.id);
        o.addProperty("session_id", s.id);
        o.addProperty("mobileNo", mobile);
        return o;
    }

    /** The OTP session of a registration whose OTP matches: the session sent, else the one of the account / mobile. */
    private Session registrationOtp(Req r, String key) {
        Session s = session(r, "session_id");
        String otp = r.get("OTP");
        if (s == null) {
            for (Session x : sessions.values()) {
                if ("otp".equals(x.kind) && key.equals(x.account != null ? "acct:" + x.account : "mob:" + x.mobile)) {
                    s = x;
                }
            }
        }
        if (s == null || !"otp".equals(s.kind) || s.otp == null || !s.otp.equals(otp)) {
            return null;
        }
        otps.remove(s.account != null ? "acct:" + s.account : "mob:" + s.mobile);
        return s;
    }

    /** Merchant self-registration with photos: the OTP of the session, then a new user on the account. */
    private JsonElement digitalRegistration(Req r) {
        Session s = registrationOtp(r, "acct:" + r.get("account_number"));
        if (s == null) {
            return fail("Invalid OTP.");
        }
        String userId = r.get("user_name");
        String password = r.get("password");
        if (userId.isEmpty()) {
            return fail("User name is required.");
        }
        if (agent(userId) != null) {
            return fail("User name " + userId + " already exists.");
        }
        if (!password.equals(r.get("confirm_password"))) {
            return fail("Password and confirm password do not match.");
        }
        if (!passwordFollowsRule(password)) {
            return fail(PASSWORD_RULE_TEXT);
        }
        String accountNo = s.account != null ? s.account : mobileAccount(s.mobile, r.get("business_name"));
        String name = first(r, "business_name", "account_title");
        Agent a = newAgent(userId, password, randomDigits(4), r.get("deviceid"), s.mobile, name.isEmpty() ? userId : name, accountNo);
        a.address = r.get("business_address");
        sessions.remove(s.id);
        log("digital registration of " + userId + ": photos " + r.files.keySet());
        return ok("Registration successful. User " + a.userId + " can now log in.");
    }

    /** Merchant registration without an account: the OTP of the session, then an application the bank keeps. */
    private JsonElement registerWithoutAccount(Req r) {
        Session s = registrationOtp(r, "mob:" + r.get("mobileNo"));
        if (s == null) {
            return fail("Invalid OTP.");
        }
        if (r.get("name").isEmpty() || r.get("nid").isEmpty()) {
            return fail("Name and NID are required.");
        }
        sessions.remove(s.id);
        String id = nextId("APP");
        applications.add(id + ": " + r);
        log("merchant application " + id + " from " + r.get("name") + ", NID " + r.get("nid") + ", mobile " + s.mobile);
        JsonObject o = ok("Your request " + id + " has been received. The bank will open your account and contact you at "
                + masked(s.mobile) + ".");
        o.addProperty("docNo", id);
        return o;
    }

    /** Forgot password: user id and the user's PIN (sent as OTP), a new password twice. */
    private JsonElement forgetPassword(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Agent a = agent(r.get("user_name"));
        if (a == null) {
            return fail("User not found.");
        }
        String code = r.get("OTP");
        boolean pinOk = code.equals(a.pin) || otpMatches("user:" + a.userId, code);
        if (!pinOk) {
            return fail("Invalid PIN.");
        }
        String pass = r.get("newPassword");
        if (!pass.equals(r.get("confirmPassword"))) {
            return fail("New password and confirm password do not match.");
        }
        if (!passwordFollowsRule(pass)) {
            return fail(PASSWORD_RULE_TEXT);
        }
        a.password = pass;
        return ok("Your password has been reset. Please log in with the new password.");
    }

    private JsonElement changePassword(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null || !a.password.equals(r.get("password"))) {
            return fail("Current password is not correct.");
        }
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        String pass = r.get("newPassword");
        if (!pass.equals(r.get("confirmPassword"))) {
            return fail("New password and confirm password do not match.");
        }
        if (!passwordFollowsRule(pass)) {
            return fail(PASSWORD_RULE_TEXT);
        }
        if (pass.equals(a.password)) {
            return fail("New password must differ from the current one.");
        }
        a.password = pass;
        if (!r.get("password_expiry_day").isEmpty()) {
            a.passwordExpiryDays = r.get("password_expiry_day");
        }
        return ok("Password changed successfully.");
    }

    // ---------------------------------------------------------------- notifications, FCM

    private JsonElement getNotificationList(Req r) {
        JsonArray list = new JsonArray();
        for (Notification n : data.notifications) {
            JsonObject o = new JsonObject();
            o.addProperty("messageTitle", n.title);
            o.addProperty("message", n.message);
            o.addProperty("imageUrl", n.imageUrl);
            o.addProperty("date", n.date);
            list.add(o);
        }
        return list;
    }

    private JsonElement saveFcmToken(Req r) {
        String token = r.raw("token").trim();
        if (token.isEmpty()) {
            return fail("Token is missing.");
        }
        String customer = r.get("customerCode");
        String device = r.get("deviceId");
        boolean saved = false;
        for (Agent a : data.agents) {
            if ((!customer.isEmpty() && customer.equals(a.customerCode)) || (!device.isEmpty() && device.equals(a.deviceId))) {
                a.fcmToken = token;
                saved = true;
            }
        }
        Account acc = accountByCustomer(customer);
        if (acc != null) {
            acc.fcmToken = token;
            saved = true;
        }
        if (!saved) {
            return fail("No customer or device " + customer + " / " + device + ".");
        }
        JsonObject o = ok("Token saved.");
        o.addProperty("token", token);
        return o;
    }

    // ---------------------------------------------------------------- balance, accounts, payments

    private JsonObject accountFields(JsonObject o, Account a) {
        o.addProperty("customer_no", a.customerNo);
        o.addProperty("customer_code", a.customerCode);
        o.addProperty("account_title", a.title);
        o.addProperty("mobile_no", a.mobile);
        o.addProperty("accout_type_desc", a.accountType);
        o.addProperty("account_type_id", a.accountType == null ? "" : a.accountType.replaceAll("[^A-Z]", ""));
        o.addProperty("account_id", a.accountNo);
        o.addProperty("account_no", a.accountNo);
        o.addProperty("balance", money(a.balance));
        o.addProperty("photo", (String) null);
        return o;
    }

    private JsonElement balance(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Account a = account(first(r, "account_no", "debit_account_no"));
        if (a == null) {
            return fail("Account not found.");
        }
        JsonObject o = accountFields(ok("Available balance " + money(a.balance)), a);
        o.addProperty("accountBalance", money(a.balance));
        o.addProperty("availableBalance", money(a.balance));
        o.addProperty("accountTitle", a.title);
        o.addProperty("accountNo", a.accountNo);
        return o;
    }

    /** `payment`: the account check before a payment, transfer or balance enquiry. */
    private JsonElement accountLookup(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Account a = account(r.get("debit_account_no"));
        if (a == null) {
            return fail("Account not found.");
        }
        JsonObject o = accountFields(ok("Account found."), a);
        o.addProperty("remark", "Enrolled finger: " + (normalTemplate(a.fingerTemplate).isEmpty() ? "N" : "Y"));
        o.addProperty("customer_point_id", requestAgent(r) == null ? "" : requestAgent(r).agentPointName);
        return o;
    }

    /** `transfer`: the fee of a service for an amount from an account, kept as a quote under charge_id. */
    private JsonElement chargeQuote(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        if (requestAgent(r) == null) {
            return fail("Unknown user.");
        }
        Account a = account(r.get("debit_account_no"));
        if (a == null) {
            return fail("Account not found.");
        }
        String serviceId = r.get("service_id");
        if (service(serviceId) == null) {
            return fail("Unknown service " + serviceId + ".");
        }
        double amount = parseAmount(r.get("transferAmount"));
        if (amount <= 0) {
            return fail("Enter a valid amount.");
        }
        Quote q = new Quote();
        q.id = nextId("CH");
        q.account = a.accountNo;
        q.serviceId = serviceId;
        q.amount = amount;
        q.charge = fee(serviceId, amount);
        if (a.balance < amount + q.charge) {
            return fail("Insufficient balance.");
        }
        quotes.put(q.id, q);
        JsonObject o = accountFields(ok("Charge " + money(q.charge)), a);
        o.addProperty("charge_id", q.id);
        o.addProperty("charge_amount", money(q.charge));
        return o;
    }

    /**
     * `requestPayment` (JSON body, Payment_Model), by request_code: 1 sends an OTP for the account to its mobile,
     * 2 checks the OTP the customer typed, 3 starts a merchant registration on an account (number, title, mobile:
     * OTP and session), 4 starts one without an account (name, NID, mobile: OTP to the mobile).
     */
    private JsonElement requestPayment(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        String code = first(r, "request_code", "requestCode");
        if ("4".equals(code)) {
            String mobile = first(r, "mobile_number", "mobileNo");
            if (r.get("name").isEmpty() || r.get("nid").isEmpty() || !mobile.matches("(\\+?88)?01[3-9][0-9]{8}")) {
                return fail("Enter your name, NID and a valid mobile number.");
            }
            return registrationSession(otpSession(null, mobile, "mob:" + mobile));
        }
        Account a = account(r.get("debit_account_no"));
        if (a == null) {
            JsonObject o = fail("Account not found.");
            o.addProperty("out_code", "D-002");
            return o;
        }
        if ("3".equals(code)) {
            String mobile = first(r, "mobile_number", "mobileNo");
            if (!mobile.isEmpty() && !mobile.equals(a.mobile)) {
                JsonObject o = fail("The mobile number is not the one of this account.");
                o.addProperty("out_code", "D-002");
                return o;
            }
            return registrationSession(accountFields(otpSession(a.accountNo, a.mobile, "acct:" + a.accountNo), a));
        }
        if ("2".equals(code)) {
            if (!otpMatches("acct:" + a.accountNo, first(r, "OTP", "otp"))) {
                return fail("Invalid OTP.");
            }
            return accountFields(ok("OTP verified."), a);
        }
        JsonObject o = accountFields(otpSession(a.accountNo, a.mobile, "acct:" + a.accountNo), a);
        o.addProperty("errorMessage", "OTP sent to " + masked(a.mobile) + ".");
        return o;
    }

    /** The registration screen reads the session id as the text between ':' and the last character. */
    private static JsonObject registrationSession(JsonObject o) {
        o.addProperty("session_id", "{session_id:" + str(o.get("sessionId")) + "}");
        return o;
    }

    /**
     * `charge`: the payment itself. The customer's account (debit_account_no) pays amount + fee, the agent's
     * merchant account receives the amount and the agent's commission; authorised by OTP, finger, PIN or face as
     * the flags say; an NFC tag serial, when sent, must be the account's.
     */
    private JsonElement pay(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Agent agent = requestAgent(r);
        if (agent == null) {
            return fail("Unknown user.");
        }
        Account acc = account(r.get("debit_account_no"));
        if (acc == null) {
            return fail("Account not found.");
        }
        String serviceId = r.get("service_id");
        double amount = parseAmount(r.get("transferAmount"));
        if (amount <= 0) {
            return fail("Enter a valid amount.");
        }
        String tag = r.get("nfcTagSerial");
        if (!tag.isEmpty() && !tag.equalsIgnoreCase(String.valueOf(acc.nfcTagSerial))) {
            return fail("The card does not belong to this account.");
        }
        JsonObject auth = authorise(r, acc);
        if (auth != null) {
            return auth;
        }
        return move(agent, acc, serviceId, amount, r.get("charge_id"), r.get("remarks"), true);
    }

    /** An authorisation flag is set: "Y" (or "FV", finger verification), anything but empty or "N". */
    private static boolean flagged(Req r, String name) {
        String v = r.get(name);
        return !v.isEmpty() && !"N".equalsIgnoreCase(v);
    }

    /** Checks the authorisation the flags name; null when it holds, else the reply to send. */
    private JsonObject authorise(Req r, Account acc) {
        boolean any = false;
        if (flagged(r, "fingerFlag")) {
            any = true;
            if (!templateMatches(r, acc.fingerTemplate)) {
                JsonObject o = fail("Fingerprint did not match.");
                o.addProperty("fingerresultCode", "N");
                return o;
            }
        }
        if (flagged(r, "otpFlag")) {
            any = true;
            if (!otpMatches("acct:" + acc.accountNo, first(r, "OTP", "otp"))) {
                return fail("Invalid OTP.");
            }
        }
        if (flagged(r, "pinFlag")) {
            any = true;
            if (acc.pin == null || !acc.pin.equals(r.get("PIN"))) {
                return fail("Invalid PIN.");
            }
        }
        if (flagged(r, "faceFlag")) {
            any = true;
            if (acc.nid == null || !faceVerifiedNids.remove(acc.nid)) {
                return fail("Face of the beneficiary is not verified.");
            }
        }
        return any ? null : fail("The payment needs the customer's OTP, fingerprint, PIN or face.");
    }

    /** Moves amount (+ fee) from the account to the agent's merchant account and records it. */
    private JsonObject move(Agent agent, Account from, String serviceId, double amount, String chargeId, String remarks, boolean toMerchant) {
        Quote q = quotes.get(chargeId);
        if (chargeId != null && !chargeId.isEmpty() && !"0".equals(chargeId) && !"null".equals(chargeId)) {
            if (q == null || !q.account.equals(from.accountNo) || q.amount != amount) {
                return fail("The charge is not valid for this payment. Please start again.");
            }
            quotes.remove(chargeId);
        }
        double charge = q != null ? q.charge : fee(serviceId, amount);
        double commission = commissionOf(serviceId, amount, charge);
        if (from.balance < amount + charge) {
            return fail("Insufficient balance.");
        }
        Account merchant = account(agent.merchantAccount);
        from.balance -= amount + charge;
        if (merchant != null) {
            merchant.balance += (toMerchant ? amount : 0) + commission;
        }
        Txn t = record(agent, from.accountNo, toMerchant ? agent.merchantAccount : "", amount, charge, commission, serviceId,
                serviceName(serviceId), remarks, "");
        JsonObject o = accountFields(ok(serviceName(serviceId) + " of " + money(amount) + " done. Transaction id " + t.id + "."), from);
        o.addProperty("fingerresultCode", "Y");
        o.addProperty("charge_id", chargeId);
        o.addProperty("charge_amount", money(charge));
        o.addProperty("remark", t.id);
        o.addProperty("transactionId", t.id);
        o.addProperty("transactionDate", t.date);
        return o;
    }

    // ---------------------------------------------------------------- fingerprint

    private JsonElement fingerEnrollStatus(Req r) {
        Account a = accountByCustomer(r.get("cust_no"));
        if (a == null) {
            a = account(r.get("account_id"));
        }
        JsonObject o;
        if (a == null) {
            o = fail("Customer not found.");
            o.addProperty("enroll_status", "N");
            return o;
        }
        boolean enrolled = !normalTemplate(a.fingerTemplate).isEmpty();
        o = ok(enrolled ? "Finger enrolled." : "Finger not enrolled.");
        o.addProperty("customer_no", a.customerNo);
        o.addProperty("customer_name", a.title);
        o.addProperty("enroll_status", enrolled ? "Y" : "N");
        o.addProperty("enroll_from", a.enrollFrom == null ? "O" : a.enrollFrom);
        return o;
    }

    /** Enrols the template when the customer has none; else verifies it against the enrolled one (exact match). */
    private JsonElement enrollFinger(Req r) {
        Account a = accountByCustomer(r.get("cust_no"));
        JsonObject o;
        if (a == null) {
            o = fail("Customer not found.");
            o.addProperty("fingerresultCode", "N");
            return o;
        }
        String sent = normalTemplate(r.raw("fingerTemplete"));
        if (sent.isEmpty()) {
            o = fail("No fingerprint template was sent.");
            o.addProperty("fingerresultCode", "N");
            return o;
        }
        boolean matched;
        if (normalTemplate(a.fingerTemplate).isEmpty()) {
            a.fingerTemplate = sent;
            matched = true;
            o = ok("Finger enrolled.");
        } else {
            matched = templateMatches(r, a.fingerTemplate);
            o = status(matched, matched ? "Finger matched." : "Finger did not match.");
        }
        o.addProperty("fingerresultCode", matched ? "Y" : "N");
        o.addProperty("fingerresultMessage", matched ? "Finger matched." : "Finger did not match.");
        o.addProperty("customer_no", a.customerNo);
        o.addProperty("customer_name", a.title);
        o.addProperty("enroll_status", "Y");
        return o;
    }

    // ---------------------------------------------------------------- safety net, NID OCR and face (stand-in)

    /** The beneficiary accounts of an NID (or document number). */
    private JsonElement getSafetynetData(Req r) {
        String nid = r.get("nid_or_doc_number");
        JsonArray list = new JsonArray();
        for (Account a : data.accounts) {
            if (nid.equals(a.nid)) {
                list.add(safetynetRow(a));
            }
        }
        if (list.size() > 0) {
            lastLookedUpNid = nid;
        }
        return list;
    }

    private static JsonObject safetynetRow(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("account_no", a.accountNo);
        o.addProperty("cust_code", a.customerNo);
        o.addProperty("account_title", a.title);
        o.addProperty("mobile_number", a.mobile);
        o.addProperty("customer_dob", a.dateOfBirth);
        o.addProperty("father_name", a.fatherName);
        o.addProperty("mother_name", a.motherName);
        return o;
    }

    /**
     * `safetynetRequest` (plain fields): tran_for "AC" lists the beneficiary accounts of an NID or date of birth
     * (nid_dob); "AC_CONF" checks the chosen account (cust_code) for an amount and answers that account.
     */
    private JsonElement safetynetRequest(Req r) {
        String key = r.get("nid_dob");
        JsonArray list = new JsonArray();
        for (Account a : data.accounts) {
            boolean ofKey = key.equals(a.nid) || (parseDate(key) != null && parseDate(key).equals(parseDate(a.dateOfBirth)));
            if (!key.isEmpty() && ofKey && (!"AC_CONF".equals(r.get("tran_for")) || r.get("cust_code").equals(a.customerNo))) {
                list.add(safetynetRow(a));
                if (a.nid != null && !a.nid.isEmpty()) {
                    lastLookedUpNid = a.nid;
                }
            }
        }
        if ("AC_CONF".equals(r.get("tran_for"))) {
            if (list.size() == 0) {
                throw new Refused("No beneficiary account " + r.get("cust_code") + " for " + key + ".");
            }
            double amount = parseAmount(r.get("amount"));
            Account a = account(str(list.get(0).getAsJsonObject().get("account_no")));
            if (amount <= 0 || amount > a.balance) {
                throw new Refused("The amount must be more than 0 and at most the allowance balance " + money(a.balance) + ".");
            }
        }
        return list;
    }

    /** The NID record a photo shows: an NID number in a part's file name or contents, else the NID last looked up. */
    private NidRecord nidOfPhotos(Req r) {
        for (NidRecord n : data.nidRecords) {
            for (Map.Entry<String, Part> e : r.files.entrySet()) {
                String text = e.getValue().filename + " " + new String(e.getValue().bytes, StandardCharsets.ISO_8859_1);
                if (text.contains(n.nid)) {
                    return n;
                }
            }
        }
        return nidRecord(lastLookedUpNid);
    }

    private JsonObject ocrFields(JsonObject o, NidRecord n) {
        o.addProperty("Response_Code", "200");
        o.addProperty("Response_Status", "OK");
        o.addProperty("NameBangla", n.nameBangla);
        o.addProperty("NameEnglish", n.nameEnglish);
        o.addProperty("Father", n.father);
        o.addProperty("Mother", n.mother);
        o.addProperty("Husband", n.husband == null ? "" : n.husband);
        o.addProperty("DOB", n.dateOfBirth);
        o.addProperty("id", n.nid);
        o.addProperty("Address", n.address);
        o.addProperty("Base64Image", n.photo);
        o.addProperty("identifier", n.nid);
        return o;
    }

    /** OCR stand-in: the NID card photos give the data file's record of that NID. */
    private JsonElement uploadNidPhotos(Req r) {
        if (r.files.isEmpty()) {
            return fail("No NID photo was sent.");
        }
        NidRecord n = nidOfPhotos(r);
        if (n == null) {
            return fail("The NID could not be read from the photo. Please take the photo again.");
        }
        JsonObject o = ocrFields(ok("NID read successfully."), n);
        o.addProperty("result", "true");
        return o;
    }

    /** Face-match stand-in: the NID photo sent back (Base64Image of the OCR reply) names the record; its matchPercent decides. */
    private JsonElement uploadLivePhoto(Req r) {
        if (r.files.isEmpty()) {
            return fail("No live photo was sent.");
        }
        String nidImage = normalTemplate(r.raw("nidImage"));
        NidRecord n = null;
        for (NidRecord x : data.nidRecords) {
            String photo = normalTemplate(x.photo);
            if (!nidImage.isEmpty() && (nidImage.equals(photo) || normalTemplate(r.get("nidImage")).equals(photo))) {
                n = x;
            }
        }
        if (n == null) {
            n = nidOfPhotos(r);
        }
        if (n == null) {
            return fail("No NID photo to compare with.");
        }
        boolean matched = n.matchPercent >= 70;
        if (matched && !faceVerifiedNids.contains(n.nid)) {
            faceVerifiedNids.add(n.nid);
        }
        JsonObject o = status(matched, matched ? "Face matched (" + n.matchPercent + "%)." : "Face did not match (" + n.matchPercent + "%).");
        o.addProperty("identifier", n.nid);
        o.addProperty("result", String.valueOf(matched));
        o.addProperty("mainMetchingPercentage", String.valueOf(n.matchPercent));
        return o;
    }

    // ---------------------------------------------------------------- customer onboarding

    /** The onboarding session a request's token names (mobileVerifyToken, x_mobile_token, token); refused when unknown. */
    private Session onboardingSession(Req r) {
        String[] names = {"mobileVerifyToken", "x_mobile_token", "token"};
        boolean carried = false;
        for (String n : names) {
            String v = r.get(n);
            carried |= !v.isEmpty() && !"null".equals(v);
        }
        Session s = session(r, names);
        if (carried && (s == null || !"onboarding".equals(s.kind))) {
            throw new Refused("Your mobile verification has expired. Please verify your mobile number again.");
        }
        return s;
    }

    private JsonElement onboardingSendOtp(Req r) {
        String mobile = r.get("mobileNo");
        if (!mobile.matches("(\\+?88)?01[3-9][0-9]{8}")) {
            return fail("Enter a valid mobile number.");
        }
        Session s = new Session();
        s.id = randomId("V");
        s.kind = "onboarding";
        s.mobile = mobile;
        sessions.put(s.id, s);
        sendOtp("mob:" + mobile, mobile, 6);
        JsonObject o = ok("OTP sent to " + masked(mobile) + ".");
        o.addProperty("token", s.id);
        return o;
    }

    private JsonElement onboardingVerifyOtp(Req r) {
        Session s = session(r, "token");
        if (s == null || !"onboarding".equals(s.kind)) {
            return fail("Your OTP has expired. Please request a new OTP.");
        }
        if (!otpMatches("mob:" + s.mobile, r.get("otp"))) {
            return fail("Invalid OTP.");
        }
        s.mobileToken = randomId("M");
        sessions.put(s.mobileToken, s);
        JsonObject o = ok("Mobile number verified.");
        o.addProperty("token", s.id);
        o.addProperty("x_mobile_token", s.mobileToken);
        return o;
    }

    /** Rows of an onboarding list, filtered by the codes the request names and by keyword. */
    private JsonArray onboardingList(Req r, String name) {
        onboardingSession(r);
        JsonArray rows = data.onboarding.get(name);
        JsonArray out = new JsonArray();
        if (rows == null) {
            return out;
        }
        String[][] filters = {{"channelCode", "channelCode"}, {"categoryCode", "categoryCode"}, {"status", "status"},
                {"divisionCode", "divisionCode"}, {"districtCode", "districtCode"}, {"upazillaCode", "upazilaCode"},
                {"upazilaCode", "upazilaCode"}};
        String keyword = r.get("keyword").toLowerCase(Locale.ENGLISH);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = true;
            for (String[] f : filters) {
                String want = r.get(f[0]);
                if (!want.isEmpty() && row.has(f[1]) && !want.equals(str(row.get(f[1])))) {
                    keep = false;
                }
            }
            if (keep && !keyword.isEmpty()) {
                keep = row.toString().toLowerCase(Locale.ENGLISH).contains(keyword);
            }
            if (keep) {
                out.add(row);
            }
        }
        return out;
    }

    /** Divisions, with the districts (of divisionCode, when given) and their branches. */
    private JsonElement getDivisionList(Req r) {
        onboardingSession(r);
        Req all = new Req();
        all.raw.put("keyword", r.raw("keyword"));
        JsonObject o = ok("");
        o.add("divisionList", onboardingList(all, "divisions"));
        Req division = new Req();
        division.raw.put("divisionCode", r.raw("divisionCode"));
        JsonArray districts = onboardingList(division, "districts");
        o.add("districtList", districts);
        JsonArray branches = new JsonArray();
        JsonArray allBranches = data.onboarding.get("branches");
        for (JsonElement b : allBranches == null ? new JsonArray() : allBranches) {
            for (JsonElement d : districts) {
                if (str(d.getAsJsonObject().get("districtCode")).equals(str(b.getAsJsonObject().get("districtCode")))) {
                    branches.add(b);
                    break;
                }
            }
        }
        o.add("branchList", branches);
        return o;
    }

    /** The NID record of a number as sent: the number itself, or the 13-digit number with the birth year in front. */
    private NidRecord nidRecordSent(String sent) {
        for (NidRecord n : data.nidRecords) {
            if (sent.equals(n.nid) || (sent.length() == 17 && n.nid.length() == 13 && sent.endsWith(n.nid))) {
                return n;
            }
        }
        return null;
    }

    private static final String[] EC_ADDRESS = {"Division", "District", "Upozila", "Rmo", "Region", "UnionOrWard",
            "WardForUnionPorishod", "PostOffice", "PostalCode", "HomeOrHoldingNo", "AdditionalVillageOrRoad",
            "AdditionalMouzaOrMoholla", "CityCorporationOrMunicipality"};

    /** The election-commission data of an NID and date of birth (the data file's NID record). */
    private JsonElement getSelfOnboardingData(Req r) {
        Session s = onboardingSession(r);
        NidRecord n = nidRecordSent(r.get("nid"));
        if (n == null) {
            return fail("No NID record for " + r.get("nid") + ".");
        }
        Date sentDob = parseDate(r.get("dob"));
        Date dob = parseDate(n.dateOfBirth);
        if (sentDob == null || dob == null || !sentDob.equals(dob)) {
            return fail("Date of birth does not match the NID record.");
        }
        if (s != null) {
            s.nid = n.nid;
        }
        lastLookedUpNid = n.nid;
        JsonObject o = ok("NID data found.");
        o.addProperty("nid", n.nid);
        o.addProperty("dob", n.dateOfBirth);
        o.addProperty("image", n.photo);
        o.addProperty("nameBan", n.nameBangla);
        o.addProperty("nameEng", n.nameEnglish);
        o.addProperty("spouseName", n.husband == null ? "" : n.husband);
        o.addProperty("fatherName", n.father);
        o.addProperty("motherName", n.mother);
        o.addProperty("pin", n.nid);
        for (String part : EC_ADDRESS) {
            String key = Character.toLowerCase(part.charAt(0)) + part.substring(1);
            String present = n.presentAddress.get(key);
            String permanent = n.permanentAddress.get(key);
            o.addProperty("present" + part, present == null ? "" : present);
            o.addProperty("permanent" + part, permanent == null ? (present == null ? "" : present) : permanent);
        }
        return o;
    }

    /** Face-match stand-in for onboarding: the live photo against the NID looked up for this token. */
    private JsonElement submitPhotoVerification(Req r) {
        Session s = onboardingSession(r);
        if (r.files.size() < 2) {
            return fail("Both the live photo and the NID photo are needed.");
        }
        NidRecord n = nidRecord(s != null && s.nid != null ? s.nid : lastLookedUpNid);
        if (n == null) {
            return fail("Look up the NID first.");
        }
        if (n.matchPercent < 70) {
            return fail("Face did not match the NID photo (" + n.matchPercent + "%).");
        }
        JsonObject o = ok("Face matched (" + n.matchPercent + "%).");
        String token = randomId("P");
        if (s != null) {
            s.photoToken = token;
            sessions.put(token, s);
        }
        o.addProperty("token", token);
        o.addProperty("nid", n.nid);
        return o;
    }

    // ---------------------------------------------------------------- Palli Bidyut

    private PalliCustomer palliCustomer(String smsAccount) {
        for (PalliCustomer c : data.palliBidyutCustomers) {
            if (c.smsAccountNumber.equals(smsAccount == null ? "" : smsAccount.trim())) {
                return c;
            }
        }
        return null;
    }

    private PalliBill palliBill(PalliCustomer c, String billNo, String trxId, String month, String year) {
        for (PalliBill b : c.bills) {
            if ((!billNo.isEmpty() && billNo.equals(b.billNo)) || (!trxId.isEmpty() && trxId.equals(b.trxId))
                    || (!month.isEmpty() && monthMatches(month, b.month) && (year.isEmpty() || year.equals(b.year)))) {
                return b;
            }
        }
        return null;
    }

    private static boolean monthMatches(String sent, String month) {
        String s = sent.trim().toLowerCase(Locale.ENGLISH);
        String m = month.toLowerCase(Locale.ENGLISH);
        if (s.equals(m) || (s.length() >= 3 && m.startsWith(s.substring(0, 3)))) {
            return true;
        }
        String[] names = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
        try {
            int n = Integer.parseInt(s);
            return n >= 1 && n <= 12 && m.startsWith(names[n - 1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JsonObject palliFields(JsonObject o, PalliCustomer c, PalliBill b) {
        o.addProperty("customerName", c.customerName);
        o.addProperty("customerPhone", c.customerPhone);
        o.addProperty("smsAccountNumber", c.smsAccountNumber);
        o.addProperty("refernceId", c.referenceId);
        o.addProperty("referenceId", c.referenceId);
        o.addProperty("registrationRequired", c.registered ? "N" : "Y");
        if (b != null) {
            o.addProperty("billNo", b.billNo);
            o.addProperty("billno", b.billNo);
            o.addProperty("billAmount", amount(b.amount));
            o.addProperty("totalBillAmount", amount(b.amount));
            o.addProperty("billDueDate", b.dueDate);
            o.addProperty("trxId", b.trxId);
            o.addProperty("paymentStatus", b.paid ? "PAID" : "UNPAID");
            o.addProperty("msgText", "Bill of " + b.month + " " + b.year + ": " + amount(b.amount) + " Tk, due " + b.dueDate
                    + (b.paid ? " (paid)" : ""));
        }
        return o;
    }

    /**
     * Pays a bill from the agent's account (debitAccountNo, the agent's merchant account): marks it paid, debits
     * bill + fee, credits the agent's commission, records the transaction (service 5).
     */
    private JsonElement payPalliBidyutBill(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Agent agent = requestAgent(r);
        if (agent == null) {
            return fail("Unknown user.");
        }
        PalliCustomer c = palliCustomer(r.get("smsAccountNumber"));
        if (c == null) {
            return fail("SMS account number not found.");
        }
        PalliBill b = palliBill(c, r.get("billNo"), r.get("trxId"), "", "");
        if (b == null) {
            b = firstUnpaid(c);
        }
        if (b == null) {
            return fail("No unpaid bill for this SMS account.");
        }
        if (b.paid) {
            return fail("This bill is already paid.");
        }
        double amount = parseAmount(r.get("amount"));
        if (amount >= 0 && Math.abs(amount - b.amount) > 0.001) {
            return fail("The amount must be the bill amount " + amount(b.amount) + ".");
        }
        String debit = first(r, "debitAccountNo");
        Account from = account(debit.isEmpty() ? agent.merchantAccount : debit);
        if (from == null) {
            return fail("Account not found.");
        }
        String serviceId = r.get("serviceId").isEmpty() ? "5" : r.get("serviceId");
        JsonObject moved = move(agent, from, serviceId, b.amount, r.get("chargeId"), "Palli Bidyut bill " + b.billNo, false);
        if (!"0".equals(str(moved.get("outCode")))) {
            return moved;
        }
        Txn t = data.transactions.get(data.transactions.size() - 1);
        t.reference = c.smsAccountNumber + "/" + b.billNo;
        b.paid = true;
        b.paidDate = t.date;
        b.paidBy = agent.userId;
        b.paidTrx = t.id;
        b.charge = t.charge;
        b.commission = t.commission;
        JsonObject o = palliFields(ok("Bill paid successfully."), c, b);
        o.addProperty("transactionDate", t.date);
        o.addProperty("transactionTime", t.date);
        o.addProperty("agentPaymentCode", "0");
        o.addProperty("agentPaymentMessage", "Paid by " + agent.agentPointName);
        o.addProperty("extraChargeAmount", money(t.charge));
        o.addProperty("commission", money(t.commission));
        o.addProperty("trxId", t.id);
        o.addProperty("paywallSatus", "Y");
        return o;
    }

    /**
     * SMS account look-up (mode S): a registered customer and the unpaid bill; with billMonth / year, that month's
     * bill (the V2 search and the status check). An unregistered customer gets outCode "1" (registration needed).
     */
    private JsonElement palliBidyutLookup(Req r) {
        PalliCustomer c = palliCustomer(r.get("smsAccountNumber"));
        if (c == null) {
            return fail("SMS account number not found.");
        }
        String month = r.get("billMonth");
        if (!month.isEmpty()) {
            PalliBill b = palliBill(c, "", "", month, r.get("year"));
            if (b == null) {
                return fail("No bill of " + month + " " + r.get("year") + " for SMS account " + c.smsAccountNumber + ".");
            }
            if (b.paid) {
                return palliFields(fail("The bill of " + b.month + " " + b.year + " is already paid."), c, b);
            }
            return palliFields(ok("Bill found."), c, b);
        }
        if (!c.registered) {
            return palliFields(fail("Customer is not registered for SMS bill payment. Please register."), c, null);
        }
        return palliFields(ok("Customer found."), c, firstUnpaid(c));
    }

    /** Registers the SMS account's customer (mode R): bill number check, name and phone kept. */
    private JsonElement palliBidyutRegistration(Req r) {
        PalliCustomer c = palliCustomer(r.get("smsAccountNumber"));
        if (c == null) {
            return fail("SMS account number not found.");
        }
        PalliBill b = null;
        if (!r.get("billNo").isEmpty()) {
            b = palliBill(c, r.get("billNo"), "", "", "");
            if (b == null) {
                return fail("Bill number " + r.get("billNo") + " does not belong to SMS account " + c.smsAccountNumber + ".");
            }
        }
        if (!r.get("customerName").isEmpty()) {
            c.customerName = r.get("customerName");
        }
        if (!r.get("customerPhone").isEmpty()) {
            c.customerPhone = r.get("customerPhone");
        }
        c.registered = true;
        return palliFields(ok("Registration successful."), c, b == null || b.paid ? firstUnpaid(c) : b);
    }

    /** The bills the agent paid in a date range (history, rc 5) or on one day (daily status, rc 8). */
    private JsonElement palliBidyutReport(Req r) {
        Agent agent = agent(r.get("userId"));
        Date from = parseDate(r.get("fromDate"));
        Date to = parseDate(r.get("toDate"));
        Date end = to == null ? null : new Date(to.getTime() + 24L * 3600 * 1000 - 1);
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        for (PalliCustomer c : data.palliBidyutCustomers) {
            for (PalliBill b : c.bills) {
                if (!b.paid || (agent != null && !agent.userId.equalsIgnoreCase(b.paidBy))) {
                    continue;
                }
                Date d;
                try {
                    d = f.parse(b.paidDate);
                } catch (java.text.ParseException e) {
                    continue;
                }
                if ((from != null && d.before(from)) || (end != null && d.after(end))) {
                    continue;
                }
                JsonObject o = palliFields(ok(""), c, b);
                o.addProperty("sl", String.valueOf(list.size() + 1));
                o.addProperty("transactionTime", b.paidDate);
                o.addProperty("extraChargeAmount", money(b.charge));
                o.addProperty("commission", money(b.commission));
                o.addProperty("paymentStatus", "PAID");
                o.addProperty("desc", "Paid");
                o.addProperty("agentPaymentCode", "0");
                o.addProperty("agentPaymentMessage", "Success");
                o.addProperty("trxId", b.paidTrx == null ? b.trxId : b.paidTrx);
                list.add(o);
            }
        }
        return list;
    }

    private static PalliBill firstUnpaid(PalliCustomer c) {
        for (PalliBill b : c.bills) {
            if (!b.paid) {
                return b;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- recharge, commission, statements

    private JsonElement getOperatorList(Req r) {
        JsonArray list = new JsonArray();
        for (Operator o : data.rechargeOperators) {
            JsonObject x = new JsonObject();
            x.addProperty("operator_code", o.code);
            x.addProperty("operator_name", o.name);
            list.add(x);
        }
        return list;
    }

    /** Mobile recharge from the agent's merchant account, confirmed with the agent's password (or PIN). */
    private JsonElement recharge(Req r) {
        String problem = sessionProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        Agent agent = requestAgent(r);
        if (agent == null) {
            return fail("Unknown user.");
        }
        String pass = r.get("password");
        if (!pass.equals(agent.password) && !pass.equals(agent.pin)) {
            return fail("Wrong password.");
        }
        String accountNo = r.get("merchant_account_no");
        if (!accountNo.isEmpty() && !accountNo.equals(agent.merchantAccount)) {
            return fail("Recharge can only be paid from your own account.");
        }
        Operator operator = null;
        for (Operator o : data.rechargeOperators) {
            if (o.code.equals(r.get("operator_code"))) {
                operator = o;
            }
        }
        if (operator == null) {
            return fail("Select an operator.");
        }
        String mobile = r.get("mobile_number");
        if (!mobile.matches("(\\+?88)?01[3-9][0-9]{8}")) {
            return fail("Enter a valid mobile number.");
        }
        double amount = parseAmount(r.get("amount"));
        if (amount < 10 || amount > 5000) {
            return fail("Recharge amount must be from 10 to 5000 Tk.");
        }
        Account from = account(agent.merchantAccount);
        if (from == null) {
            return fail("Account not found.");
        }
        String type = r.get("mobile_type").isEmpty() ? "prepaid" : r.get("mobile_type");
        JsonObject moved = move(agent, from, "6", amount, "", "Recharge " + operator.name + " " + mobile + " (" + type + ")", false);
        if (!"0".equals(str(moved.get("out_code")))) {
            return moved;
        }
        Txn t = data.transactions.get(data.transactions.size() - 1);
        t.creditAccount = mobile;
        t.reference = operator.code + "/" + mobile;
        JsonObject o = ok("Recharge of " + money(amount) + " Tk to " + mobile + " (" + operator.name + ") successful. Transaction id " + t.id + ".");
        o.addProperty("transactionId", t.id);
        o.addProperty("balance", money(from.balance));
        return o;
    }

    /** The agent's transactions of a range, one row per service: amount and the agent's commission. */
    private JsonElement getComissionList(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null) {
            throw new Refused("Unknown user.");
        }
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Txn t : rangeTxns(a, r)) {
            double[] v = sums.get(t.serviceId);
            if (v == null) {
                v = new double[2];
                sums.put(t.serviceId, v);
            }
            v[0] += t.amount;
            v[1] += t.commission;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("service_id", e.getKey());
            o.addProperty("service_desc", serviceName(e.getKey()));
            o.addProperty("transaction_amount", money(e.getValue()[0]));
            o.addProperty("merchant_charge", money(e.getValue()[1]));
            list.add(o);
        }
        return list;
    }

    /** The agent's transactions between fromDate and toDate (whole days; either missing = open). */
    private List<Txn> rangeTxns(Agent a, Req r) {
        Date from = parseDate(r.get("fromDate"));
        Date to = parseDate(r.get("toDate"));
        return agentTxns(a, from == null ? new Date(0) : from, to);
    }

    private JsonElement getStatementSummary(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null) {
            return fail("Unknown user.");
        }
        JsonObject o = ok("Statement summary.");
        addTotals(o, rangeTxns(a, r));
        return o;
    }

    private JsonElement getStatementList(Req r) {
        Agent a = agent(r.get("userid"));
        if (a == null) {
            throw new Refused("Unknown user.");
        }
        JsonArray list = new JsonArray();
        for (Txn t : rangeTxns(a, r)) {
            list.add(statementRow(list.size() + 1, t, a));
        }
        return list;
    }

    // ---------------------------------------------------------------- statements

    private static Date startOfDay(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date txnDate(Txn t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(t.date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    /** A date the app sends (dd/MM/yyyy, d/M/yyyy, yyyyMMdd, yyyy-MM-dd, dd-MM-yyyy, dd-MMM-yyyy); null if none. */
    static Date parseDate(String v) {
        String[] patterns = {"dd/MM/yyyy", "d/M/yyyy", "yyyyMMdd", "yyyy-MM-dd", "dd-MM-yyyy", "d-M-yyyy", "dd-MMM-yyyy"};
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            try {
                Date d = f.parse(v == null ? "" : v.trim());
                if (f.format(d).equalsIgnoreCase(v.trim())) {
                    return d;
                }
            } catch (java.text.ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** The agent's transactions from `from` (inclusive) to the end of day `to` (null = now). */
    private List<Txn> agentTxns(Agent a, Date from, Date to) {
        Date end = to == null ? new Date(Long.MAX_VALUE) : new Date(to.getTime() + 24L * 3600 * 1000 - 1);
        List<Txn> out = new ArrayList<>();
        for (Txn t : data.transactions) {
            Date d = txnDate(t);
            if (a.userId.equalsIgnoreCase(t.userId) && !d.before(from) && !d.after(end)) {
                out.add(t);
            }
        }
        return out;
    }

    private static void addTotals(JsonObject o, List<Txn> txns) {
        double total = 0;
        double commission = 0;
        for (Txn t : txns) {
            total += t.amount;
            commission += t.commission;
        }
        o.addProperty("totalNoOfPayment", String.valueOf(txns.size()));
        o.addProperty("totalTransactionAmount", money(total));
        o.addProperty("totalComissionAmount", money(commission));
    }

    /** One statement row: the customer's account when a customer paid, else what the agent paid for. */
    private JsonObject statementRow(int sl, Txn t, Agent a) {
        boolean customerPaid = !t.debitAccount.equals(a.merchantAccount);
        Account customer = account(t.debitAccount);
        JsonObject o = ok("");
        o.addProperty("sl", String.valueOf(sl));
        o.addProperty("accountTitle", customerPaid && customer != null ? customer.title : t.remarks == null ? t.type : t.remarks);
        o.addProperty("accountNo", customerPaid ? t.debitAccount : t.creditAccount);
        o.addProperty("transactionAmount", money(t.amount));
        o.addProperty("comission", money(t.commission));
        o.addProperty("docDate", t.date);
        o.addProperty("docNo", t.id);
        return o;
    }

    // ---------------------------------------------------------------- request decoding

    static final class Part {
        String filename;
        byte[] bytes;
    }

    /** A request's fields: values as sent (raw) and ParamEncoder-decoded (get), and its file parts. */
    static final class Req {
        final Map<String, String> raw = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String raw(String name) {
            String v = raw.get(name);
            return v == null ? "" : v;
        }

        String get(String name) {
            return decode(raw(name)).trim();
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                r.parseForm(query);
            }
            if (type.startsWith("multipart/")) {
                r.parseMultipart(body, type);
            } else if (type.contains("json")) {
                r.parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    r.parseJson(text);
                } else {
                    r.parseForm(text);
                }
            }
            return r;
        }

        void parseForm(String text) throws IOException {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                raw.put(k, v);
            }
        }

        void parseJson(String text) {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                    if (m.getValue().isJsonPrimitive()) {
                        raw.put(m.getKey(), m.getValue().getAsString());
                    }
                }
            }
        }

        void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next - 2; // CRLF before the next boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < end) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                    System.arraycopy(body, headEnd + 4, content, 0, content.length);
                    String name = headerParam(head, "name");
                    String filename = headerParam(head, "filename");
                    if (filename != null) {
                        Part p = new Part();
                        p.filename = filename;
                        p.bytes = content;
                        files.put(name, p);
                    } else if (name != null) {
                        raw.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String head, String param) {
            String key = " " + param + "=\"";
            int i = head.indexOf(key);
            if (i < 0) {
                key = ";" + param + "=\"";
                i = head.indexOf(key);
            }
            if (i < 0) {
                return null;
            }
            int s = i + key.length();
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** ParamEncoder's encoding undone: Base64 of UTF-8 text; a value that isn't that is returned as it is. */
        static String decode(String v) {
            if (v == null || v.isEmpty()) {
                return "";
            }
            if (v.trim().matches("[0-9]+") || v.trim().length() % 4 != 0) {
                return v;
            }
            try {
                byte[] bytes = Base64.getDecoder().decode(v.trim());
                if (!Base64.getEncoder().encodeToString(bytes).equals(v.trim())) {
                    return v;
                }
                String text = StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') {
                        return v;
                    }
                }
                return text;
            } catch (IllegalArgumentException | CharacterCodingException e) {
                return v;
            }
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder("{");
            for (String k : raw.keySet()) {
                String v = get(k);
                if (k.toLowerCase(Locale.ENGLISH).contains("password") || k.equals("PIN") || k.equals("pincode")) {
                    v = "***";
                } else if (v.length() > 40) {
                    v = v.substring(0, 37) + "...";
                }
                b.append(b.length() > 1 ? ", " : "").append(k).append('=').append(v);
            }
            for (Map.Entry<String, Part> f : files.entrySet()) {
                b.append(b.length() > 1 ? ", " : "").append(f.getKey()).append("=<file ").append(f.getValue().filename)
                        .append(", ").append(f.getValue().bytes.length).append(" bytes>");
            }
            return b.append('}').toString();
        }
    }
}
