/*
 * Stand-in for the app's backend and the cloud services it calls, which cannot be had here: the
 * store's API under /api/ (hostUrl), uploads and the OCR token under /upload/ (uploadUrl), files
 * under /pic/ (picUrl), the version check and download under /app/, Baidu's ID-card OCR at
 * /ocr/idcard (read with Debian's tesseract), the face service under /face/ and the IM relay under
 * /im/. State is held in memory, seeded at start from seed.json and files/ beside this file.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.StubServer
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every path from one in-memory state over HTTP on 127.0.0.1. handle parses each request
 * into a Req, serves /pic/ and /app/download from the files map, and sends all other paths through
 * route, whose JSON replies are built by ok, fail or reply. Apart from the upload, version, OCR,
 * face, IM, login and device paths, a route needs a token that login has put in sessions. Changes
 * live only in memory and are gone after a restart.
 */
public class StubServer {
    public static final String TOKEN_FAIL = "401";
    /** The state: seed.json as loaded, changed by the requests. */
    public final JSONObject db;
    /** Files served under /pic/: the seeded ones of files/ and the uploaded ones. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** token -> employee */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** face group -> picture digest -> uid */
    private final Map<String, Map<String, String>> faces = new ConcurrentHashMap<>();
    /** IM relay: user -> messages waiting for them */
    private final Map<String, JSONArray> inbox = new ConcurrentHashMap<>();
    public final String ocrToken = UUID.randomUUID().toString().replace("-", "");
    private HttpServer http;
    private int nextId = 1;

