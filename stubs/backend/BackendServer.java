/*
 * Stand-in for the app's backend (user/login, user/syn_all) and for the KML share upload server:
 * one small program on localhost. Users, groups and measures are kept in memory; each shared KML
 * is kept as a new file in a folder. Paths are served at the root, so the app is pointed at it with
 * -Dgeopro.api.url=http://localhost:PORT/ -Dgeopro.upload.url=http://localhost:PORT/upload
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private final HttpServer server;

    private final File folder;

    /** Users by sign-in (access_type:access_token). */
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();

    /** Each user's groups and measures by their id, keyed by the user's token. */
    private final Map<String, Map<String, JsonObject>> groups = new HashMap<String, Map<String, JsonObject>>();

    private final Map<String, Map<String, JsonObject>> measures = new HashMap<String, Map<String, JsonObject>>();

    private BackendServer(int port, File folder) throws IOException {
        this.folder = folder != null ? folder : Files.createTempDirectory("kml").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port (0 = any free port); shared KML goes to the folder (null = a new
     * temp folder).
     */
    public static BackendServer start(int port, File folder) throws IOException {
        return new BackendServer(port, folder);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("-Dgeopro.api.url=http://localhost:" + backend.getPort() + "/");
        System.out.println("-Dgeopro.upload.url=http://localhost:" + backend.getPort() + "/upload");
        System.out.println("KML files: " + backend.folder);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = readForm(exchange);
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
                answer = "";
            } else if (path.equals("/user/login")) {
                answer = login(form.get("access_type") + ":" + form.get("access_token")).toString();
            } else if (path.equals("/user/syn_all")) {
                String token = form.get("token");
                if (token == null || !groups.containsKey(token)) {
                    status = 401;
                    answer = "unknown token";
                } else {
                    JsonObject result = new JsonObject();
                    result.add("groups", merge(groups.get(token), form.get("groups")));
                    result.add("measures", merge(measures.get(token), form.get("measures")));
                    answer = result.toString();
                }
            } else if (path.equals("/upload")) {
                answer = upload(form.get("content"));
            } else {
                status = 404;
                answer = "";
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The same sign-in gets the same user again. */
    private JsonObject login(String signIn) {
        JsonObject user = users.get(signIn);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("token", UUID.randomUUID().toString());
            users.put(signIn, user);
            groups.put(user.get("token").getAsString(), new LinkedHashMap<String, JsonObject>());
            measures.put(user.get("token").getAsString(), new LinkedHashMap<String, JsonObject>());
        }
        return user;
    }

    /** Merges the sent array into the kept items by id, the newer lastModified winning; returns all. */
    private JsonArray merge(Map<String, JsonObject> kept, String sent) {
        if (sent != null && !sent.isEmpty()) {
            for (JsonElement element : JsonParser.parseString(sent).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                String id = item.get("id").getAsString();
                JsonObject old = kept.get(id);
                if (old == null || lastModified(item) > lastModified(old)) {
                    kept.put(id, item);
                }
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject item : kept.values()) {
            all.add(item);
        }
        return all;
    }

    private static long lastModified(JsonObject item) {
        return item.has("lastModified") ? item.get("lastModified").getAsLong() : 0;
    }

    /** Keeps the KML as a new file and answers its name, "0" for empty content. */
    private String upload(String content) throws IOException {
        if (content == null || content.isEmpty()) {
            return "0";
        }
        File file = File.createTempFile("share", ".kml", folder);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file.getName();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
