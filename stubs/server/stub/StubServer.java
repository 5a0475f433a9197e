/*
 * Stand-in for the game's servers, which cannot be had. It plays every *.example host the app
 * calls, on 127.0.0.1: HTTPS on 443 and HTTP on 80 (system properties stub.httpsPort and
 * stub.httpPort change them). Requests are routed by path; the Host header is not read.
 * Replies are computed from what was sent and what was stored (in memory, per server run) plus
 * the data files items.txt and campaigns.txt (directory: system property stub.data, default
 * stubs/server). The key store comes from stub.keystore (default target/stub/server.p12, password
 * changeit), made by make-keys.sh, which also writes the hosts file and trust store for the app.
 *
 * Device ids: the app sends its device id with "0S" appended (IPATH, MODELID) or without it
 * (campaign service_ipath, outfit upload IPATH). One trailing "0S" is stripped, so every place
 * (and the static methods for tests) keys on the plain device id.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String[] SAVE_FIELDS = {"POINT", "EXP", "FACEBOOK", "TWITTER", "MEMBER", "ITEMLIST", "QUEST"};
    private static final int COLUMNS = 22, COL_ID = 0, COL_IMAGES = 4, COL_UPDATE = 14, COL_DEL = 15;
    private static final Pattern ITEM_PNG = Pattern.compile("/apl/app/android/([A-Za-z0-9_]+)\\.png");
    private static final Pattern SRANK_PNG = Pattern.compile("/apl/RagazzA13/srank/android/(\\d{3})/background\\.png");
    private static final Pattern SLIDE = Pattern.compile("/ragazza13/apl_slide/index(?:_(ko|ar|zh|en))?(?:_?(02))?\\.html");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpsServer https;
    private static HttpServer http;
    // all state below is guarded by StubServer.class
    private static List<String[]> items = new ArrayList<>();
    private static Map<String, Integer> campaigns = new LinkedHashMap<>();
    private static final Map<String, String> flags = new HashMap<>();
    private static final Map<String, Map<String, String>> saves = new HashMap<>();
    private static final Set<String> campaignUses = new HashSet<>();           // device + " " + code
    private static final Map<String, String[]> users = new LinkedHashMap<>();  // id -> {password, device, last number}
    private static final Map<String, String[]> uploads = new LinkedHashMap<>(); // number -> {user, name, contest}
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final Map<String, String> transferCodes = new HashMap<>();  // code -> device
    private static String rate = System.getProperty("stub.rate", "1");
    private static String date;  // null: today in Japan

    private StubServer() {}

    /** Starts both listeners (no-op when running) and (re)loads items.txt and campaigns.txt. */
    private static FileLock lock;

    public static synchronized void start() {
        if (https != null) return;
        try {
            // One stand-in server on this machine at a time: a second test JVM waits for the ports.
            lock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stub-server.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            loadData();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            String ksPath = System.getProperty("stub.keystore", "target/stub/server.p12");
            try (InputStream in = new FileInputStream(ksPath)) { ks.load(in, PASSWORD); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.httpsPort", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.httpPort", 80)), 0);
            for (HttpServer s : new HttpServer[] {https, http}) {
                String scheme = s == https ? "https" : "http";
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-" + scheme); t.setDaemon(true); return t; }));
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start (key store made by stubs/server/make-keys.sh? ports free?)", e);
        }
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        https = null;
        http = null;
        try {
            if (lock != null) lock.channel().close();
        } catch (IOException ignored) {
        }
        lock = null;
    }

    /** Forgets everything stored (flags, save data, users, uploads, campaign uses, rate/date). */
    public static synchronized void reset() {
        flags.clear(); saves.clear(); campaignUses.clear(); users.clear(); uploads.clear();
        images.clear(); transferCodes.clear();
        rate = System.getProperty("stub.rate", "1");
        date = null;
    }

    // ---- for tests ----
    public static synchronized void setFlag(String deviceId, String flag) { flags.put(dev(deviceId), flag); }
    public static synchronized String flag(String deviceId) { return flags.getOrDefault(dev(deviceId), "0"); }
    /** Save data as savepoint.php stores it: keys POINT, EXP, FACEBOOK, TWITTER, MEMBER, ITEMLIST, QUEST. */
    public static synchronized void putSaveData(String deviceId, Map<String, String> data) { saves.put(dev(deviceId), new LinkedHashMap<>(data)); }
    public static synchronized Map<String, String> savedData(String deviceId) {
        Map<String, String> m = saves.get(dev(deviceId));
        return m == null ? null : new LinkedHashMap<>(m);
    }
    /** The rate loaddate.php answers (the app multiplies 13700 points per 100 by it). */
    public static synchronized void setRate(String r) { rate = r; }
    /** The date (yyyyMMdd) loaddate.php answers; null = today in Japan. */
    public static synchronized void setDate(String yyyyMMdd) { date = yyyyMMdd; }
    public static synchronized String today() {
        return date != null ? date : LocalDate.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.BASIC_ISO_DATE);
    }
    public static synchronized String userPassword(String userId) { String[] u = users.get(userId); return u == null ? null : u[0]; }
    /** The PNG of the outfit upload that got this number, or null. */
    public static synchronized byte[] uploadedImage(String number) { return images.get(number); }

    // ---- request handling ----
    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, byte[]> f = fields(ex);
            Reply r;
            synchronized (StubServer.class) {
                r = route(path, f);
            }
            send(ex, r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, text(500, "error: " + e));
        } finally {
            ex.close();
        }
    }

    private record Reply(int status, String type, byte[] body) {}

    private static Reply route(String path, Map<String, byte[]> f) {
        // every API call of the app sends ID and PASS (placeholder values); the pages do not
        if (path.startsWith("/client/") && !path.startsWith("/client/RagazzA13/datashift/") && !creds(f)) return denied();
        switch (path) {
            case "/client/RagazzA13/loaddate.php":            // BaseActivity.loadServerDate
                return text(200, today() + "," + rate);
            case "/client/app/loadpoint.php":                 // ShopDatabase.loadPointsFromServer
                return need(f, "IPATH") ? loadPoint(dev(s(f, "IPATH"))) : bad("IPATH");
            case "/client/app/datashift/getflag.php":         // check/fetchDataShiftFlag, isDataShiftEnabled
                return need(f, "IPATH") ? text(200, flags.getOrDefault(dev(s(f, "IPATH")), "0")) : bad("IPATH");
            case "/client/app/datashift/initflag.php":        // reportDataShiftFlag
                if (!need(f, "IPATH", "FLAG") || !s(f, "FLAG").matches("-?\\d+")) return bad("IPATH, FLAG");
                flags.put(dev(s(f, "IPATH")), s(f, "FLAG"));
                return text(200, s(f, "FLAG"));
            case "/client/RagazzA13/savepoint.php":           // PointUploader.uploadPoints
                return savePoint(f);
            case "/client/app/loaditem.php":                  // ItemDataLoadTask
                return loadItems(f);
            case "/client/RagazzA13/uploader.php":            // TitleViewActivity.uploadUserInfo (registration)
            case "/client/uploader.php":                      // DressUpActivity.uploadOutfit (DATA = PNG)
                return upload(f);
            case "/client/RagazzA13/service/get_point.php":   // CampaignSubmitTask, step 1
            case "/client/RagazzA13/service/register.php":    // CampaignSubmitTask, step 2
                return campaign(f, path.endsWith("register.php"));
            case "/client/RagazzA13/datashift/":
            case "/client/RagazzA13/datashift/index.php":     // DataMigrationActivity (WebView; its form posts
                                                              // to web.example, the one host the WebView keeps)
                return transferPage(f);
            case "/ragazza13/login/login.php":                // TitleViewActivity / DressUpSetting (browser)
                return loginPage(f);
            case "/apl/RagazzA13/public_android.html":        // AdsActivity
                return adsPage();
            case "/": case "/ragazza13/": case "/ragazza13/info/faq.php": case "/about.htm":  // InterpretActivity links
                return page(200, "RagazzA13", "<p>Information page " + esc(path) + " of the stand-in server.</p>");
            default:
        }
        Matcher m = ITEM_PNG.matcher(path);
        if (m.matches()) {                                    // ItemDataLoadTask.downloadImages
            for (String[] row : items) {
                for (int i = COL_IMAGES; i < COL_IMAGES + 3; i++) {
                    // an item's images (worn, thumbnail, second layer) share one hue, six hues in turn by item id
                    float hue = Integer.parseInt(row[0]) % 6 / 6f;
                    if (row[i].equals(m.group(1))) return new Reply(200, "image/png", png(96, 96, Color.HSBtoRGB(hue, 0.8f, 0.85f)));
                }
            }
            return text(404, "no such image");
        }
        m = SRANK_PNG.matcher(path);
        if (m.matches()) {                                    // BackgroundDownloadTask: quests 001..080
            int q = Integer.parseInt(m.group(1));
            return q >= 1 && q <= 80 ? new Reply(200, "image/png", png(240, 400, Color.HSBtoRGB(q / 80f, 0.4f, 1f))) : text(404, "no such quest");
        }
        m = SLIDE.matcher(path);
        if (m.matches()) {                                    // SlideUrlLoader, InterpretActivity
            String lang = m.group(1) == null ? "ja" : m.group(1);
            return page(200, "Slides (" + lang + ")", "<p>How to play RagazzA13, slide set "
                    + (m.group(2) == null ? "01" : m.group(2)) + ", language " + lang + ".</p>");
        }
        return text(404, "not found: " + path);
    }

    private static Reply loadPoint(String device) {
        Map<String, String> d = saves.get(device);
        // No data: an empty point field makes the app write only its init flag ("#" keeps 7 fields).
        if (d == null) return text(200, ",,,,,,#");
        String[] v = new String[SAVE_FIELDS.length];
        for (int i = 0; i < v.length; i++) v[i] = d.getOrDefault(SAVE_FIELDS[i], "");
        for (int i : new int[] {0, 1, 2, 3}) if (v[i].isEmpty()) v[i] = "0";
        if (v[4].isEmpty()) v[4] = "0#0#0#0#0#0";
        if (v[5].isEmpty()) v[5] = "#";   // empty lists as "#" so the app still restores
        if (v[6].isEmpty()) v[6] = "#";
        // order the app parses: shop_point, items, ex_point, facebook, twitter, member, quests
        return text(200, String.join(",", v[0], v[5], v[1], v[2], v[3], v[4], v[6]));
    }

    private static Reply savePoint(Map<String, byte[]> f) {
        if (!need(f, "IPATH", "POINT", "EXP")) return bad("IPATH, POINT, EXP");
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : SAVE_FIELDS) {
            String v = s(f, k) == null ? "" : s(f, k);
            if (v.contains(",")) return bad(k + " without commas");
            d.put(k, v);
        }
        if (!d.get("POINT").matches("\\d+") || !d.get("EXP").matches("\\d+")) return bad("numeric POINT, EXP");
        saves.put(dev(s(f, "IPATH")), d);
        return text(200, "OK");
    }

    private static Reply loadItems(Map<String, byte[]> f) {
        String id = s(f, "ITEMID"), upd = s(f, "UPDATE");
        if (id == null || upd == null || !id.matches("\\d+") || !upd.matches("\\d+")) return bad("numeric ITEMID, UPDATE");
        // record 0 is skipped by the app: it carries the number of rows
        List<String> out = new ArrayList<>();
        for (String[] row : items) {
            if (Long.parseLong(row[COL_ID]) > Long.parseLong(id) || Long.parseLong(row[COL_UPDATE]) > Long.parseLong(upd)) {
                out.add(String.join("#", row));
            }
        }
        out.add(0, String.valueOf(out.size()));
        return text(200, String.join(",", out));
    }

    private static Reply upload(Map<String, byte[]> f) {
        byte[] data = f.get("DATA");
        if (!need(f, "IPATH")) return bad("IPATH");
        if (data != null && (data.length < 8 || !new String(data, 1, 3, StandardCharsets.ISO_8859_1).equals("PNG"))) return bad("DATA as PNG");
        String device = dev(s(f, "IPATH")), userId = s(f, "USERID");
        if (userId == null || !users.containsKey(userId)) {
            userId = null;
            for (Map.Entry<String, String[]> u : users.entrySet()) if (u.getValue()[1].equals(device)) userId = u.getKey();
        }
        if (userId == null) {                                 // registration: a new user
            userId = "u" + (100001 + users.size());
            users.put(userId, new String[] {randomWord(8), device, "0"});
        }
        String[] user = users.get(userId);
        if (data != null) {                                   // outfit upload: store the PNG, next number
            String number = String.valueOf(uploads.size() + 1);
            String name = s(f, "NAME") == null ? "" : s(f, "NAME");
            uploads.put(number, new String[] {userId, name, s(f, "CONTEST") == null ? "0" : s(f, "CONTEST")});
            images.put(number, data);
            user[2] = number;
        }
        return text(200, userId + "," + user[0] + "," + user[2]);
    }

    private static Reply campaign(Map<String, byte[]> f, boolean register) {
        if (!need(f, "service_code", "service_ipath")) return bad("service_code, service_ipath");
        String code = s(f, "service_code").trim(), key = dev(s(f, "service_ipath")) + " " + code;
        Integer points = campaigns.get(code);
        if (points == null) return text(register ? 404 : 200, "0");          // 0: no such code
        if (campaignUses.contains(key)) return text(register ? 409 : 200, "1"); // 1: already used
        if (register) campaignUses.add(key);                                 // register: 200 commits
        return text(200, String.valueOf(points));
    }

    private static Reply transferPage(Map<String, byte[]> f) {
        String device = dev(s(f, "MODELID")), code = s(f, "CODE");
        if (device == null || device.isEmpty()) return page(400, "Data transfer", "<p>MODELID is missing.</p>");
        String mine = null;
        for (Map.Entry<String, String> e : transferCodes.entrySet()) if (e.getValue().equals(device)) mine = e.getKey();
        if (mine == null) transferCodes.put(mine = randomWord(8).toUpperCase(), device);
        String msg = "";
        if (code != null && !code.isBlank()) {
            String from = transferCodes.get(code.trim().toUpperCase());
            if (from == null) msg = "Unknown transfer code.";
            else if (from.equals(device)) msg = "That is the code of this device.";
            else if (!saves.containsKey(from)) msg = "The other device has no saved data on the server.";
            else {
                saves.put(device, new LinkedHashMap<>(saves.get(from)));
                flags.put(device, "3");                       // this device restores on its next check
                flags.put(from, "2");                         // the old device's data has moved
                msg = "Data taken over. Restart the app to restore it.";
            }
        }
        return page(200, "Data transfer", "<p>" + esc(msg) + "</p><p>Transfer code of this device: <b>" + mine + "</b></p>"
                + "<p>Saved data on the server: " + (saves.containsKey(device) ? "yes" : "no") + "; flag " + flags.getOrDefault(device, "0") + "</p>"
                + "<form method=\"get\" action=\"https://web.example/client/RagazzA13/datashift/index.php\">"
                + "<input type=\"hidden\" name=\"LANG\" value=\"" + esc(s(f, "LANG")) + "\"><input type=\"hidden\" name=\"MODELID\" value=\""
                + esc(s(f, "MODELID")) + "\"><input type=\"hidden\" name=\"APPVERSION\" value=\"" + esc(s(f, "APPVERSION")) + "\">"
                + "Code of the old device: <input name=\"CODE\"> <input type=\"submit\" value=\"Take over\"></form>");
    }

    private static Reply loginPage(Map<String, byte[]> f) {
        String id = s(f, "USERID"), pw = s(f, "PASSWORD");
        String[] u = id == null ? null : users.get(id);
        if (!"LOGIN".equals(s(f, "MODE")) || u == null || !u[0].equals(pw)) return page(200, "Login", "<p>Login failed.</p>");
        StringBuilder b = new StringBuilder("<p>Welcome, " + esc(id) + ".</p><ul>");
        for (Map.Entry<String, String[]> e : uploads.entrySet()) {
            if (e.getValue()[0].equals(id)) b.append("<li>No. ").append(e.getKey()).append(": ").append(esc(e.getValue()[1]))
                    .append("1".equals(e.getValue()[2]) ? " (contest)" : "").append("</li>");
        }
        return page(200, "My page", b.append("</ul>").toString());
    }

    private static Reply adsPage() {
        StringBuilder b = new StringBuilder("<p>News of " + today() + "</p><ul>");
        for (String[] row : items) {
            if (!"1".equals(row[COL_DEL]) && row[9].compareTo(today()) <= 0) {   // [9] buy_date, [7] price
                b.append("<li>New: item ").append(row[COL_ID]).append(" (").append(esc(row[COL_IMAGES])).append("), ").append(row[7]).append(" lira</li>");
            }
        }
        return page(200, "RagazzA13", b.append("</ul>").toString());
    }

    // ---- data files ----
    private static void loadData() throws IOException {
        Path dir = Path.of(System.getProperty("stub.data", "stubs/server"));
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("items.txt"))) {
            if (line.isBlank() || line.startsWith("//")) continue;
            String[] c = line.trim().split("#", -1);
            if (c.length != COLUMNS) throw new IOException("items.txt: " + COLUMNS + " columns expected: " + line);
            rows.add(c);
        }
        Map<String, Integer> codes = new LinkedHashMap<>();
        for (String line : Files.readAllLines(dir.resolve("campaigns.txt"))) {
            String[] c = line.trim().split("\\s+");
            if (line.isBlank() || line.startsWith("#")) continue;
            if (c.length != 2 || Integer.parseInt(c[1]) < 2) throw new IOException("campaigns.txt: CODE POINTS(>=2) expected: " + line);
            codes.put(c[0], Integer.valueOf(c[1]));
        }
        synchronized (StubServer.class) { items = rows; campaigns = codes; }
    }

    // ---- helpers ----
    private static String dev(String id) { return id != null && id.endsWith("0S") ? id.substring(0, id.length() - 2) : id; }

    private static String s(Map<String, byte[]> f, String k) { byte[] v = f.get(k); return v == null ? null : new String(v, StandardCharsets.UTF_8); }

    private static boolean need(Map<String, byte[]> f, String... keys) {
        for (String k : keys) if (s(f, k) == null || s(f, k).isEmpty()) return false;
        return true;
    }

    private static boolean creds(Map<String, byte[]> f) { return need(f, "ID", "PASS"); }

    private static Reply denied() { return text(403, "ID and PASS required"); }

    private static Reply bad(String what) { return text(400, "expected " + what); }

    private static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Reply page(int status, String title, String body) {
        return new Reply(status, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String randomWord(int n) {
        String abc = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return b.toString();
    }

    private static byte[] png(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        if (r.body().length > 0) ex.getResponseBody().write(r.body());
    }

    /** Query parameters, then form fields (multipart/form-data or url-encoded) of the body. */
    private static Map<String, byte[]> fields(HttpExchange ex) throws IOException {
        Map<String, byte[]> f = new HashMap<>();
        urlEncoded(ex.getRequestURI().getRawQuery(), f);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return f;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && m.find()) {
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int head = pos + delim.length + 2, start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                if (start < 0) break;
                int end = indexOf(body, delim, start + 4);
                if (end < 0) break;
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, head, start - head, StandardCharsets.UTF_8));
                if (n.find()) f.put(n.group(1), Arrays.copyOfRange(body, start + 4, Math.max(start + 4, end - 2)));
                pos = end;
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            urlEncoded(new String(body, StandardCharsets.ISO_8859_1), f);
        }
        return f;
    }

    private static void urlEncoded(String q, Map<String, byte[]> f) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            f.put(k, URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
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
}
