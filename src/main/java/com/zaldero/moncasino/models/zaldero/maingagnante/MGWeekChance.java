/*
 * Holds one week chance record, with the same fields as MGMonthChance: a record ID, an etbID, a
 * civility code, names, and a ticket ID, ticket etbID and ticket code. Values are stored exactly
 * as passed to the constructor or setters. Nothing here parses, validates or derives anything.
 */
package com.zaldero.moncasino.models.zaldero.maingagnante;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class MGWeekChance {
    private int ID;
    private int etbID;
    private int civility;
    private String firstname;
    private String name;
    /**
     * These three ticket fields describe the ticket tied to this record. ticketEtbID is stored
     * apart from etbID and need not match it.
     */
    private int ticketID;
    private int ticketEtbID;
    private String ticketCode;

    /**
     * The parameter order matches MGMonthChance's constructor, so a caller building either class
     * passes the same values in the same positions.
     */
    public MGWeekChance(int ID, int etbID, int civility, String firstname, String name, int ticketID, int ticketEtbID, String ticketCode) {
        this.ID = ID;
        this.etbID = etbID;
        this.civility = civility;
        this.firstname = firstname;
        this.name = name;
        this.ticketID = ticketID;
        this.ticketEtbID = ticketEtbID;
        this.ticketCode = ticketCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getEtbID() {
        return etbID;
    }

    public void setEtbID(int etbID) {
        this.etbID = etbID;
    }

    public int getCivility() {
        return civility;
    }

    public void setCivility(int civility) {
        this.civility = civility;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTicketID() {
        return ticketID;
    }

    public void setTicketID(int ticketID) {
        this.ticketID = ticketID;
    }

    public int getTicketEtbID() {
        return ticketEtbID;
    }

    public void setTicketEtbID(int ticketEtbID) {
        this.ticketEtbID = ticketEtbID;
    }

    /**
     * Returned exactly as stored; it may be null if null was passed in.
     */
    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }
}
