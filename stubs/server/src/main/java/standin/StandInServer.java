package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the DMI back-end server the nursing app talks to: the dmi-core SOAP services
 * (DossierSoinWSService, ReaWSService, WebServiceMedecinEventsService), the REST login, the
 * parametrage sub-family list and the dmi-web files (audio instructions, lab result pages,
 * radiology reports, care-sheet images). It answers from an in-memory store seeded
 * from standin-data.json, keeps what the app writes, and listens on 127.0.0.1 only.
 * Requests are routed on the path alone (the app may append junk after '?'); SOAP operations are
 * dispatched on the local name of the body element.
 */
public class StandInServer {

    private static volatile Clock clock = Clock.systemDefaultZone();

    /** Fixes the clock behind GetHour, GetDateFeuille and the seed's relative dates (set before start). */
    public static void setClock(Clock c) { clock = c; }

    static LocalDateTime now() { return LocalDateTime.now(clock); }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, HttpHandler> routes = new HashMap<>();
    private final Map<String, HttpHandler> prefixes = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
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
        prefixes.put("/dmi-web/LaboPDF/", web::laboPage);
        prefixes.put("/dmi-web/Feuille_tablette/", web::feuille);
        http.createContext("/", this::route);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with a fresh store on the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Démarrage impossible sur le port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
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
