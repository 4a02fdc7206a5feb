package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The stand-in's in-memory data, seeded from standin-data.json and changed by the operations the
 * app calls. Seeded readings of monitored items are doses given of the patients' monitoring plans. Field names of the records follow the names the app reads on the wire.
 * Dates are held as "yyyy-MM-ddTHH:mm:ss". In the seed file a date may be relative to the clock:
 * "J", "J-2", "J+1T14:00" (days from the current care-sheet date, optional time) or "H-5"
 * (hours before now, on the hour).
 */
public class Store {

    public static class Floor { public String code, designation; }
    public static class Service { public String code, designation; }
    public static class Physician { public String codMed, nomMed, specialite; public boolean actif = true; }
    public static class User { public String userName, passWord, codePin = "", grp, natureUserDS, codeMedecinInfirmier = ""; }
    public static class Param { public String code, valeur; }
    public static class OptionVersion { public String code, designation, valeur; }
    public static class Patient { public String identifiant, nomCli, datNai, sex, adrCli = "", numTel = "", libNat = "", groupeSang = "", poid = "", taille = ""; }
    /** A hospital stay; dateSortie is empty while the patient is in. nature is "etage" or "rea". */
    public static class Admission {
        public String numDoss, identifiant, dateArr, dateSortie = "", etage, service, chambre, codMed, nature;
        public boolean autorisSortie, audit;
    }
    /** Catalogue of monitored values, intakes and outputs (codeType as in the app's CodeType). */
    public static class Surveillance { public String code, designation, codeType, unite, seuilMin = "", seuilMax = "", color = ""; }
    public static class Regime { public String code, designation; }
    public static class RegimePatient { public String numDoss, codeRegime, dateDebut, dateFin = ""; }
    /** A prescribed treatment or monitoring, planned every day from dateDebut to dateFin at the given hours. */
    public static class Prescription {
        public String numTraitement, numDoss, codeType, codePosologie, designation, posologie = "", quantite = "", unite = "",
                voie = "", vitesse = "", volume = "", dateDebut, dateFin, codMed, observation = "", dateArret = "", heureArret = "", users = "";
        /** In the order planned: the first is the start hour of the day's grid. */
        public List<Integer> heures = new ArrayList<>();
    }
    /** A planned dose given: dateFeuille is the care-sheet day, heure the planned hour. */
    public static class Realisation { public String numTraitement, dateFeuille, quantite, user, heureRealisation; public int heure; }
    public static class Signe { public String numDoss, code, quantite, date; }
    public static class Resultat { public String analyse, valeur, unite, normes; }
    /** A lab request; examens holds the catalogue codes of the exams asked for. */
    public static class Labo {
        public String codeDemande, numDoss, dateExamen, designationExamen, codMed;
        public List<Resultat> resultats = new ArrayList<>();
        public List<String> examens = new ArrayList<>();
    }
    public static class Radio { public String codeDemande, numDoss, codeExamen, dateExamen, designationExamen, codMed, compteRendu = ""; }
    public static class CodeEvenement { public String code, evenements; }
    public static class Evenement { public String idEvenement, numdoss, code, date, detail, userCreat, access = "2"; }
    public static class Motif {
        public String numdoss, motifhospitalisation = "", histoiremaladie = "", conclusion = "", observationSejour = "",
                traitementHabituelle = "", traitementSejour = "", traitementSortie = "", utilisateurMotif = "";
    }
    public static class Antecedent { public String id, identifiant, numeroDossier, codeAntecedent, codeFamille, designation, observation = "", utilisateurAnt; }
    /** A nurse task or instruction ("consigne"). */
    public static class Tache {
        public String id, numeroDossier, type, details, date, datetache, etat, userCreate, codeMedecin = "", observation = "",
                listCode = "", codeExamen = "", dateRealisation = "", userRealise = "", dateDelete = "", userDelete = "";
    }
    public static class Bloc {
        public String id, numeroDossier, codeActe, acte, codeExamen = "", codeMedecinchirurgien, codeMedecinReanimateur,
                dateacte, heureDebut, heureFin, etatReservationBloc, kc = "";
        public boolean hasPre, hasAnesth, hasPost;
    }
    public static class Feuille { public String id, numDoss, dateFeuille, nature; }
    public static class Observation { public String numOpe, numeroDossier, codeInfirmier, dateObservation, heureObservation, observation, etat = ""; }
    public static class Trace { public String num, nomTable, champ, cle, ancVal, nouvVal, dat, users; }
    public static class ConsigneAudio { public String id, numDoss, userName, dateConsigne, audioFileName, audioFileData, etat, userecoute = ""; }
    public static class AccesDossier { public String numDoss, user, appareil, date; }
    public static class SousFamille { public String code, designation, codeTypePrestation; public boolean actif = true; }
    /** A code list entry: meal types, transfusion types and qualities, radio natures (type "I" = MRI). */
    public static class Libelle { public String code, designation, type = ""; }
    public static class Voie { public String codeVoie, designation; public boolean visible = true; }
    public static class Unite { public String code, designation, designationSec = ""; }
    /** A drug of the prescribing catalogue; favoris holds the codes of the physicians who marked it. */
    public static class Medicament {
        public String codePosologie, designation, dci = "", posologi = "", posuseul = "", contreInd = "", discript_contre_ind = "",
                voieAdministration = "", unite = "";
        public boolean hopital = true;
        public List<String> favoris = new ArrayList<>();
    }
    /**
     * An exam of a catalogue. kind: "radio" (famille = radio nature), "labo" (famille = lab sub-family),
     * "endos", "explo" or "autre". ordre > 0 puts a lab exam in the nurses' short list.
     * favoris holds the user names that marked it.
     */
    public static class Examen {
        public String code, designation, kind, famille = "", idres, coeff = "", duree = "", prix = "";
        public boolean actif = true, accordPec;
        public int ordre;
        public List<String> favoris = new ArrayList<>();
    }
    /** A lab template: a named group of lab exams. */
    public static class Maquette { public String code, designation, nature; public List<String> examens = new ArrayList<>(); }
    /** kind: "jour" and "nuit" (central pharmacy by day and by night) or "etage" (a floor's pharmacy). */
    public static class Pharmacie { public String codeDep, libelle, codePhar, kind; }
    /** A pharmacy article with its stock per pharmacy (codeDep -> units). */
    public static class Article {
        public String codart, desart, priuni, prittc, nbrPce = "1", codtva = "", marge = "0", tauRem = "0", memoArt = "", pvp = "",
                famArt = "", posologie = "", codepct = "";
        public boolean homologue = true, facturable = true, fodec, stupefiant;
        public Map<String, Integer> stocks = new HashMap<>();
    }
    /** One line of a pharmacy order; numbon groups the lines sent together. */
    public static class Commande {
        public String id, numbon, numdoss, pharmacie, coddep, codeMedicament, desart, qte, codMed, utilis, dateCommande, date, numPrescription = "";
    }

