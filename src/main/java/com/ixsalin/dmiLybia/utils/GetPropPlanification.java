/*
 * Builds fixed lists of PropPlanification entries, with one static method per group: T.A, Pouls,
 * Température, ETC02, SP02 and Default. Each entry is made from the group's label, a string value
 * and an android.graphics.Color int, and the label is the same on every entry of a list. Every
 * call creates a new ArrayList filled with new objects, so a caller can change its list without
 * touching later results. The methods share no state and read only constants. The order of the
 * adds is the order of the returned list, so moving a line changes that entry's index.
 */
package com.ixsalin.dmiLybia.utils;

import android.graphics.Color;

import com.ixsalin.dmiLybia.model.PropPlanification;

import java.util.ArrayList;

/**
 * No instance is needed, because every method is static.
 */
public class GetPropPlanification {
    /**
     * Returns 18 entries labelled "T.A": the digits 0 to 9 in grey, "<<" in RGB (243, 156, 18),
     * "OK" in #009688, "Clavier" and "/" in black, and four black entries with empty text at
     * indices 0, 5, 10 and 16.
     */
    public static ArrayList<PropPlanification> getPropositionTA() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        // Index 0 has empty text. The Default list holds "R" at this index, so this list follows
        // the Default layout with that entry blanked.
        PropPlanification propositionZeroTA = new PropPlanification("T.A", "", Color.BLACK);
        lstPropPlanification.add(propositionZeroTA);

        // Digits 1 to 3 fill indices 1 to 3, digits 4 to 6 fill indices 6 to 8, and digits 7 to 9
        // fill indices 11 to 13. Each run is followed by one action entry, so the runs repeat with
        // a stride of five.
        PropPlanification proposeUnTA = new PropPlanification("T.A", "1", Color.GRAY);
        lstPropPlanification.add(proposeUnTA);

        PropPlanification proposeDeuxTA = new PropPlanification("T.A", "2", Color.GRAY);
        lstPropPlanification.add(proposeDeuxTA);

        PropPlanification proposeTroisTA = new PropPlanification("T.A", "3", Color.GRAY);
        lstPropPlanification.add(proposeTroisTA);


        // Index 4 has the same text and colour as the "<<" entry at index 4 of
        // getPropositionDefault. Color.rgb packs 243, 156, 18 into the opaque int 0xFFF39C12.
        PropPlanification proposeBackSpaceTA = new PropPlanification("T.A", "<<", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeBackSpaceTA);

        // Index 5 is blank here, where the Default list has "X".
        PropPlanification proposeEffaceTA = new PropPlanification("T.A", "", Color.BLACK);
        lstPropPlanification.add(proposeEffaceTA);

        PropPlanification proposeQuatreTA = new PropPlanification("T.A", "4", Color.GRAY);
        lstPropPlanification.add(proposeQuatreTA);

        PropPlanification proposeCinqTA = new PropPlanification("T.A", "5", Color.GRAY);
        lstPropPlanification.add(proposeCinqTA);

        PropPlanification proposeSixTA = new PropPlanification("T.A", "6", Color.GRAY);
        lstPropPlanification.add(proposeSixTA);

        // Index 9. Color.parseColor turns "#009688" into the opaque int 0xFF009688, because a
        // six-digit hex string always gets full alpha. A malformed string would throw
        // IllegalArgumentException.
        PropPlanification proposeOkTA = new PropPlanification("T.A", "OK", Color.parseColor("#009688"));
        lstPropPlanification.add(proposeOkTA);


        // Index 10 is blank, where Default has "//".
        PropPlanification proposeVirPontTA = new PropPlanification("T.A", "", Color.BLACK);
        lstPropPlanification.add(proposeVirPontTA);

        PropPlanification proposeSeptTA = new PropPlanification("T.A", "7", Color.GRAY);
        lstPropPlanification.add(proposeSeptTA);

