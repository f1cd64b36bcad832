/*
 * Models an event record and keeps app-wide event state in static fields: the full event list, its
 * normal and offer sublists, a category registry deduplicated by label, and the saved month and
 * category positions of the lists. The constructor turns the received date strings into Date
 * objects through Utils.parseDate and the distance string into a Float. The real begin and end
 * dates arrive later through their setters. filtresDateEvenement reads the two date-filter
 * switches from either the old SharedPreferences or Prefs and uses those real dates to decide
 * whether an event is shown. The other static helpers build a French date-range subtitle and fill
 * a TextView with the participating casinos.
 */
package com.zaldero.moncasino.models.zaldero.evenement;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

@UseA4S
public class Evenement {

    private int id;
    private int idetb;
    private String titre;
    private String descriptionCourte;
    private String descriptionLongue;
    private ArrayList<EvenenementCategorie> categories;
    private boolean inscription;
    private Date datedebut;
    private Date datedebutreal;
    private Date datefin;
    private Date datefinreal;
    private Date datevue;
    private Date datemodify;
    private Date datecreate;
    private Float distance;
    private String url;
    private EvenenementCategorie mainEventCategorie;

    /**
     * Distinct from id: getEvenement matches on id, not on this value.
     */
    private int IDEvent;

    private int IDType;

    // list of the highlight list
    private ArrayList<HighlightlistEvent> highlightlistEventArrayList;

    // the highlight list for the mobile home page
    private HighlightlistEvent highlightlistHomeMobile;

    // the event is for all establishment ( ID = 0 ) or a list of establishment
    private int[] establishment ;

    /**
     * The three flags start as false rather than null, so their Boolean getters return false until
     * a setter stores something else.
     */
    private Boolean autopromotionmobile = false;
    private Boolean splashmobile = false;
    private Boolean splash = false;

    /**
     * Images of the event keyed by a string; getImages hands out this same map, so changes made
     * through it change the event.
     */
    private HashMap<String , EvenementImage> eventimages;



    public int getId(){
        return this.id;
    }

    public String getTitre() { return this.titre; }

    public String getDescriptionCourte() { return this.descriptionCourte; }

    public String getDescriptionLongue() {
        return this.descriptionLongue;
    }

    public ArrayList<EvenenementCategorie> getCategories() {
        return this.categories;
    }

    public boolean isInscription() {
        return this.inscription;
    }

    /**
     * Shared by every instance and null until the matching static setter runs, so callers of the
     * getters must handle null; the getters return the stored list itself, not a copy.
     */
    private static ArrayList<Evenement> evenements;
    private static ArrayList<Evenement> evenementsNormal;
    private static ArrayList<Evenement> evenementsOffres;

    public static ArrayList<Evenement> getEvenements() {
        return evenements;
    }
    public static ArrayList<Evenement> getEvenementsNormal(){ return evenementsNormal; }
    public static ArrayList<Evenement> getEvenementsOffres(){ return evenementsOffres; }

    public HashMap<String , EvenementImage> getImages(){
        return this.eventimages;
    }

    public Date getDatedebut(){ return this.datedebut; }
    public Date getDatefin(){
        return this.datefin;
    }
    public Date getDatevue(){ return this.datevue; }
    public Date getDatemodify(){ return this.datemodify; }
    public Date getDatecreate(){ return this.datecreate; }

