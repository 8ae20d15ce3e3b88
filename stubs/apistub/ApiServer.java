package apistub;

import app.config.ResponseStatus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small working replacement for the app's HTTP API, which can't be had here. It keeps users,
 * their coins, charm, wealth and gifts in memory, seeded from stubs/apistub/seed.json, and
 * answers the app's calls on 127.0.0.1 as {"status": ..., "result": "JSON text"}. A request's
 * user is the one whose sessionid it carries; an unknown session answers SESSION_EXPIRED.
 */
public class ApiServer {

    private static final int PAGE_SIZE = 15;

    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray gifts;
    private final JSONObject prices;
    private final JSONObject skus;
    private final Map<String, byte[]> headImages = new HashMap<>();
    private final Set<String> usedOrders = new HashSet<>();
    private final Map<String, Set<String>> blocks = new HashMap<>();

    private ApiServer(int port) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/apistub/seed.json")), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        gifts = seed.getJSONArray("gifts");
        prices = seed.getJSONObject("prices");
        skus = seed.getJSONObject("skus");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server with the seed's data; port 0 takes a free port.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The user with usercode, as the server holds it; null if there is none.
     */
    public synchronized JSONObject user(String usercode) {
        return find("usercode", usercode);
    }

    /**
     * The usercodes that usercode has blocked.
     */
    public synchronized Set<String> blocked(String usercode) {
        return blocks.computeIfAbsent(usercode, code -> new HashSet<>());
    }

