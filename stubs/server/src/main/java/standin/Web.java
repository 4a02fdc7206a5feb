/*
 * Answers the plain HTTP routes against the shared Store: a text reachability reply, a form login
 * that maps a new UUID token to the user name, a JSON list of sub-families filtered by the query,
 * base64-decoded audio, and report files rendered on demand. Lab results are cut into pages of 18
 * rows: laboPages names them "{codeDemande}_{n}.png", and laboPage accepts only those numbers
 * before draw paints an 800×1000 PNG. Care sheets come out as PNG grids with 24 hour columns
 * starting at HeureDebutFeuille, and radiology reports as HTML pages. Handlers that read or change
 * the Store do so inside synchronized(store), and every reply goes through StandInServer.send,
 * with 404, 401 or 405 as plain text when a request cannot be served.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The plain HTTP side: reachability probe, REST login, parametrage JSON and dmi-web files. */
final class Web {

    /**
     * The page of a radiology report, followed by the request number (GetExamenRadioByNumDoss gives it as urlImage).
     * It holds no '=': LoadingActivity finds the radio row by the text after the last '=' of the
     * ?...&idDoc={urlImage} request it makes.
     */
    static final String COMPTE_RENDU = "/dmi-web/DemandeRadio/";
    private static final int ROWS_PER_PAGE = 18;
    private static final Pattern PAGE = Pattern.compile("(.+)_(\\d+)\\.png");
    private static final Pattern FEUILLE = Pattern.compile("(.+)-(\\d{2})_(\\d{2})_(\\d{4})-([SR])\\.png");
    private static final String TEXT = "text/plain;charset=utf-8";

    private final Store store;

    Web(StandInServer server) { this.store = server.store; }

    void root(HttpExchange ex) throws IOException {
        StandInServer.send(ex, 200, TEXT, "Serveur DMI (stand-in)".getBytes(StandardCharsets.UTF_8));
    }

