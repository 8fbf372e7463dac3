/*
 * Stand-in for the app's backend, which can't be had here: a small working server on 127.0.0.1
 * (JDK HttpServer) that serves every endpoint the app calls at the paths HttpUtils builds. State
 * lives in memory, seeded from stubs/server/seed.json; media/ holds the league news pictures and
 * pages it serves under /media/. As the HTTP proxy (http.proxyHost), it answers a request for any
 * other host, e.g. media.example, with the file the Qiniu stand-in stored under that name in
 * qiniu.dir, or 404.
 *
 * Replies are HTTP 200 with {errorCode, message, data}: 200 success, 202 no valid session (paths
 * under /User/, /Campaign/, /Setting/, /FeedBack/), 400 a bad request, 403 not allowed, 404 unknown.
 * A test can take it down, and then every API call gets HTTP 503, as in an outage.
 * Login takes the params tel and password (the app's code names none). Lists page by pageNum, ten a
 * page, with an empty datalist past the end. Distances are metres from the lat/lng sent.
 * Endpoints the screens written here call, and the params they send:
 *   Index/searchFields (keyword, pageNum, lat, lng), Index/FieldInfo (id, date),
 *   User/favoriteField and User/unfavoriteField (fieldManagerId),
 *   Campaign/createCampaign and User/orderField (fieldManagerId, fieldId, date, playTime, and
 *   type or halfField).
 */