        PropPlanification proposeHuitTA = new PropPlanification("T.A", "8", Color.GRAY);
        lstPropPlanification.add(proposeHuitTA);

        PropPlanification proposeNeufTA = new PropPlanification("T.A", "9", Color.GRAY);
        lstPropPlanification.add(proposeNeufTA);

        // Index 14 holds "Clavier" here and in Default. The Pouls and SP02 lists also have one
        // "Clavier" entry, at index 4, and the Température and ETC02 lists have it at index 0.
        PropPlanification proposeClavierTA = new PropPlanification("T.A", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeClavierTA);

        // Index 15 holds "/" in both 18-entry lists. Default also has a separate "//" at index 10,
        // which this list leaves blank.
        PropPlanification proposePrecedentLigneTA = new PropPlanification("T.A", "/", Color.BLACK);
        lstPropPlanification.add(proposePrecedentLigneTA);

        // Index 16 is the fourth blank entry, where Default has "." in grey.
        PropPlanification proposeZeroVirguleTA = new PropPlanification("T.A", "", Color.BLACK);
        lstPropPlanification.add(proposeZeroVirguleTA);

        // The last entry, at index 17, is "0" in grey, so zero comes after the blank at index 16
        // rather than before "1".
        PropPlanification proposeZeroDiziemeTA = new PropPlanification("T.A", "0", Color.GRAY);
        lstPropPlanification.add(proposeZeroDiziemeTA);

