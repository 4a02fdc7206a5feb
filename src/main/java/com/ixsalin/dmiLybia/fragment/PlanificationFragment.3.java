package com.ixsalin.dmiLybia.fragment;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.adroitandroid.chipcloud.ChipCloud;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * All state lives in static fields, so every view and adapter here must be assigned before any
 * static method runs, or the method ends in a NullPointerException. Only NumberFormatException is
 * caught below, so that exception propagates to the caller.
 */
public class PlanificationFragment extends Fragment {

    public static ExpandableLayout expandableCommande, expandableRegime, expandableSang, expandableCommandeTrait, expandableCommandePousse;
    public static LinearLayout container1, container2, container3, container4, container5, container6, container7, containerTrait, containerPousse, containerSang, containerReg, container8;
    /**
     * Hiding sets a 0×0 size instead of changing visibility. This one instance is shared by every
     * hidden view, so it must never be mutated.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    /**
     * This instance is shared by every shown view, so changing its fields would resize all of them
     * at once.
     */
    public static LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static ImageView imgCommande, imgReg, imgSang, imgListCmdEntree, imgListCmdSortie, imgListCmdSurv, imgListCmdTrait, imgCommandeTrait, imgCommandePousse, imgListPousse, imgListSang, imgListCmdReg;
    static EditText txtObservation, txtObservationSang, txtObservationTrait, txtPosologie, txtPendant, txtPendantPousse, txtObservationReg;
    public static AutoCompleteTextView txt_a_prendre, spnDose, spnUnite, txt_a_prendrePousse, spnDosePousse;
    public static Spinner spnVoie, spnVoiePousse, spnUnitePousse;
    public static SearchableSpinner spnMedecinTrait, spnMedecinPousse;

    static Button btnValiderSang;
    static Button btnValiderReg;
    static EditText txtObservationPousse;
    static EditText txtPosologiePousse;
    /**
     * Held as text and parsed with Integer.valueOf on each reset. For example, "7" becomes hour 7
     * in the new Heure. A non-numeric value throws NumberFormatException.
     */
    public static String heureActuelle = "7";
    public static String modeType = "G";
    /**
     * -1 means no row is selected. The reset methods set it before notifying the adapters, so any
     * rebind reads the cleared value.
     */
    public static int vListTraitementSelected = -1;
    public static LinearLayout Linlay_food, LinearLayoutVoie, linearLayoutPendant, Linlay_foodPousse, LinearLayoutVoiePousse, linearLayoutPendantPousse;
    /**
     * After any of the non-regime resets, this holds exactly one entry, for the current hour.
     */
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    public static LinearLayout LDate, LDatePousse, Lmedecin, LmedecinPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree, vListTraitementSwipeAdapterSotie, vListTraitementSwipeAdapterSurv, vListTraitementSwipeAdapterTrait, vListTraitementSwipeAdapterPousse, vListTraitementSwipeAdapterSang, vListTraitementSwipeAdapterReg;
    public static ExpandableLayout expandableListeEntree, expandableListeSortie, expandableListeSurv, expandableListeTrait, expandableListePousse, expandableListeSang, expandableListeReg;
    static ArrayList<String> repasList = new ArrayList<>();
    static ChipCloud chipsRepas;


