package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.util.ArrayList;

/**
 * Classe liée aux jackpots des machines.
 */
@UseA4S
public class Jackpot {

    private String jackpotName;
    private double jackpotValue;
    private static ArrayList<Jackpot> jackpots;

    /**
     * The int is widened to double and stored unscaled. getJackpotValue divides it by 100.
     */
    public Jackpot(String jackpotName, int jackpotValue) {
        this.jackpotName = jackpotName;
        this.jackpotValue = jackpotValue ;
    }

    /**
     * getter du nom du jackpot.
     * @return jackpotName
     */
    public String getJackpotName() {
        return jackpotName;
    }

    /**
     * getter de la valeur du jackpot.
     * @return jackpotValue divisee par 100
     */
    public double getJackpotValue() {
        // This is double division, e.g. a stored 12345 gives 123.45 (a float would turn 48215033 into
        // 482150.31).
        return jackpotValue/100 ;
    }

    public static ArrayList<Jackpot> getJackpots() {
        return jackpots;
    }

    public static void setJackpots(ArrayList<Jackpot> jackpots) {
        Jackpot.jackpots = jackpots;
    }

    /**
     * Returns the last jackpot with exactly this name. Returns null if none matches or the list is
     * unset.
     */
    public static Jackpot getJackpot(String jackpotName){
        Jackpot reponse =null;
        if (jackpots != null){
            for (Jackpot j:jackpots){
                if (j.getJackpotName().equals(jackpotName)){
                    reponse = j;
                }
            }
        }
        return reponse;
    }
}
