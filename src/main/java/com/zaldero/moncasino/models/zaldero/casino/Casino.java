/*
 * Holds one casino's identity, address, coordinates, distance and lists of contacts, activities,
 * social networks and games, along with a static registry of all loaded casinos that the lookup,
 * sort and distance methods read. Until setCasinos is called, the lookups return null,
 * getCasinosAlphabet returns null and a non-connected favourite list is empty. Favourite status
 * comes either from the connected Customer's favourite array or from boolean keys
 * "LISTE_FAVORITE_CASINOS.<id>". Those keys are read from MainLogic's SharedPreferences or from
 * Prefs, depending on MainLogic.getOldPreferences(). setEstablishmentReferenceChoice writes these
 * keys and filter flags, and the cherche* methods read them back. majDistanceCasinoEvenement fills
 * casino distances first, then event distances through each event's casino id.
 */
package com.zaldero.moncasino.models.zaldero.casino;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.logic.comparator.ComparatorCasinoAlphabet;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import java.util.ArrayList;
import java.util.Collections;

@UseA4S
public class Casino
{

    /**
     * Numeric id matched by getCasino(int), by Evenement.getIdetb() during distance updates, and
     * used as the suffix of the favourite preference keys.
     */
    private int                               casinoId;
    /**
     * Code matched by both getCasino(String) and getCasinoBySiteId.
     */
    private String                            casinoCode;
    private String                            casinoName;
    private String                            casinoAddress;
    private String                            casinoZip;
    private String                            casinoVille;
    private String                            casinoPhone;
    private double                            latitude;
    private double                            longitude;
    /**
     * Zero or below means the distance is not yet known; majDistanceCasinoEvenement fills only
     * such values.
     */
    private Float                             distance;
    private Boolean                           isPasino;
    private String                            fax;
    private String                            email;

    /**
     * Each list starts empty, so the add* methods work right after construction; the set* methods
     * replace the whole list object.
     */
    private ArrayList<CasinoContact>          casinoContacts          = new ArrayList<>();
    private ArrayList<CasinoActivity>         casinoActivities        = new ArrayList<>();
    private ArrayList<CasinoSocialNetwork>    casinoSocialNetworks    = new ArrayList<>();
    private ArrayList<CasinoGame>             casinoGames             = new ArrayList<>();

    /**
     * Shared registry for every static lookup; null until setCasinos is called.
     */
    private static ArrayList<Casino>          casinos;
    /**
     * Changed only by setEstablishmentReferenceChoice, and only with a non-null casino.
     */
    private static Casino                     establishmentReferenceChoice;
    /**
     * Stored and returned as is; no other method here reads it.
     */
    private static Casino                     monCasino;

    /**
     * Starts at Double.MAX_VALUE and changes only through setDistanceNotification.
     */
    private double                            distanceNotification    = Double.MAX_VALUE;

    private String                            openingtimes;

    /********************************************************************************
     * Constructeur
     ********************************************************************************/

    public Casino(int casinoId, String casinoCode, String casinoName, String casinoAdress, String casinoZip, String casinoVille, String casinoPhone, double latitude, double longitude, String distance, Boolean ispasino, String fax, String email)
    {
        this.casinoId = casinoId;
        this.casinoCode = casinoCode;
        this.casinoName = casinoName;
        this.casinoAddress = casinoAdress;
        this.casinoZip = casinoZip;
        this.casinoVille = casinoVille;
        this.casinoPhone = casinoPhone;
        this.latitude = latitude;
        this.longitude = longitude;
        // A null distance string becomes 0, which marks the distance as unknown for
        // majDistanceCasinoEvenement; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException, e.g. "12.5" gives 12.5f but "abc" fails.
        if(distance!=null)
        {
            this.distance = Float.parseFloat(distance);
        }
        else
        {
            this.distance = Float.parseFloat("0");
        }
        this.isPasino=ispasino;
        this.fax=fax;
        this.email=email;
    }

    /********************************************************************************
     * Getters Setters
     ********************************************************************************/

    public int getCasinoId()
    {
        return casinoId;
    }

    public String getCasinoCode()
    {
        return casinoCode;
    }

    public String getCasinoName()
    {
        return casinoName;
    }

    public String getCasinoAddress()
    {
        return casinoAddress;
    }

    public String getCasinoZip()
    {
        return casinoZip;
    }

    public String getCasinoVille()
    {
        return casinoVille;
    }

