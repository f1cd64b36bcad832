// Stand-in for the casino backend (API server replacement): see the class comment and stubs/server/README.md.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the casino backend that the app's api.ApiCaller talks to (HTTP + JSON). It serves the
 * JSON data files of stubs/server/data from memory: reference data, customers, notifications and the
 * cash accounts, and a billing stand-in payment page that answers unpaid unless test code calls
 * {@link #setPaid(boolean)}; also the pages of outside sites (the terms pages) under /web/&lt;host&gt;/.
 * Every API call is a POST of a JSON object to /api/&lt;name&gt;; a
 * refusal answers an HTTP error status, except the cash calls, which answer a result and a message.
 * <p>
 * Standalone: {@code java stubs.server.CasinoServer <port>} from the project root. In-process:
 * {@link #start(int)} (0 takes a free port) and {@link #stop()}.
 */
public final class CasinoServer {

    static final String DATA_DIR = "stubs/server/data";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /** The files whose dates move with today (see {@link #shift(String)}). */
    private static final List<String> DATED_FILES = Arrays.asList("events.json", "offers.json");

    /** Whole weeks from the data's reference day to today (negative before it), set at load. */
    private static int weeks;

    private static HttpServer server;
    private static volatile boolean paid = false;

    private static Map<String, Object> parameters;
    private static List<Object> casinos;
    private static List<Object> events;
    private static Map<String, Object> jackpots;
    private static List<Object> jackpotWinners;
    private static List<Object> winnings;
    private static Map<String, Object> lastDraw;
    private static List<Object> offers;
    private static List<Object> notifications;
    private static List<Object> customers;
    private static List<Object> freeCards;
    private static List<Object> countries;
    private static final Map<String, Map<String, Object>> payments = new HashMap<>();
    /** Uploaded avatars by the path they are served at (/web/bundles/resources/avatars/<id>.jpg). */
    private static final Map<String, byte[]> avatars = new HashMap<>();

    private CasinoServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Casino backend stand-in on http://127.0.0.1:" + port + "/api/");
    }

    /**
     * Loads the data files afresh and listens on 127.0.0.1. Returns the port (a free one for 0).
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        load();
        paid = false;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CasinoServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Test code only: makes the payment page answer paid (true) or unpaid (false, the default).
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Test code only: sets one field of the parameters answered until the next start (for example
     * "affichepointspp").
     */
    public static synchronized void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    @SuppressWarnings("unchecked")
    private static void load() throws IOException {
        parameters = (Map<String, Object>) read("parameters.json");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Date reference = day.parse((String) parameters.remove("reference_day"), new ParsePosition(0));
        Date today = day.parse(day.format(new Date()), new ParsePosition(0));
        weeks = (int) Math.floorDiv(Math.round((today.getTime() - reference.getTime()) / 86400000.0), 7L);
        casinos = (List<Object>) read("casinos.json");
        events = (List<Object>) read("events.json");
        jackpots = (Map<String, Object>) read("jackpots.json");
        jackpotWinners = (List<Object>) read("jackpotwinners.json");
        winnings = (List<Object>) read("winnings.json");
        lastDraw = (Map<String, Object>) read("lastdraw.json");
        offers = (List<Object>) read("offers.json");
        notifications = (List<Object>) read("notifications.json");
        Map<String, Object> people = (Map<String, Object>) read("customers.json");
        customers = (List<Object>) people.get("customers");
        freeCards = (List<Object>) people.get("freecards");
        countries = (List<Object>) people.get("countries");
        payments.clear();
        avatars.clear();
    }

    private static Object read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(DATA_DIR, name).toPath());
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (DATED_FILES.contains(name)) {
            Matcher date = Pattern.compile("\"(\\d{4}-\\d{2}-\\d{2}[^\"]*)\"").matcher(text);
            StringBuffer moved = new StringBuffer();
            while (date.find()) {
                date.appendReplacement(moved, "\"" + shift(date.group(1)) + "\"");
            }
            text = date.appendTail(moved).toString();
        }
        return Json.parse(text);
    }

    /**
     * The events and offers of the data are dated around its reference day ("reference_day" of
     * parameters.json): each of their dates (yyyy-MM-dd, with a time, with an offset) moves by the whole
     * weeks from that day to today, keeping its weekday, its local time and its distance from today.
     */
    public static String shift(String date) {
        SimpleDateFormat format = new SimpleDateFormat(date.contains("T") ? DATE_FORMAT
                : date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        Calendar moved = Calendar.getInstance();
        moved.setTime(format.parse(date, new ParsePosition(0)));
        moved.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        return format.format(moved.getTime());
    }

    // ----------------------------------------------------------------------------------- HTTP

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("/pay/")) {
                payPage(exchange, path.substring("/pay/".length()), body);
                return;
            }
            if (path.startsWith("/media/") && "GET".equals(exchange.getRequestMethod())) {
                image(exchange);
                return;
            }
            if (path.startsWith("/web/")) {
                // the pages of outside sites: /web/<host>/<path> is data/web/<host>/<path>; uploaded avatars
                File page = new File(DATA_DIR, path.substring(1));
                if (avatars.containsKey(path)) {
                    send(exchange, 200, "image/jpeg", avatars.get(path));
                } else if (!page.isFile()) {
                    send(exchange, 404, "text/html; charset=utf-8", "");
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
                }
                return;
            }
            if (!path.startsWith("/api/") || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "application/json", error("unknown call"));
                return;
            }
            Map<String, Object> in;
            try {
                Object parsed = Json.parse(body.isEmpty() ? "{}" : body);
                if (!(parsed instanceof Map)) {
                    throw new IllegalArgumentException("object expected");
                }
                in = cast(parsed);
            } catch (IllegalArgumentException e) {
                send(exchange, 400, "application/json", error(e.getMessage()));
                return;
            }
            Answer answer = api(path.substring("/api/".length()), in, exchange);
            send(exchange, answer.status, "application/json", Json.write(answer.body));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", error(String.valueOf(e)));
        }
    }

    private static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }

    private static Answer refuse(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", false);
        body.put("message", message);
        return new Answer(status, body);
    }

    private static String error(String message) {
        return Json.write(refuse(400, message).body);
    }

    private static final List<String> AUTHENTICATED_CALLS = Arrays.asList("customer/get", "customer/update",
            "customer/favorites", "customer/card", "customer/avatar", "customer/offers", "notifications",
            "notifications/status", "notifications/read", "cash/casinos");

    private static Answer api(String call, Map<String, Object> in, HttpExchange exchange) {
        switch (call) {
            case "parameters": return ok(parameters);
            case "establishments": return ok(establishments(in));
            case "events": return ok(events(in));
            case "jackpots": return ok(jackpots);
            case "jackpotwinners": return ok(jackpotWinners);
            case "winnings": return ok(winnings);
            case "lastdraw": return ok(lastDraw());
            case "notifications/list": return ok(notifications);
            case "customer/login": return login(in);
            case "customer/register": return register(in);
            case "customer/password":
            case "customer/validemail": return byEmail(in);
            case "cash/account": return cashAccount(in);
            case "cash/reload": return cashReload(in, exchange);
            default: break;
        }
        if (!AUTHENTICATED_CALLS.contains(call)) {
            return refuse(404, "unknown call");
        }
        Map<String, Object> record = auth(in);
        if (record == null) {
            return refuse(401, "Identifiants incorrects.");
        }
        Map<String, Object> customer = cast(record.get("customer"));
        switch (call) {
            case "customer/get": return ok(customer);
            case "customer/update": return update(customer, cast(in.get("customer")));
            case "customer/favorites":
                customer.put("favorite", in.get("favorite") instanceof List ? in.get("favorite") : new ArrayList<>());
                return ok(customer);
            case "customer/card": return card(customer, in);
            case "customer/avatar": return avatar(customer, in);
            case "customer/offers": return ok(customerOffers(record));
            case "notifications": return ok(record.get("notifications"));
            case "notifications/status": return notificationStatus(record, in);
            case "notifications/read": return notificationRead(record, in);
            default: return ok(cashCasinos(record)); // cash/casinos
        }
    }

    // -------------------------------------------------------------------------- reference data

    private static List<Object> establishments(Map<String, Object> in) {
        List<Object> list = new ArrayList<>();
        for (Object o : casinos) {
            Map<String, Object> casino = new LinkedHashMap<>(cast(o));
            putDistance(casino, in, casino);
            list.add(casino);
        }
        return list;
    }

    private static List<Object> events(Map<String, Object> in) {
        List<Object> list = new ArrayList<>();
        for (Object o : events) {
            Map<String, Object> event = new LinkedHashMap<>(cast(o));
            Map<String, Object> casino = casino(num(event.get("idetb")).intValue());
            if (casino != null && num(casino.get("id")).intValue() > 0) {
                putDistance(event, in, casino);
            }
            list.add(event);
        }
        return list;
    }

    /**
     * Adds "distance" (km, one decimal) from the position sent; 0,0 means no known position.
     */
    private static void putDistance(Map<String, Object> target, Map<String, Object> in, Map<String, Object> casino) {
        double lat = num(in.get("latitude")).doubleValue();
        double lng = num(in.get("longitude")).doubleValue();
        if (lat == 0 && lng == 0) {
            return;
        }
        double lat2 = num(casino.get("latitude")).doubleValue();
        double lng2 = num(casino.get("longitude")).doubleValue();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        target.put("distance", String.valueOf(Math.round(km * 10) / 10.0));
    }

    private static Map<String, Object> casino(int id) {
        for (Object o : casinos) {
            if (num(cast(o).get("id")).intValue() == id) {
                return cast(o);
            }
        }
        return null;
    }

    /**
     * The draw is weekly, on Saturday at 20:00: the last one is the latest before now, the next one a
     * week later.
     */
    private static Map<String, Object> lastDraw() {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 20);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY || !next.getTime().after(new Date())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar last = (Calendar) next.clone();
        last.add(Calendar.DAY_OF_MONTH, -7);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Map<String, Object> draw = new LinkedHashMap<>(lastDraw);
        draw.put("dateview", format.format(last.getTime()));
        draw.put("datedraw", format.format(last.getTime()));
        Map<String, Object> nextDraw = new LinkedHashMap<>();
        nextDraw.put("id", num(lastDraw.get("id")).intValue() + 1);
        nextDraw.put("dateview", format.format(next.getTime()));
        nextDraw.put("datedraw", format.format(next.getTime()));
        draw.put("nextdraw", nextDraw);
        return draw;
    }

    // ------------------------------------------------------------------------------- customers

    private static Map<String, Object> recordByEmail(Object email) {
        if (email == null) {
            return null;
        }
        for (Object o : customers) {
            Map<String, Object> customer = cast(cast(o).get("customer"));
            if (String.valueOf(email).trim().equalsIgnoreCase(String.valueOf(customer.get("email")))) {
                return cast(o);
            }
        }
        return null;
    }

    /**
     * The calls made for the signed-in customer carry its id, e-mail and password hash.
     */
    private static Map<String, Object> auth(Map<String, Object> in) {
        Map<String, Object> record = recordByEmail(in.get("email"));
        if (record == null) {
            return null;
        }
        Map<String, Object> customer = cast(record.get("customer"));
        if (num(customer.get("id")).longValue() != num(in.get("customerid")).longValue()
                || !String.valueOf(customer.get("password")).equalsIgnoreCase(String.valueOf(in.get("password")))) {
            return null;
        }
        return record;
    }

    private static Answer login(Map<String, Object> in) {
        Map<String, Object> record = recordByEmail(in.get("email"));
        if (record == null) {
            return refuse(401, "Identifiants incorrects.");
        }
        Map<String, Object> customer = cast(record.get("customer"));
        if (!String.valueOf(customer.get("password")).equalsIgnoreCase(String.valueOf(in.get("password")))) {
            return refuse(401, "Identifiants incorrects.");
        }
        return ok(customer);
    }

    private static Answer register(Map<String, Object> in) {
        Map<String, Object> values = cast(in.get("customer"));
        Object email = values.get("email");
        if (email == null || String.valueOf(email).trim().isEmpty() || values.get("password") == null) {
            return refuse(400, "Données d'inscription incomplètes.");
        }
        if (recordByEmail(email) != null) {
            return refuse(409, "Cette adresse e-mail est déjà utilisée.");
        }
        long id = 0;
        for (Object o : customers) {
            id = Math.max(id, num(cast(cast(o).get("customer")).get("id")).longValue());
        }
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("id", id + 1);
        customer.put("etbid", toLong(values.get("etbid")));
        customer.put("card", 0);
        customer.put("civility", toLong(values.get("civility")));
        customer.put("firstname", text(values.get("firstname")));
        customer.put("name", text(values.get("name")));
        customer.put("email", String.valueOf(email).trim());
        customer.put("birthdate", text(values.get("birthdate")));
        customer.put("address1", "");
        customer.put("address2", "");
        customer.put("zipcode", "");
        customer.put("town", "");
        customer.put("phone", "");
        customer.put("mobile", "");
        customer.put("isprospect", true);
        customer.put("isoptemail", Boolean.TRUE.equals(values.get("isoptemail")));
        customer.put("isoptmobile", false);
        customer.put("password", values.get("password"));
        customer.put("point", 0);
        customer.put("registerdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        customer.put("segmentation", new ArrayList<>());
        customer.put("favorite", values.get("favorite") instanceof List ? values.get("favorite") : new ArrayList<>());
        customer.put("isemailvalid", false);
        customer.put("isoptletter", false);
        customer.put("isoptpartneremail", Boolean.TRUE.equals(values.get("isoptpartneremail")));
        customer.put("isoptpartnermobile", false);
        customer.put("isoptpartnerletter", false);
        customer.put("playerid", null);
        customer.put("country", null);
        customer.put("avatar", null);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("customer", customer);
        record.put("offers", new ArrayList<>());
        record.put("notifications", new ArrayList<>());
        Map<String, Object> cash = new LinkedHashMap<>();
        cash.put("message", null);
        cash.put("accounts", new ArrayList<>());
        record.put("cash", cash);
        customers.add(record);
        return ok(customer);
    }

    private static final String[] TEXT_FIELDS = {"name", "firstname", "birthdate", "address1", "address2", "zipcode",
            "phone", "mobile", "town", "password"};
    private static final String[] FLAG_FIELDS = {"isoptemail", "isoptmobile", "isoptletter", "isoptpartneremail",
            "isoptpartnermobile", "isoptpartnerletter"};

    private static Answer update(Map<String, Object> customer, Map<String, Object> values) {
        for (String field : TEXT_FIELDS) {
            if (values.containsKey(field)) {
                customer.put(field, text(values.get(field)));
            }
        }
        for (String field : FLAG_FIELDS) {
            if (values.get(field) instanceof Boolean) {
                customer.put(field, values.get(field));
            }
        }
        if (values.containsKey("civility")) {
            customer.put("civility", toLong(values.get("civility")));
        }
        Object code = values.containsKey("countrycode2") ? values.get("countrycode2") : values.get("countrycode3");
        if (code != null) {
            Map<String, Object> country = null;
            for (Object o : countries) {
                Map<String, Object> c = cast(o);
                if (String.valueOf(code).equalsIgnoreCase(String.valueOf(c.get("code2")))
                        || String.valueOf(code).equalsIgnoreCase(String.valueOf(c.get("code3")))) {
                    country = c;
                }
            }
            if (country == null) {
                country = new LinkedHashMap<>();
                country.put(String.valueOf(code).length() == 2 ? "code2" : "code3", String.valueOf(code).toUpperCase());
                country.put("label", String.valueOf(code).toUpperCase());
            }
            customer.put("country", country);
        }
        return ok(customer);
    }

    /**
     * Status: 1 attached, -1 bad number, -2 the customer already has a card, -3 card of another
     * customer, -4 unknown or inactive card.
     */
    private static Answer card(Map<String, Object> customer, Map<String, Object> in) {
        String number = text(in.get("card")).trim();
        int status;
        if (!number.matches("[0-9]{1,18}")) {
            status = -1;
        } else if (num(customer.get("card")).longValue() > 0) {
            status = -2;
        } else {
            status = -4;
            long card = Long.parseLong(number);
            for (Object o : customers) {
                if (num(cast(cast(o).get("customer")).get("card")).longValue() == card) {
                    status = -3;
                }
            }
            for (int i = 0; status == -4 && i < freeCards.size(); i++) {
                Map<String, Object> free = cast(freeCards.get(i));
                if (num(free.get("card")).longValue() == card) {
                    customer.put("card", card);
                    customer.put("playerid", free.get("playerid"));
                    freeCards.remove(i);
                    status = 1;
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        return ok(body);
    }

    private static Answer avatar(Map<String, Object> customer, Map<String, Object> in) {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(text(in.get("image")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return refuse(400, "Image manquante.");
        }
        String file = "avatars/" + customer.get("id") + ".jpg";
        Map<String, Object> avatar = new LinkedHashMap<>();
        avatar.put("exist", true);
        avatar.put("url", "/web/bundles/resources/" + file);
        avatars.put("/web/bundles/resources/" + file, image);
        avatar.put("datetime", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        customer.put("avatar", avatar);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("issent", true);
        body.put("url", "/" + file);
        return ok(body);
    }

    private static Answer byEmail(Map<String, Object> in) {
        if (recordByEmail(in.get("email")) == null) {
            return refuse(404, "Adresse e-mail inconnue.");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("issent", true);
        return ok(body);
    }

    private static List<Object> customerOffers(Map<String, Object> record) {
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) record.get("offers")) {
            for (Object o : offers) {
                if (num(cast(o).get("id")).longValue() == num(id).longValue()) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    // --------------------------------------------------------------------------- notifications

    private static Map<String, Object> notification(Map<String, Object> record, Object id) {
        for (Object o : (List<?>) record.get("notifications")) {
            if (String.valueOf(num(cast(o).get("id")).longValue()).equals(String.valueOf(id).trim())) {
                return cast(o);
            }
        }
        return null;
    }

    private static Answer notificationStatus(Map<String, Object> record, Map<String, Object> in) {
        Map<String, Object> notification = notification(record, in.get("notificationid"));
        if (notification == null) {
            return refuse(404, "Notification inconnue.");
        }
        notification.put("status", num(in.get("status")).intValue());
        notification.put("isread", true);
        return ok(notification);
    }

    private static Answer notificationRead(Map<String, Object> record, Map<String, Object> in) {
        int found = 0;
        if (in.get("ids") instanceof List) {
            for (Object id : (List<?>) in.get("ids")) {
                Map<String, Object> notification = notification(record, id);
                if (notification != null) {
                    notification.put("isread", true);
                    found++;
                }
            }
        }
        if (found == 0) {
            return refuse(404, "Notification inconnue.");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", true);
        return ok(body);
    }

    // ------------------------------------------------------------------------------------ cash

    private static Map<String, Object> cashCasinos(Map<String, Object> record) {
        Map<String, Object> cash = cast(record.get("cash"));
        List<Object> accounts = new ArrayList<>();
        for (Object o : (List<?>) cash.get("accounts")) {
            Map<String, Object> account = cast(o);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("card", account.get("cardnumber"));
            row.put("siteid", account.get("siteid"));
            row.put("status", account.get("accountstatus"));
            accounts.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", cash.get("message"));
        body.put("accounts", accounts);
        return body;
    }

    /**
     * The account of that player at that casino (its siteid is the casino code), or null.
     */
    private static Map<String, Object> account(Map<String, Object> in) {
        Object clientid = in.get("clientid");
        Object siteid = in.get("siteid");
        for (Object o : customers) {
            Map<String, Object> customer = cast(cast(o).get("customer"));
            if (clientid != null && String.valueOf(clientid).equals(String.valueOf(customer.get("playerid")))) {
                for (Object a : (List<?>) cast(cast(o).get("cash")).get("accounts")) {
                    if (String.valueOf(siteid).equals(String.valueOf(cast(a).get("siteid")))) {
                        return cast(a);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null when the PIN opens the account, else the refusal to answer.
     */
    private static Answer checkPin(Map<String, Object> account, Map<String, Object> in) {
        if (account == null) {
            return cashRefusal(false, "3002 : aucun compte pour ce joueur dans ce casino.");
        }
        if (!"ACTIVE".equals(account.get("accountstatus"))) {
            return cashRefusal(false, "3002 : compte " + account.get("accountstatus") + ".");
        }
        if (!String.valueOf(account.get("pin")).equals(String.valueOf(in.get("pin")).trim())) {
            return cashRefusal(true, "Code PIN erroné. Veuillez saisir à nouveau votre code.");
        }
        return null;
    }

    private static Answer cashRefusal(boolean result, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        body.put("message", message);
        return ok(body);
    }

    private static Answer cashAccount(Map<String, Object> in) {
        Map<String, Object> account = account(in);
        Answer refusal = checkPin(account, in);
        if (refusal != null) {
            return refusal;
        }
        Map<String, Object> body = new LinkedHashMap<>(account);
        body.remove("pin");
        body.put("result", true);
        body.put("message", null);
        return ok(body);
    }

    private static Answer cashReload(Map<String, Object> in, HttpExchange exchange) {
        Map<String, Object> account = account(in);
        Answer refusal = checkPin(account, in);
        if (refusal != null) {
            return refusal;
        }
        if (num(account.get("openforcredit")).intValue() != 1) {
            return cashRefusal(false, "5005 : rechargement fermé pour ce compte.");
        }
        double amount;
        try {
            amount = Double.parseDouble(text(in.get("amount")).replace(',', '.'));
        } catch (NumberFormatException e) {
            return cashRefusal(false, "Montant invalide.");
        }
        int min = num(account.get("mintransaction")).intValue();
        int max = num(account.get("maxtransaction")).intValue();
        if (amount < min || amount > max) {
            return cashRefusal(false, "Le montant doit être compris entre " + min + " € et " + max + " €.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("account", account);
        payment.put("amount", amount);
        payments.put(token, payment);
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", true);
        body.put("message", null);
        body.put("redirect_url", "http://" + host + "/pay/" + token);
        body.put("transaction_token", token);
        body.put("amount", text(in.get("amount")));
        return ok(body);
    }

    // ---------------------------------------------------------------------------- payment page

    /**
     * GET shows the card form; POST ends the payment and shows the final page, the only one that
     * carries the hidden zaldero_payment_result field the app's WebView client reads.
     */
    private static void payPage(HttpExchange exchange, String token, String body) throws IOException {
        Map<String, Object> payment = payments.get(token);
        if ("GET".equals(exchange.getRequestMethod()) && payment != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>Paiement</title></head><body>"
                    + "<h3>Paiement de " + payment.get("amount") + " €</h3>"
                    + "<form method=\"post\" action=\"/pay/" + token + "\">"
                    + "<p>Numéro de carte<br><input type=\"text\" id=\"number\" name=\"number\"></p>"
                    + "<p>Expiration<br><input type=\"text\" id=\"expirationDate_month\" name=\"expirationDate_month\" size=\"2\">"
                    + " / <input type=\"text\" id=\"expirationDate_year\" name=\"expirationDate_year\" size=\"2\"></p>"
                    + "<p>Cryptogramme<br><input type=\"text\" id=\"cvv\" name=\"cvv\" size=\"3\"></p>"
                    + "<p><button type=\"submit\" name=\"action\" value=\"pay\">Payer</button> "
                    + "<button type=\"submit\" name=\"action\" value=\"cancel\">Annuler</button></p>"
                    + "</form></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html);
            return;
        }
        Map<String, String> form = form(body);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("transaction_token", token);
        if (payment == null) {
            result.put("result", false);
            result.put("message", "Transaction inconnue ou déjà traitée.");
        } else {
            payments.remove(token);
            result.put("amount", String.valueOf(payment.get("amount")));
            if ("cancel".equals(form.get("action"))) {
                result.put("result", false);
                result.put("message", "Paiement annulé.");
            } else if (!paid) {
                result.put("result", false);
                result.put("message", "Paiement refusé.");
            } else {
                Map<String, Object> account = cast(payment.get("account"));
                double amount = num(account.get("amount")).doubleValue() + num(payment.get("amount")).doubleValue();
                account.put("amount", Math.round(amount * 100) / 100.0);
                result.put("result", true);
                result.put("message", null);
            }
        }
        String value = Json.write(result).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Paiement</title></head><body>"
                + "<p>" + (Boolean.TRUE.equals(result.get("result")) ? "Paiement accepté." : result.get("message")) + "</p>"
                + "<input type=\"hidden\" id=\"zaldero_payment_result\" value=\"" + value + "\">"
                + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html);
    }

    /**
     * Every media image (ApiCaller.mediaUri) is the same placeholder: a PNG of one colour.
     */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 480];
        Arrays.fill(pixels, 0xB8860B);
        image.setRGB(0, 0, 320, 480, pixels, 0, 320);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    // ------------------------------------------------------------------------------- utilities

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    private static Number num(Object o) {
        if (o instanceof Number) {
            return (Number) o;
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(Object o) {
        return num(o).longValue();
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
