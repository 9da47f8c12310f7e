/*
 * EventServer: a small stand-in for the event platform that the app talks to. It is NOT the real
 * server. It exists so that the app (and its tests) can run against something on this machine.
 *
 *   java stubs/server/EventServer.java [port] [dataDir]
 *
 * One Java file, JDK 17's own HTTP server (com.sun.net.httpserver), no dependencies. It listens on
 * 127.0.0.1, port 8089 by default (the app's host setting is http://127.0.0.1:8089; port 0 picks a
 * free port). dataDir defaults to the data/ folder next to this file. Every answer is worked out
 * from the JSON files of dataDir (see data/ and README.md beside this file):
 *
 *   /api/data/events        events list {"events":[...]}, filtered by search (name, city, venue) and
 *                           multi (umbrella id); /demo/api/data/events lists the demo events only
 *   /api/data/event         event document of idEvent (gzip when accepted); unknown id: 404
 *   /api/data/isupdated     {"file","message","size","error":null} when newer data exists, else {}
 *   /updates/<file>         the document that isupdated names
 *   /api/data/advert        adverts of the event, when the client's version is older
 *   /api/data/countntwg     {"msge","whogo","whothere"} counted from the networking data
 *   /api/auth/login         driver + credentials checked against users.json: visit or agenda data
 *   /api/badge              badge holder (the Badge config of the event points here), as XML
 *   /external/itn/ces       badge holder of the "ces" badge type, as "code|||name" or "0"
 *   /api/send/{ddedoc,vote,vcard,report,stats,push,nopush}, /api/error/mail
 *                           appended to received/<name>.log (next to dataDir), {"success"|"error"}
 *   /img/...                placeholder PNGs for the images the data names, and the names the
 *                           client derives (screen ratios _060.._160, map tiles _<lvl>_<col>_<row>)
 *   /webview/confi/index, /webview/live/{news,twitter}, /webview/networking/{whothere,whogo,msge},
 *   /pages/<event>/<name>   plain HTML made from the data
 *
 * The data files write their links as http://127.0.0.1:8089; on another port the answers carry
 * this server's own address instead.
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class EventServer {

    /** The address the data files use in their links. */
    static final String DATA_HOST = "http://127.0.0.1:8089";
    static final int DEFAULT_PORT = 8089;

    static final Pattern IMG_LINK = Pattern.compile(Pattern.quote(DATA_HOST) + "/img/([^\"?,\\s\\\\]+)");
    static final Pattern RATIO_NAME = Pattern.compile("(.+)_(060|066|075|133|160)(\\.[A-Za-z0-9]+)");
    static final Pattern TILE_NAME = Pattern.compile("(.+)_(\\d+)_(\\d+)_(\\d+)(\\.[A-Za-z0-9]+)");
    static final Pattern EMAIL = Pattern.compile("[^@\\s;,]+@[^@\\s;,]+\\.[A-Za-z]{2,}");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.FRENCH);
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH'h'mm", Locale.FRENCH);
    static final DateTimeFormatter DAY_HOUR = DateTimeFormatter.ofPattern("d MMMM, HH'h'mm", Locale.FRENCH);

    final Path dataDir;
    final Path receivedDir;
    final HttpServer server;
    final ExecutorService executor = Executors.newFixedThreadPool(8);
    final String base;

    final Map<String, Object[]> jsonCache = new ConcurrentHashMap<>();
    final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    volatile String imageSignature = "";
    volatile Set<String> imageNames = new HashSet<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        EventServer s = new EventServer(port, data);
        s.start();
        System.out.println("EventServer (stand-in event platform) listening on " + s.base
                + " with data from " + s.dataDir.toAbsolutePath().normalize());
    }

    /** The data/ folder next to this file when run as "java path/EventServer.java", else ./stubs/server/data. */
    static Path defaultDataDir() {
        String[] a = ProcessHandle.current().info().arguments().orElse(new String[0]);
        for (String arg : a) {
            if (arg.endsWith("EventServer.java")) {
                Path p = Paths.get(arg).toAbsolutePath().getParent();
                if (p != null && Files.isDirectory(p.resolve("data"))) {
                    return p.resolve("data");
                }
            }
        }
        Path p = Paths.get("stubs", "server", "data");
        return Files.isDirectory(p) ? p : Paths.get("data");
    }

    public EventServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.dataDir = dataDir;
        Path parent = dataDir.toAbsolutePath().normalize().getParent();
        this.receivedDir = parent != null ? parent.resolve("received") : Paths.get("received");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    void handle(HttpExchange ex) throws IOException {
        Req r = null;
        Answer a;
        try {
            r = new Req(ex);
            a = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            a = json(500, obj("error", "Erreur du serveur : " + e));
        }
        try {
            byte[] body = a.body;
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", a.type);
            if (a.gzip && r != null && r.acceptsGzip()) {
                body = gzip(body);
                h.set("Content-Encoding", "gzip");
            }
            ex.sendResponseHeaders(a.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                ex.getResponseBody().write(body);
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
                    + (r != null && r.get("idEvent") != null ? " idEvent=" + r.get("idEvent") : "")
                    + " -> " + a.status + " (" + body.length + " bytes" + (h.containsKey("Content-Encoding") ? ", gzip" : "") + ")");
        } finally {
            ex.close();
        }
    }

    Answer route(Req r) throws IOException {
        String p = r.path;
        switch (p) {
            case "/api/data/events": return events(r, false);
            case "/demo/api/data/events": return events(r, true);
            case "/api/data/event": return event(r);
            case "/api/data/isupdated": return isUpdated(r);
            case "/api/data/advert": return advert(r);
            case "/api/data/countntwg": return countNetworking(r);
            case "/api/auth/login": return login(r);
            case "/api/badge": return badge(r);
            case "/external/itn/ces": return cesBadge(r);
            case "/api/send/ddedoc": return received("ddedoc", r, ddedoc(r));
            case "/api/send/vote": return received("vote", r, vote(r));
            case "/api/send/vcard": return received("vcard", r, vcard(r));
            case "/api/send/report": return received("report", r, report(r));
            case "/api/send/stats": return received("stats", r, stats(r));
            case "/api/send/push": return received("push", r, push(r));
            case "/api/send/nopush": return received("nopush", r, nopush(r));
            case "/api/error/mail": return received("error-mail", r, errorMail(r));
            case "/webview/confi/index": return confiPage(r);
            case "/webview/live/news": return livePage(r, "news");
            case "/webview/live/twitter": return livePage(r, "twitter");
            case "/webview/networking/whothere": return networkingPage(r, "whothere");
            case "/webview/networking/whogo": return networkingPage(r, "whogo");
            case "/webview/networking/msge": return networkingPage(r, "msge");
            default: break;
        }
        if (p.startsWith("/updates/")) return update(r, p.substring("/updates/".length()));
        if (p.startsWith("/img/")) return image(p.substring("/img/".length()));
        if (p.startsWith("/pages/")) return page(p.substring("/pages/".length()));
        return json(404, obj("error", "Adresse inconnue : " + p));
    }

    // ------------------------------------------------------------------------------------------
    // Data

    /** A data file, parsed, re-read when it changes on disk. */
    Object data(String name) throws IOException {
        Path f = dataDir.resolve(name);
        if (!Files.isRegularFile(f)) {
            return null;
        }
        long stamp = Files.getLastModifiedTime(f).toMillis() ^ Files.size(f);
        Object[] c = jsonCache.get(name);
        if (c == null || (Long) c[0] != stamp) {
            c = new Object[] { stamp, Json.parse(Files.readString(f, StandardCharsets.UTF_8)) };
            jsonCache.put(name, c);
        }
        return c[1];
    }

    Map<String, Object> dataMap(String name) throws IOException {
        Object o = data(name);
        return o instanceof Map ? asMap(o) : new LinkedHashMap<>();
    }

    List<Map<String, Object>> index() throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : asList(dataMap("events.json").get("events"))) {
            out.add(asMap(o));
        }
        return out;
    }

    Map<String, Object> entry(String id) throws IOException {
        if (id == null) return null;
        for (Map<String, Object> e : index()) {
            if (id.trim().equals(str(e.get("id")))) return e;
        }
        return null;
    }

    /** Entry of the request's event; the first event when the request names none (plain GET of a web view). */
    Map<String, Object> entryOrFirst(Req r) throws IOException {
        Map<String, Object> e = entry(r.get("idEvent"));
        if (e == null && (r.get("idEvent") == null || "0".equals(r.get("idEvent")))) {
            List<Map<String, Object>> all = index();
            e = all.isEmpty() ? null : all.get(0);
        }
        return e;
    }

    Map<String, Object> eventDoc(String file) throws IOException {
        return asMap(dataMap(file).get("event"));
    }

    int version(String file) throws IOException {
        if (file == null) return 0;
        Object v = eventDoc(file).get("version");
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** The object at a path of keys, or null. */
    static Object at(Object o, String... keys) {
        for (String k : keys) {
            if (!(o instanceof Map)) return null;
            o = ((Map<?, ?>) o).get(k);
        }
        return o;
    }

    /** The items of an "xxx": {"list": [...]} part of the event document. */
    static List<Map<String, Object>> items(Map<String, Object> doc, String module, String part) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : asList(at(doc, module, part, "list"))) {
            out.add(asMap(o));
        }
        return out;
    }

    String rewrite(String s) {
        return base.equals(DATA_HOST) ? s : s.replace(DATA_HOST, base);
    }

    // ------------------------------------------------------------------------------------------
    // /api/data

    Answer events(Req r, boolean demoOnly) throws IOException {
        String search = r.get("search");
        if (search != null && search.startsWith("@")) {
            search = search.substring(1);
        }
        search = search == null ? "" : fold(search.trim());
        String multi = r.get("multi");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : index()) {
            if (demoOnly && !Boolean.TRUE.equals(e.get("demo"))) continue;
            if (multi != null && !multi.isEmpty() && !multi.equals(str(e.get("multi")))) continue;
            Map<String, Object> d = asMap(eventDoc(str(e.get("file"))).get("data"));
            if (!search.isEmpty() && !(fold(str(d.get("name"))).contains(search)
                    || fold(str(d.get("city"))).contains(search) || fold(str(d.get("venue"))).contains(search))) continue;
            out.add(d);
        }
        return json(200, obj("events", out));
    }

    Answer event(Req r) throws IOException {
        Map<String, Object> e = entry(r.get("idEvent"));
        if (e == null) {
            return json(404, obj("error", "Evénement inconnu : " + r.get("idEvent")));
        }
        return document(str(e.get("file")));
    }

    Answer document(String file) throws IOException {
        String text = Files.readString(dataDir.resolve(file), StandardCharsets.UTF_8);
        Answer a = new Answer(200, "application/json; charset=utf-8", rewrite(text).getBytes(StandardCharsets.UTF_8));
        a.gzip = true;
        return a;
    }

    Answer isUpdated(Req r) throws IOException {
        Map<String, Object> e = entry(r.get("idEvent"));
        if (e == null) {
            return json(404, obj("error", "Evénement inconnu : " + r.get("idEvent")));
        }
        int client = toInt(r.get("version"), 0);
        String file = str(e.get("file"));
        String update = e.get("update") != null ? str(e.get("update")) : null;
        int baseVersion = version(file);
        int latest = Math.max(baseVersion, version(update));
        if (client >= latest) {
            return json(200, new LinkedHashMap<>());
        }
        // A client older than the full document gets the full document; otherwise the update.
        String target = client < baseVersion || update == null || version(update) < baseVersion ? file : update;
        long bytes = Files.size(dataDir.resolve(target));
        String message = target.equals(update) && e.get("updateMessage") != null ? str(e.get("updateMessage"))
                : "De nouvelles données sont disponibles.";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("file", base + "/updates/" + target);
        m.put("message", message + " (version " + version(target) + ")");
        m.put("size", String.format(Locale.ROOT, "%.1f", bytes / 1024.0));
        m.put("error", null);
        return json(200, m);
    }

    Answer update(Req r, String name) throws IOException {
        for (Map<String, Object> e : index()) {
            if (name.equals(str(e.get("file"))) || name.equals(str(e.get("update")))) {
                return document(name);
            }
        }
        return json(404, obj("error", "Mise à jour inconnue : " + name));
    }

    Answer advert(Req r) throws IOException {
        Map<String, Object> e = entry(r.get("idEvent"));
        if (e == null) {
            return json(404, obj("error", "Evénement inconnu : " + r.get("idEvent")));
        }
        Object doc = dataMap("adverts.json").get(str(e.get("id")));
        if (!(doc instanceof Map)) {
            return json(200, new LinkedHashMap<>());
        }
        int client = toInt(r.get("version"), 0);
        int version = toInt(str(asMap(doc).get("version")), 0);
        return json(200, client < version ? doc : new LinkedHashMap<>());
    }

    Answer countNetworking(Req r) throws IOException {
        Map<String, Object> e = entry(r.get("idEvent"));
        Map<String, Object> net = e == null ? new LinkedHashMap<>() : asMap(dataMap("networking.json").get(str(e.get("id"))));
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] { "msge", "whogo", "whothere" }) {
            m.put(k, asList(net.get(k)).size());
        }
        return json(200, m);
    }

    // ------------------------------------------------------------------------------------------
    // /api/auth/login and /api/badge

    Answer login(Req r) throws IOException {
        String driver = r.get("driver");
        if (driver == null || driver.isBlank()) {
            return json(200, obj("error", "Aucun service de connexion indiqué."));
        }
        String evt = r.get("idEvent");
        List<Map<String, Object>> candidates = new ArrayList<>();
        for (Object o : asList(dataMap("users.json").get("users"))) {
            Map<String, Object> u = asMap(o);
            if (driver.equals(str(u.get("driver")))) candidates.add(u);
        }
        if (candidates.isEmpty()) {
            return json(200, obj("error", "Service de connexion inconnu : " + driver));
        }
        for (String k : asMap(candidates.get(0).get("credentials")).keySet()) {
            String v = r.get(k);
            if (v == null || v.isBlank()) {
                return json(200, obj("error", "Veuillez renseigner tous les champs (" + k + ")."));
            }
        }
        for (Map<String, Object> u : candidates) {
            if (u.get("events") != null && !asList(u.get("events")).stream().map(EventServer::str).anyMatch(x -> x.equals(evt))) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, Object> c : asMap(u.get("credentials")).entrySet()) {
                String given = r.get(c.getKey());
                String want = str(c.getValue());
                ok &= given != null && ("login".equals(c.getKey()) ? given.trim().equalsIgnoreCase(want) : given.trim().equals(want));
            }
            if (ok) {
                return json(200, u.get("visit") != null ? u.get("visit") : u.get("agenda"));
            }
        }
        return json(200, obj("error", "Identifiants incorrects."));
    }

    /** The Badge config of an event posts the badge number here ("techevent" answer, read by BadgeHandler). */
    Answer badge(Req r) throws IOException {
        Map<String, Object> b = asMap(asMap(dataMap("users.json").get("badges")).get(String.valueOf(r.get("event"))));
        String content;
        String code = r.get("badge");
        if (b.isEmpty() || !str(b.get("key")).equals(r.get("key"))) {
            content = "AUTHERROR";
        } else if (code == null || code.isBlank()) {
            content = "ERROR";
        } else {
            content = "NOTEXIST";
            for (Object o : asList(b.get("holders"))) {
                if (code.trim().equalsIgnoreCase(str(asMap(o).get("code")))) content = str(asMap(o).get("content"));
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<badge>" + esc(content) + "</badge>\n";
        return new Answer(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The badge service of the "ces" badge type (the app's setting settings_ces_badge_url): a badge
     * holder found by its code (log) and last name gives "code|||First Last", anything else "0".
     */
    Answer cesBadge(Req r) throws IOException {
        String answer = "0";
        for (Object e : asMap(dataMap("users.json").get("badges")).values()) {
            for (Object o : asList(asMap(e).get("holders"))) {
                String[] f = str(asMap(o).get("content")).split(";");
                if (f.length > 2 && f[0].equalsIgnoreCase(String.valueOf(r.get("log")).trim())
                        && f[1].equalsIgnoreCase(String.valueOf(r.get("lastname")).trim())) answer = f[0] + "|||" + f[2] + " " + f[1];
            }
        }
        return new Answer(200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------
    // /api/send and /api/error: each answer is worked out from what the request holds

    Map<String, Object> ddedoc(Req r) throws IOException {
        String mail = r.get("email");
        Map<String, Object> bad = checkMail(mail);
        if (bad != null) return bad;
        Map<String, Object> e = entry(r.get("idEvent"));
        if (e == null) return obj("error", "Evénement inconnu : " + r.get("idEvent"));
        String type = r.get("type");
        String id = r.get("id");
        if (id == null || id.isBlank()) return obj("error", "Aucune fiche indiquée.");
        if ("exhibitor".equals(type) || "product".equals(type)) {
            Map<String, Object> doc = eventDoc(str(e.get("file")));
            String name = null;
            for (Map<String, Object> it : items(doc, type, type + "s")) {
                if (id.trim().equals(str(it.get("id")))) name = str(it.get("name"));
            }
            if (name == null) return obj("error", "Fiche inconnue : " + id);
            return obj("success", "La documentation de " + name + " sera envoyée à " + mail.trim() + ".");
        }
        return obj("success", "Votre demande de documentation sera envoyée à " + mail.trim() + ".");
    }

    Map<String, Object> vote(Req r) {
        String data = r.get("gedata");
        if (data == null || data.isBlank()) return obj("error", "Vote invalide : aucune donnée reçue.");
        return obj("success", "Merci, votre vote a bien été pris en compte.");
    }

    Map<String, Object> vcard(Req r) {
        String name = r.get("N");
        String mail = r.get("EMAIL");
        if ((name == null || name.isBlank()) && (mail == null || mail.isBlank())) {
            return obj("error", "Carte de visite vide : nom ou e-mail requis.");
        }
        if (mail != null && !mail.isBlank() && !EMAIL.matcher(mail.trim()).matches()) {
            return obj("error", "Adresse e-mail invalide : " + mail);
        }
        return obj("success", "Carte de visite de " + (name == null || name.isBlank() ? mail : name) + " enregistrée.");
    }

    Map<String, Object> report(Req r) {
        String mymail = r.get("mymail");
        String mail = mymail == null ? null : mymail.split(";", -1)[0];
        Map<String, Object> bad = checkMail(mail);
        if (bad != null) return bad;
        Set<String> sheets = new LinkedHashSet<>();
        Matcher m;
        for (String[] f : r.fields) {
            if ((m = Pattern.compile("(exhibitors|agenda|speakers|products|networking)\\[([^\\]]+)\\]").matcher(f[0])).lookingAt()) {
                sheets.add(m.group(1) + ":" + m.group(2));
            }
        }
        return obj("success", "Votre compte rendu (" + sheets.size() + " fiche" + (sheets.size() > 1 ? "s" : "")
                + ", " + r.files.size() + " note" + (r.files.size() > 1 ? "s" : "") + " audio) sera envoyé à " + mail.trim() + ".");
    }

    Map<String, Object> stats(Req r) {
        String s = r.get("stats");
        if (s == null || s.isBlank()) return obj("error", "Aucune statistique reçue.");
        long n = java.util.Arrays.stream(s.split(";")).filter(x -> !x.isBlank()).count();
        return obj("success", n + " statistique" + (n > 1 ? "s" : "") + " enregistrée" + (n > 1 ? "s" : "") + ".");
    }

    Map<String, Object> push(Req r) {
        String token = r.get("token");
        if (token == null || token.isBlank()) return obj("error", "Jeton de notification manquant.");
        return obj("success", "Notifications activées pour cet appareil.");
    }

    Map<String, Object> nopush(Req r) {
        String phone = r.get("idPhone");
        if (phone == null || phone.isBlank()) return obj("error", "Appareil non identifié.");
        return obj("success", "Notifications désactivées pour cet appareil.");
    }

    Map<String, Object> errorMail(Req r) {
        String msg = r.get("errorMessage");
        if (msg == null || msg.isBlank()) return obj("error", "Message d'erreur manquant.");
        return obj("success", "Rapport d'erreur reçu.");
    }

    static Map<String, Object> checkMail(String mail) {
        if (mail == null || mail.isBlank()) return obj("error", "Adresse e-mail manquante.");
        if (!EMAIL.matcher(mail.trim()).matches()) return obj("error", "Adresse e-mail invalide : " + mail);
        return null;
    }

    /** Appends what was sent, and the answer, as one JSON line to received/<name>.log. */
    Answer received(String name, Req r, Map<String, Object> answer) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", LocalDateTime.now().withNano(0).toString());
        line.put("path", r.path);
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String[] f : r.fields) fields.put(f[0], f[1]);
        line.put("fields", fields);
        if (!r.files.isEmpty()) {
            List<Object> files = new ArrayList<>();
            Path dir = receivedDir.resolve(name + "-files");
            Files.createDirectories(dir);
            for (Part p : r.files) {
                String safe = p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                Path f = dir.resolve(System.currentTimeMillis() + "-" + p.name.replaceAll("[^A-Za-z0-9._-]", "_") + "-" + safe);
                Files.write(f, p.data);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("field", p.name);
                d.put("filename", p.filename);
                d.put("bytes", p.data.length);
                d.put("saved", receivedDir.relativize(f).toString());
                files.add(d);
            }
            line.put("files", files);
        }
        line.put("answer", answer);
        synchronized (this) {
            Files.createDirectories(receivedDir);
            Files.writeString(receivedDir.resolve(name + ".log"), Json.write(line) + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return json(200, answer);
    }

    // ------------------------------------------------------------------------------------------
    // Images

    Answer image(String name) throws IOException {
        Set<String> known = imageNames();
        int w = 160, h = 160;
        boolean fill = false;
        String colourKey = name;
        Matcher m;
        if ((m = Pattern.compile("(.+)(\\.[A-Za-z0-9]+)").matcher(name)).matches() && known.contains(m.group(1) + "_140" + m.group(2))) {
            // the full size of a thumbnail (a picture)
            w = 480;
            h = 360;
            fill = true;
        } else if (known.contains(name)) {
            if (name.matches(".*_140\\.[A-Za-z0-9]+")) {
                w = h = 140;
            } else if (name.matches("(.*/)?adv_[^/]*")) {
                // an advert: a banner
                w = 320;
                h = 50;
                fill = true;
            }
        } else if ((m = RATIO_NAME.matcher(name)).matches() && known.contains(m.group(1) + m.group(3))) {
            switch (m.group(2)) {
                case "060": w = 360; h = 600; break;
                case "066": w = 396; h = 600; break;
                case "075": w = 450; h = 600; break;
                case "133": w = 800; h = 600; break;
                default: w = 800; h = 500; break;
            }
            fill = true;
        } else if ((m = TILE_NAME.matcher(name)).matches() && known.contains(m.group(1) + m.group(5))) {
            w = h = 256;
            fill = true;
            colourKey = m.group(1) + m.group(5);
        } else {
            return json(404, obj("error", "Image inconnue : " + name));
        }
        String key = name + "|" + w + "x" + h;
        byte[] png = pngCache.get(key);
        if (png == null) {
            png = png(w, h, colour(colourKey, colourKey.equals(name) ? 0.55f : 0.25f), fill);
            pngCache.put(key, png);
        }
        return new Answer(200, "image/png", png);
    }

    /** Every image path that the data files name (their /img/ links), read again when a file changes. */
    Set<String> imageNames() throws IOException {
        StringBuilder sig = new StringBuilder();
        List<Path> files = new ArrayList<>();
        try (var s = Files.list(dataDir)) {
            s.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
        }
        for (Path f : files) sig.append(f.getFileName()).append(Files.getLastModifiedTime(f).toMillis()).append(';');
        if (!sig.toString().equals(imageSignature)) {
            Set<String> names = new HashSet<>();
            for (Path f : files) {
                Matcher m = IMG_LINK.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) names.add(m.group(1));
            }
            imageNames = names;
            imageSignature = sig.toString();
        }
        return imageNames;
    }

    static Color colour(String name, float saturation) {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        return new Color(Color.HSBtoRGB(hue, saturation, saturation < 0.5f ? 0.95f : 0.85f));
    }

    /** One solid shape: the whole image (backgrounds, tiles) or a disc on transparency. */
    static byte[] png(int w, int h, Color c, boolean fill) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(c);
        if (fill) {
            g.fillRect(0, 0, w, h);
        } else {
            int d = Math.min(w, h);
            g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------------------------------
    // Web views and pages

    Answer confiPage(Req r) throws IOException {
        Map<String, Object> e = entryOrFirst(r);
        if (e == null) return html(404, "Conférences", "<p>Evénement inconnu.</p>");
        Map<String, Object> doc = eventDoc(str(e.get("file")));
        Map<String, String> speakers = new LinkedHashMap<>();
        for (Map<String, Object> s : items(doc, "speaker", "speakers")) speakers.put(str(s.get("id")), str(s.get("name")));
        List<Map<String, Object>> sessions = items(doc, "scheduler", "schedulers");
        sessions.sort(Comparator.comparing(s -> str(s.get("startDate"))));
        Map<String, StringBuilder> days = new TreeMap<>();
        for (Map<String, Object> s : sessions) {
            LocalDateTime start = LocalDateTime.parse(str(s.get("startDate")));
            LocalDateTime end = s.get("endDate") != null ? LocalDateTime.parse(str(s.get("endDate"))) : null;
            List<String> names = new ArrayList<>();
            for (Object id : asList(s.get("speakers"))) if (speakers.containsKey(str(id))) names.add(speakers.get(str(id)));
            days.computeIfAbsent(start.toLocalDate().toString(), k -> new StringBuilder())
                    .append("<li><b>").append(start.format(HOUR)).append(end != null ? " - " + end.format(HOUR) : "").append("</b> ")
                    .append(esc(str(s.get("name")))).append("<br><small>").append(esc(str(s.get("location"))))
                    .append(names.isEmpty() ? "" : " &middot; " + esc(String.join(", ", names))).append("</small>")
                    .append(s.get("desc") != null ? "<p>" + esc(str(s.get("desc"))) + "</p>" : "").append("</li>\n");
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, StringBuilder> d : days.entrySet()) {
            b.append("<h2>").append(esc(LocalDateTime.parse(d.getKey() + "T00:00:00").format(DAY))).append("</h2>\n<ul>\n")
                    .append(d.getValue()).append("</ul>\n");
        }
        if (days.isEmpty()) b.append("<p>Aucune conférence au programme.</p>");
        return html(200, "Conférences - " + str(at(doc, "data", "name")), b.toString());
    }

    Answer livePage(Req r, String tab) throws IOException {
        Map<String, Object> e = entryOrFirst(r);
        if (e == null) return html(404, "En direct", "<p>Evénement inconnu.</p>");
        String evtName = str(at(eventDoc(str(e.get("file"))), "data", "name"));
        List<Object> list = asList(at(dataMap("live.json"), str(e.get("id")), tab));
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Object o : list) {
            Map<String, Object> n = asMap(o);
            String when = n.get("date") != null ? LocalDateTime.parse(str(n.get("date"))).format(DAY_HOUR) : "";
            if ("news".equals(tab)) {
                b.append("<li><small>").append(esc(when)).append("</small><br><b>").append(esc(str(n.get("title"))))
                        .append("</b><p>").append(esc(str(n.get("text")))).append("</p></li>\n");
            } else {
                b.append("<li><b>").append(esc(str(n.get("user")))).append("</b> <small>").append(esc(when))
                        .append("</small><p>").append(esc(str(n.get("text")))).append("</p></li>\n");
            }
        }
        b.append("</ul>\n");
        if (list.isEmpty()) b = new StringBuilder("<p>Rien pour le moment.</p>");
        return html(200, ("news".equals(tab) ? "Actualités - " : "Twitter - ") + evtName, b.toString());
    }

    Answer networkingPage(Req r, String kind) throws IOException {
        Map<String, Object> e = entryOrFirst(r);
        if (e == null) return html(404, "Networking", "<p>Evénement inconnu.</p>");
        List<Object> list = asList(at(dataMap("networking.json"), str(e.get("id")), kind));
        String title = "whothere".equals(kind) ? "Qui est là ?" : "whogo".equals(kind) ? "Qui vient ?" : "Mes messages";
        StringBuilder b = new StringBuilder("<p>" + list.size() + ("msge".equals(kind) ? " message(s)" : " participant(s)") + "</p>\n<ul>\n");
        for (Object o : list) {
            Map<String, Object> p = asMap(o);
            if ("msge".equals(kind)) {
                String when = p.get("date") != null ? LocalDateTime.parse(str(p.get("date"))).format(DAY_HOUR) : "";
                b.append("<li><b>").append(esc(str(p.get("from")))).append("</b> <small>").append(esc(when))
                        .append("</small><p>").append(esc(str(p.get("text")))).append("</p></li>\n");
            } else {
                b.append("<li><b>").append(esc(str(p.get("name")))).append("</b><br><small>").append(esc(str(p.get("function"))))
                        .append(", ").append(esc(str(p.get("company")))).append(" &middot; ").append(esc(str(p.get("where"))))
                        .append("</small></li>\n");
            }
        }
        b.append("</ul>\n");
        return html(200, title, b.toString());
    }

    Answer page(String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        Map<String, Object> p = parts.length == 2 ? asMap(at(dataMap("pages.json"), parts[0], parts[1])) : new LinkedHashMap<>();
        if (p.isEmpty()) return html(404, "Page introuvable", "<p>Cette page n'existe pas.</p>");
        StringBuilder b = new StringBuilder();
        for (Object para : asList(p.get("paragraphs"))) b.append("<p>").append(esc(str(para))).append("</p>\n");
        List<Object> links = asList(p.get("links"));
        if (!links.isEmpty()) {
            b.append("<ul>\n");
            for (Object o : links) {
                Map<String, Object> l = asMap(o);
                b.append("<li><a href=\"").append(esc(rewrite(str(l.get("href"))))).append("\">").append(esc(str(l.get("text")))).append("</a></li>\n");
            }
            b.append("</ul>\n");
        }
        return html(200, str(p.get("title")), b.toString());
    }

    Answer html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html lang=\"fr\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#222}h1{font-size:1.3em}h2{font-size:1.1em;margin-top:1.2em}"
                + "ul{padding-left:0;list-style:none}li{border-bottom:1px solid #ddd;padding:8px 0}p{margin:4px 0}small{color:#666}</style>"
                + "</head><body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
        return new Answer(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        boolean gzip;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    Answer json(int status, Object value) {
        return new Answer(status, "application/json; charset=utf-8", rewrite(Json.write(value)).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> obj(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Lower case without accents, for the events search. */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] gzip(byte[] b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(b);
        }
        return out.toByteArray();
    }

    /** A file part of a multipart request. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    /** The request: its path, and its fields from the query string and the body (form or multipart, UTF-8). */
    static final class Req {
        final String path;
        final Headers headers;
        final List<String[]> fields = new ArrayList<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) form(query);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = headers.getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) multipart(body, m.group(1));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        void form(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                fields.add(new String[] { URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8) });
            }
        }

        void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the next delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                String n = name.find() ? name.group(1) : "";
                if (file.find()) {
                    files.add(new Part(n, file.group(1), data));
                } else {
                    fields.add(new String[] { n, new String(data, StandardCharsets.UTF_8) });
                }
                pos = next;
            }
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        /** The last value of a field, or null. */
        String get(String name) {
            String v = null;
            for (String[] f : fields) if (f[0].equals(name)) v = f[1];
            return v;
        }

        boolean acceptsGzip() {
            String a = headers.getFirst("Accept-Encoding");
            return a != null && a.toLowerCase(Locale.ROOT).contains("gzip");
        }
    }

    /** A small JSON reader (objects keep their key order) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.ws();
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.error("end of text expected");
            return v;
        }

        private Object value() {
            if (i >= s.length()) throw error("value expected");
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return word("true", Boolean.TRUE);
                case 'f': return word("false", Boolean.FALSE);
                case 'n': return word("null", null);
                default: return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (peek('}')) return m;
            while (true) {
                ws();
                if (s.charAt(i) != '"') throw error("key expected");
                String k = string();
                ws();
                expect(':');
                ws();
                m.put(k, value());
                ws();
                if (peek('}')) return m;
                expect(',');
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (peek(']')) return l;
            while (true) {
                ws();
                l.add(value());
                ws();
                if (peek(']')) return l;
                expect(',');
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected character");
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        private Object word(String w, Object v) {
            if (!s.startsWith(w, i)) throw error(w + " expected");
            i += w.length();
            return v;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error("'" + c + "' expected");
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at offset " + i);
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(v, b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                quote(String.valueOf(o), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
