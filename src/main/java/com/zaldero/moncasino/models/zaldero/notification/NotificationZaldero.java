/*
 * Holds one notification: its ID, valid flag, label, short and HTML descriptions, read state,
 * creation date and status. It also collects three lists of linked beacons, triggers and prizes,
 * plus a map of images keyed by String. The constructor sets the scalar fields and parses the
 * creation date string. The lists and the image map are filled afterwards, either item by item
 * through the add methods or wholesale through the setters. The three lists start empty at field
 * initialisation, but the image map has no initial value.
 */
package com.zaldero.moncasino.models.zaldero.notification;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.zaldero.BeaconZaldero;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@UseA4S
public class NotificationZaldero {
    private int ID;
    /**
     * Created at field initialisation so that addbeacon, addTrigger and addPrize work right after
     * construction without any setter call. The same holds for the two lists below.
     */
    private ArrayList<BeaconZaldero> beaconArrayList=new ArrayList<>();
    private ArrayList<NotificationTrigger> notificationTriggerArrayList=new ArrayList<>();
    private ArrayList<NotificationPrize> notificationPrizeArrayList=new ArrayList<>();
    private int valid;
    private String label;
    private String shortdescription;
    private String htmldescription;
    /**
     * A Boolean wrapper, so it can hold null as well as true or false. Unboxing it into a boolean
     * while it is null throws a NullPointerException.
     */
    private Boolean isread;
    private Date datecreate;
    private int status;
    /**
     * Unlike the three lists, this map has no initializer. getNotificationimages returns null
     * until setNotificationimages is called.
     */
    private HashMap<String ,NotificationImage> notificationimages;


    /**
     * The creation date goes through Utils.parseDate with an empty pattern and false, the same
     * call MGBonusGameChance uses. The lists and image map are not taken here and must be filled
     * afterwards.
     */
    public NotificationZaldero(int ID, int valid, String label, String shortdescription, String htmldescription, Boolean isread, String datecreate,int status) {
        this.ID = ID;
        this.valid = valid;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
        this.isread = isread;
        this.datecreate = Utils.parseDate(datecreate, "", false);
        this.status = status;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public String getHtmldescription() {
        return htmldescription;
    }

    public void setHtmldescription(String htmldescription) {
        this.htmldescription = htmldescription;
    }

    /**
     * Returns the live internal list, so changes made through it affect this notification.
     */
    public ArrayList<BeaconZaldero> getBeaconArrayList() {
        return beaconArrayList;
    }

    /**
     * Replaces the list object entirely. Later addbeacon calls append to the new list, and if null
     * is passed here, those calls throw a NullPointerException.
     */
    public void setBeaconArrayList(ArrayList<BeaconZaldero> beaconArrayList) {
        this.beaconArrayList = beaconArrayList;
    }

    /**
     * A null beacon is skipped without error. Adding the same beacon twice stores it twice,
     * because ArrayList keeps duplicates.
     */
    public void addbeacon(BeaconZaldero bp){
        if (bp!=null) this.beaconArrayList.add(bp);
    }

    /**
     * Same rule as addbeacon: nulls are ignored and duplicates are kept.
     */
    public void addTrigger(NotificationTrigger notificationTrigger){
        if (notificationTrigger != null) this.notificationTriggerArrayList.add(notificationTrigger);
    }

    public ArrayList<NotificationTrigger> getNotificationTriggerArrayList() {
        return notificationTriggerArrayList;
    }

    public void setNotificationTriggerArrayList(ArrayList<NotificationTrigger> notificationTriggerArrayList) {
        this.notificationTriggerArrayList = notificationTriggerArrayList;
    }

    /**
     * Same rule as addbeacon: nulls are ignored and duplicates are kept, in insertion order.
     */
    public void addPrize(NotificationPrize notificationPrize){
        if (notificationPrize != null) this.notificationPrizeArrayList.add(notificationPrize);
    }

    public ArrayList<NotificationPrize> getNotificationPrizeArrayList() {
        return notificationPrizeArrayList;
    }

    public void setNotificationPrizeArrayList(ArrayList<NotificationPrize> notificationPrizeArrayList) {
        this.notificationPrizeArrayList = notificationPrizeArrayList;
    }

    public HashMap<String, NotificationImage> getNotificationimages() {
        return notificationimages;
    }

    /**
     * Stores the given map by reference, so later changes to it by the caller are visible here.
     */
    public void setNotificationimages(HashMap<String, NotificationImage> notificationimages) {
        this.notificationimages = notificationimages;
    }

    public Boolean getIsread() {
        return isread;
    }

    public void setIsread(Boolean isread) {
        this.isread = isread;
    }

    public Date getDatecreate() {
        return datecreate;
    }

    public void setDatecreate(Date datecreate) {
        this.datecreate = datecreate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
