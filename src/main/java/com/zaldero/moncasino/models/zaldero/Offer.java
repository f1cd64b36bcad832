/*
 * Describes one offer with its texts, image names, date strings, price and points, plus the
 * establishments and products it is linked to. Dates are stored as given, without parsing. Image
 * names become full URIs at read time, the host chosen from the environment reported by the
 * MainLogic singleton. A static list holds the loaded offers, shared through getMysOffersList and
 * setMysOffersList.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;

import java.util.ArrayList;

/**
 * Classe liee a une offre.
 * 
 */
@UseA4S
public class Offer{


    private int ID;
    private String label;
    private String shortdescription;
    private String htmldescription;
    private String thumb;
    private String image;
    private String dateview;
    private String datebegin;
    private String dateend;
    /**
     * Boxed so the setter can store null, although the constructor always stores a value from its
     * primitive argument.
     */
    private Boolean free;
    private Double prize;
    private int prizepoint;
    /**
     * Establishment ids as Integer values; null until addEstablishments or setEstablishments is
     * called.
     */
    private ArrayList<Integer> establishments;
    /**
     * Linked products; null until addProducts or setProducts is called.
     */
    private ArrayList<ProductZaldero> products;
    private static ArrayList<Offer> myOffersList;


    public Offer(int ID, String label, String shortdescription, String htmldescription, String thumb, String image, String dateview, String datebegin, String dateend, boolean free, Double prize, int prizepoint) {
        this.ID = ID;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
        this.thumb = thumb;
        this.image = image;
        this.dateview = dateview;
        this.datebegin = datebegin;
        this.dateend = dateend;
        this.free = free;
        this.prize = prize;
        this.prizepoint = prizepoint;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDateview() {
        return dateview;
    }

    public void setDateview(String dateview) {
        this.dateview = dateview;
    }

    public String getDatebegin() {
        return datebegin;
    }

    public void setDatebegin(String datebegin) {
        this.datebegin = datebegin;
    }

    public String getDateend() {
        return dateend;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public Double getPrize() {
        return prize;
    }

    public void setPrize(Double prize) {
        this.prize = prize;
    }

    public int getPrizepoint() {
        return prizepoint;
    }

    public void setPrizepoint(int prizepoint) {
        this.prizepoint = prizepoint;
    }

    public String getImageUriThumb(){
        String uri;
        // Only the exact, case-sensitive string "PROD" selects the production host; every other
        // environment value falls to the other host. The thumb name is appended as is, so a null
        // thumb ends the URI with the text "null".
        if(MainLogic.getInstance().getEnvironment().equals("PROD")){
            uri = "http://images-prod.example/" +thumb;
        }else{
            uri = "http://images-test.example" +thumb;
        }
        return uri;
    }


    public String getImageUri(){
        String uri;
        // Same host choice as getImageUriThumb, applied to the full-size image name.
        if(MainLogic.getInstance().getEnvironment().equals("PROD")){
            uri = "http://images-prod.example/" +image;
        }else{
            uri = "http://images-test.example" + image;
        }
        return uri;
    }

    /**
     * Replaces the stored list reference rather than appending, exactly as setProducts does; the
     * caller's list is kept, so later changes to it show through.
     */
    public void addProducts(ArrayList<ProductZaldero> products) {
        this.products = products;
    }


    /**
     * Like addProducts, this replaces the field with the caller's own list.
     */
    public void addEstablishments(ArrayList<Integer> establishments) {
        this.establishments = establishments;
    }


    public ArrayList<ProductZaldero> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductZaldero> products) {
        this.products = products;
    }

    public ArrayList<Integer> getEstablishments() {
        return establishments;
    }

    public void setEstablishments(ArrayList<Integer> establishments) {
        this.establishments = establishments;
    }


    /**
     * Returns the shared static list itself; null until setMysOffersList has run.
     */
    public static ArrayList<Offer> getMysOffersList() {
        return myOffersList;
    }

    public static void setMysOffersList(ArrayList<Offer> myOffersList) {
        Offer.myOffersList = myOffersList;
    }
}
