/*
 * Holds one hour slot with selection, completion and return flags plus a completion time. A static
 * helper turns a list of slots into a short spinner label. It also sets a matching caption on a
 * TextView.
 */
package com.ixsalin.dmiLybia.model;

import android.widget.TextView;

import java.util.ArrayList;

public class Heure {
    private int heure;
    /**
     * These flags are Boolean objects, so they are null after the no-argument constructor.
     * Unboxing them before they are set throws.
     */
    private Boolean isSelected, isRealised, retourn;
    private String heureRealisation;

    public Heure(){

    }
    public Heure(int heure, Boolean isSelected,Boolean isRealised,String heureRealisation,Boolean retourn) {
        this.heure = heure;
        this.isSelected = isSelected;
        this.isRealised = isRealised;
        this.heureRealisation = heureRealisation;
        this.retourn = retourn;
    }

    @Override
    public String toString() {
        return "Heure [heure=" + heure + ", isSelected=" + isSelected
                + ", isRealised=" + isRealised + ", heureRealisation="
                + heureRealisation + ", retourn=" + retourn + "]";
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

    public Boolean getIsRealised() {
        return isRealised;
    }

    public void setIsRealised(Boolean isRealised) {
        this.isRealised = isRealised;
    }

    public String getHeureRealisation() {
        return heureRealisation;
    }

    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }

    public Boolean getRetourn() {
        return retourn;
    }

    public void setRetourn(Boolean retourn) {
        this.retourn = retourn;
    }
    
    /**
     * Sets the caption to "Hours : " first; only the single-slot case replaces it. For hours
     * [8,14,20,2] the result is " 8H,  14H,  20H, ...": each entry adds a leading space and a
     * trailing ", ", and at most three hours are shown.
     */
    public static String getDescriptionHeureForSpinner(ArrayList<Heure> listHeure,TextView txtViewHour){
    	String description = "";
    	txtViewHour.setText("Hours : ");
		// One slot gives "8 H" with no comma, and the caption becomes "Start Hour : ".
		if (listHeure.size() == 1) {
			description = description + listHeure.get(0).getHeure()+ " H";
			txtViewHour.setText("Start Hour : ");
		} else if(listHeure.size() <= 3){
			for (int j = 0; j < listHeure.size(); j++) {
				description = description + " "+listHeure.get(j).getHeure()+"H, ";
			}
		}else if(listHeure.size() > 3){
			for (int j = 0; j < 3; j++) {
				description = description + " "+listHeure.get(j).getHeure()+"H, ";
			}
			description = description + "...";
		} else 
		{
			for (int j = 0; j < listHeure.size(); j++) {
				description = description + " "+listHeure.get(j).getHeure()+"H, ";
			}
			description = description + "...";
		}
    	return description;
    }
}
