/*
 * Loads the app's data (mobile parameters, establishments, events, jackpots, winners, the last
 * draw, offers, the customer and notifications) on background threads, and turns that data into
 * list-view item lists for the screens. Most loaders choose between cached JSON read through
 * ApiCache and a live ApiCaller request. They store the result through static setters on the model
 * classes, then tell a listener whether a result exists and whether it came from the cache. The
 * LoadHome and LoadEstablishments builders run on the caller's thread and only read what those
 * loaders stored, so the matching loader must have finished before a builder returns anything.
 * setSharedPreferences should run first, since it supplies the context and preferences used by
 * connectivity checks, preference reads and the geolocation push, and every listener callback runs
 * on the worker thread rather than the calling thread.
 */
package com.zaldero.moncasino.models.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.activities.AccueilActivity;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.evenement.EventsActivity;
import com.zaldero.moncasino.api.ApiCache;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.ArticleCategorie;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;
import com.zaldero.moncasino.models.controls.NotificationListViewItem;
import com.zaldero.moncasino.models.controls.OfferListViewItem;
import com.zaldero.moncasino.models.listener.LoadCasinoListener;
import com.zaldero.moncasino.models.listener.LoadEstablishmentWinningListener;
import com.zaldero.moncasino.models.listener.LoadJackpotsListener;
import com.zaldero.moncasino.models.listener.LoadMainGagnanteListener;
import com.zaldero.moncasino.models.listener.LoadMajCartePlayerPlus;
import com.zaldero.moncasino.models.listener.LoadParameterMobileListener;
import com.zaldero.moncasino.models.listener.customer.ConnectCustomerListener;
import com.zaldero.moncasino.models.listener.customer.CustomerAvatarListener;
import com.zaldero.moncasino.models.listener.customer.CustomerFavoriteEstablishmentListener;
import com.zaldero.moncasino.models.listener.customer.CustomerPasswordListener;
import com.zaldero.moncasino.models.listener.customer.CustomerValidEmailListener;
import com.zaldero.moncasino.models.listener.customer.LoadRegisterCustomer;
import com.zaldero.moncasino.models.listener.customer.LoadUpdateCustomer;
import com.zaldero.moncasino.models.listener.events.LoadEventsListener;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationByCustomerList;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationList;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationRead;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationStatus;
import com.zaldero.moncasino.models.listener.offer.LoadOfferList;
import com.zaldero.moncasino.models.logic.comparator.ComparatorCasinoDistance;
import com.zaldero.moncasino.models.logic.comparator.ComparatorEstablishmentListViewAlphabetique;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;
import com.zaldero.moncasino.models.zaldero.Jackpot;
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.models.zaldero.evenement.HighlightlistEvent;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;
import com.zaldero.moncasino.models.zaldero.notification.NotificationZaldero;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its own state in instance fields of the one object returned by getInstance, while the
 * loaded data lives in static fields of the model classes; both are written from the worker
 * threads started below and read from the caller's thread.
 */
@UseA4S
public class MainLogic {


    /**
     * Accepted values for the environment field, which starts as the same text as ENVIRONMENT_DEV;
     * setEnvironment stores any string without checking it against these two.
     */
    public static final String ENVIRONMENT_DEV = "DEV";
    public static final String ENVIRONMENT_PROD = "PROD";

    /**
     * Created on the first getInstance call and kept for the life of the process, so every
     * instance field below is shared by all callers.
     */
    private static MainLogic instance = null;

    /**
     * Log tag used when the customer connect path logs the current location.
     */
    private final String TAG = MainLogic.class.getSimpleName();

    private String environment = "DEV";
    /**
     * Set by setSharedPreferences or setmContext; the loaders use it for connectivity checks and
     * getParameterMobile calls getApplicationContext on it, so it must be set before any loader
     * starts.
     */
    private Context mContext;

    /**
     * Creates the instance lazily on first use and returns that same object on every later call.
     */
    public static MainLogic getInstance() {

        if (instance == null) {
            instance = new MainLogic();
        }

        return instance;
    }

    /**
     * Holds the array returned by the last setCustomerCard request; it stays null until that
     * request returns a result.
     */
    private int[] resultMajPLayerPLus = null;
    /**
     * Results of the last notification status and read requests; listeners are told only whether
     * each one is non-null.
     */
    private NotificationZaldero resultNotificationStatus;
    private Boolean resultNotificationRead;


    /**
     * Returns the first element of the card-update result, so setCustomerCard must already have
     * stored a non-null, non-empty array; setCustomerCard compares this value with 1 to decide
     * whether to apply the new card number.
     */
    public int getResultMajPLayerPLus() {
        return resultMajPLayerPLus[0];
    }

    ;

    /**
     * Filled by LoadNotificationList and LoadNotificationByCustomerList, each replaced whole, with
     * null when the request returns nothing; LoadHomeMyNotifications reads the second one.
     */
    private ArrayList<NotificationZaldero> notificationList = null;
    private ArrayList<NotificationZaldero> notificationByCustomerList = null;
    /**
     * Selects where preference reads go: true sends them to the default SharedPreferences held in
     * preferences, false sends them to Prefs bound to mContext. It starts true and this class
     * never assigns it again.
     */
    private Boolean oldPreferences = true;


    public ArrayList<NotificationZaldero> getNotificationList() {
        return notificationList;
    }

    public ArrayList<NotificationZaldero> getNotificationByCustomerList() {
        return notificationByCustomerList;
    }

    public void setNotificationByCustomerList(ArrayList<NotificationZaldero> notificationByCustomerList) {

        this.notificationByCustomerList = notificationByCustomerList;
    }

    public Boolean getOldPreferences() {
        return oldPreferences;
    }

