/*
 * Mutable holder for one payment account tied to a casino site: status, type, balance, card,
 * currency, dates, limits and suggested amounts. setMessage translates the message through
 * PCash.changeText, so getMessage returns the localized text and not the raw server value.
 * Instances are collected in PCashCustomer, which uses siteid to decide whether an added account
 * replaces an existing one and to look accounts up.
 */
package com.zaldero.moncasino.models.zaldero.cash;

import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.util.ArrayList;
import java.util.Date;

@UseA4S
public class PCashAccountCustomer {
    /**
     * Holds the text after translation by changeText; the raw value is seen only in the setter's
     * log line.
     */
    private String message;
    /**
     * Boxed so that an unset result stays null; unboxing it into a boolean before it is set throws
     * NullPointerException.
     */
    private Boolean result;
    private String accountstatus;
    private String accounttype;
    /**
     * Boxed Double, null until set, so callers doing arithmetic must check for null first.
     */
    private Double amount;
    private String cardnumber;
    private String currency;
    private Date dateaccountcreation;
    private Date expirationdate;
    /**
     * Primitive ints here default to 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int idaccount;
    private Date lastupdate;
    private int limitamount;
    /**
     * Key used by PCashCustomer for replacement and lookup; changing it after the account was
     * added lets a later add for the old site append a second entry.
     */
    private String siteid;
    private int mintransaction;
    private int maxtransaction;
    /**
     * The getter hands back this same list and the setter stores the caller's list, so changes on
     * either side show up in this object.
     */
    private ArrayList<Integer> custumamounts;
    /**
     * Boxed Integer, null when the value was never set.
     */
    private Integer openforcredit;


    /**
     * message
     */

    public String getMessage () {
        Log.v("PCashAccountCustomer", "getMessage:" + message);
        return message;
    }
    public void setMessage (String message) {
        Log.v("PCashAccountCustomer", "setMessage:" + message);
        // Stored translated; for example a message containing "3000" is kept as the pcash_code3000
        // resource text.
        this.message = PCash.changeText(message);
    }

    /**
     * result
     */

    public Boolean getResult () {
        return result;
    }
    public void setResult (Boolean result) {
        this.result = result;
    }

    /**
     * accountstatus
     */

    public String getAccountstatus () {
        return accountstatus;
    }
    public void setAccountstatus (String accountstatus) {
        this.accountstatus = accountstatus;
    }

    /**
     * accounttype
     */

    public String getAccounttype () {
        return accounttype;
    }
    public void setAccounttype (String accounttype) {
        this.accounttype = accounttype;
    }

    /**
     * amount
     */

    public Double getAmount () {
        return amount;
    }
    public void setAmount (Double amount) {
        this.amount = amount;
    }

    /**
     * cardnumber
     */

    public String getCardnumber () {
        return cardnumber;
    }
    public void setCardnumber (String cardnumber) {
        this.cardnumber = cardnumber;
    }

    /**
     * currency
     */

    public String getCurrency () {
        return currency;
    }
    public void setCurrency (String currency) {
        this.currency = currency;
    }

    /**
     * dateaccountcreation
     */

    public Date getDateaccountcreation () {
        return dateaccountcreation;
    }
    public void setDateaccountcreation (Date dateaccountcreation) {
        this.dateaccountcreation = dateaccountcreation;
    }

    /**
     * expirationdate
     */

    public Date getExpirationdate () {
        return expirationdate;
    }
    public void setExpirationdate (Date expirationdate) {
        this.expirationdate = expirationdate;
    }

    /**
     * idaccount
     */

    public int getIdaccount () {
        return idaccount;
    }
    public void setIdaccount (int idaccount) {
        this.idaccount = idaccount;
    }

    /**
     * lastupdate
     */

    public Date getLastupdate () {
        return lastupdate;
    }
    public void setLastupdate (Date lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * limitAmount
     */

    public int getLimitamount () {
        return limitamount;
    }
    public void setLimitamount (int limitamount) {
        this.limitamount = limitamount;
    }

    /**
     * siteid
     */

    public String getSiteid () {
        return siteid;
    }
    public void setSiteid (String siteid) {
        this.siteid = siteid;
    }

    /**
     * mintransaction
     */

    public int getMintransaction () {
        return mintransaction;
    }
    public void setMintransaction (int mintransaction) {
        this.mintransaction = mintransaction;
    }

    /**
     * maxtransaction
     */

    public int getMaxtransaction () {
        return maxtransaction;
    }
    public void setMaxtransaction (int maxtransaction) {
        this.maxtransaction = maxtransaction;
    }

    /**
     * custumamount
     */

    public ArrayList<Integer> getCustumamounts () {
        return custumamounts;
    }

    public void setCustumamounts (ArrayList<Integer> custumamounts) {
        this.custumamounts = custumamounts;
    }

    /**
     * openforcredit
     */

    public Integer getOpenforcredit () {
        return openforcredit;
    }
    public void setOpenforcredit (Integer openforcredit) {
        this.openforcredit = openforcredit;
    }
}