    public List<Floor> floors = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public List<Physician> physicians = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Param> params = new ArrayList<>();
    public List<OptionVersion> optionsVersion = new ArrayList<>();
    public List<Patient> patients = new ArrayList<>();
    public List<Admission> admissions = new ArrayList<>();
    public List<Surveillance> surveillances = new ArrayList<>();
    public List<Regime> regimes = new ArrayList<>();
    public List<RegimePatient> regimesPatient = new ArrayList<>();
    public List<Prescription> prescriptions = new ArrayList<>();
    public List<Realisation> realisations = new ArrayList<>();
    public List<Signe> signes = new ArrayList<>();
    public List<Labo> labos = new ArrayList<>();
    public List<Radio> radios = new ArrayList<>();
    public List<CodeEvenement> codesEvenement = new ArrayList<>();
    public List<Evenement> evenements = new ArrayList<>();
    public List<Motif> motifs = new ArrayList<>();
    public List<Antecedent> antecedents = new ArrayList<>();
    public List<Tache> taches = new ArrayList<>();
    public List<Bloc> blocs = new ArrayList<>();
    public List<Feuille> feuilles = new ArrayList<>();
    public List<Observation> observations = new ArrayList<>();
    public List<Trace> traces = new ArrayList<>();
    public List<ConsigneAudio> consignesAudio = new ArrayList<>();
    public List<AccesDossier> accesDossiers = new ArrayList<>();
    public List<SousFamille> sousFamilles = new ArrayList<>();
    public List<Voie> voies = new ArrayList<>();
    public List<Unite> unites = new ArrayList<>();
    public List<Libelle> repas = new ArrayList<>();
    public List<Libelle> typesTransfusion = new ArrayList<>();
    public List<Libelle> qualitesTransfusion = new ArrayList<>();
    public List<Libelle> naturesRadio = new ArrayList<>();
    public List<Medicament> medicaments = new ArrayList<>();
    public List<Examen> examens = new ArrayList<>();
    public List<Maquette> maquettes = new ArrayList<>();
    public List<Pharmacie> pharmacies = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Commande> commandes = new ArrayList<>();

