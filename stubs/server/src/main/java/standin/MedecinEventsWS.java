package standin;

import standin.Soap.Req;
import standin.Soap.X;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.DossierSoinWS.like;
import static standin.DossierSoinWS.map;
import static standin.Soap.item;
import static standin.Soap.obj;
import static standin.Soap.one;
import static standin.Soap.ret;

/** The operations of /dmi-core/WebServiceMedecinEventsService. */
final class MedecinEventsWS extends Soap.Service {

    private static final List<String> EXAMENS_TACHE = List.of("Radio", "Labo", "Irm", "Endos", "Explo");

    MedecinEventsWS(StandInServer server) {
        super(server);
        // medical file
        op("GetAllMotifHospitalisationByNumDoss", this::motifs);
        op("getAntecedentAllergieByIdentifiant", r -> map(Store.all(store.antecedents, a -> a.identifiant.equals(r.s("identifiant"))), a -> item(
                "antec", obj("codeAntecedent", a.codeAntecedent, "codeFamille", a.codeFamille, "designation", a.designation), "id", a.id,
                "identifiant", a.identifiant, "numeroDossier", a.numeroDossier, "observation", a.observation, "utilisateurAnt", a.utilisateurAnt)));
        op("GetEvenementByDossier", this::evenements);
        op("AjoutEvenement", this::ajoutEvenement);
        // lab and radiology requests
        op("findAllLaboByNumDossier", r -> map(recents(store.labos, l -> l.numDoss.equals(r.s("numDoss")), l -> l.dateExamen), l -> item(
                "designationExamen", l.designationExamen, "codeDemande", l.codeDemande, "dateExamen", l.dateExamen,
                "medecin", store.nomMed(l.codMed), "contenuePDF", !l.resultats.isEmpty())));
        op("getResultatLaboPDF", this::resultatPdf);
        op("GetExamenRadioByNumDoss", r -> map(recents(store.radios, x -> x.numDoss.equals(r.s("numDoss")), x -> x.dateExamen), x -> item(
                "codeExamen", x.codeExamen, "dateExamen", x.dateExamen, "designationExamen", x.designationExamen, "medecin", store.nomMed(x.codMed),
                "numeroDossier", x.numDoss, "codeDemande", x.codeDemande, "urlImage", server.baseUrl() + Web.COMPTE_RENDU + x.codeDemande,
                "compterendu", !x.compteRendu.isEmpty())));
        op("CreateDemandeExamen", this::demandeExamen);
        // exam catalogues
        op("ListeNatureRadio", r -> map(store.naturesRadio, n -> item("code", n.code, "designation", n.designation)));
        op("getNatureExamradByCodexam", r -> {
            Store.Examen e = Store.find(store.examens, x -> x.kind.equals("radio") && x.code.equals(r.s("codexam")));
            Store.Libelle n = e == null ? null : nature(e);
            return n == null ? new ArrayList<>() : one(item("code", n.code, "designation", n.designation, "type", n.type));
        });
        op("GetExamRadioByFamil", r -> examRad(radios(r.s("nature"), r.s("param")), r.s("user")));
        op("GetEXAMRadioByFamillePlusUtils", r -> examRad(plusUtilises(radios(r.s("nature"), ""),
                e -> store.radios.stream().filter(x -> x.codeExamen.equals(e.code)).count()), ""));
        op("getlistirm", r -> examRad(irm(), ""));
        op("GetExamIRMtache", r -> map(irm(), e -> item("codexam", e.code, "desexam", e.designation, "actif", e.actif, "nature", numero(e))));
        op("GetExamRadioFavorisByNature", r -> favoris(radios(r.s("nature"), r.s("param")), r.s("user")));
        op("GetFavorisMedRad", r -> favoris(Store.all(radios(r.s("type"), r.s("param")), e -> e.favoris.contains(r.s("codeMed"))), r.s("codeMed")));
        op("listeAutreByTypeExamenIsAutre", r -> autres(examens("autre")));
        op("GetListAutreByTypeExamen", r -> autres(Store.all(store.examens, e -> e.kind.equalsIgnoreCase(r.s("typeExamen")) && e.ordre > 0)));
        op("GetEXAMLABOByFamilleRecherche", r -> map(examens("labo"), e -> item("codeDemande", e.code, "designation", e.designation)));
        op("GetListEndoscopie", r -> map(examens("endos"), e -> item("actif", e.actif, "codexam", e.code, "coeff", e.coeff, "desexam", e.designation,
                "duree", e.duree, "famexam", e.famille, "favoris", !e.favoris.isEmpty(), "prixendos", e.prix, "userCreation", "admin",
                "userModif", "admin")));
        op("getlistExamexplorationCardiaque", r -> map(examens("explo"), e -> item("actif", e.actif, "codexam", e.code, "desexam", e.designation,
                "famexam", e.famille, "nat", e.famille, "userCreation", "admin", "userModif", "admin")));
        op("getListaExamLaboByNatureLikeParam", r -> examLabo(labos(r.s("arg1"), r.s("param"))));
        op("GetListLExamenUtilise", r -> examLabo(plusUtilises(labos(r.s("nature"), r.s("param")),
                e -> store.labos.stream().filter(l -> l.examens.contains(e.code)).count())));
        op("GetMaquetteByNature", r -> map(Store.all(store.maquettes, m -> (r.s("nature").isEmpty() || m.nature.equals(r.s("nature")))
                && like(m.designation, r.s("param"))), m -> item("codeExamen", m.code, "examen", m.designation, "idres", m.code,
                "nature", m.nature, "necessiteAccordPec", false)));
        op("GetDetPlanLaboByCodPanAndParam", r -> {
            Store.Maquette m = Store.find(store.maquettes, x -> x.code.equals(r.s("code")));
            return m == null ? new ArrayList<>()
                    : examLabo(Store.all(examens("labo"), e -> m.examens.contains(e.code) && like(e.designation, r.s("param"))));
        });
        // nurse tasks and instructions
        op("getPlanificationTacheInfirmierByNumDossAndType", this::taches);
        op("CreatePlanificationTacheInfirmiereForTablette", this::creerConsigne);
        op("ValidateAjoutPlanificationTacheInfirmier", r -> {
            if (store.admission(r.s("Numdoss")) == null || r.s("details").isEmpty() || r.s("typeChoisi").isEmpty()) return ret(false);
            Store.Tache t = tache(r.s("Numdoss"), r.s("typeChoisi"), r.s("details"), quand(r), r.s("userCreate"), r.s("codeMed"));
            codes(t, r);
            t.observation = r.s("observation");
            return ret(true);
        });
        op("UpdateAllDetailsPlanificationTacheInfirmier", r -> {
            Store.Tache t = Store.find(store.taches, x -> x.id.equals(r.s("id")) && x.numeroDossier.equals(r.s("Numdoss")));
            if (t == null || r.s("details").isEmpty()) return ret(false);
            t.type = r.s("type");
            t.details = r.s("details");
            t.datetache = Store.iso(quand(r));
            t.codeMedecin = r.s("codeMed");
            t.observation = r.s("observation");
            codes(t, r);
            return ret(true);
        });
        op("UpdatePlanificationTacheInfirmier", this::etatTache);
        // nurse observations (updated and traced by DossierSoinWSService)
        op("getObservationInfirmierByNumDoss", r -> map(
                recents(store.observations, o -> o.numeroDossier.equals(r.s("arg0")), o -> o.heureObservation),
                o -> item("codeInfirmier", o.codeInfirmier, "dateObservation", o.dateObservation, "etat", o.etat, "numeroDossier", o.numeroDossier,
                        "observation", o.observation, "heureObservation", o.heureObservation, "numOpe", o.numOpe)));
        op("createObservationInfirmier", this::creerObservation);
        // pharmacy
        op("PharmacieDispo", r -> {
            Store.Pharmacie p = centrale();
            List<X> out = ret(p.codeDep);
            out.addAll(ret(p.libelle));
            out.addAll(ret(p.codePhar));
            return out;
        });
        op("AutrePharmacieEtage", r -> map(Store.all(store.pharmacies, p -> p.kind.equals("etage")),
                p -> item("codeDep", p.codeDep, "libelle", p.libelle, "codePhar", p.codePhar)));
        op("GetTraitementExterne", r -> map(Store.all(store.articles, a -> !a.stupefiant && like(a.desart, r.s("arg0"))), a -> item(
                "codart", a.codart, "desart", a.desart, "quantite", 0, "priuni", a.priuni, "prittc", a.prittc, "nbrPce", a.nbrPce,
                "codtva", a.codtva, "marge", a.marge, "tauRem", a.tauRem)));
        op("GetStupifiant", r -> articles(a -> a.stupefiant, r.s("arg0"), r.s("arg1")));
        op("GetTraitementInterne", r -> articles(a -> !a.stupefiant, r.s("arg0"), r.s("arg1")));
        op("ajoutCommandePharmacieCentrale", r -> commander(r, "Centrale"));
        op("ajoutCommandePharmacieNuit", r -> commander(r, "Nuit"));
        op("ajoutCommandePharmacieReserve", r -> commander(r, "Réserve"));
        op("ajoutCommandePharmacieStupefiant", r -> commander(r, "Stupéfiants"));
        op("ajoutCommandePharmacieExterne", r -> commander(r, r.s("nuit").equals("true") ? "Externe (urgent)" : "Externe"));
        op("ListeCommandePharmaciePrescrit", r -> {
            String date = Store.iso(store.day(r.s("datefeuille")).atStartOfDay());
            return map(Store.all(store.commandes, c -> c.numdoss.equals(r.s("numdoss")) && c.date.equals(date)), c -> item(
                    "id", c.id, "desart", c.desart, "dateCommande", c.dateCommande, "numbon", c.numbon, "numPrescription", c.numPrescription,
                    "codeMedicament", c.codeMedicament, "qte", c.qte, "nomMed", store.nomMed(c.codMed), "utilis", c.utilis, "date", c.date,
                    "numdoss", c.numdoss));
        });
    }

