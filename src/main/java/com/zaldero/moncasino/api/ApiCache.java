/*
 * Stores raw API response strings with the time each was saved, and decides whether a saved
 * response is still fresh enough to reuse. Every getter and setter first asks MainLogic which
 * store to use: the SharedPreferences captured when the class loaded, or the Prefs store for
 * MainLogic's context. Reads and writes for the same key therefore only see each other when they
 * run under the same setting. Each setter writes the payload and a "dd-MM-yyyy k:mm:ss" timestamp
 * under paired keys, and compareDate parses that timestamp with the same pattern and adds a
 * lifetime chosen per entry. Callers pass one of the public DATE_ constants to compareDate and
 * reuse the cached string only when it returns true.
 */
package com.zaldero.moncasino.api;

import android.content.SharedPreferences;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

@UseA4S
public class ApiCache {
    /**
     * Eagerly created sole instance, guarded by the private constructor. Every member below is
     * static, so the class also works without going through it.
     */
    private static ApiCache ourInstance = new ApiCache();
    /**
     * Read once, when the class is first loaded, so MainLogic must already hold its preferences by
     * then. If this is null, every old-store getter returns the getString default and every
     * old-store setter writes nothing. Nothing here reassigns it, so later changes inside
     * MainLogic are not seen.
     */
    private static SharedPreferences preferences = MainLogic.getInstance().getPreferences();
    /**
     * Base unit for the lifetimes in compareDate. For example, 24 * HOUR is 86,400,000 ms, one
     * day.
     */
    public final static long HOUR = 3600000; //milliseconds
    /**
     * Private keys for the raw payloads. Each one pairs with a DATE_ key below that holds the
     * moment its payload was saved.
     */
    private static String PARAMETER_MOBILE = "getParameterMobile";
    private static String ESTABLISHMENTLIST = "getEstablishmentList";
    private static String EVENTLIST = "getEventList";
    private static String JACKPOTWINNER = "getJackpotWinner";
    private static String JACKPOTMEGA = "getJackpotMega";
    private static String ESTABLISHMENTWINNING = "getEstablishmentWinning";
    private static String MAINGAGNANTELASTDRAW = "getMainGagnanteLastDraw";
    private static String CUSTOMERBYCONNECT = "getCustomerByConnect";
    private static String CASHCASINOLIST = "getCashCasinoList";
    private static String CASHACCOUNT = "getCashAccount";
    private static String OFFERLISTBYCUSTOMER = "getOfferListByCustomer";


    /**
     * Timestamp keys are public because callers pass them to compareDate to pick the entry to
     * check. Any other string matches no branch there and is treated as expired.
     */
    public final static String DATE_ESTABLISHMENTLIST = "DATE_ESTABLISHMENTLIST";
    public final static String DATE_EVENTLIST = "DATE_EVENTLIST";
    public final static String DATE_JACKPOTWINNER = "DATE_JACKPOTWINNER";
    public final static String DATE_JACKPOTMEGA = "DATE_JACKPOTMEGA";
    public final static String DATE_ESTABLISHMENTWINNING = "DATE_ESTABLISHMENTWINNING";
    public final static String DATE_MAINGAGNANTELASTDRAW = "DATE_MAINGAGNANTELASTDRAW";
    /**
     * Has no payload key. It holds a caller-supplied draw time written by
     * setMainGagnanteNextDrawDate, which compareDate uses as the expiry of the last-draw entry.
     */
    public final static String DATE_MAINGAGNANTENEXTDRAW = "DATE_MAINGAGNANTENEXTDRAW";
    public final static String DATE_CUSTOMERBYCONNECT = "DATE_CUSTOMERBYCONNECT";
    public final static String DATE_CASHCASINOLIST = "DATE_CASHCASINOLIST";
    public final static String DATE_CASHACCOUNT = "DATE_CASHACCOUNT";
    public final static String DATE_OFFERLISTBYCUSTOMER = "DATE_OFFERLISTBYCUSTOMER";
    public final static String DATE_PARAMETERMOBILE = "DATE_PARAMETERMOBILE";

    /**
     * State lives in static fields and in the preference stores, so this instance adds nothing to
     * what the static methods already reach.
     */
    public static ApiCache getInstance() {
        return ourInstance;
    }

    private ApiCache() {
    }

