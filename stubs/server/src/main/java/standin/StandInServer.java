package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Stand-in for the DMI back-end server the nursing app talks to: the dmi-core SOAP services
 * (DossierSoinWSService, ReaWSService, WebServiceMedecinEventsService), the REST login, the
 * parametrage sub-family list and the dmi-web files (audio instructions, lab result pages,
 * radiology reports, care-sheet images) and the notification websocket (/dmi-core/notification).
 * It answers from an in-memory store seeded from standin-data.json, keeps what the app writes, and
 * listens on 127.0.0.1 only.
 * Requests are routed on the path alone (the app may append junk after '?'); SOAP operations are
 * dispatched on the local name of the body element.
 * The JDK's HttpServer cannot upgrade a connection, so the port is a plain socket front: each
 * connection is relayed, after its first request head, to the HTTP server or, for a websocket
 * upgrade of /dmi-core/notification, to the notification server (both on internal ports).
 */
public class StandInServer {

    private static final Pattern UPGRADE = Pattern.compile("(?im)^upgrade:\\s*websocket\\s*$");

    static LocalDateTime now() { return LocalDateTime.now(); }

    final Store store;
    private final HttpServer http;
    private final WebSocketServer notifications;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final ExecutorService relays = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-front");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService echeances = Executors.newSingleThreadScheduledExecutor();
    private final Set<String> annonces = new HashSet<>();
    private final Map<String, HttpHandler> routes = new HashMap<>();
    private final Map<String, HttpHandler> prefixes = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        store = Store.load();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        DossierSoinWS ds = new DossierSoinWS(this);
        ReaWS rea = new ReaWS(this);
        MedecinEventsWS mes = new MedecinEventsWS(this);
        Web web = new Web(this);
        routes.put("/", web::root);
        routes.put("/dmi-core/DossierSoinWSService", ds::handle);
        routes.put("/dmi-core/ReaWSService", rea::handle);
        routes.put("/dmi-core/WebServiceMedecinEventsService", mes::handle);
        routes.put("/dmi-web/DemandeRadio", web::compteRendu);
        routes.put("/dmi-core/api/authenticate", web::login);
        routes.put("/parametrage-core/api/sous-famille-prestations/ActifCodeTypePrestation", web::sousFamilles);
        prefixes.put("/dmi-web/Audio/", web::audio);
        prefixes.put(Web.COMPTE_RENDU, web::compteRendu);
        prefixes.put("/dmi-web/LaboPDF/", web::laboPage);
        prefixes.put("/dmi-web/Feuille_tablette/", web::feuille);
        http.createContext("/", this::route);
        http.setExecutor(pool);
        http.start();
        CountDownLatch started = new CountDownLatch(1);
        notifications = new WebSocketServer(new InetSocketAddress(local, 0), Collections.singletonList(new Draft_17())) {
            @Override public void onStart() { started.countDown(); }
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception e) { }
        };
        notifications.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("Serveur de notifications non démarré");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        front = new ServerSocket(port, 50, local);
        relays.execute(this::accept);
        echeances.scheduleAtFixedRate(this::realisationsDues, 1, 60, TimeUnit.SECONDS);
    }

    /** Pushes "realisation" once for each dose planned at the current hour and not given yet. */
    private void realisationsDues() {
        LocalDateTime now = now();
        int h = now.getHour();
        synchronized (store) {
            LocalDate sheet = store.sheetOf(now);
            for (Store.Prescription p : store.prescriptions) {
                if (store.dues(p, sheet, now).contains(h) && annonces.add(p.numTraitement + "|" + sheet + "|" + h)) {
                    notifier(p.numDoss, "realisation", p.designation + " à " + h + "h");
                }
            }
        }
    }

    /** Starts a server with a fresh store on the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Démarrage impossible sur le port " + port, e);
        }
    }

    public int port() { return front.getLocalPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        try {
            front.close();
            notifications.stop();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        http.stop(0);
        echeances.shutdownNow();
        pool.shutdownNow();
        relays.shutdownNow();
    }

    /** Pushes {numdoss, type, message} to every app connected to /dmi-core/notification. */
    void notifier(String numdoss, String type, String message) {
        String json = new Gson().toJson(Map.of("numdoss", numdoss, "type", type, "message", message));
        Collection<WebSocket> apps = notifications.connections();
        synchronized (apps) {
            for (WebSocket app : apps) app.send(json);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket app = front.accept();
                relays.execute(() -> relay(app));
            } catch (IOException e) {
                // the front was closed by stop()
            }
        }
    }

    /** Reads the first request head, then relays both directions to the server that serves it. */
    private void relay(Socket app) {
        try (Socket in = app) {
            InputStream from = in.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            for (int b; last != 0x0D0A0D0A && (b = from.read()) >= 0; last = last << 8 | b) head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            String[] line = text.split(" ", 3);
            boolean upgrade = line.length > 1 && line[1].replaceFirst("\\?.*", "").equals("/dmi-core/notification")
                    && UPGRADE.matcher(text).find();
            try (Socket out = new Socket(front.getInetAddress(), upgrade ? notifications.getPort() : http.getAddress().getPort())) {
                out.getOutputStream().write(head.toByteArray());
                Future<?> back = relays.submit(() -> copy(out, in));
                copy(in, out);
                back.get();
            }
        } catch (Exception e) {
            // the app or the server closed the connection
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            HttpHandler h = routes.get(path);
            for (Map.Entry<String, HttpHandler> p : prefixes.entrySet()) {
                if (h == null && path.startsWith(p.getKey())) h = p.getValue();
            }
            if (h == null) {
                send(ex, 404, "text/plain;charset=utf-8", ("Introuvable : " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                h.handle(ex);
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean none = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, none ? -1 : body.length);
        if (!none) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs the stand-in on -Dstandin.port (default 8084) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(Integer.getInteger("standin.port", 8084));
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }
}
