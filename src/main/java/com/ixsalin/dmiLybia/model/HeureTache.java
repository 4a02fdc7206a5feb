/*
 * Pairs an hour number with a selection flag. isSelected stays null until set. toString labels the
 * object "Heure", the same label Heure.toString uses.
 */
package com.ixsalin.dmiLybia.model;

public class HeureTache {
    private int heure;
    private Boolean isSelected;

    public HeureTache(){

    }
    public HeureTache(int heure, Boolean isSelected){
        this.heure = heure;
        this.isSelected = isSelected;
    }
    @Override
    public String toString() {
        return "Heure [heure=" + heure + ", isSelected=" + isSelected + "]";
    }
    public int getHeure() {
        return heure;
    }

    public void setHeure(int heure) {
        this.heure = heure;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