    /**
     * Returns null until setSharedPreferences has run.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    private SharedPreferences preferences;

    /**
     * Stores the context and its default SharedPreferences and seeds two flags. While
     * FIRST_PREFERENCES_OK is absent or false, only that flag is written. On a later call
     * CASINO_REFERENCE_CHOICE is set to true, but only if it has no value yet, so a value already
     * saved is kept.
     */
    public void setSharedPreferences(Context context) {

        mContext = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (!preferences.getBoolean("FIRST_PREFERENCES_OK", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_PREFERENCES_OK", true);
            editor.apply();

        } else {
            if (!preferences.contains("CASINO_REFERENCE_CHOICE")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("CASINO_REFERENCE_CHOICE", true);
                editor.apply();
            }
        }
    }

    /**
     * Replaces the context without touching preferences, so preferences stay bound to the context
     * given to setSharedPreferences.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Last known device position; when it is null, the establishment and event requests send 0 for
     * both latitude and longitude, and the connect path skips the geolocation push.
     */
    private Location myLocation = null;
    /**
     * Exposed through its getter and setter; setCustomerFavoriteEstablishment sets it to false
     * both before and after its request.
     */
    private Boolean MajCustomerFavoriteEstablishment = false;


    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(Location myLocation) {
        this.myLocation = myLocation;
    }


    public Boolean getMajCustomerFavoriteEstablishment() {
        return MajCustomerFavoriteEstablishment;
    }

    public void setMajCustomerFavoriteEstablishment(Boolean majCustomerFavoriteEstablishment) {
        MajCustomerFavoriteEstablishment = majCustomerFavoriteEstablishment;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }


    /**
     * Loads the mobile parameters on a new thread, from the cached JSON or from the network, and
     * publishes them through ParameterMobile.setParameters.
     */
    public void getParameterMobile(final LoadParameterMobileListener listener) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                // The cache is read when ApiCache.compareDate returns true for the key or when
                // there is no connection.
                if (ApiCache.compareDate("DATE_PARAMETERMOBILE") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                ParameterMobile parameters = new ParameterMobile();

                // getmContext must return a non-null context here, otherwise the worker thread
                // throws before the listener is called.
                parameters.setContext(getmContext().getApplicationContext());

                if (fromcache) {
                    // If the cached text is not valid JSON, the exception is only printed and
                    // jsonObject stays null, which is then passed as is to createParameters.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(ApiCache.getParameterMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    parameters = ApiCaller.createParameters(jsonObject);
                } else {
                    parameters = (ApiCaller.getParameterMobile());
                }

                // Only a non-null result replaces the published parameters, so a failed load keeps
                // the previous ones while the listener receives false.
                if (null != parameters) {
                    ParameterMobile.setParameters(parameters);
                }

                if (null != listener) {
                    listener.OnParameterMobileLoaded(!(null == parameters), fromcache);
                }
            }
        };

