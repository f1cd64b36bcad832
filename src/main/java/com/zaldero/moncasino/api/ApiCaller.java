/*
 * Talks to the casino backend over HTTP and turns its JSON answers into the app's model objects.
 * Most get* calls go through fetch: it posts with call, parses the answer text with the matching
 * create* method and hands that text to ApiCache only when parsing gave an object. The
 * notification, card, avatar, password, e-mail and cash account, reload and payment calls parse
 * inline instead, and of these only getCashAccount caches. Parsing also writes shared static
 * state: event categories, splash images, the next draw date and the PCashReload state. Each call
 * blocks its thread until the answer comes or a timeout fires.
 */
package com.zaldero.moncasino.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.SplashScreenActivity;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.BeaconZaldero;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;
import com.zaldero.moncasino.models.zaldero.Jackpot;
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.ProductZaldero;
import com.zaldero.moncasino.models.zaldero.cash.PCash;
import com.zaldero.moncasino.models.zaldero.cash.PCashAccountCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashReload;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.casino.CasinoActivity;
import com.zaldero.moncasino.models.zaldero.casino.CasinoContact;
import com.zaldero.moncasino.models.zaldero.casino.CasinoGame;
import com.zaldero.moncasino.models.zaldero.casino.CasinoSocialNetwork;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.zaldero.moncasino.models.zaldero.customer.CustomerAvatar;
import com.zaldero.moncasino.models.zaldero.customer.CustomerAvatarSet;
import com.zaldero.moncasino.models.zaldero.customer.CustomerCountry;
import com.zaldero.moncasino.models.zaldero.customer.CustomerEmail;
import com.zaldero.moncasino.models.zaldero.customer.CustomerPassword;
import com.zaldero.moncasino.models.zaldero.evenement.EvenementImage;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.models.zaldero.evenement.EvenenementCategorie;
import com.zaldero.moncasino.models.zaldero.evenement.HighlightlistEvent;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGBonusGameChance;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGCard;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGMonthChance;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGWeekChance;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGWinner;
import com.zaldero.moncasino.models.zaldero.notification.NotificationImage;
import com.zaldero.moncasino.models.zaldero.notification.NotificationPrize;
import com.zaldero.moncasino.models.zaldero.notification.NotificationZaldero;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Client of the casino backend. Every call is a POST of a JSON object to BASE_URL + its name and
 * answers JSON, or null when the server refuses (HTTP status other than 200) or cannot be reached.
 * The get* calls hand their raw answer to the matching ApiCache setter; the create* methods parse
 * that same JSON (from the network or from the cache) and give null for bad input. Calls made for
 * the signed-in customer send its id, e-mail and password hash from Customer.getCustomer().
 */
@UseA4S
public class ApiCaller {

    /**
     * The log tag is the simple class name, "ApiCaller".
     */
    private static final String TAG = ApiCaller.class.getSimpleName();

    /**
     * System property that overrides the base address (for tests and the start command).
     */
    public static final String API_URL_PROPERTY = "moncasino.api.url";

    /**
     * The backend on this machine (stubs/server), unless API_URL_PROPERTY says otherwise.
     */
    public static final String BASE_URL = "http://127.0.0.1:8089/api/";

    /**
     * Milliseconds, applied separately to connecting and to each read, so a silent server ends the
     * call with an IOException instead of blocking it forever.
     */
    private static final int TIMEOUT = 15000;

    // Highlight and image codes of the events.
    private static final String HIGHLIGHT_HOME_MOBILE = "HOME_MOBILE";
    /**
     * Highlight codes matched in createEventsList; each one sets a different flag on the event.
     */
    private static final String HIGHLIGHT_AUTO_MOBILE = "AUTO_MOBILE";
    private static final String HIGHLIGHT_SPLASH_MOBILE = "SPLASH_MOBILE";
    /**
     * Image code under which an event keeps its splash picture. A SPLASH_MOBILE event without such
     * an image gets the flag, but gives the splash screen nothing.
     */
    private static final String IMAGE_SPLASH_MOBILE = "SPLASHM";

    /**
     * The property is read on every request, so setting it at run time changes the address from
     * the next call on, with no restart.
     */
    public static String getBaseUrl() {
        return System.getProperty(API_URL_PROPERTY, BASE_URL);
    }

    // ------------------------------------------------------------------------------------------
    // Reference data
    // ------------------------------------------------------------------------------------------

    public static ParameterMobile getParameterMobile() {
        // The request body is an empty object. The answer must be a JSON object; toObject gives
        // null for anything else, so nothing is cached and null is returned.
        return fetch("parameters", new JSONObject(), raw -> createParameters(toObject(raw)), ApiCache::setParameterMobile);
    }

