package standin;

import standin.Soap.Req;
import standin.Soap.X;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static standin.DossierSoinWS.map;
import static standin.Soap.item;
import static standin.Soap.obj;

/** The operations of /dmi-core/ReaWSService. */
final class ReaWS extends Soap.Service {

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
            for (int h : p.heures) {
                if (store.planned(p, sheet, h) && !store.plannedAt(sheet, h).isAfter(now.plusHours(1))
                        && store.realisation(p.numTraitement, sheet, h) == null) {
                    out.add(obj("alerteTraitementPK", obj("heurePrise", h, "traitement", p.numTraitement), "typeTr", typeTr(p.codeType)));
                }
            }
        }
        return out;
    }

    /** The alert kinds the patient list counts (see the app's CodeType groups). */
    static String typeTr(String codeType) {
        if (codeType.equals("0")) return "Medication";
        if (Arrays.asList("G", "4", "E", "F", "L").contains(codeType)) return "Intake";
        if (DossierSoinWS.SORTIES.contains(codeType)) return "Output";
        return "Monitoring";
    }
}
