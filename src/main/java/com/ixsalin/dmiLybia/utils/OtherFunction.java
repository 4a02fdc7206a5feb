package com.ixsalin.dmiLybia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.param.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Static helpers for views, the keyboard, the network, preferences and text.
 */
public class OtherFunction {

    public static void hideSoftKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Shows the PSE (syringe pump) speed and volume fields. */
    public static void showViewPSE(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    public static void hideViewArret(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    public static void showViewArret(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }

    public static void hideViewConsigne(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    public static void showViewConsigne(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the width of a cell in a weighted LinearLayout row: width 0 and weight 0, so the
     * other cells share its space.
     */
    public static void hideWidth(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 0;
        view.setLayoutParams(params);
    }

    /** Sets the weight of a cell in a LinearLayout row. */
    public static void changeWeight(TextView textView, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.weight = weight;
        textView.setLayoutParams(params);
    }

    /** Every view below root, at any depth, whose tag equals tag. */
    public static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (tag.equals(child.getTag())) {
                views.add(child);
            }
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }
        }
        return views;
    }

    /**
     * True when a GET on url gets an answer below 500 within 3 s to connect and 3 s to read.
     * Any failure, an empty or a null url gives false.
     */
    public static boolean isConnectedToServer(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            return connection.getResponseCode() < 500;
        } catch (Exception ex) {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "Serveur injoignable : " + url + " (" + ex + ")");
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** True when the device has a network connection and url answers as in isConnectedToServer. */
    public static Boolean isNetworkAvailable(Context context, String url) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && isConnectedToServer(url);
    }

    /** The stored value of key, or "" when there is none. */
    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(Config.PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(Config.PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void deletePreference(Context context, String key) {
        context.getSharedPreferences(Config.PREFERENCES, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /** Plain text of an HTML fragment: tags dropped, entities decoded. */
    public static String html2text(String html) {
        return Html.fromHtml(html).toString();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html);
    }

    /** True for null, "" and "anyType{}", the text ksoap2 gives for an empty SOAP value. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0 || value.equals("anyType{}");
    }

    /** The value without its last character, as the "<<" key does; "" stays "". */
    public static String subString(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        return value.substring(0, value.length() - 1);
    }

    /** The bytes of the file at path as Base64 text on one line. */
    public static String convertAudioToBase64(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream inputStream = new DataInputStream(new FileInputStream(file))) {
            inputStream.readFully(bytes);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** "MANUFACTURER MODEL", for the access trace. */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void freeMemory() {
        Runtime.getRuntime().gc();
    }
}
