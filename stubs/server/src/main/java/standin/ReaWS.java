package standin;

import standin.Soap.Req;
import standin.Soap.X;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.DossierSoinWS.like;
import static standin.DossierSoinWS.map;
import static standin.Soap.item;
import static standin.Soap.obj;
import static standin.Soap.ret;

/** The operations of /dmi-core/ReaWSService. */
final class ReaWS extends Soap.Service {

    static final Set<String> ENTREES = new HashSet<>(Arrays.asList("G", "4", "E", "F", "L"));
    /** The row titles of the care sheet (the app's CodeType titles), in display order. */
    static final List<String> TITRES = Arrays.asList("Medication", "Syringe pump", "Monitoring", "Intakes", "Output", "Blood Transfusion", "Diet");
    private static final Pattern NOMBRE = Pattern.compile("\\d+");

    ReaWS(StandInServer server) {
        super(server);
        op("GetListClientForTablette", r -> map(enCours(r), a -> {
            Store.Patient p = store.patient(a.identifiant);
            Store.Floor f = store.floor(a.etage);
            return item("codeAdmission", a.numDoss, "codeLit", a.chambre, "nomPatient", p.nomCli,
                    "nomMedecinTraitant", store.nomMed(a.codMed), "dateNaissance", p.datNai, "codePatient", p.identifiant,
                    "natureSevice", a.nature, "sexe", p.sex, "designationEtage", f.designation, "codeDepartement", f.code);
        }));
        // The app reads the alerts from the text ksoap2 prints for each item, so they come last.
        op("GetListClient", r -> map(enCours(r), a -> {
            Store.Patient p = store.patient(a.identifiant);
            return item("numDoss", a.numDoss, "nomCli", p.nomCli, "datNai", p.datNai, "dateArr", a.dateArr,
                    "identifiant", p.identifiant, "sex", p.sex, "audit", a.audit, "numCha", numCha(store, a),
                    "medTrait", obj("nomMed", store.nomMed(a.codMed)), "listAlertTraitement", alertes(a));
        }));
        // patient file
        op("findPrescriptionByNumDossAndDate", this::prescriptions);
        op("findMedIntervenatByNumDoss", this::intervenants);
        op("getChartSurveillanceAndroid", this::courbes);
        op("getListeTraitementSureveillanceRegimePancarte", this::pancarte);
        // care sheet and doses given
        op("OuvrirFeuilleRS", this::ouvrirFeuille);
        op("getAllPlanification", this::planification);
        op("CreatePlusieursRealisation", this::realiser);
        op("AnnulerRealisation", this::annulerRealisation);
        // reference lists
        op("searchByTypePerfusion", r -> map(Store.all(store.surveillances, s -> ENTREES.contains(s.codeType) && like(s.designation, r.s("search"))),
                s -> item("actif", true, "code", s.code, "codePerfusion", s.code, "designation", s.designation, "mask", "",
                        "type", s.codeType, "unite", s.unite)));
        op("GetFavorisPosologieMedecinByCodMedpc", this::favorisPosologie);
        op("GetAllVoieAdministration", r -> map(store.voies, v -> item("codeVoie", v.codeVoie, "designation", v.designation, "visible", v.visible)));
        op("GetAllUnitTreatement", r -> map(store.unites,
                u -> item("code", u.code, "designation", u.designation, "designationSec", u.designationSec)));
        op("getAllTypeRepas", r -> map(store.repas, l -> item("code", l.code, "designation", l.designation)));
        op("searchTypeRegime", r -> map(Store.all(store.regimes, g -> like(g.designation, r.s("des"))),
                g -> item("code", g.code, "codeRegime", g.code, "designation", g.designation)));
        op("GetTypeTransfusionSanguine", r -> map(store.typesTransfusion, l -> item("codeType", l.code, "designation", l.designation)));
        op("GetQualiteTransfusionSanguine", r -> map(store.qualitesTransfusion, l -> item("codequalite", l.code, "designation", l.designation)));
        op("GetTypeDetailTR", r -> ret(titre(r.s("codetype"))));
        // planning
        op("CreatePlanificationTSR", r -> ret(creer(r.obj("inout"), heuresDe(r.objs("detailsTr")), null, null) != null));
        op("CreateDetailPlanification", this::ajouterHeures);
        op("CreatePlanificationPrescription", this::creerPrescription);
        op("ModificationAjoutPrescription", this::modifierPrescription);
        op("CreatePlanificationTrSanguine", this::creerTransfusion);
        op("CreatePlanificationRegime", this::creerRegime);
        op("ChoixArretTraitementByNumDossAndCodtype", this::arretables);
        op("ajoutimageArret", this::arreter);
        op("annulerImageArret", this::annulerArret);
        op("SupprimerTraitement", r -> supprimer(r.s("numTr")));
        op("SupprimerPlanification", r -> supprimer(r.s("numTr")));
    }