    public String getCasinoPhone()
    {
        return casinoPhone;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public static void setCasinos(ArrayList<Casino> casinos)
    {
        Casino.casinos = casinos;
    }

    public static ArrayList<Casino> getCasinos()
    {
        return casinos;
    }

    /**
     * Linear scan of the registry that returns the first casino with this id.
     */
    public static Casino getCasino(int id) {
        if (casinos != null) {
            for (Casino c : casinos) {
                if (c.getCasinoId() == id) return c;
            }
        }
        return null;
    }

    /**
     * Returns the first casino whose code equals the argument, while getCasinoBySiteId returns the
     * last one.
     */
    public static Casino getCasino(String id)
    {
        if (casinos != null)
        {
            for (Casino c : casinos)
            {
                if (c.getCasinoCode().equals(id)) return c;
            }
        }
        return null;
    }

    public static Casino getCasinoByName(String casinoName)
    {
        Casino casinoByName = null;
        if(casinos != null)
        {
            // Scans the whole list without stopping, so when names repeat, the last matching
            // casino is returned.
            for(Casino casino : casinos)
            {
                if(casino.getCasinoName().equals(casinoName))
                {
                    casinoByName = casino;
                }
            }
        }

        return casinoByName;
    }

    public static Casino getCasinoBySiteId(String siteId)
    {
        Casino casinoById = null;
        if(casinos != null)
        {
            // Keeps scanning after a hit, so a repeated code yields the last match.
            for(Casino casino : casinos)
            {
                if(casino.getCasinoCode().equals(siteId))
                {
                    casinoById = casino;
                }
            }
        }

        return casinoById;
    }

    public static ArrayList<Casino> getCasinosAlphabet()
    {
        if (casinos == null) return null;
        // Same list object, not a copy, so the sort reorders the shared registry, and getCasinos
        // returns alphabetical order afterwards.
        ArrayList<Casino> casinossort = casinos;
        Collections.sort(casinossort, new ComparatorCasinoAlphabet());
        return casinossort;
    }


    /**
     * For a connected Customer, its favorite array is returned as is. Otherwise, as in
     * chercheSiCasinoFavori, favorites are rebuilt from the per-casino preference flags in casino
     * list order, so only ids of loaded casinos can appear, and none before the list is loaded.
     */
    public static int[] getListCasinosfavoris()
    {
        int[] listeCasinosFavoris;
        if (Customer.getCustomer() != null && Customer.getCustomer().getIsConnecte())
        {
            listeCasinosFavoris = Customer.getCustomer().getFavorite();
        }
        else
        {
            SharedPreferences sharedPreferences = MainLogic.getInstance().getPreferences();
            ArrayList<Integer> listTmp = new ArrayList<>();
            if (getCasinos() != null)
            for (Casino c : getCasinos())
            {
                // The storage source is chosen again on every iteration.
                if (MainLogic.getInstance().getOldPreferences())
                {
                    // A missing key reads as false, so only explicitly flagged casinos count.
                    if (sharedPreferences != null && sharedPreferences.getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(c.getCasinoId()), false))
                    {
                        listTmp.add(c.getCasinoId());
                    }
                }
                else
                {
                    if (Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(c.getCasinoId()), false))
                    {
                        listTmp.add(c.getCasinoId());
                    }
                }
            }
            // Copies the ids in registry order, e.g. registry [2,5,7] with ids 7 and 2 flagged
            // gives {2,7}.
            listeCasinosFavoris = new int[listTmp.size()];
            for (int i = 0; i < listTmp.size(); i++)
            {
                listeCasinosFavoris[i] = listTmp.get(i);
            }
        }
        return listeCasinosFavoris;
    }


    /********************************************************************************
     * Maj Distance de l'utilisateur aux établissements
     ********************************************************************************/

    public static void majDistanceCasinoEvenement(Location userAndroid)
    {
        // Reads the registry once; with no casinos loaded, neither casinos nor events get a
        // distance.
        ArrayList<Casino> arrayList = getCasinos();
        if(arrayList!=null)
        {
            for(Casino casino : arrayList)
            {
                if(casino != null) {
                    // Only a distance of 0 or less is computed, so a value from the constructor or
                    // an earlier call stays even when the location changes.
                    if (casino.getDistance() <= 0) {
                        Double distanceCalculee = Utils.distance(userAndroid.getLatitude(), userAndroid.getLongitude(), casino.getLatitude(), casino.getLongitude());
                        // The Double passes through its string form into a float, so precision
                        // beyond float is dropped.
                        float distance = Float.parseFloat(distanceCalculee.toString());
                        casino.setDistance(distance);
                        Log.v("Casino", casino.getCasinoName() + " distance:" + distance);
                    }
                }
            }
            // Les événements prennent la distance de leur établissement
            ArrayList<Evenement> arrayListE = Evenement.getEvenements();
            if(arrayListE != null)
            {
                for(Evenement evenement : arrayListE)
                {
                    if(evenement != null) {
                        if (evenement.getDistance() <= 0) {
                            int iddtbevt = evenement.getIdetb();
                            Casino casinoevt = null;
                            // An id of 0 or less skips the lookup, and the event keeps its
                            // distance.
                            if (iddtbevt > 0) {
                                casinoevt = Casino.getCasino(iddtbevt);
                            }
                            // An event whose casino is not in the registry keeps its current
                            // distance.
                            if (casinoevt != null) {
                                Double distanceCalculee = Utils.distance(userAndroid.getLatitude(), userAndroid.getLongitude(), casinoevt.getLatitude(), casinoevt.getLongitude());
                                float distance = Float.parseFloat(distanceCalculee.toString());
                                evenement.setDistance(distance);
                                Log.v("Casino", evenement.getTitre() + " distance:" + distance);
                            }
                        }
                    }
                }
            }

        }
    }

    /********************************************************************************
     * Establishment Reference Choice
     ********************************************************************************/

    public Casino getEstablishmentReferenceChoice()
    {
        // Instance getter over the static field, so every Casino instance returns the same choice.
        return establishmentReferenceChoice;
    }

    public static void setEstablishmentReferenceChoice(Casino casino)
    {
        // A null argument is ignored and the previous choice remains.
        if (casino != null)
        {
            if (MainLogic.getInstance().getOldPreferences())
            {
                // With old preferences active but no SharedPreferences available, nothing is
                // written, yet the static choice below is still set.
                if (MainLogic.getInstance().getPreferences() != null)
                {
                    SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                    // Choosing a reference casino also marks it as a favourite and turns on both
                    // filter flags read by the favourite checks.
                    editor.putBoolean("LISTE_FAVORITE_CASINOS." + casino.getCasinoId(), true);
                    editor.putBoolean("FILTER_ESTABLISHMENT_REFERENCE_CHOICE", true);
                    editor.putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", true);
                    // apply updates the in-memory preferences at once and writes them to disk
                    // asynchronously.
                    editor.apply();
                }
            }
            else
            {
                Prefs.with(MainLogic.getInstance().getmContext()).edit()
                        .putBoolean("LISTE_FAVORITE_CASINOS." + casino.getCasinoId(), true)
                        .putBoolean("FILTER_ESTABLISHMENT_REFERENCE_CHOICE", true)
                        .putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", true)
                        .apply();
            }
            establishmentReferenceChoice = casino;
        }
    }

    public static Casino getMonCasino()
    {
        return monCasino;
    }

    public static void setMonCasino(Casino monCasinoArgument)
    {
        monCasino = monCasinoArgument;
    }


    public Float getDistance()
    {
        return distance;
    }


    public void setDistance(Float distance)
    {
        this.distance = distance;
    }

    public Boolean getIsPasino()
    {
        return isPasino;
    }

    public String getFax()
    {
        return fax;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void addContact(CasinoContact casinoContact)
    {
        this.casinoContacts.add(casinoContact);
    }

    public ArrayList<CasinoContact> getCasinoContacts()
    {
        return casinoContacts;
    }

    public void setCasinoContacts(ArrayList<CasinoContact> casinoContacts)
    {
        this.casinoContacts = casinoContacts;
    }

    public void addActivity(CasinoActivity casinoActivity)
    {
        this.casinoActivities.add(casinoActivity);
    }

    public ArrayList<CasinoActivity> getCasinoActivities()
    {
        return casinoActivities;
    }

    public void setCasinoActivities(ArrayList<CasinoActivity> casinoActivities)
    {
        this.casinoActivities = casinoActivities;
    }

    public void addSocialNetwork(CasinoSocialNetwork casinoSocialNetwork)
    {
        this.casinoSocialNetworks.add(casinoSocialNetwork);
    }

    public ArrayList<CasinoSocialNetwork> getCasinoSocialNetworks()
    {
        return casinoSocialNetworks;
    }

    public void setCasinoSocialNetworks(ArrayList<CasinoSocialNetwork> casinoSocialNetworks)
    {
        this.casinoSocialNetworks = casinoSocialNetworks;
    }

    public void addCasinoGame(CasinoGame casinoGame)
    {
        this.casinoGames.add(casinoGame);
    }

    public ArrayList<CasinoGame> getCasinoGames()
    {
        return casinoGames;
    }


    public double getDistanceNotification()
    {
        return distanceNotification;
    }

    public void setDistanceNotification(double distanceNotification)
    {
        this.distanceNotification = distanceNotification;
    }

    public String getOpeningtimes()
    {
        return openingtimes;
    }

    public void setOpeningtimes(String openingtimes)
    {
        this.openingtimes = openingtimes;
    }

    /********************************************************************************
     * Gestion Favori
     ********************************************************************************/

    public static Boolean chercheSiCasinoFavori(int etbid)
    {
        Boolean casinofavori = false;

        // A connected customer's favourite array is authoritative; a customer who is not
        // connected, or no customer at all, falls back to the stored key.
        if(Customer.getCustomer()!=null)
        {
            if (Customer.getCustomer().getIsConnecte())
            {
                int[] tabint = Customer.getCustomer().getFavorite();
                // The whole array is scanned; any match sets true, and repeated ids change
                // nothing.
                for(int i=0;i<tabint.length;i++)
                {
                    if(tabint[i]==etbid) casinofavori = true;
                }
            }
            else
            {
                // Same key lookup as the no-customer branch below.
                if (MainLogic.getInstance().getOldPreferences())
                {
                    if (MainLogic.getInstance().getPreferences() != null)
                    {
                        casinofavori = MainLogic.getInstance().getPreferences().getBoolean("LISTE_FAVORITE_CASINOS." + etbid, false);
                    }
                }
                else
                {
                    casinofavori = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("LISTE_FAVORITE_CASINOS." + etbid, false);
                }
            }
        }
        else
        {
            if (MainLogic.getInstance().getOldPreferences())
            {
                if (MainLogic.getInstance().getPreferences() != null) {
                    casinofavori = MainLogic.getInstance().getPreferences().getBoolean("LISTE_FAVORITE_CASINOS." + etbid, false);
                }
            }
            else
            {
                casinofavori = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("LISTE_FAVORITE_CASINOS." + etbid, false);
            }
        }
        return  casinofavori;
    }


    public static Boolean chercheSiCasinoFavoriSwitche(int etbid)
    {
        // The result is false only when FILTER_FAVORITE_CASINOS_EVENEMENTS is true and
        // "sfavcas<id>" is stored as false; a missing flag or a missing key gives true.
        Boolean switche = true;
        if (MainLogic.getInstance().getOldPreferences())
        {
            if (MainLogic.getInstance().getPreferences() != null && MainLogic.getInstance().getPreferences().getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS",false))
            {
                // Checking contains first makes an absent key count as switched on.
                if (!MainLogic.getInstance().getPreferences().contains("sfavcas"+etbid))
                {
                    switche = true;
                }
                else
                {
                    switche = MainLogic.getInstance().getPreferences().getBoolean("sfavcas"+etbid, true);
                }
            }
        }
        else
        {
            if (Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS",false))
            {
                if (!Prefs.with(MainLogic.getInstance().getmContext()).contains("sfavcas"+etbid))
                {
                    switche = true;
                }
                else
                {
                    switche = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("sfavcas"+etbid, true);
                }
            }
        }
        return  switche;
    }

    public static Boolean chercheSiCasinoFavoriArray(int[] tab)
    {
        Boolean isTrouve = false;

        // Boxes the ids into a list so that contains(0) can be used.
        ArrayList<Integer> list = new ArrayList<>(tab.length);
        for (int i = 0; i < tab.length; i++) {
            list.add(tab[i]);
        }

        // 0 signifie : n'importe quel casino favori
        if (list.contains(0))
        {
            // With 0 present, any other ids are ignored; e.g. {0,9} with favourites {4} gives
            // true, and with no favourites it gives false.
            if((Casino.getListCasinosfavoris()!=null)&&(Casino.getListCasinosfavoris().length>0))
            {
                isTrouve=true;
            }
        }
        else
        {
            // Without 0, the result is true if any listed id is a favourite; an empty array gives
            // false.
            isTrouve=Casino.chercheSiCasinoFavoriList(list);
        }
        return  isTrouve;
    }

    public static Boolean chercheSiCasinoFavoriList(ArrayList<Integer> list)
    {
        Boolean isTrouve = false;

        // Checks every id without stopping at the first hit, so storage is read once per id, and
        // the result is their logical OR.
        for (int i = 0; i < list.size(); i++)
        {
            if(Casino.chercheSiCasinoFavori(list.get(i)))
            {
                isTrouve=true;
            }
        }
        return  isTrouve;
    }
}
