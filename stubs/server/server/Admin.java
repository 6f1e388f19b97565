// Test hook of the replacement server: lets tests arrange server data. Reachable only under the Host
// admin.xms.test (no app code names it). Server side: routes; test side: the static client calls.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Admin {

    static final String HOST = "admin.xms.test";

    static void register() {
        ReplacementServer.route("/admin/", Admin::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!HOST.equals(ReplacementServer.host(ex)) || !"POST".equals(ex.getRequestMethod())) {
            ReplacementServer.reply(ex, 404, "text/plain; charset=UTF-8", "not found");
            return;
        }
        try {
            String out;
            if (path.equals("/admin/sql")) out = Db.execute(ReplacementServer.body(ex));
            else if (path.equals("/admin/reset")) { Db.reset(); out = "ok"; }
            else { ReplacementServer.reply(ex, 404, "text/plain; charset=UTF-8", "not found"); return; }
            ReplacementServer.reply(ex, 200, "text/plain; charset=UTF-8", out);
        } catch (Exception e) {
            ReplacementServer.reply(ex, 400, "text/plain; charset=UTF-8", String.valueOf(e));
        }
    }

    // ---- client side, for tests (runs in the test JVM) ----

    /** Runs one SQL statement on the server DB: a query answers its rows as a JSON array, else the update count. */
    public static String sql(String sql) {
        return post("/admin/sql", sql);
    }

    /** Puts the server DB back to seed.sql. */
    public static void reset() {
        post("/admin/reset", "");
    }

    /** Waits (up to 30 s) until the server accepts connections; the build starts it just before the tests. */
    public static void awaitReady() {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(address(), 1000);
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("replacement server not running", e);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    private static InetSocketAddress address() {
        return new InetSocketAddress("127.0.0.1", Integer.getInteger("xms.server.port", 18480));
    }

    private static String post(String path, String body) {
        awaitReady();
        try {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, address());
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + path).openConnection(proxy);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code != 200) throw new IllegalStateException("admin " + path + ": " + code + " " + text);
                return text;
            }
        } catch (IOException e) {
            throw new IllegalStateException("admin " + path + ": " + e, e);
        }
    }
}
