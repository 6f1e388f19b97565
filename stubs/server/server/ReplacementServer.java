// Stand-in for every outside server the app calls (ERP back end, REST APIs, card gateway, RFID server,
// app store): one local process that is the HTTP/HTTPS (and SOCKS5) proxy of the app JVM. Whatever host
// a URL names, the request arrives here and is routed by path (handlers may look at the Host header).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

    /** A raw TCP service reached through SOCKS5 (e.g. the RFID key server); gets the tunnelled socket. */
    public interface SocketHandler { void handle(Socket s, String host) throws Exception; }

    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xms-server");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<Integer, SocketHandler> SOCKETS = new ConcurrentHashMap<>();
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static int _innerPort;
    private static SSLContext _ssl;

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("xms.server.port", 18480);
        Db.init();

        HttpServer http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 100);
        http.createContext("/", ReplacementServer::dispatch);
        http.setExecutor(POOL);
        http.start();
        _innerPort = http.getAddress().getPort();

        route("/Main", Erp::handle);
        Admin.register();
        // the ERP services and routes of each area
        ErpBase.register();
        ErpCustomer.register();
        RestServers.register();
        ErpSlips.register();
        ErpRfid.register();
        ErpBank.register();
        ErpReports.register();
        ErpSales.register();

        ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(LOOPBACK, port), 100);
        try {
            ssl();
        } catch (Exception e) {
            System.out.println("replacement server: no TLS key (" + e + "), HTTPS through CONNECT fails");
        }
        System.out.println("replacement server ready on " + port);
        System.out.flush();
        while (true) {
            Socket s = front.accept();
            POOL.execute(() -> front(s));
        }
    }

    /** Routes requests whose path starts with pathPrefix (longest prefix wins) to h. */
    public static void route(String pathPrefix, HttpHandler h) {
        ROUTES.put(pathPrefix, h);
    }

    /** Serves raw connections that the app opens (through SOCKS5) to any host on this port. */
    public static void socket(int port, SocketHandler h) {
        SOCKETS.put(port, h);
    }

    /** The host the request named (Host header without port, lower case). */
    public static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) h = ex.getRequestURI().getHost();
        if (h == null) return "";
        if (h.startsWith("[")) return h.substring(0, h.indexOf(']') + 1).toLowerCase();
        int c = h.indexOf(':');
        return (c < 0 ? h : h.substring(0, c)).toLowerCase();
    }

    public static byte[] bytes(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    public static String body(HttpExchange ex) throws IOException {
        return new String(bytes(ex), StandardCharsets.UTF_8);
    }

    /** Fields of an application/x-www-form-urlencoded text (UTF-8). */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String p : s.split("&")) {
            if (p.isEmpty()) continue;
            int e = p.indexOf('=');
            String k = e < 0 ? p : p.substring(0, e);
            String v = e < 0 ? "" : p.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
        reply(ex, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            String best = null;
            for (String p : ROUTES.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best == null) {
                reply(ex, 404, "text/plain; charset=UTF-8", "no route for " + host(ex) + path);
                return;
            }
            ROUTES.get(best).handle(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t));
            } catch (Throwable ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- the proxy front: CONNECT (+TLS), absolute-form and origin-form HTTP, SOCKS5 ----

    private static void front(Socket s) {
        try {
            InputStream in = s.getInputStream();
            int first = in.read();
            if (first < 0) { s.close(); return; }
            if (first == 5) { socks5(s); return; }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            head.write(first);
            int last = first, d;
            while ((d = in.read()) >= 0) {   // unbuffered: read exactly the request head
                head.write(d);
                last = (last << 8) | d;
                if (last == 0x0d0a0d0a || (last & 0xffff) == 0x0a0a) break;
            }
            String headText = head.toString(StandardCharsets.ISO_8859_1);
            // A CONNECT line is answered 200 whatever host and port it names. The TLS session is
            // then ended here with this server's own key and read as plain HTTP, unlike a real
            // proxy, which opens a tunnel to the named host and passes the encrypted bytes through
            // unchanged.
            if (headText.regionMatches(true, 0, "CONNECT ", 0, 8)) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(s, null, true);
                tls.setUseClientMode(false);
                pipe(tls, null);
            } else {
                // An absolute-form or origin-form request goes, head and all, to the internal HTTP
                // server. A real proxy would send it on to the host its URL or Host header names.
                pipe(s, head.toByteArray());
            }
        } catch (Throwable t) {
            close(s);
        }
    }

    /** Joins the client connection to the internal HTTP server, byte for byte. */
    private static void pipe(Socket client, byte[] prefix) throws IOException {
        Socket inner = new Socket(LOOPBACK, _innerPort);
        try {
            OutputStream io = inner.getOutputStream();
            if (prefix != null) io.write(prefix);
            io.flush();
            POOL.execute(() -> copy(client, inner));
            copy(inner, client);
        } finally {
            close(inner);
            close(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // connection ended
        } finally {
            close(from);
            close(to);
        }
    }

    private static void socks5(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        int n = in.read();
        in.readNBytes(n);
        // The offered methods are read and ignored, and "no authentication" is always chosen. A
        // SOCKS5 proxy instead picks from the client's list and answers 0xFF when none fits.
        out.write(new byte[]{5, 0});                                  // no authentication
        out.flush();
        byte[] req = in.readNBytes(4);                                // VER CMD RSV ATYP
        String host;
        if (req[3] == 1) {
            byte[] ip = in.readNBytes(4);
            host = (ip[0] & 255) + "." + (ip[1] & 255) + "." + (ip[2] & 255) + "." + (ip[3] & 255);
        } else if (req[3] == 3) {
            host = new String(in.readNBytes(in.read()), StandardCharsets.ISO_8859_1);
        } else {
            host = InetAddress.getByAddress(in.readNBytes(16)).getHostAddress();
        }
        byte[] p = in.readNBytes(2);
        int port = ((p[0] & 255) << 8) | (p[1] & 255);
        SocketHandler h = SOCKETS.get(port);
        boolean ok = req[1] == 1 && h != null;
        out.write(new byte[]{5, (byte) (ok ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
        if (!ok) { s.close(); return; }
        try {
            h.handle(s, host);
        } finally {
            close(s);
        }
    }

    private static synchronized SSLContext ssl() throws Exception {
        if (_ssl == null) {
            String path = System.getProperty("xms.server.keystore", "target/server.jks");
            char[] pwd = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (FileInputStream f = new FileInputStream(path)) {
                ks.load(f, pwd);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pwd);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            _ssl = ctx;
        }
        return _ssl;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