    /** Tokens issued by the REST login: token -> user name. */
    public transient Map<String, String> tokens = new HashMap<>();

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern MOMENT = Pattern.compile("(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,4})(?:[T ]\\s*(\\d{1,2}):(\\d{1,2}))?.*");
    private static final Pattern RELATIVE = Pattern.compile("J([+-]\\d+)?(?:T(\\d{1,2}):(\\d{2}))?|H-(\\d+)");

    /** Reads the seed file from the class path, resolving relative dates against the clock. */
    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            JsonObject tree = new JsonParser().parse(in).getAsJsonObject();
            int heureDebut = 8;
            for (JsonElement p : tree.getAsJsonArray("params")) {
                if (p.getAsJsonObject().get("code").getAsString().equals("HeureDebutFeuille")) {
                    heureDebut = Integer.parseInt(p.getAsJsonObject().get("valeur").getAsString());
                }
            }
            LocalDateTime now = StandInServer.now();
            Store store = new Gson().fromJson(resolve(tree, now, now.minusHours(heureDebut).toLocalDate()), Store.class);
            for (Realisation x : store.realisations) store.releve(store.prescription(x.numTraitement), x);
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("standin-data.json illisible", e);
        }
    }

    private static JsonElement resolve(JsonElement e, LocalDateTime now, LocalDate sheet) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), resolve(en.getValue(), now, sheet)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(resolve(x, now, sheet)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDateTime t = m.group(4) != null
                        ? now.withMinute(0).withSecond(0).withNano(0).minusHours(Integer.parseInt(m.group(4)))
                        : sheet.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)))
                            .atTime(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                return new JsonPrimitive(t.format(ISO));
            }
        }
        return e;
    }

    // ---- look-ups ----

    static <T> T find(Collection<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    static <T> List<T> all(Collection<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** One more than the largest numeric id of the list (1 for an empty list). */
    static <T> String nextId(Collection<T> list, Function<T, String> id) {
        long max = 0;
        for (T t : list) {
            try { max = Math.max(max, Long.parseLong(id.apply(t))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    Admission admission(String numDoss) { return find(admissions, a -> a.numDoss.equals(numDoss)); }

    /** The admission, or an exception that becomes a SOAP fault. */
    Admission admissionOrFail(String numDoss) {
        Admission a = admission(numDoss);
        if (a == null) throw new IllegalArgumentException("Dossier inconnu : " + numDoss);
        return a;
    }

    Patient patient(String identifiant) { return find(patients, p -> p.identifiant.equals(identifiant)); }
    Floor floor(String code) { return find(floors, f -> f.code.equals(code)); }
    Service service(String code) { return find(services, s -> s.code.equals(code)); }
    Physician physician(String codMed) { return find(physicians, p -> p.codMed.equals(codMed)); }
    User user(String userName) { return find(users, u -> u.userName.equalsIgnoreCase(userName)); }
    /** The user with that name and password, or null. */
    User login(String userName, String passWord) { User u = user(userName); return u != null && u.passWord.equals(passWord) ? u : null; }
    Surveillance surveillance(String code) { return find(surveillances, s -> s.code.equals(code)); }

    String nomMed(String codMed) { Physician p = physician(codMed); return p == null ? "" : p.nomMed; }

    String param(String code) { Param p = find(params, x -> x.code.equals(code)); return p == null ? null : p.valeur; }

    // ---- care-sheet clock ----

    int heureDebutFeuille() { return Integer.parseInt(param("HeureDebutFeuille")); }

    /** The care sheet a moment belongs to: a sheet runs from HeureDebutFeuille to the same hour next day. */
    LocalDate sheetOf(LocalDateTime t) { return t.minusHours(heureDebutFeuille()).toLocalDate(); }

    LocalDate currentSheet() { return sheetOf(StandInServer.now()); }

    LocalDateTime sheetStart(LocalDate sheet) { return sheet.atTime(heureDebutFeuille(), 0); }

    /** The moment of a planned hour on a sheet (hours before the sheet start fall on the next day). */
    LocalDateTime plannedAt(LocalDate sheet, int heure) {
        return (heure < heureDebutFeuille() ? sheet.plusDays(1) : sheet).atTime(heure, 0);
    }

    /** Whether a prescription plans a dose at that hour of that sheet (within its dates, from its start, before any stop). */
    boolean planned(Prescription p, LocalDate sheet, int heure) {
        if (!p.heures.contains(heure) || sheet.isBefore(sheetOf(time(p.dateDebut))) || sheet.isAfter(time(p.dateFin).toLocalDate())) {
            return false;
        }
        LocalDateTime at = plannedAt(sheet, heure);
        return !at.isBefore(time(p.dateDebut)) && (p.dateArret.isEmpty() || at.isBefore(time(p.dateArret)));
    }

    /** A dose given of a monitored item is also a sign, read by the summary, its alerts and the curves. */
    void releve(Prescription p, Realisation x) {
        if (surveillance(p.codePosologie) == null) return;
        Signe g = new Signe();
        g.numDoss = p.numDoss;
        g.code = p.codePosologie;
        g.quantite = x.quantite;
        g.date = x.heureRealisation;
        signes.add(g);
    }

    Realisation realisation(String numTraitement, LocalDate sheet, int heure) {
        return find(realisations, r -> r.numTraitement.equals(numTraitement) && r.heure == heure
                && time(r.dateFeuille).toLocalDate().equals(sheet));
    }

    /** The hours a prescription plans on a sheet up to a moment that are not given yet. */
    List<Integer> dues(Prescription p, LocalDate sheet, LocalDateTime until) {
        return all(p.heures, h -> planned(p, sheet, h) && !plannedAt(sheet, h).isAfter(until) && realisation(p.numTraitement, sheet, h) == null);
    }

    static LocalDateTime time(String iso) { return LocalDateTime.parse(iso.length() > 19 ? iso.substring(0, 19) : iso, ISO); }

    /** A day sent by the app, read as {@link #read}; empty means the current sheet, unreadable text is refused. */
    LocalDate day(String s) {
        return s == null || s.trim().isEmpty() ? currentSheet() : read(s).toLocalDate();
    }

    /** A date and time sent by the app, read as {@link #read}. Empty or unreadable text gives the current time. */
    static LocalDateTime moment(String s) {
        try {
            return read(s);
        } catch (DateTimeException e) {
            return StandInServer.now().withSecond(0).withNano(0);
        }
    }

    /** Unpadded or not: "dd/MM/yyyy H:mm:ss", "yyyy-M-dTH:mm:ss", a day alone (at 00:00). */
    private static LocalDateTime read(String s) {
        Matcher m = MOMENT.matcher(s == null ? "" : s.trim());
        if (!m.matches()) throw new DateTimeException("Date illisible : " + s);
        boolean ymd = m.group(1).length() == 4;
        LocalDate d = LocalDate.of(Integer.parseInt(m.group(ymd ? 1 : 3)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(ymd ? 3 : 1)));
        return m.group(4) == null ? d.atStartOfDay() : d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
    }

    Prescription prescription(String numTraitement) { return find(prescriptions, p -> p.numTraitement.equals(numTraitement)); }

    static String iso(LocalDateTime t) { return t.format(ISO); }
}
