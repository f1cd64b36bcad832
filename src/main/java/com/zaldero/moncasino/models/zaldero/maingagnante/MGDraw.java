/*
 * Represents one draw and groups everything shown with it: its view and draw dates, the drawn
 * MGCard list, the winner, a youtubeID, the week, month and bonus-game chance records, and the ID
 * and dates of the next draw. The constructor converts the four date strings to Date values and
 * stores every other argument by reference. The class also keeps a single class-wide slot for a
 * last draw, which is written through setMgLastDraw and read through getMgLastDraw.
 */
package com.zaldero.moncasino.models.zaldero.maingagnante;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.ArrayList;
import java.util.Date;

@UseA4S
public class MGDraw {
    /**
     * Shared by the whole process rather than owned by any one instance. It stays null until
     * setMgLastDraw is first called, and each later call overwrites it.
     */
    private static MGDraw mgLastDraw;
    private int ID;
    private Date dateview;
    private Date datedraw;
    /**
     * Kept as the same list object the caller passed in, because the constructor does not copy it.
     * Changes the caller makes to that list show up here too.
     */
    private ArrayList<MGCard> draw;
    private MGWinner winner;
    private String youtubeID;
    private MGWeekChance mgWeekChance;
    private MGMonthChance mgMonthChance;
    /**
     * The next draw is referred to only by its int ID and its two dates, not by another MGDraw
     * object.
     */
    private int nextDrawID;
    private Date nextDrawDateview;
    private Date nextDrawDatedraw;
    private MGBonusGameChance mgBonusGameChance;

    /**
     * Any of the object arguments may be null, since none is checked. Only the four date strings
     * are transformed; everything else is assigned as given.
     */
    public MGDraw(int ID, String dateview, String datedraw, ArrayList<MGCard> draw, MGWinner winner, String youtubeID, MGWeekChance mgWeekChance, MGMonthChance mgMonthChance,int nextDrawID,String nextDrawDateview,String nextDrawDatedraw,MGBonusGameChance mgBonusGameChance) {
        this.ID = ID;
        // All four date fields use this same pattern. If the incoming date format changes, the
        // four parseDate calls in this constructor have to change together.
        this.dateview = Utils.parseDate(dateview, "yyyy-MM-dd'T'HH:mm:ssZ", false);
        this.datedraw = Utils.parseDate(datedraw, "yyyy-MM-dd'T'HH:mm:ssZ", false);
        this.draw = draw;
        this.winner = winner;
        this.youtubeID = youtubeID;
        this.mgWeekChance = mgWeekChance;
        this.mgMonthChance = mgMonthChance;
        this.nextDrawID = nextDrawID;
        this.nextDrawDateview = Utils.parseDate(nextDrawDateview, "yyyy-MM-dd'T'HH:mm:ssZ", false);
        this.nextDrawDatedraw = Utils.parseDate(nextDrawDatedraw, "yyyy-MM-dd'T'HH:mm:ssZ", false);
        this.mgBonusGameChance = mgBonusGameChance;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Date getDateview() {
        return dateview;
    }

    public void setDateview(Date dateview) {
        this.dateview = dateview;
    }

    public Date getDatedraw() {
        return datedraw;
    }

    public void setDatedraw(Date datedraw) {
        this.datedraw = datedraw;
    }

    /**
     * Returns the internal list itself, so adding or removing cards through it changes this draw.
     */
    public ArrayList<MGCard> getDraw() {
        return draw;
    }

    public void setDraw(ArrayList<MGCard> draw) {
        this.draw = draw;
    }

    public MGWinner getWinner() {
        return winner;
    }

    public void setWinner(MGWinner winner) {
        this.winner = winner;
    }

    public String getYoutubeID() {
        return youtubeID;
    }

    public void setYoutubeID(String youtubeID) {
        this.youtubeID = youtubeID;
    }

    public MGWeekChance getMgWeekChance() {
        return mgWeekChance;
    }

    public void setMgWeekChance(MGWeekChance mgWeekChance) {
        this.mgWeekChance = mgWeekChance;
    }

    public MGMonthChance getMgMonthChance() {
        return mgMonthChance;
    }

    public void setMgMonthChance(MGMonthChance mgMonthChance) {
        this.mgMonthChance = mgMonthChance;
    }

    public int getNextDrawID() {
        return nextDrawID;
    }

    public void setNextDrawID(int nextDrawID) {
        this.nextDrawID = nextDrawID;
    }

    public Date getNextDrawDateview() {
        return nextDrawDateview;
    }

    public void setNextDrawDateview(Date nextDrawDateview) {
        this.nextDrawDateview = nextDrawDateview;
    }

    public Date getNextDrawDatedraw() {
        return nextDrawDatedraw;
    }

    public void setNextDrawDatedraw(Date nextDrawDatedraw) {
        this.nextDrawDatedraw = nextDrawDatedraw;
    }

    public MGBonusGameChance getMgBonusGameChance() {
        return mgBonusGameChance;
    }

    public void setMgBonusGameChance(MGBonusGameChance mgBonusGameChance) {
        this.mgBonusGameChance = mgBonusGameChance;
    }

    /**
     * Returns null if no draw has been stored yet.
     */
    public static MGDraw getMgLastDraw() {
        return mgLastDraw;
    }

    /**
     * Replaces the shared slot. Passing null clears it for every later caller of getMgLastDraw.
     */
    public static void setMgLastDraw(MGDraw mgDraw) {
        MGDraw.mgLastDraw = mgDraw;
    }
}