    public StubServer(File dir) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        load(new File(dir, "files"), "");
    }

    private void load(File folder, String prefix) throws IOException {
        for (File f : folder.listFiles()) {
            if (f.isDirectory()) {
                load(f, prefix + f.getName() + "/");
            } else {
                files.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("drugstore.port", 18080);
        new StubServer(new File("stubs/server")).start(port);
        System.out.println("Server stand-in on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: the query, urlencoded and multipart fields in params, uploaded files, the raw body. */
    static class Req {
        String path;
        String host;
        String token;
        String body = "";
        String contentType = "";
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            Req r = parse(ex);
            if (r.path.startsWith("/pic/")) {
                reply = files.get(URLDecoder.decode(r.path.substring(5), "UTF-8"));
                type = r.path.endsWith(".mp4") ? "video/mp4" : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                if (reply == null) {
                    status = 404;
                    reply = new byte[0];
                }
            } else if (r.path.equals("/app/download")) {
                reply = files.get(db.getJSONObject("version").getString("apk"));
                type = "application/vnd.android.package-archive";
            } else {
                Object out = route(r);
                reply = (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = type == null ? "" : type;
        byte[] body = readAll(ex.getRequestBody());
        if (r.contentType.startsWith("multipart/form-data")) {
            multipart(body, r.contentType.substring(r.contentType.indexOf("boundary=") + 9), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                form(r.body, r.params);
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body: parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- replies

    static JSONObject ok(Object data) {
        return reply(true, "操作成功", data);
    }

    static JSONObject fail(String message) {
        return reply(false, message, null);
    }

    static JSONObject reply(boolean result, String message, Object data) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        o.put("code", result ? "0" : "1");
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    /** A page of list: {list, pageNo, last}, last being the number of the last page. */
    static JSONObject page(List<?> list, Req r) {
        int pageNo = Math.max(1, r.i("pageNo", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(new ArrayList<Object>(list.subList(Math.min(list.size(), (pageNo - 1) * size), Math.min(list.size(), pageNo * size)))));
        page.put("pageNo", pageNo);
        page.put("last", Math.max(1, (list.size() + size - 1) / size));
        return page;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String picUrl(Req r, String path) {
        return path == null || path.isEmpty() ? "" : "http://" + r.host + "/pic/" + path;
    }

    private synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + (nextId++);
    }

    private JSONArray a(String name) {
        return db.getJSONArray(name);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value != null && value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean has(String value, String keyword) {
        return value != null && value.contains(keyword);
    }

    /** The JSON that a request carries in a form field or as its whole body. */
    private static Object json(Req r, String field) {
        return JSON.parse(r.params.containsKey(field) ? r.p(field) : r.body);
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) throws Exception {
        String path = r.path;
        switch (path) {
            case "/upload/baidu/auth/getAuthTonken":
                return ok(ocrToken);
            case "/upload/file/upload/uploadCOS":
                return upload(r);
            case "/app/version":
                return version(r);
            case "/ocr/idcard":
                return ocr(r);
            case "/face/register":
            case "/face/search":
                return face(r, path.endsWith("register"));
            case "/im/send":
                return imSend(r.p("from"), r.p("to"), r.p("text"));
            case "/im/poll":
                return imPoll(r.p("user"));
            case "/api/auth/loginAccount":
                return login(r);
            case "/api/auth/registerDevice":
                return registerDevice(r);
        }
        JSONObject employee = r.token == null ? null : sessions.get(r.token);
        if (employee == null) {
            return reply(false, "登录失效，请重新登录", null).fluentPut("code", TOKEN_FAIL);
        }
        switch (path.substring("/api/".length())) {
            case "auth/updatePassword":
                return updatePassword(employee, r);
            case "auth/getAuthInfo":
                return ok(db.getJSONObject("store").getJSONObject("merchant"));
            case "auth/employeeInfo":
                return person(find(a("employees"), "id", r.p("id")), "未找到该人员");
            case "auth/doctorInfo":
                return person(pharmacist("id", r.p("id")), "未找到该药师");
            case "store/employee":
                return ok(person(employee, null).get("data"));
            case "store/info":
                return ok(db.getJSONObject("store"));
            case "doctor/list":
                return doctors(r);
            case "doctor/iscall":
                return doctorIscall(r.p("doctorId"));
            case "recipel/list":
                return recipels(r);
            case "recipel/info":
                return recipelInfo(r);
            case "recipel/upload":
            case "recipel/assist":
                return recipelCreate(r, path.endsWith("upload"));
            case "recipel/verify":
                return recipelVerify(r);
            case "recipel/allocateSubmit":
                return recipelMark(r, "allocate");
            case "recipel/reviewSubmit":
                return recipelMark(r, "review");
            case "recipel/videoFileId":
                return video(r, find(a("prescriptions"), "id", r.p("recipelId")));
            case "interrogation/list":
                return interrogations(r);
            case "interrogation/videoFileId":
                return video(r, find(a("interrogations"), "id", r.p("hInterrogationId")));
            case "customer/search":
                return customers(r);
            case "tags/list":
                return ok(page(a("tags"), r));
            case "tags/listDrug":
                return drugs(r);
            case "drug/add":
                return drugAdd(r);
            case "news/listGuide":
                return ok(page(a("guides"), r));
            case "news/info":
                return newsInfo(r.p("id"));
            case "license/info":
                return license();
            case "license/reduceList":
                return ok(page(newestFirst(a("reduces"), "reduceDate"), r));
            case "license/chargeList":
                return ok(page(newestFirst(a("charges"), "chargeDate"), r));
            case "license/refundList":
                return ok(page(newestFirst(a("refunds"), "refundDate"), r));
            case "message/list":
                return ok(page(newestFirst(a("messages"), "createDate"), r));
            case "hmOrder/info":
                return hmOrderInfo(r);
            case "hmOrder/confirm":
                return hmOrderConfirm(r.p("orderId"));
            case "order/info":
                return orderInfo(r.p("orderNo"));
            case "sta/salesSummary":
                return salesSummary(r.p("startTime"), r.p("endTime"));
            case "complaint/list":
                return ok(a("complaints"));
            case "diagnosis/list":
                return ok(a("diagnoses"));
        }
        return fail("未知接口：" + path);
    }

    private static List<JSONObject> newestFirst(JSONArray list, String dateKey) {
        List<JSONObject> sorted = list.toJavaList(JSONObject.class);
        sorted.sort((x, y) -> String.valueOf(y.getString(dateKey)).compareTo(String.valueOf(x.getString(dateKey))));
        return sorted;
    }

    // ---------------------------------------------------------------- auth, store, people

    private Object login(Req r) {
        JSONObject employee = find(a("employees"), "account", r.p("account"));
        if (employee == null || !employee.getString("password").equals(r.p("password"))) {
            return fail("账号或密码错误！");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, employee);
        return ok(token);
    }

    private Object updatePassword(JSONObject employee, Req r) {
        if (!employee.getString("password").equals(r.p("oldPassword"))) {
            return fail("原密码错误！");
        }
        if (r.p("newPassword").isEmpty()) {
            return fail("新密码不能为空！");
        }
        employee.put("password", r.p("newPassword"));
        return reply(true, "密码修改成功！", null);
    }

    /** A device is known by its phone sign (code); registering it again keeps its id. */
    private Object registerDevice(Req r) {
        JSONArray devices = db.containsKey("devices") ? a("devices") : new JSONArray();
        db.put("devices", devices);
        JSONObject device = find(devices, "code", r.p("code"));
        if (device == null) {
            device = new JSONObject();
            device.put("deviceId", newId("DV"));
            devices.add(device);
        }
        device.putAll(r.params);
        return ok(device.getString("deviceId"));
    }

    /** An employee as the app reads them (id, code, name), or result false with notFound. */
    private static JSONObject person(JSONObject who, String notFound) {
        if (who == null) {
            return fail(notFound);
        }
        JSONObject data = new JSONObject();
        data.put("id", who.getString("id"));
        data.put("code", who.getString("code"));
        data.put("name", who.getString("name"));
        return ok(data);
    }

    /** A pharmacist found by id or code: a doctor of grade 1, or a pharmacist of the store's staff. */
    private JSONObject pharmacist(String key, String value) {
        JSONObject doctor = find(a("doctors"), key, value);
        if (doctor != null && doctor.getIntValue("grade") == 1) {
            return doctor;
        }
        JSONObject employee = find(a("employees"), key, value);
        return employee != null && employee.getBooleanValue("pharmacist") ? employee : null;
    }

    private Object doctors(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a("doctors").size(); i++) {
            JSONObject d = a("doctors").getJSONObject(i);
            if (r.p("grade").isEmpty() || r.p("grade").equals(d.getString("grade"))) {
                list.add(d);
            }
        }
        return ok(page(list, r));
    }

    private Object doctorIscall(String id) {
        JSONObject d = find(a("doctors"), "id", id);
        return d == null ? fail("未找到该医生") : ok(d.getIntValue("iscall") == 0 ? "0" : "1");
    }

    // ---------------------------------------------------------------- prescriptions, inquiries

    /** A prescription or inquiry as the app reads it: customer and doctor embedded, picture as a full URL. */
    private JSONObject view(JSONObject row, Req r) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(row));
        v.remove("video");
        v.put("customer", find(a("customers"), "code", row.getString("customer")));
        v.put("doctor", find(a("doctors"), "id", row.getString("doctor")));
        if (row.containsKey("recipelImg")) {
            v.put("recipelImg", row.getString("recipelImg").startsWith("http") ? row.getString("recipelImg") : picUrl(r, row.getString("recipelImg")));
        }
        return v;
    }

    /** Rows newest first, matching the keyword (customer name or ID number, complaint) and the date range. */
    private List<JSONObject> search(JSONArray rows, Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : newestFirst(rows, "createDate")) {
            JSONObject c = find(a("customers"), "code", row.getString("customer"));
            String k = r.p("keyword");
            String date = row.getString("createDate");
            boolean match = k.isEmpty() || has(row.getString("describe"), k) || (c != null && (has(c.getString("name"), k) || has(c.getString("code"), k)));
            if (match && (r.p("startDate").isEmpty() || date.compareTo(r.p("startDate")) >= 0)
                    && (r.p("endDate").isEmpty() || date.compareTo(r.p("endDate")) <= 0)) {
                list.add(view(row, r));
            }
        }
        return list;
    }

    private Object recipels(Req r) {
        return ok(page(search(a("prescriptions"), r), r));
    }

    private Object recipelInfo(Req r) {
        JSONObject row = find(a("prescriptions"), "id", r.p("id"));
        return row == null ? fail("处方不存在") : ok(view(row, r));
    }

    private Object interrogations(Req r) {
        return ok(page(search(a("interrogations"), r), r));
    }

    private Object video(Req r, JSONObject row) {
        if (row == null || row.getString("video") == null) {
            return fail("暂无视频");
        }
        return ok(new JSONObject().fluentPut("mediaUrl", picUrl(r, row.getString("video"))));
    }

    /** recipel/upload (from a pharmacist consultation, with the picture and the doctor) and recipel/assist. */
    private Object recipelCreate(Req r, boolean upload) {
        JSONArray items = (JSONArray) json(r, "recipelItem");
        for (int i = 0; i < items.size(); i++) {
            if (find(a("drugs"), "code", items.getJSONObject(i).getString("drugCode")) == null) {
                return fail("药品不存在：" + items.getJSONObject(i).getString("drugCode"));
            }
        }
        JSONObject doctor = find(a("doctors"), "code", r.p("docCode"));
        if (upload && doctor == null) {
            return fail("未找到该药师");
        }
        JSONObject customer = find(a("customers"), "code", r.p("code"));
        if (customer == null) {
            customer = new JSONObject();
            a("customers").add(customer);
        }
        for (String key : new String[]{"code", "name", "gender", "age", "phone", "allergy"}) {
            customer.put(key, r.p(key));
        }
        JSONObject row = new JSONObject();
        row.put("id", newId("R"));
        row.put("customer", r.p("code"));
        row.put("doctor", doctor == null ? null : doctor.getString("id"));
        for (String key : new String[]{"describe", "description", "rxHospital", "rxDoctor", "rxDate", "rxType", "type", "office"}) {
            row.put(key, r.params.get(key));
        }
        row.put("recipelImg", r.p("recipelImage"));
        row.put("items", items);
        row.put("verifyTag", "0");
        row.put("createDate", now());
        a("prescriptions").add(row);
        return reply(true, upload ? "处方上传成功！" : "处方提交成功！",
                new JSONObject().fluentPut("id", row.getString("id")).fluentPut("recipelImg", row.getString("recipelImg")));
    }

    /** The pharmacist's review of a prescription awaiting it: pass ("2") or refuse ("3") with a reason. */
    private Object recipelVerify(Req r) {
        JSONObject row = find(a("prescriptions"), "id", r.p("id"));
        JSONObject pharmacist = pharmacist("code", r.p("code"));
        if (row == null || !"1".equals(row.getString("verifyTag"))) {
            return fail("该处方不在待审核状态");
        }
        if (pharmacist == null) {
            return fail("未找到该药师");
        }
        row.put("verifyTag", "true".equals(r.p("tag")) ? "2" : "3");
        row.put("refuseCause", r.p("refuseCause"));
        row.put("verifyMode", r.p("verifyMode"));
        row.put("verifyUser", pharmacist.getString("name"));
        row.put("verifyCode", r.p("code"));
        row.put("verifyDate", now());
        return reply(true, "审方成功！", null);
    }

    /** Dispensing (allocate) or double-check (review) of a passed prescription, once each. */
    private Object recipelMark(Req r, String what) {
        JSONObject row = find(a("prescriptions"), "id", r.p("id"));
        if (row == null || !"2".equals(row.getString("verifyTag"))) {
            return fail("该处方未通过审核");
        }
        if (row.getString(what + "User") != null && !row.getString(what + "User").isEmpty()) {
            return fail("allocate".equals(what) ? "该处方已调配" : "该处方已复核");
        }
        JSONObject employee = find(a("employees"), "code", r.p(what + "Code"));
        if (employee == null || !employee.getString("name").equals(r.p(what + "User"))) {
            return fail("未找到该人员");
        }
        row.put(what + "User", employee.getString("name"));
        row.put(what + "Code", employee.getString("code"));
        return reply(true, "allocate".equals(what) ? "调配成功！" : "复核成功！", null);
    }

    // ---------------------------------------------------------------- customers, drugs, news, licence

    private Object customers(Req r) {
        List<JSONObject> list = new ArrayList<>();
        String k = r.p("keyword");
        for (int i = 0; i < a("customers").size(); i++) {
            JSONObject c = a("customers").getJSONObject(i);
            if (k.isEmpty() || has(c.getString("name"), k) || has(c.getString("code"), k) || has(c.getString("phone"), k)) {
                list.add(c);
            }
        }
        return ok(page(list, r));
    }

    /** Drugs by keyword (name, alias or factory contain it; a code, bar code or approval number equals it) and tag id. */
    private Object drugs(Req r) {
        List<JSONObject> list = new ArrayList<>();
        String k = r.p("keyword");
        for (int i = 0; i < a("drugs").size(); i++) {
            JSONObject d = a("drugs").getJSONObject(i);
            boolean byKeyword = k.isEmpty() || has(d.getString("name"), k) || has(d.getString("alias"), k) || has(d.getString("factory"), k)
                    || k.equals(d.getString("code")) || k.equals(d.getString("barcode")) || k.equals(d.getString("approvalCode")) || k.equals(d.getString("standardCode"));
            boolean byTag = r.p("code").isEmpty() || (d.getJSONArray("tagIds") != null && d.getJSONArray("tagIds").contains(r.p("code")));
            if (byKeyword && byTag) {
                list.add(d);
            }
        }
        return ok(page(list, r));
    }

    private Object drugAdd(Req r) {
        JSONObject drug = (JSONObject) json(r, "data");
        for (String key : new String[]{"name", "packing", "prescriptionLarge", "prescriptionSmall", "factory", "factoryShort"}) {
            if (drug.getString(key) == null || drug.getString(key).trim().isEmpty()) {
                return fail("药品信息不完整");
            }
        }
        String barcode = drug.getString("barcode");
        if (barcode != null && !barcode.isEmpty() && find(a("drugs"), "barcode", barcode) != null) {
            return fail("该条形码的药品已存在");
        }
        drug.put("code", newId("DR"));
        drug.put("tagIds", new JSONArray());
        a("drugs").add(drug);
        return reply(true, "药品添加成功！", null);
    }

    private Object newsInfo(String id) {
        JSONObject guide = find(a("guides"), "id", id);
        return guide == null ? fail("未找到该内容") : ok(new JSONObject().fluentPut("content", guide.getString("content")));
    }

    /** The licence with its balance (charges less charged fees and refunds) and the newest charged period. */
    private Object license() {
        JSONObject license = new JSONObject(new LinkedHashMap<>(db.getJSONObject("license")));
        double balance = sum(a("charges")) - sum(a("reduces")) - sum(a("refunds"));
        license.put("balance", String.format("%.2f", balance));
        List<JSONObject> reduces = newestFirst(a("reduces"), "periodEnd");
        JSONObject last = reduces.isEmpty() ? null : reduces.get(0);
        license.put("lastReduce", last);
        int unreduced = 0;
        for (int i = 0; i < a("prescriptions").size(); i++) {
            String verified = a("prescriptions").getJSONObject(i).getString("verifyDate");
            if (verified != null && (last == null || verified.compareTo(last.getString("periodEnd")) > 0)) {
                unreduced++;
            }
        }
        license.put("unreduceVerifyAmount", "" + unreduced);
        return ok(license);
    }

    private static double sum(JSONArray list) {
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.getJSONObject(i).getDoubleValue("total");
        }
        return total;
    }

    // ---------------------------------------------------------------- orders

    private Object hmOrderInfo(Req r) {
        JSONObject order = find(a("hmOrders"), "qrcode", r.p("qrcode"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"pending".equals(order.getString("status"))) {
            return fail("订单已核销");
        }
        JSONObject v = new JSONObject(new LinkedHashMap<>(order));
        JSONArray goods = new JSONArray();
        for (int i = 0; i < order.getJSONArray("goods").size(); i++) {
            JSONObject g = new JSONObject(new LinkedHashMap<>(order.getJSONArray("goods").getJSONObject(i)));
            g.put("picUrl", picUrl(r, g.getString("picUrl")));
            goods.add(g);
        }
        v.put("goods", goods);
        return ok(v);
    }

    private Object hmOrderConfirm(String orderId) {
        JSONObject order = find(a("hmOrders"), "orderId", orderId);
        if (order == null || !"pending".equals(order.getString("status"))) {
            return fail(order == null ? "订单不存在" : "订单已核销");
        }
        order.put("status", "confirmed");
        order.put("confirmDate", now());
        return reply(true, "订单核销成功！", null);
    }

    private Object orderInfo(String orderNo) {
        JSONObject order = find(a("orders"), "orderNo", orderNo);
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject store = db.getJSONObject("store");
        JSONObject data = new JSONObject();
        data.put("order", order);
        data.put("merchant", new JSONObject().fluentPut("name", store.getString("name")).fluentPut("addr", store.getString("address"))
                .fluentPut("mobile", store.getJSONObject("merchant").getString("mobile")));
        data.put("card", order.getJSONObject("card"));
        return ok(data);
    }

    /**
     * Per goods: reserved (ordered), picked up (confirmed) and refunded amounts and totals in the range and
     * in all, and what remains to be picked up.
     */
    private Object salesSummary(String start, String end) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        String[] stages = {"purpose", "pickup", "refund"};
        String[] dates = {"createDate", "confirmDate", "refundDate"};
        for (int i = 0; i < a("hmOrders").size(); i++) {
            JSONObject order = a("hmOrders").getJSONObject(i);
            for (int j = 0; j < order.getJSONArray("goods").size(); j++) {
                JSONObject g = order.getJSONArray("goods").getJSONObject(j);
                double[] s = sums.computeIfAbsent(g.getString("goodsName"), k -> new double[12]);
                for (int stage = 0; stage < 3; stage++) {
                    String date = order.getString(dates[stage]);
                    if (date == null) {
                        continue;
                    }
                    boolean inRange = date.compareTo(start) >= 0 && (end.isEmpty() || date.compareTo(end) <= 0);
                    for (int all = inRange ? 0 : 1; all < 2; all++) {
                        s[stage * 4 + all * 2] += g.getIntValue("number");
                        s[stage * 4 + all * 2 + 1] += g.getIntValue("number") * g.getDoubleValue("price");
                    }
                }
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            JSONObject row = new JSONObject();
            row.put("goodsName", e.getKey());
            for (int stage = 0; stage < 3; stage++) {
                row.put(stages[stage] + "Amount", (int) s[stage * 4]);
                row.put(stages[stage] + "Total", String.format("%.2f", s[stage * 4 + 1]));
                row.put(stages[stage] + "AmountAll", (int) s[stage * 4 + 2]);
                row.put(stages[stage] + "TotalAll", String.format("%.2f", s[stage * 4 + 3]));
            }
            row.put("remainAmount", (int) (s[2] - s[6] - s[10]));
            row.put("remainTotal", String.format("%.2f", s[3] - s[7] - s[11]));
            rows.add(row);
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- files, version, OCR, face, IM

    private Object upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null) {
            return fail("没有上传文件");
        }
        String path = "upload/" + r.p("tag") + "/" + newId("F") + ".png";
        files.put(path, file);
        return ok(path);
    }

    /** The version record with the download address and the SHA-1 of the package in checkApkSHA's form. */
    private Object version(Req r) throws Exception {
        JSONObject v = db.getJSONObject("version");
        JSONObject reply = new JSONObject();
        reply.put("versionName", v.getString("versionName"));
        reply.put("versionCode", v.getIntValue("versionCode"));
        reply.put("mustUpdate", v.getBooleanValue("mustUpdate"));
        reply.put("url", "http://" + r.host + "/app/download");
        reply.put("SHA", String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(files.get(v.getString("apk"))))));
        return reply;
    }

    /** Baidu's ID-card OCR in its reply form; the card's text is read with tesseract. */
    private Object ocr(Req r) throws Exception {
        if (!ocrToken.equals(r.p("access_token"))) {
            return new JSONObject().fluentPut("error_code", 110).fluentPut("error_msg", "Access token invalid or no longer valid");
        }
        File image = File.createTempFile("idcard", ".png");
        Files.write(image.toPath(), java.util.Base64.getMimeDecoder().decode(r.p("image")));
        // Baidu's service recognises the card on its side; here the text comes from the local
        // tesseract command with simplified-Chinese and English data, which must be installed on
        // the machine.
        Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "chi_sim+eng").redirectErrorStream(false).start();
        String text = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8).replace(" ", "");
        p.waitFor();
        image.delete();
        Matcher id = Pattern.compile("\\d{17}[\\dXx]").matcher(text);
        Matcher name = Pattern.compile("姓名(\\S+)").matcher(text);
        Matcher sex = Pattern.compile("性别([男女])").matcher(text);
        JSONObject reply = new JSONObject();
        // Without an 18-character ID number in the text, the reply is marked non_idcard, even for
        // a real card that tesseract misread.
        if (!id.find()) {
            return reply.fluentPut("image_status", "non_idcard").fluentPut("words_result", new JSONObject());
        }
        JSONObject words = new JSONObject();
        words.put("公民身份号码", new JSONObject().fluentPut("words", id.group()));
        words.put("姓名", new JSONObject().fluentPut("words", name.find() ? name.group(1) : ""));
        words.put("性别", new JSONObject().fluentPut("words", sex.find() ? sex.group(1) : ""));
        // Only the ID number, name and sex are filled in. Baidu's front-side ID-card OCR also
        // returns the address, birth date and ethnicity.
        return reply.fluentPut("image_status", "normal").fluentPut("words_result", words).fluentPut("words_result_num", 3);
    }

    /** Registers a picture under a uid in a group, or searches a group for the same picture. */
    private Object face(Req r, boolean register) throws Exception {
        byte[] image = r.files.get("image");
        if (image == null) {
            return new JSONObject().fluentPut("ret", 222200).fluentPut("msg", "缺少人脸图片");
        }
        // Faces are matched by the SHA-1 of the exact picture bytes, so a search finds a uid only
        // for the very file that was registered, unlike face recognition, which also matches other
        // pictures of the same face. Registering the same bytes again replaces the uid.
        String digest = new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(image)).toString(16);
        Map<String, String> group = faces.computeIfAbsent(r.p("group_id"), k -> new ConcurrentHashMap<>());
        if (register) {
            if (r.p("uid").isEmpty()) {
                return new JSONObject().fluentPut("ret", 222201).fluentPut("msg", "缺少用户ID");
            }
            group.put(digest, r.p("uid"));
            return new JSONObject().fluentPut("ret", 0);
        }
        String uid = group.get(digest);
        return uid == null ? new JSONObject().fluentPut("ret", 222207).fluentPut("msg", "未匹配到用户")
                : new JSONObject().fluentPut("ret", 0).fluentPut("uid", uid);
    }

    /** Relays a text message to a user; anyone may post, e.g. as the other side of a call. */
    public Object imSend(String from, String to, String text) {
        inbox.computeIfAbsent(to, k -> new JSONArray()).add(new JSONObject().fluentPut("from", from).fluentPut("text", text));
        return ok(null);
    }

    private Object imPoll(String user) {
        // remove hands each waiting message out once. Unlike the IM cloud, nothing is kept after a
        // poll, so a message is lost if the poller drops the reply.
        JSONArray waiting = inbox.remove(user);
        return waiting == null ? "[]" : waiting.toJSONString();
    }
}
