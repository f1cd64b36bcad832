/*
 * Holds one jackpot win (establishment id, jackpot type, win date and amount) and keeps the loaded
 * wins in one static list. setJackpotWinner installs that list; the two getJackpotWinner overloads
 * return it whole or filtered by type.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.ArrayList;
import java.util.Date;

@UseA4S
public class JackpotsWinner {

    private int IDEtb;
    private Date datewinnning;
    private static ArrayList<JackpotsWinner> jackpotWinner;
    private String typejackpot;
    private double amount;

    public JackpotsWinner( int IDEtb,  String typejackpot,  String datewinnning, double amount) {
        this.IDEtb = IDEtb;
        this.typejackpot = typejackpot;
        this.amount = amount;
        // The date string goes through Utils.parseDate once here; the getter returns the stored
        // Date.
        this.datewinnning = Utils.parseDate(datewinnning,"",false);
    }

    public int getIDEtb() {
        return IDEtb;
    }
    public Date getDatewinnning() {
        return datewinnning;
    }
    public String getTypejackpot() {
        return typejackpot;
    }
    public double getAmount() {
        return amount;
    }
    /**
     * Cette méthode renvoi la liste des jackpot winner en fonction du type en entrée ("" si tous)
     * @return liste de jackpotWinner
     */
    public static ArrayList<JackpotsWinner> getJackpotWinner(String type) {
        ArrayList<JackpotsWinner> jackpotsWinnerTmp = new ArrayList<>();
        // An empty type returns the shared list itself, not a copy, so it is null if never set,
        // and changes made by the caller reach every reader.
        if (type.equals("")){
            jackpotsWinnerTmp = jackpotWinner;
        } else {
            if (jackpotWinner!= null) {
                for (int i = 0; i < jackpotWinner.size(); i++) {
                    // Substring, case-sensitive match: type "A" keeps "AB" and "BA" but not "ab".
                    // A non-empty type on an unset list yields an empty list.
                    if (jackpotWinner.get(i).getTypejackpot().contains(type)) {
                        jackpotsWinnerTmp.add(jackpotWinner.get(i));
                    }
                }
            }
        }
        return jackpotsWinnerTmp;
    }

    /**
     * Setter de la liste des jackpot winner
     * @param jackpotWinnerRepository nouvelle liste
     */
    public static void setJackpotWinner(ArrayList<JackpotsWinner> jackpotWinnerRepository) {
        jackpotWinner = jackpotWinnerRepository;
    }

    public static ArrayList<JackpotsWinner> getJackpotWinner(){
        return jackpotWinner;
    }
}
