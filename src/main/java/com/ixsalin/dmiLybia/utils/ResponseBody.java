/*
 * Plain holder for an error response with four string fields, a getter and setter for each, and a
 * toString listing all of them. CONFLICT, fieldErrors and message start as empty strings, while
 * description starts null, so toString prints "null" for it until it is set.
 */
package com.ixsalin.dmiLybia.utils;

public class ResponseBody {
    private String CONFLICT = "";
    private String description;
    private String fieldErrors = "";
    private String message = "";

    @Override
    public String toString() {
        return "ResponseBody{" +
                "CONFLICT='" + CONFLICT + '\'' +
                ", description='" + description + '\'' +
                ", fieldErrors='" + fieldErrors + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public String getCONFLICT() {
        return CONFLICT;
    }

    public void setCONFLICT(String CONFLICT) {
        this.CONFLICT = CONFLICT;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(String fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