    /** The matching records, most recent first. */
    static <T> List<T> recents(List<T> list, Predicate<T> p, Function<T, String> date) {
        List<T> l = Store.all(list, p);
        l.sort(Comparator.comparing(date).reversed());
        return l;
    }

    // ---- medical file ----

    private List<X> motifs(Req r) {
        return map(Store.all(store.motifs, m -> m.numdoss.equals(r.s("numDoss"))), m -> {
            Store.Admission a = store.admissionOrFail(m.numdoss);
            Store.Patient p = store.patient(a.identifiant);
            return item("conclusion", m.conclusion, "dateRdv", "", "dateSortie", a.dateSortie, "groupeSang", p.groupeSang, "heureRdv", "",
                    "heureSortie", a.dateSortie, "histoiremaladie", m.histoiremaladie, "motifhospitalisation", m.motifhospitalisation,
                    "numdoss", m.numdoss, "observationSejour", m.observationSejour, "poid", p.poid, "taille", p.taille,
                    "traitementHabituelle", m.traitementHabituelle, "traitementSejour", m.traitementSejour, "traitementSortie", m.traitementSortie,
                    "utilisateurMotif", m.utilisateurMotif);
        });
    }

    private List<X> evenements(Req r) {
        return map(recents(store.evenements, e -> e.numdoss.equals(r.s("numdoss")), e -> e.date), e -> {
            Store.CodeEvenement c = Store.find(store.codesEvenement, x -> x.code.equals(e.code));
            return item("access", e.access, "code", obj("code", e.code, "evenements", c == null ? "" : c.evenements), "date", e.date,
                    "detail", e.detail, "IDEvenement", e.idEvenement, "numdoss", e.numdoss, "userCreat", e.userCreat);
        });
    }