    /**
     * Only carousel_static is required; a missing or non-boolean value fails the whole parse. The
     * optional flags default to false and the two cgu numbers to 0, except affichepointspp, which
     * defaults to true.
     */
    public static ParameterMobile createParameters(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ParameterMobile parameters = new ParameterMobile();
            // The context is optional: when MainLogic has none, the parameters are built without
            // one.
            Context context = MainLogic.getInstance().getmContext();
            if (context != null) {
                // The application context is stored rather than the caller's, so the parameters do
                // not keep a screen's context.
                parameters.setContext(context.getApplicationContext());
            }
            parameters.setCarousel_static(json.getBoolean("carousel_static"));
            parameters.setInbox(json.optBoolean("inbox"));
            parameters.setAffichePointsPP(json.optBoolean("affichepointspp", true));
            parameters.setPcash(json.optBoolean("pcash"));
            parameters.setCgu_application(json.optInt("cgu_application"));
            parameters.setCgu_cash(json.optInt("cgu_cash"));
            return parameters;
        } catch (JSONException e) {
            Log.e(TAG, "createParameters", e);
            return null;
        }
    }

    /**
     * The body holds the two coordinates from position. The answer must be a top-level JSON array,
     * read by createCasinosList.
     */
    public static ArrayList<Casino> getEstablishmentList(double latitude, double longitude) {
        return fetch("establishments", position(latitude, longitude), raw -> createCasinosList(toArray(raw)),
                ApiCache::setEstablishmentList);
    }

    /**
     * Each entry needs id, code, name, latitude and longitude. One bad entry turns the whole
     * answer into null rather than a partial list. Missing nested arrays (contacts, activities,
     * social networks, games) read as empty, so a casino may come with none of them.
     */
    public static ArrayList<Casino> createCasinosList(JSONArray json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<Casino> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);
                // str leaves absent or JSON-null texts as null. For example, a casino without a
                // fax gets a null fax rather than the text "null".
                Casino casino = new Casino(o.getInt("id"), o.getString("code"), o.getString("name"),
                        str(o, "address"), str(o, "zip"), str(o, "town"), str(o, "phone"),
                        o.getDouble("latitude"), o.getDouble("longitude"), str(o, "distance"),
                        o.optBoolean("ispasino"), str(o, "fax"), str(o, "email"));
                casino.setOpeningtimes(str(o, "openingtimes"));
                JSONArray contacts = array(o, "contacts");
                for (int j = 0; j < contacts.length(); j++) {
                    JSONObject c = contacts.getJSONObject(j);
                    casino.addContact(new CasinoContact(str(c, "function"), str(c, "name"), str(c, "phone"), str(c, "email")));
                }
                JSONArray activities = array(o, "activities");
                for (int j = 0; j < activities.length(); j++) {
                    JSONObject a = activities.getJSONObject(j);
                    // An activity must have its code. Its id falls back to 0 when absent.
                    casino.addActivity(new CasinoActivity(a.optInt("id"), a.getString("code"), str(a, "label"),
                            str(a, "shortdescription"), str(a, "htmldescription")));
                }
                JSONArray networks = array(o, "socialnetworks");
                for (int j = 0; j < networks.length(); j++) {
                    JSONObject n = networks.getJSONObject(j);
                    casino.addSocialNetwork(new CasinoSocialNetwork(str(n, "type"), str(n, "url")));
                }
                JSONArray games = array(o, "games");
                for (int j = 0; j < games.length(); j++) {
                    JSONObject g = games.getJSONObject(j);
                    casino.addCasinoGame(new CasinoGame(g.optInt("id"), g.getString("label"), str(g, "shortdescription"),
                            str(g, "htmldescription"), g.optInt("count"), str(g, "openingtimes"),
                            str(g, "establishmentdescription")));
                }
                list.add(casino);
            }
            return list;
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "createCasinosList", e);
            return null;
        }
    }

    /**
     * Sends the same position body as the establishment list. A parse that succeeds also has the
     * side effects listed on createEventsList.
     */
    public static ArrayList<Evenement> getEventList(double latitude, double longitude) {
        return fetch("events", position(latitude, longitude), raw -> createEventsList(toArray(raw)), ApiCache::setEventList);
    }

    /**
     * Also registers every category for the filter screen (Evenement.addEventCategories) and hands
     * the splash image of the events highlighted SPLASH_MOBILE to the splash screen.
     */
    public static ArrayList<Evenement> createEventsList(JSONArray json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<Evenement> list = new ArrayList<>();
            // Filled across all events. A category that several events list is passed on once for
            // each of those events.
            ArrayList<EvenenementCategorie> allCategories = new ArrayList<>();
            // Each entry is {image path, event id, highlight order} kept as text, so the three
            // values last until the loop over the events ends.
            ArrayList<String[]> splashes = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);

                ArrayList<EvenenementCategorie> categories = new ArrayList<>();
                EvenenementCategorie mainCategorie = null;
                JSONArray jsonCategories = array(o, "categories");
                for (int j = 0; j < jsonCategories.length(); j++) {
                    JSONObject c = jsonCategories.getJSONObject(j);
                    EvenenementCategorie categorie = new EvenenementCategorie(c.getInt("id"), c.getString("label"),
                            str(c, "shortdescription"), str(c, "longdescription"), str(c, "color"));
                    categories.add(categorie);
                    // The first category is the default main one, and a category whose id equals
                    // maincategory replaces it. For example, categories 3 and 7 with maincategory
                    // 7 give 7. Without maincategory the fallback -1 matches nothing, so 3 stays.
                    if (mainCategorie == null || categorie.getId() == o.optInt("maincategory", -1)) {
                        mainCategorie = categorie;
                    }
                }

                HashMap<String, EvenementImage> images = new HashMap<>();
                JSONArray jsonImages = array(o, "images");
                for (int j = 0; j < jsonImages.length(); j++) {
                    JSONObject image = jsonImages.getJSONObject(j);
                    // Images are keyed by code; a repeated code keeps the last image.
                    images.put(image.getString("code"), new EvenementImage(image.getString("code"), str(image, "url")));
                }

                // id, idetb, idevent, title and idtype are required; a missing one makes the whole
                // list null.
                Evenement evenement = new Evenement(o.getInt("id"), o.getInt("idetb"), o.getInt("idevent"),
                        o.getString("title"), str(o, "shortdescription"), str(o, "longdescription"), categories,
                        o.optBoolean("inscription"), images, str(o, "datebegin"), str(o, "dateend"), str(o, "dateview"),
                        str(o, "datemodify"), str(o, "datecreate"), str(o, "distance"), str(o, "url"), o.getInt("idtype"));
                evenement.setDatedebutreal(str(o, "datebeginreal"));
                evenement.setDatefinreal(str(o, "dateendreal"));
                evenement.setMainEventCategorie(mainCategorie);
                JSONArray establishment = o.optJSONArray("establishment");
                // Without an establishment array, the event belongs only to its idetb: idetb 12
                // gives {12}.
                evenement.setEstablishment(establishment != null ? ints(establishment) : new int[]{o.getInt("idetb")});

                ArrayList<HighlightlistEvent> highlights = new ArrayList<>();
                JSONArray jsonHighlights = array(o, "highlights");
                for (int j = 0; j < jsonHighlights.length(); j++) {
                    JSONObject h = jsonHighlights.getJSONObject(j);
                    HighlightlistEvent highlight = new HighlightlistEvent(h.optInt("id"), h.getString("code"),
                            str(h, "label"), h.optInt("idtype"), h.optBoolean("national"), h.optInt("order"));
                    highlight.setDatebegin(str(h, "datebegin"));
                    highlight.setDateend(str(h, "dateend"));
                    highlights.add(highlight);
                    // Only the three known codes set anything; other highlights are kept in the
                    // list and nothing more. A HOME_MOBILE highlight seen twice leaves the later
                    // one on the event.
                    if (HIGHLIGHT_HOME_MOBILE.equals(highlight.getCode())) {
                        evenement.setHighlightlistHomeMobile(highlight);
                    } else if (HIGHLIGHT_AUTO_MOBILE.equals(highlight.getCode())) {
                        evenement.setAutopromotionmobile(true);
                    } else if (HIGHLIGHT_SPLASH_MOBILE.equals(highlight.getCode())) {
                        evenement.setSplashmobile(true);
                        // Both the image and its url must be present before the event is queued
                        // for the splash screen.
                        if (images.get(IMAGE_SPLASH_MOBILE) != null && images.get(IMAGE_SPLASH_MOBILE).getUrl() != null) {
                            splashes.add(new String[]{images.get(IMAGE_SPLASH_MOBILE).getUrl(),
                                    String.valueOf(evenement.getIDEvent()), String.valueOf(highlight.getOrder())});
                        }
                    }
                }
                evenement.setHighlightlistEventArrayList(highlights);

                allCategories.addAll(categories);
                list.add(evenement);
            }
            // Only a list parsed to its end feeds the category registry and the splash screen.
            for (EvenenementCategorie categorie : allCategories) {
                Evenement.addEventCategories(categorie);
            }
            for (String[] splash : splashes) {
                // The stored path becomes a full media address through mediaUri, and the id and
                // order turn back into numbers. They were written from ints, so parseInt cannot
                // fail here.
                SplashScreenActivity.setImageSplashScreen(mediaUri(splash[0]), Integer.parseInt(splash[1]), Integer.parseInt(splash[2]));
            }
            return list;
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "createEventsList", e);
            return null;
        }
    }

    /**
     * Full address of an event image: its media path on the backend's own server (same origin as the
     * base address).
     */
    private static String mediaUri(String path) {
        try {
            // The inner URL resolves the leading-slash path against the base address, keeping its
            // scheme, host and port but replacing its path. A base ending in /api/ with the path
            // x.jpg gives the same host with /media/x.jpg. A fixed server path prefix is removed
            // from the stored path first.
            return new URL(new URL(getBaseUrl()), "/media/" + path.replace("/sf/web/bundles/resources/", "")).toString();
        } catch (java.net.MalformedURLException e) {
            // A malformed base address leaves the splash image address null.
            return null;
        }
    }

    public static ArrayList<Jackpot> getJackpotMega() {
        // The answer must be an object holding a jackpots array; a missing array fails the parse.
        return fetch("jackpots", new JSONObject(), raw -> createJackpoMega(toObject(raw)), ApiCache::setJackpotMega);
    }

    /**
     * One entry without a name or a numeric value makes the whole list null.
     */
    public static ArrayList<Jackpot> createJackpoMega(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<Jackpot> list = new ArrayList<>();
            JSONArray jackpots = json.getJSONArray("jackpots");
            for (int i = 0; i < jackpots.length(); i++) {
                JSONObject o = jackpots.getJSONObject(i);
                list.add(new Jackpot(o.getString("name"), o.getInt("value")));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "createJackpoMega", e);
            return null;
        }
    }

    public static ArrayList<JackpotsWinner> getJackpotWinner() {
        // The answer is a top-level array.
        return fetch("jackpotwinners", new JSONObject(), raw -> createJackpotWinner(toArray(raw)), ApiCache::setJackpotWinner);
    }

    public static ArrayList<JackpotsWinner> createJackpotWinner(JSONArray json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<JackpotsWinner> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);
                // etbid, type and amount are required; date may be null.
                list.add(new JackpotsWinner(o.getInt("etbid"), o.getString("type"), str(o, "date"), o.getDouble("amount")));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "createJackpotWinner", e);
            return null;
        }
    }

    public static ArrayList<EstablishmentWinning> getEstablishmentWinning() {
        return fetch("winnings", new JSONObject(), raw -> createEstablishmentWinning(toArray(raw)),
                ApiCache::setEstablishmentWinning);
    }

    public static ArrayList<EstablishmentWinning> createEstablishmentWinning(JSONArray json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<EstablishmentWinning> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);
                // etbid, period, current and previous are required; id falls back to 0 and
                // modifdate may be null.
                list.add(new EstablishmentWinning(o.optInt("id"), o.getInt("etbid"), o.getString("period"), o.getString("current"),
                        o.getString("previous"), str(o, "modifdate")));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "createEstablishmentWinning", e);
            return null;
        }
    }

    /**
     * Also stores the next draw date, which ends the cache lifetime of this draw.
     */
    public static MGDraw getMainGagnanteLastDraw() {
        // false marks this as a fresh network answer, so a next draw date it carries is stored in
        // ApiCache.
        return fetch("lastdraw", new JSONObject(), raw -> createMainGagnante(toObject(raw), false),
                ApiCache::setMainGagnanteLastDraw);
    }

    /**
     * fromCache false (a fresh answer) stores the next draw date in ApiCache.
     */
    public static MGDraw createMainGagnante(JSONObject json, boolean fromCache) {
        if (json == null) {
            return null;
        }
        try {
            // A missing cards array reads as empty. The winner and the week, month and bonus
            // chances are each null when their object is absent.
            ArrayList<MGCard> cards = new ArrayList<>();
            JSONArray jsonCards = array(json, "cards");
            for (int i = 0; i < jsonCards.length(); i++) {
                JSONObject c = jsonCards.getJSONObject(i);
                cards.add(new MGCard(str(c, "code"), str(c, "url")));
            }
            MGWinner winner = null;
            JSONObject w = json.optJSONObject("winner");
            if (w != null) {
                winner = new MGWinner(w.getInt("count"), w.getDouble("amount"));
            }
            MGWeekChance weekChance = null;
            JSONObject wc = json.optJSONObject("weekchance");
            if (wc != null) {
                weekChance = new MGWeekChance(wc.optInt("id"), wc.optInt("etbid"), wc.optInt("civility"), str(wc, "firstname"),
                        str(wc, "name"), wc.optInt("ticketid"), wc.optInt("ticketetbid"), str(wc, "ticketcode"));
            }
            MGMonthChance monthChance = null;
            JSONObject mc = json.optJSONObject("monthchance");
            if (mc != null) {
                monthChance = new MGMonthChance(mc.optInt("id"), mc.optInt("etbid"), mc.optInt("civility"), str(mc, "firstname"),
                        str(mc, "name"), mc.optInt("ticketid"), mc.optInt("ticketetbid"), str(mc, "ticketcode"));
            }
            MGBonusGameChance bonus = null;
            JSONObject b = json.optJSONObject("bonusgamechance");
            if (b != null) {
                bonus = new MGBonusGameChance(b.optInt("id"), b.optInt("drawid"), b.optInt("etbid"), b.optInt("civility"),
                        str(b, "firstname"), str(b, "name"), str(b, "prizedate"), str(b, "dateinstantwin"));
            }
            JSONObject next = json.optJSONObject("nextdraw");
            if (next == null) {
                // A missing nextdraw acts as an empty object: the next draw's id becomes 0 and its
                // dates null, and nothing is stored in ApiCache below.
                next = new JSONObject();
            }
            // Of the draw's own fields only id is required; the others may be null.
            MGDraw draw = new MGDraw(json.getInt("id"), str(json, "dateview"), str(json, "datedraw"), cards, winner,
                    str(json, "youtubeid"), weekChance, monthChance, next.optInt("id"), str(next, "dateview"),
                    str(next, "datedraw"), bonus);
            // Only a fresh answer that has a next draw date writes it. With fromCache true, the
            // stored date is left as it is.
            if (!fromCache && draw.getNextDrawDatedraw() != null) {
                ApiCache.setMainGagnanteNextDrawDate(draw.getNextDrawDatedraw());
            }
            return draw;
        } catch (JSONException e) {
            Log.e(TAG, "createMainGagnante", e);
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Customer
    // ------------------------------------------------------------------------------------------

    public static ArrayList<Offer> getMyOffersList() {
        // customerBody is null when no customer is signed in. call then returns null without any
        // request, and fetch caches nothing.
        return fetch("customer/offers", customerBody(), raw -> createMyOfferList(toArray(raw)), ApiCache::setOfferListByCustomer);
    }

    public static ArrayList<Offer> createMyOfferList(JSONArray json) {
        if (json == null) {
            return null;
        }
        try {
            ArrayList<Offer> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.getJSONObject(i);
                // prize is null when absent or JSON null and boxed otherwise. free defaults to
                // false and prizepoint to 0.
                Offer offer = new Offer(o.getInt("id"), o.getString("label"), str(o, "shortdescription"),
                        str(o, "htmldescription"), str(o, "thumb"), str(o, "image"), str(o, "dateview"), str(o, "datebegin"),
                        str(o, "dateend"), o.optBoolean("free"), o.isNull("prize") ? null : o.getDouble("prize"),
                        o.optInt("prizepoint"));
                ArrayList<Integer> establishments = new ArrayList<>();
                // A non-integer establishment id makes ints throw, and the whole offer list
                // becomes null.
                for (int id : ints(array(o, "establishments"))) {
                    establishments.add(id);
                }
                offer.addEstablishments(establishments);
                ArrayList<ProductZaldero> products = new ArrayList<>();
                JSONArray jsonProducts = array(o, "products");
                for (int j = 0; j < jsonProducts.length(); j++) {
                    JSONObject p = jsonProducts.getJSONObject(j);
                    products.add(new ProductZaldero(p.optInt("id"), str(p, "label"), str(p, "shortdescription"),
                            str(p, "htmldescription")));
                }
                offer.addProducts(products);
                list.add(offer);
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "createMyOfferList", e);
            return null;
        }
    }

    /**
     * password is the hash made by Utils.computeSHAHash.
     */
    public static Customer getCustomerByConnect(String email, String password) {
        // The body is built here because no customer is signed in yet. A parsed answer is stored
        // with ApiCache.setCustomerByConnect through customerCall.
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            // If put fails there is no body, so the login is skipped and null is returned.
            return null;
        }
        return customerCall("customer/login", body);
    }

    public static Customer getCustomerbyId() {
        // Reloads the signed-in customer with its own credentials; null when nobody is signed in.
        return customerCall("customer/get", customerBody());
    }

    /**
     * values goes as a nested customer object next to the credentials. The answer is parsed and
     * cached as a login answer is.
     */
    public static Customer setCustomerUpdate(JSONObject values) {
        JSONObject body = customerBody();
        if (body == null || values == null) {
            return null;
        }
        try {
            body.put("customer", values);
        } catch (JSONException e) {
            return null;
        }
        return customerCall("customer/update", body);
    }

    /**
     * Registration needs no signed-in customer: only the customer values are sent.
     */
    public static Customer setCustomerRegister(JSONObject values) {
        if (values == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("customer", values);
        } catch (JSONException e) {
            return null;
        }
        return customerCall("customer/register", body);
    }

    /**
     * favorites is sent as the favorite array. The customer that comes back gets its favourites
     * sorted again by createCustomer.
     */
    public static Customer setCustomerFavoriteEstablishment(JSONArray favorites) {
        JSONObject body = customerBody();
        if (body == null || favorites == null) {
            return null;
        }
        try {
            body.put("favorite", favorites);
        } catch (JSONException e) {
            return null;
        }
        return customerCall("customer/favorites", body);
    }

    /**
     * The customer in a server answer. Every such answer comes from an identified call (login,
     * registration, or a call made with the signed-in customer's credentials), so the customer is
     * marked connected. The password field keeps the hash sent with later calls.
     */
    public static Customer createCustomer(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // email and id are required. Every other field is optional and falls back to null, 0
            // or false.
            Customer customer = new Customer(json.getString("email"), str(json, "password"));
            customer.setID(json.getInt("id"));
            customer.setEtbID(json.optInt("etbid"));
            customer.setCard(json.optLong("card"));
            customer.setCivility(json.optInt("civility"));
            customer.setFirstname(str(json, "firstname"));
            customer.setName(str(json, "name"));
            customer.setBirthdate(str(json, "birthdate"));
            customer.setAddress1(str(json, "address1"));
            customer.setAddress2(str(json, "address2"));
            customer.setZipcode(str(json, "zipcode"));
            customer.setTown(str(json, "town"));
            customer.setPhone(str(json, "phone"));
            customer.setMobile(str(json, "mobile"));
            customer.setIsprospect(json.optBoolean("isprospect"));
            customer.setIsoptemail(json.optBoolean("isoptemail"));
            customer.setIsoptmobile(json.optBoolean("isoptmobile"));
            // point defaults to 0 and is narrowed to float.
            customer.setPoint((float) json.optDouble("point", 0));
            customer.setRegisterdate(str(json, "registerdate"));
            // A missing segmentation reads as an empty array; a non-integer entry fails the whole
            // parse.
            customer.setSegmentation(ints(array(json, "segmentation")));
            customer.setIsemailvalid(json.optBoolean("isemailvalid"));
            customer.setIsoptletter(json.optBoolean("isoptletter"));
            customer.setIsoptpartneremail(json.optBoolean("isoptpartneremail"));
            customer.setIsoptpartnermobile(json.optBoolean("isoptpartnermobile"));
            customer.setIsoptpartnerletter(json.optBoolean("isoptpartnerletter"));
            customer.setPlayerID(str(json, "playerid"));
            // Country and avatar stay unset when their objects are absent.
            JSONObject country = json.optJSONObject("country");
            if (country != null) {
                customer.setCountry(new CustomerCountry(str(country, "code2"), str(country, "label")));
            }
            JSONObject avatar = json.optJSONObject("avatar");
            if (avatar != null) {
                customer.setCustomerAvatar(new CustomerAvatar(avatar.optBoolean("exist"), str(avatar, "url"), str(avatar, "datetime")));
            }
            // MainLogic.LoadEstablishments looks favourites up with Arrays.binarySearch.
            int[] favorite = ints(array(json, "favorite"));
            // For example, favourites [12, 3, 7] are kept as [3, 7, 12].
            Arrays.sort(favorite);
            customer.setFavorite(favorite);
            customer.setIsConnecte(true);
            return customer;
        } catch (JSONException e) {
            Log.e(TAG, "createCustomer", e);
            return null;
        }
    }

    /**
     * [0] is the status: 1 attached, -1 bad number, -2 the customer has a card already, -3 card of
     * another customer, -4 unknown or inactive card (see Customer.getTextMajCustomerCard).
     */
    public static int[] setCustomerCard(String card) {
        // Without a signed-in customer, no request is made and null is returned.
        JSONObject body = customerBody();
        if (body == null) {
            return null;
        }
        try {
            body.put("card", card);
            JSONObject answer = toObject(call("customer/card", body));
            // The status comes back as a one-element array. A missing status throws and gives
            // null, as a failed call does, so callers must tell null apart from the negative
            // codes.
            return answer == null ? null : new int[]{answer.getInt("status")};
        } catch (JSONException e) {
            Log.e(TAG, "setCustomerCard", e);
            return null;
        }
    }

    public static CustomerAvatarSet setCustomerAvatar(Bitmap bitmap) {
        JSONObject body = customerBody();
        if (body == null || bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at quality 90 in memory. Base64 with NO_WRAP then
            // gives a string with no line breaks inside the JSON.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
            body.put("image", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
            JSONObject answer = toObject(call("customer/avatar", body));
            // issent is required in the answer; url may be null.
            return answer == null ? null : new CustomerAvatarSet(answer.getBoolean("issent"), str(answer, "url"));
        } catch (JSONException e) {
            Log.e(TAG, "setCustomerAvatar", e);
            return null;
        }
    }

    public static CustomerPassword recoverCustomerPassword(String email) {
        // No signed-in customer is needed. issent defaults to false when absent, so only a failed
        // call gives null.
        JSONObject answer = toObject(call("customer/password", emailBody(email)));
        return answer == null ? null : new CustomerPassword(answer.optBoolean("issent"));
    }

    public static CustomerEmail sendCustomerValidEmail(String email) {
        JSONObject answer = toObject(call("customer/validemail", emailBody(email)));
        return answer == null ? null : new CustomerEmail(answer.optBoolean("issent"));
    }

    // ------------------------------------------------------------------------------------------
    // Notifications
    // ------------------------------------------------------------------------------------------

    public static ArrayList<NotificationZaldero> getNotificationByCustomerList() {
        JSONObject body = customerBody();
        if (body == null) {
            return null;
        }
        // Parsed here and not cached, unlike the lists that go through fetch.
        JSONArray json = toArray(call("notifications", body));
        if (json == null) {
            return null;
        }
        try {
            ArrayList<NotificationZaldero> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                // createNotification never returns null. The list therefore has one entry per
                // array element, or the whole call gives null on a bad entry.
                list.add(createNotification(json.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "getNotificationByCustomerList", e);
            return null;
        }
    }

    /**
     * The notifications that beacons trigger, with their beacons, prizes and images.
     */
    public static ArrayList<NotificationZaldero> getNotificationList() {
        // Sent with an empty body, so no signed-in customer is needed.
        JSONArray json = toArray(call("notifications/list", new JSONObject()));
        if (json == null) {
            return null;
        }
        try {
            ArrayList<NotificationZaldero> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                list.add(createNotification(json.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "getNotificationList", e);
            return null;
        }
    }

    public static NotificationZaldero setNotificationStatus(String id, int status) {
        JSONObject body = customerBody();
        if (body == null) {
            return null;
        }
        try {
            // The notification id is sent as given, as text. The answer is the updated
            // notification, parsed by createNotification.
            body.put("notificationid", id);
            body.put("status", status);
            JSONObject answer = toObject(call("notifications/status", body));
            return answer == null ? null : createNotification(answer);
        } catch (JSONException e) {
            Log.e(TAG, "setNotificationStatus", e);
            return null;
        }
    }

    public static Boolean setNotificationRead(ArrayList<String> ids) {
        JSONObject body = customerBody();
        if (body == null || ids == null) {
            return null;
        }
        try {
            // ids becomes a JSON array of strings; an empty list still sends an empty array.
            body.put("ids", new JSONArray(ids));
            JSONObject answer = toObject(call("notifications/read", body));
            // The result flag is required. A null return stands for no customer, no ids, a failed
            // call or a missing flag.
            return answer == null ? null : answer.getBoolean("result");
        } catch (JSONException e) {
            Log.e(TAG, "setNotificationRead", e);
            return null;
        }
    }

    /**
     * Only id is required. A missing beacons or prizes array adds nothing, but a missing images
     * array leaves the image map unset rather than empty.
     */
    private static NotificationZaldero createNotification(JSONObject o) throws JSONException {
        NotificationZaldero notification = new NotificationZaldero(o.getInt("id"), o.optInt("valid"), str(o, "label"),
                str(o, "shortdescription"), str(o, "htmldescription"), o.optBoolean("isread"), str(o, "datecreate"),
                o.optInt("status"));
        JSONArray beacons = o.optJSONArray("beacons");
        for (int i = 0; beacons != null && i < beacons.length(); i++) {
            JSONObject b = beacons.getJSONObject(i);
            notification.addbeacon(new BeaconZaldero(str(b, "uuid"), b.optInt("major"), b.optInt("minor")));
        }
        JSONArray prizes = o.optJSONArray("prizes");
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            JSONObject p = prizes.getJSONObject(i);
            notification.addPrize(new NotificationPrize(str(p, "type"), p.optInt("idtype")));
        }
        JSONArray images = o.optJSONArray("images");
        if (images != null) {
            HashMap<String, NotificationImage> map = new HashMap<>();
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                // Images are keyed by code; a repeated code keeps the last image.
                map.put(str(image, "code"), new NotificationImage(str(image, "code"), str(image, "url")));
            }
            notification.setNotificationimages(map);
        }
        return notification;
    }

    // ------------------------------------------------------------------------------------------
    // Cash
    // ------------------------------------------------------------------------------------------

    public static PCashCustomer getCashCasinoList(Boolean refresh) {
        JSONObject body = customerBody();
        if (body == null) {
            return null;
        }
        try {
            // A null refresh is sent as false.
            body.put("refresh", refresh != null && refresh);
        } catch (JSONException e) {
            return null;
        }
        // The parser receives the answer text directly, because createCashCasinoList does its own
        // parsing.
        return fetch("cash/casinos", body, ApiCaller::createCashCasinoList, ApiCache::setCashCasinoList);
    }

    /**
     * One row (card, siteid, status) per casino where the customer has a cash account; the
     * siteid is the casino code. The card list and the casino-id list keep the same order.
     */
    public static PCashCustomer createCashCasinoList(String raw) {
        // Anything other than a JSON object gives null, so nothing is cached.
        JSONObject json = toObject(raw);
        if (json == null) {
            return null;
        }
        try {
            PCashCustomer pCashCustomer = new PCashCustomer();
            pCashCustomer.setMessage(str(json, "message"));
            JSONArray accounts = array(json, "accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject o = accounts.getJSONObject(i);
                // siteid is required in every row.
                String siteid = o.getString("siteid");
                // A later row for a casino already listed is dropped, so the first row wins. For
                // example, rows A, B, A give A's first card and B's card.
                if (!pCashCustomer.getpCashArrayCasinoId().contains(siteid)) {
                    pCashCustomer.addPcash(new PCash(str(o, "card"), siteid, str(o, "status")));
                    pCashCustomer.addPcashSiteId(siteid);
                }
            }
            return pCashCustomer;
        } catch (JSONException e) {
            Log.e(TAG, "createCashCasinoList", e);
            return null;
        }
    }

    /**
     * siteid is the casino code and clientid the customer's player id. A refusal (wrong PIN,
     * closed account) still gives an account, carrying the server's message; a null message means
     * the account is open.
     */
    public static PCashAccountCustomer getCashAccount(String siteid, String clientid, String codePin) {
        // siteid, clientid and the PIN go in the body; the signed-in customer's credentials are
        // not sent.
        JSONObject body = new JSONObject();
        try {
            body.put("siteid", siteid);
            body.put("clientid", clientid);
            body.put("pin", codePin);
        } catch (JSONException e) {
            return null;
        }
        // The raw text is kept so it can be cached below, once parsing has succeeded.
        String raw = call("cash/account", body);
        JSONObject json = toObject(raw);
        if (json == null) {
            return null;
        }
        try {
            PCashAccountCustomer account = new PCashAccountCustomer();
            // siteid comes from the arguments, not from the answer.
            account.setSiteid(siteid);
            // result is required even in a refusal.
            account.setResult(json.getBoolean("result"));
            account.setMessage(str(json, "message"));
            // When there is a message, only siteid, result and message are set on the account.
            if (account.getMessage() == null) {
                account.setAccountstatus(str(json, "accountstatus"));
                account.setAccounttype(str(json, "accounttype"));
                // amount is required for an open account. The limits and the account id default to
                // 0.
                account.setAmount(json.getDouble("amount"));
                account.setCardnumber(str(json, "cardnumber"));
                account.setCurrency(str(json, "currency"));
                account.setIdaccount(json.optInt("idaccount"));
                account.setLimitamount(json.optInt("limitamount"));
                account.setMintransaction(json.optInt("mintransaction"));
                account.setMaxtransaction(json.optInt("maxtransaction"));
                ArrayList<Integer> amounts = new ArrayList<>();
                for (int amount : ints(array(json, "custumamounts"))) {
                    amounts.add(amount);
                }
                account.setCustumamounts(amounts);
                // null when openforcredit is absent or JSON null.
                account.setOpenforcredit(json.isNull("openforcredit") ? null : json.getInt("openforcredit"));
            }
            // Refusals are cached as well as open accounts, since every answer that parsed reaches
            // this line.
            ApiCache.setCashAccount(raw);
            return account;
        } catch (JSONException e) {
            Log.e(TAG, "getCashAccount", e);
            return null;
        }
    }

    /**
     * Asks for a reload. Accepted: RELOAD_OK and the payment page's redirect_url. Refused or
     * failed: RELOAD_NOK, with the server's message when it answered.
     */
    public static PCashReload getCashReload(String siteid, String clientid, String amount, String codePin) {
        // The state is reset before any early return, so every failure, including a failed put or
        // an unreachable server, leaves RELOAD_NOK.
        PCashReload.setReload(PCashReload.RELOAD_NOK);
        JSONObject body = new JSONObject();
        try {
            body.put("siteid", siteid);
            body.put("clientid", clientid);
            body.put("amount", amount);
            body.put("pin", codePin);
        } catch (JSONException e) {
            return null;
        }
        JSONObject json = toObject(call("cash/reload", body));
        if (json == null) {
            return null;
        }
        try {
            PCashReload reload = new PCashReload();
            reload.setResult(json.getBoolean("result"));
            reload.setMessage(str(json, "message"));
            reload.setRedirect_url(str(json, "redirect_url"));
            reload.setTransaction_token(str(json, "transaction_token"));
            reload.setAmount(str(json, "amount"));
            // Both conditions must hold. A true result with no redirect_url stays RELOAD_NOK, even
            // though the returned object says true.
            if (reload.getResult() && reload.getRedirect_url() != null) {
                PCashReload.setReload(PCashReload.RELOAD_OK);
            }
            return reload;
        } catch (JSONException e) {
            Log.e(TAG, "getCashReload", e);
            return null;
        }
    }

    /**
     * Reads the payment page's result (the value of its zaldero_payment_result field, a JSON
     * object) and sets the reload state: RELOAD_OK when paid, RELOAD_NOK otherwise.
     */
    public static PCashReload getCashPaiement(String result) {
        // Reset first, as in getCashReload, so a null or unparsable result leaves RELOAD_NOK.
        PCashReload.setReload(PCashReload.RELOAD_NOK);
        JSONObject json = toObject(result);
        if (json == null) {
            return null;
        }
        try {
            PCashReload reload = new PCashReload();
            reload.setResult(json.getBoolean("result"));
            reload.setMessage(str(json, "message"));
            reload.setTransaction_token(str(json, "transaction_token"));
            reload.setAmount(str(json, "amount"));
            // No redirect_url is read here; result alone decides.
            if (reload.getResult()) {
                PCashReload.setReload(PCashReload.RELOAD_OK);
            }
            return reload;
        } catch (JSONException e) {
            Log.e(TAG, "getCashPaiement", e);
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP and JSON helpers
    // ------------------------------------------------------------------------------------------

    /**
     * POSTs body to the call name; the answer text, or null for a refusal or a failure.
     */
    private static String call(String name, JSONObject body) {
        // A null body (no signed-in customer, or a failed put) returns before any connection is
        // opened.
        if (body == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // The name is appended to the base address current at this call; for example,
            // "customer/login" is added after the trailing slash.
            connection = (HttpURLConnection) new URL(getBaseUrl() + name).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            // Writing the body sends the request; getResponseCode then waits for the server's
            // status.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes, counts as a refusal, and its body is
            // never read.
            if (status != HttpURLConnection.HTTP_OK) {
                Log.v(TAG, name + " refused: HTTP " + status);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8, whatever charset the server declares.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Network errors and timeouts end here and become null. JSON parsing is left to the
            // callers.
            Log.e(TAG, name + " failed: " + e);
            return null;
        } finally {
            // Disconnecting in finally covers refusals and exceptions as well as success.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Customer customerCall(String name, JSONObject body) {
        // Every customer answer is parsed the same way and, once parsed, stored with
        // ApiCache.setCustomerByConnect.
        return fetch(name, body, raw -> createCustomer(toObject(raw)), ApiCache::setCustomerByConnect);
    }

    /** Parses a call's answer text; null when it does not parse. */
    private interface Parser<T> {
        T parse(String raw);
    }

    /** Keeps a call's answer text (an ApiCache setter). */
    private interface Cache {
        void set(String raw);
    }

    /**
     * Calls name with body and parses the answer; only an answer that parsed goes to the cache.
     */
    private static <T> T fetch(String name, JSONObject body, Parser<T> parser, Cache cache) {
        String raw = call(name, body);
        // The parser gets null for a refused or failed call. Every parser used here then returns
        // null, so nothing is cached.
        T parsed = parser.parse(raw);
        if (parsed != null) {
            cache.set(raw);
        }
        return parsed;
    }

    /**
     * Id, e-mail and password hash of the signed-in customer; null without one.
     */
    private static JSONObject customerBody() {
        // Null when no customer is signed in; call sees the null body and makes no request.
        Customer customer = Customer.getCustomer();
        if (customer == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("customerid", customer.getID());
            body.put("email", customer.getEmail());
            // The stored password field, filled by createCustomer from a server answer, is sent as
            // it is.
            body.put("password", customer.getPassword());
        } catch (JSONException e) {
            return null;
        }
        return body;
    }

    /**
     * Returns null only if put fails; call then makes no request.
     */
    private static JSONObject emailBody(String email) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            return null;
        }
        return body;
    }

    /**
     * Both coordinates go as JSON numbers. put throws for NaN or infinite values, which gives a
     * null body and so no request.
     */
    private static JSONObject position(double latitude, double longitude) {
        JSONObject body = new JSONObject();
        try {
            body.put("latitude", latitude);
            body.put("longitude", longitude);
        } catch (JSONException e) {
            return null;
        }
        return body;
    }

    /**
     * Text that is not a JSON object, for example an array answer, gives null instead of an
     * exception.
     */
    private static JSONObject toObject(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray toArray(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return new JSONArray(raw);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The text value, or null when the name is missing or JSON null.
     */
    private static String str(JSONObject o, String name) {
        // optString turns non-text values into text, so 42 becomes "42". The isNull test keeps
        // JSON null from becoming the text "null".
        return o.isNull(name) ? null : o.optString(name);
    }

    private static JSONArray array(JSONObject o, String name) {
        JSONArray array = o.optJSONArray(name);
        // A missing or non-array value reads as empty, so loops over it run zero times.
        return array != null ? array : new JSONArray();
    }

    private static int[] ints(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // getInt throws for a value that is not a number, which fails the caller's whole
            // parse.
            values[i] = array.getInt(i);
        }
        return values;
    }
}
