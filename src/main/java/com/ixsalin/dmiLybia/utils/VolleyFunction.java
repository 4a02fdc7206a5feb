/*
 * Turns a failed network request into an alert for the user and tells the caller whether an alert
 * was shown. onErrorMessage picks a string resource from the error's type and, for server and
 * authentication errors, from the HTTP status code, and getAuthenificationMessage supplies the
 * text for codes 401 and 403.
 */
package com.ixsalin.dmiLybia.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixsalin.dmiLybia.R;

public class VolleyFunction {

    /**
     * Returns true once a recognized error type has been shown; any other error type, or an
     * exception while handling it, returns false.
     */
    public static Boolean onErrorMessage(Activity activity, Context context, VolleyError error) {
        Boolean isFailed = false;
        try {
            if (error instanceof NetworkError) {
                Alerte.getAlerte(activity, false, context.getString(R.string.plz_check_internet));
                isFailed = true;
            } else if (error instanceof ServerError) {
                // A null networkResponse throws here; the catch prints it and the method returns
                // false with no alert.
                if (error.networkResponse.statusCode == 409) {
                    Alerte.getAlerte(activity, false, context.getString(R.string.auth_failed));
                    isFailed = true;
                } else {
                    Alerte.getAlerte(activity, false, context.getString(R.string.server_error));
                    isFailed = true;
                }
            } else if (error instanceof AuthFailureError) {
                // The null check comes before the status code, so an authentication failure
                // without a response falls back to the connection message.
                if (error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403)) {
                    Alerte.getAlerte(activity, false, getAuthenificationMessage(error.networkResponse.statusCode, context));
                    isFailed = true;
                } else {
                    Alerte.getAlerte(activity, false, context.getString(R.string.plz_check_internet));
                    isFailed = true;
                }

            } else if (error instanceof ParseError) {
                Alerte.getAlerte(activity, false, context.getString(R.string.error_occured));
                isFailed = true;
            } else if (error instanceof NoConnectionError) {
                Alerte.getAlerte(activity, false, context.getString(R.string.plz_check_internet));
                isFailed = true;
            } else if (error instanceof TimeoutError) {
                Alerte.getAlerte(activity, false, context.getString(R.string.timeout_error));
                isFailed = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isFailed;
    }
    /**
     * 401 and 403 both map to auth_failed and any other code maps to error_occured; if reading a
     * string throws in one branch, the final lookup is used instead.
     */
    public static String getAuthenificationMessage(int errorCode, Context context) {
        if (errorCode == 401) {
            try {
                return context.getString(R.string.auth_failed);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (errorCode == 403) {
            try {
                return context.getString(R.string.auth_failed);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return context.getString(R.string.error_occured);
    }
}