    /** A medical event of a known kind, dated now; the RTF text the app sends is kept as HTML like the others. */
    private List<X> ajoutEvenement(Req r) {
        Req ev = r.obj("evenement");
        if (store.admission(ev.s("numdoss")) == null || Store.find(store.codesEvenement, c -> c.code.equals(ev.s("code"))) == null
                || ev.s("detail").isEmpty()) {
            return ret(false);
        }
        Store.Evenement e = new Store.Evenement();
        e.idEvenement = Store.nextId(store.evenements, x -> x.idEvenement);
        e.numdoss = ev.s("numdoss");
        e.code = ev.s("code");
        e.date = Store.iso(StandInServer.now());
        e.detail = html(ev.s("detail"));
        e.userCreat = ev.s("userCreat");
        if (!ev.s("access").isEmpty()) e.access = ev.s("access");
        store.evenements.add(e);
        return ret(true);
    }

    /** The text of a small RTF document ({\rtf1 … \par text\line text\par }) as an HTML paragraph; other text is kept. */
    static String html(String rtf) {
        if (!rtf.startsWith("{\\rtf")) return rtf;
        String t = rtf.replaceAll("\\{\\\\fonttbl[^}]*}", "").replace("\\line", "\n").replace("\\par", "\n")
                .replaceAll("\\\\[a-z]+-?\\d* ?", "").replace("{", "").replace("}", "").trim();
        return "<p>" + t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("\\s*\n\\s*", "<br>") + "</p>";
    }

