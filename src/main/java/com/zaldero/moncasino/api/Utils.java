package com.zaldero.moncasino.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fonctions utilitaires statiques : réseau, contrôles de saisie, dates et distances.
 */
@UseA4S
public class Utils {

    /**
     * Format des dates du serveur, utilisé quand parseDate reçoit un pattern vide.
     */
    public final static String FORMAT_DATE_SERVEUR = "yyyy-MM-dd HH:mm:ss";

    private final static String[] MOIS = {"Janvier", "Février", "Mars", "Avril", "Mai", "Juin",
            "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"};

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True when the device has a connected network.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    public static boolean isEmailAdress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Mot de passe valide : de 8 à 20 lettres ou chiffres.
     */
    public static boolean isMdpValid(String mdp) {
        return mdp != null && mdp.matches("[A-Za-z0-9]{8,20}");
    }

    /**
     * SHA-256 of the UTF-8 text, as 64 lower-case hex digits. This is the password form sent to
     * the server and kept for the automatic login.
     */
    public static String computeSHAHash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Parses value with pattern, or with FORMAT_DATE_SERVEUR when pattern is empty. Returns null
     * for a null, empty or unparseable value. With finJournee set (end dates), a date that falls
     * exactly on midnight is moved to 23:59:59 of that day so that the end day is included.
     */
    public static Date parseDate(String value, String pattern, boolean finJournee) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = FORMAT_DATE_SERVEUR;
        }
        Date date;
        try {
            date = new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
        if (finJournee) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0
                    && cal.get(Calendar.SECOND) == 0 && cal.get(Calendar.MILLISECOND) == 0) {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                date = cal.getTime();
            }
        }
        return date;
    }

    /**
     * The twelve months starting with the current one, for example "Mars 2025" ... "Février 2026".
     * Index i is the month getMonthDay() + i.
     */
    public static List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        int month = getMonthDay();
        int year = getYearDay();
        for (int i = 0; i < 12; i++) {
            list.add(MOIS[month] + " " + year);
            month++;
            if (month > 11) {
                month = 0;
                year++;
            }
        }
        return list;
    }

    /**
     * Current month, 0 to 11 as in Calendar.MONTH.
     */
    public static int getMonthDay() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getYearDay() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Great-circle distance in kilometres between two positions given in degrees.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Asks for the storage permissions when they are not granted yet.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Enables or disables view and, for a ViewGroup, all its children.
     */
    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewAndChildrenEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * A whole amount without its ".0": 50.0 gives "50". Other amounts keep Float.toString.
     */
    public static String deletePointZeroFloat(Float value) {
        if (value % 1 == 0) {
            return String.valueOf(value.longValue());
        }
        return value.toString();
    }
}
