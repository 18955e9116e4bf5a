/*
 * Stand-in for the ring site (www.13400.com and search.13400.com) that the app scrapes with jsoup.
 * A small local HTTPS server answering from stubs/ringsite/catalogue.tsv: list pages (/zuixin/,
 * /haoting/, /mp3ling/indexN.html), search (/search.php?keyword=K), ring pages (/ling/ID.html)
 * and generated silent MP3 files (/mp3/ID.mp3).
 */
package ringsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RingSite {

    /** One catalogue row. */
    record Ring(int id, String name, String kind, int seconds) { }

    static final int PAGE_SIZE = 10;      // rings per /mp3ling/indexN.html page
    static final int LIST_SIZE = 15;      // rings on /zuixin/ and /haoting/
    private static final Pattern LING = Pattern.compile("/ling/(\\d+)\\.html");
    private static final Pattern MP3 = Pattern.compile("/mp3/(\\d+)\\.mp3");
    private static final Pattern INDEX = Pattern.compile("/mp3ling/(?:index(\\d+)\\.html)?");

    private static HttpsServer server;
    private static List<Ring> rings;
    private static String base;           // absolute origin used in links, e.g. https://www.13400.com

    private RingSite() { }

    public static synchronized void start() {
        if (server != null) return;
        try {
            rings = loadCatalogue();
            base = "https://www.13400.com";
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine(); // initialise the engine now, before Conscrypt may be installed
            // Listens on the loopback address at port 443 with a backlog of 50, so only this
            // machine can reach it, unlike the public site it answers for.
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "ringsite");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", RingSite::handle);
            // The dispatcher thread inherits daemon status from the thread that starts the server,
            // so start it from a daemon thread: the stand-in then never keeps a test JVM alive.
            Thread starter = new Thread(s::start, "ringsite-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("ring site stand-in failed to start", e);
        }
    }

    /** Reads the file named by -Dringsite.catalogue. */
    static List<Ring> loadCatalogue() throws IOException {
        // Every list and search here comes from this fixed file, so results are the same on each
        // run, unlike the live site, whose content changes.
        InputStream in = new FileInputStream(System.getProperty("ringsite.catalogue"));
        List<Ring> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length < 4 || !f[0].trim().matches("\\d{5}")) continue; // comment / header lines
                list.add(new Ring(Integer.parseInt(f[0].trim()), f[1].trim(), f[2].trim(), Integer.parseInt(f[3].trim())));
            }
        }
        return list;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Matcher m;
            if (path.equals("/") || path.equals("/zuixin/") || path.equals("/zuixin")) {
                html(ex, 200, listPage("最新铃声", rings.stream().sorted(Comparator.comparingInt(Ring::id).reversed()).limit(LIST_SIZE).toList(), false));
            } else if (path.equals("/haoting/") || path.equals("/haoting")) {
                html(ex, 200, listPage("好听铃声", rings.stream().sorted(Comparator.comparingInt(Ring::seconds).reversed()
                        .thenComparingInt(Ring::id)).limit(LIST_SIZE).toList(), false));
            } else if ((m = INDEX.matcher(path)).matches()) {
                int n = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
                int pages = Math.max(1, (rings.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                int from = Math.floorMod(n - 1, pages) * PAGE_SIZE;   // page N shows slice N-1, wrapping around
                html(ex, 200, listPage("铃声大全 第" + n + "页", rings.subList(from, Math.min(from + PAGE_SIZE, rings.size())), false));
            } else if (path.equals("/search.php")) {
                String k = query(ex, "keyword").trim().toLowerCase(Locale.ROOT);
                List<Ring> found = k.isEmpty() ? List.of() : rings.stream().filter(r -> r.name().toLowerCase(Locale.ROOT).contains(k)
                        || r.kind().toLowerCase(Locale.ROOT).contains(k)).toList();
                html(ex, 200, listPage("搜索：" + esc(query(ex, "keyword")), found, true));
            } else if ((m = LING.matcher(path)).matches() && find(m.group(1)) != null) {
                Ring r = find(m.group(1));
                html(ex, 200, page(esc(r.name()), "<h1>" + esc(r.name()) + "</h1><p>分类：" + esc(r.kind()) + " 时长：" + r.seconds()
                        + "秒</p>\n<div class=\"playercode\"><audio src=\"" + base + "/mp3/" + r.id() + ".mp3\"></audio></div>"));
            } else if ((m = MP3.matcher(path)).matches() && find(m.group(1)) != null) {
                send(ex, 200, "audio/mpeg", silentMp3(find(m.group(1)).seconds()));
            } else {
                html(ex, 404, page("404", "<p>页面不存在</p>"));
            }
        }
    }

    private static Ring find(String id) {
        for (Ring r : rings) if (String.valueOf(r.id()).equals(id)) return r;
        return null;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) return URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return "";
    }

    /**
     * The list wrapper the app parses: div.contents.mu_1 holding a ul. List pages use ul > li;
     * search results put each li inside a div inside the ul (the app's second parser branch).
     */
    static String listPage(String title, List<Ring> list, boolean search) {
        StringBuilder b = new StringBuilder("<div class=\"contents mu_1\">\n<ul>\n");
        for (Ring r : list) {
            String li = "<li><a href=\"" + base + "/ling/" + r.id() + ".html\" title=\"" + esc(r.name()) + "\">" + esc(r.name()) + "</a></li>";
            b.append(search ? "<div class=\"item\">" + li + "</div>\n" : li + "\n");
        }
        b.append("</ul>\n</div>\n");
        if (search && list.isEmpty()) b.append("<p class=\"none\">没有找到相关铃声</p>\n");
        return page(title, "<h2>" + title + "</h2>\n" + b);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, joint stereo: header FF FB 90 64 and zeroed side
     * info / main data, 417 bytes per frame (no padding), 1152 samples per frame (~38.3 frames a second).
     */
    static byte[] silentMp3(int seconds) {
        // Only the length follows the ring here, while the live site serves recorded sound. For
        // example, 30 seconds gives round(1148.4) = 1148 frames, or 478,716 bytes, and 0 seconds
        // still gives one 417-byte frame.
        int frames = Math.max(1, Math.round(seconds * 44100f / 1152f));
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < out.length; i += 417) {
            out[i] = (byte) 0xFF; out[i + 1] = (byte) 0xFB; out[i + 2] = (byte) 0x90; out[i + 3] = (byte) 0x64;
        }
        return out;
    }

    private static void html(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