    // ---- lab and radiology requests ----

    /** The results of a lab request as a one-page PDF (Base64); none while there are no results. */
    private List<X> resultatPdf(Req r) {
        Store.Labo l = Store.find(store.labos, x -> x.codeDemande.equals(r.s("numDemande")));
        if (l == null || l.resultats.isEmpty()) return new ArrayList<>();
        Store.Patient p = store.patient(store.admission(l.numDoss).identifiant);
        List<String[]> t = new ArrayList<>();
        t.add(new String[] {"50", "790", "16", "Résultats de laboratoire"});
        String[] head = {"Patient : " + p.nomCli + " (" + p.identifiant + ")", "Dossier : " + l.numDoss,
                "Demande n° " + l.codeDemande + " du " + Store.time(l.dateExamen).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")),
                "Examen : " + l.designationExamen, "Prescripteur : " + store.nomMed(l.codMed)};
        for (int i = 0; i < head.length; i++) t.add(new String[] {"50", String.valueOf(760 - 16 * i), "11", head[i]});
        String[] x = {"50", "270", "370", "450"};
        String[] cols = {"Analyse", "Résultat", "Unité", "Valeurs normales"};
        for (int i = 0; i < 4; i++) t.add(new String[] {x[i], "660", "11", cols[i]});
        int y = 640;
        for (Store.Resultat s : l.resultats) {
            if (y < 60) break;
            String[] v = {s.analyse, s.valeur, s.unite, s.normes};
            for (int i = 0; i < 4; i++) t.add(new String[] {x[i], String.valueOf(y), "10", v[i]});
            y -= 16;
        }
        return one(item("contenue", Base64.getEncoder().encodeToString(pdf(t))));
    }

