/*
 * Stand-in for the app's server (which can't be had): answers the calls the app makes, on the JDK's HTTP
 * server with Gson, from seed data (backend-seed.json) and an in-memory state that lives as long as the
 * process. Address: HTTP_SERVER of the class-path resource config.properties.
 * Every call is routed on the last path segment plus verbId (query and form fields merged), and every JSON
 * reply is {"flag":"0"|"1","err":"...","data":...} with HTTP 200.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    /** A call: answers the data of the envelope (null = ""), a Raw reply, or throws Fail for flag "1". */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** flag "1" with this message. */
    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    /** A non-JSON reply (image, page, file). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An uploaded file part. */
    static class Part {
        final String name;
        final byte[] data;

        Part(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A request: path, method, merged query and form fields, file parts. */
    static class Req {
        final String path, method;
        final Map<String, String> p = new HashMap<String, String>();
        final List<Part> files = new ArrayList<Part>();

        Req(String path, String method) {
            this.path = path;
            this.method = method;
        }

        /** The field, "" when null or missing. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RND = new Random();
    private static volatile Backend current;

    private final State st;
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final HttpServer server;
    /** The root URL of this server, as the app reads it (HTTP_SERVER). */
    final String base;

    private Backend() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Properties cfg = new Properties();
        InputStream in = Backend.class.getClassLoader().getResourceAsStream("config.properties");
        cfg.load(in);
        in.close();
        base = cfg.getProperty("HTTP_SERVER");
        URI uri = URI.create(base);
        st = new State(this);
        new Accounts(st, routes);
        new Catalogue(st, routes);
        new Orders(st, routes);
        new Misc(st, routes);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a backend with a fresh state from the seed data. */
    public static synchronized Backend start() {
        try {
            Backend b = new Backend();
            b.server.start();
            current = b;
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend start failed: " + e, e);
        }
    }

    /** Stops it and releases the port. */
    public synchronized void stop() {
        server.stop(0);
        if (current == this) current = null;
    }

    /** Starts the backend and blocks. */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start();
        System.out.println("backend listening on " + b.base);
        Thread.currentThread().join();
    }

    /** The state of the running backend (users, orders, ...), for tests. */
    public static State state() {
        return current.st;
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastSms(String phone) {
        synchronized (current.st) {
            return current.st.sms.get(phone);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            Req r = parse(ex);
            String last = r.path.substring(r.path.lastIndexOf('/') + 1);
            Object out;
            String json = null;
            synchronized (st) {
                Api a = routes.get(last + ":" + r.s("verbId"));
                if (a != null) {
                    try {
                        Object d = a.call(r);
                        out = d instanceof Raw ? d : Rec.of("flag", "0", "err", "", "data", d == null ? "" : d);
                    } catch (Fail f) {
                        out = Rec.of("flag", "1", "err", f.getMessage(), "data", null);
                    }
                } else if ("GET".equals(r.method) && !r.has("verbId")) {
                    out = get(r);
                } else {
                    out = Rec.of("flag", "1", "err", "unknown verbId", "data", null);
                }
                // serialised under the lock: the data may be live state
                if (!(out instanceof Raw)) json = GSON.toJson(out);
            }
            if (json == null) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                String err = GSON.toJson(Rec.of("flag", "1", "err", "服务器内部错误：" + t, "data", null));
                send(ex, 200, "application/json; charset=UTF-8", err.getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    /** GETs without a verb: web pages, stored files (ARE_APP_FILE + path), seed pictures. */
    private Object get(Req r) {
        if (r.path.endsWith(".html")) return Catalogue.webPage(st, r);
        String path = r.path.replaceAll("/+", "/");
        byte[] file = st.files.get(path.substring(1));
        if (file != null) {
            return new Raw(200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
        }
        int i = path.lastIndexOf("/img/");
        if (i >= 0 && path.endsWith(".png")) return new Raw(200, "image/png", picture(path.substring(i + 1)));
        return new Raw(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req(ex.getRequestURI().getRawPath(), ex.getRequestMethod());
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.ISO_8859_1), r.p);
        }
        return r;
    }

    /** Parses a%20b=c&... (read as ISO-8859-1) into the map; URL-encoded UTF-8, or raw UTF-8 bytes (the app doesn't always encode). */
    private static void form(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher n = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) r.files.add(new Part(name, data));
            else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- shared helpers

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** Upper-case MD5 hex, as the app compares passwords. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RND.nextInt(10));
        return sb.toString();
    }

    /** Page pageNo (1-based) of pageSize items; "" = all. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = num(r.s("pageSize"), 0), no = Math.max(1, num(r.s("pageNo"), 1));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static Rec must(Rec rec, String err) throws Fail {
        if (rec == null) throw new Fail(err);
        return rec;
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-colour picture for a seed picture path (colour from the name). */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        return png(img);
    }

    /** A captcha PNG with the code drawn in it. */
    static byte[] captchaPng(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 248));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(100), RND.nextInt(40), RND.nextInt(100), RND.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 30 - RND.nextInt(6));
        }
        g.dispose();
        return png(img);
    }

    static String captchaCode() {
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(chars.charAt(RND.nextInt(chars.length())));
        return sb.toString();
    }
}
