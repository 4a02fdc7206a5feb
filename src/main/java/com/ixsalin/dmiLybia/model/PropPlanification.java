package com.ixsalin.dmiLybia.model;

/**
 * One proposed value button of the realisation screen: the kind of measure it belongs to, the text
 * shown and its text colour.
 */
public class PropPlanification {

    private String type;
    private String value;
    private int color;

    public PropPlanification(String type, String value, int color) {
        this.type = type;
        this.value = value;
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
