package feed;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the feed server behind http://feeds.example/, which cannot be had here. It serves
 * the app's three feeds from a data file ({"links": [...], "categories": [...], "words": [...]}),
 * read anew on each request:
 * get_links.php as {"categories": links}, get_all_news_categories.php as {"categories": categories}
 * and get_all_news_words1.php as {"words_array": words}, only those whose c_id is the request's
 * c_id (query or form body) when it carries one. A data file that can't be read or parsed gives
 * 500, any other path 404.
 * The app reaches it through the JVM's HTTP proxy setting (useAsProxy), its URLs unchanged.
 */
public class FeedServer {
    private final HttpServer server;
    private final File data;

    public FeedServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server, so requests for http://feeds.example/ come here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject feeds = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            JSONObject feed = new JSONObject();
            if (path.equals("/get_links.php")) {
                feed.put("categories", feeds.getJSONArray("links"));
            } else if (path.equals("/get_all_news_categories.php")) {
                feed.put("categories", feeds.getJSONArray("categories"));
            } else if (path.equals("/get_all_news_words1.php")) {
                String categoryId = param(exchange.getRequestURI().getRawQuery() + "&" + body(exchange.getRequestBody()), "c_id");
                JSONArray all = feeds.getJSONArray("words");
                JSONArray words = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (categoryId == null || categoryId.equals(all.getJSONObject(i).optString("c_id"))) {
                        words.put(all.getJSONObject(i));
                    }
                }
                feed.put("words_array", words);
            } else {
                status = 404;
            }
            reply = feed.toString();
        } catch (IOException | JSONException e) {
            status = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The first value of name in a form-encoded string, or null */
    private static String param(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return null;
    }
}