    /**
     * Only the fields passed in are set here: the highlight lists, establishments, flags, main
     * category and both real dates keep their defaults until their setters run.
     */
    public Evenement(int id,int idetb, int IDEvent, String titre, String descriptionCourte, String descriptionLongue, ArrayList<EvenenementCategorie> categories, boolean inscription, HashMap<String , EvenementImage> eventimages, String datedebut, String datefin , String datevue , String datemodify  , String datecreate , String distance , String url , int IDType) {
        this.id = id;
        this.idetb = idetb;
        this.IDEvent = IDEvent;
        this.titre = titre;
        this.descriptionCourte = descriptionCourte;
        this.descriptionLongue = descriptionLongue;
        this.categories = categories;
        this.eventimages = eventimages;
        this.inscription = inscription;
        // Start is parsed with a date-only pattern and end with a date-time pattern carrying a
        // zone offset; only the end passes true as the third argument, and the three audit dates
        // pass an empty pattern.
        this.datedebut= Utils.parseDate(datedebut,"yyyy-MM-dd",false);
        this.datefin= Utils.parseDate(datefin,"yyyy-MM-dd'T'HH:mm:ssZ",true);
        this.datevue= Utils.parseDate(datevue,"",false);
        this.datemodify= Utils.parseDate(datemodify,"",false);
        this.datecreate= Utils.parseDate(datecreate,"",false);
        // A missing distance becomes 0; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException out of the constructor.
        if( distance != null){
            this.distance= Float.parseFloat(distance);
        } else {
            this.distance= Float.parseFloat("0");
        }
        this.url=url;
        this.IDType=IDType;

    }

    /**
     * Reads the static list through this, so the result does not depend on the instance it is
     * called on; a linear scan returns the first event whose id matches, or null when the list is
     * unset or holds no match.
     */
    public Evenement getEvenement(int id){
        if(  this.evenements != null){
            for( Evenement evenement : this.evenements){
                if( evenement.getId() == id){
                    return evenement;
                }
            }
        }
        return null;
    }

    public int getIdetb() {
        return idetb;
    }

