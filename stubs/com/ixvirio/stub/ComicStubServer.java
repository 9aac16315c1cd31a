/*
 * Stand-in for the comic server, which can't be had here. It serves app.json (stubs/app.json, or
 * another config file), answers every ComicApi route from the data in stubs/comics.json, serves
 * stubs/image.png for every cover and page, and stubs/app.apk (a placeholder, no real package) as
 * the update package. Tests and the start command run it in-process on 127.0.0.1, on an ephemeral
 * port.
 */
package com.ixvirio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class ComicStubServer implements AutoCloseable {
    private static final String FOLDER = "/wxcomic/";

    private final Path dir;
    private final List<JsonObject> comics;
    private final HttpServer server;
    /** The file served as app.json. */
    public volatile Path appConfig;

    public ComicStubServer(Path dir) throws IOException {
        this.dir = dir;
        this.appConfig = dir.resolve("app.json");
        JsonArray all = JsonParser.parseString(Files.readString(dir.resolve("comics.json")))
                .getAsJsonObject().getAsJsonArray("comics");
        comics = StreamSupport.stream(all.spliterator(), false).map(JsonElement::getAsJsonObject)
                .collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(FOLDER, this::handle);
        server.start();
    }

    /** The folder that holds app.json and the API, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + FOLDER;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FOLDER.length());
        byte[] body;
        String type = "application/json";
        if (name.isEmpty()) {
            body = new Gson().toJson(route(query(exchange.getRequestURI().getRawQuery())))
                    .getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("app.json")) {
            body = Files.readAllBytes(appConfig);
        } else if (name.equals("image.png")) {
            body = Files.readAllBytes(dir.resolve("image.png"));
            type = "image/png";
        } else if (name.equals("app.apk")) {
            body = Files.readAllBytes(dir.resolve("app.apk"));
            type = "application/vnd.android.package-archive";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> pairs = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                pairs.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return pairs;
    }

    /** The envelope for one request: status 200 with data, or 404 and no data. */
    private JsonObject route(Map<String, String> query) {
        JsonObject data = new JsonObject();
        String route = query.getOrDefault("route", "");
        try {
            switch (route) {
                case "home":
                    data.add("latest", summaries(comics.stream()
                            .sorted(Comparator.comparing((JsonObject c) -> c.get("updated").getAsString()).reversed())
                            .collect(Collectors.toList())));
                    break;
                case "rank": {
                    String key = Map.of("all", "views", "score", "score", "new", "updated").get(query.get("type"));
                    if (key == null) return envelope(404, null);
                    Comparator<JsonObject> order = key.equals("updated")
                            ? Comparator.comparing((JsonObject c) -> c.get(key).getAsString())
                            : Comparator.comparingDouble((JsonObject c) -> c.get(key).getAsDouble());
                    data.addProperty("type", query.get("type"));
                    data.add("comics", summaries(comics.stream().sorted(order.reversed()).collect(Collectors.toList())));
                    break;
                }
                case "category":
                    data.add("comics", summaries(comics.stream().filter(c -> query.entrySet().stream()
                            .filter(e -> !e.getKey().equals("route"))
                            .allMatch(e -> c.has(e.getKey()) && c.get(e.getKey()).isJsonPrimitive()
                                    && c.get(e.getKey()).getAsString().equals(e.getValue())))
                            .collect(Collectors.toList())));
                    break;
                case "detail": {
                    JsonObject comic = comic(query.get("id"));
                    if (comic == null) return envelope(404, null);
                    data.add("comic", summary(comic));
                    data.add("description", comic.get("description"));
                    data.addProperty("chapterCount", comic.getAsJsonArray("chapters").size());
                    break;
                }
                case "chapters": {
                    JsonObject comic = comic(query.get("id"));
                    if (comic == null) return envelope(404, null);
                    JsonArray chapters = new JsonArray();
                    for (JsonElement e : comic.getAsJsonArray("chapters")) {
                        JsonObject chapter = new JsonObject();
                        chapter.add("id", e.getAsJsonObject().get("id"));
                        chapter.add("title", e.getAsJsonObject().get("title"));
                        chapters.add(chapter);
                    }
                    data.add("comicId", comic.get("id"));
                    data.add("chapters", chapters);
                    break;
                }
                case "images": {
                    long id = Long.parseLong(query.get("chapter_id"));
                    JsonObject chapter = comics.stream()
                            .flatMap(c -> StreamSupport.stream(c.getAsJsonArray("chapters").spliterator(), false))
                            .map(JsonElement::getAsJsonObject).filter(ch -> ch.get("id").getAsLong() == id)
                            .findFirst().orElse(null);
                    if (chapter == null) return envelope(404, null);
                    JsonArray images = new JsonArray();
                    for (int page = 1; page <= chapter.get("pages").getAsInt(); page++) {
                        images.add(baseUrl() + "image.png?chapter=" + id + "&page=" + page);
                    }
                    data.addProperty("chapterId", id);
                    data.add("images", images);
                    break;
                }
                case "health":
                    data.addProperty("status", "ok");
                    data.addProperty("comics", comics.size());
                    break;
                default:
                    return envelope(404, null);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // A missing or malformed id.
            return envelope(404, null);
        }
        return envelope(200, data);
    }

    private JsonObject comic(String id) {
        long wanted = Long.parseLong(id);
        return comics.stream().filter(c -> c.get("id").getAsLong() == wanted).findFirst().orElse(null);
    }

    private JsonObject summary(JsonObject comic) {
        JsonObject summary = comic.deepCopy();
        summary.remove("description");
        summary.remove("chapters");
        summary.addProperty("cover", baseUrl() + "image.png?comic=" + comic.get("id").getAsLong());
        return summary;
    }

    private JsonArray summaries(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(c -> array.add(summary(c)));
        return array;
    }

    private static JsonObject envelope(int status, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.add("data", data);
        return envelope;
    }
}