    /** Patients in hospital on the requested floor ("all" or empty = every floor) matching searchText. */
    private List<Store.Admission> enCours(Req r) {
        String etage = r.s("etage"), search = r.s("searchText");
        return store.admissions.stream()
                .filter(a -> a.dateSortie.isEmpty())
                .filter(a -> etage.isEmpty() || etage.equalsIgnoreCase("all") || a.etage.equals(etage))
                .filter(a -> DossierSoinWS.like(store.patient(a.identifiant).nomCli + " " + a.numDoss, search))
                .sorted(Comparator.comparing((Store.Admission a) -> a.etage).thenComparing(a -> a.chambre))
                .collect(Collectors.toList());
    }

    /** The bed of a stay with its room, floor and department, as the patient calls read it. */
    static X numCha(Store store, Store.Admission a) {
        Store.Floor f = store.floor(a.etage);
        return obj("numCha", a.chambre, "numChambre", obj(
                "codeEtage", obj("code", f.code, "designation", f.designation),
                "etage", obj("nature", a.nature, "etage", f.code),
                "departement", obj("designation", f.designation)));
    }

    /** Doses of the current sheet planned up to the next hour and not given yet. */
    private List<X> alertes(Store.Admission a) {
        LocalDateTime now = StandInServer.now();
        LocalDate sheet = store.sheetOf(now);
        List<X> out = new ArrayList<>();
        for (Store.Prescription p : Store.all(store.prescriptions, x -> x.numDoss.equals(a.numDoss))) {
            for (int h : store.dues(p, sheet, now.plusHours(1))) {
                out.add(obj("alerteTraitementPK", obj("heurePrise", h, "traitement", p.numTraitement), "typeTr", typeTr(p.codeType)));
            }
        }
        return out;
    }

    // ---- patient file ----

    /** The prescriptions of a stay that run on a sheet, unless stopped before the sheet began. */
    static List<Store.Prescription> surFeuille(Store store, String numDoss, LocalDate sheet) {
        return Store.all(store.prescriptions, p -> p.numDoss.equals(numDoss) && !sheet.isBefore(store.sheetOf(Store.time(p.dateDebut)))
                && !sheet.isAfter(Store.time(p.dateFin).toLocalDate())
                && (p.dateArret.isEmpty() || Store.time(p.dateArret).isAfter(store.sheetStart(sheet))));
    }

    /** Days from a to b, both counted. */
    static long jours(LocalDate a, LocalDate b) { return ChronoUnit.DAYS.between(a, b) + 1; }

    /** The medications running on the sheet, as the treatment summary and the edit form read them. */
    private List<X> prescriptions(Req r) {
        LocalDate sheet = store.day(r.s("datefeuille"));
        return map(Store.all(surFeuille(store, r.s("numdoss"), sheet), p -> p.codeType.equals("0")), p -> {
            LocalDate debut = store.sheetOf(Store.time(p.dateDebut)), fin = Store.time(p.dateFin).toLocalDate();
            return item("codePosologie", p.codePosologie, "date", p.dateDebut, "dateFinTrait", fin.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    "heureArret", p.heureArret, "designation", p.designation, "dureEnJour", jours(debut, fin),
                    "heure", p.heures.stream().map(String::valueOf).collect(Collectors.joining(",")), "heureDebut", p.heures.get(0),
                    "jour", jours(debut, sheet), "nbFois", p.heures.size(), "numDoss", p.numDoss, "numTraitement", p.numTraitement,
                    "posologie", p.posologie, "prescripteur", store.nomMed(p.codMed), "quantite", p.quantite, "unite", p.unite,
                    "vitesse", p.vitesse, "voie", p.voie, "volume", p.volume);
        });
    }

