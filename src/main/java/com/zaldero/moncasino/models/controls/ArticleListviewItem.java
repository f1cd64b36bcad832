/*
 * Holds the data for one row of an article list: texts, image paths, category, distance,
 * establishment and event ids, plus extras set after construction. typeItem holds one of the TYPE_
 * constants to mark the row as a regular item or one of two separator kinds. The image URI getters
 * turn stored server paths into absolute URIs by removing the bundle resources prefix and
 * prepending the production or non-production media host, chosen from the MainLogic environment.
 */
package com.zaldero.moncasino.models.controls;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.evenement.EvenenementCategorie;
import com.zaldero.moncasino.models.zaldero.evenement.HighlightlistEvent;

import java.util.ArrayList;

@UseA4S
public class ArticleListviewItem {

    public static int TYPE_ITEM = 0;
    public static int TYPE_SEPARATOR1 = 1;
    public static int TYPE_SEPARATOR2 = 2;

    private String id;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String subTitleCourt;
    private String descriptionCourte;
    private String descriptionLongue;
    private String imageUrlFicheEvent;
    private String imageUrlCarousel;
    private ArticleCategorie categorie;
    private EvenenementCategorie mainEventCategorie = null;
    private Boolean favoris;
    private Float distance;
    private String IDevent;
    private int idetb;
    private Boolean isregister;
    private int typeItem;
    private String url;
    private ArrayList<HighlightlistEvent> highlightlistEventArrayList;
    /**
     * orderAutoPromotion and resourceCarrousel start at -1 and keep it until their setters run,
     * while the object fields start as null.
     */
    private int orderAutoPromotion = -1;
    private int[] establishment;
    private int resourceCarrousel = -1;

    /**
     * Sets fourteen fields; subTitleCourt, imageUrlCarousel, favoris, mainEventCategorie, the
     * highlight list and the establishment ids are left to setters and read as null until then.
     */
    public ArticleListviewItem(String id, String imageUrl, String title, String subTitle, String descriptionCourte, String descriptionLongue, ArticleCategorie categorie, String IDevent, Float distance, String imageUrlFicheEvent, int idetb, Boolean isregister, int typeItem, String url) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.descriptionCourte = descriptionCourte;
        this.descriptionLongue = descriptionLongue;
        this.categorie = categorie;
        this.distance = distance;
        this.imageUrlFicheEvent = imageUrlFicheEvent;
        this.idetb = idetb;
        this.IDevent = IDevent;
        this.isregister = isregister;
        this.typeItem = typeItem;
        this.url = url;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionCourte() {
        return descriptionCourte;
    }

    public String getDescriptionLongue() {
        return descriptionLongue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArticleCategorie getCategorie() {
        return categorie;
    }

    public void setCategorie(ArticleCategorie categorie) {
        this.categorie = categorie;
    }

    /**
     * Builds the absolute image URI by removing every occurrence of the bundle resources prefix
     * and appending the rest to the media host for the current environment. Example:
     * /sf/web/bundles/resources/img/a.jpg becomes img/a.jpg after the host. imageUrl must be
     * non-null here, because replace is called on it directly.
     */
    public String getImageUri() {
        String uri;
        // The comparison is exact, so any environment value other than PROD selects the
        // non-production host.
        if (MainLogic.getInstance().getEnvironment().equals("PROD"))
            uri = "http://media.example/" + imageUrl.replace("/sf/web/bundles/resources/", "");
        else
            uri = "http://media-rc.example/" + imageUrl.replace("/sf/web/bundles/resources/", "");
        return uri;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public String getImageUrlFicheEvent() {
        return imageUrlFicheEvent;
    }

    public void setImageUrlFicheEvent(String imageUrlFicheEvent) {
        this.imageUrlFicheEvent = imageUrlFicheEvent;
    }

    /**
     * Returns an empty string when imageUrlFicheEvent is null or is empty once the prefix is
     * removed, so no bare host is returned; otherwise it builds the URI as getImageUri does.
     */
    public String getImageUriFicheEvent() {
        String uri = "";
        if (imageUrlFicheEvent != null) {
            String uriReplace = imageUrlFicheEvent.replace("/sf/web/bundles/resources/", "");
            if (MainLogic.getInstance().getEnvironment().equals("PROD")) {
                if (!uriReplace.isEmpty())
                    uri = "http://media.example/" + uriReplace;
            } else {
                // Recomputes the same replacement as uriReplace, so both branches append identical
                // paths.
                if (!uriReplace.isEmpty())
                    uri = "http://media-rc.example/" + imageUrlFicheEvent.replace("/sf/web/bundles/resources/", "");
            }
        }
        return uri;
    }

    public void setImageUrlCarousel(String imageUrlCarousel) {
        this.imageUrlCarousel = imageUrlCarousel;
    }

    /**
     * Stores a resource id for the carousel image, kept apart from the URL-based
     * getImageUriCarousel.
     */
    public void setResourceCarrousel(int res)
    {
        this.resourceCarrousel = res;
    }

    public int getResourceCarrousel() {
        return this.resourceCarrousel;
    }

    /**
     * Same rules as getImageUriFicheEvent, applied to the carousel path set through
     * setImageUrlCarousel.
     */
    public String getImageUriCarousel() {
        String uri = "";
        if (imageUrlCarousel != null) {
            String uriReplace = imageUrlCarousel.replace("/sf/web/bundles/resources/", "");
            if (MainLogic.getInstance().getEnvironment().equals("PROD")) {
                if (!uriReplace.isEmpty())
                    uri = "http://media.example/" + uriReplace;
            } else {
                if (!uriReplace.isEmpty())
                    uri = "http://media-rc.example/" + imageUrlCarousel.replace("/sf/web/bundles/resources/", "");
            }
        }
        return uri;
    }

    public int getIdetb() {
        return idetb;
    }

    public void setIdetb(int idetb) {
        this.idetb = idetb;
    }

    public Boolean getIsregister() {
        return isregister;
    }

    public void setIsregister(Boolean isregister) {
        this.isregister = isregister;
    }

    public int getTypeItem() {
        return typeItem;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getFavoris() {
        return favoris;
    }

    public void setFavoris(Boolean favoris) {
        this.favoris = favoris;
    }

    public String getIDevent() {
        return IDevent;
    }

    public void setIDevent(String IDevent) {
        this.IDevent = IDevent;
    }

    public EvenenementCategorie getMainEventCategorie() {
        return mainEventCategorie;
    }

    public void setMainEventCategorie(EvenenementCategorie mainEventCategorie) {
        this.mainEventCategorie = mainEventCategorie;
    }

    public String getSubTitleCourt() {
        return subTitleCourt;
    }

    public void setSubTitleCourt(String subTitleCourt) {
        this.subTitleCourt = subTitleCourt;
    }

    public ArrayList<HighlightlistEvent> getHighlightlistEventArrayList() {
        return highlightlistEventArrayList;
    }

    public void setHighlightlistEventArrayList(ArrayList<HighlightlistEvent> highlightlistEventArrayList) {
        this.highlightlistEventArrayList = highlightlistEventArrayList;
    }

    public void setOrderAutoPromotion(int order) {
        orderAutoPromotion = order;
    }

    public int getOrderAutoPromotion() {
        return orderAutoPromotion;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are seen by this item.
     */
    public int[] getEstablishment() {
        return establishment;
    }

    public void setEstablishment(int[] establishment) {
        this.establishment = establishment;
    }
}
