/*
 * Holds one winnings record for an establishment and a period, with the current and previous
 * amounts kept as raw strings and parsed to float on each read. The modification date is parsed
 * once in the constructor, falling back to the current time. A static list shared by all callers
 * holds the loaded records, and getEstablishmentWinningCasino scans it by establishment id and
 * period, so setEstablishmentwinning must run before any lookup.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@UseA4S
public class EstablishmentWinning {

    private int ID;
    private int IDEtb;
    private String period;
    private String current;
    private String previous;
    private Date modifdate;
    private static ArrayList<EstablishmentWinning> establishmentwinning;

    private static String FORMAT_DATE = "yyyy-MM-dd";

    public EstablishmentWinning( int ID,  int IDEtb,  String period,  String current,  String previous, String modifdate) {
        this.ID = ID;
        this.IDEtb = IDEtb;
        this.period = period;
        this.current = current;
        this.previous = previous;
        this.modifdate = parseDate(modifdate);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIDEtb() {
        return IDEtb;
    }

    public void setIDEtb(int IDEtb) {
        this.IDEtb = IDEtb;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Parses on every call: "12.5" gives 12.5f, while a non-numeric string makes Float.parseFloat
     * throw NumberFormatException.
     */
    public float getCurrent() {
        return Float.parseFloat(current);
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public float getPrevious() {
        return Float.parseFloat(previous);
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }


    public Date getModifdate() {
        return modifdate;
    }

    public void setModifdate(Date modifdate) {
        this.modifdate = modifdate;
    }


    /**
     * Parse une date au format FORMAT_DATE, la date du jour en cas d'echec.
     */
    private Date parseDate(String date) {

        // A new formatter is built per call, since a SimpleDateFormat instance keeps mutable
        // parsing state.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        Date dateParse;
        try {
            // SimpleDateFormat.parse reads from the start of the string, so text after a
            // yyyy-MM-dd prefix is ignored; a null or unparsable value lands in the catch and
            // yields the current time.
            dateParse = sdf.parse(date);
        } catch (Exception e) {
            dateParse = new Date();
        }
        return dateParse;
    }

    public static ArrayList<EstablishmentWinning> getEstablishmentWinning() {
        return establishmentwinning;
    }

    public static void setEstablishmentwinning(ArrayList<EstablishmentWinning> establishmentwinning) {
        EstablishmentWinning.establishmentwinning = establishmentwinning;
    }

    public static EstablishmentWinning getEstablishmentWinningCasino(int idCasino, String strperiod, String currentorprevious){
        EstablishmentWinning reponse = null;
        for (EstablishmentWinning estw:establishmentwinning){
            // A match needs both the establishment id and an exact, case-sensitive period string;
            // the loop does not stop early, so with duplicates the last match wins.
            if ((estw.getIDEtb()==idCasino)&&(estw.getPeriod().equals(strperiod))){
                // Both branches keep the same record, so this argument only decides between
                // returning the match (for "current" or "previous") and returning null for any
                // other value.
                if (currentorprevious.equals("current")) {
                    reponse = estw;
                } else  if (currentorprevious.equals("previous")){
                    reponse = estw;
                }
            }
        }
        return reponse;
    }
}
