/*
 * Holds the data of one offer entry for a list: texts, image addresses, price values,
 * establishment ids, linked products and a favourite flag. Besides plain getters and setters, it
 * keeps two string lists built from the product list, the labels and the short descriptions, which
 * setProductPartouches rebuilds whenever the products are replaced. The constructor goes through
 * that setter too, so both lists are filled from creation on.
 */
package com.zaldero.moncasino.models.controls;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.zaldero.ProductZaldero;

import java.util.ArrayList;

@UseA4S
public class OfferListViewItem {
    private String        id;
    private String        imageUrlThumb;
    private String imageUrl;
    private String label;
    private String descriptionCourte;
    private String descriptionLongue;
    /**
     * A boxed Double that may hold null, unlike prizepoint, which is a primitive int and defaults
     * to 0.
     */
    private Double prize;
    private int prizepoint;
    /**
     * Stored as the caller passed it, with no copy, so the caller and this item share one list.
     */
    private ArrayList<Integer> establishments;
    private ArrayList<ProductZaldero> productPartouches;
    /**
     * Parallel to productPartouches: index i holds the label of product i. Only
     * setProductPartouches fills it, so it matches the products only while they are changed
     * through that setter.
     */
    private ArrayList<String> productLabelPartouches;
    private ArrayList<String> productShortDescriptionPartouches;
    private int typeItem;
    private String dates;
    private Boolean favoris;

    public OfferListViewItem(String id, String imageUrlThumb, String imageUrl, String label, String descriptionCourte, String descriptionLongue, String dates, Double prize, int prizepoint, ArrayList<Integer> establishments, ArrayList<ProductZaldero> productPartouches, int typeItem) {
        this.id = id;
        this.imageUrlThumb = imageUrlThumb;
        this.imageUrl = imageUrl;
        this.label = label;
        this.descriptionCourte = descriptionCourte;
        this.descriptionLongue = descriptionLongue;
        this.prize = prize;
        this.prizepoint = prizepoint;
        this.establishments = establishments;
        // These nulls are replaced at once by the setter call below, which always assigns fresh
        // lists.
        this.productLabelPartouches = null;
        this.productShortDescriptionPartouches = null;
        this.setProductPartouches(productPartouches);
        this.typeItem = typeItem;
        this.dates = dates;
        // Every new item starts marked as favourite; only setFavoris changes that.
        this.favoris = Boolean.valueOf(true);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrlThumb(String imageUrlthumb) {
        this.imageUrlThumb = imageUrlthumb;
    }

    public String getImageUrlThumb() {
        return imageUrlThumb;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescriptionCourte() {
        return descriptionCourte;
    }

    public void setDescriptionCourte(String descriptionCourte) {
        this.descriptionCourte = descriptionCourte;
    }

    public String getDescriptionLongue() {
        return descriptionLongue;
    }

    public void setDescriptionLongue(String descriptionLongue) {
        this.descriptionLongue = descriptionLongue;
    }

    /**
     * Returns the same field as getImageUrl, just as getImageUriThumb returns the same field as
     * getImageUrlThumb.
     */
    public String getImageUri() {
        return imageUrl;
    }

    public String getImageUriThumb() {
        return imageUrlThumb;
    }

    public Double getPrize() {
        return this.prize;
    }

    public void setPrize(Double prize) {
        this.prize = prize;
    }

    public int getPrizepoint() {
        return this.prizepoint;
    }

    public void setPrizepoint(int prizepoint) {
        this.prizepoint = prizepoint;
    }

    public ArrayList<Integer> getEstablishments() {
        return this.establishments;
    }

    public void setEstablishments(ArrayList<Integer> establishments) {
        this.establishments = establishments;
    }

    /**
     * Returns the internal list itself, so adding or removing products through it leaves the label
     * and short-description lists out of step until setProductPartouches is called again.
     */
    public ArrayList<ProductZaldero> getProductPartouches() {
        return this.productPartouches;
    }

    public ArrayList<String> getProductLabelPartouches() {
        return this.productLabelPartouches;
    }

    public ArrayList<String> getShortDescriptionPartouches() {
        return this.productShortDescriptionPartouches;
    }

    /**
     * Stores the list, then rebuilds both lists from it in the same order. A null argument leaves
     * productPartouches null but the two lists empty rather than null. For example, products A and
     * B give labels [label of A, label of B] and short descriptions in that same order, and a null
     * label is copied as a null entry.
     */
    public void setProductPartouches(ArrayList<ProductZaldero> productPartouches) {
        this.productPartouches = productPartouches;
        this.productLabelPartouches = new ArrayList();
        this.productShortDescriptionPartouches = new ArrayList();
        if (this.productPartouches != null) {
            for (int i = 0; i < this.productPartouches.size(); i++) {
                this.productLabelPartouches.add(this.productPartouches.get(i).getLabel());
                this.productShortDescriptionPartouches.add(this.productPartouches.get(i).getShortdescription());
            }
        }
    }

    public int getTypeItem() {
        return this.typeItem;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }

    public String getDates() {
        return this.dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public Boolean getFavoris() {
        return this.favoris;
    }

    public void setFavoris(Boolean favoris) {
        this.favoris = favoris;
    }
}
