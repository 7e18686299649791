// Stands in for the app's backend server: the POST API of unnamed/*Api.java, answered from stubs/backend/data.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * One small HTTP server on 127.0.0.1. Each path of routes.json names a handler kind and the
 * collection (a data/*.json file, held in memory) it works on; replies use the app's envelope
 * {status, code, msg, notice, data, items, page}, status 200 being success.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final JsonObject UPLOAD = JsonParser.parseString("{\"h\": \"upload\"}").getAsJsonObject();
    private static final String[] PAGE_KEYS = {"page", "pageno", "page_no", "p", "currPage"};
    private static final String[] SIZE_KEYS = {"pagesize", "page_size", "pageSize", "num", "limit", "pageper", "rownum"};

    private final HttpServer http;
    private final Path dataDir;
    private final Path uploadDir;
    private final JsonObject routes;
    private final Map<String, JsonArray> colls = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 100000;

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("backend-uploads");
        this.routes = JsonParser.parseString(read(dataDir.resolve("routes.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on the given port (0: a free one), with data from stubs/backend/data or -Dbackend.data. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The code last issued to this mobile by an SMS or voice code request, or null. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** Marks the payments of an order (or the payment with this pay_id) paid, and the order with them. */
    public synchronized boolean markPaid(String orderId) {
        boolean done = false;
        for (JsonElement e : coll("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (orderId.equals(str(p, "data_id")) || orderId.equals(str(p, "order_id")) || orderId.equals(str(p, "pay_id"))) {
                p.addProperty("status", "1");
                p.addProperty("pay_time", now());
                JsonObject order = find(coll("orders"), "order_id", str(p, str(p, "data_id").isEmpty() ? "order_id" : "data_id"));
                if (order != null) {
                    order.addProperty("pay_status", "1");
                    order.addProperty("pay_title", "已支付");
                    order.addProperty("paid_amount", str(p, "amount"));
                }
                done = true;
            }
        }
        return done;
    }

    /** Forgets every change: the collections are read again from the data files. */
    public synchronized void reset() {
        colls.clear();
    }

    /** A copy of a collection, for tests that check what the app sent. */
    public synchronized JsonArray records(String name) {
        return coll(name).deepCopy();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path;
        JsonObject reply;
        int httpStatus = 200;
        try {
            path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String headerToken = ex.getRequestHeaders().getFirst("token");
            if (headerToken != null) params.put("token", headerToken);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean upload = path.startsWith("/upload/");
            JsonObject route = upload ? UPLOAD : routes.has(path) ? routes.getAsJsonObject(path) : null;
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, params);
            } else if (upload) {
                params.put("_file", store(path.substring("/upload/".length()), body));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (route == null) {
                httpStatus = 404;
                reply = fail(404, "接口不存在: " + path);
            } else {
                synchronized (this) {
                    reply = handle(route, params).deepCopy();
                }
            }
        } catch (RuntimeException e) {
            httpStatus = 500;
            reply = fail(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        File f = uploadDir.resolve(name).toFile();
        if (name.contains("/") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private synchronized String store(String name, byte[] content) throws IOException {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = (nextId++) + "-" + (safe.isEmpty() ? "file" : safe);
        Files.write(uploadDir.resolve(stored), content);
        return url() + "uploads/" + stored;
    }

    // ---------------------------------------------------------------- dispatch

    private JsonObject handle(JsonObject r, Map<String, String> q) {
        String kind = str(r, "h");
        JsonArray c = r.has("c") ? coll(str(r, "c")) : new JsonArray();
        JsonObject user = currentUser(q);
        switch (kind) {
            case "list":
                return list(r, filter(r, c, q, user), q);
            case "detail": {
                JsonObject rec = byKey(r, c, q);
                return rec == null ? fail(404, "数据不存在") : okOne(decorate(r, rec, q, user));
            }
            case "one": {
                List<JsonObject> rows = filter(r, c, q, user);
                return rows.isEmpty() ? ok(new JsonObject()) : okOne(decorate(r, rows.get(0), q, user));
            }
            case "count": {
                JsonObject d = new JsonObject();
                d.addProperty(r.has("at") ? str(r, "at") : "count", filter(r, c, q, user).size());
                return ok(d);
            }
            case "create":
                return ok(create(r, c, q, user));
            case "update": {
                JsonObject rec = byKey(r, c, q);
                if (rec == null) return fail(404, "数据不存在");
                merge(rec, q, r);
                return ok(rec);
            }
            case "delete": {
                JsonObject rec = byKey(r, c, q);
                if (rec == null) return fail(404, "数据不存在");
                remove(c, rec);
                bump(r, q, -1);
                return ok(rec);
            }
            case "toggle":
                return toggle(r, c, q, user);
            case "chart":
                return chart(filter(r, c, q, user));
            case "sendcode":
                return sendCode(q);
            case "verifycode": {
                String err = checkCode(first(q, "mobile", "new_mobile", "phone"), q.get("code"));
                return err != null ? fail(400, err) : ok(new JsonObject());
            }
            case "login":
                return login(r, q, user);
            case "user":
                return user == null ? fail(401, "请先登录") : ok(user);
            case "user_update":
                if (user == null) return fail(401, "请先登录");
                merge(user, q, r);
                return ok(user);
            case "booking":
                return booking(r, q, user);
            case "pay_apply":
                return payApply(q, user);
            case "pay_result": {
                JsonObject p = find(coll("payments"), "pay_id", q.get("pay_id"));
                if (p == null) p = find(coll("payments"), "data_id", first(q, "data_id", "order_id"));
                if (p == null) return fail(404, "支付记录不存在");
                JsonObject d = new JsonObject();
                boolean paid = "1".equals(str(p, "status"));
                d.addProperty("pay_error", paid ? 0 : 1);
                d.addProperty("is_full_payment", paid ? "1" : "0");
                d.addProperty("status", str(p, "status"));
                d.addProperty("pay_id", str(p, "pay_id"));
                return paid ? ok(d) : reply(201, "支付未完成", d);
            }
            case "upload": {
                String url = q.get("_file");
                if (url == null) return fail(400, "没有上传文件");
                JsonObject d = new JsonObject();
                d.addProperty("url", url);
                d.addProperty("img_url", url);
                d.addProperty("path", url);
                coll("uploads").add(d.deepCopy());
                return ok(d);
            }
            // handlers: start, sign-in, account, messages

            // handlers: companies, booking, foremen, sites
            case "near":
                return near(r, c, q, user);
            case "shop_detail": {
                JsonObject rec = byKey(r, c, q);
                return rec == null ? fail(404, "数据不存在") : okOne(claimed(decorate(r, rec, q, user), user));
            }
            case "shop_coupon":
                return claimCoupons(c, q, user);
            case "booking_params":
                return bookingParams(c, q);
            case "shop_match":
                return shopMatch(c, q);
            case "order_check":
                return orderCheck(c, q);
            case "order_success": {
                JsonObject order = byKey(r, coll("orders"), q);
                return order == null ? fail(404, "数据不存在") : ok(orderSuccess(order));
            }

            // handlers: circle, diaries, house shows, collections

            // handlers: orders
            case "order_list":
                return orderList(r, c, q, user);
            case "order":
                return order(r, c, q, user);
            case "order_log":
                return orderLog(c, q);
            case "put_order":
                return putOrder(c, q);
            case "company_order":
                return companyOrder(r, c, q);
            case "find": {
                List<JsonObject> recs = matching(r, c, q);
                return recs.isEmpty() ? fail(404, "数据不存在") : okOne(view(r, recs.get(0)));
            }
            case "sheets":
                return sheets(c, q);
            case "step":
                return step(r, c, q);
            case "pass_node":
                return passNode(c, q);
            case "rectify_node":
                return rectifyNode(c, q);
            case "delay_check":
                return delayCheck(c, q);
            case "order_alert":
                return orderAlert(c, user);
            case "latest": {
                JsonObject last = null;
                for (JsonElement e : c) if (last == null || toDouble(str(e.getAsJsonObject(), "version")) > toDouble(str(last, "version"))) last = e.getAsJsonObject();
                return last == null ? fail(404, "数据不存在") : okOne(view(r, last));
            }

            // handlers: payments, reviews, complaints, campaigns, wallet

            // handlers: home, pictures, articles, budget
            case "sketches":
                return sketchList(r, c, q);
            case "sketch":
                return sketchDetail(c, q);
            case "budget":
                return budget(c, q);
            case "ad_lead":
                return adLead(c, q, user);

            // handlers: older-version screens
            case "diary_archive":
                return diaryArchive(c, user);
            case "diary_archive_save":
                return saveDiaryArchive(r, c, q, user);
            default:
                return fail(500, "未知的处理方式: " + kind);
        }
    }

    // ---------------------------------------------------------------- generic kinds

    /** Records of the collection whose fields named in "f" equal what was sent ("" or "0" sent: no filter); "u": the user's own. */
    private List<JsonObject> filter(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c) {
            JsonObject rec = e.getAsJsonObject();
            boolean keep = true;
            if (r.has("f")) {
                for (JsonElement fe : r.getAsJsonArray("f")) {
                    String[] pair = fe.getAsString().split("=");
                    String v = q.get(pair[0]);
                    String field = pair.length > 1 ? pair[1] : pair[0];
                    if (v != null && !v.isEmpty() && !"0".equals(v) && rec.has(field)) {
                        String have = str(rec, field);
                        if (field.equals("title") || field.equals("name") || field.equals("company_name") || field.equals("keyword")) {
                            keep &= have.contains(v);
                        } else {
                            keep &= have.equals(v) || ("," + have + ",").contains("," + v + ",");
                        }
                    }
                }
            }
            if (r.has("where")) {
                for (Map.Entry<String, JsonElement> w : r.getAsJsonObject("where").entrySet()) keep &= str(rec, w.getKey()).equals(w.getValue().getAsString());
            }
            if (r.has("in")) {
                JsonArray a = r.getAsJsonArray("in");
                boolean found = false;
                String uid = user == null ? first(q, "user_id", "mac", "device_id") : str(user, "user_id");
                for (JsonElement x : coll(a.get(0).getAsString())) {
                    JsonObject o = x.getAsJsonObject();
                    found |= str(o, a.get(1).getAsString()).equals(str(rec, r.has("k") ? str(r, "k") : "id"))
                            && str(o, a.get(2).getAsString()).equals(q.containsKey(a.get(2).getAsString()) ? q.get(a.get(2).getAsString()) : "")
                            && str(o, "user_id").equals(uid == null ? "" : uid);
                }
                keep &= found;
            }
            if (r.has("u") && user != null && rec.has("user_id")) {
                keep &= str(rec, "user_id").equals(str(user, "user_id"));
            }
            if (keep) out.add(rec);
        }
        return out;
    }

    /** Pages rows by the page and page size the app sent and puts them where the reply type reads them ("at"). */
    private JsonObject list(JsonObject r, List<JsonObject> rows, Map<String, String> q) {
        int size = Math.max(1, toInt(first(q, SIZE_KEYS), r.has("size") ? r.get("size").getAsInt() : 10));
        int page = Math.max(1, toInt(first(q, PAGE_KEYS), 1));
        int count = rows.size();
        int pages = Math.max(1, (count + size - 1) / size);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) items.add(view(r, rows.get(i)));
        JsonObject pg = new JsonObject();
        pg.addProperty("currPage", page);
        pg.addProperty("itemCount", count);
        pg.addProperty("pageCount", pages);
        pg.addProperty("prevPage", Math.max(1, page - 1));
        pg.addProperty("nextPage", page < pages ? page + 1 : page);
        pg.addProperty("pageper", size);
        pg.addProperty("query", "");
        String at = r.has("at") ? str(r, "at") : "list";
        JsonObject head = r.has("d") ? firstOf(coll(str(r, "d"))) : new JsonObject();
        if ("data".equals(at)) {
            JsonObject out = ok(items);
            out.add("items", items);
            out.add("page", pg);
            return out;
        }
        if ("items".equals(at)) {
            JsonObject out = ok(head);
            out.add("items", items);
            out.add("page", pg);
            return out;
        }
        JsonObject data = head;
        JsonObject holder = data;
        if (r.has("sum")) {
            double total = 0;
            for (JsonObject rec : rows) total += toDouble(str(rec, r.getAsJsonArray("sum").get(0).getAsString()));
            data.addProperty(r.getAsJsonArray("sum").get(1).getAsString(), money(total));
        }
        String[] parts = (at.startsWith(".") ? at.substring(1) : at).split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!holder.has(parts[i]) || !holder.get(parts[i]).isJsonObject()) holder.add(parts[i], new JsonObject());
            holder = holder.getAsJsonObject(parts[i]);
        }
        String pgName = r.has("pg") ? str(r, "pg") : "page";
        holder.add(parts[parts.length - 1], items);
        holder.add(pgName, pg);
        data.add(pgName, pg);
        JsonObject out = ok(data);
        out.add("items", items);
        out.add("page", pg);
        return out;
    }

    /** A copy of a record as a reply shows it: without the fields the route drops ("drop"). */
    private static JsonObject view(JsonObject r, JsonObject rec) {
        JsonObject out = rec.deepCopy();
        if (r.has("drop")) for (JsonElement e : r.getAsJsonArray("drop")) out.remove(e.getAsString());
        return out;
    }

    private static JsonObject okOne(JsonObject rec) {
        JsonObject out = ok(rec);
        JsonArray items = new JsonArray();
        items.add(rec);
        out.add("items", items);
        return out;
    }

    /** The record whose key field ("k", default id) equals the first sent parameter of "p" (default: k, then id). */
    private JsonObject byKey(JsonObject r, JsonArray c, Map<String, String> q) {
        String k = r.has("k") ? str(r, "k") : "id";
        String v = null;
        if (r.has("p")) {
            for (JsonElement e : r.getAsJsonArray("p")) if (v == null || v.isEmpty()) v = q.get(e.getAsString());
        } else {
            v = first(q, k, "id");
        }
        if (v == null || v.isEmpty()) return r.has("any") ? firstOf(c) : null;
        JsonObject rec = find(c, k, v);
        if (rec == null && r.has("any")) return firstOf(c);
        return rec;
    }

    private JsonObject create(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonObject rec = new JsonObject();
        String k = r.has("k") ? str(r, "k") : "id";
        String id = String.valueOf(nextId++);
        rec.addProperty("id", id);
        rec.addProperty(k, id);
        rec.addProperty("add_time", now());
        if (user != null) {
            rec.addProperty("user_id", str(user, "user_id"));
            rec.addProperty("user_name", str(user, "nick_name"));
            rec.addProperty("nick_name", str(user, "nick_name"));
            rec.addProperty("avatar", str(user, "avatar"));
            rec.addProperty("head_url", str(user, "avatar"));
        }
        merge(rec, q, r);
        rec.addProperty("id", id);
        rec.addProperty(k, id);
        c.add(rec);
        bump(r, q, 1);
        return rec;
    }

    /** Copies the sent fields (not the common ones) into a record, then the route's fixed "set" values. */
    private void merge(JsonObject rec, Map<String, String> q, JsonObject r) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!COMMON.contains("," + e.getKey() + ",") && !e.getKey().startsWith("_")) rec.addProperty(e.getKey(), e.getValue());
        }
        if (r.has("arr")) {
            for (JsonElement e : r.getAsJsonArray("arr")) {
                String f = e.getAsString();
                if (!q.containsKey(f) || q.get(f).startsWith("[")) {
                    if (q.containsKey(f)) rec.add(f, JsonParser.parseString(q.get(f)));
                    continue;
                }
                JsonArray a = new JsonArray();
                for (String v : q.get(f).split(",")) if (!v.trim().isEmpty()) a.add(v.trim());
                rec.add(f, a);
            }
        }
        if (q.containsKey("_file")) rec.addProperty("url", q.get("_file"));
        if (r.has("set")) for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("set").entrySet()) rec.add(e.getKey(), e.getValue());
    }

    /** "inc": [collection, sent parameter, key field, counter field]: the counter of the record the request is about. */
    private void bump(JsonObject r, Map<String, String> q, int delta) {
        if (!r.has("inc")) return;
        JsonArray a = r.getAsJsonArray("inc");
        JsonObject target = find(coll(a.get(0).getAsString()), a.get(2).getAsString(), first(q, a.get(1).getAsString().split("\\|")));
        if (target != null) {
            String f = a.get(3).getAsString();
            target.addProperty(f, Math.max(0, toInt(str(target, f), 0) + delta));
        }
    }

    /** Collect, praise, follow: on ("mode" on/off/check/toggle) a record keyed by the "f" fields and the user. */
    private JsonObject toggle(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonObject key = new JsonObject();
        for (JsonElement fe : r.getAsJsonArray("f")) {
            String f = fe.getAsString();
            key.addProperty(f, q.containsKey(f) ? q.get(f) : "");
        }
        String uid = user == null ? first(q, "user_id", "mac", "device_id") : str(user, "user_id");
        key.addProperty("user_id", uid == null ? "" : uid);
        JsonObject have = null;
        for (JsonElement e : c) {
            boolean same = true;
            for (Map.Entry<String, JsonElement> k : key.entrySet()) same &= str(e.getAsJsonObject(), k.getKey()).equals(k.getValue().getAsString());
            if (same) have = e.getAsJsonObject();
        }
        String mode = r.has("mode") ? str(r, "mode") : "toggle";
        boolean on = have != null;
        if (("on".equals(mode) || "toggle".equals(mode)) && have == null) {
            if (!key.has("id")) key.addProperty("id", String.valueOf(nextId++));
            key.addProperty("add_time", now());
            c.add(key);
            bump(r, q, 1);
            on = true;
        } else if (("off".equals(mode) || "toggle".equals(mode)) && have != null) {
            remove(c, have);
            bump(r, q, -1);
            on = false;
        }
        JsonObject d = new JsonObject();
        String flag = r.has("at") ? str(r, "at") : "is_collect";
        d.addProperty(flag, on ? 1 : 0);
        d.addProperty("status", on ? 1 : 0);
        if (r.has("inc")) {
            JsonArray a = r.getAsJsonArray("inc");
            JsonObject target = find(coll(a.get(0).getAsString()), a.get(2).getAsString(), first(q, a.get(1).getAsString().split("\\|")));
            if (target != null) d.add(a.get(3).getAsString(), target.get(a.get(3).getAsString()));
        }
        return ok(d);
    }

    /** Adds the user's own state to a detail: "flags": {field: [collection, key field of that collection]}. */
    private JsonObject decorate(JsonObject r, JsonObject rec, Map<String, String> q, JsonObject user) {
        JsonObject out = view(r, rec);
        if (r.has("flags")) {
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("flags").entrySet()) {
                JsonArray a = e.getValue().getAsJsonArray();
                String uid = user == null ? first(q, "user_id", "mac", "device_id") : str(user, "user_id");
                boolean on = false;
                for (JsonElement x : coll(a.get(0).getAsString())) {
                    JsonObject o = x.getAsJsonObject();
                    on |= str(o, a.get(1).getAsString()).equals(str(rec, r.has("k") ? str(r, "k") : "id")) && str(o, "user_id").equals(uid);
                }
                out.addProperty(e.getKey(), on ? 1 : 0);
            }
        }
        return out;
    }

    /** Bill-book totals: the sum of all records, and per category its sum, count and share. */
    private JsonObject chart(List<JsonObject> rows) {
        Map<String, double[]> byCat = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject rec : rows) {
            double money = toDouble(str(rec, "money"));
            total += money;
            double[] s = byCat.computeIfAbsent(str(rec, "cid"), k -> new double[2]);
            s[0] += money;
            s[1]++;
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, double[]> e : byCat.entrySet()) {
            JsonObject cat = find(coll("bill_categories"), "cid", e.getKey());
            JsonObject d = new JsonObject();
            d.addProperty("cid", e.getKey());
            d.addProperty("c_name", cat == null ? "其他" : str(cat, "c_name"));
            d.addProperty("sum", money(e.getValue()[0]));
            d.addProperty("few", (int) e.getValue()[1]);
            d.addProperty("percent", total == 0 ? "0" : String.valueOf(Math.round(e.getValue()[0] * 1000 / total) / 10.0));
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("sum", money(total));
        out.add("data", data);
        return ok(out);
    }

    private static double toDouble(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    // ---------------------------------------------------------------- sign-in, booking, payment

    private JsonObject sendCode(Map<String, String> q) {
        String mobile = first(q, "mobile", "new_mobile", "phone", "sms_mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        JsonObject d = new JsonObject();
        d.addProperty("mobile", mobile);
        d.addProperty("guoducode", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("upsms_time", "60");
        return ok(d);
    }

    private String checkCode(String mobile, String code) {
        if (mobile == null || mobile.isEmpty()) return "请输入手机号";
        if (code == null || code.isEmpty()) return "请输入验证码";
        if (!code.equals(codes.get(mobile))) return "验证码错误";
        codes.remove(mobile);
        return null;
    }

    private JsonObject login(JsonObject r, Map<String, String> q, JsonObject user) {
        String mobile = first(q, "mobile", "new_mobile", "phone");
        String err = checkCode(mobile, q.get("code"));
        if (err != null) return fail(400, err);
        JsonObject u = signIn(mobile, r.has("bind") && user != null ? user : null);
        merge(u, q, r);
        u.remove("code");
        return ok(u);
    }

    /** The user with this mobile (created when new), holding a fresh token. */
    private JsonObject signIn(String mobile, JsonObject bindTo) {
        JsonObject u = bindTo != null ? bindTo : find(coll("users"), "mobile", mobile);
        if (u == null) {
            u = firstOf(coll("users")).deepCopy();
            String id = String.valueOf(nextId++);
            u.addProperty("id", id);
            u.addProperty("user_id", id);
            u.addProperty("nick_name", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("count_num", 0);
            coll("users").add(u);
        }
        u.addProperty("mobile", mobile);
        if (bindTo == null || str(u, "token").isEmpty()) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    private JsonObject currentUser(Map<String, String> q) {
        String token = q.get("token");
        if (token != null && !token.isEmpty()) {
            JsonObject u = find(coll("users"), "token", token);
            if (u != null) return u;
        }
        return null;
    }

    /** A booking: with a code ("verify") the sent mobile signs in first; then an order is made from the clue and listed. */
    private JsonObject booking(JsonObject r, Map<String, String> q, JsonObject user) {
        String mobile = first(q, "mobile", "user_mobile", "phone");
        if (r.has("verify")) {
            String err = checkCode(mobile, q.get("code"));
            if (err != null) return fail(400, err);
            user = signIn(mobile, null);
        } else if (user == null) {
            if (mobile == null || !mobile.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
            JsonObject clue = create(new JsonObject(), coll("clues"), q, null);
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            JsonObject d = new JsonObject();
            d.addProperty("clue_id", str(clue, "id"));
            d.addProperty("type", "");
            d.addProperty("code", "1");
            return reply(200, "验证码已发送，请输入验证码完成预约", d);
        }
        Map<String, String> fields = new LinkedHashMap<>(q);
        JsonObject clue = find(coll("clues"), "id", q.get("clue_id"));
        if (clue != null) for (Map.Entry<String, JsonElement> e : clue.entrySet()) fields.putIfAbsent(e.getKey(), e.getValue().getAsString());
        JsonObject order = firstOf(coll("order_template")).deepCopy();
        String id = String.valueOf(nextId++);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!COMMON.contains("," + e.getKey() + ",") && !e.getKey().equals("code")) order.addProperty(e.getKey(), e.getValue());
        }
        String shop = first(fields, "original_shop_id", "intention_shop_id", "shop_id");
        JsonObject company = shop == null ? null : find(coll("companies"), "id", shop.split(",")[0]);
        if (company != null) {
            order.addProperty("shop_id", str(company, "id"));
            order.addProperty("shop_name", str(company, "company_name"));
            order.addProperty("company_name", str(company, "company_name"));
        }
        JsonObject foreman = find(coll("foremen"), "foreman_id", first(fields, "intention_foreman_id", "foreman_id"));
        if (foreman != null) {
            order.addProperty("foreman_id", str(foreman, "foreman_id"));
            order.addProperty("foreman_name", str(foreman, "name"));
        }
        order.addProperty("id", id);
        order.addProperty("order_id", id);
        order.addProperty("order_no", "HZ" + id);
        order.addProperty("user_id", str(user, "user_id"));
        order.addProperty("mobile", str(user, "mobile"));
        order.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("pay_status", "0");
        JsonArray orders = new JsonArray();
        orders.add(order);
        orders.addAll(coll("orders"));
        colls.put("orders", orders);
        JsonObject d = new JsonObject();
        d.addProperty("type", "1".equals(fields.get("is_possession")) ? "2" : "1");
        d.addProperty("order_id", id);
        d.addProperty("clue_id", clue == null ? "" : str(clue, "id"));
        d.addProperty("user_id", str(user, "user_id"));
        d.addProperty("token", str(user, "token"));
        d.add("user_info", user.deepCopy());
        d.addProperty("order_finance_id", "");
        return ok(d);
    }

    private JsonObject payApply(Map<String, String> q, JsonObject user) {
        String dataId = first(q, "data_id", "order_id");
        if (dataId == null || dataId.isEmpty()) return fail(400, "缺少支付单号");
        JsonObject p = new JsonObject();
        String id = String.valueOf(nextId++);
        p.addProperty("pay_id", id);
        p.addProperty("data_id", dataId);
        p.addProperty("pay_system", q.get("pay_system"));
        p.addProperty("pay_type", q.get("pay_type"));
        p.addProperty("amount", first(q, "amount"));
        p.addProperty("user_id", user == null ? "" : str(user, "user_id"));
        p.addProperty("status", "0");
        p.addProperty("add_time", now());
        coll("payments").add(p);
        JsonObject d = new JsonObject();
        d.addProperty("pay_id", id);
        d.addProperty("appid", "");
        d.addProperty("partnerid", "");
        d.addProperty("prepayid", "prepay" + id);
        d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("packageValue", "Sign=WXPay");
        d.addProperty("sign", "");
        d.addProperty("HZ_AMOUNT", first(q, "amount"));
        d.addProperty("data", "pay_id=" + id);
        d.addProperty("yeePayUrl", url() + "pay/" + id);
        return ok(d);
    }

    // ---------------------------------------------------------------- start, sign-in, account, messages

    // ---------------------------------------------------------------- companies, booking, foremen, sites

    /** A list with each record's distance (metres) from the sent place (search_lat/lng, else lat/lng): within "radius" km,
     *  sorted by the "sorts" flag sent (else by distance when a place was sent); "one": the nearest alone. */
    private JsonObject near(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        double lat = toDouble(nz(first(q, "search_lat"), first(q, "lat")));
        double lng = toDouble(nz(first(q, "search_lng"), first(q, "lng")));
        boolean at = lat != 0 || lng != 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : filter(r, c, q, user)) {
            JsonObject row = rec.deepCopy();
            if (at) {
                double d = distance(lat, lng, toDouble(str(rec, "lat")), toDouble(str(rec, "lng")));
                if (r.has("radius") && d > r.get("radius").getAsDouble() * 1000) continue;
                for (String f : new String[]{"distance", "distance_v2"}) if (rec.has(f)) row.addProperty(f, Math.round(d));
            }
            rows.add(row);
        }
        String by = null;
        if (r.has("sorts")) for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("sorts").entrySet()) if ("1".equals(q.get(e.getKey()))) by = e.getValue().getAsString();
        final String key = by;
        if (key != null) rows.sort((x, y) -> Double.compare(toDouble(str(y, key)), toDouble(str(x, key))));
        else if (at) rows.sort((x, y) -> Double.compare(toDouble(str(x, "distance_v2").isEmpty() ? str(x, "distance") : str(x, "distance_v2")), toDouble(str(y, "distance_v2").isEmpty() ? str(y, "distance") : str(y, "distance_v2"))));
        if (r.has("one")) return rows.isEmpty() ? fail(404, "附近暂无装修公司") : okOne(rows.get(0));
        return list(r, rows, q);
    }

    private static String nz(String a, String b) {
        return a != null && toDouble(a) != 0 ? a : b == null ? "" : b;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The shop's coupons marked claimed (status 1) where the user has claimed them. */
    private JsonObject claimed(JsonObject shop, JsonObject user) {
        if (!shop.has("shop_coupon")) return shop;
        for (JsonElement e : shop.getAsJsonArray("shop_coupon")) {
            JsonObject coupon = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement x : coll("shop_coupon_claims")) {
                mine |= user != null && str(x.getAsJsonObject(), "user_id").equals(str(user, "user_id")) && str(x.getAsJsonObject(), "ckey").equals(str(coupon, "ckey"));
            }
            coupon.addProperty("status", mine ? 1 : 0);
        }
        return shop;
    }

    /** Claims the shop's coupon with the sent ckey, or all its coupons, for the signed-in user. */
    private JsonObject claimCoupons(JsonArray claims, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject shop = find(coll("companies"), "shop_id", q.get("shop_id"));
        if (shop == null) return fail(404, "装修公司不存在");
        int n = 0;
        for (JsonElement e : shop.getAsJsonArray("shop_coupon")) {
            String ckey = str(e.getAsJsonObject(), "ckey");
            if (first(q, "ckey") != null && !ckey.equals(q.get("ckey"))) continue;
            boolean had = false;
            for (JsonElement x : claims) had |= str(x.getAsJsonObject(), "user_id").equals(str(user, "user_id")) && str(x.getAsJsonObject(), "ckey").equals(ckey);
            if (had) continue;
            JsonObject claim = new JsonObject();
            claim.addProperty("id", String.valueOf(nextId++));
            claim.addProperty("user_id", str(user, "user_id"));
            claim.addProperty("shop_id", q.get("shop_id"));
            claim.addProperty("ckey", ckey);
            claim.addProperty("amount", str(e.getAsJsonObject(), "amount"));
            claim.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            claims.add(claim);
            n++;
        }
        JsonObject out = n == 0 ? fail(400, "优惠券已领取") : reply(200, "领取成功", new JsonObject());
        out.addProperty("notice", str(out, "msg"));
        return out;
    }

    /** The booking form of the sent shop (its own record of CompanyBookingParams, else the site's), with the site's areas. */
    private JsonObject bookingParams(JsonArray forms, Map<String, String> q) {
        String shopId = first(q, "original_shop_id", "shop_id");
        JsonObject shop = shopId == null || "0".equals(shopId) ? null : find(coll("companies"), "shop_id", shopId);
        if (shopId != null && !"0".equals(shopId) && shop == null) return fail(404, "装修公司不存在");
        JsonObject form = find(forms, "shop_id", shop == null ? "0" : shopId);
        if (form == null) form = find(forms, "shop_id", "0");
        JsonObject out = form.deepCopy();
        JsonArray areas = new JsonArray();
        for (JsonElement e : coll("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "site_id").equals(first(q, "site_id"))) continue;
            JsonObject area = new JsonObject();
            area.addProperty("id", str(a, "area_id"));
            area.addProperty("name", str(a, "area_name"));
            areas.add(area);
        }
        out.add("area", areas);
        if (shop != null) {
            out.add("shop_info", bookingShop(shop));
            out.addProperty("reservation_full", toInt(str(shop, "reservation_full"), 0));
        }
        return ok(out);
    }

    private static JsonObject bookingShop(JsonObject shop) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"shop_id", "logo_img", "short_name", "address", "public_praise", "price", "basic_price", "active_measureing_title", "active_measureing_txt"}) info.addProperty(f, str(shop, f));
        info.addProperty("active_measureing", toInt(str(shop, "active_measureing"), 0));
        info.addProperty("shop_area", str(shop, "register_area_name"));
        info.add("service_area", shop.get("service_area"));
        info.add("service_structure", shop.get("service_structure"));
        info.add("service_features", shop.get("service_features"));
        return info;
    }

    /** The shops of the sent area's site that serve the area (and the house structure for a whole decoration), besides the chosen shop. */
    private JsonObject shopMatch(JsonArray shops, Map<String, String> q) {
        JsonObject area = find(coll("areas"), "area_id", q.get("area_id"));
        if (area == null || !str(area, "site_id").equals(q.get("site_id"))) return fail(400, "请选择小区所在区域");
        String original = first(q, "original_shop_id");
        boolean whole = "1".equals(q.get("decorate_type"));
        JsonArray list = new JsonArray();
        int matching = original == null ? 1 : 0;
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject();
            boolean serves = str(shop, "site_id").equals(str(area, "site_id")) && (holds(shop, "service_area", str(area, "area_id")) || holds(shop, "service_area", "0"))
                    && (!whole || holds(shop, "service_structure", q.get("structure_type")));
            if (!serves) continue;
            if (str(shop, "shop_id").equals(original)) matching = 1;
            else if (list.size() < 3) list.add(bookingShop(shop));
        }
        JsonObject out = new JsonObject();
        out.addProperty("in_area", matching == 1 || list.size() > 0 ? 1 : 0);
        out.addProperty("is_matching", matching);
        out.addProperty("order_area_id", str(area, "area_id"));
        out.addProperty("order_area_name", str(area, "area_name"));
        out.addProperty("shop_tips", list.size() == 0 ? "" : "另有" + list.size() + "家装修公司可为" + str(area, "area_name") + "的小区服务");
        out.add("shop_list", list);
        return ok(out);
    }

    private static boolean holds(JsonObject rec, String field, String value) {
        if (rec.has(field) && rec.get(field).isJsonArray()) for (JsonElement e : rec.getAsJsonArray(field)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Refuses a booking when the mobile already has an order with the chosen shop (CheckOrder: can_order 1 first, then the refusal). */
    private JsonObject orderCheck(JsonArray answers, Map<String, String> q) {
        String mobile = first(q, "mobile");
        String shop = first(q, "original_shop_id");
        boolean booked = false;
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            booked |= mobile != null && shop != null && mobile.equals(str(o, "mobile")) && shop.equals(str(o, "shop_id"));
        }
        for (JsonElement e : answers) if ("1".equals(str(e.getAsJsonObject(), "can_order")) != booked) return ok(e.getAsJsonObject());
        return fail(500, "数据不存在");
    }

    /** The success page of a booking: its shop, house and when the shop calls back. */
    private JsonObject orderSuccess(JsonObject order) {
        JsonObject area = find(coll("areas"), "area_id", str(order, "area_id"));
        String shop = str(order, "shop_name").isEmpty() ? "惠装为您匹配的装修公司" : str(order, "shop_name");
        JsonObject out = new JsonObject();
        out.addProperty("bespeak_tips", "预约成功，订单号" + str(order, "order_no"));
        out.addProperty("txt", "{" + shop + "}将在24小时内联系您，为您" + (area == null ? "" : "位于" + str(area, "area_name") + "的") + "房子免费量房");
        out.add("list", new JsonArray());
        return out;
    }


    // ---------------------------------------------------------------- circle, diaries, house shows, collections

    // ---------------------------------------------------------------- orders

    /** The user's own orders (the shops' child orders stay out); a list row shows the status's master text. */
    private JsonObject orderList(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : filter(r, c, q, user)) {
            JsonObject row = o.deepCopy();
            if (row.get("status_name").isJsonObject()) row.addProperty("status_name", str(row.getAsJsonObject("status_name"), "master"));
            rows.add(row);
        }
        return list(r, rows, q);
    }

    /** An order by its id; the id "0" (or none) asks for the user's latest order, which may be none; "yuan" fields turn from fen to yuan. */
    private JsonObject order(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        String id = first(q, "order_id");
        JsonObject rec = null;
        if (id == null || "0".equals(id)) {
            if (user == null) return fail(401, "请先登录");
            for (JsonElement e : c) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "user_id").equals(str(user, "user_id")) && "0".equals(str(o, "parent_id"))
                        && (rec == null || seconds(str(o, "add_time")) > seconds(str(rec, "add_time")))) rec = o;
            }
            if (rec == null) return ok(new JsonObject());
        } else {
            rec = find(c, "order_id", id);
        }
        if (rec == null) return fail(404, "订单不存在");
        JsonObject out = view(r, rec);
        if (r.has("yuan")) for (JsonElement f : r.getAsJsonArray("yuan")) out.addProperty(f.getAsString(), money(toDouble(str(rec, f.getAsString())) / 100));
        return okOne(out);
    }

    /** The owner confirms a quotation with the contract's particulars: they go into the order, which answers its payment. */
    private JsonObject putOrder(JsonArray c, Map<String, String> q) {
        JsonObject o = find(c, "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        for (String f : new String[]{"user_name", "user_mobile", "project_address", "tier", "room", "hall", "kitchen", "toilet", "building", "unit", "number", "floor"}) {
            if (q.containsKey(f)) o.addProperty(f, q.get(f));
        }
        if (q.containsKey("cate_id")) o.addProperty("user_ido", q.get("cate_id"));
        if (first(q, "foreman_id") != null && !"0".equals(q.get("foreman_id"))) o.addProperty("foreman_id", q.get("foreman_id"));
        return ok(o);
    }

    /** An order's track: its trace records (order_traces) and a summary of the order. */
    private JsonObject orderLog(JsonArray c, Map<String, String> q) {
        JsonObject o = find(c, "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonArray trace = new JsonArray();
        for (JsonElement e : coll("order_traces")) if (str(e.getAsJsonObject(), "order_id").equals(str(o, "order_id"))) trace.add(e.deepCopy());
        JsonObject info = new JsonObject();
        for (String f : new String[]{"type", "add_time", "order_no", "housing_name", "order_down_type", "decorate_type", "house_area", "foreman_mobile"}) info.addProperty(f, str(o, f));
        info.addProperty("goods_name", str(o, "package_name"));
        JsonObject d = new JsonObject();
        d.add("trace", trace);
        d.add("orderInfo", info);
        return ok(d);
    }

    /** A company order with the companies it went to: each shop row is that shop's own (child) order. */
    private JsonObject companyOrder(JsonObject r, JsonArray c, Map<String, String> q) {
        JsonObject o = find(c, "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonObject d = view(r, o);
        JsonArray shops = new JsonArray();
        for (JsonElement e : c) {
            JsonObject child = e.getAsJsonObject();
            if (!str(child, "parent_id").equals(str(o, "order_id")) || !child.has("shop")) continue;
            JsonObject shop = child.getAsJsonObject("shop").deepCopy();
            shop.addProperty("order_id", str(child, "order_id"));
            shops.add(shop);
        }
        d.add("shop_list", shops);
        return okOne(d);
    }

    /** The records whose fields equal every sent parameter named in "keys" ("param" or "param=field"); none when one is not sent. */
    private static List<JsonObject> matching(JsonObject r, JsonArray c, Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c) {
            boolean all = true;
            for (JsonElement k : r.getAsJsonArray("keys")) {
                String[] pair = k.getAsString().split("=");
                String v = q.get(pair[0]);
                all &= v != null && v.equals(str(e.getAsJsonObject(), pair.length > 1 ? pair[1] : pair[0]));
            }
            if (all) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** An order's add-on sheet items of the sent status, their total (fen) and the order's payment id. */
    private JsonObject sheets(JsonArray c, Map<String, String> q) {
        JsonObject o = find(coll("orders"), "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonArray items = new JsonArray();
        long total = 0;
        for (JsonElement e : c) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "order_id").equals(str(o, "order_id")) && str(s, "status").equals(q.get("status"))) {
                items.add(s.deepCopy());
                total += (long) toDouble(str(s, "total_fee"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", items);
        d.addProperty("total_fee", String.valueOf(total));
        d.addProperty("order_finance_id", str(o, "order_finance_id"));
        return ok(d);
    }

    /**
     * A write on the records matching "keys": refused with "msg" unless they hold the "when" values; then "set" (or the
     * "sets" entry for the value of the "by" parameter) goes into each, and "order" ("orders") into its order.
     * A dotted name reaches into an object.
     */
    private JsonObject step(JsonObject r, JsonArray c, Map<String, String> q) {
        List<JsonObject> recs = matching(r, c, q);
        if (recs.isEmpty()) return fail(404, "数据不存在");
        String by = r.has("by") ? q.get(str(r, "by")) : null;
        JsonObject set = r.has("by") ? (by == null ? null : r.getAsJsonObject("sets").getAsJsonObject(by)) : r.getAsJsonObject("set");
        JsonObject orderSet = r.has("by") ? (r.has("orders") && set != null ? r.getAsJsonObject("orders").getAsJsonObject(by) : null) : r.getAsJsonObject("order");
        if (set == null) return fail(400, "参数错误");
        List<JsonObject> ready = new ArrayList<>();
        for (JsonObject rec : recs) {
            boolean ok = true;
            if (r.has("when")) for (Map.Entry<String, JsonElement> w : r.getAsJsonObject("when").entrySet()) ok &= str(rec, w.getKey()).equals(w.getValue().getAsString());
            if (ok) ready.add(rec);
        }
        if (ready.isEmpty()) return fail(400, str(r, "msg"));
        for (JsonObject rec : ready) {
            put(rec, set);
            JsonObject order = find(coll("orders"), "order_id", str(rec, "order_id"));
            if (orderSet != null && order != null) put(order, orderSet);
        }
        return ok(ready.get(0));
    }

    private static void put(JsonObject rec, JsonObject set) {
        for (Map.Entry<String, JsonElement> e : set.entrySet()) {
            JsonObject at = rec;
            String[] path = e.getKey().split("\\.");
            for (int i = 0; i < path.length - 1; i++) at = at.getAsJsonObject(path[i]);
            at.add(path[path.length - 1], e.getValue().deepCopy());
        }
    }

    /** The stage check of the sent order and node, and the check-list row of that node. */
    private JsonObject stageOf(JsonArray c, Map<String, String> q) {
        for (JsonElement e : c) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "order_id").equals(q.get("order_id")) && str(s, "node_id").equals(q.get("node_id"))) return s;
        }
        return null;
    }

    private JsonObject nodeRow(String orderId, String nodeId) {
        for (JsonElement e : coll("OrderCheckBean")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "order_id").equals(orderId) && str(n, "node_id").equals(nodeId)) return n;
        }
        return null;
    }

    /** The owner accepts a stage that the foreman handed in: the stage passes and the order goes on to its next stage. */
    private JsonObject passNode(JsonArray c, Map<String, String> q) {
        JsonObject check = stageOf(c, q);
        if (check == null) return fail(404, "验收阶段不存在");
        if (check.getAsJsonObject("stage").get("allow_check").getAsInt() != 1) return fail(400, "该阶段暂不能验收");
        check.getAsJsonObject("stage").addProperty("allow_check", 0);
        check.getAsJsonObject("stage").addProperty("status", "3");
        check.getAsJsonObject("user").addProperty("valid_time", now().substring(0, 16));
        JsonObject row = nodeRow(q.get("order_id"), q.get("node_id"));
        row.getAsJsonObject("status").addProperty("user", "4");
        row.getAsJsonObject("status").addProperty("user_status_name", "已验收");
        row.addProperty("text", "已验收");
        JsonObject order = find(coll("orders"), "order_id", q.get("order_id"));
        order.addProperty("successNum", String.valueOf(toInt(str(order, "successNum"), 0) + 1));
        JsonObject next = nodeRow(q.get("order_id"), String.valueOf(toInt(q.get("node_id"), 0) + 1));
        if (next != null) {
            order.addProperty("node_id", str(next, "node_id"));
            order.addProperty("node_name", str(next, "node_name"));
        }
        JsonObject status = order.getAsJsonObject("status_name");
        status.addProperty("master", "施工中");
        status.addProperty("left_text", str(row, "node_name") + "阶段验收已通过");
        status.add("sub", new JsonArray());
        JsonObject result = new JsonObject();
        result.addProperty("type", "0");
        result.addProperty("title", str(row, "node_name") + "阶段验收通过");
        return ok(result);
    }

    /** The owner turns a handed-in stage down with the items to redo: the stage and the order wait for the rectification. */
    private JsonObject rectifyNode(JsonArray c, Map<String, String> q) {
        JsonObject check = stageOf(c, q);
        if (check == null) return fail(404, "验收阶段不存在");
        if (check.getAsJsonObject("stage").get("allow_check").getAsInt() != 1) return fail(400, "该阶段暂不能验收");
        String cause = q.get("cause");
        if (cause == null || cause.trim().isEmpty()) return fail(400, "请填写整改建议");
        check.getAsJsonObject("stage").addProperty("allow_check", 0);
        check.getAsJsonObject("stage").addProperty("status", "2");
        String items = "," + (q.get("item_id") == null ? "" : q.get("item_id")) + ",";
        for (JsonElement e : coll("Rectify")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "order_id").equals(q.get("order_id")) && items.contains("," + str(item, "nid") + ",")) item.addProperty("check", true);
        }
        JsonObject row = nodeRow(q.get("order_id"), q.get("node_id"));
        row.getAsJsonObject("status").addProperty("user", "2");
        row.getAsJsonObject("status").addProperty("user_status_name", "待整改");
        row.addProperty("text", "整改中");
        JsonObject status = find(coll("orders"), "order_id", q.get("order_id")).getAsJsonObject("status_name");
        status.addProperty("master", "整改中");
        status.addProperty("left_text", "整改要求：" + cause.trim());
        status.add("sub", new JsonArray());
        return ok(new JsonObject());
    }

    /** The owner agrees to (check 1) or refuses a delay the foreman asked for; an agreed delay moves the stage's end. */
    private JsonObject delayCheck(JsonArray c, Map<String, String> q) {
        for (JsonElement e : c) {
            JsonObject item = e.getAsJsonObject();
            if (!str(item, "order_id").equals(q.get("order_id"))) continue;
            for (JsonElement d : item.getAsJsonArray("delay_list")) {
                JsonObject delay = d.getAsJsonObject();
                if (!str(delay, "did").equals(q.get("did"))) continue;
                if (!"0".equals(str(delay, "status"))) return fail(400, "该延期申请已处理");
                boolean agree = "1".equals(q.get("check"));
                delay.addProperty("status", agree ? "1" : "-1");
                delay.addProperty("check_time", seconds());
                item.addProperty("wait_check", "0");
                item.addProperty("check_name", agree ? "已同意" : "已拒绝");
                JsonObject order = find(coll("orders"), "order_id", q.get("order_id"));
                if (agree && order != null) {
                    order.addProperty("cause", str(delay, "cause"));
                    order.addProperty("end_work_time", String.valueOf(toInt(str(order, "end_work_time"), 0) + toInt(str(delay, "days"), 0) * 86400));
                }
                return ok(delay);
            }
        }
        return fail(404, "延期申请不存在");
    }

    /** The user's first order that waits for the user (acceptance, schedule, payment), as the to-do the home page offers. */
    private JsonObject orderAlert(JsonArray c, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "user_id").equals(str(user, "user_id")) || !o.get("status_name").isJsonObject()) continue;
            JsonArray sub = o.getAsJsonObject("status_name").getAsJsonArray("sub");
            JsonObject todo = sub == null || sub.size() == 0 ? null : find(c, "sub", sub.get(0).getAsString());
            if (todo == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("order_id", str(o, "order_id"));
            d.addProperty("status", str(o, "status"));
            d.addProperty("node", str(o, "node_id"));
            d.addProperty("stage_id", str(o.getAsJsonObject("status_name"), "stage_id"));
            d.addProperty("finance_id", str(o, "order_finance_id"));
            d.addProperty("foreman_name", str(o, "foreman_name"));
            d.addProperty("number", str(todo, "number"));
            d.addProperty("number_is_operate", "0");
            d.addProperty("text", str(todo, "text").replace("{node}", str(o, "node_name")).replace("{housing}", str(o, "housing_name")));
            d.addProperty("button", str(todo, "button"));
            return ok(d);
        }
        return ok(new JsonObject());
    }

    private static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---------------------------------------------------------------- payments, reviews, complaints, campaigns, wallet

    // ---------------------------------------------------------------- home, pictures, articles, budget

    /** A time as seconds: a seconds timestamp, or a "yyyy-MM-dd HH:mm:ss" time as the booking writes it. */
    private static long seconds(String time) {
        try {
            return time.matches("\\d+") ? Long.parseLong(time) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * The pictures of the albums: each image that matches the style, space, part and house type sent
     * (empty: any) in an album whose name or housing holds the housing sent. The album list (the app
     * sends room_type with it) gives one row an album, led by its first matching image; the image
     * list one row an image.
     */
    private JsonObject sketchList(JsonObject r, JsonArray albums, Map<String, String> q) {
        boolean byAlbum = q.containsKey("room_type");
        String housing = q.containsKey("housing") ? q.get("housing") : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : albums) {
            JsonObject album = e.getAsJsonObject();
            if (!str(album, "album_name").contains(housing) && !str(album, "housing_name").contains(housing)) continue;
            for (JsonElement i : album.getAsJsonArray("list")) {
                JsonObject img = i.getAsJsonObject();
                boolean match = true;
                for (String k : new String[]{"room_style", "room_space", "room_part", "room_type"}) {
                    String v = q.get(k);
                    match &= v == null || v.isEmpty() || v.equals(str(img, k));
                }
                if (!match) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(img, "id"));
                row.addProperty("album_id", str(album, "album_id"));
                row.addProperty("img_url", str(img, "img_url"));
                row.addProperty("name", str(byAlbum ? album : img, byAlbum ? "album_name" : "digest"));
                row.addProperty("digest", str(byAlbum ? album : img, byAlbum ? "album_digest" : "digest"));
                row.addProperty("room_style", str(img, "room_style"));
                rows.add(row);
                if (byAlbum) break;
            }
        }
        JsonObject out = list(r, rows, q);
        out.getAsJsonObject("data").addProperty("has_data", rows.isEmpty() ? "0" : "1");
        out.getAsJsonObject("data").addProperty("housing_count", String.valueOf(rows.size()));
        return out;
    }

    /** One image (id sent) with its album's details; next_id is the album's next image. */
    private JsonObject sketchDetail(JsonArray albums, Map<String, String> q) {
        for (JsonElement e : albums) {
            JsonArray images = e.getAsJsonObject().getAsJsonArray("list");
            for (int i = 0; i < images.size(); i++) {
                if (str(images.get(i).getAsJsonObject(), "id").equals(q.get("id"))) {
                    JsonObject out = e.getAsJsonObject().deepCopy();
                    JsonArray one = new JsonArray();
                    one.add(images.get(i).deepCopy());
                    out.add("list", one);
                    out.addProperty("count", 1);
                    out.addProperty("next_id", i + 1 < images.size() ? str(images.get(i + 1).getAsJsonObject(), "id") : "");
                    return okOne(out);
                }
            }
        }
        return fail(404, "数据不存在");
    }

    /** The half-package budget of the area sent (and the rooms, when sent) at the rates of the site it comes from; the price in fen. */
    private static JsonObject budget(JsonArray rates, Map<String, String> q) {
        double area = toDouble(q.containsKey("area") ? q.get("area") : "");
        if (area <= 0) return fail(400, "请输入正确的房屋面积");
        JsonObject rate = find(rates, "site_id", q.get("site_id"));
        if (rate == null) return fail(404, "当前城市暂不支持预算");
        double yuan = area * toDouble(str(rate, "unit_price")) + toInt(first(q, "room", "rooms"), 0) * toDouble(str(rate, "room_price"));
        JsonObject d = rate.deepCopy();
        d.remove("site_id");
        d.remove("unit_price");
        d.remove("room_price");
        d.addProperty("area", money(area));
        d.addProperty("price", String.valueOf(Math.round(yuan * 100)));
        return ok(d);
    }

    /**
     * An advice request (the budget, the guide) for ad_mobile, stored with what was sent: with a code,
     * the code issued to that mobile signs it in (its user answered); without one, only the
     * signed-in user's own mobile is taken.
     */
    private JsonObject adLead(JsonArray leads, Map<String, String> q, JsonObject user) {
        String mobile = q.get("ad_mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
        JsonObject signedIn = null;
        if (q.containsKey("code")) {
            String err = checkCode(mobile, q.get("code"));
            if (err != null) return fail(400, err);
            signedIn = signIn(mobile, null);
        } else if (user == null || !mobile.equals(str(user, "mobile"))) {
            return fail(400, "请输入验证码");
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("id", String.valueOf(nextId++));
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!COMMON.contains("," + e.getKey() + ",") && !e.getKey().equals("code") && !e.getKey().startsWith("_")) lead.addProperty(e.getKey(), e.getValue());
        }
        lead.addProperty("user_id", str(signedIn != null ? signedIn : user, "user_id"));
        lead.addProperty("add_time", System.currentTimeMillis() / 1000);
        leads.add(lead);
        return ok(signedIn != null ? signedIn : new JsonObject());
    }

    // ---------------------------------------------------------------- older-version screens

    /** The signed-in user's diary archive (no data when the user has none yet). */
    private JsonObject diaryArchive(JsonArray c, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject rec = find(c, "user_id", str(user, "user_id"));
        return ok(rec);
    }

    /**
     * Writes the sent fields into the user's archive (made on the first save), with the names of the
     * style, house type and decoration type (FriendCardTags' room_style, room_type and decorate_type
     * lists) and of the area (areas) whose ids were sent.
     */
    private JsonObject saveDiaryArchive(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject rec = find(c, "user_id", str(user, "user_id"));
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("id", String.valueOf(nextId++));
            rec.addProperty("user_id", str(user, "user_id"));
            rec.addProperty("add_time", now());
            c.add(rec);
        }
        merge(rec, q, r);
        JsonObject tags = firstOf(coll("FriendCardTags"));
        for (String kind : new String[]{"room_style", "room_type", "decorate_type"}) {
            JsonObject tag = tags.has(kind) && tags.get(kind).isJsonArray() ? find(tags.getAsJsonArray(kind), "tag_id", q.get(kind + "_id")) : null;
            rec.addProperty(kind, tag == null ? "" : str(tag, "tag_name"));
        }
        JsonObject area = find(coll("areas"), "area_id", q.get("area_id"));
        rec.addProperty("area_name", area == null ? "" : str(area, "area_name"));
        user.addProperty("is_diary", "0");
        return ok(rec);
    }

    // ---------------------------------------------------------------- helpers

    private static final String COMMON = ",appid,mac,device,machineId,machine_id,phone_brand,phone_model,phone_version,os,platform,"
            + "bi_channel,channel,bi_terminal,bi_os,version,device_id,timestamp,access_token,token,userId,open_id,union_id,td_id,hzId,";

    private JsonArray coll(String name) {
        JsonArray a = colls.get(name);
        if (a == null) {
            Path f = dataDir.resolve(name + ".json");
            a = Files.isRegularFile(f) ? JsonParser.parseString(read(f)).getAsJsonArray() : new JsonArray();
            colls.put(name, a);
        }
        return a;
    }

    private static JsonObject find(JsonArray c, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : c) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject firstOf(JsonArray c) {
        return c.size() > 0 ? c.get(0).getAsJsonObject().deepCopy() : new JsonObject();
    }

    private static void remove(JsonArray c, JsonObject rec) {
        for (Iterator<JsonElement> it = c.iterator(); it.hasNext(); ) if (it.next() == rec) it.remove();
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null && !q.get(k).isEmpty()) return q.get(k);
        return null;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "成功", data);
    }

    private static JsonObject fail(int status, String msg) {
        return reply(status, msg, null);
    }

    private static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", status == 200 ? 0 : status);
        o.addProperty("msg", msg);
        o.addProperty("notice", status == 200 ? "" : msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String read(Path p) {
        try {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty()) into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Form fields as parameters; each file part is stored and its URL given under "_file" (and its field name). */
    private void parseMultipart(byte[] body, String type, Map<String, String> into) throws IOException {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String url = store(file, content.getBytes(StandardCharsets.ISO_8859_1));
                into.put("_file", url);
                into.put(name, url);
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
