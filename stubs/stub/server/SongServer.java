package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's song server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the form-posted endpoints of SongApi under android_apps/api/, the song-info
 * endpoint, song files and images, all computed from catalogue.json beside this file.
 * Start it with {@code main(port)}; the app reaches it through the system properties
 * calvavo.music-api, calvavo.joox-api and calvavo.media.
 */
public final class SongServer {
    private static final String API = "/android_apps/api/";
    private static final String IMAGES = "/android_apps/public/calvavo_images/";
    private static final String FILES = "/files/";

    private final HttpServer http;
    private final JsonObject catalogue;
    private final Set<String> acceptedTokens = new HashSet<>();
    /** The app version that gets "success"; older ones down to minimumVersion get "update". */
    public String latestVersion;
    public String minimumVersion;

    public SongServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(SongServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        latestVersion = catalogue.get("latest_version").getAsString();
        minimumVersion = catalogue.get("minimum_version").getAsString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The origin to set the app's server properties to, e.g. http://127.0.0.1:8080. */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SongServer server = new SongServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("song server on " + server.origin());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith(API)) {
                api(exchange, path.substring(API.length()), form(exchange), base);
            } else if (path.equals("/web-fcgi-bin/web_get_songinfo")) {
                songInfo(exchange, query(exchange).get("songid"), base);
            } else if (path.startsWith(FILES) && path.endsWith(".mp3")) {
                send(exchange, 200, "audio/mpeg", silentMp3(path));
            } else if (path.startsWith(IMAGES)) {
                send(exchange, 200, "image/png", image(path.substring(IMAGES.length())));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange, String endpoint, Map<String, String> form, String base) throws IOException {
        if (endpoint.equals("calvavoCheckUpdate")) {
            json(exchange, checkUpdate(form.get("version"), base));
            return;
        }
        synchronized (acceptedTokens) {
            if (!acceptedTokens.contains(form.get("token"))) {
                send(exchange, 403, "text/plain", "invalid token".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        switch (endpoint) {
            case "getCalvavoSongs": {
                JsonArray types = new JsonArray();
                for (JsonElement type : catalogue.getAsJsonArray("types")) {
                    JsonObject songType = type.getAsJsonObject().deepCopy();
                    songType.add("songlist", songs("song_type_id", songType.get("song_type_id").getAsString(), base));
                    types.add(songType);
                }
                json(exchange, types);
                break;
            }
            case "getAllSongs":
                json(exchange, songs(null, null, base));
                break;
            case "getMoreSongs":
                json(exchange, songs("song_type_id", form.get("song_type"), base));
                break;
            case "getSongBySearch":
                json(exchange, search(form.get("str_search"), base));
                break;
            case "getAllArtist": {
                JsonArray artists = new JsonArray();
                for (JsonElement artist : catalogue.getAsJsonArray("artists")) {
                    artists.add(artist(artist.getAsJsonObject(), base));
                }
                json(exchange, artists);
                break;
            }
            case "getSongByArtist":
                for (JsonElement artist : catalogue.getAsJsonArray("artists")) {
                    if (artist.getAsJsonObject().get("artist_id").getAsString().equals(form.get("artist_id"))) {
                        json(exchange, artist(artist.getAsJsonObject(), base));
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "no such artist".getBytes(StandardCharsets.UTF_8));
                break;
            case "playCountIncrease":
                send(exchange, 200, "text/plain", playCountIncrease(form.get("song_id")).getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject checkUpdate(String version, String base) {
        JsonObject reply = new JsonObject();
        if (version != null && compareVersions(version, latestVersion) >= 0) {
            reply.addProperty("status", "success");
        } else if (version != null && compareVersions(version, minimumVersion) >= 0) {
            reply.addProperty("status", "update");
        } else {
            reply.addProperty("status", "expired");
        }
        String token = UUID.randomUUID().toString();
        synchronized (acceptedTokens) {
            acceptedTokens.add(sha256Hex(token));
        }
        reply.addProperty("token", token);
        JsonArray slides = new JsonArray();
        for (JsonElement slide : catalogue.getAsJsonArray("slides")) {
            JsonObject copy = slide.getAsJsonObject().deepCopy();
            copy.addProperty("slide_show_link", base + copy.get("slide_show_link").getAsString());
            slides.add(copy);
        }
        reply.add("slide_show", slides);
        return reply;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The catalogue's songs whose field equals value (all when field is null), as the app reads them. */
    private JsonArray songs(String field, String value, String base) {
        JsonArray result = new JsonArray();
        synchronized (catalogue) {
            for (JsonElement element : catalogue.getAsJsonArray("songs")) {
                JsonObject song = element.getAsJsonObject();
                if (field == null || song.get(field).getAsString().equals(value)) {
                    result.add(song(song, base));
                }
            }
        }
        return result;
    }

    private JsonArray search(String text, String base) {
        JsonArray result = new JsonArray();
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (JsonElement song : songs(null, null, base)) {
            String title = song.getAsJsonObject().get("song_title").getAsString().toLowerCase(Locale.ROOT);
            String singer = song.getAsJsonObject().get("song_singer").getAsString().toLowerCase(Locale.ROOT);
            if (title.contains(needle) || singer.contains(needle)) {
                result.add(song);
            }
        }
        return result;
    }

    private static JsonObject song(JsonObject stored, String base) {
        JsonObject song = new JsonObject();
        for (String key : new String[]{"song_id", "song_title", "song_singer", "song_type_id", "song_play"}) {
            song.add(key, stored.get(key));
        }
        song.addProperty("song_imglink", base + IMAGES + stored.get("song_imglink").getAsString());
        song.addProperty("song_link", base + stored.get("song_link").getAsString());
        return song;
    }

    private JsonObject artist(JsonObject stored, String base) {
        JsonObject artist = stored.deepCopy();
        artist.addProperty("artist_photo", base + IMAGES + stored.get("artist_photo").getAsString());
        artist.add("songlist", songs("artist_id", stored.get("artist_id").getAsString(), base));
        return artist;
    }

    private String playCountIncrease(String songId) {
        synchronized (catalogue) {
            for (JsonElement element : catalogue.getAsJsonArray("songs")) {
                JsonObject song = element.getAsJsonObject();
                if (song.get("song_id").getAsString().equals(songId)) {
                    song.addProperty("song_play", song.get("song_play").getAsInt() + 1);
                    return "success";
                }
            }
        }
        return "unknown";
    }

    /** MusicInfoCallback({...}) for a song whose link ends in single/<songId>. */
    private void songInfo(HttpExchange exchange, String songId, String base) throws IOException {
        for (JsonElement element : catalogue.getAsJsonArray("songs")) {
            JsonObject song = element.getAsJsonObject();
            if (song.get("song_link").getAsString().endsWith("/single/" + songId)) {
                JsonObject info = new JsonObject();
                info.addProperty("mp3Url", base + FILES + song.get("song_id").getAsString() + ".mp3");
                info.addProperty("msong", song.get("song_title").getAsString());
                send(exchange, 200, "text/javascript", ("MusicInfoCallback(" + info + ")").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 200, "text/javascript", "MusicInfoCallback({})".getBytes(StandardCharsets.UTF_8));
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), as many as the file's name gives. */
    private static byte[] silentMp3(String path) {
        String name = path.substring(FILES.length(), path.length() - ".mp3".length());
        int frames = 20 + 10 * Math.abs(name.hashCode() % 10);
        byte[] data = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            data[417 * i] = (byte) 0xFF;
            data[417 * i + 1] = (byte) 0xFB;
            data[417 * i + 2] = (byte) 0x90;
        }
        return data;
    }

    /** A square PNG in one colour taken from the image's name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return decode(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return decode(query == null ? "" : query);
    }

    private static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
