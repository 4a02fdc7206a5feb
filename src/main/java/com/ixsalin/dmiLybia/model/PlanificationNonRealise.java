/*
 * Represents one planned nursing task entry with its type code, label, key, dosage, entered
 * quantity, min and max thresholds, and flags for status, sending and focus. isValide decides
 * whether the entered quantity fits the thresholds, choosing its rule from the codeType and from
 * substrings of the designation. updateStatuAndSend copies that verdict into statu and send.
 * isRealisation, quantite, codeType, designation and the thresholds have to be set before
 * validation.
 */
package com.ixsalin.dmiLybia.model;

import com.ixsalin.dmiLybia.utils.CodeType;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;

import java.util.ArrayList;

public class PlanificationNonRealise {

    private String codeType;
    private String designation;
    private String heureRealisation;
    /**
     * A Boolean object that isValide unboxes directly, so it must be set before validation or a
     * NullPointerException follows.
     */
    private Boolean isRealisation;
    private PlanifTacheInfirmierPK planifTacheInfirmierPK;
    /**
     * posologie and quantite start as empty Strings, while seuilMax, seuilMin and type start null;
     * the threshold getters turn null into -1.
     */
    private String posologie = "", seuilMax, quantite = "", seuilMin, type;
    private Boolean statu = false, send = false, isFocused = false;// true lorsque les seuils sont controlé et sont ok

    /**
     * @return the heureRealisation
     */
    public String getHeureRealisation() {
        return heureRealisation;
    }


    /**
     * @param heureRealisation the heureRealisation to set
     */
    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }


    /**
     * @return the isRealisation
     */
    public Boolean getRealisation() {
        return isRealisation;
    }


    /**
     * @param isRealisation the isRealisation to set
     */
    public void setRealisation(Boolean isRealisation) {
        this.isRealisation = isRealisation;
    }


    public String getPosologie() {
        return posologie;
    }

    public void setPosologie(String posologie) {
        this.posologie = posologie;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public PlanifTacheInfirmierPK getPlanifTacheInfirmierPK() {
        return planifTacheInfirmierPK;
    }

    public void setPlanifTacheInfirmierPK(PlanifTacheInfirmierPK planifTacheInfirmierPK) {
        this.planifTacheInfirmierPK = planifTacheInfirmierPK;
    }

    /**
     * Returns the stored text only if it parses as a float; otherwise it logs and returns -1. Null
     * or abc give -1, while 36.5 is returned unchanged even though isValide then needs a whole
     * number.
     */
    public String getSeuilMax() {
        try {
            Float.parseFloat(seuilMax);
            return seuilMax;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return "-1";
        }
    }

    public void setSeuilMax(String seuilMax) {
        this.seuilMax = seuilMax;
    }

    public String getSeuilMin() {
        try {
            Float.parseFloat(seuilMin);
            return seuilMin;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return "-1";
        }
    }

    /**
     * Reads the same isFocused field as getIsFocused, so the two accessor pairs are
     * interchangeable.
     */
    public Boolean getFocused() {
        return isFocused;
    }

    public void setFocused(Boolean isFocused) {
        this.isFocused = isFocused;
    }

    public void setSeuilMin(String seuilMin) {
        this.seuilMin = seuilMin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getStatu() {
        return statu;
    }

    public void setStatu(Boolean statu) {
        this.statu = statu;
    }


    public String getQuantite() {
        return quantite;
    }


    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }


    public Boolean getSend() {
        return send;
    }


    public void setSend(Boolean send) {
        this.send = send;
    }


    public Boolean getIsFocused() {
        return isFocused;
    }


    public void setIsFocused(Boolean isFocused) {
        this.isFocused = isFocused;
    }


    /**
     * @return True si plage de valeur respectee
     */
    public boolean isValide() {

        // A task not marked as realised is accepted without looking at the quantity.
        if (!this.isRealisation) {
            return true;
        }
        boolean result = true;
        ArrayList<String> codeTypeSurveillance = CodeType.getCodeTypeSurveillance();
        String quantite = this.quantite;
        try {
            // A quantity that OtherFunction.isEmpty reports as empty fails before the type is
            // checked, so it is rejected whatever the codeType.
            if (!OtherFunction.isEmpty(quantite)) {
                int min;
                int max;
                // Only codes in the surveillance list get threshold checks; any other code is
                // valid once a quantity exists. Integer.valueOf on a threshold like 36.5 throws a
                // NumberFormatException, which the outer catch turns into false.
                if (codeTypeSurveillance.contains(this.getCodeType())) {
                    min = Integer.valueOf(this.getSeuilMin());
                    max = Integer.valueOf(this.getSeuilMax());
                } else {
                    return result;
                }

                // Both thresholds at zero are treated as no limit, so any quantity passes.
                if (min == 0 && max == 0) {
                    return true;
                }
                if (this.getDesignation().contains("Blood")) {
                    // systole/dyastole :120/70
                    if (quantite.contains("/") && !quantite.contains(".")) {
                        try {
                            // Expects systole/diastole such as 120/70. With min 60 and max 140
                            // that reading passes, and a reading fails only when neither value
                            // lies inside the range. A value containing a dot is rejected, and
                            // 120/ throws on index 1 and is caught as false.
                            String[] sysDya = quantite.split("/");
                            String systole = sysDya[0];
                            String dyastole = sysDya[1];
                            float systoleFloat = Float.valueOf(systole);
                            float dyastoleFloat = Float.valueOf(dyastole);
                            if (!(systoleFloat >= min && systoleFloat <= max) && !(dyastoleFloat >= min && dyastoleFloat <= max)) {

                                result = false;
                            }

                        } catch (Exception e) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    // Temperature is checked against min and max even when a threshold is -1. A
                    // non-number throws a NumberFormatException, which is caught below as false.
                    if (this.getDesignation().contains("Temperature")) {
                        float temperature = Float.valueOf(quantite);
                        result = (temperature >= min && temperature <= max);
                    } else {
                        // Designations containing Insuline or OXYGENE skip the range test and keep
                        // result true. Matching is case-sensitive, as in the Blood and Temperature
                        // tests.
                        if (!this.getDesignation().contains("Insuline") && !this.getDesignation().contains("OXYGENE")) {
                            if (min != -1 && max != -1) {
                                if (!(min == 0 && max == 0)) {
                                    float quantiteFloat = Float.valueOf(quantite);
                                    // A decimal is refused even when it is in range: with min 10
                                    // and max 20, 15 passes but 15.0 fails.
                                    result = (quantiteFloat >= min && quantiteFloat <= max) && !quantite.contains(".");
                                }
                            }
                        }
                    }
                }
            } else {
                result = false;
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here, so a null designation propagates as a
            // NullPointerException.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            result = false;
        }
        return result;
    }

    /**
     * Valide la planification si seuil acceptable
     */
    public void updateStatuAndSend() {
        // After each call, statu and send move together, both true or both false.
        if (this.isValide()) {
            this.setSend(true);
            this.setStatu(true);
        } else {
            this.setSend(false);
            this.setStatu(false);
        }
    }

    @Override
    public String toString() {
        // Prints the raw seuilMax and seuilMin fields, not the -1 substitutes from their getters.
        return "PlanificationNonRealise {" +
                "codeType=" + codeType +
                ", designation=" + designation +
                ", planifTacheInfirmierPK=" + planifTacheInfirmierPK +
                ", seuilMax=" + seuilMax +
                ", seuilMin=" + seuilMin +
                ", type=" + type +
                ", quantite=" + quantite +
                ", statu=" + statu +
                ", send=" + send +
                ", isFocused=" + isFocused + "}";
    }
}