    /** The attending physician and every physician who prescribed or asked for an exam during the stay. */
    private List<X> intervenants(Req r) {
        String n = r.s("numDoss");
        Set<String> codes = new LinkedHashSet<>();
        codes.add(store.admissionOrFail(n).codMed);
        store.prescriptions.stream().filter(p -> p.numDoss.equals(n)).forEach(p -> codes.add(p.codMed));
        store.labos.stream().filter(l -> l.numDoss.equals(n)).forEach(l -> codes.add(l.codMed));
        store.radios.stream().filter(l -> l.numDoss.equals(n)).forEach(l -> codes.add(l.codMed));
        List<X> out = new ArrayList<>();
        for (String c : codes) {
            Store.Physician m = store.physician(c);
            if (m != null) out.add(item("medecin", obj("nomMed", m.nomMed, "spec", obj("libSpec", m.specialite))));
        }
        return out;
    }

    /** The monitored values of the stay, latest first (read by position). The chart needs numeric thresholds. */
    private List<X> courbes(Req r) {
        List<Store.Signe> l = Store.all(store.signes, g -> g.numDoss.equals(r.s("numdoss"))
                && DossierSoinWS.SURVEILLANCES.contains(store.surveillance(g.code).codeType));
        l.sort(Comparator.comparing((Store.Signe g) -> g.date).reversed());
        return map(l, g -> {
            Store.Surveillance s = store.surveillance(g.code);
            return item("codePosologie", g.code, "designation", s.designation, "seuilMin", s.seuilMin.isEmpty() ? "0" : s.seuilMin,
                    "seuilMax", s.seuilMax.isEmpty() ? "0" : s.seuilMax, "color", s.color, "unite", s.unite, "quantite", g.quantite,
                    "heurePrise", Store.time(g.date).getHour(), "dateHeurePrise", g.date);
        });
    }

    /** Every dose given during the stay, in time order; the app reads the date as "yyyy-MM-dd HH:mm:ss". */
    private List<X> pancarte(Req r) {
        List<X> out = new ArrayList<>();
        store.realisations.stream().sorted(Comparator.comparing((Store.Realisation x) -> x.heureRealisation)).forEach(x -> {
            Store.Prescription p = store.prescription(x.numTraitement);
            if (p != null && p.numDoss.equals(r.s("numdoss"))) {
                out.add(item("codePosologie", p.codePosologie, "codeType", p.codeType, "date", x.heureRealisation.replace('T', ' '), "designation", p.designation,
                        "heurePrise", x.heure, "heureRealisation", x.heureRealisation, "numTraitement", p.numTraitement,
                        "ordre", TITRES.indexOf(titre(p)) + 1, "quantite", x.quantite, "retourn", false, "row", out.size()));
            }
        });
        return out;
    }

    // ---- care sheet and doses given ----

