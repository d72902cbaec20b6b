/*
 * Stand-in for the app's server (stubs/portal), which cannot be had: a small HTTPS server on
 * 127.0.0.1:443 that answers every URL the app calls, on all eight of its host names (a hosts
 * file given to the JVM points them here). It keeps its state in memory (Store) and works out each
 * answer from the request and that state. Every answer is JSON {"success": ...}, with msg and code
 * on failure.
 *
 * The payment page (/pay/ID, the link that payment/unzer/.../create answers) is a billing
 * stand-in: it answers unpaid and sends the browser on to /zahlung/abgebrochen, unless a test's own
 * call to /control/paid has marked that payment paid; then it books the purchase and sends the
 * browser on to /zahlung/erfolgreich.
 *
 * Start it alone with: java -cp CLASSPATH -Dportal.keystore=target/portal/portal.jks com.prinorix.portal.Portal
 */
package com.prinorix.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Portal {

    static final String BASE = "https://portal.example";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    Store store = new Store();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        new Portal().start(System.getProperty("portal.keystore", "target/portal/portal.jks"), 443);
        System.out.println("stubs/portal serves https://127.0.0.1:443");
    }

    /**
     * A test's own calls, under /control/ with the header X-Portal-Control equal to the system
     * property portal.control: reset starts over from the seed, paid?link=LINK marks the payment
     * behind a payment-page link paid, fail?path=PATH answers the next call of that API path with
     * HTTP 500. Without that property nobody can make these calls.
     */
    private String control(HttpExchange exchange, String path, Map<String, String> query) {
        String token = System.getProperty("portal.control");
        if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("X-Portal-Control"))) {
            return null;
        }
        synchronized (this) {
            if (path.equals("/control/reset")) {
                store = new Store();
                return "reset";
            }
            if (path.equals("/control/fail")) {
                store.failing.add(query.getOrDefault("path", ""));
                return "fail";
            }
            String link = query.getOrDefault("link", "");
            Store.Payment payment = store.payments.get(link.substring(link.lastIndexOf('/') + 1));
            if (payment == null) {
                return null;
            }
            payment.paid = true;
            return "paid";
        }
    }

    void start(String keystore, int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "portal1".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "portal1".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/control/")) {
                String done = control(exchange, path, query);
                if (done == null) {
                    exchange.sendResponseHeaders(403, -1);
                    exchange.close();
                } else {
                    send(exchange, "text/plain", done);
                }
                return;
            }
            if (path.startsWith("/pay/")) {
                redirect(exchange, payPage(path.substring("/pay/".length())));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(exchange, "text/html", "<html><body>" + path + "</body></html>");
                return;
            }
            synchronized (this) {
                if (store.failing.remove(path)) {
                    send(exchange, 500, "application/json", fail("Interner Serverfehler.", 500).toString());
                    return;
                }
            }
            JSONObject body = new JSONObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!text.isEmpty()) {
                    body = new JSONObject(text);
                }
            }
            for (Map.Entry<String, String> entry : query.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            JSONObject answer;
            synchronized (this) {
                answer = api(path.substring("/api/".length()), exchange.getRequestMethod(), body);
            }
            send(exchange, "application/json", answer.toString());
        } catch (JSONException e) {
            send(exchange, "application/json", "{\"success\":false,\"msg\":\"Ungültige Anfrage.\",\"code\":400}");
        }
    }

    JSONObject api(String route, String method, JSONObject in) throws JSONException {
        boolean post = "POST".equals(method);
        switch (route) {
            case "register": return register(in);
            case "login": return login(in);
            case "news": return news();
            case "contact": return contact(in);
            case "app/feedback": return feedback(in);
            case "station/price": return stationPrice(in);
            case "station/offer": return stationOffer(in);
            case "user/coupons":
                if (in.optString("session_id").isEmpty() && in.has("uuid")) {
                    return coupons(null, in.getString("uuid"));
                }
                break;
            default:
                break;
        }
        Store.Customer customer = customer(in);
        if (customer == null) {
            return fail("Bitte melde dich erneut an.", 401);
        }
        switch (route) {
            case "user": return post ? saveUser(customer, in) : user(customer);
            case "user/password": return password(customer, in);
            case "user/cards": return cards(customer);
            case "user/card/code": return cardCode(customer, in);
            case "user/card/name": return cardName(customer, in);
            case "user/card/request": return requestCard(customer);
            case "user/card/lock": return lockCard(customer, in);
            case "user/coupons": return coupons(customer.id, null);
            case "user/coupon/code": return couponCode(customer, in);
            case "user/wash/gift": return gift(customer, in);
            case "user/employee": return employee(customer, in);
            case "user/invoices": return invoices(customer);
            case "user/washes": return washes(customer);
            case "wash/buy": return buy(customer, in);
            case "payment/unzer/wash/create": return createWashPayment(customer, in);
            case "payment/unzer/balance/create": return createBalancePayment(customer, in);
            default: return fail("Unbekannte Anfrage.", 404);
        }
    }

    private JSONObject register(JSONObject in) throws JSONException {
        for (String field : new String[]{"firstname", "lastname", "street", "housenumber", "zip", "city"}) {
            if (in.optString(field).trim().isEmpty()) {
                return fail("Bitte fülle alle Pflichtfelder aus.", 1);
            }
        }
        String email = in.optString("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            return fail("Bitte gib eine gültige E-Mail Adresse ein.", 2);
        }
        if (byEmail(email) != null) {
            return fail("Diese E-Mail Adresse ist bereits registriert.", 3);
        }
        String password = in.optString("password");
        if (password.length() < 6) {
            return fail("Das Passwort muss mindestens 6 Zeichen lang sein.", 4);
        }
        if (!password.equals(in.optString("password_rep"))) {
            return fail("Die Passwörter stimmen nicht überein.", 5);
        }
        Store.Customer customer = new Store.Customer();
        customer.id = store.nextCustomerId++;
        customer.number = "K-" + customer.id;
        customer.email = email;
        customer.password = password;
        copyProfile(customer, in);
        store.customers.put(customer.id, customer);
        return ok().put("session_id", session(customer));
    }

    private JSONObject login(JSONObject in) throws JSONException {
        Store.Customer customer = byEmail(in.optString("email").trim());
        if (customer == null || !customer.password.equals(in.optString("password"))) {
            return fail("E-Mail Adresse oder Passwort ist falsch.", 1);
        }
        return ok().put("session_id", session(customer)).put("permissions", customer.permissions);
    }

    private JSONObject user(Store.Customer c) throws JSONException {
        JSONObject customer = new JSONObject()
                .put("id", c.id).put("number", c.number).put("type", c.type).put("company", c.company)
                .put("firstname", c.firstname).put("lastname", c.lastname).put("gender", c.gender)
                .put("street", c.street).put("housenumber", c.housenumber).put("zip", c.zip).put("city", c.city)
                .put("email", c.email).put("phone", c.phone).put("birthday", c.birthday)
                .put("received_cleaning", c.receivedCleaning).put("received_cleaning_at", c.receivedCleaningAt == null ? JSONObject.NULL : c.receivedCleaningAt);
        return ok().put("user", new JSONObject().put("customer", customer));
    }

    private JSONObject saveUser(Store.Customer customer, JSONObject in) throws JSONException {
        String email = in.optString("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            return fail("Bitte gib eine gültige E-Mail Adresse ein.", 2);
        }
        Store.Customer other = byEmail(email);
        if (other != null && other != customer) {
            return fail("Diese E-Mail Adresse ist bereits registriert.", 3);
        }
        customer.email = email;
        // The birthday can be set once; a stored one stays.
        String birthday = customer.birthday;
        copyProfile(customer, in);
        if (!birthday.isEmpty()) {
            customer.birthday = birthday;
        }
        return ok();
    }

    private void copyProfile(Store.Customer customer, JSONObject in) {
        customer.firstname = in.optString("firstname").trim();
        customer.lastname = in.optString("lastname").trim();
        customer.gender = in.optString("gender");
        customer.street = in.optString("street").trim();
        customer.housenumber = in.optString("housenumber").trim();
        customer.zip = in.optString("zip").trim();
        customer.city = in.optString("city").trim();
        customer.phone = in.optString("phone").trim();
        customer.birthday = in.optString("birthday").trim();
    }

    private JSONObject password(Store.Customer customer, JSONObject in) throws JSONException {
        if (!customer.password.equals(in.optString("password"))) {
            return fail("Das aktuelle Passwort ist falsch.", 1);
        }
        String password = in.optString("new_password");
        if (password.length() < 6) {
            return fail("Das Passwort muss mindestens 6 Zeichen lang sein.", 4);
        }
        if (!password.equals(in.optString("new_password_rep"))) {
            return fail("Die Passwörter stimmen nicht überein.", 5);
        }
        customer.password = password;
        return ok();
    }

    private JSONObject cards(Store.Customer customer) throws JSONException {
        JSONArray cards = new JSONArray();
        for (Store.Card card : store.cards.values()) {
            if (card.customerId == customer.id) {
                cards.put(new JSONObject().put("number", card.number).put("name", card.name).put("type", card.type)
                        .put("state", card.state).put("balance", money(card.balance)).put("freewashes", card.freewashes));
            }
        }
        return ok().put("cards", cards);
    }

    private JSONObject cardCode(Store.Customer customer, JSONObject in) throws JSONException {
        if (card(customer, in.optString("card_id")) == null) {
            return fail("Die Vorteilskarte wurde nicht gefunden.", 1);
        }
        return ok().put("code", code());
    }

    private JSONObject cardName(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Card card = card(customer, in.optString("number"));
        if (card == null) {
            return fail("Die Vorteilskarte wurde nicht gefunden.", 1);
        }
        StringBuilder name = new StringBuilder();
        for (String field : new String[]{"name1", "name2", "name3"}) {
            String value = in.optString(field).trim();
            if (!value.isEmpty()) {
                name.append(name.length() > 0 ? ", " : "").append(value);
            }
        }
        card.name = name.toString();
        return ok();
    }

    private JSONObject requestCard(Store.Customer customer) throws JSONException {
        Store.Card card = new Store.Card();
        card.number = String.valueOf(store.nextCardNumber++);
        card.customerId = customer.id;
        boolean hasCard = false;
        for (Store.Card other : store.cards.values()) {
            hasCard |= other.customerId == customer.id;
        }
        card.type = hasCard ? "pool" : "main";
        store.cards.put(card.number, card);
        return ok().put("msg", "Deine digitale Vorteilskarte " + card.number + " wurde erstellt.");
    }

    private JSONObject lockCard(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Card card = card(customer, in.optString("number"));
        if (card == null) {
            return fail("Die Vorteilskarte wurde nicht gefunden.", 1);
        }
        if (!card.state.contains("1")) {
            return fail("Die Vorteilskarte ist bereits gesperrt.", 2);
        }
        card.state = "0";
        return ok();
    }

    private JSONObject coupons(Integer customerId, String uuid) throws JSONException {
        JSONArray list = new JSONArray();
        for (Store.Coupon coupon : store.coupons.values()) {
            boolean mine = customerId != null ? customerId.equals(coupon.customerId) : uuid.equals(coupon.uuid);
            if (!mine) {
                continue;
            }
            JSONArray products = new JSONArray();
            for (String number : coupon.products) {
                products.put(new JSONObject().put("product", new JSONObject().put("number", number)));
            }
            JSONArray locations = new JSONArray();
            for (Integer station : coupon.stations) {
                locations.put(new JSONObject().put("location", new JSONObject().put("id", station)));
            }
            list.put(new JSONObject().put("id", coupon.id).put("name", coupon.name).put("valid", coupon.valid)
                    .put("type", coupon.type).put("type2", coupon.type2).put("discount_type", coupon.discountType)
                    .put("location", coupon.location).put("code", coupon.code).put("used", String.valueOf(coupon.used))
                    .put("isInvalid", coupon.invalid).put("used_at", coupon.usedAt).put("price", money(coupon.value))
                    .put("purchase_price", money(coupon.purchasePrice)).put("gifted", coupon.gifted).put("gifted_to", coupon.giftedTo)
                    .put("products", products).put("locations", locations));
        }
        return ok().put("coupons", list);
    }

    private JSONObject couponCode(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Coupon coupon = store.coupons.get(in.optInt("coupon_id"));
        if (coupon == null || !Integer.valueOf(customer.id).equals(coupon.customerId)) {
            return fail("Der Coupon wurde nicht gefunden.", 1);
        }
        return ok().put("code", code());
    }

    private JSONObject gift(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Coupon coupon = store.coupons.get(in.optInt("wash"));
        if (coupon == null || !Integer.valueOf(customer.id).equals(coupon.customerId)) {
            return fail("Die Wäsche wurde nicht gefunden.", 1);
        }
        if (coupon.type != 0 || coupon.used != 0 || coupon.invalid != 0 || coupon.gifted != 0) {
            return fail("Diese Wäsche kann nicht verschenkt werden.", 2);
        }
        if (!EMAIL.matcher(in.optString("email").trim()).matches()) {
            return fail("Bitte gib eine gültige E-Mail Adresse ein.", 3);
        }
        String name = in.optString("name").trim();
        coupon.gifted = 1;
        coupon.giftedTo = name.isEmpty() ? in.optString("email").trim() : name;
        return ok();
    }

    private JSONObject employee(Store.Customer customer, JSONObject in) throws JSONException {
        String code = in.optString("code").trim();
        if (!store.employeeCodes.contains(code)) {
            return fail("Der Mitarbeitercode ist ungültig.", 1);
        }
        customer.employeeCode = code;
        return ok();
    }

    private JSONObject invoices(Store.Customer customer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Store.Invoice invoice : store.invoices) {
            if (invoice.customerId == customer.id) {
                list.put(new JSONObject().put("number", invoice.number).put("date", invoice.date)
                        .put("url", BASE + "/rechnung/" + invoice.number + ".pdf").put("price", money(invoice.price)));
            }
        }
        return ok().put("invoices", list);
    }

    private JSONObject washes(Store.Customer customer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Store.Wash wash : store.washes) {
            if (wash.customerId == customer.id) {
                list.put(new JSONObject().put("name", wash.name).put("date", wash.date).put("price", money(wash.price)).put("location", wash.location));
            }
        }
        return ok().put("washes", list);
    }

    private JSONObject news() throws JSONException {
        JSONArray list = new JSONArray();
        String image = Images.base64Png();
        for (Store.News news : store.news) {
            list.put(new JSONObject().put("id", news.id).put("name", news.name).put("description", news.description)
                    .put("start_image", image).put("detail_image", image).put("push_image", image)
                    .put("location", news.location).put("valid", news.valid).put("button", news.button)
                    .put("button_text", news.buttonText).put("button_url", news.buttonUrl)
                    .put("show_valid", news.showValid).put("show_locations", news.showLocations));
        }
        return ok().put("news", list);
    }

    private JSONObject contact(JSONObject in) throws JSONException {
        if (!EMAIL.matcher(in.optString("email").trim()).matches()) {
            return fail("Bitte gib eine gültige E-Mail Adresse ein.", 1);
        }
        if (in.optString("message").trim().isEmpty()) {
            return fail("Bitte gib eine Nachricht ein.", 2);
        }
        store.messages.add(in.toString());
        return ok();
    }

    private JSONObject feedback(JSONObject in) throws JSONException {
        double rating = in.optDouble("rating", 0);
        if (rating < 1 || rating > 5) {
            return fail("Bitte gib eine Bewertung von 1 bis 5 Sternen ab.", 1);
        }
        store.messages.add(in.toString());
        return ok();
    }

    private JSONObject stationPrice(JSONObject in) throws JSONException {
        Store.Station station = store.stations.get(in.optInt("location_id"));
        if (station == null) {
            return fail("Der Standort wurde nicht gefunden.", 1);
        }
        JSONArray prices = new JSONArray();
        for (Store.Price price : station.prices) {
            Object special = price.special == null ? JSONObject.NULL
                    : new JSONObject().put("bar_price", money(price.special.barPrice)).put("happy_price", money(price.special.happyPrice));
            prices.put(new JSONObject().put("product", product(price.product)).put("special", special).put("is_special_offer", price.specialOffer));
        }
        return ok().put("prices", prices);
    }

    private JSONObject stationOffer(JSONObject in) throws JSONException {
        Store.Station station = store.stations.get(in.optInt("location_id"));
        if (station == null) {
            return fail("Der Standort wurde nicht gefunden.", 1);
        }
        Store.Offer offer = station.offer;
        if (offer == null || !offer.product.name.equals(in.optString("barcode"))) {
            return ok().put("has_offer", false);
        }
        return ok().put("has_offer", true).put("name", offer.name).put("product", offer.product.name).put("price", money(offer.price))
                .put("has_nanotec", offer.nanotec).put("has_underground", offer.underground);
    }

    /** A wash paid from a card: the card price, less a coupon that covers it, off the card's balance. */
    private JSONObject buy(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Station station = store.stations.get(in.optInt("location_id"));
        Store.Card card = card(customer, in.optString("card"));
        if (station == null) {
            return fail("Der Standort wurde nicht gefunden.", 1);
        }
        if (card == null || !card.state.contains("1")) {
            return fail("Bitte wähle eine aktive Vorteilskarte aus.", 2);
        }
        Store.Price program = station.price(in.optString("barcode"));
        if (program == null) {
            return fail("Das Programm ist an diesem Standort nicht verfügbar.", 3);
        }
        List<Store.Price> wash = new ArrayList<>(List.of(program));
        for (String addOn : new String[]{"nanotec", "underground"}) {
            Store.Price price = station.price(in.optString(addOn));
            if (in.optBoolean(addOn + "_selected") && price != null) {
                wash.add(price);
            }
        }
        Store.Coupon coupon = validCoupon(customer, in.optString("coupon"), station, program.product.number);
        double total = charge(wash, coupon);
        if (card.balance < total) {
            return fail("Das Guthaben der Vorteilskarte reicht nicht aus.", 4);
        }
        card.balance -= total;
        if (coupon != null) {
            coupon.used = 1;
            coupon.usedAt = today();
        }
        List<String> bought = new ArrayList<>();
        for (Store.Price price : wash) {
            bought.add(price.product.number);
        }
        giveWash(customer.id, bought, total, station);
        return ok();
    }

    /**
     * The card price of a wash, its program first and then its add-ons, less the coupon: a percent
     * coupon takes its share off the program and off each add-on it lists, a euro coupon its value
     * off the sum.
     */
    private static double charge(List<Store.Price> wash, Store.Coupon coupon) {
        double total = 0;
        for (int i = 0; i < wash.size(); i++) {
            Store.Price price = wash.get(i);
            double amount = price.happyPrice();
            if (coupon != null && "percent".equals(coupon.discountType) && (i == 0 || coupon.products.contains(price.product.number))) {
                amount = amount * (100 - coupon.value) / 100;
            }
            total += amount;
        }
        if (coupon != null && "euro".equals(coupon.discountType)) {
            total = Math.max(0, total - coupon.value);
        }
        return Math.round(total * 100) / 100.0;
    }

    /** The customer's unused discount coupon with that code, where it covers the program at the station. */
    private Store.Coupon validCoupon(Store.Customer customer, String code, Store.Station station, String program) {
        for (Store.Coupon coupon : store.coupons.values()) {
            if (coupon.code.equals(code) && Integer.valueOf(customer.id).equals(coupon.customerId) && coupon.used == 0
                    && coupon.invalid == 0 && coupon.gifted == 0 && "product".equals(coupon.type2)
                    && coupon.products.contains(program) && coupon.stations.contains(station.id)) {
                return coupon;
            }
        }
        return null;
    }

    private JSONObject createWashPayment(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Station station = store.stations.get(in.optInt("location"));
        JSONArray items = in.optJSONArray("items");
        if (station == null || items == null || items.length() == 0) {
            return fail("Die Bestellung ist unvollständig.", 1);
        }
        List<Store.Price> wash = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            Store.Price price = station.price(items.getJSONObject(i).optString("sku"));
            if (price == null) {
                return fail("Das Programm ist an diesem Standort nicht verfügbar.", 3);
            }
            wash.add(price);
        }
        Store.Coupon coupon = validCoupon(customer, in.optString("coupon"), station, wash.get(0).product.number);
        Store.Payment payment = payment(customer, "wash", charge(wash, coupon));
        for (Store.Price price : wash) {
            payment.products.add(price.product.number);
        }
        payment.station = station.id;
        payment.coupon = coupon == null ? null : coupon.code;
        return ok().put("link", BASE + "/pay/" + payment.id);
    }

    private JSONObject createBalancePayment(Store.Customer customer, JSONObject in) throws JSONException {
        Store.Card card = card(customer, in.optString("card"));
        double amount = in.optDouble("amount", 0);
        if (card == null) {
            return fail("Die Vorteilskarte wurde nicht gefunden.", 1);
        }
        if (!(amount > 0)) {
            return fail("Bitte wähle einen Betrag aus.", 2);
        }
        Store.Payment payment = payment(customer, "balance", amount);
        payment.card = card.number;
        return ok().put("link", BASE + "/pay/" + payment.id);
    }

    private Store.Payment payment(Store.Customer customer, String type, double amount) {
        Store.Payment payment = new Store.Payment();
        payment.id = UUID.randomUUID().toString();
        payment.customerId = customer.id;
        payment.type = type;
        payment.amount = amount;
        store.payments.put(payment.id, payment);
        return payment;
    }

    /** The payment page: books a paid order once and names where the browser goes next. */
    private synchronized String payPage(String id) {
        Store.Payment payment = store.payments.get(id);
        if (payment == null || !payment.paid) {
            return BASE + "/zahlung/abgebrochen";
        }
        if (!payment.booked) {
            payment.booked = true;
            if (payment.type.equals("balance")) {
                store.cards.get(payment.card).balance += payment.amount;
            } else {
                giveWash(payment.customerId, payment.products, payment.amount, store.stations.get(payment.station));
                for (Store.Coupon coupon : store.coupons.values()) {
                    if (coupon.code.equals(payment.coupon)) {
                        coupon.used = 1;
                        coupon.usedAt = today();
                    }
                }
            }
            store.invoices.add(new Store.Invoice(payment.customerId, String.format(Locale.ROOT, "R-2026-%04d", store.nextInvoice++), today(), payment.amount));
        }
        return BASE + "/zahlung/erfolgreich";
    }

    /**
     * A bought wash goes into the customer's washes and, as a wash coupon to redeem at the
     * station, into the customer's coupons.
     */
    private void giveWash(int customerId, List<String> productNumbers, double price, Store.Station station) {
        StringBuilder name = new StringBuilder();
        for (String number : productNumbers) {
            name.append(name.length() > 0 ? ", " : "").append(store.products.get(number).name);
        }
        store.washes.add(new Store.Wash(customerId, name.toString(), today(), price, station.name));
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = store.coupons.size() + 1;
        coupon.customerId = customerId;
        coupon.type2 = "wash";
        coupon.name = name.toString();
        coupon.value = price;
        coupon.code = "C" + (100000 + coupon.id);
        coupon.valid = day(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        coupon.location = station.name;
        coupon.products.addAll(productNumbers);
        coupon.stations.add(station.id);
        store.coupons.put(coupon.id, coupon);
    }

    private Store.Customer customer(JSONObject in) {
        Integer id = store.sessions.get(in.optString("session_id"));
        return id == null ? null : store.customers.get(id);
    }

    private Store.Customer byEmail(String email) {
        for (Store.Customer customer : store.customers.values()) {
            if (customer.email.equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    private Store.Card card(Store.Customer customer, String number) {
        Store.Card card = store.cards.get(number);
        return card != null && card.customerId == customer.id ? card : null;
    }

    private String session(Store.Customer customer) {
        String id = UUID.randomUUID().toString();
        store.sessions.put(id, customer.id);
        return id;
    }

    private String code() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    private static JSONObject product(Store.Product product) throws JSONException {
        return new JSONObject().put("number", product.number).put("name", product.name)
                .put("bar_price", money(product.barPrice)).put("happy_price", money(product.happyPrice));
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String today() {
        return day(new Date());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String msg, int code) {
        try {
            return new JSONObject().put("success", false).put("msg", msg).put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        send(exchange, 200, type, text);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