        return lstPropPlanification;
    }

    /**
     * Returns 41 entries labelled "Pouls": the values "60" to "99" in steps of one, plus "Clavier"
     * at index 4 between "63" and "64". The colour changes every ten values: 60 to 69 black, 70 to
     * 79 RGB (3, 167, 23), 80 to 89 RGB (243, 156, 18), and 90 to 99 Color.RED.
     */
    public static ArrayList<PropPlanification> getPropositionPouls() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        // The values are strings rather than numbers, so each entry holds the exact text "60",
        // "61" and so on, and code that needs a number has to parse it.
        PropPlanification proposeUnPouls = new PropPlanification("Pouls", "60", Color.BLACK);
        lstPropPlanification.add(proposeUnPouls);

        PropPlanification proposeDeuxPouls = new PropPlanification("Pouls", "61", Color.BLACK);
        lstPropPlanification.add(proposeDeuxPouls);

        PropPlanification proposeTroisPouls = new PropPlanification("Pouls", "62", Color.BLACK);
        lstPropPlanification.add(proposeTroisPouls);

        PropPlanification proposeQuatrePouls = new PropPlanification("Pouls", "63", Color.BLACK);
        lstPropPlanification.add(proposeQuatrePouls);

        // Because "Clavier" is inserted after four values, every value from "64" on sits one index
        // past its offset from 60. For example, "64" is at index 5, "70" at index 11 and "99" at
        // index 40.
        PropPlanification proposeClavierPouls = new PropPlanification("Pouls", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeClavierPouls);

        // "64" to "69" finish the black run of ten values, which is split by the "Clavier" entry.
        PropPlanification proposeCinqPouls = new PropPlanification("Pouls", "64", Color.BLACK);
        lstPropPlanification.add(proposeCinqPouls);

        PropPlanification proposeSixPouls = new PropPlanification("Pouls", "65", Color.BLACK);
        lstPropPlanification.add(proposeSixPouls);

        PropPlanification proposeSeptPouls = new PropPlanification("Pouls", "66", Color.BLACK);
        lstPropPlanification.add(proposeSeptPouls);

        PropPlanification proposeHuitPouls = new PropPlanification("Pouls", "67", Color.BLACK);
        lstPropPlanification.add(proposeHuitPouls);

        PropPlanification proposeNeufPouls = new PropPlanification("Pouls", "68", Color.BLACK);
        lstPropPlanification.add(proposeNeufPouls);

        PropPlanification proposeDixPouls = new PropPlanification("Pouls", "69", Color.BLACK);
        lstPropPlanification.add(proposeDixPouls);

        // This is the first of ten entries, "70" to "79", that use Color.rgb(3, 167, 23), the
        // opaque int 0xFF03A717.
        PropPlanification proposeOnzePouls = new PropPlanification("Pouls", "70", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeOnzePouls);

        PropPlanification proposeDouzePouls = new PropPlanification("Pouls", "71", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeDouzePouls);

        PropPlanification proposeTreizePouls = new PropPlanification("Pouls", "72", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTreizePouls);

        PropPlanification proposeQuinzePouls = new PropPlanification("Pouls", "73", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeQuinzePouls);

        PropPlanification proposeSeizePouls = new PropPlanification("Pouls", "74", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeSeizePouls);

        PropPlanification proposeDixSeptPouls = new PropPlanification("Pouls", "75", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeDixSeptPouls);

        PropPlanification proposeDixHuitPouls = new PropPlanification("Pouls", "76", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeDixHuitPouls);

        PropPlanification proposeDixNeufPouls = new PropPlanification("Pouls", "77", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeDixNeufPouls);

        PropPlanification proposeVingtPouls = new PropPlanification("Pouls", "78", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeVingtPouls);

        PropPlanification proposeVingtUnPouls = new PropPlanification("Pouls", "79", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeVingtUnPouls);

        // From "80" to "89" the colour is RGB (243, 156, 18), the same int used for the "<<"
        // entries in the two keypad lists.
        PropPlanification proposeVingtDeuxPouls = new PropPlanification("Pouls", "80", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtDeuxPouls);

        PropPlanification proposeVingtTroisPouls = new PropPlanification("Pouls", "81", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtTroisPouls);


        PropPlanification proposeVingtQuatrePouls = new PropPlanification("Pouls", "82", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtQuatrePouls);


        PropPlanification proposeVingtCinqPouls = new PropPlanification("Pouls", "83", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtCinqPouls);

        PropPlanification proposeVingtSixPouls = new PropPlanification("Pouls", "84", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtSixPouls);

        PropPlanification proposeVingtSeptPouls = new PropPlanification("Pouls", "85", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtSeptPouls);
        
        PropPlanification proposeVingtHuitPouls = new PropPlanification("Pouls", "86", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtHuitPouls);


        PropPlanification proposeVingtNeufPouls = new PropPlanification("Pouls", "87", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeVingtNeufPouls);

        PropPlanification proposeTrentePouls = new PropPlanification("Pouls", "88", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrentePouls);

        PropPlanification proposeTrenteUnPouls = new PropPlanification("Pouls", "89", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrenteUnPouls);


        // The last ten values, "90" to "99", use Color.RED (0xFFFF0000). No value above "99" is
        // added, so the list ends at index 40.
        PropPlanification proposeTrenteDeuxPouls = new PropPlanification("Pouls", "90", Color.RED);
        lstPropPlanification.add(proposeTrenteDeuxPouls);

        PropPlanification proposeTrenteTroisPouls = new PropPlanification("Pouls", "91", Color.RED);
        lstPropPlanification.add(proposeTrenteTroisPouls);

        PropPlanification proposeTrenteQuatrePouls = new PropPlanification("Pouls", "92", Color.RED);
        lstPropPlanification.add(proposeTrenteQuatrePouls);

        PropPlanification proposeTrenteCinqPouls = new PropPlanification("Pouls", "93", Color.RED);
        lstPropPlanification.add(proposeTrenteCinqPouls);

        PropPlanification proposeTrenteSixPouls = new PropPlanification("Pouls", "94", Color.RED);
        lstPropPlanification.add(proposeTrenteSixPouls);

        PropPlanification proposeTrenteSeptPouls = new PropPlanification("Pouls", "95", Color.RED);
        lstPropPlanification.add(proposeTrenteSeptPouls);

        PropPlanification proposeTrenteHuitPouls = new PropPlanification("Pouls", "96", Color.RED);
        lstPropPlanification.add(proposeTrenteHuitPouls);

        PropPlanification proposeTrenteNeufPouls = new PropPlanification("Pouls", "97", Color.RED);
        lstPropPlanification.add(proposeTrenteNeufPouls);

        PropPlanification proposeQuaranteUnPouls = new PropPlanification("Pouls", "98", Color.RED);
        lstPropPlanification.add(proposeQuaranteUnPouls);

        PropPlanification proposeQuaranteDeuxPouls = new PropPlanification("Pouls", "99", Color.RED);
        lstPropPlanification.add(proposeQuaranteDeuxPouls);

        return lstPropPlanification;
    }

    /**
     * The method name contains the letter é, which is legal in a Java identifier, so callers must
     * spell it exactly. Returns 51 entries labelled "Température": "Clavier" first, then "36" to
     * "40.9" in steps of a tenth.
     */
    public static ArrayList<PropPlanification> getPropositionTempérature() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        // "Clavier" is at index 0 here, so a value v sits at index 10 × (v − 36) + 1. For example,
        // "36" is at index 1, "38.5" at index 26 and "40.9" at index 50.
        PropPlanification proposeClavierTemperature = new PropPlanification("Température", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeClavierTemperature);

        // Whole values are written without a decimal ("36", not "36.0") and tenths with one
        // decimal, so the text does not have a fixed width.
        PropPlanification proposeTrePremDegreCelZro = new PropPlanification("Température", "36", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelZro);

        // The tenths from "36" to "36.9" use Color.RED, the same colour as the range from 39
        // upward.
        PropPlanification proposeTrePremDegreCelUn = new PropPlanification("Température", "36.1", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelUn);

        PropPlanification proposeTrePremDegreCelDeux = new PropPlanification("Température", "36.2", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelDeux);

        PropPlanification proposeTrePremDegreCelTrois = new PropPlanification("Température", "36.3", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrois);

        PropPlanification proposeTrePremDegreCelQuatre = new PropPlanification("Température", "36.4", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuatre);

        PropPlanification proposeTrePremDegreCelCinq = new PropPlanification("Température", "36.5", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelCinq);

        PropPlanification proposeTrePremDegreCelSix = new PropPlanification("Température", "36.6", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelSix);

        PropPlanification proposeTrePremDegreCelSept = new PropPlanification("Température", "36.7", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelSept);

        PropPlanification proposeTrePremDegreCelHuit = new PropPlanification("Température", "36.8", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelHuit);

        PropPlanification proposeTrePremDegreCelNeuf = new PropPlanification("Température", "36.9", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelNeuf);

        // "37" to "37.9", indices 11 to 20, use the green RGB (3, 167, 23) that the Pouls list
        // gives to 70 to 79.
        PropPlanification proposeTrePremDegreCelDix = new PropPlanification("Température", "37", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelDix);

        PropPlanification proposeTrePremDegreCelOnze = new PropPlanification("Température", "37.1", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelOnze);

        PropPlanification proposeTrePremDegreCelDouze = new PropPlanification("Température", "37.2", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelDouze);

        PropPlanification proposeTrePremDegreCelTreize = new PropPlanification("Température", "37.3", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelTreize);

        PropPlanification proposeTrePremDegreCelQuauze = new PropPlanification("Température", "37.4", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelQuauze);

        PropPlanification proposeTrePremDegreCelQuinze = new PropPlanification("Température", "37.5", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelQuinze);

        PropPlanification proposeTrePremDegreCelSeize = new PropPlanification("Température", "37.6", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelSeize);

        PropPlanification proposeTrePremDegreCelDixSept = new PropPlanification("Température", "37.7", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelDixSept);

        PropPlanification proposeTrePremDegreCelDixHuit = new PropPlanification("Température", "37.8", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelDixHuit);

        PropPlanification proposeTrePremDegreCelDixNeuf = new PropPlanification("Température", "37.9", Color.rgb(3, 167, 23));
        lstPropPlanification.add(proposeTrePremDegreCelDixNeuf);

        // "38" to "38.9", indices 21 to 30, use RGB (243, 156, 18).
        PropPlanification proposeTrePremDegreCelVingt = new PropPlanification("Température", "38", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingt);

        PropPlanification proposeTrePremDegreCelVingtUn = new PropPlanification("Température", "38.1", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtUn);

        PropPlanification proposeTrePremDegreCelVingtDeux = new PropPlanification("Température", "38.2", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtDeux);

        PropPlanification proposeTrePremDegreCelVingtTrois = new PropPlanification("Température", "38.3", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtTrois);

        PropPlanification proposeTrePremDegreCelVingtQuatre = new PropPlanification("Température", "38.4", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtQuatre);

        PropPlanification proposeTrePremDegreCelVingtCinq = new PropPlanification("Température", "38.5", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtCinq);

        PropPlanification proposeTrePremDegreCelVingtSix = new PropPlanification("Température", "38.6", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtSix);

        PropPlanification proposeTrePremDegreCelVingtSept = new PropPlanification("Température", "38.7", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtSept);

        PropPlanification proposeTrePremDegreCelVingtHuit = new PropPlanification("Température", "38.8", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtHuit);

        PropPlanification proposeTrePremDegreCelVingtNeuf = new PropPlanification("Température", "38.9", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeTrePremDegreCelVingtNeuf);

        // From "39" through "40.9", twenty entries at indices 31 to 50, the colour is Color.RED
        // again.
        PropPlanification proposeTrePremDegreCelTrente = new PropPlanification("Température", "39", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrente);

        PropPlanification proposeTrePremDegreCelTrenteUn = new PropPlanification("Température", "39.1", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteUn);

        PropPlanification proposeTrePremDegreCelTrenteDeux = new PropPlanification("Température", "39.2", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteDeux);

        PropPlanification proposeTrePremDegreCelTrenteTrois = new PropPlanification("Température", "39.3", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteTrois);

        PropPlanification proposeTrePremDegreCelTrenteQuatre = new PropPlanification("Température", "39.4", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteQuatre);

        PropPlanification proposeTrePremDegreCelTrenteCinq = new PropPlanification("Température", "39.5", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteCinq);

        PropPlanification proposeTrePremDegreCelTrenteSix = new PropPlanification("Température", "39.6", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteSix);

        PropPlanification proposeTrePremDegreCelTrenteSept = new PropPlanification("Température", "39.7", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteSept);

        PropPlanification proposeTrePremDegreCelTrenteHuit = new PropPlanification("Température", "39.8", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteHuit);

        PropPlanification proposeTrePremDegreCelTrenteNeuf = new PropPlanification("Température", "39.9", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelTrenteNeuf);

        // The "40" entry is written without ".0", as "36" is, and is followed by "40.1" to "40.9",
        // the last of which closes the list.
        PropPlanification proposeTrePremDegreCelQuarante = new PropPlanification("Température", "40", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuarante);

        PropPlanification proposeTrePremDegreCelQuaranteUn = new PropPlanification("Température", "40.1", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteUn);

        PropPlanification proposeTrePremDegreCelQuaranteDeux = new PropPlanification("Température", "40.2", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteDeux);

        PropPlanification proposeTrePremDegreCelQuaranteTrois = new PropPlanification("Température", "40.3", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteTrois);

        PropPlanification proposeTrePremDegreCelQuaranteQuatre = new PropPlanification("Température", "40.4", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteQuatre);

        PropPlanification proposeTrePremDegreCelQuaranteCinq = new PropPlanification("Température", "40.5", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteCinq);

        PropPlanification proposeTrePremDegreCelQuaranteSix = new PropPlanification("Température", "40.6", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteSix);

        PropPlanification proposeTrePremDegreCelQuaranteSept = new PropPlanification("Température", "40.7", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteSept);

        PropPlanification proposeTrePremDegreCelQuaranteHuit = new PropPlanification("Température", "40.8", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteHuit);

        PropPlanification proposeTrePremDegreCelQuaranteNeuf = new PropPlanification("Température", "40.9", Color.RED);
        lstPropPlanification.add(proposeTrePremDegreCelQuaranteNeuf);

        return lstPropPlanification;
    }


    /**
     * Returns 12 black entries labelled "ETC02": "Clavier" at index 0, then the whole values "27"
     * to "37", so a value n sits at index n − 26. For example, "27" is at index 1 and "37" at
     * index 11.
     */
    public static ArrayList<PropPlanification> getPropositionETC02() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        PropPlanification proposeClavierEtc02 = new PropPlanification("ETC02", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeClavierEtc02);

        PropPlanification proposeProposeEtc02Vingtsept = new PropPlanification("ETC02", "27", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtsept);

        PropPlanification proposeProposeEtc02Vingthuit = new PropPlanification("ETC02", "28", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingthuit);

        PropPlanification proposeProposeEtc02Vingtneuf = new PropPlanification("ETC02", "29", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtneuf);

        // "30" is at index 4. Every entry in this list uses Color.BLACK, so no value stands out by
        // colour.
        PropPlanification proposeProposeEtc02Vingt = new PropPlanification("ETC02", "30", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingt);

        PropPlanification proposeProposeEtc02Vingtun = new PropPlanification("ETC02", "31", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtun);

        PropPlanification proposeProposeEtc02Vingtdeux = new PropPlanification("ETC02", "32", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtdeux);

        PropPlanification proposeProposeEtc02Vingttrois = new PropPlanification("ETC02", "33", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingttrois);

        PropPlanification proposeProposeEtc02Vingtquatre = new PropPlanification("ETC02", "34", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtquatre);

        PropPlanification proposeProposeEtc02Vingtcinq = new PropPlanification("ETC02", "35", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtcinq);

        PropPlanification proposeProposeEtc02Vingtsix = new PropPlanification("ETC02", "36", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Vingtsix);

        PropPlanification proposeProposeEtc02Trentesept = new PropPlanification("ETC02", "37", Color.BLACK);
        lstPropPlanification.add(proposeProposeEtc02Trentesept);

        return lstPropPlanification;
    }

    /**
     * Returns 11 black entries labelled "SP02": "91" to "94", then "Clavier" at index 4 as in the
     * Pouls list, then "95" to "100".
     */
    public static ArrayList<PropPlanification> getPropositionSP02() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        PropPlanification proposeProposeSp02Quatrevingt = new PropPlanification("SP02", "91", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02Quatrevingt);

        PropPlanification proposeProposeSp02Quatrevingtun = new PropPlanification("SP02", "92", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02Quatrevingtun);

        PropPlanification proposeProposeSp02Quatrevingtdeux = new PropPlanification("SP02", "93", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02Quatrevingtdeux);

        PropPlanification proposeProposeSp02Quatrevingttrois = new PropPlanification("SP02", "94", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02Quatrevingttrois);

        PropPlanification proposeProposeSp02quatreVingtQuatre = new PropPlanification("SP02", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02quatreVingtQuatre);

        // After "Clavier", each value n is at index n − 90, so "95" is at index 5 and "100" at
        // index 10. Before it, a value is at n − 91, so "91" is at index 0.
        PropPlanification proposeProposeSp02quatreVingtCinq = new PropPlanification("SP02", "95", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02quatreVingtCinq);

        PropPlanification proposeProposeSp02quatreVingtSix = new PropPlanification("SP02", "96", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02quatreVingtSix);

        PropPlanification proposeProposeSp02quatreVingtSept = new PropPlanification("SP02", "97", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02quatreVingtSept);

        PropPlanification proposeProposeSp02quatreVingtNeuf = new PropPlanification("SP02", "98", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02quatreVingtNeuf);

        PropPlanification proposeProposeSp02cent = new PropPlanification("SP02", "99", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02cent);

        // "100" is the only three-character value in this list, and it ends the list.
        PropPlanification proposeProposeSp02centUn = new PropPlanification("SP02", "100", Color.BLACK);
        lstPropPlanification.add(proposeProposeSp02centUn);

        return lstPropPlanification;

    }

    /**
     * Returns the 18-entry layout labelled "Default". The digits, "<<", "OK", "Clavier" and "/"
     * sit at the same indices and in the same colours as in getPropositionTA. The difference is
     * the text at indices 0, 5, 10 and 16, which here is "R", "X", "//" and ".".
     */
    public static ArrayList<PropPlanification> getPropositionDefault() {
        ArrayList<PropPlanification> lstPropPlanification = new ArrayList<>();

        // Index 0 holds "R" in black, where the T.A list has an empty entry.
        PropPlanification propositionRaizero = new PropPlanification("Default", "R", Color.BLACK);
        lstPropPlanification.add(propositionRaizero);

        PropPlanification proposeUn = new PropPlanification("Default", "1", Color.GRAY);
        lstPropPlanification.add(proposeUn);

        PropPlanification proposeDeux = new PropPlanification("Default", "2", Color.GRAY);
        lstPropPlanification.add(proposeDeux);

        PropPlanification proposeTrois = new PropPlanification("Default", "3", Color.GRAY);
        lstPropPlanification.add(proposeTrois);


        // Index 4, "<<", uses the opaque int 0xFFF39C12 that Color.rgb builds from 243, 156, 18.
        PropPlanification proposeBackSpace = new PropPlanification("Default", "<<", Color.rgb(243, 156, 18));
        lstPropPlanification.add(proposeBackSpace);

        // Index 5 holds "X" in black, where the T.A list has an empty entry.
        PropPlanification proposeEffaceGAZ = new PropPlanification("Default", "X", Color.BLACK);
        lstPropPlanification.add(proposeEffaceGAZ);

        PropPlanification proposeQuatre = new PropPlanification("Default", "4", Color.GRAY);
        lstPropPlanification.add(proposeQuatre);

        PropPlanification proposeCinq = new PropPlanification("Default", "5", Color.GRAY);
        lstPropPlanification.add(proposeCinq);

        PropPlanification proposeSix = new PropPlanification("Default", "6", Color.GRAY);
        lstPropPlanification.add(proposeSix);

        PropPlanification proposeOk = new PropPlanification("Default", "OK", Color.parseColor("#009688"));
        lstPropPlanification.add(proposeOk);


        // Index 10 holds "//" in black. It is a separate entry from the single "/" at index 15.
        PropPlanification proposeDeuxPonctTA = new PropPlanification("Default", "//", Color.BLACK);
        lstPropPlanification.add(proposeDeuxPonctTA);

        PropPlanification proposeSept = new PropPlanification("Default", "7", Color.GRAY);
        lstPropPlanification.add(proposeSept);

        PropPlanification proposeHuit = new PropPlanification("Default", "8", Color.GRAY);
        lstPropPlanification.add(proposeHuit);

        PropPlanification proposeNeuf = new PropPlanification("Default", "9", Color.GRAY);
        lstPropPlanification.add(proposeNeuf);

        PropPlanification proposeClavier = new PropPlanification("Default", "Clavier", Color.BLACK);
        lstPropPlanification.add(proposeClavier);

        PropPlanification proposePrecedentLigne = new PropPlanification("Default", "/", Color.BLACK);
        lstPropPlanification.add(proposePrecedentLigne);

        // Index 16 holds "." in grey, like the digits, where the T.A list has an empty black
        // entry. "0" then follows at index 17.
        PropPlanification proposeZeroVirgule = new PropPlanification("Default", ".", Color.GRAY);
        lstPropPlanification.add(proposeZeroVirgule);

        PropPlanification proposeZero = new PropPlanification("Default", "0", Color.GRAY);
        lstPropPlanification.add(proposeZero);

        return lstPropPlanification;
    }


}
