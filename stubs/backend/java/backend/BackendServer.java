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
    /** The site of the new-user red packet last shown to each device (the app's device_id). */
    private final Map<String, String> shownPackets = new HashMap<>();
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

    /** Marks the payments of an order (or the payment with this pay_id) paid, and settles what each pays for (settle). */
    public synchronized boolean markPaid(String orderId) {
        boolean done = false;
        for (JsonElement e : coll("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (orderId.equals(str(p, "data_id")) || orderId.equals(str(p, "order_id")) || orderId.equals(str(p, "pay_id"))) {
                if (!"1".equals(str(p, "status"))) settle(p);
                p.addProperty("status", "1");
                p.addProperty("pay_time", now());
                done = true;
            }
        }
        return done;
    }

    /** A payment just paid: the order's lottery (pay_system 2) opens its draw, a bill's fee or add-on sheets are paid, or the order's stage is paid and offers no pay (a company's row reads it paid); its wallet part leaves the wallet, its coupons are used, and it shows in the fund details under the order that its trace is on, naming the company whose bill it paid (a draw as an activity's payment, business_type 12). */
    private void settle(JsonObject p) {
        String dataId = str(p, "data_id");
        JsonObject bill = find(coll("cost_finances"), "order_finance_id", dataId);
        JsonObject order;
        String name;
        if ("2".equals(str(p, "pay_system"))) {
            JsonObject lottery = find(coll("Lottery"), "order_id", dataId);
            if (lottery != null) lottery.addProperty("code", 3);
            order = order(dataId);
            name = "抽奖活动";
        } else if (bill != null) {
            bill.addProperty("is_pay", "1");
            for (JsonElement id : bill.has("sheets") ? bill.getAsJsonArray("sheets") : new JsonArray()) {
                JsonObject sheet = find(coll("AddAndCutBean"), "id", id.getAsString());
                sheet.addProperty("type", "3");
                sheet.addProperty("status_txt", "已支付");
            }
            for (JsonElement id : bill.has("add_sheets") ? bill.getAsJsonArray("add_sheets") : new JsonArray()) find(coll("add_sheets"), "id", id.getAsString()).addProperty("status", "2");
            order = order(str(bill, "order_id"));
            name = str(bill, "pay_node_name");
        } else {
            order = find(coll("orders"), "finance_id", dataId);
            if (order == null) order = order(dataId);
            if (order != null) {
                order.addProperty("pay_status", "1");
                order.addProperty("pay_title", "已支付");
                order.addProperty("paid_amount", str(p, "amount"));
                if (order.get("status_name").isJsonObject()) order.getAsJsonObject("status_name").add("sub", new JsonArray());
                if (order.has("shop")) order.getAsJsonObject("shop").addProperty("schedule_status", str(order, "pay_node_name") + "已支付");
            }
            name = order == null ? "" : str(order, "pay_node_name");
        }
        if (order != null && !"2".equals(str(p, "pay_system"))) trace(shown(order), name + "已支付");
        long coupon = 0;
        for (String id : str(p, "coupon_id").split(",")) {
            JsonObject c = find(coll("coupons"), "id", id.trim());
            if (c == null || !"1".equals(str(c, "status")) || !str(c, "user_id").equals(str(p, "user_id"))) continue;
            c.addProperty("status", "2");
            c.addProperty("use_number", "1");
            coupon += toLong(str(c, "amount"));
        }
        JsonObject user = find(coll("users"), "user_id", str(p, "user_id"));
        if (user == null) return;
        long wallet = toLong(str(p, "wallet_amount"));
        JsonObject w = walletOf(user);
        w.addProperty("amount", String.valueOf(toLong(str(w, "amount")) - wallet));
        long paid = toLong(str(p, "amount"));
        JsonObject log = fundLog(user, "200", paid + wallet + coupon, name, "2");
        if ("2".equals(str(p, "pay_system"))) log.addProperty("business_type", "12");
        log.addProperty("order_no", order == null ? "" : str(shown(order), "order_no"));
        JsonObject shop = order == null || !order.has("shop") ? null : order.getAsJsonObject("shop");
        log.addProperty("foreman_name", shop != null ? str(shop, "short_name") : order == null ? "" : str(order, "foreman_name"));
        if (shop != null) log.addProperty("is_shop", "1");
        JsonObject items = new JsonObject();
        for (String k : new String[]{"wallet_amount", "wechat_amount", "yeepay_amount", "alipay_amount", "bank_amount", "coupon_amount", "deduction_plus", "deposit_amount"}) items.addProperty(k, "0");
        items.addProperty("wallet_amount", String.valueOf(wallet));
        items.addProperty("coupon_amount", String.valueOf(coupon));
        String way = "wechatpay".equals(str(p, "pay_type")) ? "wechat_amount" : "yeePay".equals(str(p, "pay_type")) ? "yeepay_amount" : "alipay_amount";
        items.addProperty(way, String.valueOf(paid));
        log.add("items", items);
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
        // the data files name their images and pages on this machine; they are answered at this server's own port
        byte[] out = GSON.toJson(reply).replace("http://127.0.0.1/", url()).getBytes(StandardCharsets.UTF_8);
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
            case "list": {
                // "newest": the rows by that time field, newest first
                List<JsonObject> rows = filter(r, c, q, user);
                if (r.has("newest")) rows.sort((x, y) -> Long.compare(toLong(str(y, str(r, "newest"))), toLong(str(x, str(r, "newest")))));
                return list(r, rows, q);
            }
            case "shop_comments": {
                // the head is the shop's own: its praise and its reviews' tags (none when no shop is sent)
                JsonObject out = list(r, filter(r, c, q, user), q);
                JsonObject shop = find(coll("companies"), "shop_id", q.get("shop_id"));
                if (shop != null) {
                    out.getAsJsonObject("data").add("public_praise", shop.get("public_praise"));
                    out.getAsJsonObject("data").add("comment_tags", shop.get("common_tags"));
                }
                return out;
            }
            case "wall":
                return list(r, wall(c, q.get("type")), q);
            case "wall_count": {
                // each filter's word with the number of reviews that it lists
                JsonObject d = new JsonObject();
                d.addProperty("all_count", "全部(" + wall(c, "0").size() + ")");
                d.addProperty("serious_count", "精选(" + wall(c, "1").size() + ")");
                d.addProperty("pic_count", "有图(" + wall(c, "2").size() + ")");
                return ok(d);
            }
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
                String err = checkCode(first(q, "new_mobile", "mobile", "phone"), q.get("code"));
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
                if ("2".equals(str(p, "pay_system"))) d.addProperty("url", str(find(coll("Lottery"), "order_id", str(p, "data_id")), "url"));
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
            case "msgs":
                return messages(r, c, q, user);
            case "version":
                return version(c, q);
            case "create_s": {
                JsonObject rec = create(r, c, q, user);
                rec.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                return ok(rec);
            }
            case "captcha":
                return captcha(r, q);

            // handlers: companies, booking, foremen, sites
            case "group":
                return group(r, c, q, user);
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
            case "clist":
                return list(r, collected(r, filter(r, c, q, user), q, user), q);
            case "typed_toggle":
                return typedToggle(r, c, q, user);
            case "post":
                return user == null ? fail(401, "请先登录") : ok(post(r, c, q, user));
            case "shows":
                return shows(r, c, q, user);
            case "house_show":
                return houseShow(q, user);
            case "show_rank":
                return showRank(r, q, user);
            case "diary_top":
                return diaryTop(q, user);
            case "diary_detail":
                return diaryDetail(q, user);
            case "diary_comments": {
                List<JsonObject> entries = diariesOf(q.get("diary_user_id"));
                if (entries.isEmpty() && find(coll("users"), "user_id", q.get("diary_user_id")) == null) return fail(404, "日记不存在");
                return list(r, diaryComments(entries), q);
            }
            case "diary_before":
                return diaryBefore(user);
            case "share":
                return share(q);
            case "share_img":
                return shareImg(q);
            case "tag_list": {
                JsonObject tags = firstOf(c);
                String key = q.get("key");
                if (key == null || !tags.has(key)) return fail(400, "标签类型错误");
                JsonObject d = new JsonObject();
                d.add(key, tags.get(key));
                return ok(d);
            }
            case "memorial_book":
                return memorialBook(c, q);
            case "collected_sketches": {
                if (!"1".equals(q.get("is_collect"))) return sketchList(r, c, q);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : c) rows.add(e.getAsJsonObject());
                JsonArray albums = new JsonArray();
                for (JsonObject album : collected(r, rows, q, user)) albums.add(album);
                Map<String, String> all = new LinkedHashMap<>(q);
                for (String k : new String[]{"room_style", "room_space", "room_part", "room_type"}) if ("0".equals(all.get(k))) all.put(k, "");
                return sketchList(r, albums, all);
            }

            // handlers: orders
            case "order_list":
                return orderList(r, c, q, user);
            case "order":
                return order(r, c, q, user);
            case "order_log":
                return orderLog(c, q);
            case "put_order":
                return putOrder(c, q);
            case "cancel_order":
                return cancelOrder(r, c, q);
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
            case "sure_item":
                return sureItem(r, c, q);
            case "pass_node":
                return passNode(c, q);
            case "rectify_node":
                return rectifyNode(c, q);
            case "delay_check":
                return delayCheck(c, q);
            case "order_alert":
                return orderAlert(c, user);
            case "service_check":
                return serviceCheck(q);
            case "latest": {
                JsonObject last = null;
                for (JsonElement e : c) if (last == null || toDouble(str(e.getAsJsonObject(), "version")) > toDouble(str(last, "version"))) last = e.getAsJsonObject();
                return last == null ? fail(404, "数据不存在") : okOne(view(r, last));
            }

            // handlers: payments, reviews, complaints, campaigns, wallet
            case "mine":
                return mine(r, c, user);
            case "pay_info":
                return payInfo(q, user);
            case "pay_coupons":
                return payCoupons(r, q, user);
            case "sign_info": {
                // 您的红包 on the sign page: the coupons that the checkout of its first payment offers
                JsonObject rec = byKey(r, c, q);
                if (rec == null) return fail(404, "数据不存在");
                JsonObject out = view(r, rec);
                out.add("coupon_list", GSON.toJsonTree(usable(user, toLong(str(rec, "need_pay_amount")))));
                return okOne(out);
            }
            case "withdraw":
                return withdraw(r, q, user);
            case "deposit_refund":
                return depositRefund(q, user);
            case "cost_types":
                return costTypes(r, q);
            case "cost_check":
                return costCheck(q);
            case "cost_pay":
                return costPay(q, user);
            case "review":
                return review(q, user);
            case "dispute_add":
                return disputeAdd(r, q, user);
            case "dispute_info":
                return disputeInfo(q, user);
            case "children":
                return children(r, c, q);
            case "draw":
                return draw(q);
            case "measure_check":
                return measureCheck(q);
            case "share_num":
                return shareNum(q, user);
            case "short_url":
                return shortUrl(q);
            case "urls":
                return urls(c, q);
            case "red_packet":
                return redPacket(c, q, user);
            case "red_packet_receive":
                return redPacketReceive(q, user);
            case "bank_card_save":
                return bankCardSave(q, user);
            case "convert":
                return convert(c, q, user);
            case "activity_share_img": {
                JsonObject img = find(c, "active_id", q.get("active_id"));
                if (img == null) return fail(404, "活动不存在");
                img = img.deepCopy();
                img.addProperty("img_url", str(img, "img_url") + "?share_id=" + q.getOrDefault("share_id", "0"));
                return ok(img);
            }

            // handlers: home, pictures, articles, budget
            case "sketches":
                return sketchList(r, c, q);
            case "sketch":
                return sketchDetail(c, q);
            case "album": {
                // the album and its images carry the user's collect flag of the album (is_sc)
                JsonObject rec = byKey(r, c, q);
                if (rec == null) return fail(404, "数据不存在");
                JsonObject out = decorate(r, rec, q, user);
                for (JsonElement img : out.getAsJsonArray("list")) img.getAsJsonObject().add("is_sc", out.get("is_sc"));
                return okOne(out);
            }
            case "budget":
                return budget(c, q);
            case "ad_lead":
                return adLead(c, q, user);

            // handlers: older-version screens
            case "evaluate":
                return evaluate(q);
            case "showcase_by_house":
                return showcaseByHouse(r, c, q, user);
            case "diary_archive":
                return diaryArchive(c, user);
            case "diary_archive_save":
                return saveDiaryArchive(r, c, q, user);
            default:
                return fail(500, "未知的处理方式: " + kind);
        }
    }

    // ---------------------------------------------------------------- generic kinds

    /** Records of the collection whose fields named in "f" equal what was sent ("" or "0" sent: no filter; "a|b": the first of them sent); "u": the user's own. */
    private List<JsonObject> filter(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c) {
            JsonObject rec = e.getAsJsonObject();
            boolean keep = true;
            if (r.has("f")) {
                for (JsonElement fe : r.getAsJsonArray("f")) {
                    String[] pair = fe.getAsString().split("=");
                    String v = first(q, pair[0].split("\\|"));
                    String field = pair.length > 1 ? pair[1] : pair[0];
                    if (v != null && !v.isEmpty() && !"0".equals(v) && rec.has(field)) {
                        String have = str(rec, field);
                        if (field.equals("title") || field.equals("name") || field.equals("company_name") || field.equals("keyword")) {
                            keep &= have.contains(v);
                        } else if (field.equals("service_area")) {
                            JsonObject area = find(coll("areas"), "area_id", v);
                            keep &= area != null && serves(rec, area);
                        } else {
                            keep &= have.equals(v) || ("," + have + ",").contains("," + v + ",") || holds(rec, field, v);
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
        // a head that counts the pages (the foreman list's page_count) counts those of the list it heads
        if (head.has("page_count")) head.addProperty("page_count", String.valueOf(pages));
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

    /** A copy of a record as a reply shows it: without the fields the route drops ("drop"); a field "as" another of the record, where that one is set. */
    private static JsonObject view(JsonObject r, JsonObject rec) {
        JsonObject out = rec.deepCopy();
        if (r.has("drop")) for (JsonElement e : r.getAsJsonArray("drop")) out.remove(e.getAsString());
        if (r.has("as")) for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("as").entrySet()) if (!str(rec, e.getValue().getAsString()).isEmpty()) out.add(e.getKey(), rec.get(e.getValue().getAsString()));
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

    /** Adds the user's own state to a detail: "flags": {field: [collection, key field of that collection, its type if any]}. */
    private JsonObject decorate(JsonObject r, JsonObject rec, Map<String, String> q, JsonObject user) {
        JsonObject out = view(r, rec);
        if (r.has("flags")) {
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("flags").entrySet()) {
                JsonArray a = e.getValue().getAsJsonArray();
                String uid = user == null ? first(q, "user_id", "mac", "device_id") : str(user, "user_id");
                boolean on = false;
                for (JsonElement x : coll(a.get(0).getAsString())) {
                    JsonObject o = x.getAsJsonObject();
                    on |= str(o, a.get(1).getAsString()).equals(str(rec, r.has("k") ? str(r, "k") : "id")) && str(o, "user_id").equals(uid)
                            && (a.size() < 3 || str(o, "type").equals(a.get(2).getAsString()));
                }
                out.addProperty(e.getKey(), on ? 1 : 0);
            }
        }
        return out;
    }

    /** Bill-book totals (records in fen, totals in yuan): the sum of all records, and per category its sum, count and share (a fraction). */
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
            d.addProperty("sum", money(e.getValue()[0] / 100));
            d.addProperty("few", (int) e.getValue()[1]);
            d.addProperty("percent", total == 0 ? "0" : String.valueOf(Math.round(e.getValue()[0] * 10000 / total) / 10000.0));
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("sum", money(total / 100));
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
        String mobile = first(q, "new_mobile", "mobile", "phone");
        String err = checkCode(mobile, q.get("code"));
        if (err != null && r.has("bind")) return reply(400, err, JsonParser.parseString("{\"flag\": \"1\"}"));
        if (err != null) return fail(400, err);
        JsonObject had = find(coll("users"), "mobile", mobile);
        if (r.has("third") && had != null && !str(had, "wx_openid").equals(q.get("open_id"))) {
            // a WeChat profile can't take a mobile that has an account: flag 2 answers that account to sign in as it is, 3 one bound to another WeChat
            JsonObject d = str(had, "wx_openid").isEmpty() ? signIn(mobile, had).deepCopy() : new JsonObject();
            d.addProperty("flag", str(had, "wx_openid").isEmpty() ? "2" : "3");
            return ok(d);
        }
        JsonObject u = signIn(mobile, r.has("bind") && user != null ? user : null);
        merge(u, q, r);
        if (r.has("third")) {
            u.addProperty("wx_openid", q.get("open_id"));
            u.addProperty("wx_unionid", q.get("union_id"));
        }
        u.addProperty("mobile", mobile);
        u.remove("code");
        return ok(u);
    }

    /** The user with this mobile (created when new), holding a fresh token. */
    private JsonObject signIn(String mobile, JsonObject bindTo) {
        JsonObject u = bindTo != null ? bindTo : find(coll("users"), "mobile", mobile);
        if (u == null) {
            u = new JsonObject();
            String id = String.valueOf(nextId++);
            u.addProperty("id", id);
            u.addProperty("user_id", id);
            u.addProperty("nick_name", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("count_num", 0);
            u.add("style", new JsonArray());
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
            JsonObject row = new JsonObject(); // the order's page lists its foreman from order_foreman, as the seeded orders hold him
            for (String f : new String[]{"foreman_id", "avatar_img", "real_name", "mobile", "is_star"}) row.add(f, foreman.get(f));
            row.addProperty("order_id", id);
            row.addProperty("favorable_rate", str(foreman, "good_comment"));
            order.getAsJsonArray("order_foreman").add(row);
        }
        // what was booked: the site and area sent, the house, a company order when a shop was chosen, the measuring time picked
        JsonObject site = find(coll("sites"), "site_id", fields.get("site_id")), area = find(coll("areas"), "area_id", fields.get("area_id"));
        for (JsonElement e : coll("areas")) { // a package booking sends no area: the site's area that the house's address names
            JsonObject a = e.getAsJsonObject();
            if (area == null && str(a, "site_id").equals(fields.get("site_id")) && fields.getOrDefault("address", "").contains(str(a, "area_name"))) area = a;
        }
        JsonObject pkg = find(coll("package_items"), "packageId", fields.get("package"));
        if (pkg != null) order.addProperty("package_name", str(pkg, "goodsName"));
        order.addProperty("house_address", str(order, "address"));
        order.addProperty("site_name", site == null ? "" : str(site, "site_name"));
        order.addProperty("area_name", area == null ? "" : str(area, "area_name"));
        order.addProperty("housing_name", str(order, "housing_name"));
        order.addProperty("house_name", str(order, "housing_name"));
        order.addProperty("order_down_type", shop == null ? "1" : "2");
        String at = str(order, "measuring_time");
        order.addProperty("measuring_time", at.isEmpty() || "1".equals(fields.get("is_foreman_measuring")) ? "待确认" : String.valueOf(at.matches("\\d+") ? toLong(at) : seconds(at + ":00")));
        order.addProperty("id", id);
        order.addProperty("order_id", id);
        order.addProperty("order_no", "HZ" + id);
        order.addProperty("user_id", str(user, "user_id"));
        order.addProperty("mobile", str(user, "mobile"));
        order.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("pay_status", "0");
        trace(order, str(order, "trace")); // its first step: a row of its track, and its latest log, as the account tab's order card reads it
        JsonArray orders = new JsonArray();
        orders.add(order);
        if (company != null) { // the booked shop's own (child) order, as the order's page lists its companies
            JsonObject child = order.deepCopy(), row = new JsonObject();
            String cid = String.valueOf(nextId++);
            child.addProperty("id", cid);
            child.addProperty("order_id", cid);
            child.addProperty("order_no", "HZ" + cid);
            child.addProperty("parent_id", id);
            child.addProperty("short_name", str(company, "company_name"));
            for (String f : new String[]{"shop_id", "short_name", "logo_img", "public_praise", "address", "service_features"}) row.add(f, company.get(f));
            row.addProperty("design_img", str(company, "img_url"));
            row.addProperty("schedule_status", str(order.getAsJsonObject("status_name"), "master"));
            row.addProperty("online", 1);
            row.add("shop_buttons", GSON.fromJson("[{\"type\": 1, \"name\": \"公司简介\"}, {\"type\": 4, \"name\": \"派单记录\"}]", JsonArray.class));
            child.add("shop", row);
            orders.add(child);
        }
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
        p.addProperty("wallet_amount", q.getOrDefault("wallet_amount", "0"));
        p.addProperty("coupon_id", q.getOrDefault("coupon_id", ""));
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

    /**
     * The signed-in user's messages: one tab's list ("list"; type 0 broadcasts, 1 notices, 2 comments and praise;
     * with "dt" the comments and praise by data_type: type 0 asks for praise "0", another for comments "1"), the
     * unread counts ("count"), or one message read or deleted by id ("read", "delete"), answering the counts after it.
     * Lists come newest first; with "read" the messages a list answers are read from then on.
     */
    private JsonObject messages(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        String mode = str(r, "m");
        if (user == null && !"count".equals(mode)) return fail(401, "请先登录");
        String uid = user == null ? "" : str(user, "user_id");
        if ("read".equals(mode) || "delete".equals(mode)) {
            JsonObject rec = find(c, "id", first(q, "id", "msg_id"));
            if (rec == null || !uid.equals(str(rec, "user_id"))) return fail(404, "消息不存在");
            if ("delete".equals(mode)) remove(c, rec);
            rec.addProperty("is_read", "1");
            rec.addProperty("read_status", 1);
            rec.addProperty("read", true);
        }
        String type = q.containsKey("type") ? q.get("type") : "";
        List<JsonObject> rows = new ArrayList<>();
        int all = 0, notic = 0, discuss = 0, praise = 0;
        for (JsonElement e : c) {
            JsonObject m = e.getAsJsonObject();
            if (!uid.equals(str(m, "user_id"))) continue;
            boolean comment = "2".equals(str(m, "type"));
            if (r.has("dt") ? comment && str(m, "data_type").equals("0".equals(type) ? "0" : "1") : str(m, "type").equals(type)) rows.add(m);
            if ("1".equals(str(m, "is_read"))) continue;
            all++;
            if ("1".equals(str(m, "type"))) notic++;
            if (comment && "0".equals(str(m, "data_type"))) praise++;
            if (comment && "1".equals(str(m, "data_type"))) discuss++;
        }
        rows.sort((x, y) -> Long.compare(toLong(str(y, "add_time")), toLong(str(x, "add_time"))));
        if ("list".equals(mode)) {
            JsonObject out = list(r, rows, q);
            // the message centre's lists: what a list answers counts as read from then on
            if (r.has("read")) for (JsonElement e : out.getAsJsonArray("items")) find(c, "id", str(e.getAsJsonObject(), "id")).addProperty("is_read", "1");
            return out;
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", all);
        d.addProperty("notic", notic);
        d.addProperty("discuss", discuss);
        d.addProperty("praise", praise);
        return ok(d);
    }

    /** The newest release above the version the app sends (is_update "2", is_fore "2" when a release passed over is
     *  forced); the app's own version with is_update "1" when it is the newest. */
    private JsonObject version(JsonArray c, Map<String, String> q) {
        String have = q.get("version");
        if (have == null || !have.matches("\\d+(\\.\\d+)*")) return fail(400, "版本号错误");
        JsonObject newest = null;
        boolean forced = false;
        for (JsonElement e : c) {
            JsonObject v = e.getAsJsonObject();
            if (compareVersions(str(v, "version"), have) <= 0) continue;
            forced |= "2".equals(str(v, "is_fore"));
            if (newest == null || compareVersions(str(v, "version"), str(newest, "version")) > 0) newest = v;
        }
        JsonObject d = newest == null ? new JsonObject() : newest.deepCopy();
        d.remove("id");
        if (newest == null) {
            d.addProperty("version", have);
            d.addProperty("desc", "");
            d.addProperty("down_type", "1");
        }
        d.addProperty("is_update", newest == null ? "1" : "2");
        d.addProperty("is_fore", forced ? "2" : "1");
        return ok(d);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** genrate.do: a new 4-digit picture code, drawn as a PNG of the size asked (width, height) and kept in
     *  ImageVerifyBean; verifyTicket.do ("check"): type 1 checks pic_code against the latest code issued. */
    private JsonObject captcha(JsonObject r, Map<String, String> q) {
        JsonArray issued = coll("ImageVerifyBean");
        if (r.has("check")) {
            if (!"1".equals(q.get("type"))) return fail(400, "验证失败，请重试");
            JsonObject last = issued.size() == 0 ? null : issued.get(issued.size() - 1).getAsJsonObject();
            if (last == null || !str(last, "code").equals(q.get("pic_code"))) return fail(400, "图形验证码错误");
            issued.remove(issued.size() - 1);
            return ok(new JsonObject());
        }
        int w = Math.max(40, toInt(q.get("width"), 120)), h = Math.max(20, toInt(q.get("height"), 40));
        String code = String.format("%04d", random.nextInt(10000));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new java.awt.Color(0x33, 0x66, 0x99));
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int cw = w / 4, t = Math.max(2, h / 12), x0, y0 = h / 8, dh = h - 2 * y0, dw = cw * 3 / 5;
        for (int i = 0; i < 4; i++) {
            int m = segs[code.charAt(i) - '0'];
            x0 = i * cw + cw / 5;
            int[][] rects = {{x0, y0, dw, t}, {x0 + dw - t, y0, t, dh / 2}, {x0 + dw - t, y0 + dh / 2, t, dh / 2}, {x0, y0 + dh - t, dw, t},
                    {x0, y0 + dh / 2, t, dh / 2}, {x0, y0, t, dh / 2}, {x0, y0 + dh / 2 - t / 2, dw, t}};
            for (int s = 0; s < 7; s++) if ((m >> s & 1) == 1) g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
            JsonObject d = new JsonObject();
            d.addProperty("img_url", store("captcha.png", png.toByteArray()));
            JsonObject rec = d.deepCopy();
            rec.addProperty("code", code);
            issued.add(rec);
            return ok(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- companies, booking, foremen, sites

    /** Group buys of the signed-in user: the invited page with the user's own flag ("page"), the user's group and its
     *  members ("members"), or a join ("join"): a signed order refuses a new group (has_order 1), an unsigned one makes the
     *  user a group (2) in the site sent, no order leaves the user to book first (0); or the site's home popup ("popup") and
     *  campaign page ("site"): the people of its groups done (group_status 1) and on (0), counted and listed. */
    private JsonObject group(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        String uid = user == null ? "" : str(user, "user_id");
        JsonObject mine = null;
        for (JsonElement e : coll("GroupData")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) if (str(m.getAsJsonObject(), "user_id").equals(uid)) mine = e.getAsJsonObject();
        }
        if ("popup".equals(str(r, "mode"))) {
            // the site's group-buy popup, offered (group_buy_able 1) to a user or guest who is in no group yet
            JsonObject alert = find(c, "site_id", q.get("site_id"));
            if (alert == null) return ok(new JsonObject());
            alert = alert.deepCopy();
            alert.addProperty("group_buy_able", mine == null ? "1" : "0");
            return ok(alert);
        }
        if ("site".equals(str(r, "mode"))) {
            JsonObject page = find(c, "site_id", q.get("site_id"));
            if (page == null) return fail(404, "该城市暂无拼团活动");
            JsonArray[] people = {new JsonArray(), new JsonArray()};
            for (JsonElement e : coll("GroupData")) {
                JsonObject g = e.getAsJsonObject();
                int status = toInt(str(g, "group_status"), -1);
                if (str(g, "site_id").equals(q.get("site_id")) && (status == 0 || status == 1)) people[status].addAll(g.getAsJsonArray("members"));
            }
            page = page.deepCopy();
            page.addProperty("done_group_buy", String.valueOf(people[1].size()));
            page.addProperty("on_group_buy", String.valueOf(people[0].size()));
            page.add("middle", people[0]);
            page.add("tail", people[1]);
            page.add("top", people[0].deepCopy());
            page.getAsJsonArray("top").addAll(people[1]);
            return ok(page);
        }
        if (user == null) return fail(401, "请先登录");
        switch (str(r, "mode")) {
            case "page": {
                JsonObject page = firstOf(c).deepCopy();
                page.addProperty("done_group_buy", mine != null && "1".equals(str(mine, "group_status")) ? "1" : "0");
                return ok(page);
            }
            case "members": {
                if (mine == null) return fail(404, "您还没有参加拼团");
                JsonObject out = mine.deepCopy();
                for (JsonElement m : out.getAsJsonArray("members")) m.getAsJsonObject().addProperty("self", str(m.getAsJsonObject(), "user_id").equals(uid) ? "1" : "0");
                return ok(out);
            }
            default: {
                int has = 0;
                for (JsonElement e : coll("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!str(o, "user_id").equals(uid) || toInt(str(o, "parent_id"), 0) > 0) continue;
                    has = Math.max(has, toInt(str(o, "status"), 0) >= 34 ? 1 : 2);
                }
                if (has == 2 && mine == null) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", String.valueOf(nextId++));
                    g.addProperty("site_id", q.get("site_id"));
                    g.addProperty("group_status", 0);
                    g.addProperty("group_tatus_name", "拼团中");
                    g.addProperty("total_member", 1);
                    g.addProperty("total_amount", "0");
                    JsonArray members = new JsonArray();
                    JsonObject m = new JsonObject();
                    m.addProperty("user_id", uid);
                    String mobile = str(user, "mobile");
                    m.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                    m.addProperty("time_text", "刚刚");
                    m.addProperty("content", "发起拼团");
                    JsonObject site = find(coll("sites"), "site_id", q.get("site_id"));
                    m.addProperty("site_name", site == null ? "" : str(site, "site_name"));
                    m.addProperty("avatar", str(user, "avatar"));
                    m.addProperty("group_status", 0);
                    m.addProperty("order_status_name", "已预约");
                    m.addProperty("invite_by_me", "0");
                    members.add(m);
                    g.add("members", members);
                    coll("GroupData").add(g);
                }
                JsonObject d = new JsonObject();
                d.addProperty("has_order", has);
                return ok(d);
            }
        }
    }


    /** A list with each record's distance (metres) from the sent place (search_lat/lng, else lat/lng): within "radius" km,
     *  sorted by the "sorts" flag sent (else by distance when a place was sent); "one": the nearest alone. */
    private JsonObject near(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        double lat = toDouble(nz(first(q, "search_lat"), first(q, "lat")));
        double lng = toDouble(nz(first(q, "search_lng"), first(q, "lng")));
        // no point: 0, or the 4.9E-324 (Double.MIN_VALUE) that a failed location fix sends
        boolean at = Math.abs(lat) > 1e-9 || Math.abs(lng) > 1e-9;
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
            if (!serves(shop, area) || whole && !holds(shop, "service_structure", q.get("structure_type"))) continue;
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

    /** Whether the shop serves the area: a shop of the area's site with the area, or all its site's ("0"), among its service areas. */
    private static boolean serves(JsonObject shop, JsonObject area) {
        return str(shop, "site_id").equals(str(area, "site_id")) && (holds(shop, "service_area", str(area, "area_id")) || holds(shop, "service_area", "0"));
    }

    /** The owners' review wall, every owner's company reviews (not a foreman's), by its filter (type): 1 the chosen reviews (is_serious), 2 those with pictures, else all. */
    private static List<JsonObject> wall(JsonArray c, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c) {
            JsonObject rec = e.getAsJsonObject();
            if (!"1".equals(str(rec, "is_foreman")) && ("1".equals(type) ? "1".equals(str(rec, "is_serious")) : !"2".equals(type) || rec.has("img_arr") && rec.getAsJsonArray("img_arr").size() > 0)) out.add(rec);
        }
        return out;
    }

    private static boolean holds(JsonObject rec, String field, String value) {
        if (rec.has(field) && rec.get(field).isJsonArray()) for (JsonElement e : rec.getAsJsonArray(field)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Refuses a booking when the mobile already has an order with the chosen shop, or any order when no shop is chosen (CheckOrder: can_order 1 first, then the refusal). */
    private JsonObject orderCheck(JsonArray answers, Map<String, String> q) {
        String mobile = first(q, "mobile");
        String shop = first(q, "original_shop_id");
        boolean booked = false;
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            booked |= mobile != null && mobile.equals(str(o, "mobile")) && (shop == null || shop.equals(str(o, "shop_id")));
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

    /** With is_collect "1" sent (or "always"), the rows that the user collected under the route's "collect" type, keyed by "ck" (default id), newest first, one row a key. */
    private List<JsonObject> collected(JsonObject r, List<JsonObject> rows, Map<String, String> q, JsonObject user) {
        if (!r.has("always") && !"1".equals(q.get("is_collect"))) return rows;
        String ck = r.has("ck") ? str(r, "ck") : "id";
        List<JsonObject> out = new ArrayList<>();
        JsonArray collects = coll("collects");
        for (int i = collects.size() - 1; i >= 0 && user != null; i--) {
            JsonObject o = collects.get(i).getAsJsonObject();
            if (!str(o, "user_id").equals(str(user, "user_id")) || !str(o, "type").equals(str(r, "collect"))) continue;
            for (JsonObject rec : rows) {
                if (str(rec, ck).equals(str(o, "type_id"))) {
                    out.add(rec);
                    break;
                }
            }
        }
        return out;
    }

    /** Collect or praise of a record of the type sent: "incby": {type: [collection, sent parameter, key field(, counter)]}; an unknown record of such a type is refused. */
    private JsonObject typedToggle(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonElement by = r.getAsJsonObject("incby").get(String.valueOf(q.get("type")));
        if (by == null) return toggle(r, c, q, user);
        JsonArray a = by.getAsJsonArray();
        if (find(coll(a.get(0).getAsString()), a.get(2).getAsString(), q.get(a.get(1).getAsString())) == null) return fail(404, "数据不存在");
        JsonObject rr = r.deepCopy();
        if (a.size() > 3) rr.add("inc", a);
        return toggle(rr, c, q, user);
    }

    /** A diary, house show or comment the user writes: stored with its author, a seconds timestamp and the fields its lists read. */
    private JsonObject post(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonObject rec = create(r, c, q, user);
        rec.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        rec.addProperty("user_avatar", str(user, "avatar"));
        rec.addProperty("user_head_img", str(user, "avatar"));
        JsonObject site = find(coll("sites"), "site_id", q.get("site_id"));
        rec.addProperty("site_name", site == null ? "" : str(site, "site_name"));
        rec.addProperty("housing_name", str(user, "house_name"));
        rec.addProperty("praise_num", 0);
        rec.addProperty("is_praise", "0");
        if (rec.has("imgs") && rec.get("imgs").isJsonArray()) {
            JsonArray imgs = rec.getAsJsonArray("imgs");
            String cover = first(q, "cover_url", "cover_img");
            rec.addProperty("img", cover != null ? cover : imgs.size() > 0 ? str(imgs.get(0).getAsJsonObject(), "img_url") : "");
            rec.addProperty("img_num", String.valueOf(imgs.size()));
            rec.addProperty("view_num", "0");
            rec.addProperty("discuss_num", "0");
            rec.addProperty("reback_num", 0);
            rec.addProperty("is_video", rec.has("video") && rec.get("video").isJsonArray() && rec.getAsJsonArray("video").size() > 0 ? "1" : "0");
            rec.addProperty("item_type", 1);
        }
        if ("comments".equals(str(r, "c")) || "diary_comments".equals(str(r, "c"))) {
            rec.addProperty("praise", 0);
            rec.addProperty("is_parise", "0");
            rec.addProperty("time_str", "");
            JsonObject to = find(c, "id", q.get("reply_id"));
            rec.addProperty("reply_user_name", to == null ? "" : str(to, "user_name"));
            rec.addProperty("reply_name", to == null ? "" : str(to, "user_name"));
        }
        JsonObject shop = find(coll("companies"), "shop_id", q.get("shop_id"));
        if (shop != null) rec.addProperty("shop_name", str(shop, "company_name"));
        if (!"0".equals(first(q, "subject_id")) && find(coll("HouseShowActive"), "id", q.get("subject_id")) != null) rec.addProperty("special_id", q.get("subject_id"));
        return rec;
    }

    /** The house shows, with the user's own praises, and on a first page (need_tip 1) the open campaign's id and tip. */
    private JsonObject shows(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonObject out = list(r, filter(r, c, q, user), q);
        for (JsonElement e : out.getAsJsonObject("data").getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("is_praise", praised("card_praises", "1", str(e.getAsJsonObject(), "id"), user) ? "1" : "0");
        }
        JsonObject open = find(coll("HouseShowActive"), "is_send", "1");
        if ("1".equals(q.get("need_tip")) && open != null) {
            out.getAsJsonObject("data").addProperty("special_id", str(open, "id"));
            out.getAsJsonObject("data").addProperty("special_tip", str(open, "tip"));
        }
        return out;
    }

    private boolean praised(String praises, String type, String id, JsonObject user) {
        if (user == null) return false;
        for (JsonElement e : coll(praises)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "type").equals(type) && str(o, "id").equals(id) && str(o, "user_id").equals(str(user, "user_id"))) return true;
        }
        return false;
    }

    /** A house show's detail, from its card: author, pictures and videos, counters, its campaign and the shows before and after it. */
    private JsonObject houseShow(Map<String, String> q, JsonObject user) {
        JsonArray cards = coll("cards");
        JsonObject card = find(cards, "id", q.get("card_id"));
        if (card == null) return fail(404, "秀家不存在");
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "title", "content", "user_id", "shop_name"}) d.addProperty(f, str(card, f));
        d.addProperty("praise", str(card, "praise_num"));
        d.addProperty("praise_str", str(card, "praise_num"));
        d.addProperty("is_praise", praised("card_praises", "1", str(card, "id"), user) ? "1" : "0");
        d.addProperty("share_img", str(card, "img"));
        JsonObject author = new JsonObject();
        author.addProperty("user_id", str(card, "user_id"));
        author.addProperty("avatar", str(card, "avatar"));
        author.addProperty("nick_name", str(card, "nick_name"));
        author.addProperty("site_name", str(card, "site_name"));
        author.addProperty("housing_name", str(card, "housing_name"));
        author.addProperty("is_sign", toInt(str(card, "is_sign"), 0));
        d.add("user", author);
        d.add("images", card.has("imgs") && card.get("imgs").isJsonArray() ? card.get("imgs") : new JsonArray());
        d.add("video", card.has("video") && card.get("video").isJsonArray() ? card.get("video") : new JsonArray());
        JsonObject special = find(coll("HouseShowActive"), "id", str(card, "special_id"));
        d.addProperty("special_id", special == null ? 0 : toInt(str(special, "id"), 0));
        d.addProperty("special_label", special == null ? "" : "#" + str(special, "title") + "#");
        d.addProperty("shop_id", toInt(str(card, "shop_id"), 0));
        int at = 0;
        while (at < cards.size() && cards.get(at).getAsJsonObject() != card) at++;
        d.addProperty("pre_card_id", at > 0 ? toInt(str(cards.get(at - 1).getAsJsonObject(), "id"), 0) : 0);
        d.addProperty("next_card_id", at < cards.size() - 1 ? toInt(str(cards.get(at + 1).getAsJsonObject(), "id"), 0) : 0);
        d.addProperty("msg_num", toInt(str(card, "reback_num"), 0));
        d.addProperty("share_num", toInt(str(card, "share_num"), 0));
        JsonArray praisers = new JsonArray();
        for (JsonElement e : coll("card_praises")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject u = find(coll("users"), "user_id", str(o, "user_id"));
            if ("1".equals(str(o, "type")) && str(o, "id").equals(str(card, "id")) && u != null) praisers.add(str(u, "avatar"));
        }
        d.add("prise_user_list", praisers);
        return ok(d);
    }

    /** A campaign's ranking: its house shows by praise, and the user's own place ("mine"). */
    private JsonObject showRank(JsonObject r, Map<String, String> q, JsonObject user) {
        if (find(coll("HouseShowActive"), "id", q.get("id")) == null) return fail(404, "活动不存在");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement e : coll("cards")) if (str(e.getAsJsonObject(), "special_id").equals(q.get("id"))) shows.add(e.getAsJsonObject());
        shows.sort((a, b) -> toInt(str(b, "praise_num"), 0) - toInt(str(a, "praise_num"), 0));
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mine = null;
        for (JsonObject s : shows) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(s, "id"));
            row.addProperty("rank", String.valueOf(rows.size() + 1));
            row.addProperty("avatar", str(s, "avatar"));
            row.addProperty("nick_name", str(s, "nick_name"));
            row.addProperty("score", str(s, "praise_num"));
            boolean me = user != null && str(s, "user_id").equals(str(user, "user_id"));
            row.addProperty("is_myself", me ? "1" : "0");
            if (me && mine == null) mine = row;
            rows.add(row);
        }
        if (mine == null && user != null) {
            mine = new JsonObject();
            mine.addProperty("rank", "未上榜");
            mine.addProperty("avatar", str(user, "avatar"));
            mine.addProperty("nick_name", str(user, "nick_name"));
            mine.addProperty("score", "0");
            mine.addProperty("is_myself", "1");
        }
        JsonObject out = list(r, rows, q);
        if (mine != null) out.getAsJsonObject("data").add("mine", mine);
        return out;
    }

    /** The diary entries of one diarist, oldest first. */
    private List<JsonObject> diariesOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll("diaries")) if (userId != null && str(e.getAsJsonObject(), "user_id").equals(userId)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> diaryComments(List<JsonObject> entries) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll("diary_comments")) {
            for (JsonObject entry : entries) if (str(e.getAsJsonObject(), "diary_id").equals(str(entry, "id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The house facts that a diarist gave with the first diary (style, area, budget in fen, company), or the company the user signed with. */
    private JsonObject diaryHouse(JsonObject first) {
        JsonObject h = new JsonObject();
        String style = "";
        for (JsonElement e : firstOf(coll("DiaryStyleCountResult")).getAsJsonArray("style_list")) {
            if (str(e.getAsJsonObject(), "value").equals(str(first, "style_id"))) style = str(e.getAsJsonObject(), "name");
        }
        h.addProperty("style_name", style);
        h.addProperty("house_area", str(first, "house_area"));
        long fen = (long) toDouble(str(first, "decoration_amount"));
        h.addProperty("decoration_amount", fen == 0 ? "" : String.valueOf(fen / 100));
        String shopId = str(first, "shop_id");
        String shopName = str(first, "show_project_name");
        if (shopName.isEmpty()) {
            JsonObject signed = signedShop(str(first, "user_id"));
            if (signed != null) {
                shopId = str(signed, "shop_id");
                shopName = str(signed, "shop_name");
            }
        }
        h.addProperty("shop_id", shopId);
        h.addProperty("shop_name", shopName);
        return h;
    }

    /** The company the user signed a contract with (Shoplist shop_status 1), or null. */
    private JsonObject signedShop(String userId) {
        for (JsonElement e : coll("Shoplist")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(userId) && "1".equals(str(o, "shop_status"))) return o;
        }
        return null;
    }

    private int collectCount(String type, String typeId) {
        int n = 0;
        for (JsonElement e : coll("collects")) if (str(e.getAsJsonObject(), "type").equals(type) && str(e.getAsJsonObject(), "type_id").equals(typeId)) n++;
        return n;
    }

    /** A diarist's diary as the detail shows it: the diarist and the house, the entries, and the user's collect and praise; a user with no diary yet gets none. */
    private JsonObject diaryTop(Map<String, String> q, JsonObject user) {
        String uid = q.get("diary_user_id");
        List<JsonObject> entries = diariesOf(uid);
        JsonObject diarist = find(coll("users"), "user_id", uid);
        if (entries.isEmpty() && diarist == null) return fail(404, "日记不存在");
        if (entries.isEmpty()) {
            JsonObject none = new JsonObject();
            for (String f : new String[]{"nick_name", "avatar"}) none.addProperty(f, str(diarist, f));
            none.addProperty("diary_count", 0);
            JsonObject d = new JsonObject();
            d.add("info", none);
            d.add("list", new JsonArray());
            return ok(d);
        }
        JsonObject first = entries.get(0);
        JsonObject house = diaryHouse(first);
        JsonObject info = new JsonObject();
        info.addProperty("nick_name", str(first, "nick_name"));
        info.addProperty("avatar", str(first, "avatar"));
        info.addProperty("background_img", str(first, "img"));
        info.addProperty("site_name", str(first, "site_name"));
        info.addProperty("diary_count", entries.size());
        info.addProperty("date", str(first, "add_time"));
        info.addProperty("decoration_amount", str(house, "decoration_amount"));
        info.addProperty("style_name", str(house, "style_name"));
        info.addProperty("shop_jump", "");
        info.addProperty("housing_name", str(first, "housing_name"));
        info.addProperty("shop_name", str(house, "shop_name"));
        info.addProperty("shop_id", str(house, "shop_id"));
        boolean collected = false;
        for (JsonElement e : coll("collects")) {
            JsonObject o = e.getAsJsonObject();
            collected |= user != null && "5".equals(str(o, "type")) && str(o, "type_id").equals(uid) && str(o, "user_id").equals(str(user, "user_id"));
        }
        info.addProperty("is_collect", collected ? 1 : 0);
        info.addProperty("is_praise", praised("diary_praises", "1", str(first, "id"), user) ? 1 : 0);
        info.addProperty("collect_count", collectCount("5", uid));
        JsonArray avatars = new JsonArray();
        for (JsonElement e : coll("diary_praises")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject u = find(coll("users"), "user_id", str(o, "user_id"));
            if ("1".equals(str(o, "type")) && str(o, "id").equals(str(first, "id")) && u != null) avatars.add(str(u, "avatar"));
        }
        info.add("praise", avatars);
        info.addProperty("praise_count", toInt(str(first, "praise_num"), 0));
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(entry, "id"));
            item.addProperty("title", str(entry, "title"));
            item.addProperty("content", str(entry, "content"));
            item.add("img_list", entry.has("imgs") && entry.get("imgs").isJsonArray() ? entry.get("imgs") : new JsonArray());
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("list", list);
        return ok(d);
    }

    /** The same diary in the older detail's shape (entries, diarist, comments, praise). */
    private JsonObject diaryDetail(Map<String, String> q, JsonObject user) {
        JsonObject top = diaryTop(q, user);
        List<JsonObject> entries = diariesOf(q.get("diary_user_id"));
        if (entries.isEmpty()) return fail(404, "日记不存在");
        JsonObject info = top.getAsJsonObject("data").getAsJsonObject("info");
        JsonObject house = diaryHouse(entries.get(0));
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(entry, "id"));
            item.addProperty("date", str(entry, "add_time"));
            item.addProperty("content", str(entry, "content"));
            item.add("imgs", entry.has("imgs") && entry.get("imgs").isJsonArray() ? entry.get("imgs") : new JsonArray());
            list.add(item);
        }
        JsonObject u = new JsonObject();
        for (String f : new String[]{"nick_name", "avatar", "site_name", "housing_name", "style_name"}) u.addProperty(f, str(info, f));
        u.addProperty("user_id", q.get("diary_user_id"));
        u.addProperty("diary_count", str(info, "diary_count"));
        u.addProperty("first_add_time", str(entries.get(0), "add_time"));
        u.addProperty("house_area", str(house, "house_area"));
        u.addProperty("contract_amount", str(house, "decoration_amount"));
        u.addProperty("is_collect", info.get("is_collect").getAsInt());
        u.addProperty("collect_count", str(info, "collect_count"));
        JsonObject praise = new JsonObject();
        praise.addProperty("count", info.get("praise_count").getAsInt());
        praise.addProperty("is_praise", str(info, "is_praise"));
        praise.add("list", new JsonArray());
        JsonArray common = new JsonArray();
        for (JsonObject cm : diaryComments(entries)) common.add(cm);
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("user_info", u);
        d.add("common", common);
        d.add("praise", praise);
        return ok(d);
    }

    /** What the diary editor asks first: the number the new diary will have (the first asks for the house), whether the user signed with a company, the styles. */
    private JsonObject diaryBefore(JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject d = new JsonObject();
        d.addProperty("diary_count", diariesOf(str(user, "user_id")).size() + 1);
        d.addProperty("is_sign", signedShop(str(user, "user_id")) == null ? 0 : 1);
        d.add("style_list", firstOf(coll("DiaryStyleCountResult")).get("style_list"));
        return ok(d);
    }

    /** Shared records by share type: collection, key field, title, text and picture fields. */
    private static final String[][] SHARED = {
            {"3", "articles", "id", "title", "abstract", "img"},
            {"5", "diaries", "user_id", "title", "content", "img"},
            {"7", "EffectImgList", "album_id", "album_name", "album_digest", "share_img"},
            {"8", "company_cases", "id", "title", "content", "coverimg"},
            {"12", "HouseShowActive", "id", "title", "content", "img"},
            {"13", "cards", "id", "title", "content", "img"}};

    /** The share of the record the app names (type, type_id), or the app's own invitation (types with no record). */
    private JsonObject share(Map<String, String> q) {
        JsonObject app = firstOf(coll("ShareInfo"));
        String type = String.valueOf(q.get("type"));
        if ("10".equals(type) || "11".equals(type)) return ok(app);
        for (String[] s : SHARED) {
            if (!s[0].equals(type)) continue;
            JsonObject rec = find(coll(s[1]), s[2], q.get("type_id"));
            if (rec == null) return fail(404, "分享内容不存在");
            JsonObject d = new JsonObject();
            d.addProperty("url", first(q, "url") == null ? str(app, "url") : q.get("url"));
            d.addProperty("title", str(rec, s[3]));
            d.addProperty("content", str(rec, s[4]));
            d.addProperty("img_url", str(rec, s[5]));
            d.addProperty("small_id", str(app, "small_id"));
            d.addProperty("small_img_url", str(rec, s[5]));
            d.addProperty("small_path", str(app, "small_path") + "?type=" + type + "&id=" + q.get("type_id"));
            return ok(d);
        }
        return fail(400, "分享类型错误");
    }

    /** The share picture of a diary (type 1, its diarist's id) or a post (type 2). */
    private JsonObject shareImg(Map<String, String> q) {
        JsonObject rec = "1".equals(q.get("type")) ? find(coll("diaries"), "user_id", q.get("id"))
                : "2".equals(q.get("type")) ? find(coll("cards"), "id", q.get("id")) : null;
        if (rec == null) return fail(404, "分享内容不存在");
        JsonObject d = new JsonObject();
        d.addProperty("id", q.get("id"));
        d.addProperty("content", str(rec, "content"));
        d.addProperty("img", str(rec, "img"));
        d.addProperty("url", str(rec, "img"));
        return ok(d);
    }

    /** A user's memorial book: none of their own (isInfo 1) lists the others' books; a user no one knows is refused. */
    private JsonObject memorialBook(JsonArray c, Map<String, String> q) {
        String uid = q.get("user_id");
        JsonObject own = find(c, "userId", uid);
        if (own == null && find(coll("users"), "user_id", uid) == null) return fail(404, "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("isInfo", own == null ? 1 : 0);
        JsonArray others = new JsonArray();
        for (JsonElement e : c) if (!str(e.getAsJsonObject(), "userId").equals(uid)) others.add(e);
        d.add("list", own == null ? others : new JsonArray());
        return ok(d);
    }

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

    /** An order by its id; the id "0" (or none) asks for the user's latest order, which may be none (a guest has none); "yuan" fields turn from fen to yuan. */
    private JsonObject order(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        String id = first(q, "order_id");
        JsonObject rec = null;
        if (id == null || "0".equals(id)) {
            for (JsonElement e : c) {
                JsonObject o = e.getAsJsonObject();
                if (user != null && str(o, "user_id").equals(str(user, "user_id")) && "0".equals(str(o, "parent_id"))
                        && (rec == null || seconds(str(o, "add_time")) > seconds(str(rec, "add_time")))) rec = o;
            }
            if (rec == null) return ok(groupBuy(new JsonObject(), user));
        } else {
            rec = find(c, "order_id", id);
        }
        if (rec == null) return fail(404, "订单不存在");
        JsonObject out = view(r, rec);
        for (JsonElement f : out.has("order_foreman") ? out.getAsJsonArray("order_foreman") : new JsonArray()) // each foreman's comments are his own record's, as a review raises them
            f.getAsJsonObject().addProperty("comment_count", str(find(coll("foremen"), "foreman_id", str(f.getAsJsonObject(), "foreman_id")), "comment_num"));
        if (!out.has("group_buy_able")) groupBuy(out, find(coll("users"), "user_id", str(rec, "user_id")));
        if (r.has("yuan")) for (JsonElement f : r.getAsJsonArray("yuan")) out.addProperty(f.getAsString(), money(toDouble(str(rec, f.getAsString())) / 100));
        return okOne(out);
    }

    /** The user's group-buy state, as the account tab and the home read it with an order or without: in a group still
     *  open (group_buy_opened 1, with the user's cash-back in yuan), or able to open one (an unsigned order and no group). */
    private JsonObject groupBuy(JsonObject out, JsonObject user) {
        String uid = user == null ? "" : str(user, "user_id");
        JsonObject mine = null, group = null;
        for (JsonElement e : coll("GroupData")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
                if (str(m.getAsJsonObject(), "user_id").equals(uid)) {
                    mine = m.getAsJsonObject();
                    group = e.getAsJsonObject();
                }
            }
        }
        boolean unsigned = false;
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            unsigned |= str(o, "user_id").equals(uid) && "0".equals(str(o, "parent_id")) && toInt(str(o, "status"), 0) < 34;
        }
        out.addProperty("group_buy_opened", group != null && "0".equals(str(group, "group_status")) ? 1 : 0);
        out.addProperty("group_buy_able", group == null && unsigned ? "1" : "0");
        out.addProperty("group_buy_amount", mine == null ? "0" : money(toDouble(str(mine, "award_amount")) / 100));
        out.addProperty("invite_amount", mine == null ? "0" : money(toDouble(str(mine, "inviter_amount")) / 100));
        return out;
    }

    /** The owner cancels an order: it takes the route's cancelled state, and its foremen offer no quotation. */
    private JsonObject cancelOrder(JsonObject r, JsonArray c, Map<String, String> q) {
        JsonObject o = byKey(r, c, q);
        if (o == null) return fail(404, "订单不存在");
        merge(o, q, r);
        trace(o, str(o.getAsJsonObject("status_name"), "left_text"));
        for (JsonElement f : o.has("order_foreman") ? o.getAsJsonArray("order_foreman") : new JsonArray()) f.getAsJsonObject().addProperty("change_status", "0");
        return ok(o);
    }

    /** The owner confirms a quotation with the contract's particulars: they go into the order, which answers its payment; a cancelled order takes none. */
    private JsonObject putOrder(JsonArray c, Map<String, String> q) {
        JsonObject o = find(c, "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        if ("-1".equals(str(o, "status"))) return fail(400, "订单已取消");
        for (String f : new String[]{"user_name", "user_mobile", "cate_id", "project_address", "tier", "room", "hall", "kitchen", "toilet", "building", "unit", "number", "floor"}) {
            if (q.containsKey(f)) o.addProperty(f, q.get(f));
        }
        if (q.containsKey("cate_id")) o.addProperty("user_ido", q.get("cate_id")); // the ID number: the contract reads user_ido, the confirmation cate_id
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

    /** A step of the order now: its latest trace row (in the seeded rows' form) and its latest log, as its detail and track show them. */
    private void trace(JsonObject o, String desc) {
        for (JsonElement e : coll("order_traces")) if (str(e.getAsJsonObject(), "order_id").equals(str(o, "order_id"))) e.getAsJsonObject().addProperty("is_height", "0");
        JsonObject row = new JsonObject(), log = new JsonObject();
        for (String k : new String[]{"url", "btnDesc", "img", "pay_txt", "foreman_id", "avatar_img", "real_name", "comment_rate"}) row.addProperty(k, "");
        row.addProperty("order_id", str(o, "order_id"));
        row.addProperty("desc", desc);
        row.addProperty("add_time", secs());
        row.addProperty("track_status", "1");
        row.addProperty("is_height", "1");
        coll("order_traces").add(row);
        log.addProperty("id", str(o, "order_id"));
        log.addProperty("add_time", str(row, "add_time"));
        log.addProperty("desc", desc);
        o.add("order_log", log);
        o.addProperty("trace", desc);
        o.addProperty("add_time_trace", str(row, "add_time"));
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

    /** An order's add-on sheet items of the sent status, their total (fen) and the payment id: the unpaid bill of its confirmed sheets (sureItem), else the order's. */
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
        for (JsonElement e : coll("cost_finances")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.has("add_sheets") && str(bill, "order_id").equals(str(o, "order_id")) && !"1".equals(str(bill, "is_pay"))) d.addProperty("order_finance_id", str(bill, "order_finance_id"));
        }
        return ok(d);
    }

    /** Confirms the order's add-on sheets awaiting confirmation (step), then bills its confirmed sheets as one payment of their total; paying it marks them paid (settle). */
    private JsonObject sureItem(JsonObject r, JsonArray c, Map<String, String> q) {
        JsonObject out = step(r, c, q);
        if (!"200".equals(str(out, "status"))) return out;
        long total = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject s : matching(r, c, q)) {
            if (!"1".equals(str(s, "status"))) continue;
            total += toLong(str(s, "total_fee"));
            ids.add(str(s, "id"));
        }
        bill(order(q.get("order_id")), total, "加单项").add("add_sheets", ids);
        return out;
    }

    /**
     * A write on the records matching "keys": refused with "msg" unless they hold the "when" values; then "set" (or the
     * "sets" entry for the value of the "by" parameter) goes into each, and "order" ("orders") into its order.
     * A dotted name reaches into an object. A "trace" (its {company} the company of the records' order) is traced once
     * on that order, or on the company order it belongs to.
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
            if (orderSet != null && order != null) {
                put(order, orderSet);
                trace(order, str(order.getAsJsonObject("status_name"), "left_text"));
            }
        }
        if (r.has("trace")) {
            JsonObject order = order(str(ready.get(0), "order_id"));
            JsonObject company = find(coll("companies"), "id", str(order.getAsJsonObject("shop"), "shop_id"));
            trace(shown(order), str(r, "trace").replace("{company}", str(company, "company_name")));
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

    /** The owner accepts a stage that the foreman handed in: the stage passes, its acceptance report reads it passed that day, and the order and its
     *  construction site go on to the next stage, which starts that day and is due its planned length (施工工期) later. */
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
            JsonObject plan = find(coll("PlanCheck"), "order_id", q.get("order_id"));
            JsonObject planned = plan == null ? null : find(plan.getAsJsonArray("list"), "txt", str(next, "node_name") + "阶段");
            if (planned != null) {
                long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(planned, "date_start")), java.time.LocalDate.parse(str(planned, "date_end")));
                String start = seconds();
                order.addProperty("start_work_time", start);
                order.addProperty("end_work_time", String.valueOf(Long.parseLong(start) + days * 86400));
                order.addProperty("cause", "");
                // its plan moves the same, as an agreed delay moves it: the stage starts that day, the stages after it follow on
                long shift = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(planned, "date_start")), java.time.Instant.ofEpochSecond(Long.parseLong(start)).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
                boolean moved = false;
                for (JsonElement s : plan.getAsJsonArray("list")) {
                    JsonObject stage = s.getAsJsonObject();
                    moved |= stage == planned;
                    if (moved) for (String k : new String[]{"date_start", "date_end"}) stage.addProperty(k, java.time.LocalDate.parse(str(stage, k)).plusDays(shift).toString());
                }
                plan.addProperty("work_day", String.valueOf(toInt(str(plan, "work_day"), 0) + shift));
            }
        }
        JsonObject status = order.getAsJsonObject("status_name");
        status.addProperty("master", "施工中");
        status.addProperty("left_text", str(row, "node_name") + "阶段验收已通过");
        status.add("sub", new JsonArray());
        order.addProperty("pay_title", str(row, "node_name") + "阶段验收已通过");
        trace(order, str(order, "pay_title"));
        JsonObject site = siteCheck(check, row, "1", str(row, "check_name"), "合格");
        if (site != null && next != null) {
            site.addProperty("stage", str(next, "node_name") + "阶段");
            site.addProperty("stage_name", str(next, "node_name") + "阶段");
        }
        JsonObject started = null;
        for (JsonElement e : coll("CheckReportBean")) {
            JsonObject report = e.getAsJsonObject();
            if (!str(report, "order_id").equals(q.get("order_id")) || !str(report, "node_name").equals(str(row, "node_name") + "阶段")) continue;
            report.addProperty("status_name", "合格");
            if (next != null) started = report.deepCopy();
            JsonObject detail = find(coll("AcceptanceReport"), "stage_id", str(report, "stage_id"));
            detail.addProperty("qualified", "1");
            find(detail.getAsJsonArray("time"), "name", "验收时间").addProperty("time", now().substring(0, 16));
            find(detail.getAsJsonArray("txtData"), "name", "验收结论").addProperty("content", "合格");
        }
        if (started != null) { // the report lists the next stage under way, as the site's other stages under way stand
            started.addProperty("node_id", str(next, "node_id"));
            started.addProperty("node_name", str(next, "node_name") + "阶段");
            started.addProperty("status_name", "施工中");
            started.addProperty("stage_id", String.valueOf(toInt(str(started, "stage_id"), 0) + 1));
            started.addProperty("id", str(started, "stage_id"));
            started.addProperty("stage_time", seconds());
            coll("CheckReportBean").add(started);
        }
        JsonObject result = new JsonObject();
        result.addProperty("type", "0");
        result.addProperty("title", str(row, "node_name") + "阶段验收通过");
        return ok(result);
    }

    /** The owner's answer on a stage, on the construction site of its order: the stage of that check's name takes his check, as the site's other checks stand; the site, or null. */
    private JsonObject siteCheck(JsonObject check, JsonObject row, String status, String content, String result) {
        JsonObject site = find(coll("construction_sites"), "order_id", str(row, "order_id"));
        if (site == null) return null;
        for (JsonElement e : site.getAsJsonArray("stage_list")) {
            JsonObject stage = e.getAsJsonObject();
            if (!str(stage, "node_name").equals(str(row, "check_name"))) continue;
            JsonObject user = new JsonObject();
            user.addProperty("check_content", content);
            user.addProperty("check_result", result);
            user.addProperty("avatar_img", str(check.getAsJsonObject("user"), "avatar"));
            user.addProperty("check_time", now());
            stage.addProperty("status", status);
            stage.add("user_check", user);
        }
        return site;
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
        siteCheck(check, row, "0", cause.trim(), "不合格");
        JsonObject order = find(coll("orders"), "order_id", q.get("order_id"));
        order.addProperty("pay_title", str(row, "node_name") + "阶段整改中");
        JsonObject status = order.getAsJsonObject("status_name");
        status.addProperty("master", "整改中");
        status.addProperty("left_text", "整改要求：" + cause.trim());
        trace(order, "您已要求" + str(row, "node_name") + "阶段整改，工长整改后会重新提交验收");
        status.add("sub", new JsonArray());
        return ok(new JsonObject());
    }

    /** The owner agrees to (check 1) or refuses a delay the foreman asked for; an agreed delay moves the stage's end, on the order and in its plan (the stages after it too). */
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
                    int days = toInt(str(delay, "days"), 0);
                    order.addProperty("cause", str(delay, "cause"));
                    order.addProperty("end_work_time", String.valueOf(toInt(str(order, "end_work_time"), 0) + days * 86400));
                    JsonObject plan = find(coll("PlanCheck"), "order_id", q.get("order_id"));
                    boolean moved = false;
                    for (JsonElement s : plan == null ? new JsonArray() : plan.getAsJsonArray("list")) {
                        JsonObject stage = s.getAsJsonObject();
                        if (moved) stage.addProperty("date_start", java.time.LocalDate.parse(str(stage, "date_start")).plusDays(days).toString());
                        moved |= str(stage, "txt").equals(str(item, "node_name") + "阶段");
                        if (moved) stage.addProperty("date_end", java.time.LocalDate.parse(str(stage, "date_end")).plusDays(days).toString());
                    }
                    if (plan != null) plan.addProperty("work_day", String.valueOf(toInt(str(plan, "work_day"), 0) + days));
                }
                return ok(delay);
            }
        }
        return fail(404, "延期申请不存在");
    }

    /** The user's first order that waits for the user (acceptance, schedule, payment), as the to-do the home page offers; one that asks no action (no button) is offered once. */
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
            if (str(todo, "button").isEmpty()) sub.remove(0);
            return ok(d);
        }
        return ok(new JsonObject());
    }

    private static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Whether a free measurement can be booked at the sent place: the site serves it, a foreman of that site works within 30 km, and the nearest one's distance (km). */
    private JsonObject serviceCheck(Map<String, String> q) {
        JsonObject site = find(coll("sites"), "site_id", q.get("site_id"));
        if (site == null) return fail(404, "该城市暂未开通服务");
        double lat = toDouble(nz(first(q, "lat"), str(site, "lat")));
        double lng = toDouble(nz(first(q, "lng"), str(site, "lng")));
        double nearest = -1;
        for (JsonElement e : coll("foremen")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "site_id").equals(str(site, "site_id"))) continue;
            double d = distance(lat, lng, toDouble(str(f, "lat")), toDouble(str(f, "lng")));
            if (nearest < 0 || d < nearest) nearest = d;
        }
        JsonObject d = new JsonObject();
        d.addProperty("in_area", distance(lat, lng, toDouble(str(site, "lat")), toDouble(str(site, "lng"))) <= 50000 ? 1 : 0);
        d.addProperty("has_foreman", nearest >= 0 && nearest <= 30000 ? 1 : 0);
        d.addProperty("distance", nearest < 0 ? 0 : Math.round(nearest / 1000));
        return ok(d);
    }

    // ---------------------------------------------------------------- payments, reviews, complaints, campaigns, wallet

    private JsonObject order(String id) {
        return find(coll("orders"), "order_id", id);
    }

    /** The order that the user's screens show: a company's own order's company order, or the order itself. */
    private JsonObject shown(JsonObject o) {
        JsonObject parent = order(str(o, "parent_id"));
        return parent == null ? o : parent;
    }

    private static String uid(JsonObject user) {
        return user == null ? "" : str(user, "user_id");
    }

    private static long toLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String secs() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The user's wallet (fen), made with a zero balance on first use. */
    private JsonObject walletOf(JsonObject user) {
        JsonObject w = find(coll("wallet"), "user_id", uid(user));
        if (w == null) {
            w = firstOf(coll("wallet"));
            w.addProperty("id", String.valueOf(nextId++));
            w.addProperty("user_id", uid(user));
            w.addProperty("amount", "0");
            coll("wallet").add(w);
        }
        return w;
    }

    /** A line of the user's fund details (payment_logs): type 200 pay, 11 withdraw, 12 refund, 13 cashback. */
    private JsonObject fundLog(JsonObject user, String type, long fen, String name, String status) {
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(nextId++));
        log.addProperty("user_id", uid(user));
        log.addProperty("type", type);
        log.addProperty("amount", String.valueOf(fen));
        log.addProperty("display_name", name);
        log.addProperty("finance_time", secs());
        log.addProperty("status", status);
        log.addProperty("business_type", "1");
        log.addProperty("special_mark", "");
        log.addProperty("is_shop", "0");
        log.addProperty("end_time", "");
        JsonArray logs = new JsonArray();
        logs.add(log);
        logs.addAll(coll("payment_logs"));
        colls.put("payment_logs", logs);
        return log;
    }

    /** The signed-in user's own record of the collection; "new": the record a user without one gets. */
    private JsonObject mine(JsonObject r, JsonArray c, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject rec = "wallet".equals(str(r, "c")) ? walletOf(user) : find(c, "user_id", uid(user));
        return ok(rec == null ? new JsonObject() : rec);
    }

    private String cardError(Map<String, String> q) {
        String no = q.getOrDefault("card_no", "").replace(" ", "");
        if (find(coll("banks"), "bank_id", q.get("bank_id")) == null) return "请选择开户银行";
        if (!no.matches("\\d{12,19}")) return "请输入正确的银行卡号";
        if (q.getOrDefault("account_name", "").trim().isEmpty()) return "请输入持卡人姓名";
        return null;
    }

    /** The user's bank card, made or replaced with the sent one. */
    private JsonObject saveCard(JsonObject user, Map<String, String> q) {
        JsonObject card = find(coll("bank_cards"), "user_id", uid(user));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", String.valueOf(nextId++));
            card.addProperty("user_id", uid(user));
            coll("bank_cards").add(card);
        }
        for (String k : new String[]{"bank_id", "bank_branch", "bank_city_name", "account_name"}) card.addProperty(k, q.getOrDefault(k, ""));
        card.addProperty("card_no", q.getOrDefault("card_no", "").replace(" ", ""));
        card.addProperty("bank_name", str(find(coll("banks"), "bank_id", q.get("bank_id")), "bank_name"));
        return card;
    }

    private JsonObject bankCardSave(Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        String err = cardError(q);
        return err != null ? fail(400, err) : ok(saveCard(user, q));
    }

    /** A withdrawal in fen: refused above the balance; lowers it and shows in the fund details. */
    private JsonObject withdraw(JsonObject r, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        long amount = toLong(q.get("amount"));
        if (amount <= 0) return fail(400, "请输入有效金额");
        JsonObject w = walletOf(user);
        long balance = toLong(str(w, "amount"));
        if (amount > balance) return fail(400, "提现金额超过可提现余额");
        String way = "微信";
        String mark = "提现至微信钱包";
        if (r.has("wechat")) {
            if (q.getOrDefault("open_id", "").isEmpty()) return fail(400, "请先绑定微信");
        } else {
            String err = cardError(q);
            if (err != null) return fail(400, err);
            JsonObject card = saveCard(user, q);
            String no = str(card, "card_no");
            way = "银行卡";
            mark = "提现至" + str(card, "bank_name") + "（尾号" + no.substring(no.length() - 4) + "）";
        }
        w.addProperty("amount", String.valueOf(balance - amount));
        JsonObject log = fundLog(user, "11", amount, "钱包提现", "1");
        log.addProperty("widthdraw_type", way);
        log.addProperty("special_mark", mark);
        JsonObject d = new JsonObject();
        d.addProperty("id", str(log, "id"));
        d.addProperty("expect_time", String.valueOf(System.currentTimeMillis() / 1000 + 2 * 3600));
        return ok(d);
    }

    /** The pay page's sums: the order's lottery (pay_system 2), a fee-change bill, or the order's own stage. */
    private JsonObject payInfo(Map<String, String> q, JsonObject user) {
        String dataId = first(q, "data_id", "order_id");
        JsonObject info;
        if ("2".equals(q.get("pay_system"))) {
            JsonObject act = find(coll("ActivePay"), "order_id", dataId);
            if (act == null) return fail(404, "该订单没有抽奖活动");
            String fen = String.valueOf(Math.round(toDouble(str(act, "amount")) * 100));
            info = new JsonObject();
            info.addProperty("need_pay_amount", fen);
            info.addProperty("count_pay_amount", fen);
            info.addProperty("pay_node_name", "抽奖活动");
            info.addProperty("node_id", "0");
            info.addProperty("deduction_plus_this", "0");
            info.addProperty("drawAmount", str(act, "drawAmount"));
            info.addProperty("drawUserCount", str(act, "drawUserCount"));
            info.addProperty("isHint", str(act, "isHint"));
            info.add("detail", act.get("detail"));
        } else {
            info = find(coll("cost_finances"), "order_finance_id", dataId);
            if (info == null) info = find(coll("orders"), "finance_id", dataId);
            if (info == null) info = order(dataId);
            if (info == null) return fail(404, "支付信息不存在");
            info = info.deepCopy();
        }
        info.addProperty("wallet_amount", user == null ? "0" : str(walletOf(user), "amount"));
        return ok(info);
    }

    /** The signed-in user's unused coupons whose minimum (enough_use) the sum due reaches: the order's lottery (order_type 2), else its latest unpaid fee bill or its own stage. */
    private JsonObject payCoupons(JsonObject r, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject o = order(q.get("order_id"));
        long due = o == null ? 0 : toLong(str(o, "need_pay_amount"));
        for (JsonElement e : coll("cost_finances")) {
            JsonObject bill = e.getAsJsonObject();
            if (str(bill, "order_id").equals(q.get("order_id")) && !"1".equals(str(bill, "is_pay"))) due = toLong(str(bill, "need_pay_amount"));
        }
        if ("2".equals(q.get("order_type"))) {
            JsonObject act = find(coll("ActivePay"), "order_id", q.get("order_id"));
            due = act == null ? 0 : Math.round(toDouble(str(act, "amount")) * 100);
        }
        return list(r, usable(user, due), q);
    }

    /** The user's unused coupons whose minimum (enough_use) the sum due (fen) reaches. */
    private List<JsonObject> usable(JsonObject user, long due) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : coll("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id").equals(uid(user)) && "1".equals(str(c, "status")) && "0".equals(str(c, "is_timeout")) && toLong(str(c, "enough_use")) <= due) rows.add(c);
        }
        return rows;
    }

    /** A deposit refund: the user's own order, its paid deposit, a listed reason, once; the deposit goes back to the wallet and the order offers no refund again. */
    private JsonObject depositRefund(Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject o = order(q.get("order_id"));
        if (o == null || !uid(user).equals(str(o, "user_id"))) return fail(404, "订单不存在");
        JsonObject reason = find(coll("RefundReasonItem"), "id", q.get("refund_type"));
        if (reason == null) return fail(400, "您还未选择原因呢");
        if (find(coll("deposit_refunds"), "order_id", str(o, "order_id")) != null) return fail(400, "该订单已申请退款");
        JsonObject deposit = null;
        for (JsonElement e : coll("decoration_money")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "order_id").equals(str(o, "order_id")) && "订金".equals(str(m, "order_pay_stage")) && "1".equals(str(m, "pay_status"))) deposit = m;
        }
        if (deposit == null) return fail(400, "该订单没有可退的订金");
        long amount = Math.round(toDouble(str(deposit, "amount")) * 100);
        deposit.addProperty("refund_status", "1");
        JsonObject status = o.getAsJsonObject("status_name");
        status.add("sub", new JsonArray());
        JsonObject rec = new JsonObject();
        rec.addProperty("id", String.valueOf(nextId++));
        rec.addProperty("order_id", str(o, "order_id"));
        rec.addProperty("user_id", uid(user));
        rec.addProperty("refund_type", str(reason, "id"));
        rec.addProperty("reason", str(reason, "name"));
        rec.addProperty("amount", String.valueOf(amount));
        rec.addProperty("add_time", secs());
        coll("deposit_refunds").add(rec);
        JsonObject w = walletOf(user);
        w.addProperty("amount", String.valueOf(toLong(str(w, "amount")) + amount));
        trace(o, "您已申请退款，订金已退还至钱包");
        JsonObject log = fundLog(user, "12", amount, "订金退款", "2");
        log.addProperty("order_no", str(o, "order_no"));
        log.addProperty("foreman_name", str(o, "foreman_name"));
        return ok(rec);
    }

    private List<JsonObject> sheets(String orderId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll("AddAndCutBean")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "order_id").equals(orderId) && (type == null || str(s, "type").equals(type))) out.add(s);
        }
        return out;
    }

    /** The kinds of fee-change sheets (to confirm, to pay, done, cancelled); need_to: the first kind the order has sheets of. */
    private JsonObject costTypes(JsonObject r, Map<String, String> q) {
        JsonObject o = order(q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        if (!sheets(str(o, "order_id"), null).isEmpty()) {
            for (JsonElement e : coll(str(r, "c"))) {
                JsonObject t = e.getAsJsonObject();
                list.add(t.deepCopy());
                if (!d.has("need_to") && !sheets(str(o, "order_id"), str(t, "id")).isEmpty()) {
                    JsonObject need = new JsonObject();
                    need.addProperty("id", str(t, "id"));
                    need.addProperty("name", str(t, "name"));
                    d.add("need_to", need);
                }
            }
        }
        d.add("list", list);
        return ok(d);
    }

    /** The owner's answer to items of sheets to confirm (item ids, the order, status 1 agree / -1 reject / -2 refuse): the items
     *  answered go, agreed, to wait for payment, or are cancelled; a sheet keeps its other items, the answered ones move to a sheet of their own. */
    private JsonObject costCheck(Map<String, String> q) {
        List<String> ids = java.util.Arrays.asList(q.getOrDefault("id", "").split(","));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject s : sheets(q.get("order_id"), "1")) {
            JsonArray answered = new JsonArray(), kept = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("list")) (ids.contains(str(i.getAsJsonObject(), "id")) ? answered : kept).add(i);
            if (answered.size() == 0) continue;
            if (kept.size() == 0) {
                hit.add(s);
                continue;
            }
            JsonObject part = s.deepCopy();
            part.addProperty("id", String.valueOf(nextId++));
            part.add("list", answered);
            s.add("list", kept);
            for (JsonObject t : new JsonObject[]{s, part}) {
                long sum = 0;
                for (JsonElement i : t.getAsJsonArray("list")) sum += toLong(str(i.getAsJsonObject(), "small_total"));
                t.addProperty("amount_totle", String.valueOf(sum));
            }
            coll("AddAndCutBean").add(part);
            hit.add(part);
        }
        if (hit.isEmpty()) return fail(404, "没有待确认的加减项");
        boolean agree = "1".equals(q.get("status"));
        for (JsonObject s : hit) {
            boolean pay = agree && toLong(str(s, "amount_totle")) != 0;
            s.addProperty("type", agree ? (pay ? "2" : "3") : "4");
            s.addProperty("status_txt", agree ? (pay ? "已确认，待支付" : "已确认") : "已取消");
        }
        long cost = 0; // the order's fee-change sum follows its sheets that are not cancelled
        for (JsonObject s : sheets(q.get("order_id"), null)) if (!"4".equals(str(s, "type"))) cost += toLong(str(s, "amount_totle"));
        order(q.get("order_id")).addProperty("cost_amount", String.valueOf(cost));
        create(new JsonObject(), coll("changeFinanceStatus"), q, null);
        return ok(new JsonObject());
    }

    /** Pays the order's confirmed sheets: a bill for the pay page (its id), or -1 when the sum is a refund to the wallet. */
    private JsonObject costPay(Map<String, String> q, JsonObject user) {
        JsonObject o = order(q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        List<JsonObject> due = sheets(str(o, "order_id"), "2");
        if (due.isEmpty()) return fail(400, "没有待支付的加减项");
        long total = 0;
        JsonArray add = new JsonArray();
        JsonArray plus = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonObject s : due) {
            total += toLong(str(s, "amount_totle"));
            ids.add(str(s, "id"));
            for (JsonElement i : s.getAsJsonArray("list")) {
                JsonObject it = i.getAsJsonObject();
                JsonObject fee = new JsonObject();
                fee.addProperty("cost_name", str(it, "cost_name"));
                fee.addProperty("cost_number", str(it, "cost_number"));
                fee.addProperty("cost_price", str(it, "cost_price"));
                fee.addProperty("total", str(it, "small_total").replace("-", ""));
                ("1".equals(str(it, "cost_type")) ? add : plus).add(fee);
            }
        }
        JsonObject d = new JsonObject();
        if (total <= 0) {
            for (JsonObject s : due) {
                s.addProperty("type", "3");
                s.addProperty("status_txt", total < 0 ? "已退款" : "已确认");
            }
            if (total < 0 && user != null) {
                JsonObject w = walletOf(user);
                w.addProperty("amount", String.valueOf(toLong(str(w, "amount")) - total));
                JsonObject log = fundLog(user, "12", -total, "增减项退款", "2");
                log.addProperty("order_no", str(o, "order_no"));
                log.addProperty("foreman_name", str(o, "foreman_name"));
            }
            d.addProperty("order_finance_id", total < 0 ? -1 : 0);
            return ok(d);
        }
        JsonObject bill = bill(o, total, "增减项");
        bill.add("fee_add", add);
        bill.add("fee_plus", plus);
        bill.add("sheets", ids);
        d.addProperty("order_finance_id", toLong(str(bill, "order_finance_id")));
        return ok(d);
    }

    /** A new unpaid bill of the order for this total (fen), named as its pay page and the fund details show it. */
    private JsonObject bill(JsonObject o, long total, String name) {
        JsonObject bill = new JsonObject();
        bill.addProperty("order_finance_id", String.valueOf(nextId++));
        bill.addProperty("order_id", str(o, "order_id"));
        bill.addProperty("need_pay_amount", String.valueOf(total));
        bill.addProperty("count_pay_amount", String.valueOf(total));
        bill.addProperty("pay_node_name", name);
        bill.addProperty("node_id", str(o, "node_id"));
        bill.addProperty("paid_amount", "0");
        bill.addProperty("service_amount", "0");
        bill.addProperty("deduction_plus_this", "0");
        bill.addProperty("deduction_plus_count", "0");
        coll("cost_finances").add(bill);
        return bill;
    }

    /** A review of the order's company or workers: stored in company_comments (a foreman's marked is_foreman and shown on his own page too, timed as his other reviews are), first in its company's page preview, counted on the company or foreman and its my-reviews row, moved from waiting to done in my reviews, and kept on the order as its earlier comment. */
    private JsonObject review(Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject o = order(q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        String score = first(q, "shop_score", "fmn_score", "msr_score", "svr_score");
        if (toDouble(score == null ? "" : score) <= 0 && q.getOrDefault("comment_id", "").isEmpty()) return fail(400, "请先评分");
        String shopId = first(q, "shop_id");
        if (shopId == null) shopId = str(o, "shop_id");
        JsonObject shop = find(coll("companies"), "id", shopId);
        JsonObject foreman = find(coll("foremen"), "foreman_id", q.get("foreman_id"));
        JsonObject labels = find(coll("NewCommentRootInfo"), "stage", q.get("stage"));
        JsonArray images = new JsonArray();
        for (String u : q.getOrDefault("images", "").split(",")) if (!u.trim().isEmpty()) images.add(u.trim());
        String id = String.valueOf(nextId++);
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
        String mobile = str(user, "mobile");
        JsonObject cm = new JsonObject();
        cm.addProperty("id", id);
        cm.addProperty("comment_id", id);
        cm.addProperty("user_id", uid(user));
        cm.addProperty("user_name", str(user, "nick_name"));
        cm.addProperty("name", str(user, "nick_name"));
        cm.addProperty("head_url", str(user, "avatar"));
        cm.addProperty("avatar_img", str(user, "avatar"));
        cm.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        cm.addProperty("order_id", str(o, "order_id"));
        cm.addProperty("shop_id", shopId);
        cm.addProperty("shop_name", shop == null ? str(o, "company_name") : str(shop, "company_name"));
        cm.addProperty("foreman_id", str(o, "foreman_id"));
        for (String k : new String[]{"real_name", "foreman_name"}) cm.addProperty(k, str(o, "foreman_name"));
        cm.addProperty("is_foreman", foreman == null ? "0" : "1");
        for (String k : new String[]{"area_name", "house_name", "housing_name"}) cm.addProperty(k, str(o, "housing_name"));
        cm.addProperty("node_id", q.getOrDefault("node_id", ""));
        for (String k : new String[]{"decorate_stage", "stage_name"}) cm.addProperty(k, labels == null ? "" : str(labels, "stage_name"));
        cm.addProperty("score", score == null ? "" : score);
        cm.addProperty("content", q.getOrDefault("content", ""));
        cm.add("img_arr", images.deepCopy());
        cm.add("images", images.deepCopy());
        cm.addProperty("images_count", String.valueOf(images.size()));
        cm.addProperty("add_time", day);
        cm.addProperty("date", day);
        cm.addProperty("praise_count", 0);
        cm.addProperty("is_praise", "0");
        cm.addProperty("bg", 0);
        cm.addProperty("rank_level", "0");
        JsonArray comments = new JsonArray();
        comments.add(cm);
        comments.addAll(coll("company_comments"));
        colls.put("company_comments", comments);
        if (shop != null) {
            JsonArray preview = new JsonArray();
            preview.add(cm.deepCopy());
            preview.addAll(shop.getAsJsonArray("comment"));
            shop.add("comment", preview);
            shop.addProperty("comment_count", String.valueOf(toLong(str(shop, "comment_count")) + 1));
        }
        if (foreman != null) {
            JsonArray own = new JsonArray();
            own.add(cm.deepCopy());
            own.get(0).getAsJsonObject().addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            own.addAll(foreman.getAsJsonArray("user_comment"));
            foreman.add("user_comment", own);
            for (JsonObject f : new JsonObject[]{foreman, foreman.getAsJsonObject("basic_info")}) f.addProperty("comment_num", String.valueOf(toLong(str(f, "comment_num")) + 1));
        }
        JsonObject wait = null;
        for (JsonElement e : coll("CommentWait")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "order_id").equals(str(o, "order_id")) && str(w, "user_id").equals(uid(user)) && "1".equals(str(w, "type"))) wait = w;
        }
        if (wait != null) {
            wait.addProperty("type", "2");
            wait.addProperty("comment_id", id);
            wait.addProperty("score", score == null ? "" : score);
            wait.addProperty("comment_txt", "已评价");
            wait.addProperty("count_num", String.valueOf(toLong(str(wait, "count_num")) + 1));
        }
        JsonObject detail = find(coll("NewCommentDetailInfo"), "order_id", str(o, "order_id"));
        if (detail != null) {
            JsonObject before = new JsonObject();
            before.addProperty("comment_id", id);
            before.addProperty("content", q.getOrDefault("content", ""));
            before.addProperty("score", score == null ? "" : score);
            before.addProperty("add_time", secs());
            before.add("images", images);
            JsonArray reasons = new JsonArray();
            for (String[] role : new String[][]{{"shop_reason_id", "shop"}, {"msr_reason_id", "measurer"}, {"fmn_reason_id", "foreman"}, {"svr_reason_id", "supervisor"}}) {
                if (labels == null || !labels.has(role[1])) continue;
                for (String rid : q.getOrDefault(role[0], "").split(",")) {
                    for (String side : new String[]{"pros", "neg"}) {
                        JsonObject tag = find(labels.getAsJsonObject(role[1]).getAsJsonArray(side), "reason_id", rid.trim());
                        if (tag != null) reasons.add(str(tag, "display"));
                    }
                }
            }
            before.add("reason_name", reasons);
            detail.add("before_comment", before);
        }
        long waiting = 0;
        for (JsonElement e : coll("CommentWait")) if (str(e.getAsJsonObject(), "user_id").equals(uid(user)) && "1".equals(str(e.getAsJsonObject(), "type"))) waiting++;
        user.addProperty("count_num", waiting);
        JsonObject d = new JsonObject();
        d.addProperty("type", "0");
        d.addProperty("financeId", "");
        d.addProperty("lastNode", "");
        d.addProperty("payStage", "");
        d.addProperty("title", "");
        d.addProperty("url", "");
        d.addProperty("comment_id", id);
        return ok(d);
    }

    /** A complaint about the user's order: a category and, when it has them, one of its reasons; one open complaint an order. */
    private JsonObject disputeAdd(JsonObject r, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject o = order(q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonObject cat = find(coll("dispute_categories"), "category_id", q.get("question_id"));
        if (cat == null || !"0".equals(str(cat, "parent_id"))) return fail(400, "请选择投诉原因");
        JsonObject reason = find(coll("dispute_categories"), "category_id", q.get("reason_id"));
        if (q.containsKey("reason_id") && (reason == null || !str(reason, "parent_id").equals(str(cat, "category_id")))) return fail(400, "请选择" + str(cat, "category_name") + "的具体情况");
        if (q.getOrDefault("other_reason", "").trim().isEmpty()) return fail(400, "请填写投诉内容");
        for (JsonElement e : coll("disputes")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "order_id").equals(str(o, "order_id")) && !"5".equals(str(d, "statu")) && !"-1".equals(str(d, "statu"))) return fail(400, "该订单的投诉正在处理中");
        }
        String id = String.valueOf(nextId++);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", id);
        rec.addProperty("dispute_id", id);
        rec.addProperty("user_id", uid(user));
        rec.addProperty("order_id", str(o, "order_id"));
        rec.addProperty("order_no", str(o, "order_no"));
        rec.addProperty("housing_name", str(o, "housing_name"));
        rec.addProperty("real_name", str(o, "foreman_name"));
        rec.addProperty("measurer_id", str(o, "measurer_id"));
        rec.addProperty("order_add_time", orderTime(o));
        rec.addProperty("order_down_type", str(o, "order_down_type"));
        rec.addProperty("dispute_node_id", q.getOrDefault("dispute_node_id", ""));
        rec.addProperty("site_id", q.getOrDefault("site_id", ""));
        rec.addProperty("question_id", str(cat, "category_id"));
        rec.addProperty("reason_id", reason == null ? "" : str(reason, "category_id"));
        rec.addProperty("category", str(cat, "category_name"));
        rec.addProperty("question", str(cat, "category_name"));
        rec.addProperty("reason", reason == null ? "" : str(reason, "category_name"));
        rec.addProperty("other_reason", q.get("other_reason"));
        rec.addProperty("accessory", q.getOrDefault("accessory", ""));
        rec.addProperty("statu", "6");
        JsonArray steps = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("reason", "您的投诉已提交，客服将在24小时内联系您");
        step.addProperty("add_time", now());
        steps.add(step);
        rec.add("data", steps);
        coll("disputes").add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("dispute_id", id);
        return ok(d);
    }

    /** The open complaint about an order, or an empty answer when there is none. */
    private JsonObject disputeInfo(Map<String, String> q, JsonObject user) {
        JsonObject o = order(q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonObject d = new JsonObject();
        for (JsonElement e : coll("disputes")) {
            JsonObject rec = e.getAsJsonObject();
            if (str(rec, "order_id").equals(str(o, "order_id")) && !"5".equals(str(rec, "statu")) && !"-1".equals(str(rec, "statu"))) {
                for (String k : new String[]{"dispute_id", "order_id", "category", "question", "reason", "dispute_node_id"}) d.addProperty(k, str(rec, k));
            }
        }
        return ok(d);
    }

    /** The records under the sent parent ("p" parameter, "k" the parent field; none sent: the top level "0"). */
    private JsonObject children(JsonObject r, JsonArray c, Map<String, String> q) {
        String parent = q.getOrDefault(r.getAsJsonArray("p").get(0).getAsString(), "");
        if (parent.isEmpty()) parent = "0";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c) if (str(e.getAsJsonObject(), str(r, "k")).equals(parent)) rows.add(e.getAsJsonObject());
        if (rows.isEmpty() && !"0".equals(parent)) return fail(404, "分类不存在");
        return list(r, rows, q);
    }

    /** A coupon (red packet) given to the user, unused. */
    private JsonObject giveCoupon(JsonObject user, String title, long fen, String orderId) {
        JsonObject c = firstOf(coll("coupons"));
        String id = String.valueOf(nextId++);
        long now = System.currentTimeMillis() / 1000;
        c.addProperty("id", id);
        c.addProperty("number", "HB" + id);
        c.addProperty("user_id", uid(user));
        c.addProperty("title", title);
        c.addProperty("amount", String.valueOf(fen));
        c.addProperty("order_id", orderId);
        c.addProperty("share_order_id", orderId);
        c.addProperty("status", "1");
        c.addProperty("activate", 1);
        c.addProperty("is_timeout", "0");
        c.addProperty("add_time", String.valueOf(now));
        c.addProperty("start_time", String.valueOf(now));
        c.addProperty("end_time", String.valueOf(now + 90L * 24 * 3600));
        coll("coupons").add(c);
        return c;
    }

    /** Redeems a coupon code once: the code's red packet goes to the user's coupons. */
    private JsonObject convert(JsonArray c, Map<String, String> q, JsonObject user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject code = find(c, "code", q.getOrDefault("code", "").trim().toUpperCase());
        if (code == null) return fail(404, "兑换码不存在");
        if (!"0".equals(str(code, "status"))) return fail(400, "兑换码已使用");
        code.addProperty("status", "1");
        code.addProperty("user_id", uid(user));
        giveCoupon(user, str(code, "coupon_name"), toLong(str(code, "coupon_amount")), "0");
        return ok(code);
    }

    /** The order's draw: once an order, a prize of the pool picked by weight, given as a red packet. */
    private JsonObject draw(Map<String, String> q) {
        JsonObject lottery = find(coll("Lottery"), "order_id", q.get("order_id"));
        if (lottery == null) return fail(404, "该订单没有抽奖活动");
        JsonObject done = find(coll("lottery_draws"), "order_id", str(lottery, "order_id"));
        if (done != null) return ok(done);
        int sum = 0;
        for (JsonElement e : coll("LotteryResult")) sum += toInt(str(e.getAsJsonObject(), "weight"), 0);
        int pick = random.nextInt(Math.max(1, sum));
        JsonObject prize = null;
        for (JsonElement e : coll("LotteryResult")) {
            prize = e.getAsJsonObject();
            pick -= toInt(str(prize, "weight"), 0);
            if (pick < 0) break;
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(nextId++));
        d.addProperty("order_id", str(lottery, "order_id"));
        d.addProperty("win_amount", prize == null ? "0" : str(prize, "win_amount"));
        coll("lottery_draws").add(d);
        JsonObject o = order(str(lottery, "order_id"));
        JsonObject owner = o == null ? null : find(coll("users"), "user_id", str(o, "user_id"));
        if (owner != null) giveCoupon(owner, "抽奖红包", toLong(str(d, "win_amount")), str(lottery, "order_id"));
        lottery.addProperty("code", 4);
        return ok(d);
    }

    /** The measuring check-in at one company of the order: once; answers that company's cashback (fen). */
    private JsonObject measureCheck(Map<String, String> q) {
        JsonObject o = find(coll("MeasureActiveOrder"), "order_id", q.get("order_id"));
        if (o == null) return fail(404, "订单不存在");
        JsonObject shop = null;
        for (JsonElement e : o.getAsJsonArray("shop_list")) if (str(e.getAsJsonObject(), "shop_id").equals(q.get("shop_id"))) shop = e.getAsJsonObject();
        if (shop == null) return fail(404, "该公司不在此订单中");
        if (!"1".equals(str(shop, "measure_status"))) return fail(400, "该公司已打卡");
        JsonObject cashback = find(coll("MeasureActiveCheckResult"), "shop_id", str(shop, "shop_id"));
        shop.addProperty("measure_status", "2");
        shop.addProperty("measure_status_text", "去评价");
        JsonObject d = new JsonObject();
        d.addProperty("amount", cashback == null ? "0" : str(cashback, "amount"));
        return ok(d);
    }

    /** An invite activity by its key, with the signed-in user's own invite code. */
    private JsonObject shareNum(Map<String, String> q, JsonObject user) {
        JsonObject act = find(coll("ShareNum"), "key", q.get("key"));
        if (act == null) return fail(404, "该活动已结束");
        JsonObject d = act.deepCopy();
        if (user != null) {
            JsonObject code = find(coll("invite_codes"), "user_id", uid(user));
            if (code == null) {
                code = new JsonObject();
                code.addProperty("user_id", uid(user));
                code.addProperty("code", "HZ" + Long.toString(Long.parseLong(uid(user)) * 7919 + 100000, 36).toUpperCase());
                coll("invite_codes").add(code);
            }
            d.addProperty("sole_share_code", str(code, "code"));
        }
        return ok(d);
    }

    /** A short link for the sent link, the same one each time it is asked. */
    private JsonObject shortUrl(Map<String, String> q) {
        String link = q.getOrDefault("url", "");
        try {
            link = URLDecoder.decode(link, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return fail(400, "链接无效");
        }
        if (!link.startsWith("http")) return fail(400, "链接无效");
        JsonObject rec = find(coll("short_urls"), "url", link);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("url", link);
            rec.addProperty("back_url", url() + "s/" + Long.toString(nextId++, 36));
            coll("short_urls").add(rec);
        }
        JsonObject d = new JsonObject();
        d.addProperty("back_url", str(rec, "back_url"));
        return ok(d);
    }

    /** The link of a page key, for the sending user and site. */
    private JsonObject urls(JsonArray c, Map<String, String> q) {
        JsonObject rec = find(c, "urlkey", q.get("urlkey"));
        if (rec == null) return fail(404, "链接不存在");
        JsonObject d = new JsonObject();
        d.addProperty("url", str(rec, "url") + "?user_id=" + q.getOrDefault("user_id", "0") + "&site_id=" + q.getOrDefault("site_id", ""));
        return ok(d);
    }

    /** The new-user red packet of the site nearest the sent position; claimed already (is_rec 2) for a user who has it. */
    private JsonObject redPacket(JsonArray c, Map<String, String> q, JsonObject user) {
        double lat = toDouble(q.getOrDefault("lat", "")), lng = toDouble(q.getOrDefault("lng", ""));
        JsonObject near = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : coll("sites")) {
            JsonObject s = e.getAsJsonObject();
            double d = Math.pow(toDouble(str(s, "lat")) - lat, 2) + Math.pow(toDouble(str(s, "lng")) - lng, 2);
            if (d < best) {
                best = d;
                near = s;
            }
        }
        JsonObject rec = near == null || best > 4 ? null : find(c, "site_id", str(near, "site_id"));
        if (rec == null) return fail(404, "当前城市暂无红包活动");
        shownPackets.put(q.get("device_id"), str(rec, "site_id"));
        rec = rec.deepCopy();
        for (JsonElement e : coll("coupons")) {
            if (user != null && str(e.getAsJsonObject(), "user_id").equals(uid(user)) && "新人装修红包".equals(str(e.getAsJsonObject(), "title"))) rec.addProperty("is_rec", 2);
        }
        return ok(rec);
    }

    /** Claims the new-user red packet shown to the device (else the site sent's) for a mobile: with a code it signs the mobile in; once a user. */
    private JsonObject redPacketReceive(Map<String, String> q, JsonObject user) {
        String mobile = q.get("mobile");
        if (q.containsKey("code")) {
            String err = checkCode(mobile, q.get("code"));
            if (err != null) return fail(400, err);
            user = signIn(mobile, null);
        } else if (user == null || mobile == null || !mobile.equals(str(user, "mobile"))) {
            user = find(coll("users"), "mobile", mobile);
            if (user == null) return fail(400, "请先验证手机号");
        }
        JsonObject d = new JsonObject();
        d.add("user_login", user.deepCopy());
        for (JsonElement e : coll("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id").equals(uid(user)) && "新人装修红包".equals(str(c, "title"))) {
                d.addProperty("is_suc", 0);
                return reply(200, "您已领取过新人红包", d);
            }
        }
        JsonObject packet = find(coll("RedPackage"), "site_id", shownPackets.getOrDefault(q.get("device_id"), q.get("site_id")));
        if (packet == null) packet = firstOf(coll("RedPackage"));
        giveCoupon(user, "新人装修红包", toLong(str(packet, "money")), "0");
        d.addProperty("is_suc", 1);
        return ok(d);
    }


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
     * An advice request (the budget, the guide, the package page's phone, the free consult) for ad_mobile, stored with
     * what was sent: with a code, the code issued to that mobile signs it in (its user answered); without one, the
     * free consult (it sends a name and has no code field) or the signed-in user's own mobile is taken.
     */
    private JsonObject adLead(JsonArray leads, Map<String, String> q, JsonObject user) {
        String mobile = q.get("ad_mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
        JsonObject signedIn = null;
        if (q.containsKey("code")) {
            String err = checkCode(mobile, q.get("code"));
            if (err != null) return fail(400, err);
            signedIn = signIn(mobile, null);
        } else if (!q.containsKey("name") && (user == null || !mobile.equals(str(user, "mobile")))) {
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

    /**
     * The estimated price of a decoration: the house area sent (house_area, m²) times the unit
     * price of the package sent (package: a package_items packageId; its goodsPrice in fen per m²),
     * in whole yuan; "0" when no such package. An area that is no positive number is refused.
     */
    private JsonObject evaluate(Map<String, String> q) {
        double area;
        try {
            area = Double.parseDouble(q.getOrDefault("house_area", ""));
        } catch (NumberFormatException e) {
            area = 0;
        }
        if (area <= 0) return fail(400, "请输入正确的房屋面积");
        JsonObject pkg = find(coll("package_items"), "packageId", q.get("package"));
        long price = 0;
        if (pkg != null) {
            try {
                price = Math.round(area * Double.parseDouble(str(pkg, "goodsPrice")) / 100);
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("evaluate_price", String.valueOf(price));
        d.addProperty("total", String.valueOf(price));
        d.addProperty("goods_price", pkg == null ? "0" : str(pkg, "goodsPrice"));
        d.addProperty("intro", "");
        d.addProperty("intro2", "");
        return ok(d);
    }

    /** The sites of the foremen in foreman_id_list ("[1,2]"; not sent: all foremen) nearest the sent place first, with
     *  ordered_nbr: how many orders the site (site_id) holds. */
    private JsonObject showcaseByHouse(JsonObject r, JsonArray c, Map<String, String> q, JsonObject user) {
        JsonArray sites = c;
        if (q.containsKey("foreman_id_list")) {
            String ids = "," + q.get("foreman_id_list").replaceAll("[\\[\\]\\s]", "") + ",";
            sites = new JsonArray();
            for (JsonElement e : c) if (ids.contains("," + str(e.getAsJsonObject(), "foreman_id") + ",")) sites.add(e);
        }
        JsonObject out = near(r, sites, q, user);
        String siteId = q.containsKey("site_id") ? q.get("site_id") : "";
        int ordered = 0;
        for (JsonElement e : coll("orders")) if (str(e.getAsJsonObject(), "site_id").equals(siteId)) ordered++;
        out.getAsJsonObject("data").addProperty("ordered_nbr", String.valueOf(ordered));
        return out;
    }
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
            if (name.equals("disputes")) for (JsonElement e : a) { // the seeded complaints' order times, as a new one's
                JsonObject o = order(str(e.getAsJsonObject(), "order_id"));
                if (o != null) e.getAsJsonObject().addProperty("order_add_time", orderTime(o));
            }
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

    /** An order's time as the order pages show its add_time: in the default time zone (the app's, which runs in this JVM). */
    private static String orderTime(JsonObject o) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds(str(o, "add_time")) * 1000));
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