    /** A one-page A4 PDF showing texts {x, y, font size, text} in Helvetica (WinAnsi encoding). */
    static byte[] pdf(List<String[]> texts) {
        StringBuilder c = new StringBuilder();
        for (String[] t : texts) {
            c.append("BT /F1 ").append(t[2]).append(" Tf 1 0 0 1 ").append(t[0]).append(' ').append(t[1]).append(" Tm (")
                    .append(t[3].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET\n");
        }
        byte[] stream = c.toString().getBytes(Charset.forName("windows-1252"));
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objs[i]).getBytes(StandardCharsets.US_ASCII));
            if (i == 4) out.writeBytes(stream);
            out.writeBytes((i == 4 ? "\nendstream\nendobj\n" : "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int start = out.size();
        out.writeBytes((xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /**
     * A request from DemandeExamen (adm), its lines (arg1, codePrestation = idres of a catalogue exam)
     * and the token of the REST login (arg2). The lab lines make one lab request; each radiology line
     * is its own exam. A refusal is a message the app shows.
     */
    private List<X> demandeExamen(Req r) {
        if (!store.tokens.containsKey(r.s("arg2"))) return ret("Accès refusé : jeton d'authentification invalide");
        Req adm = r.obj("adm");
        Store.Admission a = store.admission(adm.s("codeAdmission"));
        if (a == null) return ret("Dossier inconnu : " + adm.s("codeAdmission"));
        if (store.physician(adm.s("medecinPrescripteur")) == null) return ret("Médecin prescripteur inconnu");
        List<Store.Examen> demandes = new ArrayList<>();
        for (Req d : r.objs("arg1")) {
            Store.Examen e = Store.find(store.examens,
                    x -> (x.kind.equals("labo") || x.kind.equals("radio")) && x.idres.equals(d.s("codePrestation")));
            if (e == null) return ret("Examen inconnu : " + d.s("codePrestation"));
            demandes.add(e);
        }
        if (demandes.isEmpty()) return ret("Aucun examen demandé");
        String now = Store.iso(StandInServer.now());
        List<Store.Examen> labos = Store.all(demandes, e -> e.kind.equals("labo"));
        if (!labos.isEmpty()) {
            Store.Labo l = new Store.Labo();
            l.codeDemande = Store.nextId(store.labos, x -> x.codeDemande);
            l.numDoss = a.numDoss;
            l.dateExamen = now;
            l.designationExamen = labos.stream().map(e -> e.designation).collect(Collectors.joining(", "));
            l.codMed = adm.s("medecinPrescripteur");
            labos.forEach(e -> l.examens.add(e.code));
            store.labos.add(l);
            server.notifier(a.numDoss, "labo", "Nouvelle demande : " + l.designationExamen);
        }
        for (Store.Examen e : Store.all(demandes, e -> e.kind.equals("radio"))) {
            Store.Radio x = new Store.Radio();
            x.codeDemande = Store.nextId(store.radios, o -> o.codeDemande);
            x.numDoss = a.numDoss;
            x.codeExamen = e.code;
            x.dateExamen = now;
            x.designationExamen = e.designation;
            x.codMed = adm.s("medecinPrescripteur");
            store.radios.add(x);
            server.notifier(a.numDoss, "radio", "Nouvelle demande : " + x.designationExamen);
        }
        return ret(true);
    }

    // ---- exam catalogues ----

    private List<Store.Examen> examens(String kind) { return Store.all(store.examens, e -> e.kind.equals(kind)); }

    /** Radiology exams of a nature ("" = all) whose designation matches. */
    private List<Store.Examen> radios(String nature, String param) {
        return Store.all(examens("radio"), e -> (nature.isEmpty() || e.famille.equals(nature)) && like(e.designation, param));
    }

    private List<Store.Examen> labos(String nature, String param) {
        return Store.all(examens("labo"), e -> (nature.isEmpty() || e.famille.equals(nature)) && like(e.designation, param));
    }

    /** The MRI exams: those of the natures of type "I". */
    private List<Store.Examen> irm() { return Store.all(examens("radio"), e -> nature(e) != null && nature(e).type.equals("I")); }

    private Store.Libelle nature(Store.Examen e) { return Store.find(store.naturesRadio, n -> n.code.equals(e.famille)); }

    /** The number of a radiology exam's nature (its rank in the list of natures). */
    private int numero(Store.Examen e) { return store.naturesRadio.indexOf(nature(e)) + 1; }

    /** The exams already asked for, most asked first. */
    private static List<Store.Examen> plusUtilises(List<Store.Examen> l, Function<Store.Examen, Long> usages) {
        return l.stream().filter(e -> usages.apply(e) > 0).sorted(Comparator.comparing(usages).reversed()).collect(Collectors.toList());
    }

    private List<X> examRad(List<Store.Examen> l, String user) {
        return map(l, e -> item("codexam", e.code, "desexam", e.designation, "famexam", e.famille, "actif", e.actif, "nature", numero(e),
                "favoris", e.favoris.contains(user)));
    }

    private static List<X> favoris(List<Store.Examen> l, String user) {
        return map(l, e -> item("codeExamen", e.code, "examen", e.designation, "idres", e.idres, "necessiteAccordPec", e.accordPec,
                "favoris", e.favoris.contains(user)));
    }

    private static List<X> examLabo(List<Store.Examen> l) {
        return map(l, e -> item("codeExamen", e.code, "examen", e.designation, "idres", e.idres, "nature", e.famille,
                "necessiteAccordPec", e.accordPec));
    }

    private static List<X> autres(List<Store.Examen> l) {
        return map(l, e -> item("codeDemande", e.idres, "codeExamen", e.code, "examen", e.designation, "nature", e.famille, "ordre", e.ordre,
                "typeExamen", e.kind.equals("labo") ? "Labo" : "Autre"));
    }

    // ---- nurse tasks and instructions ----

    /** type and etat "all" match any; heurtache repeats datetache (the app reads the time of either). */
    private List<X> taches(Req r) {
        String type = r.s("type"), etat = r.s("etat");
        List<Store.Tache> l = Store.all(store.taches, t -> t.numeroDossier.equals(r.s("numDoss"))
                && (type.equalsIgnoreCase("all") || t.type.equals(type)) && (etat.equalsIgnoreCase("all") || t.etat.equals(etat)));
        l.sort(Comparator.comparing(t -> t.datetache));
        return map(l, t -> item("codeExamen", t.codeExamen, "codeMedecin", t.codeMedecin, "date", t.date, "dateDelete", t.dateDelete,
                "dateRealisation", t.dateRealisation, "datetache", t.datetache, "details", t.details, "etat", t.etat, "heurtache", t.datetache,
                "id", t.id, "listCode", t.listCode, "numeroDossier", t.numeroDossier, "observation", t.observation, "type", t.type,
                "userCreate", t.userCreate, "userDelete", t.userDelete, "userRealise", t.userRealise));
    }

    private Store.Tache tache(String numDoss, String type, String details, LocalDateTime quand, String user, String codeMedecin) {
        Store.Tache t = new Store.Tache();
        t.id = Store.nextId(store.taches, x -> x.id);
        t.numeroDossier = numDoss;
        t.type = type;
        t.details = details;
        t.date = Store.iso(StandInServer.now());
        t.datetache = Store.iso(quand);
        t.etat = "AF";
        t.userCreate = user;
        t.codeMedecin = codeMedecin;
        store.taches.add(t);
        return t;
    }

    /** The day of "date" (dd/MM/yyyy) at the hour of "heurTache" ("<sheet day> H:00:00"). */
    private static LocalDateTime quand(Req r) {
        return Store.moment(r.s("date")).toLocalDate().atTime(Store.moment(r.s("heurTache")).getHour(), 0);
    }

    /** The codes chosen (listeCode), joined with "&"; the first is the exam of an exam task. */
    private static void codes(Store.Tache t, Req r) {
        List<String> codes = r.all("listeCode");
        t.listCode = String.join("&", codes);
        t.codeExamen = EXAMENS_TACHE.contains(t.type) && !codes.isEmpty() ? codes.get(0) : "";
    }

    /** An instruction ("consigne"); heure is the device's time, e.g. "2024-3-5T 9:05:00". Replies with its id. */
    private List<X> creerConsigne(Req r) {
        store.admissionOrFail(r.s("numdoss"));
        if (r.s("details").isEmpty()) throw new IllegalArgumentException("Consigne vide");
        Store.Tache t = tache(r.s("numdoss"), r.s("type").isEmpty() ? "Autre" : r.s("type"), r.s("details"), Store.moment(r.s("heure")),
                r.s("userCreate"), r.s("codemed"));
        if (!r.s("etat").isEmpty()) t.etat = r.s("etat");
        return ret(t.id);
    }

    /** An empty etat or detail is left as it was; "F" records who did the task, "S"/"Sp" who cancelled it. */
    private List<X> etatTache(Req r) {
        Store.Tache t = Store.find(store.taches, x -> x.id.equals(r.s("id")));
        if (t == null) return ret(false);
        String etat = r.s("etat"), now = Store.iso(StandInServer.now());
        if (!etat.isEmpty()) t.etat = etat;
        if (etat.equalsIgnoreCase("F")) {
            t.dateRealisation = now;
            t.userRealise = r.s("user");
        } else if (etat.equalsIgnoreCase("S") || etat.equalsIgnoreCase("Sp")) {
            t.dateDelete = now;
            t.userDelete = r.s("user");
        }
        if (!r.s("detail").isEmpty()) t.details = r.s("detail");
        return ret(true);
    }

    // ---- nurse observations ----

    /** dateObservation is the sheet's day and heureObservation "H:m"; both are kept as the moment on that sheet. */
    private List<X> creerObservation(Req r) {
        Req in = r.obj("arg0");
        if (store.admission(in.s("numeroDossier")) == null || in.s("observation").isEmpty()) return ret(false);
        String[] hm = in.s("heureObservation").split(":");
        LocalDateTime t = store.plannedAt(store.day(in.s("dateObservation")), Integer.parseInt(hm[0].trim()))
                .withMinute(hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
        Store.Observation o = new Store.Observation();
        o.numOpe = Store.nextId(store.observations, x -> x.numOpe);
        o.numeroDossier = in.s("numeroDossier");
        o.codeInfirmier = in.s("codeInfirmier");
        o.dateObservation = Store.iso(t);
        o.heureObservation = o.dateObservation;
        o.observation = in.s("observation");
        o.etat = in.s("etat");
        store.observations.add(o);
        return ret(true);
    }

    // ---- pharmacy ----

    /** The central pharmacy open now: by day from HeureDebutFeuille for 12 hours, by night otherwise. */
    private Store.Pharmacie centrale() {
        int h = (StandInServer.now().getHour() - store.heureDebutFeuille() + 24) % 24;
        String kind = h < 12 ? "jour" : "nuit";
        return Store.find(store.pharmacies, p -> p.kind.equals(kind));
    }

    /** Articles held by a pharmacy (arg1: its code, or the patient's floor for narcotics), with their stock there. */
    private List<X> articles(Predicate<Store.Article> kind, String search, String coddep) {
        return map(Store.all(store.articles, a -> kind.test(a) && a.stocks.containsKey(coddep) && like(a.desart, search)), a -> item(
                "codart", a.codart, "coddep", coddep, "desart", a.desart, "quantite", a.stocks.get(coddep), "priuni", a.priuni,
                "prittc", a.prittc, "nbrPce", a.nbrPce, "codtva", a.codtva, "marge", a.marge, "tauRem", a.tauRem, "memoArt", a.memoArt,
                "fodec", a.fodec, "pvp", a.pvp, "homologue", a.homologue, "famArt", a.famArt, "facturable", a.facturable,
                "posologie", a.posologie, "codepct", a.codepct));
    }

    /** An order: one line per mvtst (cod, libelle, numTr, qte) under one order number; "succes" or "echec". */
    private List<X> commander(Req r, String pharmacie) {
        String numdoss = r.s("numdoss").isEmpty() ? r.s("c") : r.s("numdoss");
        List<Req> lignes = r.objs("mvtst");
        if (store.admission(numdoss) == null || store.physician(r.s("codMed")) == null || lignes.isEmpty()) return ret("echec");
        for (Req l : lignes) {
            if (Store.find(store.articles, a -> a.codart.equals(l.s("cod"))) == null || !l.s("qte").matches("0*[1-9]\\d*")) return ret("echec");
        }
        String numbon = Store.nextId(store.commandes, c -> c.numbon), now = Store.iso(StandInServer.now());
        for (Req l : lignes) {
            Store.Commande c = new Store.Commande();
            c.id = Store.nextId(store.commandes, x -> x.id);
            c.numbon = numbon;
            c.numdoss = numdoss;
            c.pharmacie = pharmacie;
            c.coddep = r.s("etage");
            c.codeMedicament = l.s("cod");
            c.desart = Store.find(store.articles, a -> a.codart.equals(l.s("cod"))).desart;
            c.qte = l.s("qte");
            c.codMed = r.s("codMed");
            c.utilis = r.s("user");
            c.dateCommande = now;
            c.date = Store.iso(store.day(r.s("dateFeuille")).atStartOfDay());
            c.numPrescription = l.s("numTr");
            store.commandes.add(c);
        }
        return ret("succes");
    }
}
