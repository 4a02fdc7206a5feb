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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The plain HTTP side: reachability probe, REST login, parametrage JSON and dmi-web files. */
final class Web {

    private static final int ROWS_PER_PAGE = 18;
    private static final Pattern PAGE = Pattern.compile("(.+)_(\\d+)\\.png");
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
            Store.User u = store.user(form.getOrDefault("username", ""));
            if (u != null && u.passWord.equals(form.getOrDefault("password", ""))) {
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