    /**
     * Resets the blood form. It notifies only the Entree, Sortie, Surv and Sang adapters.
     */
    public static void annulerVlistraitementActionSang(Context act) {
        try {
            // The list is cleared before the hour is parsed. If heureActuelle is not a number, the
            // list stays empty and every later step, including the adapter refresh and clearing
            // the observation, is skipped.
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationSang(true, act);
            getButtonSang(true);
            getDesignation(true, modeType, act);
            getHeureDebutSang(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();

            txtObservationSang.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the regime form. It leaves listHeureSelected untouched and parses nothing, so in
     * practice the catch never fires here.
     */
    public static void annulerVlistraitementActionReg(Context act) {
        try {
            getButtonReg(true);
            getDesignation(true, modeType, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            // Both the chip views and their backing list are cleared, so the chips and repasList
            // stay in step.
            chipsRepas.removeAllViews();
            repasList.clear();
            txtObservationReg.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the main order form and refreshes all seven adapters.
     */
    public static void annulerVlistraitementAction(Context act) {
        try {
            // Same order as the blood reset: if heureActuelle does not parse, the list is left
            // empty and nothing after the add runs.
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanification(true, act);
            getButton(true);
            getDesignation(true, modeType, act);
            getHeureDebut(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            txtObservation.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the treatment form. The dose goes back to "1", unlike the Pousse reset, which blanks
     * it.
     */
    public static void annulerVlistraitementActionPosologie(Context act) {
        try {
            // If heureActuelle does not parse, the list stays empty and none of the field resets
            // below run.
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationTrait(true, act);
            getButtonTrait(true);
            getDesignationPosologie(true, modeType, act);
            getHeureDebutTrait(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationTrait.setText("");
            txtPosologie.setText("");
            spnDose.setText("1");
            spnUnite.setText("");
            // Selection 0 is the first entry of each spinner, whatever that entry holds.
            spnVoie.setSelection(0);
            txtPendant.setText("");
            txt_a_prendre.setText("");
            spnMedecinTrait.setSelection(0);
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }

    }

    /**
     * Resets the Pousse form. The dose is blanked here, while the treatment reset sets it to "1".
     */
    public static void annulerVlistraitementPousse(Context act) {
        try {
            // If heureActuelle does not parse, the list stays empty and the form fields keep their
            // old values.
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationPousse(true, act);
            getButtonPousse(true);
            getDesignationPousse(true, modeType, act);
            getHeureDebutPousse(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationPousse.setText("");
            txtPosologiePousse.setText("");
            spnDosePousse.setText("");
            spnUnitePousse.setSelection(0);
            spnVoiePousse.setSelection(0);
            txtPendantPousse.setText("");
            txt_a_prendrePousse.setText("");
            spnMedecinPousse.setSelection(0);

        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }

    }

    /**
     * Toggle: when the form is already open, the same action returns to the list view. Otherwise
     * it opens the form.
     */
    public static void getExpandable() {
        if (expandableCommande.isExpanded())
            showListe();
        else
            showPrescription();
    }

    /**
     * Toggle between the regime form and the list view.
     */
    public static void getExpandableCmdReg() {
        if (expandableRegime.isExpanded())
            showListe();
        else
            showReg();
    }

    /**
     * Toggle between the blood form and the list view.
     */
    public static void getExpandableCmdSang() {
        if (expandableSang.isExpanded())
            showListe();
        else
            showSang();
    }

    /**
     * Toggle between the treatment form and the list view.
     */
    public static void getExpandableCommTrait() {
        if (expandableCommandeTrait.isExpanded())
            showListe();
        else
            showPrescriptionPosologie();
    }

    /**
     * Toggle between the Pousse form and the list view.
     */
    public static void getExpandableCommPousse() {
        if (expandableCommandePousse.isExpanded())
            showListe();
        else
            showPousse();
    }

    /**
     * show layout prescription
     */
    public static void showPrescription() {
        container1.setLayoutParams(layoutParamsShow);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        // The order form expands and every list section and other form collapses.
        expandableCommande.expand();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgCommande.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
    }

    /**
     * Shows only the blood section and collapses every other expandable.
     */
    public static void showSang() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsShow);
        containerReg.setLayoutParams(layoutParamsHide);

        expandableSang.expand();
        expandableRegime.collapse();
        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgSang.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // The validate button is made visible every time this form opens, whatever state it was
        // left in.
        btnValiderSang.setVisibility(View.VISIBLE);
    }


    /**
     * Shows only the regime section and collapses every other expandable.
     */
    public static void showReg() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsShow);

        expandableRegime.expand();
        expandableSang.collapse();
        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgReg.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // The validate button is made visible every time this form opens, whatever state it was
        // left in.
        btnValiderReg.setVisibility(View.VISIBLE);
    }

    /**
     * show layout Liste
     */
    public static void showListe() {
        container3.setLayoutParams(layoutParamsShow);
        container4.setLayoutParams(layoutParamsShow);
        container5.setLayoutParams(layoutParamsShow);
        container8.setLayoutParams(layoutParamsShow);
        container1.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        // All list sections expand together. Their header icons switch to minus below.
        expandableListeEntree.expand();
        expandableListeSortie.expand();
        expandableListeSurv.expand();
        expandableListeTrait.expand();
        expandableListePousse.expand();
        expandableListeSang.expand();
        expandableListeReg.expand();

        // expandableCommandePousse is not collapsed here, so it keeps its current state.
        expandableCommande.collapse();
        expandableCommandeTrait.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgReg.setImageResource(R.drawable.ic_close_black_24dp);
        imgSang.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommande.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandeTrait.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandePousse.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_minus);
        imgListCmdSortie.setImageResource(R.drawable.icon_minus);
        imgListCmdSurv.setImageResource(R.drawable.icon_minus);
        imgListCmdTrait.setImageResource(R.drawable.icon_minus);
        imgListPousse.setImageResource(R.drawable.icon_minus);
        imgListCmdReg.setImageResource(R.drawable.icon_minus);
        imgListSang.setImageResource(R.drawable.icon_minus);
    }

    /**
     * show layout posologie
     */
    public static void showPrescriptionPosologie() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsShow);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        Linlay_food.setLayoutParams(layoutParamsShow);
        LinearLayoutVoie.setLayoutParams(layoutParamsShow);
        linearLayoutPendant.setLayoutParams(layoutParamsShow);
        Lmedecin.setLayoutParams(layoutParamsShow);
        LDate.setLayoutParams(layoutParamsHide);

        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();
        expandableCommandeTrait.expand();
        expandableCommandePousse.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgCommandeTrait.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandePousse.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // spnUnite is enabled each time this form opens, whatever state it was left in.
        spnUnite.setEnabled(true);
    }

    /**
     * show layout Pousse
     */
    public static void showPousse() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsShow);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        Linlay_foodPousse.setLayoutParams(layoutParamsShow);
        LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
        linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
        LmedecinPousse.setLayoutParams(layoutParamsShow);
        LDatePousse.setLayoutParams(layoutParamsHide);

        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.expand();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgCommandePousse.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandeTrait.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // Both Pousse spinners are enabled each time this form opens, whatever state they were
        // left in.
        spnUnitePousse.setEnabled(true);
        spnVoiePousse.setEnabled(true);
    }
}