    //getParameterMobile
    public static String getParameterMobile(){
        // Starts from the same empty default that getString uses, so a null old store and a
        // missing key both return "". Callers can treat that as a cache miss.
        String value = "";
        // The store is chosen on every call, not once, so flipping MainLogic's flag redirects all
        // later reads and writes.
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                // The store is read twice under the same key, once for the log and once for the
                // returned value.
                Log.v("ApiCache", "getParameterMobile:" + preferences.getString(PARAMETER_MOBILE,""));
                value = preferences.getString(PARAMETER_MOBILE,"");
            }
        }
        else {
            // The Prefs path has no null check of its own and depends on MainLogic returning a
            // usable context.
            Log.v("ApiCache", "getParameterMobile:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(PARAMETER_MOBILE,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(PARAMETER_MOBILE,"");
        }
        return value;
    }
    //Establishment
    public static String getEstablishmentList(){
        // Same two-store read as getParameterMobile, under ESTABLISHMENTLIST. compareDate gives
        // this entry one day.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getEstablishmentList:" + preferences.getString(ESTABLISHMENTLIST,""));
                value = preferences.getString(ESTABLISHMENTLIST,"");
            }
        }
        else {
            Log.v("ApiCache", "getEstablishmentList:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(ESTABLISHMENTLIST,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(ESTABLISHMENTLIST,"");
        }
        return value;
    }
    public static String getEstablishmentListDate(){
        // Returns the save time written by setEstablishmentList, which compareDate parses. If the
        // list was never saved, this is the getString default.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_ESTABLISHMENTLIST,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_ESTABLISHMENTLIST,"");
        }
        return value;
    }
    //Event
    public static String getEventList(){
        // Two-store read of the event list payload. Freshness is checked separately through
        // DATE_EVENTLIST.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getEventList:" + preferences.getString(EVENTLIST,""));
                value = preferences.getString(EVENTLIST,"");
            }
        }
        else {
            Log.v("ApiCache", "getEventList:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(EVENTLIST,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(EVENTLIST,"");
        }
        return value;
    }
    public static String getEventListDate(){
        // Save time of the event list, stamped by setEventList in the shared pattern.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_EVENTLIST,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_EVENTLIST,"");
        }
        return value;
    }
    //JackpotMega
    public static String getJackpotMega(){
        // Jackpot mega payload. Its entry has the shortest hour-based lifetime in compareDate, one
        // hour.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getJackpotMega:" + preferences.getString(JACKPOTMEGA,""));
                value = preferences.getString(JACKPOTMEGA,"");
            }
        }
        else {
            Log.v("ApiCache", "getJackpotMega:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(JACKPOTMEGA,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(JACKPOTMEGA,"");
        }
        return value;
    }
    public static String getJackpotMegaDate(){
        // Save time stamped by setJackpotMega. compareDate adds one hour to it.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_JACKPOTMEGA,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_JACKPOTMEGA,"");
        }
        return value;
    }
    //getJackpotWinner
    public static String getJackpotWinner(){
        // Jackpot winner payload, read from whichever store the flag selects.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getJackpotWinner:" + preferences.getString(JACKPOTWINNER,""));
                value = preferences.getString(JACKPOTWINNER,"");
            }
        }
        else {
            Log.v("ApiCache", "getJackpotWinner:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(JACKPOTWINNER,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(JACKPOTWINNER,"");
        }
        return value;
    }
    public static String getJackpotWinnerDate(){
        // Save time stamped by setJackpotWinner. compareDate adds one day to it.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_JACKPOTWINNER,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_JACKPOTWINNER,"");
        }
        return value;
    }
    //getEstablishmentWinning
    public static String getEstablishmentWinning(){
        // Unlike most payload getters here, this one reads without logging the value.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(ESTABLISHMENTWINNING,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(ESTABLISHMENTWINNING,"");
        }
        return value;
    }
    public static String getEstablishmentWinningDate(){
        // Save time stamped by setEstablishmentWinning, parsed by compareDate with a one-day
        // lifetime.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_ESTABLISHMENTWINNING,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_ESTABLISHMENTWINNING,"");
        }
        return value;
    }
    //getMainGagnanteLastDraw
    public static String getMainGagnanteLastDraw(){
        // Last-draw payload. How long it stays fresh depends on the next-draw time as well as its
        // own save time.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getMainGagnanteLastDraw:" + preferences.getString(MAINGAGNANTELASTDRAW,""));
                value = preferences.getString(MAINGAGNANTELASTDRAW,"");
            }
        }
        else {
            Log.v("ApiCache", "getMainGagnanteLastDraw:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(MAINGAGNANTELASTDRAW,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(MAINGAGNANTELASTDRAW,"");
        }
        return value;
    }
    public static String getMainGagnanteLastDrawDate(){
        // Save time of the last-draw payload. compareDate uses it only when no next-draw time is
        // stored.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_MAINGAGNANTELASTDRAW,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_MAINGAGNANTELASTDRAW,"");
        }
        return value;
    }
    public static String getMainGagnanteNextDrawDate(){
        // Returns the draw time a caller passed to setMainGagnanteNextDrawDate, not a save time.
        // compareDate compares this string to "" to choose its branch.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_MAINGAGNANTENEXTDRAW,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_MAINGAGNANTENEXTDRAW,"");
        }
        return value;
    }
    //getCustomerByConnect
    public static String getCustomerByConnect(){
        // Customer payload, read from the store the flag selects and logged in full.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getCustomerByConnect:" + preferences.getString(CUSTOMERBYCONNECT,""));
                value = preferences.getString(CUSTOMERBYCONNECT,"");
            }
        }
        else {
            Log.v("ApiCache", "getCustomerByConnect:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(CUSTOMERBYCONNECT,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(CUSTOMERBYCONNECT,"");
        }
        return value;
    }
    public static String getCustomerByConnectDate(){
        // Save time stamped by setCustomerByConnect. compareDate gives it one day.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_CUSTOMERBYCONNECT,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_CUSTOMERBYCONNECT,"");
        }
        return value;
    }
    //getCashCasinoList
    public static String getCashCasinoList(){
        // Cash casino list payload. Its compareDate window is 10 ms, not hours.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getCashCasinoList:" + preferences.getString(CASHCASINOLIST,""));
                value = preferences.getString(CASHCASINOLIST,"");
            }
        }
        else {
            Log.v("ApiCache", "getCashCasinoList:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(CASHCASINOLIST,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(CASHCASINOLIST,"");
        }
        return value;
    }
    public static String getCashCasinoListDate(){
        // Save time stamped by setCashCasinoList, stored to the second.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_CASHCASINOLIST,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_CASHCASINOLIST,"");
        }
        return value;
    }
    //getCashAccount
    public static String getCashAccount(){
        // Cash account payload, read from the store the flag selects.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getCashAccount:" + preferences.getString(CASHACCOUNT,""));
                value = preferences.getString(CASHACCOUNT,"");
            }
        }
        else {
            Log.v("ApiCache", "getCashAccount:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(CASHACCOUNT,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(CASHACCOUNT,"");
        }
        return value;
    }
    public static String getCashAccountDate(){
        // Save time stamped by setCashAccount. compareDate gives it one day.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_CASHACCOUNT,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_CASHACCOUNT,"");
        }
        return value;
    }
    //getOfferListByCustomer
    public static String getOfferListByCustomer(){
        // Offer list payload for the customer, read from the store the flag selects.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                Log.v("ApiCache", "getOfferListByCustomer:" + preferences.getString(OFFERLISTBYCUSTOMER,""));
                value = preferences.getString(OFFERLISTBYCUSTOMER,"");
            }
        }
        else {
            Log.v("ApiCache", "getOfferListByCustomer:" + Prefs.with(MainLogic.getInstance().getmContext()).getString(OFFERLISTBYCUSTOMER,""));
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(OFFERLISTBYCUSTOMER,"");
        }
        return value;
    }
    public static String getOfferListByCustomerDate(){
        // Save time stamped by setOfferListByCustomer. compareDate gives it one day.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_OFFERLISTBYCUSTOMER,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_OFFERLISTBYCUSTOMER,"");
        }
        return value;
    }
    //getParametermobileDate
    public static String getParametermobileDate(){
        // Save time stamped by setParameterMobile. compareDate gives it one hour.
        String value = "";
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                value = preferences.getString(DATE_PARAMETERMOBILE,"");
            }
        }
        else {
            value = Prefs.with(MainLogic.getInstance().getmContext()).getString(DATE_PARAMETERMOBILE,"");
        }
        return value;
    }

    //setParameterMobile
    public static void setParameterMobile(String string) {
        // This pattern must match the one compareDate parses with, or saved times will not read
        // back. In SimpleDateFormat, k writes hours 1 to 24, so a save at midnight is stored with
        // hour 24 and no milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setParameterMobile string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                // Both keys go through one editor, so apply() publishes the payload and its
                // timestamp together. The disk write is asynchronous, but an immediate getter call
                // already sees the new values in memory.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PARAMETER_MOBILE, string);
                editor.putString(DATE_PARAMETERMOBILE, dateString);
                editor.apply();
            }
        }
        else {
            // Same pair of writes on the Prefs store only. If the flag later switches to the old
            // store, this entry is not found there.
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(PARAMETER_MOBILE,string)
                    .putString(DATE_PARAMETERMOBILE,dateString)
                    .apply();
        }

    }
    //Establishment
    public static void setEstablishmentList(String string) {
        // The timestamp is always "now", so each save restarts the one-day lifetime that
        // compareDate gives the establishment list.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setEstablishmentList string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(ESTABLISHMENTLIST, string);
                editor.putString(DATE_ESTABLISHMENTLIST, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(ESTABLISHMENTLIST,string)
                    .putString(DATE_ESTABLISHMENTLIST,dateString)
                    .apply();
        }

    }
    //Event
    public static void setEventList(String string) {
        // Stamping the current time here is what lets compareDate(DATE_EVENTLIST) return true for
        // the next day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setEventList" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(EVENTLIST, string);
                editor.putString(DATE_EVENTLIST, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(EVENTLIST,string)
                    .putString(DATE_EVENTLIST,dateString)
                    .apply();
        }

    }
    //JackpotMega
    public static void setJackpotMega(String string) {
        // After this call, compareDate(DATE_JACKPOTMEGA) returns true for one hour, outside DEV.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setJackpotMega string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(JACKPOTMEGA, string);
                editor.putString(DATE_JACKPOTMEGA, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(JACKPOTMEGA,string)
                    .putString(DATE_JACKPOTMEGA,dateString)
                    .apply();
        }

    }
    //JackpotWinner
    public static void setJackpotWinner(String string) {
        // Saves the winner payload and restarts its one-day lifetime.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setJackpotWinner string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(JACKPOTWINNER, string);
                editor.putString(DATE_JACKPOTWINNER, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(JACKPOTWINNER,string)
                    .putString(DATE_JACKPOTWINNER,dateString)
                    .apply();
        }

    }
    //EstablishmentWinning
    public static void setEstablishmentWinning(String string) {
        // Saves the payload and its timestamp as one edit, so the two never come from different
        // saves.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setEStablishmentWinning string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(ESTABLISHMENTWINNING, string);
                editor.putString(DATE_ESTABLISHMENTWINNING, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(ESTABLISHMENTWINNING,string)
                    .putString(DATE_ESTABLISHMENTWINNING,dateString)
                    .apply();
        }

    }
    //MainGagnanteLastDraw
    public static void setMainGagnanteLastDraw(String string) {
        // Records a save time, but compareDate prefers any stored next-draw time as the expiry.
        // This timestamp matters only when no next-draw time is stored.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setMainGagnanteLastDraw string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(MAINGAGNANTELASTDRAW, string);
                editor.putString(DATE_MAINGAGNANTELASTDRAW, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(MAINGAGNANTELASTDRAW,string)
                    .putString(DATE_MAINGAGNANTELASTDRAW,dateString)
                    .apply();
        }

    }
    //MainGagnanteNextDrawDate
    public static void setMainGagnanteNextDrawDate(Date date) {
        // Formats the caller's date, not the current time, in the same pattern, so compareDate can
        // parse it back as an expiry. No payload is written.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(date);
        Log.v("ApiCache", "setMainGagnanteNextDrawDate dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // Only the next-draw key is touched, so the last-draw payload and its save time
                // stay as they were.
                editor.putString(DATE_MAINGAGNANTENEXTDRAW, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(DATE_MAINGAGNANTENEXTDRAW,dateString)
                    .apply();
        }

    }
    //CustomerByConnect
    public static void setCustomerByConnect(String string) {
        // Saves the customer payload and restarts its one-day lifetime.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setCustomerByConnect string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(CUSTOMERBYCONNECT, string);
                editor.putString(DATE_CUSTOMERBYCONNECT, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(CUSTOMERBYCONNECT,string)
                    .putString(DATE_CUSTOMERBYCONNECT,dateString)
                    .apply();
        }

    }
    //CashCasinoList
    public static void setCashCasinoList(String string) {
        // The stored time drops milliseconds and compareDate adds only 10 ms to it, so
        // compareDate(DATE_CASHCASINOLIST) returns false right after this save. For example, a
        // save at 12:00:00.700 stores 12:00:00 and expires at 12:00:00.010.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setCashCasinoList string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(CASHCASINOLIST, string);
                editor.putString(DATE_CASHCASINOLIST, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(CASHCASINOLIST,string)
                    .putString(DATE_CASHCASINOLIST,dateString)
                    .apply();
        }

    }
    //CashAccount
    public static void setCashAccount(String string) {
        // Saves the account payload and restarts its one-day lifetime.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setCashAccount string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(CASHACCOUNT, string);
                editor.putString(DATE_CASHACCOUNT, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(CASHACCOUNT,string)
                    .putString(DATE_CASHACCOUNT,dateString)
                    .apply();
        }

    }
    //setOfferListByCustomer
    public static void setOfferListByCustomer(String string) {
        // Saves the offer list and restarts its one-day lifetime.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy k:mm:ss");
        String dateString = sdf.format(new Date());
        Log.v("ApiCache", "setOfferListByCustomer string:" + string + " dateString:" + dateString);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(OFFERLISTBYCUSTOMER, string);
                editor.putString(DATE_OFFERLISTBYCUSTOMER, dateString);
                editor.apply();
            }
        }
        else {
            Prefs.with(MainLogic.getInstance().getmContext()).edit()
                    .putString(OFFERLISTBYCUSTOMER,string)
                    .putString(DATE_OFFERLISTBYCUSTOMER,dateString)
                    .apply();
        }

    }

    //compare
    public static Boolean compareDate(String typeDate){
        // Holds the parsed save time. It stays null when typeDate matches no branch or the parse
        // yields null.
        Date dateCache = null;
        // The default expiry is the moment this method starts. When no save time is found, the
        // final check compares a later "now" against this earlier instant, and because before() is
        // strict even an equal millisecond returns false.
        Date dateCacheHour = new Date();
        // Each branch parses the matching stored timestamp with the setters' pattern and adds that
        // entry's lifetime. typeDate must be non-null, because equals is called on it.
        if(typeDate.equals(DATE_ESTABLISHMENTLIST)){
            dateCache = Utils.parseDate(getEstablishmentListDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                // One-day lifetime: an entry saved at 14:20:00 stays fresh until 14:20:00 the next
                // day.
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_EVENTLIST)){
            dateCache = Utils.parseDate(getEventListDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_JACKPOTMEGA)){
            dateCache = Utils.parseDate(getJackpotMegaDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                // One-hour lifetime: saved at 14:20:00, a check at 15:19:59 returns true and one
                // at 15:20:00 returns false.
                dateCacheHour = new Date(dateCache.getTime() + (1 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_JACKPOTWINNER)){
            dateCache = Utils.parseDate(getJackpotWinnerDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_ESTABLISHMENTWINNING)){
            dateCache = Utils.parseDate(getEstablishmentWinningDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_MAINGAGNANTELASTDRAW)){
            dateCache = Utils.parseDate(getMainGagnanteLastDrawDate(), "dd-MM-yyyy k:mm:ss", false);
            // A stored next-draw time takes precedence, so the entry stays fresh until that draw
            // regardless of when it was saved. The one-day rule from the save time applies only
            // when that key holds "".
            if (!getMainGagnanteNextDrawDate().equals("")) {
                dateCacheHour = Utils.parseDate(getMainGagnanteNextDrawDate(), "dd-MM-yyyy k:mm:ss", false);
            }
            else {
                if(dateCache != null) {
                    dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
                }
            }

        }
        else if(typeDate.equals(DATE_CUSTOMERBYCONNECT)){
            dateCache = Utils.parseDate(getCustomerByConnectDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_CASHCASINOLIST)){
            dateCache = Utils.parseDate(getCashCasinoListDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                // The 10 is in milliseconds, like HOUR, so this entry expires almost at once. See
                // setCashCasinoList for a worked case.
                dateCacheHour = new Date(dateCache.getTime() + 10);

            }
        }
        else if(typeDate.equals(DATE_CASHACCOUNT)){
            dateCache = Utils.parseDate(getCashAccountDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_OFFERLISTBYCUSTOMER)){
            dateCache = Utils.parseDate(getOfferListByCustomerDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                dateCacheHour = new Date(dateCache.getTime() + (24 * HOUR));
            }

        }
        else if(typeDate.equals(DATE_PARAMETERMOBILE)){
            dateCache = Utils.parseDate(getParametermobileDate(), "dd-MM-yyyy k:mm:ss", false);
            if(dateCache != null) {
                // Same one-hour lifetime as the jackpot mega entry.
                dateCacheHour = new Date(dateCache.getTime() + (1 * HOUR));
            }

        }
        // The save time is logged only when one was parsed; the expiry is logged in both cases.
        if (dateCache != null) {
            Log.v("ApiCache", "typeDate:" + typeDate + " dateCache:" + dateCache + " dateCacheHour:" + dateCacheHour);
        }
        else {
            Log.v("ApiCache", "typeDate:" + typeDate + " dateCacheHour:" + dateCacheHour);
        }
        // In the DEV environment every entry reads as expired, so callers always refetch. The
        // lookups and logging above still run first.
        if (MainLogic.getInstance().getEnvironment().equals("DEV")) {
            return false;
        }
        else {
            // True means the cached payload may be reused, because the current time is strictly
            // before the expiry.
            return new Date().before(dateCacheHour);
        }

    }


}