package com.pelmetra.football.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class FootballServer {

    private static final int PAGE_SIZE = 10;
    private static final String[] ORDER_STATUS = {"", "待确认", "待支付", "已支付", "已取消"};

    /** A reply other than success. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final File dir;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> teams = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> fields = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> campaigns = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private volatile boolean down;
    private JSONObject config;
    private JSONArray news;
    private int nextId = 1000;

    /** Starts on 127.0.0.1 at port (0: a free one) with the seed and media in dir. */
    public static FootballServer start(int port, File dir) throws IOException {
        return new FootballServer(port, dir);
    }

    private FootballServer(int port, File dir) throws IOException {
        this.dir = dir;
        seed(JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** While down, every API call fails as an outage would: HTTP 503. */
    public void down(boolean down) {
        this.down = down;
    }

    // ---- state -------------------------------------------------------------------------------

    private void seed(JSONObject seed) {
        config = seed.getJSONObject("config");
        news = seed.getJSONArray("news");
        for (JSONObject u : list(seed, "users")) users.put(u.getIntValue("id"), u);
        for (JSONObject t : list(seed, "teams")) {
            teams.put(t.getIntValue("id"), t);
            for (int member : ints(t, "members")) users.get(member).put("teamId", t.getIntValue("id"));
        }
        for (JSONObject f : list(seed, "fields")) fields.put(f.getIntValue("id"), f);
        for (JSONObject c : list(seed, "campaigns")) {
            c.put("date", day(c.getIntValue("day")));
            c.put("state", "报名中");
            if (c.getIntValue("fieldConfirmed") == 1) {
                c.put("fieldOrderId", newOrder(c.getJSONArray("players").getJSONObject(0).getIntValue("id"),
                        c.getIntValue("fieldManagerId"), c.getIntValue("fieldId"), c.getString("date"),
                        c.getString("playTime"), 0, c.getFloatValue("price")).getIntValue("id"));
            }
            campaigns.put(c.getIntValue("id"), c);
        }
        for (JSONObject o : list(seed, "orders")) {
            o.put("date", day(o.getIntValue("day")));
            o.put("addTime", now());
            orders.put(o.getIntValue("id"), o);
        }
        for (JSONObject m : list(seed, "messages")) {
            message(m.getIntValue("to"), m.getIntValue("type"), m.getIntValue("from"), m);
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = o.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static List<Integer> ints(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key).toJavaList(Integer.class);
    }

    private static void addInt(JSONObject o, String key, int value) {
        if (!ints(o, key).contains(value)) o.getJSONArray(key).add(value);
    }

    private static void removeInt(JSONObject o, String key, int value) {
        ints(o, key);
        o.getJSONArray(key).remove(Integer.valueOf(value));
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private int id() {
        return nextId++;
    }

    private JSONObject newOrder(int userId, int fieldManagerId, int fieldId, String date, String playTime, int half, float price) {
        JSONObject o = new JSONObject();
        o.put("id", id());
        o.put("userId", userId);
        o.put("fieldManagerId", fieldManagerId);
        o.put("fieldId", fieldId);
        o.put("date", date);
        o.put("playTime", playTime);
        o.put("status", 2);
        o.put("halfField", half);
        o.put("price", price);
        o.put("addTime", now());
        orders.put(o.getIntValue("id"), o);
        return o;
    }

    /** Leaves message type for user to, from user from; refs names its team, game, order or user. */
    private void message(int to, int type, int from, JSONObject refs) {
        JSONObject m = new JSONObject();
        m.put("id", id());
        m.put("to", to);
        m.put("type", type);
        m.put("from", from);
        for (String key : new String[]{"teamId", "campaignId", "orderId", "userId"}) {
            if (refs.containsKey(key)) m.put(key, refs.getIntValue(key));
        }
        m.put("addTime", now());
        m.put("read", 0);
        messages.add(m);
    }

    private static JSONObject ref(String key, int id) {
        JSONObject o = new JSONObject();
        o.put(key, id);
        return o;
    }

    private JSONObject get(Map<Integer, JSONObject> map, Object id, String what) {
        JSONObject o = id == null ? null : map.get(parseInt(id.toString()));
        if (o == null) throw new Fail(404, what + "不存在");
        return o;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + s);
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Metres from the sent lat/lng to o's, or 0 when none was sent. */
    private static double distance(Map<String, String> p, JSONObject o) {
        if (empty(p.get("lat")) || empty(p.get("lng")) || !o.containsKey("lat")) return 0;
        try {
            return distance(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")),
                    o.getDoubleValue("lat"), o.getDoubleValue("lng"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Keeps o when the param is absent or empty, or equals o's value. */
    private static boolean matches(Map<String, String> p, String param, JSONObject o, String key) {
        String want = p.get(param);
        return empty(want) || want.equals(o.getString(key));
    }

    private static boolean nameHas(Map<String, String> p, JSONObject o) {
        String keyword = p.get("keyword");
        return empty(keyword) || o.getString("name").contains(keyword.trim());
    }

    private static <T> List<T> page(Map<String, String> p, List<T> all) {
        if (empty(p.get("pageNum"))) return all;
        int from = (Math.max(parseInt(p.get("pageNum")), 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static JSONObject datalist(List<?> rows) {
        JSONObject o = new JSONObject();
        o.put("datalist", rows);
        return o;
    }

    // ---- views: what the app reads of each thing ---------------------------------------------

    private JSONObject teamBrief(JSONObject t) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "city", "district", "tel", "sign", "checkToJoin", "addTime", "manager", "fieldManagerId"}) {
            v.put(key, t.get(key));
        }
        v.put("headImg", t.getString("headImg") == null ? "" : t.getString("headImg"));
        v.put("userTotal", ints(t, "members").size());
        return v;
    }

    private JSONObject teamFull(JSONObject t, Integer caller, Map<String, String> p) {
        JSONObject v = teamBrief(t);
        int id = t.getIntValue("id");
        JSONArray members = new JSONArray();
        for (int member : ints(t, "members")) {
            JSONObject u = userBrief(users.get(member), caller);
            u.put("isManage", ints(t, "admins").contains(member) ? 1 : 0);
            members.add(u);
        }
        v.put("Users", members);
        v.put("Campaigns", campaigns.values().stream().filter(c -> c.getIntValue("teamOneId") == id || c.getIntValue("teamTwoId") == id)
                .map(c -> campaignView(c, p)).collect(Collectors.toList()));
        JSONObject field = fields.get(t.getIntValue("fieldManagerId"));
        if (field != null) v.put("MainField", fieldView(field, p));
        v.put("TeamManager", userBrief(users.get(t.getIntValue("manager")), caller));
        v.put("isFavorite", caller != null && ints(users.get(caller), "loveTeams").contains(id) ? 1 : 0);
        return v;
    }

    private JSONObject userBrief(JSONObject u, Integer caller) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "position", "age", "sign", "likeTeam", "city", "district"}) {
            v.put(key, u.get(key) == null ? "" : u.get(key));
        }
        v.put("headImg", u.getString("headImg") == null ? "" : u.getString("headImg"));
        JSONObject team = teams.get(u.getIntValue("teamId"));
        v.put("teamId", team == null ? 0 : team.getIntValue("id"));
        if (team != null) v.put("team", teamBrief(team));
        v.put("isFavorite", caller != null && ints(users.get(caller), "follows").contains(u.getIntValue("id")) ? 1 : 0);
        return v;
    }

    private JSONObject userFull(JSONObject u, Integer caller, Map<String, String> p) {
        JSONObject v = userBrief(u, caller);
        int id = u.getIntValue("id");
        for (String key : new String[]{"tel", "score"}) v.put(key, u.getString(key));
        v.put("inviteCode", "FB" + (10000 + id));
        JSONObject team = teams.get(u.getIntValue("teamId"));
        if (team != null) v.put("team", teamFull(team, caller, p));
        v.put("follows", ints(u, "follows").stream().map(f -> userBrief(users.get(f), caller)).collect(Collectors.toList()));
        v.put("fans", users.values().stream().filter(f -> ints(f, "follows").contains(id)).map(f -> userBrief(f, caller)).collect(Collectors.toList()));
        v.put("loveTeams", ints(u, "loveTeams").stream().filter(teams::containsKey).map(t -> teamBrief(teams.get(t))).collect(Collectors.toList()));
        v.put("loveFields", ints(u, "loveFields").stream().map(f -> fieldView(fields.get(f), p)).collect(Collectors.toList()));
        v.put("campaigns", campaigns.values().stream().filter(c -> isPlayer(c, id)).map(c -> campaignView(c, p)).collect(Collectors.toList()));
        return v;
    }

    private JSONObject fieldView(JSONObject f, Map<String, String> p) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "tel", "location", "lat", "lng", "type", "price", "persons"}) v.put(key, f.get(key));
        v.put("headImg", "");
        v.put("distance", distance(p, f));
        return v;
    }

    private JSONObject campaignView(JSONObject c, Map<String, String> p) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "type", "state", "persons", "price", "playTime", "date", "fieldOrderId", "fieldConfirmed", "teamOnePaid", "teamTwoPaid"}) {
            v.put(key, c.get(key) == null ? 0 : c.get(key));
        }
        JSONObject field = fields.get(c.getIntValue("fieldManagerId"));
        v.put("fieldManager", fieldView(field, p));
        v.put("city", field.getString("city"));
        v.put("district", field.getString("district"));
        v.put("distance", distance(p, field));
        v.put("startTime", c.getString("date") + " " + c.getString("playTime").split("-")[0] + ":00");
        JSONArray players = new JSONArray();
        for (JSONObject player : list(c, "players")) {
            JSONObject u = userBrief(users.get(player.getIntValue("id")), null);
            u.put("paid", player.getIntValue("paid"));
            players.add(u);
        }
        v.put("players", players);
        v.put("userId", players.isEmpty() ? 0 : players.getJSONObject(0).getIntValue("id"));
        for (String side : new String[]{"teamOne", "teamTwo"}) {
            JSONObject team = teams.get(c.getIntValue(side + "Id"));
            v.put(side + "Id", team == null ? 0 : team.getIntValue("id"));
            if (team != null) v.put(side, teamBrief(team));
        }
        return v;
    }

    private JSONObject orderView(JSONObject o, Map<String, String> p) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "date", "playTime", "addTime", "status", "halfField", "price"}) v.put(key, o.get(key));
        v.put("statusDec", ORDER_STATUS[o.getIntValue("status")]);
        v.put("orderTip", "请在开场前15分钟到场，凭订单号入场");
        v.put("fieldManager", fieldView(fields.get(o.getIntValue("fieldManagerId")), p));
        JSONObject slot = slot(fields.get(o.getIntValue("fieldManagerId")), o.getIntValue("fieldId"), o.getString("playTime"));
        v.put("field", slotField(slot));
        return v;
    }

    private static JSONObject slotField(JSONObject slot) {
        JSONObject v = new JSONObject();
        if (slot != null) {
            v.put("id", slot.getIntValue("fieldId"));
            v.put("name", slot.getString("name"));
            v.put("persons", slot.getIntValue("persons"));
        }
        return v;
    }

    private JSONObject messageView(JSONObject m, Map<String, String> p) {
        JSONObject v = new JSONObject();
        v.put("id", m.getIntValue("id"));
        v.put("type", m.getIntValue("type"));
        v.put("addTime", m.getString("addTime"));
        JSONObject from = users.get(m.getIntValue("from"));
        if (from != null) v.put("fromUser", userBrief(from, null));
        JSONObject data = new JSONObject();
        if (m.containsKey("teamId") && teams.containsKey(m.getIntValue("teamId"))) data = teamBrief(teams.get(m.getIntValue("teamId")));
        if (m.containsKey("campaignId") && campaigns.containsKey(m.getIntValue("campaignId"))) data = campaignView(campaigns.get(m.getIntValue("campaignId")), p);
        if (m.containsKey("orderId") && orders.containsKey(m.getIntValue("orderId"))) data = orderView(orders.get(m.getIntValue("orderId")), p);
        if (m.containsKey("userId") && users.containsKey(m.getIntValue("userId"))) data = userBrief(users.get(m.getIntValue("userId")), null);
        v.put("data", data);
        return v;
    }

    private static JSONObject slot(JSONObject field, int fieldId, String playTime) {
        for (JSONObject s : list(field, "slots")) {
            if (s.getIntValue("fieldId") == fieldId && s.getString("openTime").equals(playTime)) return s;
        }
        return null;
    }

    private boolean booked(int fieldId, String date, String playTime) {
        return orders.values().stream().anyMatch(o -> o.getIntValue("fieldId") == fieldId && o.getString("date").equals(date)
                && o.getString("playTime").equals(playTime) && o.getIntValue("status") != 4)
                || campaigns.values().stream().anyMatch(c -> c.getIntValue("fieldId") == fieldId && c.getString("date").equals(date)
                && c.getString("playTime").equals(playTime));
    }

    private static boolean isPlayer(JSONObject c, int userId) {
        return list(c, "players").stream().anyMatch(pl -> pl.getIntValue("id") == userId);
    }

    private static void addPlayer(JSONObject c, int userId) {
        if (isPlayer(c, userId)) return;
        JSONObject player = new JSONObject();
        player.put("id", userId);
        player.put("paid", 0);
        c.getJSONArray("players").add(player);
    }

    private void joinTeam(JSONObject team, int userId) {
        JSONObject u = users.get(userId);
        if (u.getIntValue("teamId") != 0) throw new Fail(403, "已经加入了球队");
        addInt(team, "members", userId);
        u.put("teamId", team.getIntValue("id"));
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            if (exchange.getRequestURI().getHost() != null) {
                sendFile(exchange, new File(System.getProperty("qiniu.dir"), new File(path).getName()), "application/octet-stream");
                return;
            }
            if (path.startsWith("/media/")) {
                sendFile(exchange, new File(new File(dir, "media"), new File(path).getName()),
                        path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                return;
            }
            if (down) {
                send(exchange, 503, "down".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (exchange.getRequestURI().getRawQuery() != null) form(exchange.getRequestURI().getRawQuery()).forEach(p::putIfAbsent);
            JSONObject reply = new JSONObject(true);
            try {
                Object data;
                synchronized (this) {
                    data = route(path.replaceFirst("^/index\\.php", ""), p);
                }
                reply.put("errorCode", 200);
                reply.put("message", data instanceof Message ? ((Message) data).text : "成功");
                reply.put("data", data instanceof Message ? ((Message) data).data : data);
            } catch (Fail f) {
                reply.put("errorCode", f.code);
                reply.put("message", f.getMessage());
                reply.put("data", "");
            }
            send(exchange, 200, JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Sends the file, or 404 when there is none. */
    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        boolean found = file.isFile();
        send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[0], type);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** A success reply whose message the app shows. */
    static class Message {
        final String text;
        final Object data;

        Message(String text, Object data) {
            this.text = text;
            this.data = data;
        }
    }

    private static Message said(String text) {
        return new Message(text, "");
    }

    private Integer caller(Map<String, String> p) {
        return p.get("sessionKey") == null ? null : sessions.get(p.get("sessionKey"));
    }

    private Object route(String path, Map<String, String> p) {
        Integer caller = caller(p);
        if (caller == null && path.matches("/(User|Campaign|Setting|FeedBack)/.*")) throw new Fail(202, "请您重新登录");
        JSONObject me = caller == null ? null : users.get(caller);
        switch (path) {
            // --- public
            case "/Index/login": return login(p);
            case "/Index/getConfig": return config;
            case "/Index/getQiniuTokenFor": {
                if (empty(p.get("bucket"))) throw new Fail(400, "缺少bucket");
                return Map.of("token", p.get("bucket") + ":" + UUID.randomUUID());
            }
            case "/Index/getCampaignNews": {
                JSONArray out = new JSONArray();
                for (int i = 0; i < news.size(); i++) {
                    out.add(Map.of("imageUrl", url() + "/media/" + news.getJSONObject(i).getString("image"),
                            "url", url() + "/media/" + news.getJSONObject(i).getString("page")));
                }
                return out;
            }
            case "/Index/getCampaignPageUrl": return Map.of("url", url() + "/media/campaign.html?id=" + get(campaigns, p.get("campaignId"), "球赛").getIntValue("id"));
            case "/Index/getUserInfo": return userFull(get(users, p.get("id"), "用户"), caller, p);
            case "/Index/getUserFavs":
            case "/Index/getUserFans": {
                JSONObject subject = p.containsKey("id") ? get(users, p.get("id"), "用户") : me;
                if (subject == null) throw new Fail(202, "请您重新登录");
                int id = subject.getIntValue("id");
                List<JSONObject> rows = path.endsWith("Favs")
                        ? ints(subject, "follows").stream().map(users::get).collect(Collectors.toList())
                        : users.values().stream().filter(u -> ints(u, "follows").contains(id)).collect(Collectors.toList());
                return datalist(page(p, rows).stream().map(u -> userBrief(u, caller)).collect(Collectors.toList()));
            }
            case "/Index/searchUser": {
                List<JSONObject> rows = users.values().stream().filter(u -> nameHas(p, u))
                        .sorted(Comparator.comparingDouble(u -> distance(p, u))).collect(Collectors.toList());
                return datalist(page(p, rows).stream().map(u -> userBrief(u, caller)).collect(Collectors.toList()));
            }
            case "/Index/teamInfo": return teamFull(get(teams, p.get("teamId"), "球队"), caller, p);
            case "/Index/searchTeam": {
                List<JSONObject> rows = teams.values().stream().filter(t -> nameHas(p, t) && matches(p, "city", t, "city"))
                        .sorted(Comparator.comparingDouble(t -> "distance".equals(p.get("order")) ? distance(p, t) : 0)).collect(Collectors.toList());
                return datalist(page(p, rows).stream().map(this::teamBrief).collect(Collectors.toList()));
            }
            case "/Index/searchFieldManager":
            case "/Index/searchFields": {
                List<JSONObject> rows = fields.values().stream().filter(f -> nameHas(p, f) && matches(p, "city", f, "city")
                        && matches(p, "district", f, "district") && matches(p, "persons", f, "persons")).collect(Collectors.toList());
                if ("price".equals(p.get("order"))) rows.sort(Comparator.comparingDouble(f -> f.getDoubleValue("price")));
                if ("distance".equals(p.get("order")) || path.endsWith("Fields")) rows.sort(Comparator.comparingDouble(f -> distance(p, f)));
                return datalist(page(p, rows).stream().map(f -> fieldView(f, p)).collect(Collectors.toList()));
            }
            case "/Index/FieldInfo": {
                JSONObject field = get(fields, p.get("id"), "球场");
                String date = empty(p.get("date")) ? day(0) : p.get("date");
                JSONObject v = new JSONObject();
                v.put("fieldInfo", fieldView(field, p));
                v.put("timelist", list(field, "slots").stream().filter(s -> !booked(s.getIntValue("fieldId"), date, s.getString("openTime"))).map(s -> {
                    JSONObject t = new JSONObject();
                    t.put("openTime", s.getString("openTime"));
                    t.put("price", s.getFloatValue("price"));
                    t.put("field", slotField(s));
                    return t;
                }).collect(Collectors.toList()));
                return v;
            }
            case "/Index/searchCampaign": {
                List<JSONObject> rows = campaigns.values().stream().filter(c -> {
                    JSONObject f = fields.get(c.getIntValue("fieldManagerId"));
                    return matches(p, "city", f, "city") && matches(p, "district", f, "district")
                            && matches(p, "persons", c, "persons") && matches(p, "gameType", c, "type");
                }).collect(Collectors.toList());
                if ("time".equals(p.get("order"))) rows.sort(Comparator.comparing(c -> c.getString("date") + c.getString("playTime")));
                return datalist(page(p, rows).stream().map(c -> campaignView(c, p)).collect(Collectors.toList()));
            }
            case "/Index/campaignInfo": return campaignView(get(campaigns, p.get("id"), "球赛"), p);
            case "/Index/getTeamCampaign": {
                int team = get(teams, p.get("teamId"), "球队").getIntValue("id");
                return datalist(campaigns.values().stream().filter(c -> (c.getIntValue("teamOneId") == team || c.getIntValue("teamTwoId") == team)
                        && c.getString("date").equals(p.get("date"))).map(c -> campaignView(c, p)).collect(Collectors.toList()));
            }
            // --- the caller's own
            case "/User/info": return userFull(me, caller, p);
            case "/User/updateUserInfo": {
                for (String key : new String[]{"name", "position", "sign", "likeTeam", "headImg", "city", "district"}) {
                    if (p.containsKey(key)) me.put(key, p.get(key));
                }
                if (!empty(p.get("age"))) me.put("age", parseInt(p.get("age")));
                return said("资料已保存");
            }
            case "/User/follow":
            case "/User/unfollow": {
                JSONObject target = get(users, p.get("userId"), "用户");
                if (path.endsWith("unfollow")) {
                    removeInt(me, "follows", target.getIntValue("id"));
                    return said("已取消关注");
                }
                if (target == me) throw new Fail(403, "不能关注自己");
                if (!ints(me, "follows").contains(target.getIntValue("id"))) message(target.getIntValue("id"), 7, caller, ref("userId", caller));
                addInt(me, "follows", target.getIntValue("id"));
                return said("关注成功");
            }
            case "/User/favoriteField": addInt(me, "loveFields", get(fields, p.get("fieldManagerId"), "球场").getIntValue("id")); return said("收藏成功");
            case "/User/unfavoriteField": removeInt(me, "loveFields", get(fields, p.get("fieldManagerId"), "球场").getIntValue("id")); return said("已取消收藏");
            case "/User/favoriteTeam": addInt(me, "loveTeams", get(teams, p.get("teamId"), "球队").getIntValue("id")); return said("收藏成功");
            case "/User/unfavoriteTeam": removeInt(me, "loveTeams", get(teams, p.get("teamId"), "球队").getIntValue("id")); return said("已取消收藏");
            case "/User/CreateTeam": return createTeam(p, me);
            case "/User/updateTeamInfo": {
                JSONObject team = get(teams, p.get("teamId"), "球队");
                if (team.getIntValue("manager") != caller) throw new Fail(403, "只有队长可以修改球队");
                for (String key : new String[]{"name", "district", "tel", "sign", "headImg"}) {
                    if (p.containsKey(key)) team.put(key, p.get(key));
                }
                if (!empty(p.get("fieldManagerId")) && !"0".equals(p.get("fieldManagerId"))) {
                    team.put("fieldManagerId", get(fields, p.get("fieldManagerId"), "球场").getIntValue("id"));
                }
                return said("球队资料已保存");
            }
            case "/User/joinTeam":
            case "/User/applyTeam": {
                JSONObject team = get(teams, p.get("teamId"), "球队");
                if (me.getIntValue("teamId") != 0) throw new Fail(403, "已经加入了球队");
                if (path.endsWith("joinTeam") && team.getIntValue("checkToJoin") != 1) {
                    joinTeam(team, caller);
                    return said("加入球队成功");
                }
                message(team.getIntValue("manager"), 1, caller, ref("teamId", team.getIntValue("id")));
                return said("申请已发送，等待队长审核");
            }
            case "/User/teamInvite": {
                JSONObject team = get(teams, p.get("teamId"), "球队");
                int invitee = get(users, p.get("userId"), "用户").getIntValue("id");
                message(invitee, 3, caller, ref("teamId", team.getIntValue("id")));
                return said("邀请已发送");
            }
            case "/User/myJoinTeams": {
                return datalist(teams.values().stream().filter(t -> ints(t, "members").contains(caller)).map(this::teamBrief).collect(Collectors.toList()));
            }
            case "/User/delTeam": {
                JSONObject team = get(teams, p.get("teamId"), "球队");
                if (team.getIntValue("manager") != caller) throw new Fail(403, "只有队长可以解散球队");
                int id = team.getIntValue("id");
                for (int member : ints(team, "members")) users.get(member).put("teamId", 0);
                for (JSONObject u : users.values()) removeInt(u, "loveTeams", id);
                teams.remove(id);
                return said("球队已解散");
            }
            case "/User/deleteTeamMember": {
                JSONObject team = get(teams, p.get("teamId"), "球队");
                int member = parseInt(p.get("userId"));
                if (team.getIntValue("manager") != caller && !ints(team, "admins").contains(caller)) throw new Fail(403, "只有队长可以移除球员");
                if (member == caller || !ints(team, "members").contains(member)) throw new Fail(403, "不能移除该球员");
                removeInt(team, "members", member);
                users.get(member).put("teamId", 0);
                message(member, 9, caller, ref("teamId", team.getIntValue("id")));
                return said("已移除");
            }
            case "/User/orders": {
                List<JSONObject> rows = orders.values().stream().filter(o -> o.getIntValue("userId") == caller)
                        .sorted(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed()).collect(Collectors.toList());
                return datalist(page(p, rows).stream().map(o -> orderView(o, p)).collect(Collectors.toList()));
            }
            case "/User/fieldOrderInfo": {
                JSONObject order = get(orders, p.get("orderId"), "订单");
                return orderView(order, p);
            }
            case "/User/orderField": return orderField(p, caller);
            case "/User/pay": {
                JSONObject order = get(orders, p.get("fieldOrderId"), "订单");
                if (order.getIntValue("status") != 2) throw new Fail(403, "订单不是待支付状态");
                if (!"alipay".equals(p.get("channel")) && !"wx_pub".equals(p.get("channel"))) throw new Fail(400, "不支持的支付方式");
                JSONObject charge = new JSONObject(true);
                charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
                charge.put("object", "charge");
                charge.put("order_no", String.valueOf(order.getIntValue("id")));
                charge.put("channel", p.get("channel"));
                charge.put("amount", Math.round(order.getFloatValue("price") * 100));
                charge.put("currency", "cny");
                charge.put("subject", fields.get(order.getIntValue("fieldManagerId")).getString("name"));
                return charge;
            }
            case "/User/getSysMsgCnt": return Map.of("count", messages.stream().filter(m -> m.getIntValue("to") == caller && m.getIntValue("read") == 0).count());
            case "/User/getSysMsg": {
                List<JSONObject> mine = messages.stream().filter(m -> m.getIntValue("to") == caller)
                        .sorted(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed()).collect(Collectors.toList());
                mine.forEach(m -> m.put("read", 1));
                return datalist(page(p, mine).stream().map(m -> messageView(m, p)).collect(Collectors.toList()));
            }
            case "/User/sysMsgReject":
            case "/User/sysMsgConfirm": return answer(p, caller, path.endsWith("Confirm"));
            case "/User/myCampaign": {
                int team = me.getIntValue("teamId");
                List<JSONObject> rows = campaigns.values().stream().filter(c -> "team".equals(p.get("type"))
                        ? "team".equals(c.getString("type")) && team != 0 && (c.getIntValue("teamOneId") == team || c.getIntValue("teamTwoId") == team)
                        : "user".equals(c.getString("type")) && isPlayer(c, caller)).collect(Collectors.toList());
                return page(p, rows).stream().map(c -> campaignView(c, p)).collect(Collectors.toList());
            }
            // --- games
            case "/Campaign/createCampaign": return createCampaign(p, caller);
            case "/Campaign/apply": {
                JSONObject c = get(campaigns, p.get("campaignId"), "球赛");
                if ("team".equals(c.getString("type"))) {
                    JSONObject team = teams.get(me.getIntValue("teamId"));
                    if (team == null) throw new Fail(403, "您还没有球队");
                    if (c.getIntValue("teamTwoId") != 0 || c.getIntValue("teamOneId") == team.getIntValue("id")) throw new Fail(403, "不能加入该球赛");
                    c.put("teamTwoId", team.getIntValue("id"));
                } else {
                    if (c.getJSONArray("players").size() >= c.getIntValue("persons") * 2) throw new Fail(403, "球赛已满员");
                    addPlayer(c, caller);
                }
                return said("加入球赛成功");
            }
            case "/Campaign/quitCampaign": {
                JSONObject c = get(campaigns, p.get("campaignId"), "球赛");
                int creator = c.getJSONArray("players").getJSONObject(0).getIntValue("id");
                if (creator == caller) throw new Fail(403, "发起人不能退出球赛");
                if ("team".equals(c.getString("type")) && teams.containsKey(c.getIntValue("teamTwoId"))
                        && teams.get(c.getIntValue("teamTwoId")).getIntValue("manager") == caller) {
                    c.put("teamTwoId", 0);
                } else if (!isPlayer(c, caller)) {
                    throw new Fail(403, "您不在该球赛中");
                }
                c.getJSONArray("players").removeIf(pl -> ((JSONObject) pl).getIntValue("id") == caller);
                message(creator, 10, caller, ref("campaignId", c.getIntValue("id")));
                return said("已退出球赛");
            }
            case "/Campaign/invite": {
                JSONObject c = get(campaigns, p.get("campaignId"), "球赛");
                int to = !empty(p.get("userId")) && !"0".equals(p.get("userId"))
                        ? get(users, p.get("userId"), "用户").getIntValue("id")
                        : get(teams, p.get("teamId"), "球队").getIntValue("manager");
                message(to, 4, caller, ref("campaignId", c.getIntValue("id")));
                return said("邀请已发送");
            }
            case "/Setting/changePwd": {
                if (!Objects.equals(me.getString("password"), p.get("password_old"))) throw new Fail(403, "原密码错误");
                if (empty(p.get("password_new"))) throw new Fail(400, "新密码不能为空");
                me.put("password", p.get("password_new"));
                return said("密码修改成功");
            }
            case "/FeedBack/add": {
                if (empty(p.get("content"))) throw new Fail(400, "反馈内容不能为空");
                JSONObject f = new JSONObject();
                f.put("userId", caller);
                f.put("content", p.get("content"));
                feedback.add(f);
                return said("感谢您的反馈");
            }
            default:
                throw new Fail(404, "没有这个接口：" + path);
        }
    }

    private Object login(Map<String, String> p) {
        JSONObject user = users.values().stream().filter(u -> u.getString("tel").equals(p.get("tel"))).findFirst().orElse(null);
        if (user == null || !user.getString("password").equals(p.get("password"))) throw new Fail(401, "手机号或密码错误");
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.getIntValue("id"));
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DAY_OF_MONTH, 30);
        JSONObject v = new JSONObject();
        v.put("sessionKey", key);
        v.put("rongToken", "rong-" + user.getIntValue("id") + "-" + key.substring(0, 8));
        v.put("expire", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expire.getTime()));
        v.put("userInfo", userFull(user, user.getIntValue("id"), p));
        return v;
    }

    private Object createTeam(Map<String, String> p, JSONObject me) {
        if (me.getIntValue("teamId") != 0) throw new Fail(403, "您已经有球队了");
        if (empty(p.get("name"))) throw new Fail(400, "球队名称不能为空");
        JSONObject team = new JSONObject();
        int id = id();
        team.put("id", id);
        for (String key : new String[]{"name", "headImg", "district", "city", "tel", "sign"}) team.put(key, p.getOrDefault(key, ""));
        team.put("checkToJoin", empty(p.get("checkToJoin")) ? 1 : parseInt(p.get("checkToJoin")));
        team.put("addTime", now());
        team.put("manager", me.getIntValue("id"));
        team.put("fieldManagerId", empty(p.get("fieldManagerId")) ? 0 : parseInt(p.get("fieldManagerId")));
        try {
            team.put("lat", Double.parseDouble(p.get("lat")));
            team.put("lng", Double.parseDouble(p.get("lng")));
        } catch (RuntimeException e) {
            team.put("lat", 0);
            team.put("lng", 0);
        }
        teams.put(id, team);
        joinTeam(team, me.getIntValue("id"));
        return said("球队创建成功");
    }

    private JSONObject bookable(Map<String, String> p) {
        JSONObject field = get(fields, p.get("fieldManagerId"), "球场");
        JSONObject slot = slot(field, parseInt(p.getOrDefault("fieldId", "0")), p.get("playTime"));
        if (slot == null || empty(p.get("date"))) throw new Fail(400, "没有这个时段");
        if (booked(slot.getIntValue("fieldId"), p.get("date"), p.get("playTime"))) throw new Fail(403, "该时段已被预订");
        return slot;
    }

    private Object orderField(Map<String, String> p, int caller) {
        JSONObject slot = bookable(p);
        int half = "1".equals(p.get("halfField")) ? 1 : 0;
        JSONObject order = newOrder(caller, parseInt(p.get("fieldManagerId")), slot.getIntValue("fieldId"), p.get("date"),
                p.get("playTime"), half, half == 1 ? slot.getFloatValue("price") / 2 : slot.getFloatValue("price"));
        return orderView(order, p);
    }

    private Object createCampaign(Map<String, String> p, int caller) {
        String type = p.get("type");
        if (!"user".equals(type) && !"team".equals(type)) throw new Fail(400, "球赛类型错误");
        JSONObject slot = bookable(p);
        int team = users.get(caller).getIntValue("teamId");
        if ("team".equals(type) && team == 0) throw new Fail(403, "您还没有球队");
        JSONObject c = new JSONObject();
        c.put("id", id());
        c.put("type", type);
        c.put("state", "报名中");
        c.put("fieldManagerId", parseInt(p.get("fieldManagerId")));
        c.put("fieldId", slot.getIntValue("fieldId"));
        c.put("date", p.get("date"));
        c.put("playTime", p.get("playTime"));
        c.put("persons", slot.getIntValue("persons"));
        c.put("price", slot.getFloatValue("price"));
        c.put("players", new JSONArray());
        addPlayer(c, caller);
        if ("team".equals(type)) c.put("teamOneId", team);
        c.put("fieldConfirmed", 0);
        campaigns.put(c.getIntValue("id"), c);
        message(caller, 2, caller, ref("campaignId", c.getIntValue("id")));
        return campaignView(c, p);
    }

    /** Agree or refuse a request; either way the message is gone. */
    private Object answer(Map<String, String> p, int caller, boolean agree) {
        JSONObject m = messages.stream().filter(x -> x.getIntValue("to") == caller && String.valueOf(x.getIntValue("id")).equals(p.get("msgId")))
                .findFirst().orElseThrow(() -> new Fail(404, "消息不存在"));
        int type = m.getIntValue("type");
        if (agree && (type == 1 || type == 3)) {
            JSONObject team = get(teams, m.get("teamId"), "球队");
            joinTeam(team, type == 1 ? m.getIntValue("from") : caller);
            if (type == 1) message(m.getIntValue("from"), 16, caller, ref("teamId", team.getIntValue("id")));
        } else if (agree && type == 4) {
            JSONObject c = get(campaigns, m.get("campaignId"), "球赛");
            if ("team".equals(c.getString("type"))) {
                int team = users.get(caller).getIntValue("teamId");
                if (team == 0 || c.getIntValue("teamTwoId") != 0) throw new Fail(403, "不能加入该球赛");
                c.put("teamTwoId", team);
            }
            addPlayer(c, caller);
        } else if (!agree && type == 1) {
            message(m.getIntValue("from"), 18, caller, ref("teamId", m.getIntValue("teamId")));
        }
        messages.remove(m);
        return said(agree ? "已同意" : "已处理");
    }
}
