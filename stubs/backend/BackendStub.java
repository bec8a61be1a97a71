/*
 * BackendStub: a stand-in for the app's own backend, which is not available here.
 *
 * A small HTTP server (JDK HttpServer + Gson) that serves one catalogue file
 * (stubs/catalogue.json): the JSON API the app calls and the HTML pages its parsers read.
 * Every answer is computed from the catalogue; the catalogue holds only paths and ids, and
 * every URL handed out is built on the base URL http://127.0.0.1:PORT (stream URLs excepted,
 * which the catalogue gives verbatim).
 *
 *   GET /app/home                     home: header, sections, settings
 *   GET /app/category?id=CAT&page=N   {"posts":[MiniPost]}, pages of 30, 1-based
 *   GET /app/search?query=Q&page=N    same paging; title contains Q, case-insensitive
 *   GET /app/post?id=ID               Post
 *   GET /app/player                   PlayerResponse
 *   GET /app/web_video?id=VIDEO       Video
 *   GET /api/video?id=VIDEO           {"result":{"status","type","data":Video},"message",...}
 *   GET /pages/post/ID                HTML, #vihtml iframe src = the movie's video id
 *   GET /pages/season/ID/S            HTML, #epAll > a, one link per episode (S 1-based)
 *   GET /pages/episode/ID/S/E         HTML, #vihtml iframe src = the episode's video id
 *   GET /posters/ANY                  PNG placeholder
 *
 * Run alone: java -cp gson-2.11.0.jar stubs/backend/BackendStub.java [catalogue] [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BackendStub {

    public static final int PORT = 18080;
    static final int PAGE_SIZE = 30;
    private static final String[] FORMATS = {"mp4", "hls", "dash", "web"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private BackendStub() {
    }

    /** Reads the catalogue, binds 127.0.0.1:port (0 = any free port), starts and returns the server. */
    public static HttpServer start(int port, Path catalogue) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(catalogue, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Catalogue cat = new Catalogue(data, "http://127.0.0.1:" + server.getAddress().getPort());
        byte[] png = placeholderPng();
        server.createContext("/", exchange -> {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain; charset=utf-8", bytes("Method Not Allowed"));
                } else {
                    route(exchange, cat, png);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain; charset=utf-8", bytes("Internal Server Error"));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path catalogue = Paths.get(args.length > 0 ? args[0] : "stubs/catalogue.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        HttpServer server = start(port, catalogue);
        System.out.println("Backend stand-in serving " + catalogue + " at http://127.0.0.1:"
                + server.getAddress().getPort());
    }

    // ---------------------------------------------------------------- routing

    private static void route(HttpExchange ex, Catalogue cat, byte[] png) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object answer; // JsonElement → JSON, String → HTML, null → 404
        if (path.startsWith("/posters/")) {
            send(ex, 200, "image/png", png);
            return;
        }
        switch (path) {
            case "/app/home": answer = cat.home(); break;
            case "/app/category": answer = cat.category(intArg(q.get("id")), intArg(q.getOrDefault("page", "1"))); break;
            case "/app/search": answer = cat.search(q.getOrDefault("query", ""), intArg(q.getOrDefault("page", "1"))); break;
            case "/app/post": answer = cat.post(intArg(q.get("id"))); break;
            case "/app/player": answer = cat.player(); break;
            case "/app/web_video": answer = cat.video(q.get("id")); break;
            case "/api/video": answer = cat.wrappedVideo(q.get("id")); break;
            default: answer = page(cat, path.split("/"));
        }
        if (answer == null) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("Not Found"));
        } else if (answer instanceof JsonElement) {
            send(ex, 200, "application/json; charset=utf-8", bytes(GSON.toJson((JsonElement) answer)));
        } else {
            send(ex, 200, "text/html; charset=utf-8", bytes((String) answer));
        }
    }

    /** HTML pages: parts of "/pages/KIND/ID[/S[/E]]" split on '/', so parts[0] is "". */
    private static String page(Catalogue cat, String[] parts) {
        if (parts.length < 4 || !"pages".equals(parts[1])) return null;
        Integer id = intArg(parts[3]);
        switch (parts[2]) {
            case "post": return parts.length == 4 ? cat.postPage(id) : null;
            case "season": return parts.length == 5 ? cat.seasonPage(id, intArg(parts[4])) : null;
            case "episode": return parts.length == 6 ? cat.episodePage(id, intArg(parts[4]), intArg(parts[5])) : null;
            default: return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Integer intArg(String s) {
        if (s == null) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, 0x4F7CAC);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- catalogue

    /** The catalogue file, indexed; every answer is built from it on request. */
    static final class Catalogue {
        private final String base;
        private final JsonObject settings;
        private final JsonObject player;
        private final JsonElement header;
        private final Map<Integer, JsonObject> sections = new LinkedHashMap<>();
        private final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
        private final JsonObject videos;

        Catalogue(JsonObject data, String base) {
            this.base = base;
            this.settings = obj(data, "settings");
            this.player = obj(data, "player");
            this.header = data.get("header");
            this.videos = obj(data, "videos");
            for (JsonElement p : arr(data, "posts")) posts.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
            for (JsonElement s : arr(data, "sections")) sections.put(s.getAsJsonObject().get("id").getAsInt(), s.getAsJsonObject());
            check();
        }

        /** Fails at start on ids that point nowhere, so a catalogue mistake shows up at once. */
        private void check() {
            List<Integer> refs = new ArrayList<>();
            if (header != null && !header.isJsonNull()) refs.add(header.getAsInt());
            for (JsonObject s : sections.values()) for (JsonElement id : arr(s, "posts")) refs.add(id.getAsInt());
            for (JsonObject p : posts.values()) for (JsonElement id : arr(p, "related")) refs.add(id.getAsInt());
            for (Integer id : refs) {
                if (!posts.containsKey(id)) throw new IllegalArgumentException("catalogue: no post " + id);
            }
            for (JsonObject p : posts.values()) {
                List<String> vids = new ArrayList<>();
                if (p.has("video")) vids.add(p.get("video").getAsString());
                for (JsonElement season : arr(p, "seasons")) {
                    for (JsonElement ep : arr(season.getAsJsonObject(), "episodes")) {
                        JsonObject e = ep.getAsJsonObject();
                        if (e.has("video")) vids.add(e.get("video").getAsString());
                    }
                }
                for (String v : vids) {
                    if (!videos.has(v)) throw new IllegalArgumentException("catalogue: no video " + v);
                }
            }
        }

        // ---- JSON answers

        JsonObject home() {
            JsonObject o = new JsonObject();
            o.add("header", header == null || header.isJsonNull() ? JsonNull.INSTANCE : miniPost(posts.get(header.getAsInt())));
            JsonArray list = new JsonArray();
            for (JsonObject s : sections.values()) {
                JsonObject section = new JsonObject();
                section.add("id", s.get("id"));
                section.addProperty("title", str(s, "title", ""));
                section.add("posts", miniPosts(idsToPosts(arr(s, "posts"))));
                list.add(section);
            }
            o.add("sections", list);
            o.addProperty("is_demo", bool(settings, "is_demo"));
            o.addProperty("is_blur", bool(settings, "is_blur"));
            o.addProperty("fasel_url", base);
            o.addProperty("latest_version", settings.has("latest_version") ? settings.get("latest_version").getAsInt() : 0);
            o.addProperty("share_text", str(settings, "share_text", "%s"));
            o.addProperty("share_app_text", str(settings, "share_app_text", ""));
            o.addProperty("dialog_force", bool(settings, "dialog_force"));
            o.addProperty("dialog_title", str(settings, "dialog_title", ""));
            o.addProperty("dialog_message", str(settings, "dialog_message", ""));
            o.addProperty("dialog_text", str(settings, "dialog_text", ""));
            o.addProperty("dialog_link", abs(str(settings, "dialog_link", "/")));
            return o;
        }

        JsonObject category(Integer id, Integer page) {
            JsonObject s = id == null ? null : sections.get(id);
            if (s == null) return null;
            return paged(idsToPosts(arr(s, "posts")), page);
        }

        JsonObject search(String query, Integer page) {
            String needle = query.toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts.values()) {
                if (str(p, "title", "").toLowerCase(Locale.ROOT).contains(needle)) found.add(p);
            }
            return paged(found, page);
        }

        JsonObject post(Integer id) {
            JsonObject p = id == null ? null : posts.get(id);
            if (p == null) return null;
            boolean movie = isMovie(p);
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.addProperty("type", movie ? "movie" : "serie");
            o.addProperty("category", str(p, "category", ""));
            o.addProperty("link", base + "/pages/post/" + id);
            o.addProperty("title", str(p, "title", ""));
            o.addProperty("poster", abs(str(p, "poster", null)));
            o.addProperty("overview", str(p, "overview", null));
            o.add("genres", p.has("genres") ? p.get("genres") : JsonNull.INSTANCE);
            o.addProperty("quality", str(p, "quality", null));
            o.addProperty("year", str(p, "year", null));
            o.addProperty("imdb", str(p, "imdb", null));
            if (movie) {
                o.add("seasons", JsonNull.INSTANCE);
            } else {
                JsonArray seasons = new JsonArray();
                JsonArray src = arr(p, "seasons");
                for (int i = 0; i < src.size(); i++) {
                    JsonObject season = new JsonObject();
                    season.addProperty("title", str(src.get(i).getAsJsonObject(), "title", "" + (i + 1)));
                    season.addProperty("link", base + "/pages/season/" + id + "/" + (i + 1));
                    seasons.add(season);
                }
                o.add("seasons", seasons);
            }
            o.add("recommended", miniPosts(idsToPosts(arr(p, "related"))));
            return o;
        }

        JsonObject player() {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"playerName", "playerPackageName", "playerComponentName", "playerDesc", "playerButton"}) {
                o.addProperty(key, str(player, key, ""));
            }
            o.addProperty("playerLink", abs(str(player, "playerLink", "/")));
            o.addProperty("playerIcon", abs(str(player, "playerIcon", "/posters/player.png")));
            o.addProperty("http_fix", bool(player, "http_fix"));
            o.addProperty("is_web", bool(player, "is_web"));
            o.addProperty("referer", abs(str(player, "referer", "/")));
            return o;
        }

        JsonObject video(String id) {
            if (id == null || !videos.has(id)) return null;
            JsonObject v = videos.getAsJsonObject(id);
            JsonObject o = new JsonObject();
            for (String format : FORMATS) {
                if (!v.has(format) || v.get(format).isJsonNull()) {
                    o.add(format, JsonNull.INSTANCE);
                    continue;
                }
                JsonArray streams = new JsonArray();
                for (JsonElement e : v.getAsJsonArray(format)) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject stream = new JsonObject();
                    stream.addProperty("url", str(s, "url", ""));
                    stream.addProperty("download", str(s, "download", null));
                    stream.addProperty("label", str(s, "label", ""));
                    streams.add(stream);
                }
                o.add(format, streams);
            }
            return o;
        }

        JsonObject wrappedVideo(String id) {
            JsonObject video = video(id);
            if (video == null) return null;
            JsonObject result = new JsonObject();
            result.addProperty("status", "ok");
            result.addProperty("type", "video");
            result.add("data", video);
            JsonObject o = new JsonObject();
            o.add("result", result);
            o.addProperty("message", "ok");
            o.addProperty("statusCode", 200);
            o.addProperty("statusName", "OK");
            return o;
        }

        // ---- HTML answers

        String postPage(Integer id) {
            JsonObject p = id == null ? null : posts.get(id);
            if (p == null) return null;
            String title = str(p, "title", "");
            return html(title, "<h1>" + esc(title) + "</h1>\n" + iframe(str(p, "video", null)));
        }

        String seasonPage(Integer id, Integer s) {
            JsonObject season = season(id, s);
            if (season == null) return null;
            String title = str(posts.get(id), "title", "") + " - " + str(season, "title", "");
            StringBuilder links = new StringBuilder();
            JsonArray episodes = arr(season, "episodes");
            for (int e = 0; e < episodes.size(); e++) {
                links.append("<a href=\"").append(esc(base + "/pages/episode/" + id + "/" + s + "/" + (e + 1)))
                        .append("\">").append(esc(str(episodes.get(e).getAsJsonObject(), "title", "" + (e + 1))))
                        .append("</a>\n");
            }
            return html(title, "<h1>" + esc(title) + "</h1>\n<div id=\"epAll\">\n" + links + "</div>\n");
        }

        String episodePage(Integer id, Integer s, Integer e) {
            JsonObject season = season(id, s);
            if (season == null || e == null) return null;
            JsonArray episodes = arr(season, "episodes");
            if (e < 1 || e > episodes.size()) return null;
            JsonObject episode = episodes.get(e - 1).getAsJsonObject();
            String title = str(posts.get(id), "title", "") + " - " + str(season, "title", "") + " - " + str(episode, "title", "");
            return html(title, "<h1>" + esc(title) + "</h1>\n" + iframe(str(episode, "video", null)));
        }

        private JsonObject season(Integer id, Integer s) {
            JsonObject p = id == null ? null : posts.get(id);
            if (p == null || isMovie(p) || s == null) return null;
            JsonArray seasons = arr(p, "seasons");
            return s < 1 || s > seasons.size() ? null : seasons.get(s - 1).getAsJsonObject();
        }

        private static String iframe(String video) {
            return video == null ? "" : "<div id=\"vihtml\"><iframe src=\"" + esc(video) + "\"></iframe></div>\n";
        }

        private static String html(String title, String body) {
            return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                    + "</title></head>\n<body>\n" + body + "</body></html>\n";
        }

        private static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
        }

        // ---- helpers

        private JsonObject paged(List<JsonObject> all, Integer page) {
            if (page == null || page < 1) return null;
            long from = (long) (page - 1) * PAGE_SIZE;
            List<JsonObject> slice = from >= all.size() ? List.of()
                    : all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE));
            JsonObject o = new JsonObject();
            o.add("posts", miniPosts(slice));
            return o;
        }

        private List<JsonObject> idsToPosts(JsonArray ids) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : ids) list.add(posts.get(id.getAsInt()));
            return list;
        }

        private JsonArray miniPosts(List<JsonObject> list) {
            JsonArray a = new JsonArray();
            for (JsonObject p : list) a.add(miniPost(p));
            return a;
        }

        private JsonObject miniPost(JsonObject p) {
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.addProperty("type", isMovie(p) ? "movie" : "serie");
            o.addProperty("title", str(p, "title", ""));
            o.addProperty("poster", abs(str(p, "poster", null)));
            return o;
        }

        private static boolean isMovie(JsonObject p) {
            return "movie".equals(str(p, "type", "movie"));
        }

        private String abs(String path) {
            if (path == null) return null;
            return base + (path.startsWith("/") ? path : "/" + path);
        }

        private static String str(JsonObject o, String key, String def) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        private static boolean bool(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        private static JsonObject obj(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
        }

        private static JsonArray arr(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
        }
    }
}