    /** POST form username/password: a new token when the credentials are good, 401 otherwise. */
    void login(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StandInServer.send(ex, 405, TEXT, "POST attendu".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = null;
        synchronized (store) {
            Store.User u = store.login(form.getOrDefault("username", ""), form.getOrDefault("password", ""));
            if (u != null) {
                token = UUID.randomUUID().toString();
                store.tokens.put(token, u.userName);
            }
        }
        if (token == null) {
            StandInServer.send(ex, 401, TEXT, "Identifiants incorrects".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, TEXT, token.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET ?actif=true&codeTypePrestation=X: the sub-families of a kind of service, as [{code, designation}]. */
    void sousFamilles(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (store) {
            for (Store.SousFamille s : store.sousFamilles) {
                if (s.codeTypePrestation.equals(q.getOrDefault("codeTypePrestation", s.codeTypePrestation))
                        && (!q.containsKey("actif") || s.actif == Boolean.parseBoolean(q.get("actif")))) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("code", s.code);
                    m.put("designation", s.designation);
                    out.add(m);
                }
            }
        }
        StandInServer.send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /dmi-web/Audio/{name}: the recorded instruction. */
    void audio(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/dmi-web/Audio/".length());
        Store.ConsigneAudio c;
        synchronized (store) {
            c = Store.find(store.consignesAudio, x -> x.audioFileName.equals(name));
        }
        if (c == null) {
            StandInServer.send(ex, 404, TEXT, ("Audio introuvable : " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, "audio/3gpp", Base64.getDecoder().decode(c.audioFileData));
        }
    }

    /** Page names of a lab request's results ("{codeDemande}_{page}.png"); none without results. */
    static List<String> laboPages(Store.Labo l) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i * ROWS_PER_PAGE < l.resultats.size(); i++) names.add(l.codeDemande + "_" + (i + 1) + ".png");
        return names;
    }

    /** GET /dmi-web/LaboPDF/{name}: one page of lab results drawn as a PNG image. */
    void laboPage(HttpExchange ex) throws IOException {
        Matcher m = PAGE.matcher(ex.getRequestURI().getPath().substring("/dmi-web/LaboPDF/".length()));
        byte[] png = null;
        if (m.matches()) {
            synchronized (store) {
                Store.Labo l = Store.find(store.labos, x -> x.codeDemande.equals(m.group(1)));
                int page = Integer.parseInt(m.group(2));
                if (l != null && page >= 1 && page <= laboPages(l).size()) png = draw(l, page);
            }
        }
        if (png == null) {
            StandInServer.send(ex, 404, TEXT, "Page de résultats introuvable".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, "image/png", png);
        }
    }

    private byte[] draw(Store.Labo l, int page) throws IOException {
        Store.Admission a = store.admission(l.numDoss);
        Store.Patient p = store.patient(a.identifiant);
        int pages = laboPages(l).size();
        BufferedImage img = new BufferedImage(800, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 800, 1000);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString("Résultats de laboratoire", 40, 60);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        String date = Store.time(l.dateExamen).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        String[] head = {"Patient : " + p.nomCli + " (" + p.identifiant + ")", "Dossier : " + l.numDoss,
                "Demande n° " + l.codeDemande + " du " + date, "Examen : " + l.designationExamen,
                "Prescripteur : " + store.nomMed(l.codMed)};
        for (int i = 0; i < head.length; i++) g.drawString(head[i], 40, 100 + 24 * i);
        int y = 250;
        int[] x = {40, 330, 470, 600};
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
        String[] cols = {"Analyse", "Résultat", "Unité", "Valeurs normales"};
        for (int i = 0; i < cols.length; i++) g.drawString(cols[i], x[i], y);
        g.drawLine(40, y + 8, 760, y + 8);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        List<Store.Resultat> rows = l.resultats.subList((page - 1) * ROWS_PER_PAGE, Math.min(page * ROWS_PER_PAGE, l.resultats.size()));
        for (Store.Resultat r : rows) {
            y += 36;
            String[] v = {r.analyse, r.valeur, r.unite, r.normes};
            for (int i = 0; i < v.length; i++) g.drawString(v[i], x[i], y);
        }
        g.drawString("Page " + page + " / " + pages, 660, 970);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * GET /dmi-web/DemandeRadio/X or /dmi-web/DemandeRadio?type=consult&function=getdocumentById&idDoc=X:
     * the report of radiology request X as an HTML page. X is the text after the last '=' and then
     * after the last '/' (the app appends the whole urlImage).
     */
    void compteRendu(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery() == null ? ex.getRequestURI().getRawPath() : ex.getRequestURI().getRawQuery();
        String doc = URLDecoder.decode(q.substring(q.lastIndexOf('=') + 1), StandardCharsets.UTF_8);
        String id = doc.substring(doc.lastIndexOf('/') + 1);
        String html = null;
        synchronized (store) {
            Store.Radio r = Store.find(store.radios, x -> x.codeDemande.equals(id));
            if (r != null) {
                Store.Patient p = store.patient(store.admission(r.numDoss).identifiant);
                html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Compte rendu</title></head><body><h3>"
                        + esc(r.designationExamen) + "</h3><p>Patient : " + esc(p.nomCli) + " &mdash; dossier " + r.numDoss
                        + " &mdash; demande n&deg; "
                        + r.codeDemande + " du " + Store.time(r.dateExamen).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))
                        + " &mdash; " + esc(store.nomMed(r.codMed)) + "</p>"
                        + (r.compteRendu.isEmpty() ? "<p>Compte rendu en attente.</p>" : r.compteRendu) + "</body></html>";
            }
        }
        if (html == null) {
            StandInServer.send(ex, 404, TEXT, ("Compte rendu introuvable : " + id).getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** GET /dmi-web/Feuille_tablette/{numDoss}-{dd_MM_yyyy}-{S|R}.png: the care sheet of that day drawn from its rows. */
    void feuille(HttpExchange ex) throws IOException {
        Matcher m = FEUILLE.matcher(ex.getRequestURI().getPath().substring("/dmi-web/Feuille_tablette/".length()));
        byte[] png = null;
        if (m.matches()) {
            synchronized (store) {
                Store.Admission a = store.admission(m.group(1));
                if (a != null) {
                    LocalDate sheet = LocalDate.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)));
                    png = drawFeuille(a, sheet, m.group(5).equals("R"));
                }
            }
        }
        if (png == null) {
            StandInServer.send(ex, 404, TEXT, "Feuille de soins introuvable".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, "image/png", png);
        }
    }

    /** One line per prescription, one column per hour from HeureDebutFeuille: the quantity given, blue if planned, red at a stop. */
    private byte[] drawFeuille(Store.Admission a, LocalDate sheet, boolean rea) throws IOException {
        List<Store.Prescription> rows = ReaWS.surFeuille(store, a.numDoss, sheet);
        rows.sort(Comparator.comparing(p -> ReaWS.TITRES.indexOf(ReaWS.titre(p))));
        int debut = store.heureDebutFeuille(), width = 320 + 36 * 24, height = 150 + 28 * rows.size();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString("Feuille de " + (rea ? "réanimation" : "surveillance") + " du "
                + sheet.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), 20, 35);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString("Patient : " + store.patient(a.identifiant).nomCli + " — dossier " + a.numDoss + " — chambre " + a.chambre, 20, 62);
        for (int i = 0; i < 24; i++) g.drawString(String.valueOf((debut + i) % 24), 330 + 36 * i, 110);
        for (int j = 0; j < rows.size(); j++) {
            Store.Prescription p = rows.get(j);
            int y = 120 + 28 * j;
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(20, y, width - 20, y);
            g.setColor(Color.BLACK);
            g.drawString(p.designation.length() > 34 ? p.designation.substring(0, 33) + "…" : p.designation, 20, y + 20);
            for (int h : p.heures) {
                int x = 320 + 36 * ((h - debut + 24) % 24);
                Store.Realisation r = store.realisation(p.numTraitement, sheet, h);
                if (r != null) {
                    g.drawString(r.quantite, x + 4, y + 20);
                } else if (!p.codeType.equals("R") && store.planned(p, sheet, h)) {
                    g.setColor(new Color(0x90CAF9));
                    g.fillRect(x + 2, y + 4, 32, 21);
                    g.setColor(Color.BLACK);
                }
            }
            if (!p.dateArret.isEmpty() && store.sheetOf(Store.time(p.dateArret)).equals(sheet)) {
                g.setColor(Color.RED);
                g.fillRect(320 + 36 * ((Integer.parseInt(p.heureArret) - debut + 24) % 24), y + 2, 3, 25);
                g.setColor(Color.BLACK);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Decodes an application/x-www-form-urlencoded text (a form body or a query). */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
