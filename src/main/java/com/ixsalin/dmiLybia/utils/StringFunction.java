/*
 * Trims text to a maximum length, with subString adding "..." after a cut and subStringFormatter
 * leaving it off; e.g. "Monday" with 3 gives "Mon..." and "Mon".
 */
package com.ixsalin.dmiLybia.utils;

public class StringFunction {
    public static String subString(String value, int length){
        try{
            // Text no longer than length is returned unchanged; a null value or a negative length
            // throws inside the try, is printed, and the input is returned as given.
            if(value.length()>length){
                value = value.substring(0,Math.min(value.length(), length))+"...";
            }}
            catch (Exception ex){
                ex.printStackTrace();
            }

        return value;
    }
    public static String subStringFormatter(String value, int length){
        try{
            if(value.length()>length){
                value = value.substring(0,Math.min(value.length(), length));
            }}
        catch (Exception ex){
            ex.printStackTrace();
        }

        return value;
    }
}