        thread.start();
    }

    /**
     * Charge la liste des casinos
     */
    public void LoadCasinos(final LoadCasinoListener listener) {
        // Loads the establishment list on a new thread with the same cache-or-network choice,
        // keyed on DATE_ESTABLISHMENTLIST.
        Thread thread = new Thread() {
            @Override
            public void run() {

                // The coordinates stay at 0 when no location is known; they are sent only on the
                // network path, and the cached list is used exactly as stored.
                double latitudere = 0;
                double longitudere = 0;

                if (null != myLocation) {
                    latitudere = myLocation.getLatitude();
                    longitudere = myLocation.getLongitude();
                }

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_ESTABLISHMENTLIST") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                ArrayList<Casino> list = null;

                if (fromcache) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(ApiCache.getEstablishmentList());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list = ApiCaller.createCasinosList(jsonArray);
                } else {
                    list = ApiCaller.getEstablishmentList(latitudere, longitudere);
                }

                // A null list leaves the previously published casinos untouched, whereas the event
                // and jackpot loaders below store null as well.
                if (null != list) {
                    Casino.setCasinos(list);
                }

                if (null != listener) {
                    listener.OnCasinosListLoaded(!(null == list), fromcache);
                }
            }
        };

        thread.start();
    }

    /**
     * Set to true by the first LoadEvents call and never reset in this class, so only the first
     * call gets through without refresh.
     */
    private Boolean loadEvents = false;

    public void LoadEvents(final LoadEventsListener listener, final Boolean refresh) {

        // Example: a first call with refresh false starts a load; a second call with refresh false
        // does nothing, and its listener is not called; any call with refresh true starts a new
        // load.
        if (!loadEvents || refresh) {

            loadEvents = true;

            Thread thread = new Thread() {
                @Override
                public void run() {

                    double latitudere = 0;
                    double longitudere = 0;

                    if (null != myLocation) {
                        latitudere = myLocation.getLatitude();
                        longitudere = myLocation.getLongitude();
                    }

                    Boolean fromcache = false;

                    if (ApiCache.compareDate("DATE_EVENTLIST") || !Utils.isConnectingToInternet(mContext)) {
                        fromcache = true;
                    }

                    // refresh forces the network path while connected, even when the cache rule
                    // would have chosen the cache; offline, the cache is read.
                    if (refresh && Utils.isConnectingToInternet(mContext)) {
                        fromcache = false;
                    }

                    if (fromcache) {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(ApiCache.getEventList());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The parsed list is stored even when it is null, so a failed load clears
                        // the previous events and the listener receives false.
                        Evenement.setEvenements(ApiCaller.createEventsList(jsonArray));
                    } else {
                        Evenement.setEvenements(ApiCaller.getEventList(latitudere, longitudere));
                    }

                    // Both sub-lists are rebuilt on each load: events of type 6 go to
                    // evenementsOffres, type 1 to evenementsNormal, and any other type appears
                    // only in the full list. LoadHomeAccueilAgenda and LoadHomeEvenements pick
                    // these lists by the same two type numbers.
                    Evenement.setEvenementsOffres(new ArrayList<Evenement>());
                    Evenement.setEvenementsNormal(new ArrayList<Evenement>());

                    if (null != Evenement.getEvenements()) {
                        for (Evenement evenement : Evenement.getEvenements()) {

                            if (evenement.getIDType() == 6) {
                                Evenement.getEvenementsOffres().add(evenement);
                            } else if (evenement.getIDType() == 1) {
                                Evenement.getEvenementsNormal().add(evenement);
                            }
                        }
                    }

                    if (null != listener) {
                        listener.OnFullEventsListLoaded(!(null == Evenement.getEvenements()), fromcache);
                    }
                }
            };

            thread.start();
        }
    }


    /**
     * Loads the jackpot data into Jackpot on a new thread, choosing cache or network by
     * DATE_JACKPOTMEGA; the result is stored even when null, and success is read back from
     * Jackpot.getJackpots.
     */
    public void LoadJackpots(final LoadJackpotsListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_JACKPOTMEGA") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                if (fromcache) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(ApiCache.getJackpotMega());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Jackpot.setJackpots(ApiCaller.createJackpoMega(jsonObject));
                } else {
                    Jackpot.setJackpots(ApiCaller.getJackpotMega());
                }

                if (null != listener) {
                    listener.OnFullJackpotsListLoaded(!(null == Jackpot.getJackpots()), fromcache);
                }
            }
        };

        thread.start();
    }


    /**
     * Same pattern for the jackpot winners history, keyed on DATE_JACKPOTWINNER; it reports
     * through the same listener type as LoadJackpots but calls OnFullJackpotsHistoListLoaded.
     */
    public void LoadJackpotsHistorique(final LoadJackpotsListener listener) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_JACKPOTWINNER") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                if (fromcache) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(ApiCache.getJackpotWinner());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JackpotsWinner.setJackpotWinner(ApiCaller.createJackpotWinner(jsonArray));
                } else {
                    JackpotsWinner.setJackpotWinner(ApiCaller.getJackpotWinner());
                }

                if (null != listener) {
                    listener.OnFullJackpotsHistoListLoaded(!(null == JackpotsWinner.getJackpotWinner()), fromcache);
                }
            }
        };

        thread.start();
    }


    /**
     * Same pattern for EstablishmentWinning, keyed on DATE_ESTABLISHMENTWINNING, storing null on
     * failure as well.
     */
    public void LoadEstablishmentWinning(final LoadEstablishmentWinningListener listener) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_ESTABLISHMENTWINNING") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                if (fromcache) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(ApiCache.getEstablishmentWinning());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EstablishmentWinning.setEstablishmentwinning(ApiCaller.createEstablishmentWinning(jsonArray));
                } else {
                    EstablishmentWinning.setEstablishmentwinning((ApiCaller.getEstablishmentWinning()));
                }

                if (null != listener) {
                    listener.OnFullEstablishmentWinningListLoaded(!(null == EstablishmentWinning.getEstablishmentWinning()), fromcache);
                }
            }
        };

        thread.start();
    }

    /**
     * Same pattern for the draw stored in MGDraw, keyed on DATE_MAINGAGNANTELASTDRAW; the cached
     * branch passes true as createMainGagnante's second argument, while the network branch calls
     * its own getter.
     */
    public void LoadMainGagnanteLastDraw(final LoadMainGagnanteListener listener) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_MAINGAGNANTELASTDRAW") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                if (fromcache) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(ApiCache.getMainGagnanteLastDraw());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MGDraw.setMgLastDraw(ApiCaller.createMainGagnante(jsonObject, true));
                } else {
                    MGDraw.setMgLastDraw(ApiCaller.getMainGagnanteLastDraw());
                }

                if (null != listener) {
                    listener.OnFullMainGagnanteLastDrawLoaded(!(null == MGDraw.getMgLastDraw()), fromcache);
                }
            }
        };

        thread.start();
    }


    /**
     * Loads the customer's offers into Offer on a new thread, keyed on DATE_OFFERLISTBYCUSTOMER.
     */
    public void LoadMyOffersList(final LoadOfferList listener, final Boolean refresh) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_OFFERLISTBYCUSTOMER") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                // Unlike LoadEvents, refresh forces the network path even with no connection, and
                // the cache is then not read at all.
                if (refresh) {
                    fromcache = false;
                }

                if (fromcache) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(ApiCache.getOfferListByCustomer());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Offer.setMysOffersList(ApiCaller.createMyOfferList(jsonArray));
                } else {
                    Offer.setMysOffersList(ApiCaller.getMyOffersList());
                }

                if (null != listener) {
                    listener.OnFullOfferListLoaded(!(null == Offer.getMysOffersList()), fromcache);
                }
            }
        };

        thread.start();
    }


    /**
     * Connects the customer on a new thread. On the cache path, email and password are not used:
     * the customer is rebuilt from the JSON cached under the DATE_CUSTOMERBYCONNECT rule.
     */
    public void getCustomerByConnect(final ConnectCustomerListener listener, final String email, final String password, final Boolean refresh) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                Boolean fromcache = false;

                if (ApiCache.compareDate("DATE_CUSTOMERBYCONNECT") || !Utils.isConnectingToInternet(mContext)) {
                    fromcache = true;
                }

                // refresh forces the request with the given credentials, whatever the cache rule
                // and connectivity say.
                if (refresh) {
                    fromcache = false;
                }

                if (fromcache) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(ApiCache.getCustomerByConnect());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Customer.setCustomer(ApiCaller.createCustomer(jsonObject));
                } else {
                    Customer.setCustomer(ApiCaller.getCustomerByConnect(email, password));
                }


                // Once a customer is obtained from either path, its device information is updated
                // and, if a location is known, that location is sent to A4S before the listener is
                // called.
                if (null != Customer.getCustomer()) {
                    Customer.updateDeviceInfo(Customer.getCustomer());


                    if (MainLogic.getInstance().getMyLocation() != null) {
                        Log.v(TAG, MainLogic.getInstance().getMyLocation().toString());
                        A4S.get(mContext).updateGeolocation(MainLogic.getInstance().getMyLocation());
                    }

                }

                if (null != listener) {
                    listener.OnCustomerConnect(!(null == Customer.getCustomer()), fromcache);
                }
            }
        };

        thread.start();
    }

    public Context getmContext() {

        return mContext;
    }

    /**
     * Builds the home feed in three blocks: headquarters events (idetb 0) that carry a home
     * highlight, then establishment events that carry one, then the remaining date-valid agenda
     * items. It reads Evenement's static lists, so LoadEvents must have finished for the result to
     * be non-empty.
     */
    public ArrayList<ArticleListviewItem> LoadHomeAccueilZaldero() {

        ArrayList<ArticleListviewItem> tmpPrioriteSiege = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpPrioriteNational = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpAll = new ArrayList<>();

        ArrayList<Evenement> evenementsATrier = Evenement.getEvenements();

        if (null != evenementsATrier) {
            for (Evenement evenement : evenementsATrier) {
                if (evenement.getIdetb() == 0) {

                    if (evenement.getHighlightlistHomeMobile() != null) {
                        // Converts the 1-based highlight order to a list index, with 0 or less
                        // meaning the front. Example: order 3 gives index 2; with one item already
                        // in the list, the index is clamped to 1 below, so the item is appended
                        // instead of add throwing.
                        int order = evenement.getHighlightlistHomeMobile().getOrder();
                        if (order <= 0) {
                            order = 0;
                        } else {
                            order = order - 1;
                        }
                        // Headquarters items beyond the MAX_HOME_MOBILE_SIEGE_ACCUEIL cap are
                        // dropped; the establishment block below has no cap.
                        if (tmpPrioriteSiege.size() < AccueilActivity.MAX_HOME_MOBILE_SIEGE_ACCUEIL) {
                            if (order > tmpPrioriteSiege.size()) {
                                order = tmpPrioriteSiege.size();
                            }
                            tmpPrioriteSiege.add(order, MainCreate.getInstance().createArticleListviewItem(evenement, false));
                        }
                    }
                }
                // idetb is either 0 or not, so each event enters at most one of the two priority
                // lists.
                if (evenement.getIdetb() != 0) {

                    if (evenement.getHighlightlistHomeMobile() != null) {
                        int order = evenement.getHighlightlistHomeMobile().getOrder();
                        if (order <= 0) {
                            order = 0;
                        } else {
                            order = order - 1;
                        }
                        if (order > tmpPrioriteNational.size()) {
                            order = tmpPrioriteNational.size();
                        }
                        tmpPrioriteNational.add(order, MainCreate.getInstance().createArticleListviewItem(evenement, false));
                    }
                }
            }
        }

        // idType 0 selects the full event list and false turns off the favourite filter, so tmpAll
        // holds every date-valid event, with favourites first.
        tmpAll = LoadHomeAccueilAgenda(0, false);

        // Removes from tmpAll each entry whose id matches a priority item, so the same event is
        // not shown twice; ids are compared with equals, so getId must not return null.
        if (tmpPrioriteSiege.size() > 0) {
            for (int i = 0; i < tmpPrioriteSiege.size(); i++) {
                for (int j = 0; j < tmpAll.size(); j++) {
                    if (tmpPrioriteSiege.get(i).getId().equals(tmpAll.get(j).getId())) {
                        tmpAll.remove(j);
                    }
                }
            }
        }

        if (tmpPrioriteNational.size() > 0) {
            for (int i = 0; i < tmpPrioriteNational.size(); i++) {
                for (int j = 0; j < tmpAll.size(); j++) {
                    if (tmpPrioriteNational.get(i).getId().equals(tmpAll.get(j).getId())) {
                        tmpAll.remove(j);
                    }
                }
            }
        }

        // Final order: headquarters priorities, then establishment priorities, then the rest of
        // the agenda.
        tmpPrioriteSiege.addAll(tmpPrioriteNational);
        tmpPrioriteSiege.addAll(tmpAll);
        return tmpPrioriteSiege;

    }

    /**
     * Builds the agenda list for idType: 6 selects evenementsOffres, 1 selects evenementsNormal,
     * and any other value selects the full list, which is also used when the chosen sub-list is
     * null. Events that fail Evenement.filtresDateEvenement are left out; items whose
     * establishment is a favourite come first and are flagged as favourites.
     */
    public ArrayList<ArticleListviewItem> LoadHomeAccueilAgenda(int idType, Boolean favorite) {

        ArrayList<ArticleListviewItem> tmpAll = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpFavoris = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpNonFavoris = new ArrayList<>();

        ArrayList<Evenement> evenementsATrier = Evenement.getEvenements();

        if (idType == 6) {
            if (null != Evenement.getEvenementsOffres()) {
                evenementsATrier = Evenement.getEvenementsOffres();
            }
        }

        if (idType == 1) {
            if (null != Evenement.getEvenementsNormal()) {
                evenementsATrier = Evenement.getEvenementsNormal();
            }
        }

        if (null != evenementsATrier) {
            for (Evenement evenement : evenementsATrier) {

                Boolean oncontinue = true;

                // With favorite true, events whose establishment is not a favourite are skipped
                // before any item is built for them.
                if (favorite) {

                    if (evenement.getEstablishment() != null) {
                        oncontinue = Casino.chercheSiCasinoFavoriArray(evenement.getEstablishment());
                    } else {
                        oncontinue = Casino.chercheSiCasinoFavori(evenement.getIdetb());
                    }

                    if (!oncontinue) {
                        continue;
                    }
                }

                // The item is built before the date check, so events that fail it are created and
                // then discarded.
                ArticleListviewItem item = MainCreate.getInstance().createArticleListviewItem(evenement, false);

                if (!Evenement.filtresDateEvenement(evenement)) {

                } else {
                    Boolean boolFavorite = false;

                    if (evenement.getEstablishment() != null) {
                        boolFavorite = Casino.chercheSiCasinoFavoriArray(evenement.getEstablishment());
                    } else {
                        boolFavorite = Casino.chercheSiCasinoFavori(evenement.getIdetb());
                    }

                    if (boolFavorite) {
                        tmpFavoris.add(item);
                        item.setFavoris(true);
                    } else {
                        tmpNonFavoris.add(item);
                    }
                }
            }
        }

        if (tmpFavoris.size() > 0) {
            tmpAll.addAll(tmpFavoris);
        }

        if (tmpNonFavoris.size() > 0) {

            // Non-favourites keep their order unless a connected customer has an establishment id
            // above 0; then that establishment's items move ahead of the others. Example: customer
            // EtbID 12 and non-favourites with idetb 5, 12, 7 come out as 12, 5, 7.
            if (null == Customer.getCustomer() || !Customer.getCustomer().getIsConnecte() || Customer.getCustomer().getEtbID() <= 0) {
            } else {
                ArrayList<ArticleListviewItem> tmpNonFavorisEtbCustomer = new ArrayList<>();
                ArrayList<ArticleListviewItem> tmpNonFavorisAutresEtb = new ArrayList<>();

                for (int j = 0; j < tmpNonFavoris.size(); j++) {

                    if (tmpNonFavoris.get(j).getIdetb() == Customer.getCustomer().getEtbID()) {
                        tmpNonFavorisEtbCustomer.add(tmpNonFavoris.get(j));
                    } else {
                        tmpNonFavorisAutresEtb.add(tmpNonFavoris.get(j));
                    }
                }

                tmpNonFavoris.clear();
                if (tmpNonFavorisEtbCustomer.size() > 0) {
                    tmpNonFavoris.addAll(tmpNonFavorisEtbCustomer);
                }
                if (tmpNonFavorisAutresEtb.size() > 0) {
                    tmpNonFavoris.addAll(tmpNonFavorisAutresEtb);
                }
            }

            tmpAll.addAll(tmpNonFavoris);

        }
        return tmpAll;

    }


    /**
     * Returns an item for every event whose idetb equals casinoID, in event order, built with true
     * as createArticleListviewItem's second argument; no date or category filter applies here.
     */
    public ArrayList<ArticleListviewItem> LoadHomeArticles(int casinoID) {

        ArrayList<ArticleListviewItem> tmp = new ArrayList<>();

        if (null != Evenement.getEvenements()) {

            for (Evenement evenement : Evenement.getEvenements()) {

                Boolean oncontinue = true;

                if (evenement.getIdetb() != casinoID) {
                    oncontinue = false;
                }

                if (oncontinue) {
                    tmp.add(MainCreate.getInstance().createArticleListviewItem(evenement, true));
                }
            }
        }
        return tmp;
    }

    /**
     * Builds the events list for idType with a preference-based category filter, a date filter
     * and, in favourites mode, a split into a favourites section and an others section, each led
     * by a separator item. It also records, through Evenement.setPositionCategorie, where the
     * others separator sits.
     */
    public ArrayList<ArticleListviewItem> LoadHomeEvenements(int idType, Boolean favoris) {

        ArrayList<ArticleListviewItem> tmp = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpAll = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpFavoris = new ArrayList<>();
        ArrayList<ArticleListviewItem> tmpnNonFavoris = new ArrayList<>();

        Boolean creationCategorieFavoris = false;

        Boolean firstaffichageCategorie = true;

        ArrayList<Evenement> evenementsATrier = Evenement.getEvenements();

        if (idType == 6) {
            if (null != Evenement.getEvenementsOffres()) {
                evenementsATrier = Evenement.getEvenementsOffres();
            }
        }

        if (idType == 1) {
            if (null != Evenement.getEvenementsNormal()) {
                evenementsATrier = Evenement.getEvenementsNormal();
            }
        }

        if (null != evenementsATrier) {

            // Reset to -1 before each build with a non-null source list; it changes only once an
            // others separator is created below.
            Evenement.setPositionCategorie(-1);

            Boolean boolFavorite = true;
            Boolean boolSwitche = false;

            for (Evenement evenement : evenementsATrier) {

                Boolean oncontinue = true;

                if (evenement.getEstablishment() != null) {
                    boolFavorite = Casino.chercheSiCasinoFavoriArray(evenement.getEstablishment());
                } else {
                    boolFavorite = Casino.chercheSiCasinoFavori(evenement.getIdetb());
                }

                // boolSwitche is looked up by idetb alone; an item goes to the favourites section
                // only when both this value and boolFavorite are true.
                boolSwitche = Casino.chercheSiCasinoFavoriSwitche(evenement.getIdetb());

                // An event is kept only if every one of its category labels is enabled. Each label
                // is read as a boolean preference that defaults to true, so a label with no stored
                // value does not hide it. Example: categories A and B, with B stored as false,
                // drop the event. In the old-preferences branch, preferences must already be set.
                if (evenement.getCategories().size() > 0) {

                    for (int i = 0; i < evenement.getCategories().size(); i++) {
                        if (oncontinue) {
                            if (MainLogic.getInstance().getOldPreferences()) {
                                if (!preferences.getBoolean(evenement.getCategories().get(i).getLabel(), true)) {
                                    oncontinue = false;
                                }
                            } else {
                                if (!Prefs.with(getmContext()).getBoolean(evenement.getCategories().get(i).getLabel(), true)) {
                                    oncontinue = false;
                                }
                            }
                        }
                    }
                }

                if (oncontinue) {

                    ArticleListviewItem item = MainCreate.getInstance().createArticleListviewItem(evenement, false);

                    if (evenement.getMainEventCategorie() != null) {
                        item.setMainEventCategorie(evenement.getMainEventCategorie());
                    }

                    // Outside favourites mode, the item's favourite flag is left as
                    // createArticleListviewItem set it.
                    if (favoris && boolFavorite) {
                        item.setFavoris(boolSwitche);
                    }

                    if (Evenement.filtresDateEvenement(evenement)) {
                        tmp.add(item);

                        // A single listed item that is a favourite with its switch on is enough to
                        // create the favourites header.
                        if (boolFavorite && favoris && boolSwitche) {
                            creationCategorieFavoris = true;
                        }
                    }
                }
            }
        }

        // The favourites header is created only in favourites mode and when at least one listed
        // event goes under it.
        if (favoris && creationCategorieFavoris) {
                ArticleListviewItem item = new ArticleListviewItem("", "", " - Favoris", "", "", "",
                        ArticleCategorie.None, "", 0f, "", 1, false, ArticleListviewItem.TYPE_SEPARATOR1, "");
                item.setFavoris(true);
                tmpFavoris.add(item);
            }

            // Second pass over the kept items: in favourites mode they are split by boolFavorite
            // and boolSwitche; otherwise both stay false and every item goes to the others
            // section.
            for (ArticleListviewItem articleListviewItem : tmp) {

                Boolean boolFavorite = false;
                Boolean boolSwitche = false;

                if (favoris) {
                    boolSwitche = Casino.chercheSiCasinoFavoriSwitche(articleListviewItem.getIdetb());
                    if (articleListviewItem.getEstablishment() != null) {
                        boolFavorite = Casino.chercheSiCasinoFavoriArray(articleListviewItem.getEstablishment());
                    } else
                        boolFavorite = Casino.chercheSiCasinoFavori(articleListviewItem.getIdetb());
                }

                // The others separator is inserted just before the first item that is not a
                // switched-on favourite, so it is the first element of tmpnNonFavoris whenever
                // that list is non-empty; the position is set to 0 to mark that index.
                if (!boolFavorite || !boolSwitche) {
                    if (firstaffichageCategorie) {
                        firstaffichageCategorie = false;
                        ArticleListviewItem item = new ArticleListviewItem("", "", " - Autres établissements", "", "", "",
                                ArticleCategorie.None, "", 0f, "", 1, false, ArticleListviewItem.TYPE_SEPARATOR2, "");
                        item.setFavoris(false);
                        tmpnNonFavoris.add(item);
                        Evenement.setPositionCategorie(0);

                    }
                }

                if (favoris) {
                    if (boolFavorite && boolSwitche) {
                        tmpFavoris.add(articleListviewItem);
                    } else {
                        tmpnNonFavoris.add(articleListviewItem);
                    }
                } else {
                    tmpnNonFavoris.add(articleListviewItem);
                }
            }

            tmpAll.addAll(tmpFavoris);

            // tmpnNonFavoris holds the separator plus its items, so a size of 1 would be a lone
            // header, and the section is added only when at least one item follows. The position
            // becomes getPositionCategorieEvenement() plus tmpFavoris.size(). Example: the
            // favourites header plus two favourites add 3, the index where the others separator
            // lands in tmpAll.
            if (tmpnNonFavoris.size() > 1) {
                tmpAll.addAll(tmpnNonFavoris);
                Evenement.setPositionCategorie(Evenement.getPositionCategorieEvenement() + tmpFavoris.size());
            }

            return tmpAll;
        }

        /**
         * Builds the auto-promotion carousel. Events that have a highlight list and the
         * auto-promotion flag become items carrying their CAROUSELHOMEM image when present; these
         * are ordered by their AUTO_MOBILE highlight order and may be followed by three static
         * items.
         */
        public ArrayList<ArticleListviewItem> LoadHomeAccueilAutoPromotion () {

            ArrayList<ArticleListviewItem> tmp = new ArrayList<>();
            ArrayList<ArticleListviewItem> tmpTrie = new ArrayList<>();

            if (null != Evenement.getEvenements()) {

                String imageUrlCarousel = null;

                for (Evenement evenement : Evenement.getEvenements()) {

                ArrayList<HighlightlistEvent> highlightlistEventArrayList = evenement.getHighlightlistEventArrayList();
                if (highlightlistEventArrayList == null) {
                    continue;
                }

                // Reset for each event so that one event's image is never carried over to the
                // next.
                imageUrlCarousel = null;

                if (evenement.getAutopromotionmobile()) {

                    if (evenement.getImages().containsKey("CAROUSELHOMEM")) {
                        imageUrlCarousel = evenement.getImages().get("CAROUSELHOMEM").getUrl();
                    }

                    ArticleListviewItem item = MainCreate.getInstance().createArticleListviewItem(evenement, false);

                    if (evenement.getHighlightlistEventArrayList() != null) {
                        item.setHighlightlistEventArrayList(evenement.getHighlightlistEventArrayList());
                    }

                    if (imageUrlCarousel != null) {
                        item.setImageUrlCarousel(imageUrlCarousel);
                    }

                    tmp.add(item);
                }
            }
        }

            List<Integer> intList = new ArrayList<Integer>();

            // Collects every AUTO_MOBILE order and stores it on the item; if an item has several
            // AUTO_MOBILE entries, all their orders go to intList but only the last one stays on
            // the item.
            for (int i = 0; i < tmp.size(); i++) {

                if (tmp.get(i).getHighlightlistEventArrayList() != null) {

                    ArrayList<HighlightlistEvent> highlightlistEventArrayList = tmp.get(i).getHighlightlistEventArrayList();

                    for (int j = 0; j < highlightlistEventArrayList.size(); j++) {
                        if (highlightlistEventArrayList.get(j).getCode().equals("AUTO_MOBILE")) {
                            intList.add(highlightlistEventArrayList.get(j).getOrder());
                            tmp.get(i).setOrderAutoPromotion(highlightlistEventArrayList.get(j).getOrder());
                        }
                    }
                }
            }

            // Walking the sorted orders and adding each item whose order is above 0 and not above
            // the current one yields the items in ascending order. Example: items with orders 2,
            // 3, 1 give intList 1, 2, 3, and the passes add the order-1 item, then order 2, then
            // order 3; equal orders keep event order. Items whose order is 0 or less are never
            // added.
            Collections.sort(intList);

            for (int i = 0; i < intList.size(); i++) {
                for (int j = 0; j < tmp.size(); j++) {

                if (tmp.get(j).getOrderAutoPromotion() > 0 && tmp.get(j).getOrderAutoPromotion() <= intList.get(i) ) {
                    // An item qualifies again on every later, larger order, so this check stops it
                    // from being added more than once.
                    if (!tmpTrie.contains(tmp.get(j))) {
                        tmpTrie.add(tmp.get(j));
                    }
                }
            }
        }

            // When the parameters enable the static carousel, three items built with indexes 1, 2
            // and 3 are appended after the sorted ones.
            if (ParameterMobile.getParameters() != null) {
                if (ParameterMobile.getParameters().getCarousel_static()) {
                    for (int i = 1; i <= 3; i++) {
                        tmpTrie.add(MainCreate.getInstance().createArticleListviewItemforCaroussel(i));
                    }
                }
            }

            return tmpTrie;
        }

        /**
         * Set to true when getCustomerbyId starts and changed back only through
         * setCustomerbyIdEncours.
         */
        private Boolean customerbyIdEncours = false;

        public Boolean getCustomerbyIdEncours () {
            return customerbyIdEncours;
        }

        public void setCustomerbyIdEncours ( boolean encours){
            customerbyIdEncours = encours;
        }

        /**
         * Clears the stored result and fetches the customer on a new thread. The return value is
         * read right after the thread starts, so it is null unless the request has already
         * finished; the listener call marks when Customer.getResultCustomer holds the fetched
         * value.
         */
        public Customer getCustomerbyId ( final LoadUpdateCustomer listener){

            Customer.setResultCustomer(null);
            customerbyIdEncours = true;

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setResultCustomer(ApiCaller.getCustomerbyId());

                    if (null != listener) {
                        listener.onLoadCustomerUpdate(!(null == Customer.getResultCustomer()), false);
                    }
                }
            };

            thread.start();
            return Customer.getResultCustomer();
        }


        /**
         * Sends the card number on a new thread and keeps the returned array in
         * resultMajPLayerPLus.
         */
        public void setCustomerCard ( final String card, final LoadMajCartePlayerPlus listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    resultMajPLayerPLus = ApiCaller.setCustomerCard(card);

                    // The in-memory customer's card is updated only when the request returned an
                    // array whose first element is 1 and the card text parses as a long. Example:
                    // 12345 becomes 12345L; 12A45 throws NumberFormatException, which is caught,
                    // and the card stays unchanged.
                    if (resultMajPLayerPLus != null && getInstance().getResultMajPLayerPLus() == 1) {
                        if (Customer.getCustomer() != null) {
                            Long cardlong;
                            try {
                                cardlong = Long.valueOf(card);
                            } catch (NumberFormatException e) {
                                cardlong = null;
                            }
                            if (cardlong != null) {
                                Customer.getCustomer().setCard(cardlong);
                            }
                        }
                    }

                    // Success here only means an array came back; it is true even when the first
                    // element is not 1, an outcome that getResultMajPLayerPLus exposes.
                    if (null != listener) {
                        listener.onLoadMajCartePlayerPlus(!(null == resultMajPLayerPLus), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Sends the update values on a new thread and stores the returned customer as Customer's
         * result customer. The same slot also receives the results of getCustomerbyId,
         * registration and favourite updates, so the last request to finish wins.
         */
        public void setCustomerUpdate (final JSONObject values,final LoadUpdateCustomer listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setResultCustomer(ApiCaller.setCustomerUpdate(values));

                    if (null != listener) {
                        listener.onLoadCustomerUpdate(!(null == Customer.getResultCustomer()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Same as setCustomerUpdate but for registration, reported through the register listener.
         */
        public void setCustomerRegister (final JSONObject values,final LoadRegisterCustomer listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setResultCustomer(ApiCaller.setCustomerRegister(values));

                    if (null != listener) {
                        listener.onLoadCustomerRegister(!(null == Customer.getResultCustomer()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Builds the establishment list from Casino's static list. Favourites only are kept when
         * favoris is true, pasinos only when the FILTER_PASINOS_ESTABLISHMENTS preference is on,
         * and the headquarters (id 0 or less) only when avecSiege is true; the result is sorted by
         * distance or by name.
         */
        public ArrayList<EstablishmentListViewItem> LoadEstablishments (Boolean favoris,Boolean geolocalisation, Boolean
        avecSiege){

            ArrayList<EstablishmentListViewItem> tmp = new ArrayList<>();

            SharedPreferences sharedPreferences = getInstance().getPreferences();

            if (null != Casino.getCasinos()) {

                for (Casino casino : Casino.getCasinos()) {

                    Boolean oncontinue = true;

                    Boolean boolFavorite = false;

                    if (Customer.getCustomer() != null) {
                        if (Customer.getCustomer().getIsConnecte()) {

                            // For a connected customer, favourites come from the customer's
                            // favourite id array; Arrays.binarySearch gives a correct answer only
                            // when that array is sorted in ascending order.
                            if (Arrays.binarySearch(Customer.getCustomer().getFavorite(), casino.getCasinoId()) >= 0) {
                                boolFavorite = true;
                            }

                        } else {
                            // Otherwise the favourite flag is a per-establishment preference:
                            // casino id 12 is read from key LISTE_FAVORITE_CASINOS.12, with false
                            // as the default.
                            if (getInstance().getOldPreferences()) {
                                boolFavorite = sharedPreferences.getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(casino.getCasinoId()), false);
                            } else {
                                boolFavorite = Prefs.with(mContext).getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(casino.getCasinoId()), false);
                            }
                        }
                    } else {
                        if (getInstance().getOldPreferences()) {
                            boolFavorite = sharedPreferences.getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(casino.getCasinoId()), false);
                        } else {
                            boolFavorite = Prefs.with(mContext).getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(casino.getCasinoId()), false);
                        }
                    }

                    // This check and the two below can only switch oncontinue off, so a casino is
                    // kept only if it passes all three.
                    if (favoris && !boolFavorite) {
                        oncontinue = false;
                    }

                    // Ne garder que les pasinos si l'option est activée
                    if (getInstance().getOldPreferences()) {
                        if (!casino.getIsPasino() && preferences.getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false)) {
                            oncontinue = false;
                        }
                    } else {
                        if (!casino.getIsPasino() && Prefs.with(mContext).getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false)) {
                            oncontinue = false;
                        }
                    }

                    // Exclure le siège s'il n'est pas demandé
                    if (casino.getCasinoId() <= 0 && !avecSiege) {
                        oncontinue = false;
                    }

                    if (oncontinue) {
                        tmp.add(MainCreate.getInstance().createEstablishmentListViewItem(casino));
                    }
                }
            }


            // Tri par distance ou par nom de casino
            if (geolocalisation) {
                Collections.sort(tmp, new ComparatorCasinoDistance());
            } else {
                Collections.sort(tmp, new ComparatorEstablishmentListViewAlphabetique());
            }

            return tmp;
        }


        /**
         * Fetches the customer's notifications on a new thread into notificationByCustomerList. No
         * cache is read here: fromcache is set only to mark a null result, so on failure the
         * listener receives false and true.
         */
        public void LoadNotificationByCustomerList ( final LoadNotificationByCustomerList listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    notificationByCustomerList = ApiCaller.getNotificationByCustomerList();
                    Boolean fromcache = false;

                    if (notificationByCustomerList == null) {
                        fromcache = true;
                    }

                    if (null != listener) {
                        listener.OnFullNotificationByCustomerListLoaded(!(null == notificationByCustomerList), fromcache);
                    }
                }
            };

            thread.start();
        }


        /**
         * Fetches the notifications that beacons trigger (BeaconReceiver) and stores them in this
         * object.
         */
        public void LoadNotificationList ( final LoadNotificationList listener){

            // Replaces notificationList with the request result, null included; the listener's
            // second argument is always false here.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    notificationList = ApiCaller.getNotificationList();

                    if (null != listener) {
                        listener.OnFullNotificationListLoaded(!(null == notificationList), false);
                    }
                }
            };

            thread.start();
        }

        /**
         * References to screens, kept by the shared instance through the setters below until they
         * are replaced.
         */
        private MainActivity mainActivity;
        private EventsActivity eventsActivity;

        public void setMainActivity (MainActivity mainActivity){

            this.mainActivity = mainActivity;
        }

        public MainActivity getMainActivity () {
            return mainActivity;
        }

        public void setEventsActivity (EventsActivity eventsActivity){

            this.eventsActivity = eventsActivity;
        }

        public EventsActivity getEventsActivity () {
            return eventsActivity;
        }


        /**
         * Builds the offers list from Offer's stored offers: a favourites section led by a Favoris
         * separator and an others section led by an Autres établissements separator. A section is
         * added only if it holds more than its separator, and the others section is left out when
         * FILTER_FAVORITE_OFFERS is on. Example: two favourite offers and no others give the
         * separator followed by those two offers.
         */
        public ArrayList<OfferListViewItem> LoadHomeMyOffers () {

            ArrayList<OfferListViewItem> tmp = new ArrayList<>();
            ArrayList<OfferListViewItem> tmpAll = new ArrayList<>();
            ArrayList<OfferListViewItem> tmpFavoris = new ArrayList<>();
            ArrayList<OfferListViewItem> tmpnNonFavoris = new ArrayList<>();

            Boolean filter_favoris = false;

            Boolean firstaffichageCategorie = true;

            if (getInstance().getOldPreferences()) {
                // This path checks preferences for null, so before setSharedPreferences it leaves
                // the filter off instead of throwing.
                if (getInstance().getPreferences() != null) {
                    filter_favoris = getInstance().getPreferences().getBoolean("FILTER_FAVORITE_OFFERS", false);
                }
            } else {
                filter_favoris = Prefs.with(mContext).getBoolean("FILTER_FAVORITE_OFFERS", false);
            }

            if (null != Offer.getMysOffersList()) {
                for (Offer offer : Offer.getMysOffersList()) {

                    tmp.add(MainCreate.getInstance().createOfferListViewItem(offer));
                }
            }

            OfferListViewItem item = new OfferListViewItem("", "", "", " Favoris", "", "",
                    "", 0.0, 0, null, null, ArticleListviewItem.TYPE_SEPARATOR1);

            tmpFavoris.add(item);

            for (OfferListViewItem offerListViewItem : tmp) {

                // An offer counts as a favourite according to Casino.chercheSiCasinoFavoriList
                // applied to the establishments it lists.
                Boolean boolFavorite = Casino.chercheSiCasinoFavoriList(offerListViewItem.getEstablishments());

                if (!boolFavorite) {
                    if (firstaffichageCategorie) {
                        firstaffichageCategorie = false;
                        OfferListViewItem itemAutres = new OfferListViewItem("", "", "", " Autres établissements", "", "",
                                "", 0.0, 0, null, null, ArticleListviewItem.TYPE_SEPARATOR2);
                        itemAutres.setFavoris(false);
                        tmpnNonFavoris.add(itemAutres);
                    }
                }

                if (boolFavorite) {
                    tmpFavoris.add(offerListViewItem);
                } else {
                    tmpnNonFavoris.add(offerListViewItem);
                }
            }

            if (tmpFavoris.size() > 1) {
                tmpAll.addAll(tmpFavoris);
            }

            if (tmpnNonFavoris.size() > 1) {
                if (!filter_favoris) {
                    tmpAll.addAll(tmpnNonFavoris);
                }
            }
            return tmpAll;
        }


        /**
         * Builds notification items from notificationByCustomerList in reverse of the stored
         * order, and stores the unread count under NB_MESSAGES.
         */
        public ArrayList<NotificationListViewItem> LoadHomeMyNotifications () {

            ArrayList<NotificationListViewItem> tmp = new ArrayList<>();

            if (null != notificationByCustomerList) {

                int nbnotread = 0;

                for (NotificationZaldero notificationZaldero : notificationByCustomerList) {

                    String id = Integer.toString(notificationZaldero.getID());
                    int valid = notificationZaldero.getValid();
                    String label = notificationZaldero.getLabel();
                    String shortdescription = notificationZaldero.getShortdescription();
                    String htmldescription = notificationZaldero.getHtmldescription();
                    Boolean isread = notificationZaldero.getIsread();
                    if (!isread) {
                        nbnotread++;
                    }
                    int status = notificationZaldero.getStatus();

                    // Each date is shown as day, full month name and year, then " à " and 24-hour
                    // time; the month name follows the device's default locale.
                    DateFormat jour = new SimpleDateFormat("d LLLL yyyy");
                    DateFormat heure = new SimpleDateFormat("HH:mm");
                    String datecreate = jour.format(notificationZaldero.getDatecreate()) + " à " + heure.format(notificationZaldero.getDatecreate());

                    NotificationListViewItem item = new NotificationListViewItem(id, valid, label, shortdescription, htmldescription,
                            isread, datecreate, status);

                    item.setDateCreate(notificationZaldero.getDatecreate());

                    tmp.add(item);
                }

                // Reverses the stored order, so the last notification in the list is shown first.
                Collections.reverse(tmp);

                //stockage du nombre de messages
                if (getInstance().getOldPreferences()) {
                    SharedPreferences preferences = getInstance().getPreferences();
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("NB_MESSAGES", nbnotread);
                        editor.apply();
                    }
                } else {
                    Prefs.with(mContext).edit().putInt("NB_MESSAGES", nbnotread).apply();
                }
            }
            return tmp;
        }


        /**
         * Sends the favourite establishment ids on a new thread, stores the returned customer as
         * the result customer, then calls Customer.setCustomerResultUpdate before the listener;
         * MajCustomerFavoriteEstablishment is false both while the request runs and after it.
         */
        public void setCustomerFavoriteEstablishment ( final JSONArray array, final CustomerFavoriteEstablishmentListener
        listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    MainLogic.getInstance().setMajCustomerFavoriteEstablishment(false);
                    Customer.setResultCustomer(ApiCaller.setCustomerFavoriteEstablishment(array));
                    MainLogic.getInstance().setMajCustomerFavoriteEstablishment(false);
                    Customer.setCustomerResultUpdate();

                    if (null != listener) {
                        listener.OnCustomerFavoriteEstablishment(!(null == Customer.getResultCustomer()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Uploads the bitmap on a new thread; success means Customer.getAvatarCustomer is non-null
         * afterwards.
         */
        public void setCustomerAvatar ( final Bitmap bitmap,final CustomerAvatarListener listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setAvatarCustomer(ApiCaller.setCustomerAvatar(bitmap));

                    if (null != listener) {
                        listener.OnCustomerAvatar(!(null == Customer.getAvatarCustomer()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Requests password recovery for the email on a new thread and keeps the returned value in
         * Customer for the listener's success check.
         */
        public void recoverCustomerPassword ( final String email, final CustomerPasswordListener listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setCustomerPassword(ApiCaller.recoverCustomerPassword(email));

                    if (null != listener) {
                        listener.OnCustomerPassword(!(null == Customer.getCustomerPassword()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Requests the validation email on a new thread; success is the non-null value stored
         * through Customer.setCustomerEmail.
         */
        public void sendCustomerValidEmail ( final String email, final CustomerValidEmailListener listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    Customer.setCustomerEmail(ApiCaller.sendCustomerValidEmail(email));

                    if (null != listener) {
                        listener.OnCustomerValidEmail(!(null == Customer.getCustomerEmail()), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Sends the status for one notification id on a new thread; the listener learns only
         * whether a result came back.
         */
        public void setNotificationStatus ( final String ID, final int status, final LoadNotificationStatus listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    resultNotificationStatus = ApiCaller.setNotificationStatus(ID, status);

                    if (null != listener) {
                        listener.onLoadNotificationStatus(!(null == resultNotificationStatus), false);
                    }
                }
            };

            thread.start();
        }


        /**
         * Marks the given notification ids as read on a new thread; a null Boolean from the
         * request counts as failure, while a false value still counts as success.
         */
        public void setNotificationRead ( final ArrayList<String> ids, final LoadNotificationRead listener){

            Thread thread = new Thread() {
                @Override
                public void run() {

                    resultNotificationRead = ApiCaller.setNotificationRead(ids);

                    if (null != listener) {
                        listener.onLoadNotificationRead(!(null == resultNotificationRead), false);
                    }
                }
            };

            thread.start();
        }
    }
