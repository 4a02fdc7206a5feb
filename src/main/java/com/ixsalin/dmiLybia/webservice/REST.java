package com.ixsalin.dmiLybia.webservice;

/**
 * Paths of the REST services, appended to a clinic's server address.
 */
public class REST {

    /**
     * POST with the form fields username and password; the answer body is the token.
     */
    public static final String LOGIN = "/dmi-core/api/authenticate";
}
