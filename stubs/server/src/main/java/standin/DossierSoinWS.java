package standin;

import standin.Soap.Req;
import standin.Soap.X;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static standin.Soap.item;
import static standin.Soap.obj;
import static standin.Soap.one;
import static standin.Soap.ret;

/** The operations of /dmi-core/DossierSoinWSService. */
final class DossierSoinWS extends Soap.Service {

    static final Set<String> SORTIES = new HashSet<>(Arrays.asList("3", "7", "9", "A", "H", "I", "J"));
    static final Set<String> SURVEILLANCES = new HashSet<>(Arrays.asList("1", "D", "J", "N"));

    DossierSoinWS(StandInServer server) {
        super(server);
        // login, floors, clock and parameters
        op("Authentification", this::authentification);
        op("GetAllEtage", r -> map(store.floors, f -> item("code", f.code, "designation", f.designation)));
        op("GetHour", r -> ret(StandInServer.now().getHour()));
        op("GetDateFeuille", r -> ret(store.currentSheet().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        op("GetParamDMIByCode", this::paramDMI);
        op("GetOptionVersionByCode", this::optionVersion);
        op("HasPatientAutorisSorti", r -> {
            Store.Admission a = store.admission(r.s("numDoss"));
            return ret(a != null && a.autorisSortie);
        });
        op("loadIpAndroid", r -> ret(server.baseUrl()));
        // account
        op("ChangerMot2Passe", this::changerMotDePasse);
        op("UpdateCodePinByUserName", this::updateCodePin);
        op("AjoutCodePinByUserName", this::ajoutCodePin);
        // patient file
        op("addTraceAndroid", this::addTraceAndroid);
        op("GetClientByNumDoss", this::clientByNumDoss);
        op("ListPassageByIdentifiant", this::passages);
        op("findListPreanesthesieByNumeroDossier", this::blocs);
        op("GetListeFeuilleByNumDoss", this::feuilles);
        op("GetSigneClinique", this::signesCliniques);
        op("GetAlerteSigneClinique", this::alertesSignesCliniques);
        op("GetListRegime", this::regimesPatient);
        op("creationPDF", this::creationPDF);
        // audio instructions
        op("addConsigneaudio", this::addConsigneAudio);
        op("findConsigneaudioByID", r -> ret(consigneAudio(r.s("id")).audioFileName));
        op("updateEtatConsigneaudioByIDAndUserName", this::updateEtatConsigneAudio);
        op("findConsigneaudioByAudioFileName", this::consignesAudio);
        // reference lists
        op("ListSortieEtage", r -> map(Store.all(store.surveillances, s -> SORTIES.contains(s.codeType) && like(s.designation, r.s("param"))),
                s -> item("code", s.code, "designation", s.designation)));
        op("SearchListSurveillance", this::searchSurveillance);
        op("searchRegimeEtage", r -> map(Store.all(store.regimes, g -> like(g.designation, r.s("param"))),
                g -> item("code", g.code, "designation", g.designation)));
        op("getListMedecinLikeNomMed", r -> map(Store.all(store.physicians, p -> like(p.nomMed, r.s("param"))),
                p -> item("actif", p.actif, "codMed", p.codMed, "nomMed", p.nomMed)));
        // nurse observations
        op("updateObservationInfermiere", this::updateObservation);
        op("listeHistoriqueObservInf", r -> map(Store.all(store.traces, t -> t.cle.equals(r.s("cle"))),
                t -> item("ancVal", t.ancVal, "champ", t.champ, "cle", t.cle, "dat", t.dat, "nomTable", t.nomTable,
                        "nouvVal", t.nouvVal, "num", t.num, "users", t.users)));
    }

    static <T> List<X> map(List<T> list, Function<T, X> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** Case-insensitive "contains"; an empty filter matches everything. */
    static boolean like(String value, String filter) {
        return filter.isEmpty() || value.toLowerCase().contains(filter.toLowerCase());
    }

    private List<X> authentification(Req r) {
        Store.User u = store.login(r.s("username"), r.s("password"));
        if (u == null) return new ArrayList<>();
        return one(item("actif", "1", "codeMedecinInfirmier", u.codeMedecinInfirmier, "codePin", u.codePin, "grp", u.grp,
                "natureUserDS", u.natureUserDS, "passWord", u.passWord, "userName", u.userName));
    }

    private List<X> paramDMI(Req r) {
        String v = store.param(r.s("code"));
        return v == null ? new ArrayList<>() : one(item("valeur", v));
    }

    private List<X> optionVersion(Req r) {
        Store.OptionVersion o = Store.find(store.optionsVersion, x -> x.code.equals(r.s("code")));
        return o == null ? new ArrayList<>() : one(item("code", o.code, "designation", o.designation, "valeur", o.valeur));
    }

    // ---- account ----

    private List<X> changerMotDePasse(Req r) {
        Store.User u = store.user(r.s("Login"));
        if (u == null || r.s("NewMdp").isEmpty()) return ret("FALSE");
        if (!u.passWord.equals(r.s("AncienMdp"))) return ret("ECHEC");
        u.passWord = r.s("NewMdp");
        return ret("TRUE");
    }

    private List<X> updateCodePin(Req r) {
        Store.User u = store.user(r.s("userName"));
        if (u == null || r.s("codePin").isEmpty()) return ret("FALSE");
        if (!u.codePin.equals(r.s("AnciencodePin"))) return ret("ECHEC");
        if (pinTaken(u, r.s("codePin"))) return ret("FALSE");
        u.codePin = r.s("codePin");
        return ret("TRUE");
    }

    private List<X> ajoutCodePin(Req r) {
        Store.User u = store.user(r.s("userName"));
        if (u == null || r.s("codePin").isEmpty()) return ret("FALSE");
        if (!u.codePin.isEmpty()) return ret("ECHEC");
        if (pinTaken(u, r.s("codePin"))) return ret("codePIN existe déjà");
        u.codePin = r.s("codePin");
        return ret("TRUE");
    }

    /** A PIN identifies its user, so two users cannot share one. */
    private boolean pinTaken(Store.User u, String pin) {
        return Store.find(store.users, o -> o != u && o.codePin.equals(pin)) != null;
    }

    // ---- patient file ----

    private List<X> addTraceAndroid(Req r) {
        Store.AccesDossier t = new Store.AccesDossier();
        t.numDoss = r.s("numdoos");
        t.user = r.s("user");
        t.appareil = r.s("appareil");
        t.date = Store.iso(StandInServer.now());
        store.accesDossiers.add(t);
        return new ArrayList<>();
    }

    private List<X> clientByNumDoss(Req r) {
        Store.Admission a = store.admissionOrFail(r.s("numDoss"));
        Store.Patient p = store.patient(a.identifiant);
        return one(item("datNai", p.datNai, "adrCli", p.adrCli, "numTel", p.numTel, "dateArr", a.dateArr,
                "nation", obj("libNat", p.libNat), "medTrait", obj("nomMed", store.nomMed(a.codMed)),
                "numCha", ReaWS.numCha(store, a),
                "diagnostiqueEntree", obj("groupeSang", p.groupeSang, "poid", p.poid, "taille", p.taille)));
    }

    private List<X> passages(Req r) {
        List<Store.Admission> l = Store.all(store.admissions, a -> a.identifiant.equals(r.s("identifiant")));
        l.sort(Comparator.comparing((Store.Admission a) -> a.dateArr).reversed());
        return map(l, a -> item("numDoss", a.numDoss, "dateArriv", a.dateArr, "dateSortie", a.dateSortie,
                "service", store.service(a.service).designation));
    }

    private List<X> blocs(Req r) {
        return map(Store.all(store.blocs, b -> b.numeroDossier.equals(r.s("numeroDossier"))), b -> item(
                "acte", b.acte, "chirurgien", store.nomMed(b.codeMedecinchirurgien), "codeActe", b.codeActe,
                "codeExamen", b.codeExamen, "codeMedecinReanimateur", b.codeMedecinReanimateur,
                "codeMedecinchirurgi", b.codeMedecinchirurgien, "codeMedecinchirurgien", b.codeMedecinchirurgien,
                "dateacte", b.dateacte, "etatReservationBloc", b.etatReservationBloc, "hasAnesth", b.hasAnesth,
                "hasPost", b.hasPost, "hasPre", b.hasPre, "heureDebut", b.heureDebut, "heureFin", b.heureFin, "id", b.id,
                "kc", b.kc, "nomReanimateur", store.nomMed(b.codeMedecinReanimateur), "numeroDossier", b.numeroDossier));
    }

    /** Newest first: the care-sheet viewer shows item 0 on opening and steps back with its Moins button. */
    private List<X> feuilles(Req r) {
        List<Store.Feuille> l = Store.all(store.feuilles, f -> f.numDoss.equals(r.s("numDoss")));
        l.sort(Comparator.comparing((Store.Feuille f) -> f.dateFeuille).reversed());
        return map(l, f -> item("id", f.id, "dateFeuille", f.dateFeuille, "nature", f.nature, "numeroDossier", f.numDoss));
    }

    /** The latest value of each requested kind recorded up to the end of the sheet dateFin. */
    private List<X> signesCliniques(Req r) {
        Set<String> types = new HashSet<>(Arrays.asList(r.s("codeType").replace("'", "").replace(" ", "").split(",")));
        LocalDateTime end = store.sheetStart(store.day(r.s("dateFin"))).plusDays(1);
        List<X> out = new ArrayList<>();
        for (Store.Surveillance s : store.surveillances) {
            if (!types.contains(s.codeType)) continue;
            Store.all(store.signes, g -> g.numDoss.equals(r.s("numdoss")) && g.code.equals(s.code) && Store.time(g.date).isBefore(end))
                    .stream().max(Comparator.comparing(g -> g.date))
                    .ifPresent(g -> out.add(item("codeType", s.codeType, "date", le(g.date), "designation", s.designation, "quantite", g.quantite)));
        }
        return out;
    }

    /** Values of the sheet outside their thresholds. */
    private List<X> alertesSignesCliniques(Req r) {
        LocalDateTime start = store.sheetStart(store.day(r.s("dateFeuille")));
        List<Store.Signe> alerts = Store.all(store.signes, g -> g.numDoss.equals(r.s("numdoss"))
                && !Store.time(g.date).isBefore(start) && Store.time(g.date).isBefore(start.plusDays(1)) && horsSeuil(g));
        alerts.sort(Comparator.comparing(g -> g.date));
        List<X> out = new ArrayList<>();
        for (Store.Signe g : alerts) {
            Store.Surveillance s = store.surveillance(g.code);
            out.add(item("codeType", s.codeType, "date", le(g.date), "designation", s.designation, "quantite", g.quantite));
        }
        return out;
    }

    private boolean horsSeuil(Store.Signe g) {
        Store.Surveillance s = store.surveillance(g.code);
        try {
            double v = number(g.quantite.split("/")[0]); // a blood pressure "sys/dia" is judged on its systolic value
            return (!s.seuilMin.isEmpty() && v < number(s.seuilMin)) || (!s.seuilMax.isEmpty() && v > number(s.seuilMax));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A sign's date as the summary shows it (the app turns "Le" and "à" into "on" and "at"). */
    static String le(String iso) {
        return Store.time(iso).format(DateTimeFormatter.ofPattern("'Le' dd/MM/yyyy 'à' HH:mm"));
    }

    static double number(String s) { return Double.parseDouble(s.trim().replace(',', '.')); }

    /** The diets of the patient that run on the sheet day, with those planned on the sheet (code type "R"). */
    private List<X> regimesPatient(Req r) {
        LocalDate day = store.day(r.s("dateFeuille"));
        List<X> out = map(Store.all(store.regimesPatient, g -> g.numDoss.equals(r.s("numdoss"))
                        && !day.isBefore(Store.time(g.dateDebut).toLocalDate())
                        && (g.dateFin.isEmpty() || !day.isAfter(Store.time(g.dateFin).toLocalDate()))),
                g -> item("codeRegime", g.codeRegime, "designation", Store.find(store.regimes, x -> x.code.equals(g.codeRegime)).designation));
        out.addAll(map(Store.all(ReaWS.surFeuille(store, r.s("numdoss"), day), p -> p.codeType.equals("R")),
                p -> item("codeRegime", p.codePosologie, "designation", p.designation)));
        return out;
    }

    /** The names of the result pages of a lab request, served at /dmi-web/LaboPDF/{name}. */
    private List<X> creationPDF(Req r) {
        Store.Labo l = Store.find(store.labos, x -> x.codeDemande.equals(r.s("numDemande")));
        List<X> out = new ArrayList<>();
        if (l != null) Web.laboPages(l).forEach(name -> out.add(new X("return", name, null)));
        return out;
    }

    // ---- audio instructions ----

    private List<X> addConsigneAudio(Req r) {
        store.admissionOrFail(r.s("numdoss"));
        byte[] audio;
        try {
            audio = Base64.getMimeDecoder().decode(r.s("data"));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Audio Base64 invalide");
        }
        if (audio.length == 0) throw new IllegalArgumentException("Audio vide");
        Store.ConsigneAudio c = new Store.ConsigneAudio();
        c.id = Store.nextId(store.consignesAudio, x -> x.id);
        c.numDoss = r.s("numdoss");
        c.userName = r.s("UserName");
        c.dateConsigne = Store.iso(StandInServer.now());
        c.audioFileName = c.numDoss + "_" + c.id + ".3gp";
        c.audioFileData = Base64.getEncoder().encodeToString(audio);
        c.etat = "NL";
        store.consignesAudio.add(c);
        return ret(c.id);
    }

    private Store.ConsigneAudio consigneAudio(String id) {
        Store.ConsigneAudio c = Store.find(store.consignesAudio, x -> x.id.equals(id));
        if (c == null) throw new IllegalArgumentException("Consigne audio inconnue : " + id);
        return c;
    }

    /** etat "S" deletes the instruction; another state records who listened to it. */
    private List<X> updateEtatConsigneAudio(Req r) {
        Store.ConsigneAudio c = Store.find(store.consignesAudio, x -> x.id.equals(r.s("ID")));
        if (c == null || r.s("etat").isEmpty()) return ret(false);
        c.etat = r.s("etat");
        if (!c.etat.equals("S")) c.userecoute = r.s("UserName");
        return ret(true);
    }

    private List<X> consignesAudio(Req r) {
        String etat = r.s("etat");
        return map(Store.all(store.consignesAudio, c -> c.numDoss.equals(r.s("numdoss")) && (etat.equalsIgnoreCase("all") || c.etat.equals(etat))),
                c -> item("id", c.id, "userName", c.userName, "dateConsigne", c.dateConsigne, "audioFileName", c.audioFileName,
                        "audioFileData", c.audioFileData, "etat", c.etat, "userecoute", c.userecoute));
    }

    // ---- reference lists ----

    /** type "S" = every monitoring kind, otherwise one code type. */
    private List<X> searchSurveillance(Req r) {
        String type = r.s("type");
        return map(Store.all(store.surveillances, s -> (type.equals("S") ? SURVEILLANCES.contains(s.codeType) : s.codeType.equals(type))
                && like(s.designation, r.s("param"))), s -> item("code", s.code, "designation", s.designation));
    }

    // ---- nurse observations ----

    private List<X> updateObservation(Req r) {
        Store.Observation o = Store.find(store.observations, x -> x.numOpe.equals(r.s("numOpe")));
        if (o == null) return ret(false);
        Store.Trace t = new Store.Trace();
        t.num = Store.nextId(store.traces, x -> x.num);
        t.nomTable = "observation_infirmier";
        t.champ = "observation";
        t.cle = o.numOpe;
        t.ancVal = o.observation;
        t.nouvVal = r.s("newObserv");
        t.dat = Store.iso(StandInServer.now());
        t.users = r.s("user");
        store.traces.add(t);
        o.observation = t.nouvVal;
        return ret(true);
    }
}