    /**
     * One row per hour of each prescription running on the sheet; retourn "true" marks an hour not
     * planned that day and not given (before the start, after a stop), and a diet's row. Two client forms: the
     * sheet viewer sends arg5 = the sheet's nature (shortened to "S"/"R" by FeuilleSoin.getTextDate) and
     * arg1 = its date (empty for the current sheet), and caches the rows by their date, as "dd/MM/yyyy",
     * and nature; the planning screen sends arg5 = the user name and no date, for the current sheet.
     */
    private List<X> ouvrirFeuille(Req r) {
        Store.Admission a = store.admissionOrFail(r.s("arg0"));
        String nature = r.s("arg5");
        boolean viewer = nature.matches("(?i)Surv|Rea|S|R");
        LocalDate sheet = viewer ? store.day(r.s("arg1")) : store.currentSheet();
        if (!viewer) nature = a.nature.equals("rea") ? "Rea" : "Surv";
        String date = viewer ? sheet.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) : Store.iso(sheet.atStartOfDay());
        List<X> out = new ArrayList<>();
        for (Store.Prescription p : surFeuille(store, a.numDoss, sheet)) {
            Store.Surveillance s = store.surveillance(p.codePosologie);
            String somme = titre(p).equals("Output") ? String.valueOf(somme(p, sheet)) : "";
            for (int h : p.heures) {
                Store.Realisation x = store.realisation(p.numTraitement, sheet, h);
                out.add(item("codePosologie", p.codePosologie, "codeType", p.codeType, "color", s == null ? "" : s.color, "consigne", "",
                        "date", date, "designation", p.designation, "dispositionPSE", p.vitesse, "heurePrise", h,
                        "heureRealisation", x == null ? "" : x.heureRealisation, "mask", "", "nature", nature, "numDoss", p.numDoss,
                        "numTraitement", p.numTraitement, "observation", (p.posologie + " " + p.observation).trim(),
                        "ordre", TITRES.indexOf(titre(p)) + 1, "quantite", x == null ? "" : x.quantite,
                        "retourn", p.codeType.equals("R") || x == null && !store.planned(p, sheet, h), "row", out.size(),
                        "seuil_Max", s == null ? "" : s.seuilMax, "seuil_Min", s == null ? "" : s.seuilMin, "sommeSortie", somme,
                        "titre", titre(p), "type", type(p), "voie", p.voie, "nBjourTraitement", jours(store.sheetOf(Store.time(p.dateDebut)), sheet),
                        "dateArret", p.dateArret.isEmpty() ? "" : Store.iso(store.sheetOf(Store.time(p.dateArret)).atStartOfDay()),
                        "heureArret", p.heureArret));
            }
        }
        return out;
    }

    /** The total of the quantities given on the sheet (whole units; other text is skipped). */
    private long somme(Store.Prescription p, LocalDate sheet) {
        long total = 0;
        for (int h : p.heures) {
            Store.Realisation x = store.realisation(p.numTraitement, sheet, h);
            if (x != null && x.quantite.trim().matches("\\d+")) total += Long.parseLong(x.quantite.trim());
        }
        return total;
    }

    /** What is planned at one hour of the sheet (diets aside) and what was given then. Thresholds the app checks must be whole numbers. */
    private List<X> planification(Req r) {
        LocalDate sheet = store.day(r.s("dateFeuille"));
        int h = Integer.parseInt(r.s("heure").trim());
        return map(Store.all(surFeuille(store, r.s("numdoss"), sheet), p -> !p.codeType.equals("R")
                && (store.planned(p, sheet, h) || store.realisation(p.numTraitement, sheet, h) != null)), p -> {
            Store.Realisation x = store.realisation(p.numTraitement, sheet, h);
            Store.Surveillance s = store.surveillance(p.codePosologie);
            return item("codeType", p.codeType, "designation", p.designation, "posologie", p.posologie,
                    "planifTacheInfirmierPK", obj("date", Store.iso(sheet.atStartOfDay()), "heurePrise", h, "num", p.numTraitement),
                    "seuilMax", s == null ? "" : entier(s.seuilMax), "seuilMin", s == null ? "" : entier(s.seuilMin), "type", type(p),
                    "quantite", x == null ? p.quantite : x.quantite, "heureRealisation", x == null ? "" : x.heureRealisation);
        });
    }

    private static String entier(String v) { return v.matches("-?\\d+") ? v : ""; }

    /** Records the doses given at one hour of a sheet (numTr and qnt are parallel lists); a monitored value also becomes a sign. */
    private List<X> realiser(Req r) {
        List<String> nums = r.all("numTr"), qtes = r.all("qnt");
        LocalDate sheet = store.day(r.s("date_prise"));
        int h = Integer.parseInt(r.s("heure_prise").trim());
        if (nums.isEmpty() || nums.size() != qtes.size()) return ret(false);
        for (String n : nums) {
            Store.Prescription p = store.prescription(n);
            if (p == null || !store.planned(p, sheet, h)) return ret(false);
        }
        String now = Store.iso(StandInServer.now());
        for (int i = 0; i < nums.size(); i++) {
            Store.Prescription p = store.prescription(nums.get(i));
            Store.Realisation old = store.realisation(p.numTraitement, sheet, h);
            if (old != null) retirer(p, old);
            Store.Realisation x = new Store.Realisation();
            x.numTraitement = p.numTraitement;
            x.dateFeuille = Store.iso(sheet.atStartOfDay());
            x.heure = h;
            x.quantite = qtes.get(i);
            x.user = r.s("user");
            x.heureRealisation = now;
            store.realisations.add(x);
            store.releve(p, x);
        }
        return ret(true);
    }

    /** Removes a dose given and the sign it recorded. */
    private void retirer(Store.Prescription p, Store.Realisation x) {
        store.realisations.remove(x);
        store.signes.removeIf(g -> g.numDoss.equals(p.numDoss) && g.code.equals(p.codePosologie) && g.date.equals(x.heureRealisation));
    }

    /** The app sends user = "" and the user name as codePosologie, so neither is checked. */
    private List<X> annulerRealisation(Req r) {
        Store.Prescription p = store.prescription(r.s("numTr"));
        Store.Realisation x = p == null ? null : store.realisation(p.numTraitement, store.day(r.s("date")), Integer.parseInt(r.s("heure").trim()));
        if (x == null || !p.numDoss.equals(r.s("numDoss"))) return ret(false);
        retirer(p, x);
        return ret(true);
    }

    /** Drugs matching the typed text (designation or DCI), the physician's favourites first. */
    private List<X> favorisPosologie(Req r) {
        String med = r.s("arg0");
        List<Store.Medicament> l = Store.all(store.medicaments, m -> like(m.designation + " " + m.dci, r.s("arg2")));
        l.sort(Comparator.comparing((Store.Medicament m) -> !m.favoris.contains(med)).thenComparing(m -> m.designation));
        return map(l, m -> item("codePosologie", m.codePosologie, "designation", m.designation, "dci", m.dci, "posuseul", m.posuseul,
                "contreInd", m.contreInd, "posologi", m.posologi, "discript_contre_ind", m.discript_contre_ind,
                "voieAdministration", m.voieAdministration, "unite", m.unite, "hopital", m.hopital, "favoris", m.favoris.contains(med) ? 1 : 0));
    }

    // ---- planning ----

    /**
     * A prescription from a TraitementSurveillanceRegime (inout, trSur) at the given hours; null when
     * the stay, the designation or the hours are missing. It starts on the sheet of dateDebut, not
     * before the current hour (the app marks the hours already past as "retourn"), and runs to the
     * day of dateFin, which the planning forms set to the sheet itself.
     */
    private Store.Prescription creer(Req in, List<String> heures, String codeType, String designation) {
        Store.Admission a = store.admission(in.s("numDoss"));
        String code = in.s("codePosologie");
        if (designation == null) designation = designation(code);
        if (a == null || designation == null) return null;
        Store.Prescription p = new Store.Prescription();
        heures.forEach(h -> heure(p, h));
        if (p.heures.isEmpty()) return null;
        p.numTraitement = Store.nextId(store.prescriptions, x -> x.numTraitement);
        p.numDoss = a.numDoss;
        p.codeType = codeType == null ? in.s("codeType") : codeType;
        p.codePosologie = code;
        p.designation = designation;
        p.codMed = in.s("codeMedecin");
        p.users = in.s("users");
        p.posologie = in.s("observation");
        Store.Surveillance s = store.surveillance(code);
        if (s != null) p.unite = s.unite;
        LocalDateTime debut = store.sheetStart(store.day(in.s("dateDebut"))), heure = StandInServer.now().truncatedTo(ChronoUnit.HOURS);
        p.dateDebut = Store.iso(debut.isBefore(heure) ? heure : debut);
        p.dateFin = Store.iso(store.day(in.s("dateFin")).atStartOfDay());
        store.prescriptions.add(p);
        return p;
    }

    /** The designation of a monitored kind or of a drug. */
    private String designation(String code) {
        Store.Surveillance s = store.surveillance(code);
        Store.Medicament m = Store.find(store.medicaments, x -> x.codePosologie.equals(code));
        return s != null ? s.designation : m != null ? m.designation : null;
    }

    /** Adds an hour (0-23) to the planning of a prescription. */
    private static void heure(Store.Prescription p, String h) {
        int v = Integer.parseInt(h.trim());
        if (v < 0 || v > 23) throw new IllegalArgumentException("Heure invalide : " + h);
        if (!p.heures.contains(v)) p.heures.add(v);
    }

    private static List<String> heuresDe(List<Req> details) {
        return details.stream().map(d -> d.obj("detailsTraitementPK").s("heurePrise")).collect(Collectors.toList());
    }

    /** The hours listed in heure_debut, or heure_debut then every 24/nbfois hours (the app's grid). */
    static List<String> grille(String debut, String nbFois) {
        List<String> l = new ArrayList<>();
        Matcher m = NOMBRE.matcher(debut);
        while (m.find()) l.add(m.group());
        if (l.size() != 1) return l;
        int h = Integer.parseInt(l.get(0)), n = Integer.parseInt(nbFois.trim());
        for (int i = 1; i < n; i++) l.add(String.valueOf((h + i * 24 / n) % 24));
        return l;
    }

    /** Adds the hours of the details to their treatment (detailsTraitementPK.num). */
    private List<X> ajouterHeures(Req r) {
        List<Req> details = r.objs("detailsTr");
        for (Req d : details) {
            if (store.prescription(d.obj("detailsTraitementPK").s("num")) == null) return ret(false);
        }
        for (Req d : details) {
            Store.Prescription p = store.prescription(d.obj("detailsTraitementPK").s("num"));
            heure(p, d.obj("detailsTraitementPK").s("heurePrise"));
            if (!d.s("observation").isEmpty()) p.posologie = d.s("observation");
        }
        return ret(!details.isEmpty());
    }

    /** A medication (typeDetail "PS": a syringe pump) from trSur, DateDebut/DateFin and its daily grid. */
    private List<X> creerPrescription(Req r) {
        Store.Prescription p = creer(r.obj("trSur"), grille(r.s("heure_debut"), r.s("nbfois")), "0", null);
        if (p == null) return ret(false);
        p.quantite = r.s("qte");
        p.unite = r.s("unite");
        p.voie = r.s("typeDetail").equals("PS") ? "PS" : r.s("voie");
        p.vitesse = r.s("vitesse");
        p.volume = r.s("volume");
        return ret(true);
    }

    private List<X> modifierPrescription(Req r) {
        Store.Prescription p = store.prescription(r.s("numTr"));
        if (p == null || !p.numDoss.equals(r.s("numDoss"))) return ret(false);
        List<String> heures = grille(r.s("heure_debut"), r.s("nbfois"));
        if (heures.isEmpty()) return ret(false);
        p.heures.clear();
        heures.forEach(h -> heure(p, h));
        p.posologie = r.s("posologie");
        p.quantite = r.s("qte");
        p.unite = r.s("unite");
        if (!r.s("voie").isEmpty()) p.voie = r.s("voie");
        p.vitesse = r.s("vitesse");
        p.volume = r.s("volume");
        p.users = r.s("infirmier");
        if (!r.s("DateFin").isEmpty()) p.dateFin = Store.iso(store.day(r.s("DateFin")).atStartOfDay());
        return ret(true);
    }

    /** A blood transfusion (code type "S"); a refusal is a message the app shows. */
    private List<X> creerTransfusion(Req r) {
        Req t = r.obj("tr_san");
        Store.Libelle type = Store.find(store.typesTransfusion, l -> l.code.equals(t.s("codeType")));
        Store.Libelle qualite = Store.find(store.qualitesTransfusion, l -> l.code.equals(t.s("codeQualite")));
        if (type == null) return ret("Type de transfusion inconnu : " + t.s("codeType"));
        if (qualite == null) return ret("Qualité de transfusion inconnue : " + t.s("codeQualite"));
        if (t.s("numPoche").isEmpty()) return ret("Le numéro de poche est obligatoire");
        List<Req> details = r.objs("detailsTr");
        Store.Prescription p = creer(r.obj("inout"), heuresDe(details), "S", type.designation + " " + qualite.designation.toLowerCase());
        if (p == null) return ret("Dossier inconnu ou aucune heure choisie");
        p.quantite = details.get(0).s("quantite");
        p.unite = "poche(s)";
        p.posologie = ("Groupe " + t.s("grpSanguin") + ", poche " + t.s("numPoche") + ", test " + t.s("numTest") + " " + p.posologie).trim();
        return ret(true);
    }

    /** A diet (code type "R") for the whole sheet with its meals. */
    private List<X> creerRegime(Req r) {
        Req in = r.obj("inout");
        Store.Regime g = Store.find(store.regimes, x -> x.code.equals(in.s("codeRegim")));
        if (g == null) return ret("Régime inconnu : " + in.s("codeRegim"));
        if (r.s("repas").isEmpty()) return ret("Aucun repas choisi");
        Store.Prescription p = creer(in, heuresDe(r.objs("detailsTr")), "R", g.designation);
        if (p == null) return ret("Dossier inconnu ou aucune heure choisie");
        p.codePosologie = g.code;
        p.posologie = r.s("repas");
        p.dateDebut = Store.iso(store.sheetStart(store.day(in.s("dateDebut"))));
        return ret(true);
    }

    /** The running, not stopped prescriptions of a kind: "0" medication, "4" intakes, "3" outputs, "1" monitoring. */
    private List<X> arretables(Req r) {
        String t = r.s("codeType");
        Set<String> types = t.equals("4") ? ENTREES : t.equals("3") ? DossierSoinWS.SORTIES
                : t.equals("1") ? DossierSoinWS.SURVEILLANCES : new HashSet<>(Arrays.asList(t));
        return map(Store.all(surFeuille(store, r.s("numDoss"), store.day(r.s("date"))), p -> types.contains(p.codeType) && p.dateArret.isEmpty()),
                p -> item("date", p.dateDebut, "dateDebut", p.dateDebut, "dateFin", p.dateFin, "codePosologie", p.codePosologie,
                        "observation", p.posologie, "users", p.users, "num", p.numTraitement, "codeMedecin", p.codMed, "codeType", p.codeType,
                        "numPresscription", obj("designation", p.designation)));
    }

    /** Stops a treatment at an hour of a sheet (Date_Arret is the sheet's day). */
    private List<X> arreter(Req r) {
        Store.Prescription p = store.prescription(r.s("NumTraitement"));
        if (p == null || !p.numDoss.equals(r.s("Numero_Dossier"))) return ret("Traitement introuvable");
        if (!p.dateArret.isEmpty()) return ret("Traitement déjà arrêté");
        int h = Integer.parseInt(r.s("Heure_Arret").trim());
        p.dateArret = Store.iso(store.plannedAt(store.day(r.s("Date_Arret")), h));
        p.heureArret = String.valueOf(h);
        return ret(true);
    }

    private List<X> annulerArret(Req r) {
        Store.Prescription p = store.prescription(r.s("NumTraitement"));
        if (p == null || !p.numDoss.equals(r.s("Numero_Dossier"))) return ret("Traitement introuvable");
        if (p.dateArret.isEmpty()) return ret("Traitement non arrêté");
        p.dateArret = "";
        p.heureArret = "";
        return ret(true);
    }

    /** Deletes a treatment with its planning; refused once a dose was given. */
    private List<X> supprimer(String numTr) {
        Store.Prescription p = store.prescription(numTr);
        if (p == null) return ret("Traitement introuvable");
        if (Store.find(store.realisations, x -> x.numTraitement.equals(numTr)) != null) {
            return ret("Suppression impossible : des prises ont déjà été réalisées");
        }
        store.prescriptions.remove(p);
        return ret(true);
    }

    /** The sheet title of a prescription (the app's CodeType titles). */
    static String titre(Store.Prescription p) { return p.codeType.equals("0") && p.voie.equals("PS") ? "Syringe pump" : titre(p.codeType); }

    static String titre(String codeType) {
        if (codeType.equals("0")) return "Medication";
        if (DossierSoinWS.SURVEILLANCES.contains(codeType)) return "Monitoring";
        if (ENTREES.contains(codeType)) return "Intakes";
        if (DossierSoinWS.SORTIES.contains(codeType)) return "Output";
        return codeType.equals("S") ? "Blood Transfusion" : "Diet";
    }

    /** The row type the planning list reads: "TS" for blood (no edit), "R" for a diet (no stop, no edit), else the code type. */
    static String type(Store.Prescription p) { return p.codeType.equals("S") ? "TS" : p.codeType; }

    /** The alert kinds the patient list counts (see the app's CodeType groups). */
    static String typeTr(String codeType) {
        if (codeType.equals("0")) return "Medication";
        if (Arrays.asList("G", "4", "E", "F", "L").contains(codeType)) return "Intake";
        if (DossierSoinWS.SORTIES.contains(codeType)) return "Output";
        return "Monitoring";
    }
}