    private JSONObject find(String key, String value) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("head/")) {
            byte[] image = headImages.get(path.substring(5));
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
            return;
        }
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            body = filePart(body, type.substring(type.indexOf("boundary=") + 9));
        }
        JSONObject answer = new JSONObject();
        synchronized (this) {
            JSONObject me = find("sessionid", params.getOrDefault("sessionid", ""));
            Object result = me == null ? null : answer(path, me, params, body, answer);
            answer.putIfAbsent("status", me == null ? ResponseStatus.SESSION_EXPIRED : ResponseStatus.SUCCESS);
            answer.put("result", result == null ? null : JSON.toJSONString(result));
        }
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Does what path asks for me and returns the result; a failure puts its status in answer.
     */
    private Object answer(String path, JSONObject me, Map<String, String> params, byte[] body, JSONObject answer) {
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        switch (path) {
            case "getmygift.do": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject gift : giftsTo(me.getString("usercode"))) {
                    JSONObject row = person(user(gift.getString("from")));
                    row.put("gifttype", gift.get("gifttype"));
                    row.put("posttime", gift.get("posttime"));
                    rows.add(row);
                }
                rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("posttime")).reversed());
                return page(rows, page);
            }
            case "getusergift.do":
                return page(senders(params.get("usercode")), page);
            case "getgifttop.do": {
                if (me.getString("headimage").isEmpty()) {
                    answer.put("status", ResponseStatus.NEED_UPLOAD_PHOTO);
                    return null;
                }
                String order = "1".equals(params.get("type")) ? "wealth" : "charm";
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    rows.add(person(users.getJSONObject(i)));
                }
                rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue(order)).reversed());
                return page(rows, page);
            }
            case "getuserprofile.do": {
                JSONObject user = user(params.get("usercode"));
                if (user == null) {
                    answer.put("status", ResponseStatus.FAILED);
                    return null;
                }
                return profile(user);
            }
            case "syncuserinfo.do":
                return profile(me).fluentPut("verifystate", me.getIntValue("verifystate"))
                        .fluentPut("headimgstate", me.getIntValue("headimgstate")).fluentPut("newheadimg", me.getOrDefault("newheadimg", ""));
            case "postgift.do": {
                JSONObject to = user(params.get("usercode"));
                Integer price = prices.getInteger(params.get("gifttype"));
                if (to == null || price == null) {
                    answer.put("status", ResponseStatus.FAILED);
                    return null;
                }
                if (me.getIntValue("ncoins") < price) {
                    answer.put("status", ResponseStatus.COINS_NOT_ENOUGH);
                    return null;
                }
                me.put("ncoins", me.getIntValue("ncoins") - price);
                me.put("wealth", me.getIntValue("wealth") + price);
                to.put("charm", to.getIntValue("charm") + price);
                JSONObject gift = new JSONObject();
                gift.put("from", me.getString("usercode"));
                gift.put("to", to.getString("usercode"));
                gift.put("gifttype", Integer.parseInt(params.get("gifttype")));
                gift.put("posttime", System.currentTimeMillis());
                gifts.add(gift);
                return me.getIntValue("ncoins");
            }
            case "uploadimage.do": {
                if (body.length == 0) {
                    answer.put("status", ResponseStatus.FAILED);
                    return null;
                }
                headImages.put(me.getString("usercode"), body);
                me.put("headimage", "head/" + me.getString("usercode"));
                me.put("newheadimg", "");
                me.put("headimgstate", 1);
                return person(me).fluentPut("newheadimg", "").fluentPut("headimgstate", 1);
            }
            case "postblockuser.do":
                if (user(params.get("usercode")) == null) {
                    answer.put("status", ResponseStatus.FAILED);
                    return null;
                }
                blocked(me.getString("usercode")).add(params.get("usercode"));
                return null;
            case "v1/googleorderverify.do": {
                Integer coins = skus.getInteger(params.get("sku"));
                String order = params.get("token");
                if (coins == null || order == null || order.isEmpty() || !usedOrders.add(order)) {
                    answer.put("status", ResponseStatus.FAILED);
                    return null;
                }
                me.put("ncoins", me.getIntValue("ncoins") + coins);
                return me.getIntValue("ncoins");
            }
            default:
                answer.put("status", ResponseStatus.FAILED);
                return null;
        }
    }

    /**
     * The user's profile, with their gift counts (RTgiftnumber) and top admirer (RTtoponeuser),
     * without the session id.
     */
    private JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject(new LinkedHashMap<>(user));
        profile.remove("sessionid");
        profile.put("headimage", person(user).get("headimage"));
        JSONObject counts = new JSONObject();
        for (int type = 1; type <= 5; type++) {
            counts.put("gift" + type, 0);
        }
        for (JSONObject gift : giftsTo(user.getString("usercode"))) {
            counts.put("gift" + gift.get("gifttype"), counts.getIntValue("gift" + gift.get("gifttype")) + 1);
        }
        profile.put("RTgiftnumber", counts);
        List<JSONObject> senders = senders(user.getString("usercode"));
        profile.put("RTtoponeuser", senders.isEmpty() ? null : senders.get(0));
        return profile;
    }

    private List<JSONObject> giftsTo(String usercode) {
        List<JSONObject> received = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getString("to").equals(usercode)) {
                received.add(gifts.getJSONObject(i));
            }
        }
        return received;
    }

    /**
     * Who sent gifts to usercode, each with the value sent (giftvalue), the most generous first.
     */
    private List<JSONObject> senders(String usercode) {
        Map<String, JSONObject> byCode = new LinkedHashMap<>();
        for (JSONObject gift : giftsTo(usercode)) {
            JSONObject sender = byCode.computeIfAbsent(gift.getString("from"), code -> person(user(code)).fluentPut("giftvalue", 0));
            sender.put("giftvalue", sender.getIntValue("giftvalue") + prices.getIntValue(gift.getString("gifttype")));
        }
        List<JSONObject> rows = new ArrayList<>(byCode.values());
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("giftvalue")).reversed());
        return rows;
    }

    /**
     * What anyone may see of a user; a stored head image is served by this server.
     */
    private JSONObject person(JSONObject user) {
        JSONObject person = new JSONObject();
        for (String key : new String[]{"usercode", "nickname", "gender", "charm", "wealth"}) {
            person.put(key, user.get(key));
        }
        String image = user.getString("headimage");
        person.put("headimage", image.isEmpty() ? "" : getBaseUrl() + image);
        return person;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int page) {
        int from = Math.min(page * PAGE_SIZE, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * The content of the multipart body's first part, between its headers and the next boundary.
     */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary, start);
        return start < 0 || end < 0 ? new byte[0] : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