    public void setIdetb(int idetb) {
        this.idetb = idetb;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIDEvent() {
        return IDEvent;
    }

    public void setIDEvent(int IDEvent) {
        this.IDEvent = IDEvent;
    }

    public ArrayList<HighlightlistEvent> getHighlightlistEventArrayList() {
        return highlightlistEventArrayList;
    }

    public void setHighlightlistEventArrayList(ArrayList<HighlightlistEvent> highlightlistEventArrayList) {
        this.highlightlistEventArrayList = highlightlistEventArrayList;
    }

    public int getIDType() {
        return IDType;
    }

    public void setIDType(int IDType) {
        this.IDType = IDType;
    }

    public EvenenementCategorie getMainEventCategorie() {
        return mainEventCategorie;
    }

    public void setMainEventCategorie(EvenenementCategorie mainEventCategorie) {
        this.mainEventCategorie = mainEventCategorie;
    }

    public static void setEvenements(ArrayList<Evenement> evenements) {
        Evenement.evenements = evenements;
    }

    public static void setEvenementsNormal(ArrayList<Evenement> evenementsNormal) {
        Evenement.evenementsNormal = evenementsNormal;
    }

    public static void setEvenementsOffres(ArrayList<Evenement> evenementsOffres) {
        Evenement.evenementsOffres = evenementsOffres;
    }

    public Boolean getSplashmobile() {
        return splashmobile;
    }

    public void setSplashmobile(Boolean splashmobile) {
        this.splashmobile = splashmobile;
    }

    public Boolean getAutopromotionmobile() {
        return autopromotionmobile;
    }

    public void setAutopromotionmobile(Boolean autopromotionmobile) {
        this.autopromotionmobile = autopromotionmobile;
    }

    public Boolean getSplash() {
        return splash;
    }

    public void setSplash(Boolean splash) {
        this.splash = splash;
    }

    public HighlightlistEvent getHighlightlistHomeMobile() {
        return highlightlistHomeMobile;
    }

    public void setHighlightlistHomeMobile(HighlightlistEvent highlightlistHomeMobile) {
        this.highlightlistHomeMobile = highlightlistHomeMobile;
    }

    public int[] getEstablishment() {
        return establishment;
    }

    public void setEstablishment(int[] establishment) {
        this.establishment = establishment;
    }

    public Date getDatedebutreal() {
        return datedebutreal;
    }

    /**
     * Stores the real start used by filtresDateEvenement; it must be set before filtering with a
     * date filter on, since the filter hands this date to Date and Calendar methods.
     */
    public void setDatedebutreal(String datedebutreal) {
        this.datedebutreal = Utils.parseDate(datedebutreal,"",false);
    }

    public Date getDatefinreal() {
        return datefinreal;
    }

    /**
     * Same as the start setter except that the third parseDate argument is true, matching how the
     * constructor parses datefin.
     */
    public void setDatefinreal(String datefinreal) {
        this.datefinreal = Utils.parseDate(datefinreal,"",true);
    }

    /**
     * Saved list positions shared across screens: the month list starts at 0 and the category at
     * -1 until setPositionCategorie stores one.
     */
    private static int monthListPosition = 0;

    private static int positionCategorie = -1;

    private static ArrayList<EvenenementCategorie> evenenementCategories;

    public static ArrayList<EvenenementCategorie> getEvenenementCategories(){
        return evenenementCategories;
    }

    /**
     * Registers a category only when no stored one has an equal label; on a duplicate the first
     * one added is kept, even if its id or color differ. The check calls equals on each stored
     * label, so every stored label must be non-null.
     */
    public static void addEventCategories( EvenenementCategorie evenenementCategorie){
        if( evenenementCategories == null){
            evenenementCategories =new ArrayList<>();
        }
        Boolean present = false;
        String labeladd = evenenementCategorie.getLabel();
        for( EvenenementCategorie categorieTest : getEvenenementCategories() ) {
            String labelTest = categorieTest.getLabel();
            if( labelTest.equals(labeladd)){
                present=true;
            }
        }
        if( present == false){
            evenenementCategories.add(evenenementCategorie);
        }

    }


    public static int getMonthListPosition(){
        return Evenement.monthListPosition;
    }
    public static void setMonthListPosition( int position ){
        Evenement.monthListPosition = position;
    }

    // Save in global the last categorie we are in an event list
    public static void setPositionCategorie( int position){
        Evenement.positionCategorie = position;
    }
    public static int getPositionCategorieEvenement() {
        return Evenement.positionCategorie;
    }


    /*
     * Filtre d'affichage
     * de tous les évènements en cours uniquement
     * du mois sélectionné si filtré
     */
    public static Boolean filtresDateEvenement( Evenement evenement ){
        // Starts as not shown; only the final block can set it to true.
        Boolean retour = false;

        // With no preferences object, both filters are skipped, noFilterDate stays true and every
        // event is shown.
        SharedPreferences mPrefs = MainLogic.getInstance().getPreferences();

        Boolean booldate = true;
        Boolean booldateMonth = true;

        Boolean noFilterDate = true;

        if ( mPrefs != null ){

            Date datenow = new Date();

            Boolean FILTER_NOW_EVENEMENTS = false;
            // Each switch comes from the old SharedPreferences when getOldPreferences is true,
            // otherwise from Prefs; the final decision below reads them again from the same
            // source.
            if( MainLogic.getInstance().getOldPreferences()){
                FILTER_NOW_EVENEMENTS = mPrefs.getBoolean("FILTER_NOW_EVENEMENTS", false);
            } else {
                FILTER_NOW_EVENEMENTS = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("FILTER_NOW_EVENEMENTS", false);
            }

            if ( FILTER_NOW_EVENEMENTS ){
                noFilterDate = false;
                // Both comparisons are strict, so an event is kept only when now lies after its
                // real start and before its real end; a null real date makes after or before
                // throw.
                if ( datenow.after(evenement.getDatedebutreal()) && datenow.before(evenement.getDatefinreal())){
                    booldate =  true;
                } else {
                    booldate =  false;
                }
            }

            Boolean FILTER_EVENEMENTS_MONTH = false;
            if( MainLogic.getInstance().getOldPreferences()){
                FILTER_EVENEMENTS_MONTH = mPrefs.getBoolean("FILTER_EVENEMENTS_MONTH", false);
            } else {
                FILTER_EVENEMENTS_MONTH = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("FILTER_EVENEMENTS_MONTH", false);
            }

            if ( FILTER_EVENEMENTS_MONTH ){
                noFilterDate = false;

                // Calendar.MONTH is zero-based (January is 0), so the months compared below are in
                // 0 to 11.
                Calendar calBegin = Calendar.getInstance();
                calBegin.setTime(evenement.getDatedebutreal());
                int monthBegin = calBegin.get(Calendar.MONTH) ;
                int yearBegin = calBegin.get(Calendar.YEAR) ;

                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(evenement.getDatefinreal());
                int monthEnd = calEnd.get(Calendar.MONTH);
                int yearEnd = calEnd.get(Calendar.YEAR);

                int monthSelected = 0;
                if( MainLogic.getInstance().getOldPreferences()){
                    // The saved choice is an offset added to Utils.getMonthDay(); a single wrap
                    // follows, so a sum of 13 becomes month 1 of the next year, while a sum of 24
                    // or more would stay above 11.
                    monthSelected= mPrefs.getInt("FILTER_EVENEMENTS_MONTH_CHOOSE", 0) + Utils.getMonthDay() ;
                } else {
                    monthSelected= Prefs.with(MainLogic.getInstance().getmContext()).getInt("FILTER_EVENEMENTS_MONTH_CHOOSE", 0) + Utils.getMonthDay() ;
                }

                int yearSelected = Utils.getYearDay() ;

                if( monthSelected > 11){
                    monthSelected = monthSelected - 12;
                    yearSelected = yearSelected+ 1;
                }

                // Event within the selected year: kept when start month <= selected <= end month;
                // for example March (2) to June (5) keeps April (3) and drops July (6), because 5
                // < 6.
                if( yearBegin == yearSelected && yearSelected == yearEnd) {
                    if ( monthBegin > monthSelected){
                        booldateMonth =  false;
                    }
                    if( monthEnd < monthSelected){
                        booldateMonth =  false;
                    }
                } else if(yearBegin == yearSelected ){
                    if ( monthBegin > monthSelected){
                        booldateMonth =  false;
                    }
                } else if(yearEnd == yearSelected ){
                    if( monthEnd < monthSelected){
                        booldateMonth =  false;
                    }
                }else {
                    // Neither year is the selected one: kept only when the event spans it.
                    if( yearBegin > yearSelected){
                        booldateMonth =  false;
                    }
                    if( yearEnd < yearSelected){
                        booldateMonth =  false;
                    }
                }


            }



        }
        // With neither switch on, every event passes. Otherwise the two results combine as an OR:
        // an event passes if the now filter is on and it is current, or if the month filter is on
        // and it overlaps the month. With both switches on, an event that is not current but
        // overlaps the chosen month is still kept.
        if ( noFilterDate == true ){
            retour =  true;
        } else {
            if( MainLogic.getInstance().getOldPreferences()){
                if( mPrefs.getBoolean("FILTER_NOW_EVENEMENTS", false) == true && booldate == true ){
                    retour = true;
                } else if( mPrefs.getBoolean("FILTER_EVENEMENTS_MONTH", false) == true && booldateMonth == true){
                    retour = true;
                }
            } else {
                if( Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("FILTER_NOW_EVENEMENTS", false) == true && booldate == true ){
                    retour = true;
                } else if( Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("FILTER_EVENEMENTS_MONTH", false) == true && booldateMonth == true){
                    retour = true;
                }
            }
        }


        return retour;
    }


    /**
     * Compares the year, month and day of both dates. Same day gives the full start date alone;
     * same month gives the start day, au, then day and month of the end; same year gives day and
     * month for both; otherwise full dates. With no end, calfin keeps the current time, so the
     * text is A partir du plus the full start date, except on the start day itself, which gives
     * the full start date alone.
     */
    public static String getArticleSubTitleCourt(Date dateDeb, Date dateFin) {


        GregorianCalendar caldeb = new GregorianCalendar();
        // dateDeb is required: setTime with null throws.
        caldeb.setTime(dateDeb);
        GregorianCalendar calfin = new GregorianCalendar();
        if( dateFin != null ) {
            calfin.setTime(dateFin);
        }
        // Patterns use the default locale; LLL is the stand-alone short month name.
        SimpleDateFormat fullyear = new SimpleDateFormat("dd LLL y");
        SimpleDateFormat middle = new SimpleDateFormat("dd LLL");
        SimpleDateFormat small = new SimpleDateFormat("dd");

        String txt = "";
        if( caldeb.get(Calendar.YEAR) == calfin.get(Calendar.YEAR) ){ //Same year
            if( caldeb.get(Calendar.MONTH) == calfin.get(Calendar.MONTH)){ //same month
                if( caldeb.get(Calendar.DAY_OF_MONTH) == calfin.get(Calendar.DAY_OF_MONTH)){ //same day
                    txt = fullyear.format(dateDeb);
                } else {
                    if( dateFin != null) {
                        txt = small.format(dateDeb)+" au "+middle.format(dateFin);
                    } else {
                        txt = "A partir du "+fullyear.format(dateDeb);
                    }
                }
            } else {
                if( dateFin != null) {
                    txt = middle.format(dateDeb)+" au "+middle.format(dateFin);

                } else {
                    txt ="A partir du "+ fullyear.format(dateDeb);
                }
            }
        } else {
            if( dateFin != null) {
                txt = fullyear.format(dateDeb)+ " au "+fullyear.format(dateFin);
            } else {
                txt = "A partir du "+fullyear.format(dateDeb);
            }
        }
        return txt;
    }

    /**
     * Fonction pour retrouver les casinos concernés par un évènement
     */
    public static void getCasinosParticipants(int[] establishment, TextView textView, Resources resources ){

        if (establishment != null) {
            if (establishment.length > 1) {

                // The header is stored as raw tagged text, then read back and parsed together with
                // the casino lines at the end; an earlier setText would be replaced by this one.
                textView.setText("<b>"+ resources.getText(R.string.casino_participants)+" :</b>");
                String textCasinos = "";

                // afficher en ordre alphabétique
                if( Casino.getCasinosAlphabet() != null ) {
                    // The outer loop over the alphabetical list and the inner loop over the ids
                    // make the output follow that list's order. An id repeated in the array is
                    // listed once per repetition, and ids unknown to Casino.getCasino are left
                    // out.
                    for (int i = 0; i < Casino.getCasinosAlphabet().size(); i++) {
                        Casino casino = Casino.getCasinosAlphabet().get(i);
                        if (casino != null) {
                            for (int ii = 0; ii < establishment.length; ii++) {
                                if (Casino.getCasino(establishment[ii]) != null) {
                                    if (establishment[ii] == casino.getCasinoId()) {
                                        textCasinos += "<br>- " + Casino.getCasino(establishment[ii]).getCasinoName();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without an alphabetical list, casinos appear in the array's order.
                    for (int i = 0; i < establishment.length; i++) {
                        if (Casino.getCasino(establishment[i]) != null) {
                            textCasinos += "<br>- " + Casino.getCasino(establishment[i]).getCasinoName();
                        }
                    }
                }
                // Header and lines are parsed together, so the bold header and each line break and
                // dash render as HTML.
                textView.setText(Html.fromHtml(textView.getText() + textCasinos));

            } else if (establishment[0] == 0){
                textView.setText(Html.fromHtml( "<b>" + resources.getText(R.string.casino_nat)+"</b>" ));
            }
        }

    }

}
