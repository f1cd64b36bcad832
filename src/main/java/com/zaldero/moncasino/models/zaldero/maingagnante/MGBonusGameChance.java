/*
 * Holds one bonus-game chance record: a record ID, a draw ID, an etbID, a civility code, a first
 * name and name, plus two dates. Both dates arrive as strings and are turned into Date objects
 * once, in the constructor. After that, every accessor reads or writes the stored fields directly.
 */
package com.zaldero.moncasino.models.zaldero.maingagnante;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.Date;

@UseA4S
public class MGBonusGameChance {
    private int ID;
    private int drawID;
    private int etbID;
    private int civility;
    private String firstname;
    private String name;
    private Date prizedate;
    private Date dateinstanwin;

    /**
     * Both dates go through Utils.parseDate with an empty pattern and false, unlike MGDraw, which
     * passes an explicit pattern. Which string formats are accepted here therefore depends on how
     * Utils.parseDate treats an empty pattern.
     */
    public MGBonusGameChance(int ID,int drawID, int etbID, int civility, String firstname, String name, String prizedate,String dateinstanwin) {
        this.ID=ID;
        this.drawID=drawID;
        this.etbID = etbID;
        this.civility = civility;
        this.firstname = firstname;
        this.name = name;
        this.prizedate = Utils.parseDate(prizedate, "", false);
        this.dateinstanwin = Utils.parseDate(dateinstanwin, "", false);
    }

    public Date getDateinstanwin() {
        return dateinstanwin;
    }

    /**
     * Takes an already built Date, so no parsing happens here. A caller replacing the value skips
     * the conversion done in the constructor.
     */
    public void setDateinstanwin(Date dateinstanwin) {
        this.dateinstanwin = dateinstanwin;
    }

    public Date getPrizedate() {
        return prizedate;
    }

    /**
     * Like setDateinstanwin, this stores the given Date as is, with no parsing.
     */
    public void setPrizedate(Date prizedate) {
        this.prizedate = prizedate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * The civility value is kept as the raw int it was given. Nothing in this class checks it or
     * maps it to a label.
     */
    public int getCivility() {
        return civility;
    }

    public void setCivility(int civility) {
        this.civility = civility;
    }

    public int getEtbID() {
        return etbID;
    }

    public void setEtbID(int etbID) {
        this.etbID = etbID;
    }

    public int getDrawID() {
        return drawID;
    }

    public void setDrawID(int drawID) {
        this.drawID = drawID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
