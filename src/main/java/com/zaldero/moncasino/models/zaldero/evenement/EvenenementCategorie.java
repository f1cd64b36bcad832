/*
 * Holds one event category: a numeric id, a label, short and long descriptions and a color string,
 * all set in the constructor, with only the color changeable afterwards.
 * Evenement.addEventCategories uses the label alone to decide whether a category is already
 * registered.
 */
package com.zaldero.moncasino.models.zaldero.evenement;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class EvenenementCategorie {

    private int id;
    private String label;
    private String shortdescription;
    private String longdescription;
    private String color;

    public EvenenementCategorie( int id, String label, String shortdescription, String longdescription, String color){
        this.id = id;
        this.label = label;
        this.shortdescription = shortdescription;
        this.longdescription= longdescription;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public String getLongdescription() {
        return longdescription;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }


}
