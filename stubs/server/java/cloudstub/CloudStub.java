/*
 * Stand-in for the cloud service the app talks to (not part of the app). A plain JDK HttpServer on
 * 127.0.0.1 answers JSON POSTs to {base}/sungws/AppService and its siblings (WebIscmAppService, MapService,
 * CommonService, MttvScreenService, TvScreenService) and path-style calls such as /v1/commonService/fileUpload:
 * body {service, appkey, language, token, ...params} -> {result_code, result_msg, result_data}, "1" = OK,
 * "E00003" = token invalid. Multipart uploads are stored and served back under /files/. The answers come from
 * the data set in stubs/server/resources/cloudstub/data.json, which calls change while the stand-in runs.
 * Tests and the start runner use start() / url() / stop(); main() runs it alone (optional port argument).
 */
package cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class CloudStub {
    public static final String OK = "1", TOKEN_INVALID = "E00003", FAILED = "E00001", UNKNOWN_SERVICE = "E00000";

    /** Services that answer without a valid token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "getTimestamp", "getCloudList",
            "getCloudServiceMappingConfig", "getValidateCode", "compareValidateCode", "modifyPassword", "resetPasW",
            "checkUserIsExist", "unLockUser", "mobilePhoneHasBound", "queryCountryList", "sysTimeZoneList",
            "getShieldMapCountryIdList", "upgrate", "getDevModelUpgradeConfigList", "userInfoUniqueCheck",
            "checkUserAccountUniqueAll", "getTemplateResConfig"));
    /** Fields of the data set that are never sent. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("user_password", "role", "peak", "flat", "steps",
            "process"));
    private static final Set<String> ENVELOPE = new HashSet<>(Arrays.asList("service", "appkey", "language", "token", "lang",
            "sys_code", "user_id", "ps_id", "file"));

    private final HttpServer server;
    private final JSONObject db;
    private final JSONObject settings;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();       // token -> {user_id, expiry millis}
    private final Map<String, Object[]> pendingCodes = new ConcurrentHashMap<>(); // phone -> {code, expiry millis}
    private final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>()); // sent SMS {phone, text}
    private final Map<String, Map<String, String>> deviceAttrs = new ConcurrentHashMap<>(); // device uuid -> the properties its data page saved (code -> value)
    private long serial = 9000;

    interface Handler { Object handle(Call c); }

    /** One request: service name, parameters, the signed-in user (if any) and the stand-in's own base URL. */
    static final class Call {
        final String service, base; final JSONObject p; JSONObject user;
        Call(String service, JSONObject p, String base) { this.service = service; this.p = p; this.base = base; }
        String s(String k) { Object v = p.get(k); return v == null ? "" : v.toString().trim(); }
        String s(String k, String def) { String v = s(k); return v.isEmpty() ? def : v; }
        String uid() { return user == null ? s("user_id") : user.getString("user_id"); }
    }

    /** A refused call: its result_code and message. */
    static final class Fail extends RuntimeException {
        final String code; Fail(String code, String msg) { super(msg); this.code = code; }
    }

    // ------------------------------------------------------------------ life cycle

    public static CloudStub start() { return start(0); }

    public static CloudStub start(int port) {
        try { return new CloudStub(port); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private CloudStub(int port) throws IOException {
        try (InputStream in = CloudStub.class.getResourceAsStream("/cloudstub/data.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        settings = db.getJSONObject("settings");
        registerHandlers();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "cloudstub"); t.setDaemon(true); return t; }));
        server.start();
    }

    /** Base URL for the app's server-address preference (url_address), e.g. http://127.0.0.1:41234 */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Text messages the stand-in has "sent" (validate codes, reset passwords), newest last: {phone, text}. */
    public List<String[]> sentMessages() { synchronized (outbox) { return new ArrayList<>(outbox); } }

    /** Ends every session at once, as a server restart or token expiry would. */
    public void expireTokens() { tokens.clear(); }

    public static void main(String[] args) throws Exception {
        CloudStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in at " + stub.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) { get(ex, path); return; }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JSONObject p = type.startsWith("multipart/") ? multipart(body, type) : parseBody(body, type);
            String token = p.getString("token");
            if (token == null) token = ex.getRequestHeaders().getFirst("token");
            if (token != null) p.put("token", token);
            String service = p.getString("service");
            if (service == null || service.isEmpty()) service = path.substring(path.lastIndexOf('/') + 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            reply(ex, 200, JSON.toJSONString(dispatch(new Call(service, p, host == null ? url() : "http://" + host)),
                    SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
        } catch (RuntimeException e) {
            reply(ex, 500, JSON.toJSONString(envelope(FAILED, String.valueOf(e), null)));
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] data = files.get(name);
            if (data == null) try (InputStream in = CloudStub.class.getResourceAsStream("/cloudstub/files/" + name)) { if (in != null) data = in.readAllBytes(); }
            if (data == null && listed(name)) data = ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
            if (data == null) { reply(ex, 404, "no such file"); return; }
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(data); }
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.matches("(.*&)?service=.*")) {  // a service asked for by GET
            JSONObject p = parseBody(query.getBytes(StandardCharsets.UTF_8), "");
            String host = ex.getRequestHeaders().getFirst("Host");
            reply(ex, 200, JSON.toJSONString(dispatch(new Call(p.getString("service"), p, host == null ? url() : "http://" + host)),
                    SerializerFeature.WriteMapNullValue));
            return;
        }
        String page = path.startsWith("/pages/") ? db.getJSONObject("pages").getString(path.substring(7)) : null;
        if (page != null) {
            byte[] b = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
            return;
        }
        reply(ex, 200, JSON.toJSONString(envelope(OK, "success", "pong"))); // ping / reachability checks
    }

    private boolean listed(String name) {
        for (String coll : new String[]{"app_versions", "firmware", "templates"})
            for (JSONObject r : rows(coll))
                if (("/files/" + name).equals(r.getString("url")) || ("/files/" + name).equals(r.getString("file_url"))) return true;
        return false;
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static JSONObject parseBody(byte[] body, String type) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) return JSON.parseObject(text);
        JSONObject p = new JSONObject(true);            // form-encoded fallback
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return p;
    }

    private static String decode(String s) { return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Reads a multipart/form-data body: text parts become parameters, file parts go to "_file" / "_file_name". */
    private static JSONObject multipart(byte[] body, String type) {
        JSONObject p = new JSONObject(true);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                p.put("_file", value.getBytes(StandardCharsets.ISO_8859_1));
                p.put("_file_name", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    // ------------------------------------------------------------------ dispatcher

    synchronized JSONObject dispatch(Call c) {
        if (System.getProperty("cloudstub.log") != null) System.out.println("CLOUDSTUB " + c.service + " token=" + c.s("token"));
        Handler h = handlers.get(c.service);
        if (h == null) return envelope(UNKNOWN_SERVICE, "service not served by the stand-in: " + c.service, null);
        c.user = userOfToken(c.s("token"));
        refreshCounts();
        runTasks();
        if (c.user == null && !OPEN.contains(c.service)) return envelope(TOKEN_INVALID, "er_token_login_invalid", null);
        try {
            return envelope(OK, "success", h.handle(c));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    /** Fault, alarm and offline counts of plants and devices follow the open faults (process_status below 4) and device states. */
    private void refreshCounts() {
        List<JSONObject> open = rows("faults").stream().filter(f -> num(f.get("process_status")) < 4).collect(Collectors.toList());
        for (JSONObject d : rows("devices")) {
            long faults = open.stream().filter(f -> d.getString("uuid").equals(f.getString("uuid")) && "1".equals(f.getString("fault_type"))).count();
            long alarms = open.stream().filter(f -> d.getString("uuid").equals(f.getString("uuid")) && !"1".equals(f.getString("fault_type"))).count();
            d.put("fault_count", faults); d.put("alarm_count", alarms);
            d.put("fault_status", faults > 0 ? "1" : alarms > 0 ? "2" : "4");
        }
        for (JSONObject p : rows("plants")) {
            List<JSONObject> devs = rows("devices").stream().filter(d -> p.getString("ps_id").equals(d.getString("ps_id"))).collect(Collectors.toList());
            long faultDevs = devs.stream().filter(d -> "1".equals(d.getString("fault_status"))).count();
            long alarmDevs = devs.stream().filter(d -> "2".equals(d.getString("fault_status"))).count();
            long offline = devs.stream().filter(d -> "0".equals(d.getString("device_status"))).count();
            p.put("fault_count", devs.stream().mapToLong(d -> d.getLongValue("fault_count")).sum());
            p.put("alarm_count", devs.stream().mapToLong(d -> d.getLongValue("alarm_count")).sum());
            p.put("fault_dev_count", faultDevs); p.put("alarm_dev_count", alarmDevs); p.put("offline_dev_count", offline);
            p.put("fault_alarm_offline_dev_count", faultDevs + alarmDevs + offline);
            p.put("ps_fault_status", faultDevs > 0 ? "1" : alarmDevs > 0 ? "2" : "4");
        }
    }

    /** A device's state as the device lists filter it: 0 offline, 1 with a fault, 2 with an alarm, 4 running. */
    private static String devStatus(JSONObject d) { return "0".equals(d.getString("device_status")) ? "0" : d.getString("fault_status"); }

    /** Parameter-set tasks pending for settings.task_run_seconds are carried out: each set value is read back as written. */
    private void runTasks() {
        String due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - settings.getLongValue("task_run_seconds") * 1000));
        for (JSONObject t : rows("tasks")) if ("1".equals(t.getString("command_status")) && t.getString("create_time").compareTo(due) <= 0) {
            t.put("command_status", "2"); t.put("update_time", now());
            for (JSONObject d : rows("task_details")) if (t.getString("task_id").equals(d.getString("task_id")) && "1".equals(d.getString("command_status"))) {
                d.put("command_status", "2"); d.put("return_value", d.get("set_value")); d.put("update_time", now());
            }
        }
    }

    private static JSONObject envelope(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result_code", code);
        o.put("result_msg", msg);
        o.put("result_data", data);
        return o;
    }

    private void on(String services, Handler h) { for (String s : services.split(" ")) handlers.put(s, h); }

    // ------------------------------------------------------------------ data helpers

    private List<JSONObject> rows(String coll) {
        JSONArray a = db.getJSONArray(coll);
        List<JSONObject> l = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private JSONArray table(String coll) { return db.getJSONArray(coll); }

    /** Rows of coll the caller may see that match the given keys; "param=field" renames, a trailing "~" matches a part. */
    private List<JSONObject> find(Call c, String coll, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = table(coll);
        if (a == null) return out;
        Set<String> plants = c.user == null ? null : visiblePlants(c.user);
        next:
        for (int i = 0; i < a.size(); i++) {
            JSONObject r = a.getJSONObject(i);
            if (plants != null && r.containsKey("ps_id") && !plants.contains(r.getString("ps_id"))) continue;
            for (String key : keys) if (!matches(r, c, key)) continue next;
            out.add(r);
        }
        return out;
    }

    private static boolean matches(JSONObject r, Call c, String key) {
        boolean like = key.endsWith("~");
        if (like) key = key.substring(0, key.length() - 1);
        String param = key.contains("=") ? key.substring(0, key.indexOf('=')) : key;
        String field = key.contains("=") ? key.substring(key.indexOf('=') + 1) : key;
        String want = c.s(param);
        if (want.isEmpty()) return true;
        String have = r.getString(field);
        if (have == null) return false;
        if (like) return have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT));
        return Arrays.asList(want.replaceAll("[\\[\\]\" ]", "").split(",")).contains(have);
    }

    /** The organisation of the dealer code the call sends; none for an unknown code or none sent. */
    private Optional<JSONObject> orgOfDealerCode(Call c) {
        return c.s("dealer_org_code").isEmpty() ? Optional.empty() : find(c, "orgs", "dealer_org_code").stream().findFirst();
    }

    private JSONObject one(Call c, String coll, String... keys) {
        for (String k : keys) if (c.s(k.contains("=") ? k.substring(0, k.indexOf('=')) : k).isEmpty())
            throw new Fail(FAILED, "missing parameter " + k);
        List<JSONObject> l = find(c, coll, keys);
        if (l.isEmpty()) throw new Fail(FAILED, "not found");
        return l.get(0);
    }

    private static JSONObject out(JSONObject r) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : r.entrySet()) if (!HIDDEN.contains(e.getKey())) o.put(e.getKey(), e.getValue());
        return o;
    }

    private static List<JSONObject> out(List<JSONObject> l) { return l.stream().map(CloudStub::out).collect(Collectors.toList()); }

    /** The row as sent, its file path under key made the address the stand-in serves it at. */
    private static JSONObject servedAt(Call c, JSONObject r, String key) { JSONObject o = out(r); o.put(key, c.base + r.getString(key)); return o; }

    /** {pageList, rowCount} for curPage (1-based) and size; with no size every row is one page. */
    private static JSONObject page(Call c, List<JSONObject> l) {
        sort(c, l);
        int size = Integer.parseInt(c.s("size", String.valueOf(Math.max(1, l.size()))));
        int cur = Integer.parseInt(c.s("curPage", "1"));
        int from = Math.min(l.size(), Math.max(0, (cur - 1) * size));
        JSONObject o = new JSONObject(true);
        o.put("pageList", out(l.subList(from, Math.min(l.size(), from + size))));
        o.put("rowCount", l.size());
        return o;
    }

    /** The plant row fields that hold the plant points the lists sort by: power, equivalent hours, daily yield. */
    private static final Map<String, String> POINT_FIELDS = Map.of("p83033", "curr_power", "p83025", "equivalent_hour", "p83022", "today_energy");

    /**
     * Orders the rows by sort_column: the point where a row holds it (stationsPointReport's rows), else the row field that
     * holds that point ({@link #POINT_FIELDS}); numbers by value. sort_type "1" is ascending, "0" and "2" descending (the
     * performance lists name 0 Descending and 1 Ascending; the home lists' chips send 2 for their descending tap).
     */
    private static void sort(Call c, List<JSONObject> l) {
        String col = c.s("sort_column");
        if (col.isEmpty()) return;
        Comparator<JSONObject> by = Comparator.comparing(r -> {
            String v = r.getString(r.containsKey(col) ? col : POINT_FIELDS.getOrDefault(col, col));
            try { return String.format("%020.4f", Double.parseDouble(v)); } catch (RuntimeException e) { return v == null ? "" : v; }
        });
        l.sort("0".equals(c.s("sort_type")) || "2".equals(c.s("sort_type")) ? by.reversed() : by);
    }

    /** Copies the named parameters (those sent) onto the row. */
    private static JSONObject set(JSONObject r, Call c, String... params) {
        for (String k : params) {
            String param = k.contains("=") ? k.substring(0, k.indexOf('=')) : k;
            String field = k.contains("=") ? k.substring(k.indexOf('=') + 1) : k;
            if (c.p.containsKey(param) && c.p.get(param) != null) r.put(field, c.p.get(param));
        }
        return r;
    }

    private JSONObject add(String coll, JSONObject r) { table(coll).add(r); return r; }

    private String nextId() { return String.valueOf(++serial); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private JSONObject user(String field, String value) {
        for (JSONObject u : rows("users")) if (value != null && !value.isEmpty() && value.equals(u.getString(field))) return u;
        return null;
    }

    private JSONObject userOfToken(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) { tokens.remove(token); return null; }
        return user("user_id", (String) t[0]);
    }

    private Set<String> orgTree(String root) {
        Set<String> s = new LinkedHashSet<>(Collections.singleton(root));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject o : rows("orgs")) if (s.contains(o.getString("up_org_id"))) grew |= s.add(o.getString("org_id"));
        }
        return s;
    }

    private Set<String> visiblePlants(JSONObject u) {
        Set<String> orgs = orgTree(u.getString("org_id"));
        return rows("plants").stream().filter(p -> orgs.contains(p.getString("org_id")) || u.getString("user_id").equals(p.getString("owner_user_id"))).map(p -> p.getString("ps_id")).collect(Collectors.toSet());
    }

    private List<String> privileges(JSONObject u) { return db.getJSONObject("roles").getJSONArray(u.getString("role")).toJavaList(String.class); }

    private static double num(Object o) { try { return Double.parseDouble(String.valueOf(o)); } catch (RuntimeException e) { return 0; } }

    private static String fmt(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    /** A power in kW as whole watts. */
    private static String watts(Object kw) { return String.valueOf(Math.round(num(kw) * 1000)); }

    /** A power in W as kW, as a plant or device row holds it. */
    private static String kilowatts(Object w) { return java.math.BigDecimal.valueOf(num(w)).movePointLeft(3).stripTrailingZeros().toPlainString(); }

    // ------------------------------------------------------------------ session and account

    private Object login(Call c) {
        JSONObject u;
        long max = settings.getLongValue("max_password_errors");
        if ("2".equals(c.s("login_type"))) {              // stored-token login
            u = c.user;
            if (u == null) return state("login_state", "-400", "token invalid");
        } else {
            u = user("user_account", c.s("user_account"));
            if (u == null) u = user("mobile_tel", c.s("user_account"));
            if (u == null) return state("login_state", "-1", "no such account");
            if ("2".equals(u.getString("valid_flag"))) return state("login_state", "2", "account locked");
            if (!u.getString("user_password").equals(c.s("user_password"))) {
                int errors = u.getIntValue("err_times") + 1;
                u.put("err_times", errors);
                if (errors >= max) { u.put("valid_flag", "2"); return state("login_state", "2", "account locked"); }
                JSONObject o = state("login_state", "0", "wrong password");
                o.put("err_times", String.valueOf(errors));
                o.put("remain_times", String.valueOf(max - errors));
                return o;
            }
            u.put("err_times", 0);
        }
        String token = u.getString("user_id") + "_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Object[]{u.getString("user_id"), System.currentTimeMillis() + settings.getLongValue("token_ttl_minutes") * 60_000L});
        JSONObject o = userInfo(u);
        o.put("token", token);
        o.put("login_state", "1");
        // 0: neither a phone nor an e-mail address is bound to the account (the app's account-risk warning), else 1
        o.put("isValidMobileEmail", Objects.toString(u.getString("mobile_tel"), "").isEmpty() && Objects.toString(u.getString("email"), "").isEmpty() ? 0 : 1);
        o.put("msg", "success");
        o.put("server_tel", db.getJSONObject("cloud").getString("server_tel")); // the service line the About page offers to call
        o.put("device_id", c.s("device_id"));
        return o;
    }

    private JSONObject userInfo(JSONObject u) {
        JSONObject o = out(u);
        o.put("org_name", rows("orgs").stream().filter(g -> g.getString("org_id").equals(u.getString("org_id")))
                .map(g -> g.getString("org_name")).findFirst().orElse(""));
        o.put("privileges", privileges(u).stream().map(code -> new JSONObject(Map.of("menu_code", code))).collect(Collectors.toList()));
        o.putIfAbsent("is_visitor_account", "0");
        return o;
    }

    private static JSONObject state(String field, String value, String msg) {
        JSONObject o = new JSONObject(true);
        o.put(field, value);
        o.put("msg", msg);
        return o;
    }

    /** The phone a code goes to: the number sent, or the phone of the account (or bound e-mail address) named in its place. */
    private String phoneOf(Call c) {
        String v = c.s("mobile_tel", c.s("user_account", c.s("account")));
        JSONObject u = user("user_account", v);
        if (u == null) u = user("email", v);
        if (u == null && !c.s("user_id").isEmpty() && v.isEmpty()) u = user("user_id", c.s("user_id"));
        return u != null ? u.getString("mobile_tel") : v;
    }

    /**
     * A new code for any well-formed number. With no user named (a forgotten password) the number must be an
     * account's; a user's request (binding, a reset) is refused a number bound to another account.
     */
    private Object sendCode(Call c) {
        String phone = phoneOf(c);
        if (phone == null || !phone.matches("\\+?\\d{6,15}")) return state("state", "0", "not a phone number");
        JSONObject holder = user("mobile_tel", phone);
        if (c.s("user_id").isEmpty() && holder == null) return state("state", "0", "phone number not registered");
        if (holder != null && !c.s("user_id").isEmpty() && !holder.getString("user_id").equals(c.s("user_id")))
            return state("state", "0", "phone number bound to another account");
        String code = String.valueOf(new Random().nextInt(900000) + 100000);
        pendingCodes.put(phone, new Object[]{code, System.currentTimeMillis() + settings.getLongValue("validate_code_ttl_minutes") * 60_000L});
        verifiedPhones.remove(phone);
        send(c.s("account", phone), "Your verification code is " + code); // the e-mail address when one was named
        return state("state", "1", "sent");
    }

    /** "Sends" a text message: kept for sentMessages() and printed, so the one running the stand-in can read it. */
    private void send(String to, String text) {
        outbox.add(new String[]{to, text});
        System.out.println("cloud stand-in: SMS to " + to + ": " + text);
    }

    /** "1" right code, "0" wrong code, "-1" no code pending or expired. */
    private String checkCode(String phone, String code) {
        Object[] pending = pendingCodes.get(phone);
        if (pending == null || (Long) pending[1] < System.currentTimeMillis()) return "-1";
        return pending[0].equals(code) ? "1" : "0";
    }

    private Object compareCode(Call c) {
        String phone = phoneOf(c), st = checkCode(phone, c.s("validate_code"));
        if ("1".equals(st)) verifiedPhones.add(phone);
        return state("validate_state", st, "1".equals(st) ? "ok" : "invalid code");
    }

    private Object modifyPassword(Call c) {
        JSONObject named = c.user != null ? c.user : user("user_account", c.s("user_account"));
        JSONObject u = named != null ? named : user("mobile_tel", c.s("mobile_tel"));
        if (u == null) return state("modify_state", "0", "no such account");
        String phone = c.s("mobile_tel", u.getString("mobile_tel"));
        boolean proven = c.user != null || verifiedPhones.contains(phone) || "1".equals(checkCode(phone, c.s("validate_code")));
        if (!proven || !phone.equals(u.getString("mobile_tel"))) return state("modify_state", "0", "not verified");
        String pwd = c.s("new_password");
        if (!pwd.matches("(?=.*[A-Za-z])(?=.*\\d).{6,20}")) return state("modify_state", "-1", "letters and numbers, 6-20 characters");
        u.put("user_password", pwd);
        u.put("err_times", 0);
        u.put("valid_flag", "1");
        verifiedPhones.remove(phone);
        pendingCodes.remove(phone);
        tokens.values().removeIf(t -> t[0].equals(u.getString("user_id")) && c.user == null);
        return state("modify_state", "1", "password changed");
    }

    private Object mappingConfig(Call c) {
        JSONObject cloud = db.getJSONObject("cloud"), o = new JSONObject(true);
        o.put("api_is_available", "1");
        o.put("api_url", c.base);
        for (String k : new String[]{"is_have_visitor", "visitor_account", "visitor_password", "cloud_mqtt_domain_name", "cloud_mqtt_port",
                "cloud_mqtt_username", "cloud_mqtt_password", "cloud_mqtt_public_key", "api_version", "is_use_microservice", "support_language_list"})
            o.put(k, cloud.get(k));
        o.put("security_url", c.base + cloud.getString("security_url"));
        o.put("register_url", c.base + cloud.getString("register_url"));
        return o;
    }

    // ------------------------------------------------------------------ plants, KPIs and charts

    /** KPI of the caller's plants (or one plant): value/unit pairs, the monthly plan of the year and how much of it is met. */
    private JSONObject kpi(Call c) {
        List<JSONObject> ps = c.s("ps_id").isEmpty() ? find(c, "plants") : find(c, "plants", "ps_id");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"today_energy", "month_energy", "year_energy", "total_energy"}) o.put(k, vu(sum(ps, k), "kWh"));
        o.put("curr_power", vu(sum(ps, "curr_power"), "kW"));
        o.put("today_income", vu(sum(ps, "today_income"), currency()));
        o.put("total_income", vu(sum(ps, "total_income"), currency()));
        o.put("co2_reduce_total", vu(sum(ps, "co2_reduce_total"), "t"));
        o.put("charge_total_energy", fmt(sum(ps, "total_charge"))); o.put("charge_total_energy_unit", "kWh");   // storage plants
        o.put("dis_charge_total_energy", fmt(sum(ps, "total_discharge"))); o.put("dis_charge_total_energy_unit", "kWh");
        double plan = sum(ps, "plan_energy");
        o.put("plan_energy", monthly(plan));
        o.put("actual_energy", ((JSONObject) history(withDateType(c, "1"))).get("actual_energy"));
        o.put("plan_energy_unit", "kWh");
        o.put("actual_energy_unit", "kWh");
        o.put("percent_plan_year", fmt(plan == 0 ? 0 : 100 * sum(ps, "year_energy") / plan));
        o.put("percent_plan_month", fmt(plan == 0 ? 0 : 100 * sum(ps, "month_energy") / (plan / 12)));
        o.put("total_capcity", fmt(sum(ps, "total_capcity")));
        o.put("ps_count", String.valueOf(ps.size()));
        o.put("date_id", c.s("date_id"));
        return o;
    }

    /** Plant field holding the energy of a report period: "1" day, "2" month, "3" year, otherwise all time. */
    private static String energyOf(String period) {
        return "1".equals(period) ? "today_energy" : "2".equals(period) ? "month_energy" : "3".equals(period) ? "year_energy" : "total_energy";
    }

    /**
     * Energy of a plant in the period a report asks by its date_id (yyyyMMdd, yyyyMM, yyyy; none: all time): the running
     * day, month or year from the plant's totals, a past one by the energy rule ({@link #energy}), as the charts draw it.
     */
    private static double periodEnergy(Call c, JSONObject p) { return periodEnergy(c.s("date_id"), p); }

    private static double periodEnergy(String d, JSONObject p) {
        if (d.isEmpty()) return num(p.get("total_energy"));
        if (new SimpleDateFormat("yyyyMMdd").format(new Date()).startsWith(d)) return num(p.get(energyOf(d.length() == 8 ? "1" : d.length() == 6 ? "2" : "3")));
        return energy(p, d);
    }

    /** kWh that a kWp makes at a PR of 100 % on a day of weight 1 ({@link #sun}). */
    private static final double SUN_KWH = 6;

    /** What the sun allowed a plant's capacity from day from to day to (both included), on the days it stood up to today. */
    private static double theory(JSONObject p, LocalDate from, LocalDate to) {
        LocalDate inst = LocalDate.parse(p.getString("install_date")), today = LocalDate.now();
        return num(p.get("design_capacity")) * SUN_KWH * sun(from.isBefore(inst) ? inst : from, to.isAfter(today) ? today : to);
    }

    /** A plant's PR in percent in the period d (as {@link #periodEnergy}): its energy there of what the sun allowed it. */
    private static double pr(String d, JSONObject p) {
        LocalDate[] s = d.isEmpty() ? new LocalDate[]{LocalDate.parse(p.getString("install_date")), LocalDate.now()} : span(d);
        double t = theory(p, s[0], s[1]);
        return t == 0 ? 0 : 100 * periodEnergy(d, p) / t;
    }

    private String minDate(Call c) { return find(c, "plants").stream().map(p -> p.getString("install_date").replace("-", "")).min(String::compareTo).orElse(""); }

    private static Call withDateType(Call c, String type) {
        JSONObject p = new JSONObject(c.p);
        p.put("date_type", type);
        String d = c.s("date_id");
        if (d.length() >= 4) p.put("year", d.substring(0, 4));
        if (d.length() >= 6) p.put("month", d.substring(4, 6));
        Call n = new Call(c.service, p, c.base);
        n.user = c.user;
        return n;
    }

    private static double sum(List<JSONObject> ps, String k) { return ps.stream().mapToDouble(p -> num(p.get(k))).sum(); }

    private String currency() { return settings.getString("currency"); }

    /** A yearly amount spread over the months, more in summer. */
    private static List<String> monthly(double year) {
        List<String> l = new ArrayList<>();
        for (int m = 0; m < 12; m++) l.add(fmt(year / 12 * (1 + 0.35 * Math.cos(2 * Math.PI * (m - 5.5) / 12))));
        return l;
    }

    /** Detail of one plant as the detail screens read it: amounts as {value, unit}, monthly plan and yield, its devices. */
    private JSONObject psDetail(Call c) {
        JSONObject p = one(c, "plants", "ps_id"), o = out(p);
        double power = num(p.get("curr_power")), cap = num(p.get("design_capacity")), load = cap * 0.12;
        o.put("curr_power", vu(power, "kW"));
        o.put("design_capacity", vu(cap, "kWp"));
        for (String k : new String[]{"today_energy", "total_energy"}) o.put(k, vu(num(p.get(k)), "kWh"));
        o.put("today_income", vu(num(p.get("today_income")), currency()));
        o.put("total_income", vu(num(p.get("total_income")), currency()));
        o.put("co2_reduce_total", vu(num(p.get("co2_reduce_total")), "t"));
        String[][] maps = {{"p83076", "curr_power", "kW"}, {"p83077", "today_energy", "kWh"}, {"p83078", "month_energy", "kWh"},
                {"p83079", "year_energy", "kWh"}, {"p83075", "total_energy", "kWh"}, {"pv_power", "curr_power", "kW"}};
        for (String[] m : maps) { o.put(m[0] + "_map", vu(num(p.get(m[1])), m[2])); o.put(m[0] + "_map_virgin", vu(num(p.get(m[1])), m[2])); }
        o.put("load_power_map", vu(power > 0 ? load : 0, "kW"));
        o.put("power_grid_power_map", vu(Math.max(0, power - load), "kW"));
        o.put("p83102_map", vu(num(p.get("today_energy")) * 0.4, "kWh"));
        if (p.containsKey("today_used")) {   // a plant that meters its consumption: today's and, by the same share of its yield, all of it
            o.put("p83118_map", vu(num(p.get("today_used")), "kWh"));
            o.put("p83124_map", vu(num(p.get("total_energy")) * share(p, "today_used"), "kWh"));
        }
        o.put("year", new SimpleDateFormat("yyyy").format(new Date()));
        o.put("plan_energy", monthly(num(p.get("plan_energy"))));
        o.put("actual_energy", ((JSONObject) history(withDateType(c, "1"))).get("actual_energy"));
        o.put("plan_energy_unit", "kWh"); o.put("actual_energy_unit", "kWh");
        o.put("plan_energy_year", vu(num(p.get("plan_energy")), "kWh"));
        o.put("total_energy_year", vu(num(p.get("year_energy")), "kWh"));
        o.put("percent_plan_year", fmt(num(p.get("plan_energy")) == 0 ? 0 : 100 * num(p.get("year_energy")) / num(p.get("plan_energy"))));
        o.put("ps_ps_key", p.getString("ps_id") + "_11_0_0");
        o.put("psLocation", p.get("ps_location"));
        o.put("contact_person", p.get("contact_name")); o.put("mibile_tel", p.get("moble_tel"));
        o.put("data_lasted_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        o.put("wgsLatitude", p.get("latitude")); o.put("wgsLongitude", p.get("longitude"));
        o.put("gcjLatitude", p.get("latitude")); o.put("gcjLongitude", p.get("longitude"));
        List<JSONObject> inverters = new ArrayList<>();
        for (JSONObject d : find(c, "devices", "ps_id")) if (Arrays.asList("1", "14").contains(d.getString("device_type"))) {
            JSONObject i = out(d);
            i.put("inverter_sn", d.get("sn")); i.put("device_model_code", d.get("device_model"));
            i.put("dev_fault_status", d.get("fault_status")); i.put("update_time", now());
            for (JSONObject pt : rows("points")) if (pt.getString("ps_key").equals(d.getString("ps_key"))) i.put(pt.getString("point_id"), pt.get("value"));
            inverters.add(i);
        }
        o.put("household_inverter_data", inverters.stream().filter(i -> "1".equals(i.getString("device_type"))).collect(Collectors.toList()));
        o.put("storage_inverter_data", inverters.stream().filter(i -> "14".equals(i.getString("device_type"))).collect(Collectors.toList()));
        if ("5".equals(p.getString("ps_type"))) {   // a storage plant's PCS units (its storage inverters) with their flow's powers read off their points; the grid takes what is left
            o.put("switch_flag", "1");
            o.put("pvs_list", inverters.stream().filter(i -> "14".equals(i.getString("device_type"))).map(i -> {
                double pv = num(i.get("p13003")), used = num(i.get("p13011")), battery = num(i.get("p13201"));
                JSONObject u = new JSONObject(true);
                u.put("pcs_name", i.get("device_name")); u.put("pcs_sn", i.get("sn")); u.put("pcs_model", i.get("device_model")); u.put("battery_soc", i.get("p13141"));
                u.put("pv_power", fmt(pv)); u.put("battery_power", fmt(battery)); u.put("load_power", fmt(used)); u.put("grid_power", fmt(pv - used - battery)); u.put("power", fmt(pv - battery));
                return u;
            }).collect(Collectors.toList()));
        }
        o.put("devices_count", find(c, "devices", "ps_id").size());
        if ("7".equals(p.getString("ps_type"))) microGrid(c, p, o);
        chargerOf(c, o);
        return o;
    }

    /**
     * An EV charger: a device of type 51 whose row keeps its state: pile_status (P33716: 1 idle, 2 gun in and standing by,
     * 3 charging, 6 finished), charging_mode (P13369: 160 fast, 161 smart, 162 preset, 163 custom) with its settings, and
     * the running charge's start; while it charges its energy grows with its power (the largest of its powers, or in
     * custom mode the power of the chosen current).
     */
    private JSONObject charger(Call c) {
        JSONObject d = one(c, "devices", "uuid");
        if (!"51".equals(d.getString("device_type"))) throw new Fail(FAILED, "not a charger");
        return d;
    }

    private static double chargerPower(JSONObject d) {
        List<String> currents = d.getJSONArray("current_list").toJavaList(String.class), powers = d.getJSONArray("power_list").toJavaList(String.class);
        int i = "163".equals(d.getString("charging_mode")) ? currents.indexOf(d.getString("custom_current")) : -1;
        return num(powers.get(i < 0 ? powers.size() - 1 : i));
    }

    /** Seconds and kWh of the running or last finished charge. */
    private static long chargeSeconds(JSONObject d) {
        String st = d.getString("pile_status"), start = d.getString("charging_start");
        if (!("3".equals(st) || "6".equals(st)) || start == null || start.isEmpty()) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long end = "3".equals(st) ? System.currentTimeMillis() : f.parse(d.getString("charging_end")).getTime();
            return Math.max(0, (end - f.parse(start).getTime()) / 1000);
        } catch (java.text.ParseException e) { throw new IllegalStateException(e); }
    }

    private static JSONObject point(Object value, String unit) {
        JSONObject o = new JSONObject(true);
        o.put("value", String.valueOf(value)); o.put("unit", unit); o.put("valid_size", 2);
        return o;
    }

    private JSONObject chargerReal(JSONObject d) {
        long secs = chargeSeconds(d);
        double energy = chargerPower(d) * secs / 3600.0;
        JSONObject o = new JSONObject(true);
        o.put("device_name", d.get("device_name")); o.put("device_type", d.get("device_type"));
        o.put("chnnl_id", d.getIntValue("chnnl_id")); o.put("dev_status", d.getIntValue("dev_status"));
        o.put("p33716_status", d.get("pile_status"));
        o.put("charging_total_time", secs);
        o.put("p33709", point(fmt(energy), "kWh"));
        o.put("p33708", point(fmt("3".equals(d.getString("pile_status")) ? chargerPower(d) : 0), "kW"));
        o.put("p33701", point(fmt(num(d.get("total_charged")) + ("3".equals(d.getString("pile_status")) ? energy : 0)), "kWh"));
        o.put("p33723", point(fmt(chargerPower(d)), "kW"));
        o.put("p33724", point(d.get("mileage"), "km/kWh"));
        o.put("p13369", point(d.get("charging_mode"), ""));
        o.put("p13370", point(d.get("preset_kwh"), "kWh"));
        o.put("p13371", point(d.get("preset_time"), ""));
        o.put("p13372", point(d.get("custom_current"), "A"));
        if (!d.getString("custom_start").isEmpty()) { o.put("p13373", point(d.get("custom_start"), "")); o.put("p13374", point(d.get("custom_end"), "")); }
        return o;
    }

    /**
     * An order to the charger, carried out at once: a start takes a plugged-in or finished charger to charging, a stop a
     * charging one to finished (the charge goes into the records); a mode order sets the mode and its settings (a preset
     * needs an energy above 0, a custom mode one of the charger's currents and a window that starts before it ends).
     * An order the charger cannot carry out ends as failed (command_status 5; 4 is done).
     */
    private JSONObject chargerOrder(JSONObject d, String kind, Call c) {
        String st = d.getString("pile_status"), mode = c.s("selected_mode");
        boolean done;
        if ("start".equals(kind)) {
            done = "2".equals(st) || "6".equals(st);
            if (done) { d.put("pile_status", "3"); d.put("charging_start", now()); d.put("charging_end", ""); }
        } else if ("stop".equals(kind)) {
            done = "3".equals(st) || "4".equals(st) || "5".equals(st);
            if (done) {
                d.put("pile_status", "6"); d.put("charging_end", now());
                double energy = chargerPower(d) * chargeSeconds(d) / 3600.0;
                d.put("total_charged", fmt(num(d.get("total_charged")) + energy));
                JSONObject r = new JSONObject(true);
                r.put("uuid", d.getIntValue("uuid")); r.put("ps_key", d.get("ps_key"));
                r.put("charging_start_time", d.get("charging_start")); r.put("charging_end_time", d.get("charging_end"));
                r.put("charging_energy", fmt(energy)); r.put("charging_energy_unit", "kWh");
                r.put("charging_total_time", String.valueOf(chargeSeconds(d))); r.put("charging_status", "0");
                add("charging_records", r);
            }
        } else {
            boolean preset = "162".equals(mode), custom = "163".equals(mode);
            done = Arrays.asList("160", "161", "162", "163").contains(mode)
                    && (!preset || (num(c.s("selected_preset_kwh")) > 0 && !c.s("preset_time").isEmpty()))
                    && (!custom || (d.getJSONArray("current_list").contains(c.s("custom_current"))
                        && num(c.s("saved_custom_start")) < num(c.s("saved_custom_end"))));
            if (done) {
                d.put("charging_mode", mode);
                if (preset) { d.put("preset_kwh", c.s("selected_preset_kwh")); d.put("preset_time", c.s("preset_time")); }
                if (custom) { d.put("custom_current", c.s("custom_current")); d.put("custom_start", c.s("saved_custom_start")); d.put("custom_end", c.s("saved_custom_end")); }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("task_id", nextId()); o.put("uuid", d.getString("uuid")); o.put("command_status", done ? "4" : "5");
        o.put("point_id_1", "mode".equals(kind) ? "13369" : "33716"); o.put("param_value_1", "mode".equals(kind) ? mode : c.s("command_type"));
        o.put("send_time", now());
        add("charger_orders", o);
        JSONObject r = new JSONObject(true);
        r.put("code", "1"); r.put("task_id", o.get("task_id")); r.put("has_doing_order", false);
        return r;
    }

    /** A plant with a charger tells the station page so: its uuid and state. */
    private void chargerOf(Call c, JSONObject o) {
        find(c, "devices", "ps_id").stream().filter(d -> "51".equals(d.getString("device_type"))).findFirst().ifPresent(d -> {
            JSONObject pile = new JSONObject(true), graph = new JSONObject(true);
            pile.put("uuid", d.getIntValue("uuid")); pile.put("charging_pile_status", d.getIntValue("dev_status"));
            pile.put("charging_status", d.get("pile_status"));
            pile.put("charging_power", new JSONObject(Map.of("data", vu("3".equals(d.getString("pile_status")) ? chargerPower(d) : 0, "kW"))));
            graph.put("has_charging_pile", 1); graph.put("charging_pile_data", pile);
            o.put("ps_energy_graph_data", graph);
        });
    }

    /**
     * A micro-grid plant (type 7): its day and total energies, and its energy management system with the flow read off the
     * EMS points (p24004 PV, p24007 load, p24001 PCS, + charging, p8018 meter, + feeding in). Flow codes: 1 PV to grid,
     * 2 PV to battery, 3 PV to load, 4 grid to battery, 5 grid to load, 6 battery to grid, 7 battery to load.
     */
    private void microGrid(Call c, JSONObject p, JSONObject o) {
        o.put("energy_scheme", p.get("energy_scheme"));
        String[][] kpis = {{"p83055", "today_used"}, {"p83054", "total_used"}, {"p83049", "today_charge"}, {"p83225", "total_charge"},
                {"p83051", "today_discharge"}, {"p83226", "total_discharge"}, {"p83195", "today_feed"}, {"p83194", "total_feed"},
                {"p83197", "today_grid_get"}, {"p83196", "total_grid_get"}};
        for (String[] k : kpis) o.put(k[0] + "_map", vu(num(p.get(k[1])), "kWh"));
        Map<String, JSONObject> pt = new HashMap<>();
        for (JSONObject r : rows("points")) if (r.getString("ps_key").equals(p.getString("ems_ps_key"))) pt.put(r.getString("point_id"), r);
        JSONObject ems = new JSONObject(true);
        ems.put("ps_key", p.get("ems_ps_key"));
        find(c, "devices", "ps_id").stream().filter(d -> d.getString("ps_key").equals(p.getString("ems_ps_key"))).findFirst().ifPresent(d -> ems.put("device_type", d.get("device_type")));
        find(c, "devices", "ps_id").stream().filter(d -> d.getString("ps_key").equals(p.getString("ems_meter_ps_key"))).findFirst().ifPresent(d -> {
            ems.put("ems_ameter_ps_key", d.get("ps_key")); ems.put("ameter_device_type", d.get("device_type")); });
        for (String k : new String[]{"p24004", "p24007", "p24001", "p8018", "p24361"}) if (pt.containsKey(k)) ems.put(k, vu(num(pt.get(k).get("value")), pt.get(k).getString("unit")));
        for (String k : new String[]{"p24356", "p24320", "p24311"}) if (pt.containsKey(k)) ems.put(k, pt.get(k).get("value"));
        if (pt.containsKey("p24311")) ems.put("p24311_value_name", pt.get("p24311").get("value_name"));
        double pv = num(pt.getOrDefault("p24004", new JSONObject()).get("value")), load = num(pt.getOrDefault("p24007", new JSONObject()).get("value"));
        double pcs = num(pt.getOrDefault("p24001", new JSONObject()).get("value")), meter = num(pt.getOrDefault("p8018", new JSONObject()).get("value"));
        List<String> flow = new ArrayList<>();
        if (pv > 0 && meter > 0) flow.add("1");
        if (pv > 0 && pcs > 0) flow.add("2");
        if (pv > 0 && load > 0) flow.add("3");
        if (meter < 0 && pcs > 0) flow.add("4");
        if (meter < 0 && load > 0) flow.add("5");
        if (pcs < 0 && meter > 0) flow.add("6");
        if (pcs < 0 && load > 0) flow.add("7");
        ems.put("energy_flow", flow);
        o.put("energy_management_system_list", List.of(ems));
    }

    /**
     * A micro-grid plant's report (getMicrogridStoragePsReport): date_type 1 the day of date_id (yyyyMMdd) in power points
     * every minute_interval minutes ({@link #daySamples}: PV, battery, meter, load), up to now for today; 2 the days of its month, 3 the months of its year,
     * 4 the years since the plant was installed, up to today as {@link #energies} has them, each with PV, charge,
     * discharge, load, feed-in and taken energy in the shares the plant's day figures have.
     */
    private Object microReport(Call c) {
        JSONObject p = one(c, "plants", "ps_id");
        double[] share = new double[5];
        String[] keys = {"today_charge", "today_discharge", "today_used", "today_feed", "today_grid_get"};
        for (int i = 0; i < keys.length; i++) share[i] = share(p, keys[i]);
        Calendar now = Calendar.getInstance();
        String type = c.s("date_type", "1"), date = c.s("date_id", new SimpleDateFormat("yyyyMMdd").format(now.getTime()));
        JSONObject o = new JSONObject(true);
        List<JSONObject> l = new ArrayList<>();
        if ("1".equals(type)) {
            for (double[] s : daySamples(p, span(date)[0], Integer.parseInt(c.s("minute_interval", "5"))))
                l.add(values(date + String.format("%02d%02d00", (int) s[0] / 60, (int) s[0] % 60), "kW", "p83033", s[1], "p83224", s[3], "p83192", s[4], "p83052", s[2]));
            o.put("day_data", new JSONObject(Map.of("point_data_15_list", l)));
            return o;
        }
        energies(p, type, date).forEach((t, each) -> l.add(values(t, "kWh", "p83070", each, "p83049", each * share[0], "p83051", each * share[1], "p83055", each * share[2], "p83195", each * share[3], "p83197", each * share[4])));
        o.put("2".equals(type) ? "month_data" : "3".equals(type) ? "year_data" : "total_data",
                new JSONObject(Map.of("2".equals(type) ? "month_data_day_list" : "3".equals(type) ? "year_data_month_list" : "total_data_year_list", l)));
        return o;
    }

    /** Plant information with a unit beside each amount, as the older plant screens read it. */
    private JSONObject psInfo(Call c) {
        JSONObject p = one(c, "plants", "ps_id"), o = out(p);
        String[][] units = {{"curr_power", "kW"}, {"design_capacity", "kWp"}, {"today_energy", "kWh"}, {"total_energy", "kWh"}, {"load_power", "kW"}, {"grid_power", "kW"}};
        o.put("load_power", fmt(num(p.get("curr_power")) > 0 ? num(p.get("design_capacity")) * 0.12 : 0));
        o.put("grid_power", fmt(Math.max(0, num(p.get("curr_power")) - num(o.get("load_power")))));
        for (String[] u : units) o.put(u[0] + "_unit", u[1]);
        o.put("powerstation_day_energy", p.get("today_energy")); o.put("powerstation_day_energy_unit", "kWh");
        o.put("gcj_latitude", p.get("latitude")); o.put("gcj_longitude", p.get("longitude"));
        o.put("wgs_latitude", p.get("latitude")); o.put("wgs_longitude", p.get("longitude"));
        o.put("safe_start_date", p.get("install_date")); o.put("timezone", p.get("ps_timezone"));
        o.put("ps_type_name", rows("ps_types").stream().filter(t -> t.getString("ps_type").equals(p.getString("ps_type"))).map(t -> t.getString("ps_type_name")).findFirst().orElse(""));
        o.put("sn_detail_list", find(c, "devices", "ps_id").stream().map(d -> new JSONObject(Map.of("sn", d.getString("sn"), "enable", true))).collect(Collectors.toList()));
        return o;
    }

    private JSONObject statusCount(Call c) {
        List<JSONObject> ps = find(c, "plants", "ps_name~", "keyword=ps_name~");
        long offline = ps.stream().filter(p -> "0".equals(p.getString("ps_status"))).count();
        long exception = ps.stream().filter(p -> !"0".equals(p.getString("ps_status")) && Arrays.asList("1", "2").contains(p.getString("ps_fault_status"))).count();
        JSONObject o = new JSONObject(true);
        o.put("total_count", ps.size());
        o.put("normal_count", ps.size() - offline - exception);
        o.put("exception_count", exception);
        o.put("offline_count", offline);
        o.put("follow_count", ps.stream().filter(p -> "1".equals(p.getString("is_focus"))).count());
        o.put("resume_commissioning_count", 0);
        return o;
    }

    /** The home-plus lists' status tabs (ps_category) as statusCount counts them: 1 followed, 2 (or none) all,
     *  3 normal, 4 with faults, 5 offline, 6 commissioning (none here). */
    private static boolean inCategory(JSONObject p, String category) {
        boolean offline = "0".equals(p.getString("ps_status"));
        boolean exception = !offline && Arrays.asList("1", "2").contains(p.getString("ps_fault_status"));
        switch (category) {
            case "1": return "1".equals(p.getString("is_focus"));
            case "3": return !offline && !exception;
            case "4": return exception;
            case "5": return offline;
            case "6": return false;
            default: return true;
        }
    }

    /** Before a plant is deleted: the e-mail address and phone bound to the account, where a deletion code can go. */
    private Object checkPsDelete(Call c) {
        one(c, "plants", "ps_id");
        JSONObject info = new JSONObject(true);
        info.put("moble_tel", c.user.getString("mobile_tel"));
        info.put("user_tel_nation_code", c.user.getString("user_tel_nation_code"));
        info.put("email", c.user.getString("email"));
        JSONObject o = state("code", "1", "");
        o.put("user_info", info);
        return o;
    }

    /** A deletion sent with a code (validate_code) needs the code last sent to the account's phone or e-mail address. */
    private Object deletePs(Call c) {
        JSONObject p = one(c, "plants", "ps_id");
        String id = p.getString("ps_id");
        if (!c.s("validate_code").isEmpty()) {
            String phone = c.user.getString("mobile_tel");
            if (!"1".equals(checkCode(phone, c.s("validate_code")))) return state("code", "0", "invalid code");
            pendingCodes.remove(phone);
            verifiedPhones.remove(phone);
        }
        for (String coll : new String[]{"plants", "devices", "faults", "orders", "tasks", "task_details", "repairs", "run_records"})
            table(coll).removeIf(o -> id.equals(((JSONObject) o).getString("ps_id")));
        table("points").removeIf(o -> ((JSONObject) o).getString("ps_key").startsWith(id + "_"));
        JSONObject o = state("result", "1", "deleted " + p.getString("ps_name"));
        o.put("code", "1"); // the home-plus list reads the outcome as code
        return o;
    }

    /** Daily curve of a point: its peak shaped by the sun between 06:00 and 18:00 (flat points stay at their peak). */
    private static double at(JSONObject point, int minuteOfDay) {
        if (point.getBooleanValue("flat")) return num(point.get("peak"));
        double h = minuteOfDay / 60.0;
        return h <= 6 || h >= 18 ? 0 : num(point.get("peak")) * Math.sin(Math.PI * (h - 6) / 12);
    }

    private JSONObject point(Call c, String psKey, String id) {
        for (JSONObject p : rows("points")) if (p.getString("ps_key").equals(psKey) && p.getString("point_id").equals(id)) return p;
        throw new Fail(FAILED, "no point " + id + " for " + psKey);
    }

    /** The plant of a device's ps_key (its ps_id comes first). */
    private JSONObject plantOf(String psKey) {
        String id = psKey.split("_")[0];
        return rows("plants").stream().filter(p -> id.equals(p.getString("ps_id"))).findFirst().orElseThrow(() -> new Fail(FAILED, "no plant for " + psKey));
    }

    /**
     * A point's share of its plant's day energy: its live value over the plant's of its kind, an energy point's over
     * today_energy, a power point's (kW or W) over curr_power (the whole plant when the plant's is naught). An energy
     * or power point's day is that share of the plant's day.
     */
    private static double shareOf(JSONObject point, JSONObject plant) {
        String unit = point.getString("unit");
        double whole = num(plant.get("kWh".equals(unit) ? "today_energy" : "curr_power")) * ("W".equals(unit) ? 1000 : 1);
        return whole > 0 ? num(point.get("value")) / whole : 1;
    }

    /**
     * The points of a device over the day of start_time_stamp, every minute_interval minutes up to now: an energy
     * point (kWh) as the day's running total in Wh, which the screens scale to kWh, reaching at the last sample of
     * today the point's live value; a power point (kW or W) as the plant's power is drawn ({@link #power}) for its share
     * of the plant's day, so its five-minute samples add up to that share; another point as its sun curve, scaled on a
     * past day by the plant's energy of that day against today's. The home-plus device page and the manager's plant day view send the points as param2, the
     * times as start_time / end_time and the step as interval_minutes, and read each point in W (their beans scale by 1000).
     */
    private Object minuteData(Call c) {
        String psKey = c.s("ps_key");
        List<JSONObject> pts = new ArrayList<>();
        for (String id : c.s("points", c.s("param2")).split(",")) pts.add(point(c, psKey, id.trim()));
        int step = Integer.parseInt(c.s("minute_interval", c.s("interval_minutes", "5")));
        Calendar from = parse(c.s("start_time_stamp", c.s("start_time")), "yyyyMMddHHmmss"), to = parse(c.s("end_time_stamp", c.s("end_time")), "yyyyMMddHHmmss");
        double kw = c.s("param2").isEmpty() ? 1 : 1000;
        Date limit = new Date(Math.min(to.getTimeInMillis(), System.currentTimeMillis()));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        JSONObject plant = plantOf(psKey);
        LocalDate day = span(f.format(from.getTime()).substring(0, 8))[0];
        double e = energy(plant, day, day), today = num(plant.get("today_energy"));
        List<JSONObject> list = new ArrayList<>();
        for (Calendar t = from; !t.getTime().after(limit); t.add(Calendar.MINUTE, step)) {
            JSONObject row = new JSONObject(true);
            row.put("time_stamp", f.format(t.getTime()));
            int m = t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE);
            for (JSONObject p : pts) {
                String unit = p.getString("unit");
                boolean power = ("kW".equals(unit) || "W".equals(unit)) && !p.getBooleanValue("flat");
                row.put(p.getString("point_id"), fmt("kWh".equals(unit) ? 1000 * shareOf(p, plant) * e * dayShare(day, m)
                        : power ? power(day, shareOf(p, plant) * e, m) * ("kW".equals(unit) ? kw : 1000)
                        : at(p, m) * (today > 0 && !p.getBooleanValue("flat") ? e / today : 1) * ("kW".equals(unit) ? kw : 1)));
            }
            list.add(row);
        }
        if ("1".equals(c.s("is_get_empty_data_time", "0")))   // the slots after now up to the end, as time stamps without values
            for (Calendar t = from; !t.after(to); t.add(Calendar.MINUTE, step)) list.add(new JSONObject(Map.of("time_stamp", f.format(t.getTime()))));
        return list;
    }

    /**
     * data_type "2" daily values (yyyyMMdd), "3"/"4" monthly (yyyyMM), others yearly (yyyy); {point: [{time_stamp, data_type: value}]}:
     * the point's share of its plant's energy in each period up to today.
     */
    private Object periodData(Call c) {
        String dt = c.s("data_type", "2"), psKey = c.s("ps_key");
        int unit = "2".equals(dt) ? Calendar.DAY_OF_MONTH : "3".equals(dt) || "4".equals(dt) ? Calendar.MONTH : Calendar.YEAR;
        String pattern = unit == Calendar.DAY_OF_MONTH ? "yyyyMMdd" : unit == Calendar.MONTH ? "yyyyMM" : "yyyy";
        Calendar from = parse(c.s("start_time"), pattern), to = parse(c.s("end_time"), pattern);
        Calendar today = Calendar.getInstance();
        if (to.after(today)) to = today;
        JSONObject o = new JSONObject(true), plant = plantOf(psKey);
        for (String id : c.s("data_point", c.s("points")).split(",")) {
            JSONObject p = point(c, psKey, id.trim());
            List<JSONObject> list = new ArrayList<>();
            for (Calendar t = (Calendar) from.clone(); !t.after(to); t.add(unit, 1)) {
                JSONObject row = new JSONObject(true);
                row.put("time_stamp", new SimpleDateFormat(pattern).format(t.getTime()));
                row.put(dt, fmt(shareOf(p, plant) * energy(plant, row.getString("time_stamp"))));
                list.add(row);
            }
            o.put(p.getString("point_id"), JSON.toJSONString(list));
        }
        return o;
    }

    private static Calendar parse(String s, String pattern) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(pattern).parse(s.substring(0, Math.min(s.length(), pattern.length()))));
        } catch (Exception e) {
            throw new Fail(FAILED, "bad time " + s);
        }
        return cal;
    }

    /**
     * Theory and actual yield of the caller's plants (or one plant) on each day from startdate to enddate (yyyyMMdd; this
     * month up to today when not given), later days "--": the actual by the energy rule, the theory what the sun allowed
     * ({@link #theory}). A storage plant also gets esList, which its page charts: each day's PV yield, battery charge and
     * discharge, the last two in the shares of the plant's day figures.
     */
    private Object theoryAndActual(Call c) {
        List<JSONObject> ps = c.s("ps_id").isEmpty() ? find(c, "plants") : find(c, "plants", "ps_id");
        LocalDate today = LocalDate.now(), from = c.s("startdate").isEmpty() ? today.withDayOfMonth(1) : span(c.s("startdate"))[0];
        LocalDate to = c.s("enddate").isEmpty() ? today : span(c.s("enddate"))[1];
        boolean storage = !c.s("ps_id").isEmpty() && ps.stream().allMatch(p -> "5".equals(p.getString("ps_type")));
        List<JSONObject> list = new ArrayList<>(), es = new ArrayList<>();
        double theory = 0, actual = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double th = 0, ac = 0, charge = 0, discharge = 0;
            for (JSONObject p : ps) {
                double e = energy(p, d, d);
                ac += e; th += theory(p, d, d);
                charge += e * share(p, "today_charge"); discharge += e * share(p, "today_discharge");
            }
            theory += th; actual += ac;
            boolean later = d.isAfter(today);
            java.util.function.DoubleFunction<String> shown = v -> later ? "--" : fmt(v);
            String time = String.format("%02d", d.getDayOfMonth());
            JSONObject r = new JSONObject(true);
            r.put("time", time);
            r.put("actul_power", shown.apply(ac)); r.put("actul_power_raw", shown.apply(ac)); r.put("actul_power_unit", "kWh");
            r.put("theory_power", shown.apply(th)); r.put("theory_power_raw", shown.apply(th));
            list.add(r);
            JSONObject s = new JSONObject(true);
            s.put("time", time);
            s.put("es_day_energy", shown.apply(ac)); s.put("es_day_charge", shown.apply(charge)); s.put("es_dis_energy", shown.apply(discharge));
            for (String k : new String[]{"es_day_energy", "es_day_charge", "es_dis_energy"}) s.put(k + "_unit", "kWh");
            es.add(s);
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        if (storage) o.put("esList", es);
        o.put("actul_power_unit", "kWh"); o.put("theory_power_unit", "kWh");
        o.put("total_actual", fmt(actual)); o.put("total_actual_raw", fmt(actual)); o.put("total_actual_unit", "kWh");
        o.put("total_theory", fmt(theory)); o.put("total_theory_raw", fmt(theory)); o.put("total_theory_unit", "kWh");
        return o;
    }

    /**
     * Yield and plan of the caller's plants by the energy rule: date_type "3" per hour of a day (the plan is then the power
     * at each hour, in kW), "2" per day of a month, "1" per month of a year, else per year from the first plant's
     * installation (year_list); later periods "--".
     */
    private Object history(Call c) {
        List<JSONObject> ps = c.s("ps_id").isEmpty() ? find(c, "plants") : find(c, "plants", "ps_id");
        String type = c.s("date_type", "2");
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(c.s("year", String.valueOf(now.get(Calendar.YEAR))));
        int month = Integer.parseInt(c.s("month", String.valueOf(now.get(Calendar.MONTH) + 1)));
        int day = Integer.parseInt(c.s("day", String.valueOf(now.get(Calendar.DAY_OF_MONTH))));
        double plan = sum(ps, "plan_energy");
        LocalDate d = LocalDate.of(year, month, 1);
        d = d.withDayOfMonth(Math.min(day, d.lengthOfMonth()));
        int first = ps.stream().mapToInt(p -> Integer.parseInt(p.getString("install_date").substring(0, 4))).min().orElse(year);
        String sampled = sampled().toString().replaceAll("\\D", "");   // yyyyMMddHHmm
        List<String> actual = new ArrayList<>(), planned = new ArrayList<>(), dates = new ArrayList<>();
        int n = "3".equals(type) ? 24 : "2".equals(type) ? d.lengthOfMonth() : "1".equals(type) ? 12 : Math.max(1, year - first + 1);
        for (int i = 0; i < n; i++) {
            String id;
            double a = 0, pl = 0;
            if ("3".equals(type)) {
                id = String.format("%d%02d%02d%02d", year, month, d.getDayOfMonth(), i);
                for (JSONObject p : ps) { double e = energy(p, d, d); a += e * (dayShare(d, 60 * i + 60) - dayShare(d, 60 * i)); pl += power(d, e, 60 * i); }
                dates.add(String.format("%02d", i));
            } else {
                int y = first + i;
                id = "2".equals(type) ? String.format("%d%02d%02d", year, month, i + 1) : "1".equals(type) ? String.format("%d%02d", year, i + 1) : String.valueOf(y);
                for (JSONObject p : ps) a += energy(p, id);
                pl = "2".equals(type) ? num(monthly(plan).get(month - 1)) / n : "1".equals(type) ? num(monthly(plan).get(i)) : ps.stream().mapToDouble(p -> yearPlan(p, y)).sum();
                dates.add(id);
            }
            boolean future = id.compareTo(sampled.substring(0, id.length())) > 0;
            actual.add(future ? "--" : fmt(a));
            planned.add(future && "3".equals(type) ? "--" : fmt(pl));   // no power yet in a later hour
        }
        JSONObject o = new JSONObject(true);
        o.put("actual_energy", actual); o.put("plan_energy", planned); o.put(Arrays.asList("1", "2", "3").contains(type) ? "date_list" : "year_list", dates);
        o.put("actual_energy_unit", "kWh"); o.put("plan_energy_unit", "3".equals(type) ? "kW" : "kWh"); o.put("actual_power_unit", "kW");
        o.put("energy", fmt(actual.stream().mapToDouble(CloudStub::num).sum())); o.put("energyunit", "kWh");
        return o;
    }

    /**
     * The one rule of a plant's energy from day {@code from} to day {@code to} (both included), which every energy figure of
     * the stand-in follows: nothing before the plant was installed or after today; today has the plant's today_energy, and
     * the other days share what the plant's figures leave them, each by its weight ({@link #sun}): the elapsed days of this
     * month the month's energy less today's, the earlier days of this year the year's less the month's, the days of the
     * years before the total less the year's. So the days of any period add up to it, and the running month, year and total
     * are the plant's own figures (but on the 1st of a month or of January, when a part has no day left to share it).
     */
    private static double energy(JSONObject p, LocalDate from, LocalDate to) {
        LocalDate today = LocalDate.now(), inst = LocalDate.parse(p.getString("install_date"));
        LocalDate[] starts = {inst, today.withDayOfYear(1), today.withDayOfMonth(1), today, today.plusDays(1)};
        String[] figures = {"total_energy", "year_energy", "month_energy", "today_energy"};
        double e = 0;
        for (int part = 0; part < figures.length; part++) {
            LocalDate a = starts[part].isBefore(inst) ? inst : starts[part], b = starts[part + 1].minusDays(1);
            double whole = sun(a, b);
            if (whole > 0) e += (num(p.get(figures[part])) - (part < 3 ? num(p.get(figures[part + 1])) : 0)) * sun(a.isBefore(from) ? from : a, b.isAfter(to) ? to : b) / whole;
        }
        return e;
    }

    /** A plant's energy in the period yyyyMMdd, yyyyMM or yyyy. */
    private static double energy(JSONObject p, String id) {
        LocalDate[] s = span(id);
        return energy(p, s[0], s[1]);
    }

    /** The first and last day of the period yyyyMMdd, yyyyMM or yyyy. */
    private static LocalDate[] span(String id) {
        LocalDate a = LocalDate.of(Integer.parseInt(id.substring(0, 4)), id.length() >= 6 ? Integer.parseInt(id.substring(4, 6)) : 1, id.length() >= 8 ? Integer.parseInt(id.substring(6, 8)) : 1);
        return new LocalDate[]{a, id.length() >= 8 ? a : id.length() == 6 ? a.plusMonths(1).minusDays(1) : a.plusYears(1).minusDays(1)};
    }

    /** The weight of the days from a to b (both included) in a plant's yield: longer days in summer, and each day's own weather. */
    private static double sun(LocalDate a, LocalDate b) {
        double w = 0;
        for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1))
            w += (1 + 0.35 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 172) / 365.0)) * (0.7 + 0.006 * (d.toEpochDay() * 37 % 101));
        return w;
    }

    /** The time the plants' figures stand at: their last five-minute sample. */
    private static LocalDateTime sampled() {
        LocalDateTime t = LocalDateTime.now().withSecond(0).withNano(0);
        return t.minusMinutes(t.getMinute() % 5);
    }

    /**
     * The share of a day's energy made by minute m of the day: the sun's, none before 06:00 and all by 18:00. Today's energy
     * is what was made by the last sample, so today's shares are of the sun up to it (before sunrise, of the time; at 00:00
     * all of it at once).
     */
    private static double dayShare(LocalDate d, double m) {
        LocalDateTime s = sampled();
        int n = s.getHour() * 60 + s.getMinute();
        if (!d.equals(s.toLocalDate())) return sunUpTo(m);
        return sunUpTo(n) > 0 ? sunUpTo(Math.min(m, n)) / sunUpTo(n) : n > 0 ? Math.max(0, Math.min(m, n)) / n : m < 0 ? 0 : 1;
    }

    private static double sunUpTo(double m) { return m <= 360 ? 0 : m >= 1080 ? 1 : (1 - Math.cos(Math.PI * (m - 360) / 720)) / 2; }

    /** The minute of day d's last sample: the day's last for a past day, none (-1) for a later day. */
    private static int lastSample(LocalDate d) {
        LocalDateTime s = sampled();
        return d.isBefore(s.toLocalDate()) ? 24 * 60 - 1 : d.equals(s.toLocalDate()) ? s.getHour() * 60 + s.getMinute() : -1;
    }

    /** The mean power (kW) of a day of energy e (kWh) in the five minutes up to minute m: what a sample at m reads. */
    private static double power(LocalDate d, double e, int m) { return e * (dayShare(d, m) - dayShare(d, m - 5)) * 12; }

    /**
     * A part of a plant's energy that its day figures name (today_used, today_charge, ...): that figure's share of today's
     * yield (none when it made nothing today). A period's part is that share of the period's energy, so today's is the
     * figure itself and the days, months and years of every part add up as the yield's do.
     */
    private static double share(JSONObject p, String figure) {
        double today = num(p.get("today_energy"));
        return today > 0 ? num(p.get(figure)) / today : 0;
    }

    /**
     * The share of a day's consumption used by minute m: all day long, least around 04:00 and most around 16:00; today's
     * of what was used by the last sample (at 00:00 all of it at once).
     */
    private static double loadShare(LocalDate d, double m) {
        LocalDateTime s = sampled();
        int n = d.equals(s.toLocalDate()) ? s.getHour() * 60 + s.getMinute() : 24 * 60;
        return n > 0 ? usedUpTo(Math.min(m, n)) / usedUpTo(n) : m < 0 ? 0 : 1;
    }

    private static double usedUpTo(double m) {
        m = Math.max(0, Math.min(24 * 60, m));
        return m - 0.6 * 720 / Math.PI * (Math.sin(Math.PI * (m - 240) / 720) + Math.sin(Math.PI * 240 / 720));
    }

    /**
     * A plant's day d as its reports sample it every step minutes up to its last sample: {minute, PV, load, battery, grid}
     * in kW, each the mean of the five minutes up to the sample. PV follows the sun ({@link #power}) and the load
     * {@link #loadShare}, so the day's samples add up to its yield and its used energy. The battery charges from what PV
     * leaves over the load and discharges what the load lacks (evenly over the samples on a day with no such surplus or
     * lack), each in the measure that makes the day's charge and discharge the plant's shares ({@link #share}); so its
     * charge follows its power. Positive is charging; the grid takes the rest, positive feeding in.
     */
    private static List<double[]> daySamples(JSONObject p, LocalDate d, int step) {
        double e = energy(p, d, d), used = e * share(p, "today_used"), over = 0, under = 0;
        List<double[]> l = new ArrayList<>();
        for (int m = 0; m <= lastSample(d); m += step) {
            double pv = power(d, e, m), load = used * (loadShare(d, m) - loadShare(d, m - 5)) * 12;
            over += Math.max(0, pv - load);
            under += Math.max(0, load - pv);
            l.add(new double[]{m, pv, load, 0, 0});
        }
        double charge = e * share(p, "today_charge") * 60 / step, discharge = e * share(p, "today_discharge") * 60 / step;
        for (double[] s : l) {
            s[3] = charge * (over > 0 ? Math.max(0, s[1] - s[2]) / over : 1.0 / l.size())
                    - discharge * (under > 0 ? Math.max(0, s[2] - s[1]) / under : 1.0 / l.size());
            s[4] = s[1] - s[2] - s[3];
        }
        return l;
    }

    /** A plant's plan of a year: the months' shares of its yearly plan ({@link #monthly}) from the month it was installed. */
    private static double yearPlan(JSONObject p, int year) {
        List<String> m = monthly(num(p.get("plan_energy")));
        String inst = p.getString("install_date").replace("-", "").substring(0, 6);
        double s = 0;
        for (int i = 0; i < 12; i++) if (String.format("%d%02d", year, i + 1).compareTo(inst) >= 0) s += num(m.get(i));
        return s;
    }

    /** How many curves a device may keep (curve_limit of the data set). */
    private int maxCurves() { return db.getIntValue("curve_limit"); }

    /** The point type of a unit (unit_types of the data set); units it does not name are "other". */
    private JSONObject unitType(String unit) {
        return rows("unit_types").stream().filter(t -> t.getString("unit").equals(unit)).findFirst()
                .orElse(new JSONObject(Map.of("unit_type_id", "0", "unit_type_name", "Other", "unit", unit)));
    }

    private static JSONObject curvePoint(JSONObject p) {
        JSONObject q = new JSONObject(true);
        q.put("point_id", Integer.parseInt(p.getString("point_id").replaceAll("\\D", "")));
        q.put("point_name", p.get("point_name")); q.put("unit", p.get("unit")); q.put("storage_unit", p.get("unit"));
        q.put("unit_convert_rate", "1"); q.put("unit_group", "1"); q.put("valid_size", 2);
        return q;
    }

    /** The device's curve groups, newest first: {config_group, unit_types: [{unit, unit_type_id, unit_type_name, point_list}]}. */
    private List<JSONObject> curveGroups(JSONObject device) {
        List<JSONObject> groups = new ArrayList<>();
        List<JSONObject> mine = rows("curve_groups");
        mine.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("config_group")).reversed());
        for (JSONObject g : mine) {
            if (!device.getString("uuid").equals(g.getString("uuid"))) continue;
            Map<String, List<JSONObject>> byUnit = new LinkedHashMap<>();
            for (String id : g.getString("point_ids").split(",")) {
                rows("points").stream().filter(p -> p.getString("ps_key").equals(device.getString("ps_key")) && p.getString("point_id").equals(id))
                        .findFirst().ifPresent(p -> byUnit.computeIfAbsent(p.getString("unit"), u -> new ArrayList<>()).add(p));
            }
            List<JSONObject> units = new ArrayList<>();
            byUnit.forEach((unit, pts) -> {
                JSONObject u = new JSONObject(true), t = unitType(unit);
                u.put("unit", unit); u.put("unit_type_id", t.get("unit_type_id")); u.put("unit_type_name", t.get("unit_type_name"));
                u.put("point_list", pts.stream().map(CloudStub::curvePoint).collect(Collectors.toList()));
                units.add(u);
            });
            JSONObject o = new JSONObject(true);
            o.put("config_group", g.getLongValue("config_group"));
            o.put("unit_types", units);
            groups.add(o);
        }
        return groups;
    }

    private List<JSONObject> pointsOf(Call c) {
        String key = c.s("ps_key");
        if (key.isEmpty()) key = one(c, "devices", "uuid").getString("ps_key");
        String k = key;
        return rows("points").stream().filter(p -> p.getString("ps_key").equals(k)).collect(Collectors.toList());
    }

    /** A device for a plant from a serial number the data set does not hold yet; its type follows the SN's first letter. */
    private JSONObject addDevice(Call c, JSONObject plant, String sn) {
        if (sn.isEmpty() || rows("devices").stream().anyMatch(x -> sn.equals(x.getString("sn")))) throw new Fail(FAILED, "serial number empty or in use");
        String type = sn.startsWith("B") ? "22" : sn.startsWith("M") ? "7" : "1", id = nextId();
        JSONObject d = new JSONObject(true);
        d.put("uuid", id); d.put("ps_id", plant.get("ps_id")); d.put("ps_key", plant.get("ps_id") + "_" + type + "_" + id + "_1");
        d.put("device_type", type); d.put("device_code", id); d.put("chnnl_id", "1");
        d.put("device_name", rows("device_types").stream().filter(t -> type.equals(t.getString("device_type"))).map(t -> t.getString("type_name")).findFirst().orElse("Device") + " " + sn);
        d.put("sn", sn); d.put("device_pro_sn", sn); d.put("device_status", "0"); d.put("dev_status", "0"); d.put("fault_status", "4");
        d.put("up_uuid", ""); d.put("rel_state", "1"); d.put("is_init", "0");
        return add("devices", d);
    }

    /** The fields of a plant that a screen creates or saves, inside power_station where the newer forms send them as one object;
     *  the capacity comes in W (the wizard's plant bean keeps W, the registration asks for at least 3000), a plant row holds kWp. */
    private static void plantFields(Call c) {
        if (c.p.get("power_station") instanceof Map) c.p.putAll((Map<String, Object>) c.p.get("power_station"));
        c.p.computeIfPresent("design_capacity", (k, w) -> String.valueOf(w).isEmpty() ? w : kilowatts(w));
    }

    private Object createPlant(Call c) {
        plantFields(c);
        if (c.s("ps_name").isEmpty()) throw new Fail(FAILED, "missing parameter ps_name");
        JSONObject p = new JSONObject(true);
        p.put("ps_id", nextId());
        set(p, c, "ps_name", "ps_type", "ps_location", "design_capacity", "contact_name", "moble_tel", "description", "timezone=ps_timezone",
                "latitude", "longitude", "gcj_latitude=latitude", "gcj_longitude=longitude", "country_id");
        p.put("total_capcity", p.getString("design_capacity"));
        p.put("org_id", orgOfDealerCode(c).map(g -> g.getString("org_id")).orElse(c.s("org_id", c.user.getString("org_id"))));
        p.put("org_name", rows("orgs").stream().filter(g -> g.getString("org_id").equals(p.getString("org_id"))).map(g -> g.getString("org_name")).findFirst().orElse(""));
        JSONObject owner = user("email", c.s("email"));   // the account of the owner's e-mail: the plant is its own too
        if (owner != null) p.put("owner_user_id", owner.getString("user_id"));
        for (String k : new String[]{"curr_power", "today_energy", "month_energy", "year_energy", "total_energy", "plan_energy", "today_income", "total_income", "equivalent_hour"}) p.put(k, "0");
        p.put("ps_status", "0"); p.put("ps_fault_status", "4"); p.put("valid_flag", "1"); p.put("share_type", "0");
        p.put("install_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        add("plants", p);
        for (String sn : c.s("sn").replaceAll("[\\[\\]\" ]", "").split(",")) if (!sn.isEmpty()) addDevice(c, p, sn);
        JSONObject created = state("ps_id", p.getString("ps_id"), "created");
        created.put("flag", "1"); created.put("ps_name", p.getString("ps_name")); created.put("user_id", c.user.getString("user_id")); // the operation module's register and plant access read the flag
        return created;
    }

    /**
     * A plant's energy on each day of the month of date (type "2"), in each month of its year ("3") or in each year since
     * installation (other types), keyed yyyyMMdd, yyyyMM or yyyy, by the energy rule ({@link #energy}): from installation
     * up to today.
     */
    private static Map<String, Double> energies(JSONObject p, String type, String date) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()), inst = p.getString("install_date").replace("-", "");
        int len = "2".equals(type) ? 8 : "3".equals(type) ? 6 : 4;
        String whole = len == 4 ? "" : date.substring(0, len - 2), current = today.substring(0, len);
        Calendar t = parse(len == 4 ? inst : whole, len == 8 ? "yyyyMM" : "yyyy");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd".substring(0, len));
        List<String> keys = new ArrayList<>();
        for (String k = f.format(t.getTime()); k.startsWith(whole) && k.compareTo(current) <= 0; t.add(len == 8 ? Calendar.DAY_OF_MONTH : len == 6 ? Calendar.MONTH : Calendar.YEAR, 1), k = f.format(t.getTime()))
            if (k.compareTo(inst.substring(0, len)) >= 0) keys.add(k);
        Map<String, Double> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, energy(p, k));
        return m;
    }

    /**
     * Household report: day (5-minute power, the day chart's slots, up to now: {@link #daySamples}), month (daily yield), year
     * (monthly yield) and total (yearly yield) of a plant, each period's consumption the plant's share of used energy.
     */
    private Object householdReport(Call c) {
        JSONObject p = one(c, "plants", "ps_id");
        double used = share(p, "today_used");
        boolean battery = num(p.get("battery_capacity")) > 0;
        String day = c.s("date_id", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        day = day.length() >= 8 ? day : (day + "0101").substring(0, 8);   // a month ("yyyyMM") or year ("yyyy") report
        Map<String, Double> dayE = energies(p, "2", day), monthE = energies(p, "3", day), yearE = energies(p, "4", day);
        JSONObject o = new JSONObject(true);
        o.put("has_ammeter", battery ? "1" : "0"); o.put("is_have_es_inverter", battery ? "1" : "0");
        o.put("has_meteo_station", "0"); o.put("is_transform_system", "0"); o.put("transform_system_inverter_flag", "0");
        List<JSONObject> quarter = new ArrayList<>();
        for (double[] s : daySamples(p, span(day)[0], 5))
            quarter.add(values(day.substring(0, 8) + String.format("%02d%02d00", (int) s[0] / 60, (int) s[0] % 60), "kW",
                    "p83076", s[1], "p83106", s[2], "p83012", Math.max(0, s[1] - s[2]), "p83128", s[4], "p83532", s[3]));
        o.put("day_data", new JSONObject(Map.of("p83077_map", vu(dayE.getOrDefault(day.substring(0, 8), 0.0), "kWh"), "point_data_15_list", quarter)));
        List<JSONObject> days = new ArrayList<>(), months = new ArrayList<>(), years = new ArrayList<>();
        dayE.forEach((d, e) -> days.add(values(d, "kWh", "p83077", e, "p83102", e * 0.4, "p83072", e * 0.6, "p83118", e * used, "p83088", e * used * 0.6, "p83089", e * used * 0.4)));
        monthE.forEach((m, e) -> months.add(values(m, "kWh", "p83078", e, "p83103", e * 0.4, "p83073", e * 0.6, "p83118", e * used, "p83088", e * used * 0.6, "p83091", e * used * 0.4)));
        yearE.forEach((y, e) -> years.add(values(y, "kWh", "p83079", e, "p83104", e * 0.4, "p83074", e * 0.6, "p83118", e * used, "p83088", e * used * 0.6, "p83093", e * used * 0.4)));
        o.put("month_data", new JSONObject(Map.of("p83078_map", vu(dayE.values().stream().mapToDouble(Double::doubleValue).sum(), "kWh"), "month_data_day_list", days)));
        o.put("year_data", new JSONObject(Map.of("p83079_map", vu(monthE.values().stream().mapToDouble(Double::doubleValue).sum(), "kWh"), "year_data_month_list", months)));
        o.put("total_data", new JSONObject(Map.of("p83107_map", vu(num(p.get("total_energy")), "kWh"), "total_data_year_list", years)));
        return o;
    }

    /** The signed-in user's receiving addresses of the e-mail reports. */
    private List<JSONObject> reportEmails(Call c) {
        return rows("report_emails").stream().filter(r -> c.uid().equals(r.getString("user_id"))).collect(Collectors.toList());
    }

    private static final Map<String, String> UNITS = Map.of("curr_power", "kW", "today_energy", "kWh", "total_energy", "kWh",
            "total_capcity", "kWp", "equivalent_hour", "h", "battery_capacity", "kWh", "energy_installed_power", "kW", "cur_energy", "kWh", "dis_energy", "kWh");

    /** The plant figures that the list and map screens read as {value, unit} pairs. */
    private static <T extends List<?>> T withUnits(T rows) {
        for (Object r : rows) {
            JSONObject o = (JSONObject) r;
            for (Map.Entry<String, String> u : UNITS.entrySet())
                if (o.containsKey(u.getKey()) && !(o.get(u.getKey()) instanceof JSONObject)) o.put(u.getKey(), vu(num(o.get(u.getKey())), u.getValue()));
        }
        return rows;
    }

    private static JSONObject vu(double v, String unit) { return new JSONObject(Map.of("value", fmt(v), "unit", unit)); }

    private static JSONObject values(String time, String unit, Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("time_stamp", time);
        for (int i = 0; i < kv.length; i += 2) { o.put((String) kv[i], fmt(num(kv[i + 1]))); o.put(kv[i] + "_unit", unit); }
        return o;
    }

    // ------------------------------------------------------------------ faults, orders, tasks

    private Object confirmFault(Call c) {
        JSONObject f = one(c, "faults", "fault_code");
        if (!"1".equals(f.getString("process_status"))) return "2"; // already confirmed
        f.put("process_status", "2");
        f.put("process_time", now());
        set(f, c, "opinion=deal_opinion");   // the fault detail reads the opinion as deal_opinion
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"fault_code", "ps_id", "ps_name", "ps_key", "uuid", "device_name", "device_type", "fault_name", "fault_type",
                "fault_type_code", "fault_level", "repair_advise"}) o.put(k, f.get(k));
        String id = nextId();
        o.put("order_id", id);
        o.put("order_code", "WO-" + id);
        o.put("fault_desc", c.s("opinion", f.getString("fault_reason")));
        o.put("process_status", "2");
        for (String k : new String[]{"order_status", "deal_status", "dealStatus"}) o.put(k, "3");
        o.put("create_time", now());
        o.put("creater", c.user.getString("user_name"));
        o.put("step_user", c.s("handler_id", c.uid()));
        o.put("step_user_name", c.s("handler_name", c.user.getString("user_name")));
        o.put("repairman", o.get("step_user_name"));
        o.put("steps", new JSONArray());
        step(o, c, "1", c.s("opinion"));
        add("orders", o);
        return "1"; // the confirm screen's success answer
    }

    private void step(JSONObject order, Call c, String status, String opinion) {
        JSONArray steps = order.getJSONArray("steps");
        for (int i = 0; i < steps.size(); i++) { steps.getJSONObject(i).put("ifNowFlow", false); steps.getJSONObject(i).put("ifDone", true); }
        JSONObject s = new JSONObject(true);
        s.put("step_id", String.valueOf(steps.size() + 1));
        s.put("order_id", order.getString("order_id"));
        s.put("step_status", status);
        s.put("step_user", c.uid());
        s.put("step_user_name", c.user.getString("user_name"));
        s.put("step_time", now());
        s.put("opinion", opinion);
        s.put("result", c.s("result"));
        s.put("ifDone", false);
        s.put("ifNowFlow", true);
        steps.add(s);
    }

    /** Moves a work order on: the new status ("step_status" or "deal_status") and a step; 4 (repaired) and 5 (closed) clear its fault. */
    private Object dealOrder(Call c) {
        JSONObject o = one(c, "orders", "order_id");
        String status = c.s("step_status", c.s("deal_status"));
        if (status.isEmpty()) throw new Fail(FAILED, "missing parameter step_status");
        for (String k : new String[]{"order_status", "deal_status", "dealStatus"}) o.put(k, status);
        o.put("order_current_step", String.valueOf(o.getJSONArray("steps").size() + 1));
        set(o, c, "approver", "repair_steps_content=step_content", "fault_reason", "remind_method");
        if (!c.s("handler_id").isEmpty()) { o.put("step_user", c.s("handler_id")); o.put("step_user_name", c.s("handler_name")); }
        if (!c.s("deal_user_id").isEmpty()) { o.put("step_user", c.s("deal_user_id")); o.put("step_user_name", c.s("deal_user")); }
        step(o, c, status, c.s("opinion", c.s("deal_opinion")));
        if ("4".equals(status) || "5".equals(status))
            for (JSONObject f : find(c, "faults")) if (f.getString("fault_code").equals(o.getString("fault_code"))) {
                f.put("process_status", "4"); f.put("fault_status", "4"); f.put("process_time", now());
            }
        return state("result", "1", "order " + o.getString("order_id") + " now " + status);
    }

    private Object saveRepair(Call c) {
        JSONObject d = one(c, "devices", "ps_key");
        JSONObject f = new JSONObject(true);
        f.put("fault_code", nextId());
        for (String k : new String[]{"ps_id", "ps_key", "uuid", "device_name", "device_type", "device_code"}) f.put(k, d.get(k));
        f.put("device_sn", d.get("device_pro_sn"));
        f.put("ps_name", one(c, "plants", "ps_id").getString("ps_name"));
        set(f, c, "fault_name", "fault_type", "fault_type_code", "fault_level", "fault_desc=fault_reason", "creater", "attach_ids");
        f.put("fault_src", "2");
        f.put("process_status", "1");
        f.put("fault_status", "1");
        f.put("create_time", now());
        add("faults", f);
        return "1";   // the repair forms take "1" as saved
    }

    private Object saveSetParam(Call c) {
        JSONArray devs = c.p.getJSONArray("device_list"), points = c.p.getJSONArray("set_point_list");
        if (devs == null || devs.isEmpty() || points == null || points.isEmpty()) throw new Fail(FAILED, "no device or point to set");
        JSONObject t = new JSONObject(true);
        t.put("task_id", nextId());
        t.put("task_name", c.s("task_name"));
        t.put("set_type", c.s("set_type"));
        t.put("user_id", c.uid());
        t.put("operate_user_name", c.user.getString("user_name"));
        t.put("command_status", "1");
        t.put("create_time", now());
        t.put("device_count", String.valueOf(devs.size()));
        for (Object dv : devs) {
            String uuid = dv instanceof JSONObject ? ((JSONObject) dv).getString("uuid") : String.valueOf(dv);
            JSONObject d = rows("devices").stream().filter(x -> x.getString("uuid").equals(uuid)).findFirst().orElseThrow(() -> new Fail(FAILED, "no device " + uuid));
            t.put("ps_id", d.get("ps_id")); t.put("uuid", uuid);
            for (Object pv : points) {
                JSONObject p = (JSONObject) pv, r = new JSONObject(true);
                r.put("task_detail_id", nextId()); r.put("task_id", t.get("task_id"));
                r.put("device_uuid", uuid); r.put("uuid", uuid); r.put("ps_id", d.get("ps_id"));
                for (String k : new String[]{"device_name", "device_model", "sn", "device_pro_sn"}) r.put(k, d.get(k));
                for (String k : new String[]{"point_id", "set_value", "unit", "set_precision"}) r.put(k, p.get(k));
                r.put("point_name", rows("set_points").stream().filter(x -> x.getString("point_id").equals(p.getString("point_id"))).map(x -> x.getString("point_name")).findFirst().orElse(p.getString("point_id")));
                r.put("command_status", "1"); r.put("create_time", t.get("create_time"));
                add("task_details", r);
            }
        }
        add("tasks", t);
        JSONObject o = state("task_id", t.getString("task_id"), "task created");
        o.put("result_msg", "task created");
        return o;
    }

    private Object cancelTask(Call c) {
        JSONObject t = one(c, "tasks", "task_id");
        if (!"1".equals(t.getString("command_status"))) throw new Fail(FAILED, "task no longer pending");
        t.put("command_status", "4");
        for (JSONObject d : find(c, "task_details", "task_id")) if ("1".equals(d.getString("command_status"))) d.put("command_status", "4");
        return state("result", "1", "cancelled");
    }

    private Object upload(Call c) {
        byte[] data = c.p.get("_file") instanceof byte[] ? (byte[]) c.p.get("_file")
                : c.p.get("inputStream") != null ? String.valueOf(c.p.get("inputStream")).getBytes(StandardCharsets.UTF_8) : null;
        if (data == null) throw new Fail(FAILED, "no file");
        String id = nextId(), name = id + "_" + c.s("_file_name", c.s("file_name", "upload")).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        JSONObject o = new JSONObject(true);
        o.put("result", "true");
        o.put("file_id", id);
        o.put("url", c.base + "/files/" + name);
        o.put("file_size", data.length);
        return o;
    }

    /** The fault's photos by their upload ids (or the names of the data set's own files), as /files/ addresses. */
    private List<JSONObject> attachments(Call c, JSONArray ids) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : ids == null ? new JSONArray() : ids) {
            String name = files.keySet().stream().filter(k -> k.startsWith(id + "_")).findFirst().orElse(String.valueOf(id));
            JSONObject a = new JSONObject(true);
            a.put("attach_name", name);
            a.put("attach_url", c.base + "/files/" + name);
            a.put("attach_https_url", c.base + "/files/" + name);
            l.add(a);
        }
        return l;
    }

    // ------------------------------------------------------------------ the table

    private void registerHandlers() {
        // session, start and account
        on("getTimestamp", c -> String.valueOf(System.currentTimeMillis()));
        on("getCloudList", c -> { JSONObject o = db.getJSONObject("cloud"); return new JSONObject(Map.of("current_cloud", o.get("current_cloud"), "cloud_list", o.get("cloud_list"))); });
        on("getCloudServiceMappingConfig", this::mappingConfig);
        on("login", this::login);
        on("logout", c -> { tokens.remove(c.s("token")); return state("result", "1", "logged out"); });
        on("queryUserBtnPri", c -> privileges(c.user).stream().map(m -> new JSONObject(Map.of("menu_code", m))).collect(Collectors.toList()));
        on("queryUserProcessPri", c -> c.user.getJSONArray("process"));
        on("getOrgListByUserId", c -> {
            List<JSONObject> orgs = find(c, "orgs"); Set<String> mine = orgTree(c.user.getString("org_id"));
            orgs.removeIf(o -> !mine.contains(o.getString("org_id")));
            JSONObject o = new JSONObject(true); o.put("list", out(orgs));
            o.put("depth", String.valueOf(orgs.stream().mapToInt(g -> g.getIntValue("org_level")).max().orElse(0)));
            return o;
        });
        on("queryCountryList", c -> rows("countries"));
        on("sysTimeZoneList", c -> { JSONObject o = page(c, rows("timezones")); return new JSONObject(Map.of("result", o.get("pageList"), "rowCount", o.get("rowCount"))); });
        on("getShieldMapCountryIdList", c -> { JSONObject o = db.getJSONObject("cloud"); return new JSONObject(Map.of("disable_map_country_id_list", o.get("disable_map_country_id_list"), "disable_map_language_list", o.get("disable_map_language_list"))); });
        on("getValidateCode getValidateCodeDeletePs", this::sendCode);
        on("compareValidateCode", this::compareCode);
        on("modifyPassword", this::modifyPassword);
        on("checkUserIsExist", c -> state("is_exist", user("user_account", c.s("user_account")) == null ? "0" : "1", ""));
        on("unLockUser unlockUser", c -> {
            JSONObject u = user("user_account", c.s("user_account"));
            if (u == null) return state("code", "2", "no such user");
            if ("1".equals(u.getString("user_level")) && "".equals(u.getString("create_user_id"))) return state("code", "3", "super user");
            u.put("valid_flag", "1"); u.put("err_times", 0);
            return state("code", "1", "unlocked");
        });
        on("resetPasW", c -> {   // the account or its phone (older screens send user_account, newer account); result_data "1" reset, "2" no such user
            String account = c.s("user_account", c.s("account"));
            JSONObject u = user("user_account", account);
            if (u == null) u = user("mobile_tel", account);
            if (u == null) return "2";
            if (!verifiedPhones.remove(u.getString("mobile_tel"))) throw new Fail(FAILED, "not verified");
            String pwd = "Rs" + (100000 + new Random().nextInt(900000));
            u.put("user_password", pwd); u.put("valid_flag", "1"); u.put("err_times", 0);
            send(u.getString("mobile_tel"), "Your new password is " + pwd);
            return "1";
        });
        on("mobilePhoneHasBound", c -> {
            JSONObject u = c.user != null && c.s("user_account").isEmpty() ? c.user : user("user_account", c.s("user_account"));
            String tel = u == null ? "" : u.getString("mobile_tel");
            JSONObject o = state("bound_state", tel == null || tel.isEmpty() ? "0" : "1", ""); o.put("mobile_tel", tel); return o;
        });
        on("boundMobilePhone", c -> {
            String st = checkCode(c.s("mobile_tel"), c.s("validate_code"));
            if ("1".equals(st)) { c.user.put("mobile_tel", c.s("mobile_tel")); pendingCodes.remove(c.s("mobile_tel")); }
            JSONObject o = state("state", st, "1".equals(st) ? "bound" : "invalid code"); // the bind screen reads {state, msg}
            o.put("bound_state", st);
            return o;
        });
        on("userInfoUniqueCheck checkUserAccountUniqueAll", c -> {
            boolean taken = rows("users").stream().anyMatch(u -> !u.getString("user_id").equals(c.s("user_id"))
                    && (matchesAny(u, "user_account", c.s("user_account")) || matchesAny(u, "mobile_tel", c.s("moble_tel", c.s("mobile_tel"))) || matchesAny(u, "email", c.s("email"))));
            return state("is_unique", taken ? "0" : "1", "");
        });
        on("getPsUser getUserInfo", c -> {   // with the user's organisation, its dealer code and name
            JSONObject o = userInfo(c.user);
            for (JSONObject g : rows("orgs")) if (g.getString("org_id").equals(c.user.getString("org_id"))) { JSONObject org = out(g); org.put("installer", g.get("org_name")); o.put("user_org_info", org); }
            return o;
        });
        on("modifyPsUser", c -> { // the profile page sends co_id/timezone_id and reads "1" as saved
            set(c.user, c, "user_name", "email", "mobile_tel", "country_id", "co_id=country_id", "time_zone_id", "timezone_id=time_zone_id", "timezone", "user_account", "language", "logo", "installer", "installer_phone", "installer_email");
            return "1";
        });
        on("updateUserUpOrg", c -> {     // {code}: 1 changed, 2 own org unknown, 3 superior code unknown, 4 own org given, 5 unchanged, 6 a subordinate
            JSONObject u = c.s("user_id").isEmpty() ? c.user : one(c, "users", "user_id"), up = null, own = null;
            String code = c.s("up_org_code"), result;
            for (JSONObject g : rows("orgs")) {
                if (g.getString("org_id").equals(u.getString("org_id"))) own = g;
                if (code.equals(g.getString("dealer_org_code"))) up = g;
            }
            if (own == null) result = "2";
            else if (up == null) result = "3";
            else if (up == own) result = "4";
            else if (code.equals(u.getString("up_org_code"))) result = "5";
            else if (orgTree(own.getString("org_id")).contains(up.getString("org_id"))) result = "6";
            else { u.put("up_org_code", code); result = "1"; }
            return new JSONObject(Map.of("code", result));
        });
        on("getUserGDPRAttrs", c -> out(rows("gdpr").stream().filter(g -> c.uid().equals(g.getString("user_id"))).findFirst().orElseThrow(() -> new Fail(FAILED, "not found"))));
        on("setUserGDPRAttrs", c -> {
            JSONObject g = find(c, "gdpr").stream().filter(r -> r.getString("user_id").equals(c.uid())).findFirst()
                    .orElseGet(() -> add("gdpr", new JSONObject(new HashMap<>(Map.of("user_id", c.uid())))));
            for (String k : c.p.keySet()) if (!ENVELOPE.contains(k)) g.put(k, c.p.get(k));
            c.user.put("is_gdpr", g.getString("is_gdpr")); c.user.put("is_agree_gdpr", true);
            return out(g);
        });
        on("upgrate", c -> rows("app_versions").stream().filter(v -> v.getString("os").equalsIgnoreCase(c.s("os", "android")) && v.getString("syscode").equals(c.s("syscode", "900")))
                .max(Comparator.comparingInt(v -> v.getIntValue("version_code")))
                .filter(v -> v.getIntValue("version_code") > num(c.s("version_code", "0")))
                .map(v -> servedAt(c, v, "url")).orElse(null));
        on("getDevModelUpgradeConfigList", c -> new JSONObject(Map.of("page_list", rows("firmware"))));
        on("queryFirmwareFilesPage", c -> page(c, find(c, "firmware", "dev_model", "version~").stream()
                .map(v -> servedAt(c, v, "url")).collect(Collectors.toList())));
        // the parameter templates' versions, each with the address it is served at
        on("getTemplateResConfig", c -> new JSONObject(Map.of("template_config_info", new JSONObject(Map.of("config",
                rows("templates").stream().map(v -> servedAt(c, v, "file_url"))
                        .collect(Collectors.toList()))))));
        // the values of a code type; with none asked, the price units (10046) that the plant wizard keeps
        on("findCodeValueList", c -> out(c.s("code_type").isEmpty() && c.s("param1").isEmpty() ? rows("code_values").stream()
                .filter(v -> "10046".equals(v.getString("code_type"))).collect(Collectors.toList()) : find(c, "code_values", "code_type", "param1=code_type")));
        on("queryChildAccountList", c -> {
            if (!c.p.containsKey("create_user_id") && c.p.containsKey("keyword")) {   // the newer form: the caller, a search word
                c.p.put("create_user_id", c.s("user_id"));
                c.p.put("user_account", c.s("keyword"));
                c.p.remove("user_id");
                c.p.remove("user_level");
            }
            JSONObject o = page(c, find(c, "users", "create_user_id", "user_account~", "user_level"));
            o.getJSONArray("pageList").forEach(u -> ((JSONObject) u).put("moble_tel", ((JSONObject) u).get("mobile_tel")));
            return o;
        });
        on("unlockChildAccount", c -> {
            JSONObject u = one(c, "users", "user_id");
            if (!c.uid().equals(u.getString("create_user_id"))) throw new Fail(FAILED, "not your child account");
            set(u, c, "valid_flag"); u.put("err_times", 0);
            if (!c.s("user_password").isEmpty()) set(u, c, "user_password");   // the older page sends a new password, the newer one none
            return state("state", "1", "unlocked");   // both pages read result_data.state
        });

        // plants and organisation
        on("getAreaList", c -> {
            String root = c.s("org_id", c.user.getString("org_id"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : find(c, "orgs", "org_name~")) if (root.equals(g.getString("up_org_id")) && orgTree(c.user.getString("org_id")).contains(g.getString("org_id"))) {
                Set<String> sub = orgTree(g.getString("org_id"));
                JSONObject o = out(g);
                List<JSONObject> ps = find(c, "plants"); ps.removeIf(p -> !sub.contains(p.getString("org_id")));
                o.put("station_count", String.valueOf(ps.size()));
                double plan = sum(ps, "plan_energy");
                o.put("plan_month", fmt(plan == 0 ? 0 : 100 * sum(ps, "month_energy") / (plan / 12)));
                o.put("total_capcity", fmt(ps.stream().mapToDouble(p -> num(p.get("total_capcity"))).sum()));
                o.put("curr_power", vu(ps.stream().mapToDouble(p -> num(p.get("curr_power"))).sum(), "kW"));
                o.put("today_energy", vu(ps.stream().mapToDouble(p -> num(p.get("today_energy"))).sum(), "kWh"));
                o.put("total_energy", vu(ps.stream().mapToDouble(p -> num(p.get("total_energy"))).sum(), "kWh"));
                l.add(o);
            }
            return page(c, l);
        });
        on("getPsList getPsListNova getPsListByName getPsListByUserIdAndAreaCode getAutoCreatePowerStation",
                c -> {
                    List<JSONObject> l = find(c, "plants", "ps_id", "ps_name~", "keyword=ps_name~", "ps_status", "ps_fault_status", "ps_type", "valid_flag");
                    l.removeIf(p -> !inCategory(p, c.s("ps_category")));
                    if (!c.s("org_id").isEmpty()) { Set<String> sub = orgTree(c.s("org_id")); l.removeIf(p -> !sub.contains(p.getString("org_id"))); }
                    // the operation home's search: a plant's name or the serial number of one of its devices (sn_like)
                    String sn = c.s("sn_like").toLowerCase(Locale.ROOT);
                    if (!sn.isEmpty()) l.removeIf(p -> !p.getString("ps_name").toLowerCase(Locale.ROOT).contains(sn) && rows("devices").stream().noneMatch(d ->
                            p.getString("ps_id").equals(d.getString("ps_id")) && String.valueOf(d.getString("device_pro_sn")).toLowerCase(Locale.ROOT).contains(sn)));
                    // China list: the chosen plant types, the installed power range in W (the list sends kWp x 1000)
                    JSONArray types = c.p.getJSONArray("ps_type_list");
                    if (types != null && !types.isEmpty()) l.removeIf(p -> !types.contains(p.getString("ps_type")));
                    if (!c.s("min_design_capacity").isEmpty()) l.removeIf(p -> num(p.get("design_capacity")) * 1000 < num(c.s("min_design_capacity")));
                    if (!c.s("max_design_capacity").isEmpty()) l.removeIf(p -> num(p.get("design_capacity")) * 1000 > num(c.s("max_design_capacity")));
                    if ("getPsListByName".equals(c.service)) return withUnits(out(l));   // the operation home keeps this list (an array) for the fault tab's plant filter
                    JSONObject o = page(c, l);
                    for (Object r : o.getJSONArray("pageList")) ((JSONObject) r).put("is_follow_ps", "1".equals(((JSONObject) r).getString("is_focus")) ? "1" : "0");
                    if (c.p.containsKey("column_fill_list")) for (Object r : o.getJSONArray("pageList")) chinaRow((JSONObject) r, c);
                    if ("getPsList".equals(c.service) || "getPsListNova".equals(c.service)) o.put("pageList", withUnits(o.getJSONArray("pageList")));
                    return o;
                });
        on("getPsStatusCountNova getPsStatusCount", this::statusCount);
        // hourly plant power up to now (p83033, and p24004 as the storage page reads it); a storage plant's battery takes what
        // the PV gives above the load (p24001; the load as getPsDetail has it); the data set has no weather station (irradiance p83012)
        on("psHourPointsValue", c -> {
            JSONObject p = one(c, "plants", "ps_id"), o = new JSONObject(true);
            double cap = num(p.get("design_capacity"));
            List<String> power = new ArrayList<>(), battery = new ArrayList<>();
            for (int h = 0; h <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY); h++) {
                double pv = h <= 6 || h >= 18 || "0".equals(p.getString("ps_status")) ? 0 : cap * 0.8 * Math.sin(Math.PI * (h - 6) / 12);
                power.add(fmt(pv));
                if ("5".equals(p.getString("ps_type"))) battery.add(fmt(Math.max(0, pv - cap * 0.12)));
            }
            o.put("p83033List", power); o.put("p83033_unit", "kW"); o.put("p83012List", new ArrayList<>()); o.put("p83012_unit", "W/㎡");
            o.put("p24001List", battery); o.put("p24001_unit", "kW"); o.put("p24004List", power); o.put("p24004_unit", "kW");
            return o;
        });

        on("getPsListStaticData", c -> {   // plants within "distance" metres of (longitude, latitude), with their orders waiting for a taker
            double lat = num(c.s("latitude")), lng = num(c.s("longitude")), range = num(c.s("distance", "50000"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : find(c, "plants")) {
                double dLat = Math.toRadians(num(p.get("latitude")) - lat), dLng = Math.toRadians(num(p.get("longitude")) - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(p.get("latitude")))) * Math.pow(Math.sin(dLng / 2), 2);
                if (2 * 6_371_000 * Math.asin(Math.sqrt(h)) > range) continue;
                JSONObject o = out(p);
                o.put("location", p.get("ps_location")); o.put("area_id", p.get("org_id"));
                for (String k : new String[]{"map_latitude", "gprs_latitude"}) o.put(k, p.get("latitude"));
                for (String k : new String[]{"map_longitude", "gprs_longitude"}) o.put(k, p.get("longitude"));
                o.put("wait_assign_order_count", String.valueOf(rows("orders").stream().filter(r -> p.getString("ps_id").equals(r.getString("ps_id")) && "1".equals(r.getString("deal_status"))).count()));
                l.add(o);
            }
            return page(c, l);
        });

        on("stationsIncomeList", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : find(c, "plants", "ps_id")) {
                double e = periodEnergy(c, p), price = settings.getDoubleValue("price_per_kwh");
                JSONObject o = new JSONObject(true);
                o.put("ps_id", p.get("ps_id")); o.put("ps_name", p.get("ps_name"));
                o.put("power_quantity_total", fmt(e)); o.put("use_power_quantity_total", fmt(e * 0.3)); o.put("net_power_quantity_total", fmt(e * 0.7));
                o.put("total_profit", fmt(e * price)); o.put("net_power_profit", fmt(e * 0.7 * price)); o.put("use_power_by_discount_profit", fmt(e * 0.3 * price));
                o.put("subsidy_profit", "0.00"); o.put("total_profit_original_unit", currency());
                l.add(o);
            }
            JSONObject o = page(c, l);
            return new JSONObject(Map.of("dataList", o.get("pageList"), "dataCount", o.get("rowCount")));
        });
        on("stationsPointReport", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : find(c, "plants", "ps_id")) {
                double e = periodEnergy(c, p), cap = num(p.get("design_capacity"));
                JSONObject o = new JSONObject(true);
                o.put("ps_id", p.get("ps_id")); o.put("ps_name", p.get("ps_name")); o.put("psShortName", p.get("ps_short_name"));
                o.put("p83022", fmt(e)); o.put("p83033", fmt(cap)); o.put("p83202", fmt(cap)); o.put("p83025", fmt(cap == 0 ? 0 : e / cap)); o.put("p83023", fmt(pr(c.s("date_id"), p)));
                o.put("co2", fmt(e * 997)); o.put("so2", fmt(e * 30)); o.put("tree", fmt(e * 0.0545)); o.put("meter", fmt(e * 5000));   // grams, grams, trees, metres
                l.add(o);
            }
            JSONObject o = page(c, l);
            return new JSONObject(Map.of("list", o.get("pageList"), "rowCount", o.get("rowCount"), "min_date_id", minDate(c)));
        });
        on("reportList", c -> {   // report_type 1 the days of a month, 2 the months of a year, 3 (total) the years
            JSONObject h = (JSONObject) history(withDateType(c, "3".equals(c.s("report_type")) ? "0" : "2".equals(c.s("report_type")) ? "1" : "2"));
            List<JSONObject> l = new ArrayList<>();
            JSONArray dates = h.getJSONArray(h.containsKey("year_list") ? "year_list" : "date_list"), actual = h.getJSONArray("actual_energy");
            double price = settings.getDoubleValue("price_per_kwh"), e = 0;
            for (int i = 0; i < dates.size(); i++) {   // each period's yield and income, split 70 % fed in, 30 % used on site
                boolean none = "--".equals(actual.get(i));
                double v = none ? 0 : num(actual.get(i));
                e += v;
                JSONObject r = new JSONObject(true);
                r.put("date_id", dates.get(i)); r.put("power_quantity_total", none ? "--" : fmt(v)); r.put("power_quantity_total_unit", "kWh");
                r.put("total_profit", none ? "--" : fmt(v * price)); r.put("net_power_profit", none ? "--" : fmt(v * 0.7 * price));
                r.put("use_power_by_discount_profit", none ? "--" : fmt(v * 0.3 * price)); r.put("subsidy_profit", none ? "--" : "0.00");
                for (String k : new String[]{"total_profit", "net_power_profit", "use_power_by_discount_profit", "subsidy_profit"}) r.put(k + "_original_unit", currency());
                l.add(r);
            }
            JSONObject t = new JSONObject(true);
            t.put("power_quantity_total", fmt(e)); t.put("total_profit", fmt(e * price)); t.put("net_power_profit", fmt(e * 0.7 * price));
            t.put("use_power_by_discount_profit", fmt(e * 0.3 * price)); t.put("subsidy_profit", "0.00");
            return new JSONObject(Map.of("dataList", l, "total", List.of(t), "min_date_id", minDate(c)));
        });
        on("getKpiByUserIdAndAreaCode", c -> {
            List<JSONObject> ps = find(c, "plants");
            double cap = sum(ps, "design_capacity"), e = sum(ps, "total_energy");
            long built = ps.stream().filter(p -> "1".equals(p.getString("valid_flag"))).count();
            JSONObject o = new JSONObject(true);
            o.put("ps_total", String.valueOf(ps.size())); o.put("ps_exist", String.valueOf(built)); o.put("ps_just", String.valueOf(ps.size() - built)); o.put("ps_plan", "0");
            for (String k : new String[]{"plan", "exist", "just"}) {
                double v = "exist".equals(k) ? cap : 0;
                o.put(k + "_capacity", fmt(v)); o.put(k + "_capacity_unit", "kWp"); o.put(k + "_capacity_virgin", fmt(v));
            }
            o.put("gas_mitigation", fmt(e * 0.000997)); o.put("gas_mitigation_unit", "t");
            o.put("so2_reduce", fmt(e * 0.00003)); o.put("so2_reduce_unit", "t");
            o.put("equivalent_mileage", fmt(e * 5)); o.put("equivalent_mileage_unit", "km");
            o.put("plant_tree", fmt(e * 0.0545)); o.put("plant_tree_unit", "");
            o.put("safe_operation", String.valueOf(ps.stream().map(p -> p.getString("install_date")).min(String::compareTo)
                    .map(d -> (System.currentTimeMillis() - parse(d.replace("-", ""), "yyyyMMdd").getTimeInMillis()) / 86_400_000L).orElse(0L)));
            return o;
        });

        on("getPsDetail getPsDetailWithGrid getHomePlusPsDetail getHomePlusPsDetail2 getDomesticPsDetail", this::psDetail);
        on("getPsInfoWithJoinGridByPsId getPowerStationForHousehold getPowerStationLightweightInfo getPsListById", this::psInfo);
        on("updatePowerStationForHousehold", c -> {   // the plant wizard sends its fields as when it creates; its answer is read as UpdatePlantBean
            plantFields(c);
            set(one(c, "plants", "ps_id"), c, "ps_name", "ps_location", "ps_type", "design_capacity", "contact_name", "moble_tel", "description", "latitude", "longitude");
            return new JSONObject(Map.of("flag", "1", "code", "1", "message", "Plant saved"));
        });
        on("updateDevInstalledPower setPsInstallPvPower", c -> out(set(one(c, "plants", "ps_id"), c, "design_capacity", "total_capcity", "installed_power=design_capacity")));
        on("getDevInstalledPowerByPsId getPsInstallPvPower", c -> page(c, find(c, "plants", "ps_id")));
        // home plus: each storage device's battery capacity and the plant's battery type (1 lithium kWh, 2 lead-acid Ah);
        // a save sets each listed device's capacity, the plant's total and its type
        on("updateBatteryCapacity", c -> {
            JSONObject plant = one(c, "plants", "ps_id");
            JSONArray items = JSON.parseArray(c.s("capacity_array"));
            Map<String, Double> cap = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                String v = items.getJSONObject(i).getString("battery_capacity");
                try { cap.put(items.getJSONObject(i).getString("uuid"), Double.parseDouble(v)); } catch (RuntimeException e) { throw new Fail(FAILED, "battery capacity is no number: " + v); }
            }
            double total = 0;
            for (JSONObject d : find(c, "devices", "ps_id")) if (cap.containsKey(d.getString("uuid"))) { d.put("battery_capacity", fmt(cap.get(d.getString("uuid")))); total += cap.get(d.getString("uuid")); }
            plant.put("battery_capacity", fmt(total));
            if (!c.s("battery_type").isEmpty()) plant.put("battery_type", c.s("battery_type"));
            return "1";
        });
        on("getBatteryCapacityByPsId", c -> {
            JSONObject plant = one(c, "plants", "ps_id");
            String type = plant.getString("battery_type") == null ? "1" : plant.getString("battery_type");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : find(c, "devices", "ps_id")) if ("14".equals(d.getString("device_type"))) {
                JSONObject o = new JSONObject(true);
                o.put("uuid", d.get("uuid")); o.put("psKey", d.get("ps_key")); o.put("deviceName", d.get("device_name"));
                o.put("batteryCapacity", d.getOrDefault("battery_capacity", plant.get("battery_capacity")));
                o.put("isCanEdit", "1"); o.put("unit", "2".equals(type) ? "Ah" : "kWh");
                l.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("batteryType", type); o.put("isCanChangeBatteryType", 1); o.put("list", l);
            return o;
        });
        on("psFocusOn", c -> { JSONObject p = one(c, "plants", "ps_id"); p.put("is_focus", "0".equals(c.s("follow_type")) ? "1" : "0"); return out(p); });   // follow_type 0 follows, 1 unfollows
        on("deletePs", this::deletePs);
        on("checkPsDelete", this::checkPsDelete);
        on("getMapInfo", c -> {   // a storage plant's card reads today's charge and discharge (its row, else its storage devices' daily points) and their rated power
            List<JSONObject> l = out(find(c, "plants", "ps_id"));
            for (JSONObject p : l) if (Arrays.asList("5", "7").contains(p.getString("ps_type"))) {
                List<JSONObject> storage = rows("devices").stream().filter(d -> p.getString("ps_id").equals(d.getString("ps_id")) && "14".equals(d.getString("device_type"))).collect(Collectors.toList());
                String[][] daily = {{"cur_energy", "today_charge", "p13028"}, {"dis_energy", "today_discharge", "p13029"}};
                for (String[] k : daily) p.put(k[0], p.containsKey(k[1]) ? p.get(k[1]) : fmt(rows("points").stream().filter(pt -> k[2].equals(pt.getString("point_id"))
                        && storage.stream().anyMatch(d -> d.getString("ps_key").equals(pt.getString("ps_key")))).mapToDouble(pt -> num(pt.get("value"))).sum()));
                p.put("energy_installed_power", fmt(sum(storage, "rated_power")));
            }
            JSONObject o = new JSONObject(true); o.put("map_info", withUnits(l)); o.put("map_level", c.s("map_level", "1")); return o;
        });
        on("getKpiInfo incomeStatistics", this::kpi);
        on("planPower", c -> {   // the year asked: its months' plan and yield, its yield and the share of its plan met
            JSONObject k = kpi(c);
            String year = c.s("year", new SimpleDateFormat("yyyy").format(new Date()));
            List<JSONObject> ps = c.s("ps_id").isEmpty() ? find(c, "plants") : find(c, "plants", "ps_id");
            double plan = ps.stream().mapToDouble(p -> yearPlan(p, Integer.parseInt(year))).sum(), actual = ps.stream().mapToDouble(p -> periodEnergy(year, p)).sum();
            return new JSONObject(Map.of("plan_energy", k.get("plan_energy"), "year_energy", vu(actual, "kWh"), "percent_plan_year", fmt(plan == 0 ? 0 : 100 * actual / plan),
                "actual_energy", k.get("actual_energy"), "actual_energy_unit", k.get("actual_energy_unit"), "plan_energy_unit", k.get("plan_energy_unit"))); });
        on("getTheoryAndActualPower getPlanAndActualPower", this::theoryAndActual);
        on("getCapabilityTrend", c -> {   // each plant's PR in percent in the month of date_id (the card's current month), which the card bars on its 0-100 axis; none before it was installed
            List<JSONObject> l = new ArrayList<>();
            String month = c.s("date_id", new SimpleDateFormat("yyyyMM").format(new Date())).replaceAll("\\D", "").substring(0, 6);
            for (JSONObject p : find(c, "plants")) {
                boolean none = p.getString("install_date").replace("-", "").substring(0, 6).compareTo(month) > 0;
                JSONObject o = new JSONObject(true);
                o.put("ps_id", p.get("ps_id")); o.put("ps_name", p.get("ps_name")); o.put("ps_short_name", p.get("ps_short_name"));
                o.put("cap_value", none ? "--" : fmt(pr(month, p)));
                l.add(o);
            }
            return new JSONObject(Map.of("list", l));
        });
        on("getHistoryInfo powerTrendChartData", this::history);
        on("getPsWeatherList", c -> {
            one(c, "plants", "ps_id");
            List<JSONObject> days = out(rows("weather").get(0).getJSONArray("days").toJavaList(JSONObject.class));
            Calendar d = Calendar.getInstance();
            for (JSONObject day : days) { day.put("date_time", new SimpleDateFormat("yyyy-MM-dd").format(d.getTime())); day.put("ps_id", c.s("ps_id")); day.put("code_name", day.get("weather")); d.add(Calendar.DAY_OF_MONTH, 1); }
            return new JSONObject(Map.of("weather_list", days));
        });
        on("checkSnSecondLevel", c -> {
            JSONObject p = one(c, "plants", "ps_id");
            return new JSONObject(Map.of("is_support_second_level", p.getString("second_level") == null ? "0" : "1", "is_can_operate_second", "0", "second_level_switch", "1"));
        });

        // devices, points and charts
        // a plant's device list: found by name or serial number (query_key, or user_code; the home's device search sends search_keyword), counted by status and by type
        // (the filter pop-ups), then kept by the chosen types (type_codes) and states (status_code); each row with its points
        on("queryDeviceList queryDeviceListForApp getChinaPsAllDeviceList", c -> {
            List<JSONObject> l = find(c, "devices", "ps_id", "uuid_index=uuid", "device_name~", "device_type", "include_device_type=device_type", "device_type_list=device_type");
            List<String> ex = Arrays.asList(c.s("exclude_device_type").split(","));
            l.removeIf(d -> ex.contains(d.getString("device_type")));
            String key = c.s("query_key", c.s("user_code", c.s("search_keyword"))).toLowerCase(Locale.ROOT);
            l.removeIf(d -> !(d.getString("device_name") + " " + d.getString("sn")).toLowerCase(Locale.ROOT).contains(key));
            JSONObject byStatus = new JSONObject(true), byType = new JSONObject(true), typeNames = new JSONObject(true);
            for (String[] st : new String[][]{{"run_count", "4"}, {"fault_count", "1"}, {"warning_count", "2"}, {"offline_count", "0"}})
                byStatus.put(st[0], String.valueOf(l.stream().filter(d -> st[1].equals(devStatus(d))).count()));
            for (JSONObject d : l) {
                byType.put(d.getString("device_type"), String.valueOf(1 + (int) num(byType.get(d.getString("device_type")))));
                typeNames.put(d.getString("device_type"), d.get("type_name"));
            }
            List<String> types = Arrays.asList(c.s("type_codes").split(",")), states = Arrays.asList(c.s("status_code").split(","));
            l.removeIf(d -> !c.s("type_codes").isEmpty() && !types.contains(d.getString("device_type")) || !c.s("status_code").isEmpty() && !states.contains(devStatus(d)));
            JSONObject o = page(c, l);
            for (Object r : o.getJSONArray("pageList")) ((JSONObject) r).put("point_data", out(rows("points").stream()
                    .filter(pt -> pt.getString("ps_key").equals(((JSONObject) r).getString("ps_key"))).collect(Collectors.toList())));
            o.put("dev_count_by_status_map", byStatus); o.put("dev_count_by_type_map", byType); o.put("dev_type_definition", typeNames);
            return o;
        });
        on("getDeviceTypeList getPsAllDeviceTypeList getPsCommunicateDeviceTypeInfo", c -> {
            Map<String, Long> n = find(c, "devices", "ps_id", "up_uuid").stream().collect(Collectors.groupingBy(d -> d.getString("device_type"), TreeMap::new, Collectors.counting()));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : rows("device_types")) if (n.containsKey(t.getString("device_type"))) {
                JSONObject o = out(t); o.put("deviceCode", t.get("device_type")); o.put("deviceType", t.get("type_name")); o.put("deviceTypeCount", String.valueOf(n.get(t.getString("device_type")))); l.add(o);
            }
            return new JSONObject(Map.of("deviceTypeList", l));
        });
        on("getAllDeviceType", c -> rows("device_types"));
        on("getDeviceInfo getDeviceInfoByUuid getDeviceInfoChina queryDeviceInfoForApp", c -> {
            JSONObject d = c.s("uuid").isEmpty() ? one(c, "devices", "ps_key") : one(c, "devices", "uuid");
            JSONObject o = out(d);
            o.put("ps_name", rows("plants").stream().filter(p -> p.getString("ps_id").equals(d.getString("ps_id"))).map(p -> p.getString("ps_name")).findFirst().orElse(""));
            if ("queryDeviceInfoForApp".equals(c.service)) { // the operation device-data screens: the models of the device's type to choose;
                // an inverter's (storage's) model, rated and installed power in W as its properties, under the codes its page reads
                String type = d.getString("device_type"), model = "14".equals(type) ? "13256" : "209", installed = "14".equals(type) ? "13257" : "202";
                o.put("deviceModelList", rows("devices").stream().filter(x -> type.equals(x.getString("device_type")) && x.get("device_model_id") != null)
                        .map(x -> new JSONObject(Map.of("model_id", x.getString("device_model_id"), "device_model", x.getString("device_model")))).distinct().collect(Collectors.toList()));
                List<JSONObject> props = new ArrayList<>();
                if (Arrays.asList("1", "14").contains(type)) for (String[] v : new String[][]{{model, d.getString("device_model_id")}, {"210", watts(d.get("rated_power"))},
                        {installed, watts(d.getOrDefault("installed_power", d.get("rated_power")))}}) if (v[1] != null) props.add(new JSONObject(Map.of("property_code", v[0], "property_value", v[1])));
                // the other properties a page saved (a meter's PT, CT, reverse and type; an inverter's lines, modules, area, angle, module model)
                deviceAttrs.getOrDefault(d.getString("uuid"), Map.of()).forEach((k, v) -> props.add(new JSONObject(Map.of("property_code", k, "property_value", v))));
                o.put("devicePropertyValueList", props);
                // the sub-types of the type asked for (a meter's types), which the page offers to choose
                o.put("subTypeList", rows("code_values").stream().filter(v -> "sub_type".equals(v.getString("code_type")) && c.s("device_type", type).equals(v.getString("device_type"))).collect(Collectors.toList()));
            }
            return o;
        });
        on("getDevicePoints", c -> out(pointsOf(c)));
        // live data: the subscription to a device's (uuid, or sn) or a plant's points, its topic on the broker the cloud names
        on("subscribe", c -> {
            JSONObject d = !c.s("uuid").isEmpty() ? one(c, "devices", "uuid") : !c.s("sn").isEmpty() ? one(c, "devices", "sn") : null;
            String key = d != null ? d.getString("ps_key") : one(c, "plants", "ps_id").getString("ps_id") + "_";
            List<JSONObject> points = new ArrayList<>();
            for (JSONObject pt : rows("points")) if (d != null ? key.equals(pt.getString("ps_key")) : pt.getString("ps_key").startsWith(key))
                points.add(new JSONObject(Map.of("point_id", pt.getString("point_id"), "point_data_unit", pt.getString("unit"), "show_unit", pt.getString("unit"), "coefficient", "1", "valid_size", "2")));
            JSONObject o = new JSONObject(true);
            o.put("code", "1"); o.put("topic", "live/" + c.uid() + "/" + key); o.put("point_list", points);
            return o;
        });
        // device details, curve tab: the curve groups kept for a device, each a few of its points, and their day curves
        on("getInverterPointDataList", this::minuteData);
        // device details, charger and remote-access tabs: a charger's sessions and parameter values, a device's remote sessions
        on("getChargingRecordList", c -> page(c, find(c, "charging_records", "uuid")));
        on("getChargingPileParam", c -> out(find(c, "charger_params", "uuid")));
        // home plus station page, EV charger tab: the charger's live state, its last session, start/stop and mode orders
        on("getChargingPileRealData", c -> chargerReal(charger(c)));
        on("getChargingPileLastData", c -> {
            JSONObject d = charger(c), o = new JSONObject(true);
            rows("charging_records").stream().filter(r -> d.getString("uuid").equals(r.getString("uuid")))
                    .max(Comparator.comparing(r -> r.getString("charging_end_time"))).ifPresent(r -> o.putAll(out(r)));
            o.put("uuid", d.getIntValue("uuid")); o.put("ps_key", d.get("ps_key"));
            o.put("current_list", d.get("current_list")); o.put("power_three_phase_list", d.get("power_list"));
            return o;
        });
        on("upChargingIsStart", c -> chargerOrder(charger(c), "1".equals(c.s("command_type")) ? "start" : "stop", c));
        on("saveChargingMode", c -> chargerOrder(charger(c), "mode", c));
        on("getChargingPileOrder", c -> out(rows("charger_orders").stream().filter(o -> c.s("uuid").equals(o.getString("task_id"))).findFirst()
                .orElseGet(() -> { String u = charger(c).getString("uuid"); return rows("charger_orders").stream()
                        .filter(o -> u.equals(o.getString("uuid"))).reduce((a, b) -> b).orElseThrow(() -> new Fail(FAILED, "no order")); })));
        on("getRemoteInfoHistory", c -> out(find(c, "remote_sessions", "ps_key")));
        on("getInverterMonitorTypes", c -> new JSONObject(Map.of("type_list", out(rows("unit_types")))));
        on("getInverterMonitorByType", c -> {
            JSONObject d = one(c, "devices", "inverter_uuid=uuid"), o = new JSONObject(true);
            List<String> types = Arrays.asList(c.s("unit_types_id").split(","));
            o.put("code", "1");
            o.put("available_point_list", rows("points").stream().filter(p -> p.getString("ps_key").equals(d.getString("ps_key"))
                    && types.contains(unitType(p.getString("unit")).getString("unit_type_id"))).map(p -> {
                JSONObject q = curvePoint(p);
                q.put("unit_type", Integer.parseInt(unitType(p.getString("unit")).getString("unit_type_id")));
                q.put("is_display", "1");
                return q;
            }).collect(Collectors.toList()));
            return o;
        });
        on("getDevCurvePointConfigByUuid", c -> {
            JSONObject d = one(c, "devices", "uuid"), o = new JSONObject(true);
            o.put("code", "1");
            o.put("max_curve_group_num", maxCurves());
            o.put("max_point_num_single_curve", 4);
            o.put("curve_color_list", Arrays.asList("#1E88E5", "#FF7300", "#43A047", "#8E24AA"));
            o.put("config_groups", curveGroups(d));
            return o;
        });
        // oper_type add / modify / delete; code "0" with a message when the device has no such group or no room for another
        on("devCurvePointConfig", c -> {
            JSONObject d = one(c, "devices", "inverter_uuid=uuid"), o = new JSONObject(true);
            String op = c.s("oper_type"), group = c.s("config_group");
            List<JSONObject> mine = rows("curve_groups").stream().filter(g -> d.getString("uuid").equals(g.getString("uuid"))).collect(Collectors.toList());
            JSONObject g = mine.stream().filter(x -> x.getString("config_group").equals(group)).findFirst().orElse(null);
            if (!"delete".equals(op) && c.s("selected_point_ids").isEmpty()) return state("code", "2", "no point chosen");
            if ("add".equals(op)) {
                if (mine.size() >= maxCurves()) return state("code", "3", "at most " + maxCurves() + " curves");
                g = add("curve_groups", new JSONObject(true));
                g.put("config_group", nextId()); g.put("uuid", d.getString("uuid"));
            } else if (g == null) {
                return state("code", "0", "no curve " + group);
            }
            if ("delete".equals(op)) table("curve_groups").remove(g);
            else g.put("point_ids", Arrays.stream(c.s("selected_point_ids").split(",")).map(x -> "p" + x.replaceAll("\\D", "")).collect(Collectors.joining(",")));
            o.put("code", "1");
            o.put("config_group", g.get("config_group"));
            o.put("config_groups", curveGroups(d));
            return o;
        });
        on("getDevicePointsByGroup getDeviceStatusDataByGroup", c -> {   // the measured points by group; the status groups: the states (points with no unit)
            boolean states = "getDeviceStatusDataByGroup".equals(c.service);
            Map<String, List<JSONObject>> g = pointsOf(c).stream().filter(p -> states == (p.getString("unit") == null || p.getString("unit").isEmpty())).collect(Collectors.groupingBy(p -> p.getString("group"), LinkedHashMap::new, Collectors.toList()));
            List<JSONObject> l = new ArrayList<>();
            g.forEach((name, pts) -> l.add(new JSONObject(Map.of("group_name", name, "point_group_name", name, "point_list", out(pts), "tiled_display_data", out(pts)))));
            JSONObject o = new JSONObject(true);
            o.put("last_update_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            o.put("group_data_list", l);
            return o;
        });
        on("getPsCommunicateDeviceTypeInfo", c -> {
            JSONObject o = new JSONObject(true);
            o.put("ps_id", c.s("ps_id"));
            o.put("default_faq_url", c.base + "/pages/faq.html");
            o.put("communicate_device_type_list", find(c, "devices", "ps_id").stream().filter(d -> "22".equals(d.getString("device_type")))
                    .map(d -> new JSONObject(Map.of("chnnl_id", d.getString("chnnl_id"), "communicate_device_type", d.getString("device_model"),
                            "communicate_device_type_name", d.getString("device_name"), "sn", d.getString("sn"), "ps_id", d.getString("ps_id"), "faq_url", "")))
                    .collect(Collectors.toList()));
            return o;
        });
        on("stationUnitsList", c -> {
            List<JSONObject> units = new ArrayList<>(), es = new ArrayList<>();
            JSONObject o = new JSONObject(true);
            Map<String, String> unitPoints = Map.of("p24", "p81002", "p13003", "p81002", "p1", "p81023", "p13112", "p81023");   // a unit's power and day energy as the list reads them
            for (JSONObject d : find(c, "devices", "ps_id")) {
                JSONObject u = out(d);
                for (JSONObject p : rows("points")) if (p.getString("ps_key").equals(d.getString("ps_key"))) {
                    u.put(p.getString("point_id"), p.get("value"));
                    String as = unitPoints.get(p.getString("point_id"));
                    if (as != null) { u.put(as, p.get("value")); o.put(as + "_unit", p.get("unit")); }
                }
                if ("1".equals(d.getString("device_type"))) units.add(u); else if ("14".equals(d.getString("device_type"))) es.add(u);
            }
            o.put("unitList", units); o.put("esUnitList", es); o.put("rowCount", String.valueOf(units.size() + es.size()));
            return o;
        });
        on("queryPsStructureList", c -> out(find(c, "devices", "ps_id")));
        on("addOrDelPsStructure", c -> {
            JSONObject d = one(c, "devices", "uuid");
            d.put("up_uuid", "0".equals(c.s("op_type")) || "del".equals(c.s("op_type")) ? "" : c.s("up_uuid"));
            return out(d);
        });
        on("addSn", c -> {   // home plus sends psid; flag "1" says the device was added
            JSONObject o = out(addDevice(c, one(c, "plants", c.s("psid").isEmpty() ? "ps_id" : "psid=ps_id"), c.s("sn")));
            o.put("flag", "1");
            return o;
        });
        on("modifySn deviceReplace", c -> {
            String[] pair = c.s("dev_sn").split(",");   // the home-plus scanner sends "old,new" as dev_sn
            JSONObject d = pair.length == 2 ? rows("devices").stream().filter(x -> pair[0].equals(x.getString("sn"))).findFirst()
                    .orElseThrow(() -> new Fail(FAILED, "unknown serial number " + pair[0]))
                    : c.s("uuid").isEmpty() ? one(c, "devices", "old_sn=sn") : one(c, "devices", "uuid");
            String sn = pair.length == 2 ? pair[1] : c.s("new_sn", c.s("sn"));
            if (sn.isEmpty() || rows("devices").stream().anyMatch(x -> sn.equals(x.getString("sn")))) throw new Fail(FAILED, "serial number empty or in use");
            d.put("sn", sn); d.put("device_pro_sn", sn);
            return out(d);
        });
        on("getDeviceConnectType", c -> {   // a device in a plant, or one that reports to the cloud and is in none yet
            JSONObject d = java.util.stream.Stream.concat(rows("devices").stream(), rows("unclaimed_devices").stream())
                    .filter(x -> c.s("sn").equals(x.getString("sn"))).findFirst().orElseThrow(() -> new Fail(FAILED, "unknown serial number"));
            JSONObject o = new JSONObject(true);
            o.put("sn", d.get("sn")); o.put("device_type", d.get("device_type")); o.put("device_model", d.get("device_model"));
            o.put("access_channel", "22".equals(d.getString("device_type")) ? "winet" : "other");
            o.put("initialization_state", d.getString("is_init")); o.put("is_need_upgrade", d.getOrDefault("is_need_upgrade", "0"));
            o.put("is_current_site_net_info", d.getOrDefault("is_current_site_net_info", "0")); o.put("ip", d.getOrDefault("ip", ""));
            o.put("ssid", "SG-" + d.getString("sn"));
            return o;
        });
        // a device page's save: the model picked (model_id, named as the other devices of that model are) and, of the properties
        // (device_attr), the rated power (210) and the installed power (202; 13257 for storage) sent in W, which a device row holds in kW;
        // the other properties are kept as sent, under their codes, and the page reads them back as such
        on("modifiedDeviceInfo modifiedDeviceBaseInfo", c -> {
            JSONObject d = one(c, "devices", "uuid");
            rows("devices").stream().filter(x -> x != d && c.s("model_id").equals(x.getString("device_model_id"))).findFirst().ifPresent(x -> d.put("device_model", x.get("device_model")));
            JSONArray attrs = c.p.getJSONArray("device_attr");
            if (attrs != null) for (Object a : attrs) {
                String field = Map.of("210", "rated_power", "202", "installed_power", "13257", "installed_power").get(((JSONObject) a).getString("property_code")), w = ((JSONObject) a).getString("property_value");
                if (field != null && w != null && !w.isEmpty()) d.put(field, kilowatts(w));
                else if (field == null && w != null) deviceAttrs.computeIfAbsent(d.getString("uuid"), k -> new LinkedHashMap<>()).put(((JSONObject) a).getString("property_code"), w);
            }
            JSONObject o = out(set(d, c, "device_name", "device_model", "device_pro_sn", "longitude", "latitude", "factory_name", "model_id=device_model_id")); o.put("result", "1"); return o;
        });
        on("deleteSn", c -> {
            JSONObject d = c.s("uuid").isEmpty() ? one(c, "devices", "sn") : one(c, "devices", "uuid");
            table("devices").remove(d);
            return state("result", "1", "removed " + d.getString("sn"));
        });
        on("snIsExist snsIsExist", c -> {
            List<String> sns = Arrays.asList(c.s("sn", c.s("sn_list")).split(","));
            List<JSONObject> l = new ArrayList<>();
            for (String sn : sns) {
                JSONObject d = rows("devices").stream().filter(x -> sn.equals(x.getString("sn"))).findFirst().orElse(null);
                JSONObject o = new JSONObject(true); o.put("is_exist", d == null ? "0" : "1"); o.put("sn", sn);
                o.put("message", d == null ? "" : "The device " + sn + " is already in a plant");
                if (d != null) { o.put("ps_id", d.get("ps_id")); o.put("device_type", d.get("device_type")); o.put("uuid", d.get("uuid")); }
                l.add(o);
            }
            return "snIsExist".equals(c.service) ? l.get(0) : l;
        });
        // commissioning: the plant form's device list; a SN already in a plant cannot join the new one
        on("snsIsExist", c -> {
            List<String> taken = new ArrayList<>();
            for (String sn : c.s("sn").split(",")) if (rows("devices").stream().anyMatch(x -> sn.equals(x.getString("sn")))) taken.add(sn);
            JSONObject o = new JSONObject(true); o.put("result_code", taken.isEmpty() ? "1" : "0"); o.put("unavailable_sn_list", taken);
            return o;
        });
        // commissioning: whether a plant can take a communication device (it has none yet)
        on("queryAbility", c -> {
            List<JSONObject> l = find(c, "devices", "ps_id");
            JSONObject o = new JSONObject(true);
            l.stream().filter(x -> "22".equals(x.getString("device_type"))).findFirst().ifPresent(x -> o.put("winet_uuid", x.get("uuid")));
            l.stream().filter(x -> "14".equals(x.getString("device_type"))).findFirst().ifPresent(x -> o.put("es_inverter_uuid", x.get("uuid")));
            o.put("code", o.containsKey("winet_uuid") ? "1" : "0");
            o.put("message", o.containsKey("winet_uuid") ? "The plant already has a communication device" : "");
            return o;
        });
        on("queryDevicePointMinuteDataList", this::minuteData);
        on("queryDevicePointDayMonthYearDataList queryDevicePointsDayMonthYearDataList", this::periodData);
        on("getDevRecord", c -> { JSONObject o = page(c, find(c, "run_records", "ps_key", "psId=ps_id")); return new JSONObject(Map.of("list", o.get("pageList"), "rowCount", o.get("rowCount"))); });
        on("queryDeviceRepairList", c -> page(c, find(c, "repairs", "ps_id", "uuid")));
        on("getDeviceRepairDetail", c -> out(one(c, "repairs", "id")));

        // faults and work orders
        on("queryFaultList", c -> {
            if ("0".equals(c.s("fault_level"))) c.p.remove("fault_level"); // the operation fault tab: level 0 = all levels
            List<JSONObject> l = find(c, "faults", "ps_id", "ps_key", "uuid", "process_status", "fault_type", "device_type", "fault_name~");
            String[] levels = c.s("fault_level").split(",");   // the home lists' "0,2" and the device tab's "0,1,2": levels 0 to 2
            if (!c.s("fault_level").isEmpty()) l.removeIf(f -> num(f.get("fault_level")) < num(levels[0]) || num(f.get("fault_level")) > num(levels[levels.length - 1]));
            l.removeIf(f -> !matches(f, c, "fault_type_code"));   // the China fault list's chosen type codes
            l.sort(Comparator.comparing((JSONObject f) -> f.getString("create_time")).reversed());
            return page(c, l);
        });
        on("getFaultDetail", c -> { JSONObject f = out(one(c, "faults", "fault_code")); f.put("attach", attachments(c, f.getJSONArray("attach_ids")));
            rows("devices").stream().filter(d -> d.getString("uuid").equals(f.getString("uuid"))).findFirst().ifPresent(d -> { f.put("device_model", d.get("device_model")); f.put("device_type_name", d.get("type_name")); });   // the fault's device
            return f; });
        on("confirmFault", this::confirmFault);
        // closing a fault ("9"): "1" closed, "4" refused while a work order is dealing with it
        on("updateFaultStatus", c -> {
            JSONObject f = one(c, "faults", "fault_code");
            if ("2".equals(f.getString("process_status"))) return "4";
            set(f, c, "process_status", "opinion=deal_opinion");
            f.put("process_time", now());
            if ("4".equals(f.getString("process_status")) || "9".equals(f.getString("process_status"))) f.put("fault_status", "4");
            return "1";
        });
        on("saveRepair", this::saveRepair);
        on("queryFaultTypeByDevice getAllFaultTypeName", c -> out(find(c, "fault_types", "device_type")).stream()   // the home-plus form reads faultvalue/faulttypecode
                .peek(t -> { t.put("faultvalue", t.get("fault_name")); t.put("faulttypecode", t.get("fault_type_code")); }).collect(Collectors.toList()));
        on("queryFaultTypeByDevicePage", c -> page(c, find(c, "fault_types", "device_type", "fault_value~")));
        on("queryFaultTypeAndLevelByCode", c -> out(one(c, "fault_types", "fault_type_code")));
        on("queryOrderList", c -> {   // a row's time is that of its current step
            List<JSONObject> l = find(c, "orders", "ps_id", "deal_status", "order_code~");
            for (JSONObject r : l) { JSONArray st = r.getJSONArray("steps"); if (st != null && !st.isEmpty()) r.put("step_time", st.getJSONObject(st.size() - 1).get("step_time")); }
            return page(c, l);
        });
        on("getOrderDetail", c -> {   // the plant's installer is its organisation
            JSONObject o = one(c, "orders", "order_id"), r = out(o); r.put("faultRepairSteps", o.get("steps"));
            for (JSONObject p : rows("plants")) if (p.getString("ps_id").equals(o.getString("ps_id"))) r.put("ps_installer_info", new JSONObject(Map.of("installer", p.getString("org_name"))));
            return r;
        });
        on("queryOrderStep", c -> one(c, "orders", "order_id").getJSONArray("steps"));
        on("dealFaultOrder", this::dealOrder);
        // the repairmen of a plant: the operation users (700) of its organisation and those above it
        on("queryUserForStep getUserList", c -> {
            JSONObject p = one(c, "plants", "ps_id");
            return rows("users").stream().filter(u -> u.getString("role").equals("700") && orgTree(u.getString("org_id")).contains(p.getString("org_id")))
                    .map(u -> new JSONObject(Map.of("user_id", u.getString("user_id"), "user_name", u.getString("user_name")))).collect(Collectors.toList());
        });

        // knowledge base
        on("queryOperRules", c -> {
            List<JSONObject> l = find(c, "rules", "operation_type", "status", "deviceType=device_type");
            String kw = c.s("keywords").toLowerCase(Locale.ROOT);
            // a rule is found by a word typed in its name or keywords, or by a fault name that holds one of its keywords
            l.removeIf(r -> !kw.isEmpty() && !(r.getString("keywords") + " " + r.getString("operation_name")).toLowerCase(Locale.ROOT).contains(kw)
                    && Arrays.stream(r.getString("keywords").toLowerCase(Locale.ROOT).split(",")).noneMatch(k -> !k.trim().isEmpty() && kw.contains(k.trim())));
            if (!c.s("show_top_n").isEmpty()) { l.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("number")).reversed()); c.p.put("size", c.s("show_top_n")); }
            return page(c, l);
        });
        on("getOperRuleDetail", c -> { JSONObject r = one(c, "rules", "operation_id"), o = out(r); o.put("operation_steps", r.get("operation_steps")); return o; });
        on("addOperRule", c -> {
            if (c.s("operation_name").isEmpty()) throw new Fail(FAILED, "missing parameter operation_name");
            JSONObject r = set(new JSONObject(true), c, "operation_name", "operation_type", "device_type", "keywords", "operation_desc", "org_id", "operation_steps", "cycle=cycle_num");
            r.put("operation_id", nextId()); r.put("creator_id", c.uid()); r.put("creator", c.user.getString("user_name"));
            r.put("status", "1"); r.put("number", "0"); r.put("create_time", now());
            return out(add("rules", r));
        });

        // remote parameter setting
        on("checkIsCanDoParamSet", c -> {
            List<String> off = new ArrayList<>();
            for (String uuid : c.s("uuid_list").replaceAll("[\\[\\]\" ]", "").split(","))
                if (rows("devices").stream().noneMatch(x -> x.getString("uuid").equals(uuid) && "1".equals(x.getString("device_status")))) off.add(uuid);
            JSONObject o = new JSONObject(true);
            o.put("check_result", off.isEmpty() ? "1" : "0");
            o.put("check_msg", off.isEmpty() ? "" : "Devices offline or unknown: " + String.join(",", off));
            return o;
        });
        on("queryCountryGridAndRelation", c -> out(find(c, "country_grids", "country_id")));
        on("getParamSetTemplatePointInfo", c -> {
            JSONObject o = new JSONObject(true);
            o.put("set_id", c.s("grid_type", "1")); o.put("country_id", c.s("country_id"));
            List<String> groups = new ArrayList<>(Arrays.asList("system_param", "protection_param", "operating_param"));
            if ("1".equals(c.s("is_need_param_front"))) groups.add("front_param");   // the China page asks for its front (on/off) points too
            for (String g : groups)
                o.put(g, out(rows("set_points").stream().filter(p -> g.equals(p.getString("param_group"))).collect(Collectors.toList())));
            return o;
        });
        on("saveSetParam", this::saveSetParam);
        on("getPowerDeviceSetTaskList", c -> page(c, find(c, "tasks", "ps_id", "uuid", "task_name~", "command_status")));
        on("getPowerDeviceSetTaskDetailList batchQueryTaskDetail getSetTaskInfo", c -> {
            JSONObject o = page(c, find(c, "task_details", "task_id", "ps_id", "uuid", "command_status"));
            if (!c.s("task_id").isEmpty()) o.put("task_info", out(one(c, "tasks", "task_id")));
            return o;
        });
        // setup: the details of the listed tasks; an initialisation task followed by its device (8 = finished, counts of its points)
        on("batchQueryTaskDetail", c -> {
            List<String> ids = Arrays.asList(c.s("task_ids").replaceAll("[\\[\\]\" ]", "").split(","));
            List<JSONObject> ds = rows("task_details").stream().filter(d -> ids.contains(d.getString("task_id"))).collect(Collectors.toList());
            JSONObject o = new JSONObject(true);
            o.put("code", 1);
            o.put("task_status", ds.stream().anyMatch(d -> "1".equals(d.getString("command_status"))) ? 2 : 8);
            o.put("list", ds.stream().map(CloudStub::out).collect(Collectors.toList()));
            return o;
        });
        on("getSetTaskInfo", c -> {
            JSONObject o = new JSONObject(true);
            rows("tasks").stream().filter(t -> c.s("ps_id").equals(t.getString("ps_id")) && c.s("initial_uuid").equals(t.getString("uuid")))
                    .reduce((a, b) -> b).ifPresent(t -> {
                List<JSONObject> ds = rows("task_details").stream().filter(d -> t.getString("task_id").equals(d.getString("task_id"))).collect(Collectors.toList());
                JSONObject i = new JSONObject(true);
                i.put("task_id", t.get("task_id")); i.put("task_name", t.get("task_name"));
                i.put("command_status", "1".equals(t.getString("command_status")) ? "2" : "8");
                i.put("set_total_num", String.valueOf(ds.size()));
                i.put("set_success_num", String.valueOf(ds.stream().filter(d -> "2".equals(d.getString("command_status"))).count()));
                o.put("task_info", i);
            });
            return o;
        });
        on("getBackReadValue", c -> {
            JSONObject t = one(c, "tasks", "task_id"), o = new JSONObject(true);
            o.put("task_status", t.get("command_status")); o.put("last_update_time", t.getString("update_time") == null ? t.get("create_time") : t.get("update_time"));
            o.put("uuid", c.s("uuid")); o.put("list", out(find(c, "task_details", "task_id", "uuid")));
            return o;
        });
        on("cancelParamSetTask", this::cancelTask);

        on("getDevStateStatisticsByPsId", c -> {
            List<JSONObject> d = find(c, "devices", "ps_id");
            return new JSONObject(Map.of("total_count", d.size(), "online_count", d.stream().filter(x -> "1".equals(x.getString("device_status"))).count(),
                    "offline_count", d.stream().filter(x -> "0".equals(x.getString("device_status"))).count()));
        });
        on("getDevFaultCountByPsId", c -> {
            List<JSONObject> f = find(c, "faults", "ps_id");
            f.removeIf(x -> num(x.get("process_status")) >= 4);
            return new JSONObject(Map.of("fault_count", f.stream().filter(x -> "1".equals(x.getString("fault_type"))).count(),
                    "alarm_count", f.stream().filter(x -> !"1".equals(x.getString("fault_type"))).count()));
        });
        on("checkAllDeviceRelState", c -> state("is_all_rel", find(c, "devices", "ps_id", "device_type_list=device_type").stream()
                .allMatch(d -> d.getString("rel_state").equals(c.s("rel_state", "1"))) ? "1" : "0", ""));
        on("updateUserPosition", c -> userInfo(set(c.user, c, "longitude", "latitude")));
        on("getOrgInfoByDealerOrgCode", c -> orgOfDealerCode(c).map(g -> {   // the organisation, named as the installer, with the phone and e-mail of its first account
                    JSONObject o = out(g), u = rows("users").stream().filter(r -> g.getString("org_id").equals(r.getString("org_id"))).findFirst().orElse(new JSONObject());
                    o.put("installer", g.getString("org_name"));
                    o.put("installer_phone", Objects.toString(u.getString("mobile_tel"), ""));
                    o.put("installer_email", Objects.toString(u.getString("email"), ""));
                    return o;
                }).orElse(null));   // an unknown code: no organisation

        // household, sharing, reports and commissioning
        on("getHouseholdStoragePsReport", this::householdReport);
        on("getMicrogridStoragePsReport", this::microReport);
        on("speedyAddPowerStation addPowerStationForHousehold addPowerStationForHouseholdNew", this::createPlant);
        on("getPsVisitorShareRecordList", c -> page(c, find(c, "shares", "ps_id")));
        on("delPsVisitorShareRecord", c -> { one(c, "shares", "selected_ids=id"); table("shares").removeAll(find(c, "shares", "selected_ids=id")); return state("code", "1", "deleted"); });
        on("cancelPsSharingByPs", c -> {
            JSONObject p = one(c, "plants", "ps_id");
            table("shares").removeIf(r -> p.getString("ps_id").equals(((JSONObject) r).getString("ps_id")) && c.uid().equals(((JSONObject) r).getString("user_id")));
            p.put("share_type", "0");
            return state("share_type", "0", "sharing cancelled");
        });
        on("getGridConnectionTypeList", c -> out(find(c, "code_values", "code_type=grid_connection")).stream().peek(v -> v.put("code_type", "grid_connection")).collect(Collectors.toList()));
        on("updateGridConnectionType", c -> out(set(one(c, "plants", "ps_id"), c, "grid_connection_type")));
        on("isUserIsInstaller", c -> { // the account of the e-mail asked (or of the phone the operation page sends as org_code): none 2, an installer 1, else 0
            JSONObject u = rows("users").stream().filter(r -> !c.s("email").isEmpty() && c.s("email").equalsIgnoreCase(r.getString("email"))
                    || !c.s("org_code").isEmpty() && c.s("org_code").equals(r.getString("mobile_tel"))).findFirst().orElse(null);
            return state("code", u == null ? "2" : u.getString("role").startsWith("801") && !u.getBooleanValue("is_owner_role") || "700".equals(u.getString("role")) ? "1" : "0", "");
        });
        on("queryOrderCenterObjForUser", c -> state("count", String.valueOf(find(c, "orders").stream().filter(o -> !Arrays.asList("4", "5").contains(o.getString("deal_status"))).count()), ""));
        on("queryMyPoints", c -> state("convertible_count", c.user.getString("reward_points") == null ? "0" : c.user.getString("reward_points"), ""));
        on("getSmartPushContentDict", c -> new JSONObject(Map.of("push_content_list", out(rows("push_contents")))));
        // ---- home plus: a change of the user's smart-push configuration (by strategy_id) is kept in the user's privacy attributes
        on("updateSmartPushConfig", c -> {
            JSONObject g = find(c, "gdpr").stream().filter(r -> c.uid().equals(r.getString("user_id"))).findFirst().orElseThrow(() -> new Fail(FAILED, "not found"));
            JSONObject conf = g.getJSONObject("smart_push_strategy_config");
            if (conf == null || !c.s("strategy_id").equals(conf.getString("strategy_id"))) throw new Fail(FAILED, "no smart push strategy " + c.s("strategy_id"));
            for (String k : c.p.keySet()) if (!ENVELOPE.contains(k) && !"strategy_id".equals(k)) conf.put(k, "enable_status".equals(k) ? (Boolean.parseBoolean(c.s(k)) ? 1 : 0) : c.p.get(k));
            return out(conf);
        });
        on("saveUserFuncEvaluation", c -> { JSONObject e = set(new JSONObject(true), c, "func_code", "score", "content", "evaluation"); e.put("user_id", c.uid()); e.put("create_time", now()); return add("evaluations", e); });
        // ---- home plus: e-mail reports. A user's receiving addresses (report_emails: email, report_ids, status 0 waiting for the
        // address to be confirmed / 1 confirmed, confirm_expired 1 when the confirmation mail ran out) and the reports (reports)
        on("getReportListByUserId", c -> new JSONObject(Map.of("report_list", out(rows("reports")))));
        on("getReportEmailConfigInfo", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : reportEmails(c)) {
                List<String> ids = Arrays.asList(e.getString("report_ids").split(","));
                List<JSONObject> reports = new ArrayList<>();
                for (JSONObject r : rows("reports")) if (ids.contains(r.getString("report_id"))) {
                    JSONObject o = out(r);
                    o.put("status", e.get("status")); o.put("is_can_renew_send_confirm_email", e.get("confirm_expired"));
                    o.put("is_allow_email_send", 1); o.put("send_email", e.get("email"));
                    reports.add(o);
                }
                l.add(new JSONObject(Map.of("email", e.getString("email"), "report_list", reports)));
            }
            return new JSONObject(Map.of("report_email_config_info_list", l));
        });
        // {code}: 1 added, 2 an address is no e-mail address, 3 addresses already listed (email_list), 5 more than 10 addresses
        on("addReportConfigEmail", c -> {
            List<String> emails = Arrays.stream(c.s("email_addr").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
            if (emails.isEmpty() || emails.stream().anyMatch(x -> !x.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return new JSONObject(Map.of("code", 2));
            List<String> known = reportEmails(c).stream().map(e -> e.getString("email")).filter(emails::contains).collect(Collectors.toList());
            if (!known.isEmpty()) return new JSONObject(Map.of("code", 3, "email_list", known));
            if (reportEmails(c).size() + emails.size() > 10) return new JSONObject(Map.of("code", 5));
            for (String e : emails) {
                JSONObject r = new JSONObject(true);
                r.put("user_id", c.uid()); r.put("email", e); r.put("report_ids", c.s("report_ids")); r.put("status", 0); r.put("confirm_expired", 0);
                add("report_emails", r);
            }
            return new JSONObject(Map.of("code", 1));
        });
        on("updateReportConfigByEmailAddr", c -> reportEmails(c).stream().filter(e -> e.getString("email").equals(c.s("email_addr"))).findFirst()
                .map(e -> { e.put("report_ids", c.s("push_report_ids")); return new JSONObject(Map.of("code", 1)); }).orElse(new JSONObject(Map.of("code", 0))));
        on("reSendReportConfirmEmail", c -> {
            JSONObject e = reportEmails(c).stream().filter(x -> x.getString("email").equals(c.s("email_addr"))).findFirst().orElseThrow(() -> new Fail(FAILED, "not found"));
            e.put("status", 0); e.put("confirm_expired", 0);
            return out(e);
        });
        on("deleteReportConfigEmail", c -> {
            JSONObject e = reportEmails(c).stream().filter(x -> x.getString("email").equals(c.s("email_addr"))).findFirst().orElseThrow(() -> new Fail(FAILED, "not found"));
            table("report_emails").remove(e);
            return out(e);
        });
        // optimizer box set-up: the layout sent to the cloud is kept on the box's device row
        on("componentInfo2Cloud", c -> {
            JSONObject tree = c.p.getJSONObject("tree_map");
            if (tree == null || tree.isEmpty()) return new JSONObject(Map.of("code", "2"));
            List<JSONObject> box = find(c, "devices", "device_id=uuid", "ps_id");
            if (box.isEmpty()) return new JSONObject(Map.of("code", "3"));
            box.get(0).put("component_info", tree);
            return new JSONObject(Map.of("code", "1"));
        });
        on("showQuestionMark", c -> state("show_question_mark", one(c, "plants", "ps_id").getString("ps_health_status").equals("1") ? "0" : "1", ""));
        on("userIgnorePsConfig", c -> { set(one(c, "plants", "ps_id"), c, "config_type=ignored_config"); return new JSONObject(Map.of("code", 1)); });
        on("getOrgListByName", c -> out(find(c, "orgs", "ps_name=org_name~", "org_name~")));
        on("stationsDiscreteData", c -> page(c, find(c, "plants", "ps_id")));
        on("getBoundedDeviceByUser", c -> out(find(c, "tv_bindings").stream().filter(b -> c.uid().equals(b.getString("user_id"))).collect(Collectors.toList())));
        on("getBoundedInfo", c -> find(c, "tv_bindings", "machine_code").stream().findFirst().map(CloudStub::out).orElse(state("is_bound", "0", "")));
        on("boundDeviceAndArea", c -> {
            if (c.s("machine_code").isEmpty()) throw new Fail(FAILED, "missing parameter machine_code");
            JSONObject b = find(c, "tv_bindings", "machine_code").stream().findFirst().orElseGet(() -> add("tv_bindings", new JSONObject(true)));
            set(b, c, "machine_code", "machine_name", "welcome_word", "scroll_cmd", "area_id", "show_realstate");
            b.put("user_id", c.uid()); b.put("is_bound", "1");
            return out(b);
        });

        // files and geography
        on("uploadFile fileUpload uploadPhotos uploadFileToOss operateOssFile", this::upload);
        on("getInfoFromAMap getInfoFromGoogleMap", c -> {
            if (!c.s("key").isEmpty()) {     // place search by keyword: the known places (plants) whose name or address holds it
                List<JSONObject> pois = new ArrayList<>();
                for (JSONObject p : rows("plants")) {
                    if (!(p.getString("ps_name") + " " + p.getString("ps_location")).toLowerCase().contains(c.s("key").toLowerCase())) continue;
                    JSONObject poi = new JSONObject(true);
                    poi.put("name", p.get("ps_name")); poi.put("address", p.get("ps_location"));
                    poi.put("latitude", num(p.get("latitude"))); poi.put("longitude", num(p.get("longitude")));
                    pois.add(poi);
                }
                return new JSONObject(Map.of("pois", pois));
            }
            double lat = num(c.s("latitude", c.s("lat"))), lng = num(c.s("longitude", c.s("lng")));
            JSONObject near = rows("plants").stream().min(Comparator.comparingDouble(p -> Math.hypot(num(p.get("latitude")) - lat, num(p.get("longitude")) - lng)))
                    .orElseThrow(() -> new Fail(FAILED, "no place known"));
            JSONObject o = new JSONObject(true);
            o.put("country_id", "1"); o.put("address", near.get("ps_location")); o.put("latitude", fmt(lat)); o.put("longitude", fmt(lng));
            return o;
        });

        // portfolio manager (managerlib): the shapes its screens read
        on("getBoundedDeviceByUser", c -> new JSONObject(Map.of("device_list",
                out(find(c, "tv_bindings").stream().filter(b -> c.uid().equals(b.getString("user_id"))).collect(Collectors.toList())))));
        on("getBoundedInfo", c -> {     // a TV and the areas of the user's organisation it can show
            JSONObject o = find(c, "tv_bindings", "machine_code").stream().findFirst().map(CloudStub::out).orElse(new JSONObject(true));
            List<JSONObject> areas = new ArrayList<>();
            for (JSONObject g : rows("orgs")) if (orgTree(c.user.getString("org_id")).contains(g.getString("org_id")))
                areas.add(new JSONObject(Map.of("area_id", g.getString("org_id"), "area_name", g.getString("org_name"))));
            o.put("area_list", areas);
            o.put("area_name", areas.stream().filter(a -> a.getString("area_id").equals(o.getString("area_id"))).map(a -> a.getString("area_name")).findFirst().orElse(""));
            return o;
        });
        Handler bind = handlers.get("boundDeviceAndArea");
        on("boundDeviceAndArea", c -> { bind.handle(c); return new JSONObject(Map.of("state", "1")); });
        on("incomeStatistics", c -> {
            List<JSONObject> ps = find(c, "plants");
            double total = sum(ps, "total_income"), today = sum(ps, "today_income"), price = settings.getDoubleValue("price_per_kwh");
            JSONObject o = new JSONObject(true);
            o.put("income_total", vu(total, currency())); o.put("day_income_total", vu(today, currency()));
            o.put("month_income_total", vu(sum(ps, "month_energy") * price, currency())); o.put("year_income_total", vu(sum(ps, "year_energy") * price, currency()));
            return o;
        });
        on("stationsYearPlanReport", c -> {   // each plant's plan of the year asked against its yield that year; the rate in percent
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : find(c, "plants", "ps_id")) {
                if (p.getString("install_date").substring(0, 4).compareTo(c.s("year")) > 0) continue;
                double plan = yearPlan(p, Integer.parseInt(c.s("year"))), actual = periodEnergy(c.s("year"), p);
                JSONObject o = new JSONObject(true);
                o.put("ps_id", p.get("ps_id")); o.put("ps_name", p.get("ps_name"));
                o.put("year_plan_power", fmt(plan)); o.put("year_actul_power", fmt(actual)); o.put("year_rate", plan == 0 ? "--" : fmt(actual * 100 / plan));
                l.add(o);
            }
            JSONObject o = page(c, l);
            return new JSONObject(Map.of("list", o.get("pageList"), "rowCount", o.get("rowCount"), "min_date_id", minDate(c)));
        });
        Handler psList = handlers.get("getPsListByUserIdAndAreaCode");
        on("getPsListByUserIdAndAreaCode", c -> {
            JSONObject o = (JSONObject) psList.handle(c);
            for (Object p : o.getJSONArray("pageList")) { ((JSONObject) p).put("design_capacity_unit", "kWp"); ((JSONObject) p).put("area_name", ((JSONObject) p).get("org_name"));
                String code = ((JSONObject) p).getString("ps_type");   // ps_type is the type's name here, ps_type_code its code
                ((JSONObject) p).put("ps_type_code", code); ((JSONObject) p).put("ps_type", rows("ps_types").stream().filter(t -> t.getString("ps_type").equals(code)).map(t -> t.get("ps_type_name")).findFirst().orElse(code)); }
            o.put("powerList", o.get("pageList")); return o;
        });
        Handler areaList = handlers.get("getAreaList");   // the top level is asked with org_id "null"; a leaf area has no sub-areas
        on("getAreaList", c -> {
            if ("null".equals(c.s("org_id"))) c.p.remove("org_id");
            JSONObject o = (JSONObject) areaList.handle(c);
            for (Object a : o.getJSONArray("pageList"))
                ((JSONObject) a).put("is_leaf", rows("orgs").stream().anyMatch(g -> g.getString("up_org_id").equals(((JSONObject) a).getString("org_id"))) ? 0 : 1);
            return o;
        });
        for (String[] k : new String[][]{{"stationsIncomeList", "dataList", "dataCount"}, {"stationsPointReport", "list", "rowCount"}}) {
            Handler report = handlers.get(k[0]);   // a plant has no figures for a period (date_id yyyy, yyyyMM, yyyyMMdd) that ends before it was installed
            on(k[0], c -> {
                JSONObject o = new JSONObject(new LinkedHashMap<>((Map<String, Object>) report.handle(c)));
                String d = c.s("date_id");
                List<Object> l = o.getJSONArray(k[1]).stream().filter(r -> rows("plants").stream().anyMatch(p -> p.getString("ps_id").equals(((JSONObject) r).getString("ps_id"))
                        && p.getString("install_date").replace("-", "").substring(0, Math.min(8, d.length())).compareTo(d) <= 0)).collect(Collectors.toList());
                o.put(k[1], l); o.put(k[2], l.size());
                return o;
            });
        }
        // operation and maintenance module (part/operation): device models, plant functions, coordinates, demo plants
        on("getDeviceModelInfoPageList", c -> {   // device models of a type ("param1"), by model name
            Map<String, JSONObject> models = new LinkedHashMap<>();
            for (JSONObject d : rows("devices")) {
                if (!c.s("param1").isEmpty() && !c.s("param1").equals(d.getString("device_type"))) continue;
                String m = String.valueOf(d.getString("device_model"));
                if (!m.toLowerCase().contains(c.s("keyword").toLowerCase())) continue;
                models.putIfAbsent(m, new JSONObject(Map.of("model_id", d.getString("device_model_id"), "device_model", m, "device_model_code", m)));
            }
            JSONObject page = page(c, new ArrayList<>(models.values()));
            page.put("pageNo", c.s("page_no", "1"));
            return page;
        });
        on("queryDeviceModelTechnical", c -> rows("devices").stream().filter(d -> c.s("model_id").equals(d.getString("device_model_id"))).limit(1)   // tech 101: the rated power in W
                .map(d -> new JSONObject(Map.of("model_id", d.getString("device_model_id"), "factory_name", d.getString("factory_name"), "type_id", d.getString("device_type"),
                        "tech_name", "rated_power", "tech_value", String.valueOf(d.get("rated_power")), "tech_code", "101", "tech_content", watts(d.get("rated_power")))))
                .collect(Collectors.toList()));
        on("checkPsSupportSomeFunction", c -> {   // functions 1-4 a plant supports: all but the storage ones on a plant without storage
            JSONObject p = one(c, "plants", "ps_id");
            boolean storage = find(c, "devices", "ps_id").stream().anyMatch(d -> "14".equals(d.getString("device_type")));
            JSONObject o = new JSONObject(true);
            o.put("1", true); o.put("2", true); o.put("3", storage); o.put("4", !"5".equals(p.getString("ps_type")) || storage);
            return o;
        });
        on("addDeviceToStructureForHousehold", c -> {   // hangs the plant's loose devices under its communication device
            List<JSONObject> devs = find(c, "devices", "ps_id");
            JSONObject top = devs.stream().filter(d -> "22".equals(d.getString("device_type"))).findFirst().orElse(null);
            if (top == null) return new JSONObject(Map.of("result", "0", "message", "no communication device in this plant"));
            for (JSONObject d : devs) if (d != top && (d.getString("up_uuid") == null || d.getString("up_uuid").isEmpty())) d.put("up_uuid", top.getString("uuid"));
            return new JSONObject(Map.of("result", "1", "message", ""));
        });
        on("coordinateTransformat", c -> {   // the stand-in has no map datum: the point comes back as sent
            JSONObject pt = new JSONObject(true);
            pt.put("latitude", c.s("latitude_deg")); pt.put("longitude", c.s("longitude_deg")); pt.put("power_point_id", c.s("power_point_id"));
            if (!c.s("coords").isEmpty()) { String[] ll = c.s("coords").split(","); pt.put("lon", ll[0]); pt.put("lat", ll.length > 1 ? ll[1] : ""); } // older form: "lon,lat"
            return new JSONObject(Map.of("list", Collections.singletonList(pt)));
        });
        on("snecDemoCreateOrDeletePs", c -> {   // param1 "2": the demo plant is deleted
            if (!"2".equals(c.s("param1"))) throw new Fail(FAILED, "demo plants can only be deleted here");
            deletePs(c);
            return new JSONObject(Map.of("code", "1", "msg", ""));
        });
        // ---- home plus: installed power per inverter of a plant (property_value and rated_power in W);
        // a save sets each inverter's installed power and the plant's design capacity (kWp) to their sum.
        on("getDevInstalledPowerByPsId", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : find(c, "devices", "ps_id")) if ("1".equals(d.getString("device_type"))) {
                JSONObject o = new JSONObject(true);
                o.put("uuid", d.get("uuid")); o.put("device_name", d.get("device_name"));
                o.put("property_value", fmt(num(d.getOrDefault("installed_power", d.get("rated_power"))) * 1000));
                o.put("rated_power", fmt(num(d.get("rated_power")) * 1000));
                l.add(o);
            }
            return page(c, l);
        });
        on("updateDevInstalledPower", c -> {
            JSONObject plant = one(c, "plants", "ps_id");
            JSONArray items = JSON.parseArray(c.s("items"));
            Map<String, Double> kw = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                String w = it.getString("installed_power");
                try { kw.put(it.getString("uuid"), Double.parseDouble(w) / 1000); } catch (RuntimeException e) { return state("code", "0", "installed power is no number: " + w); }
            }
            double total = 0;
            for (JSONObject d : find(c, "devices", "ps_id")) if (kw.containsKey(d.getString("uuid"))) { d.put("installed_power", fmt(kw.get(d.getString("uuid")))); total += kw.get(d.getString("uuid")); }
            plant.put("design_capacity", fmt(total)); plant.put("total_capcity", fmt(total));
            return state("code", "1", "");
        });
        // ---- home plus: the grid connection types as one page; a save takes only a listed type.
        on("getGridConnectionTypeList", c -> {
            List<JSONObject> l = rows("code_values").stream().filter(v -> "grid_connection".equals(v.getString("code_type"))).collect(Collectors.toList());
            return page(c, l);
        });
        on("updateGridConnectionType", c -> {
            JSONObject plant = one(c, "plants", "ps_id");
            String type = c.s("connection_type");
            boolean listed = rows("code_values").stream().anyMatch(v -> "grid_connection".equals(v.getString("code_type")) && type.equals(v.getString("code_value")));
            if (!listed) return state("code", "0", "unknown grid connection type " + type);
            plant.put("grid_connection_type", type);
            return state("code", "1", "");
        });
        // ---- home plus: the people a plant is shared with (its share records; share_type 0 is a visitor
        // account), and ending one of those shares.
        on("getPsSharingUserList", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : find(c, "shares", "ps_id")) {
                JSONObject o = new JSONObject(true);
                o.put("id", r.get("id")); o.put("email", r.get("user_email")); o.put("share_type", r.get("share_type"));
                o.put("is_visitor", "0".equals(r.getString("share_type")) ? 1 : 0);
                l.add(o);
            }
            JSONObject o = page(c, l);
            o.put("is_public_share", 0);
            return o;
        });
        on("cancelPsSharingByUser", c -> {
            JSONObject r = one(c, "shares", "ps_id", "share_id=id");
            table("shares").remove(r);
            return state("code", "1", "sharing ended");
        });
        // ---- the staged-rollout notice waiting for the user (none: empty data).
        on("getCanaryReleaseInfo", c -> {
            List<JSONObject> l = find(c, "canary_notices", "user_id");
            return l.isEmpty() ? new JSONObject() : out(l.get(0));
        });
        // ---- home plus: fault-recording (wave) tasks of a plant, 20 a page, by fault type and task name;
        // a new task for a device (by sn) starts as running ("2").
        on("getFaultRecordList", c -> {
            List<JSONObject> l = find(c, "wave_tasks", "ps_id", "fault_type_code", "search_keyword=task_name~");
            int page = Integer.parseInt(c.s("page", "1")), from = Math.min(l.size(), (page - 1) * 20);
            JSONObject o = new JSONObject(true);
            o.put("pageList", out(l.subList(from, Math.min(l.size(), from + 20))));
            o.put("rowCount", l.size());
            return o;
        });
        on("moduleLogParamSet", c -> {
            JSONObject d = rows("devices").stream().filter(v -> c.s("sn").equals(v.getString("sn"))).findFirst()
                    .orElseThrow(() -> new Fail(FAILED, "no device with sn " + c.s("sn")));
            JSONObject t = new JSONObject(true);
            t.put("task_id", String.valueOf(9000 + table("wave_tasks").size() + 1)); t.put("batch_id", "B" + t.getString("task_id"));
            t.put("ps_id", d.get("ps_id")); t.put("device_code", d.get("device_code")); t.put("fault_type_code", c.s("fault_type_code"));
            t.put("task_name", c.s("date_ut")); t.put("command_status", "2");
            table("wave_tasks").add(t);
            return t.getString("task_id");
        });
        // ---- home plus: the recordings of a finished fault-recorder task ("wave_records"), by date; an
        // export answers where the recording's file is fetched.
        on("getFaultRecordTime", c -> new JSONObject(Map.of("data", find(c, "wave_records", "batch_id", "task_id", "device_code").stream()
                .map(r -> r.getString("date")).collect(Collectors.toList()))));
        on("getFaultRecordDetail", c -> {
            List<JSONObject> l = find(c, "wave_records", "batch_id", "task_id", "device_code").stream()
                    .filter(r -> r.getString("date").equals(c.s("date"))).collect(Collectors.toList());
            if (l.isEmpty()) throw new Fail(FAILED, "no recording of task " + c.s("task_id") + " at " + c.s("date"));
            return new JSONObject(Map.of("data", out(l.subList(0, 1))));
        });
        on("exportFaultRecordDetail", c -> {
            JSONObject r = find(c, "wave_records", "batch_id", "task_id", "device_code").stream()
                    .filter(x -> x.getString("date").equals(c.s("date"))).findFirst()
                    .orElseThrow(() -> new Fail(FAILED, "no recording of task " + c.s("task_id") + " at " + c.s("date")));
            return new JSONObject(Map.of("url", "/files/fault_record_" + r.getString("task_id") + "_" + r.getString("date").replaceAll("\\D", "") + ".csv"));
        });
        registerChinaHandlers();
        registerRobotHandlers();
    }

    // ------------------------------------------------------------------ China home plus and cleaning robots (chinahome, librobot)

    /** Cleaning strategies: each plant with robots has a fixed number of slots ("sweep_strategies"), filled, changed or cleared. */
    private void registerChinaHandlers() {
        on("getPowerRobotSweepStrategy", c -> {   // no strategy_id: every slot of the plant
            one(c, "plants", "ps_id");
            List<JSONObject> slots = find(c, "sweep_strategies", "ps_id", "strategy_id");
            // one slot: an empty slot answers an empty strategy, so that the app keeps its own defaults
            if (!c.s("strategy_id").isEmpty()) return slots.isEmpty() || slots.get(0).get("id") == null ? new JSONObject() : out(slots.get(0));
            return out(slots);
        });
        on("operationPowerRobotSweepStrategy", c -> {   // code 1 saved, 2 no such slot (the plant's limit)
            one(c, "plants", "ps_id");
            JSONObject slot = find(c, "sweep_strategies", "ps_id", "strategy_id").stream()
                    .filter(r -> !c.s("strategy_id").isEmpty()).findFirst().orElse(null);
            if (slot == null) return new JSONObject(Map.of("code", "2"));
            if (slot.get("id") == null) slot.put("id", ++serial);
            slot.put("strategy_type", Integer.valueOf(c.s("type")));
            slot.put("start_date", c.s("start_time"));
            slot.put("start_time", c.s("start_up_time"));
            slot.put("sweep_interval", c.s("interval").isEmpty() ? null : Integer.valueOf(c.s("interval")));
            return new JSONObject(Map.of("code", "1"));
        });
        on("deletePowerRobotSweepStrategy", c -> {   // the slot stays, emptied; code 0 when no slot has that id
            one(c, "plants", "ps_id");
            JSONObject slot = find(c, "sweep_strategies", "ps_id").stream()
                    .filter(r -> c.s("id").equals(r.getString("id"))).findFirst().orElse(null);
            if (slot == null) return new JSONObject(Map.of("code", "0"));
            for (String f : new String[]{"id", "strategy_type", "start_date", "start_time", "sweep_interval"}) slot.remove(f);
            return new JSONObject(Map.of("code", "1"));
        });
        // China plant list: its filter choices and column/sort configurations are data ("ps_filter_items", "column_configs")
        on("getPsFilterItemList", c -> {
            JSONObject items = out(db.getJSONObject("ps_filter_items"));
            items.put("all_fault_type_name", out(find(c, "fault_types")));
            return items;
        });
        on("getColumnFillAndSortConfigList", c -> new JSONObject(Map.of("fill_config_list", out(rows("column_configs")))));
        on("getPsLightInfo", c -> {   // the plant's owner contact and its inverters' SNs, to copy
            JSONObject ps = one(c, "plants", "ps_id");
            List<Object> sns = rows("devices").stream()
                    .filter(d -> ps.getString("ps_id").equals(d.getString("ps_id")) && "1".equals(d.getString("device_type")))
                    .map(d -> d.getString("device_sn")).collect(Collectors.toList());
            return new JSONObject(Map.of("ps_id", Integer.valueOf(ps.getString("ps_id")), "ps_name", ps.getString("ps_name"),
                    "owner_moble_tel", ps.getString("moble_tel"), "owner_user_account", ps.getString("contact_name"), "inverter_sn_list", sns));
        });
        // China plant page: its devices by state (uuids: offline, with an open fault, with an open alarm only),
        // the devices with curves, a device type's curve points (data set "curve_points") and their period values
        on("getDomesticPsDetail", c -> {
            JSONObject o = psDetail(c);
            List<String> off = new ArrayList<>(), error = new ArrayList<>(), warn = new ArrayList<>();
            for (JSONObject d : find(c, "devices", "ps_id")) {
                String uuid = d.getString("uuid");
                Set<String> open = rows("faults").stream().filter(f -> uuid.equals(f.getString("uuid")) && !"4".equals(f.getString("fault_status")))
                        .map(f -> f.getString("fault_type")).collect(Collectors.toSet());
                if ("0".equals(d.getString("device_status"))) off.add(uuid);
                else if (open.contains("1")) error.add(uuid);
                else if (open.contains("2")) warn.add(uuid);
            }
            o.put("off_count", off); o.put("error_count", error); o.put("warn_count", warn);
            List<JSONObject> robots = robots(c);
            o.put("robot_num_sweep_capacity", new JSONObject(Map.of("num", robots.size(),
                    "sweep_capacity", (int) robots.stream().mapToDouble(r -> num(r.get("sweep_capacity"))).sum())));
            return o;
        });
        on("getDeviceInfoChina", c -> {   // the device with its open faults and alarms: counts and the latest one's name
            JSONObject d = one(c, "devices", "uuid"), o = out(d);
            List<JSONObject> open = rows("faults").stream().filter(f -> d.getString("uuid").equals(f.getString("uuid")) && !"4".equals(f.getString("fault_status")))
                    .sorted(Comparator.comparing((JSONObject f) -> f.getString("create_time")).reversed()).collect(Collectors.toList());
            o.put("fault_num", String.valueOf(open.stream().filter(f -> "1".equals(f.getString("fault_type"))).count()));
            o.put("alarm_num", String.valueOf(open.stream().filter(f -> "2".equals(f.getString("fault_type"))).count()));
            o.put("fault_type_name", open.isEmpty() ? "" : open.get(0).getString("fault_name"));
            return o;
        });
        on("getCurveDeviceList", c -> new JSONObject(Map.of("device_list", find(c, "devices", "ps_id").stream()
                .filter(d -> Arrays.asList("1", "14").contains(d.getString("device_type"))).map(CloudStub::out).collect(Collectors.toList()))));
        on("getDeviceCurvePointGroupConfig", c -> {   // {data: [{category_code, group_list: [{is_default, unit_name, point_id_list}]}]}, the device's own points only
            String psKey = one(c, "devices", "uuid").getString("ps_key");
            Map<String, List<JSONObject>> byCategory = new TreeMap<>();
            for (JSONObject cp : find(c, "curve_points", "device_type")) {
                if (rows("points").stream().noneMatch(pt -> psKey.equals(pt.getString("ps_key")) && ("p" + cp.getString("point_id")).equals(pt.getString("point_id")))) continue;
                JSONObject g = new JSONObject(true);
                g.put("is_default", 1); g.put("unit_name", cp.getString("unit"));
                JSONObject pt = out(cp); pt.remove("category_code"); pt.remove("device_type");
                g.put("point_id_list", List.of(pt));
                byCategory.computeIfAbsent(cp.getString("category_code"), k -> new ArrayList<>()).add(g);
            }
            List<JSONObject> data = new ArrayList<>();
            byCategory.forEach((code, groups) -> data.add(new JSONObject(Map.of("category_code", code, "group_list", groups))));
            return new JSONObject(Map.of("data", data));
        });
        on("queryDevicePointsDayMonthYearDataList", c -> {   // time_type 1 days, 2 months, 3 years; each row's value under json_type
            String unit = "1".equals(c.s("time_type")) ? "2" : "2".equals(c.s("time_type")) ? "4" : "5", key = c.s("json_type", unit);
            JSONObject q = new JSONObject(c.p);
            q.put("data_type", unit); q.put("points", c.s("query_points"));
            q.put("start_time", c.s("start_time_stamp")); q.put("end_time", c.s("end_time_stamp"));
            JSONObject o = (JSONObject) periodData(new Call(c.service, q, c.base));
            for (String id : o.keySet()) {
                JSONArray rowsOf = JSON.parseArray(o.getString(id));
                for (Object r : rowsOf) ((JSONObject) r).put(key, fmt(num(((JSONObject) r).remove(unit)) * 1000));   // in Wh: the screens' PowerInfoBean scales by 1000 to kWh
                o.put(id, rowsOf.toJSONString());
            }
            return o;
        });
    }

    // ------------------------------------------------------------------ cleaning robots (librobot)

    /** The cleaning robots of the plant ps_id: its devices of the robot type. */
    private List<JSONObject> robots(Call c) {
        return find(c, "devices", "ps_id").stream().filter(d -> ROBOT_TYPE.equals(d.getString("device_type"))).collect(Collectors.toList());
    }

    /** A robot's state: offline (device_status 0), fault or alarm (an open fault of type 1 or 2), else normal. */
    private String robotState(JSONObject robot) {
        if ("0".equals(robot.getString("device_status"))) return "offline";
        Set<String> open = rows("faults").stream().filter(f -> robot.getString("uuid").equals(f.getString("uuid")) && !"4".equals(f.getString("fault_status")))
                .map(f -> f.getString("fault_type")).collect(Collectors.toSet());
        return open.contains("1") ? "fault" : open.contains("2") ? "warn" : "normal";
    }

    /**
     * The robot page of a plant: its name, place and capacities, its robots by state, the share of robots with a fault or an
     * alarm, the next starts of its cleaning strategies ("sweep_strategies": a fixed one repeats every sweep_interval days from
     * its start date, a temporary one runs once) and, per day of a range, the robots that ran and their hours ("sweep_runs").
     */
    private void registerRobotHandlers() {
        on("getPowerStationLightweightInfo", c -> {
            JSONObject p = one(c, "plants", "ps_id"), o = new JSONObject(true);
            o.put("station_name", p.getString("ps_name"));
            o.put("station_address", p.getString("ps_location"));
            o.put("station_capacity", vu(robots(c).stream().mapToDouble(r -> num(r.get("sweep_capacity"))).sum(), "m²"));
            o.put("station_design_capacity", vu(num(p.get("design_capacity")), "kWp"));
            o.put("latitude", p.getString("latitude")); o.put("longitude", p.getString("longitude"));
            o.put("images", new JSONArray());
            o.put("ps_country_id", p.getString("ps_country_id"));
            return o;
        });
        on("getDevStateStatisticsByPsId", c -> {
            one(c, "plants", "ps_id");
            JSONObject count = new JSONObject(true);
            for (String k : new String[]{"offline", "normal", "warn", "fault"}) count.put(k, 0);
            for (JSONObject r : robots(c)) count.put(robotState(r), count.getIntValue(robotState(r)) + 1);
            return new JSONObject(Map.of("user_type", c.user == null ? "" : c.user.getString("role"), "count", count));
        });
        on("getDevFaultCountByPsId", c -> {   // counts, and their share of the plant's robots in percent
            one(c, "plants", "ps_id");
            List<String> states = robots(c).stream().map(this::robotState).collect(Collectors.toList());
            long fault = states.stream().filter("fault"::equals).count(), warn = states.stream().filter("warn"::equals).count();
            return new JSONObject(Map.of("fault", String.valueOf(fault), "warn", String.valueOf(warn),
                    "fault_ratio", fmt(states.isEmpty() ? 0 : 100.0 * fault / states.size()), "warn_ratio", fmt(states.isEmpty() ? 0 : 100.0 * warn / states.size())));
        });
        on("getNextSweepTask", c -> {   // run_time as the screen shows it (yyyy-MM-dd HH:mm), soonest first
            one(c, "plants", "ps_id");
            List<Long> next = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JSONObject slot : find(c, "sweep_strategies", "ps_id")) {
                if (slot.get("id") == null) continue;
                Calendar t = Calendar.getInstance();
                try {
                    t.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t.get(Calendar.YEAR) + "-" + slot.getString("start_date") + " " + slot.getString("start_time")));
                } catch (java.text.ParseException e) {
                    continue;
                }
                int interval = slot.getIntValue("sweep_interval");
                if (slot.getIntValue("strategy_type") == 1 && interval > 0) while (t.getTimeInMillis() <= now) t.add(Calendar.DAY_OF_MONTH, interval);
                else if (t.getTimeInMillis() <= now) t.add(Calendar.YEAR, 1);
                next.add(t.getTimeInMillis());
            }
            Collections.sort(next);
            return new JSONObject(Map.of("task_list", next.stream().map(m -> new JSONObject(Map.of("run_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m))))).collect(Collectors.toList())));
        });
        on("getSweepRobotAvailabilityReport getSweepRobotDurationReport", c -> {   // param2..param3: the days, yyyyMMdd
            JSONObject p = one(c, "plants", "ps_id");
            int robots = robots(c).size();
            List<JSONObject> days = new ArrayList<>();
            Calendar d = Calendar.getInstance();
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            try {
                d.setTime(day.parse(c.s("param2")));
                for (String key = day.format(d.getTime()); key.compareTo(c.s("param3")) <= 0; d.add(Calendar.DAY_OF_MONTH, 1), key = day.format(d.getTime())) {
                    String date = key;
                    List<JSONObject> runs = find(c, "sweep_runs", "ps_id").stream().filter(r -> date.equals(r.getString("date"))).collect(Collectors.toList());
                    JSONObject o = new JSONObject(true);
                    o.put("time", date);
                    o.put("run_num", String.valueOf(runs.size()));
                    o.put("not_run_num", String.valueOf(Math.max(0, robots - runs.size())));
                    o.put("rate", fmt(robots == 0 ? 0 : 100.0 * runs.size() / robots));
                    o.put("run_hour", fmt(runs.stream().mapToDouble(r -> num(r.get("run_hour"))).sum()));
                    days.add(o);
                }
            } catch (java.text.ParseException e) {
                throw new Fail(FAILED, "bad date");
            }
            return new JSONObject(Map.of("data_list", List.of(new JSONObject(Map.of("ps_id", p.getString("ps_id"), "single_list", days)))));
        });
    }

    /** A China list row: the asked columns (column_fill_list) as dynamic_column {value, unit}. */
    private static void chinaRow(JSONObject r, Call c) {
        JSONObject dyn = new JSONObject(true);
        for (Object col : c.p.getJSONArray("column_fill_list")) {
            String k = col.toString();
            if (r.containsKey(k)) dyn.put(k, vu(num(r.get(k)), UNITS.getOrDefault(k, "design_capacity".equals(k) ? "kWp" : "")));
        }
        r.put("dynamic_column", dyn);
    }

    private static final String ROBOT_TYPE = "43";

    private static boolean matchesAny(JSONObject u, String field, String v) { return !v.isEmpty() && v.equals(u.getString(field)); }
}
