/*
 * Stand-in for the app's server (stubs/portal): the state it keeps in memory, seeded at start
 * with stations, products and prices, news, and one customer with cards, coupons, washes and an
 * invoice. Nothing is stored on disk; every start begins from this seed.
 */
package com.prinorix.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static class Customer {
        int id;
        String number, email, password, permissions = "full", type = "private";
        String company = "", firstname, lastname, gender, street, housenumber, zip, city, phone = "", birthday = "";
        int receivedCleaning;
        String receivedCleaningAt;
        String employeeCode;
    }

    static class Card {
        String number, name = "", type, state = "1", freewashes = "";
        int customerId;
        double balance;
    }

    static class Product {
        final String number, name;
        final double barPrice, happyPrice;

        Product(String number, String name, double barPrice, double happyPrice) {
            this.number = number;
            this.name = name;
            this.barPrice = barPrice;
            this.happyPrice = happyPrice;
        }
    }

    /** A product as one station sells it; special, where set, replaces the product's prices. */
    static class Price {
        final Product product;
        final Product special;
        final boolean specialOffer;

        Price(Product product, Product special, boolean specialOffer) {
            this.product = product;
            this.special = special;
            this.specialOffer = specialOffer;
        }

        double happyPrice() {
            return special != null ? special.happyPrice : product.happyPrice;
        }
    }

    static class Offer {
        String name;
        Product product;
        double price;
        boolean nanotec, underground;
    }

    static class Station {
        final int id;
        final String name;
        final List<Price> prices = new ArrayList<>();
        Offer offer;

        Station(int id, String name) {
            this.id = id;
            this.name = name;
        }

        Price price(String number) {
            for (Price price : prices) {
                if (price.product.number.equals(number)) {
                    return price;
                }
            }
            return null;
        }
    }

    /**
     * type 0 is a wash coupon, 1 a euro and 2 a percent discount; value is the purchase price of a
     * wash coupon and the discount of the others.
     */
    static class Coupon {
        int id, type, used, invalid, gifted;
        Integer customerId;
        String uuid, name, code, type2, discountType = "", usedAt = "", valid, location, giftedTo = "";
        double value, purchasePrice;
        List<String> products = new ArrayList<>();
        List<Integer> stations = new ArrayList<>();
    }

    static class Wash {
        final int customerId;
        final String name, date, location;
        final double price;

        Wash(int customerId, String name, String date, double price, String location) {
            this.customerId = customerId;
            this.name = name;
            this.date = date;
            this.price = price;
            this.location = location;
        }
    }

    static class Invoice {
        final int customerId;
        final String number, date;
        final double price;

        Invoice(int customerId, String number, String date, double price) {
            this.customerId = customerId;
            this.number = number;
            this.date = date;
            this.price = price;
        }
    }

    static class News {
        int id, button, showValid, showLocations;
        String name, description, location, valid, buttonText = "", buttonUrl = "";
    }

    /** A payment page's order: a wash (items at a station) or a top-up of a card. */
    static class Payment {
        String id, type, card, coupon;
        int customerId, station;
        final List<String> products = new ArrayList<>();
        double amount;
        boolean paid, booked;
    }

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<Integer, Station> stations = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final List<Wash> washes = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final Map<String, Payment> payments = new HashMap<>();
    final List<String> employeeCodes = new ArrayList<>();
    final List<String> messages = new ArrayList<>();
    /** API paths whose next call a test has asked to fail with HTTP 500. */
    final List<String> failing = new ArrayList<>();
    int nextCustomerId = 300124;
    long nextCardNumber = 7000000003L;
    int nextInvoice = 2;

    Store() {
        product("1001", "Premiumpflege", 18, 16);
        product("1002", "Intensivpflege UBW", 15, 13);
        product("1003", "Intensivpflege Brillantwachs", 15, 13);
        product("1004", "Glanzpflege", 11, 11);
        product("2001", "NanoTec Lackversiegelung", 4, 3);
        product("2002", "Unterbodenkonservierung", 4, 3);

        String[] names = {"Aalen", "Augsburg-Pfersee", "Augsburg-Lechhausen", "Göppingen", "Heidenheim", "Kirchheim unter Teck",
                "Steinheim", "Straubing", "Stuttgart-Vaihingen", "Rosenheim", "Stuttgart-Wangen", "Ulm", "Esslingen", "Reutlingen", "Heilbronn"};
        for (int i = 0; i < names.length; i++) {
            Station station = new Station(17 + i, "PrinoRix " + names[i]);
            for (Product product : products.values()) {
                // Straubing has no underbody station, so that add-on has no barcode there.
                if (station.id == 24 && product.number.equals("2002")) {
                    continue;
                }
                Product special = null;
                // Stuttgart-Vaihingen sells the Premiumpflege at a special price.
                if (station.id == 25 && product.number.equals("1001")) {
                    special = new Product(product.number, product.name, 16, 14);
                }
                station.prices.add(new Price(product, special, special != null));
            }
            stations.put(station.id, station);
        }
        Offer offer = new Offer();
        offer.name = "Frühlingsputz";
        offer.product = products.get("1002");
        offer.price = 12;
        offer.nanotec = true;
        stations.get(23).offer = offer;

        Customer customer = new Customer();
        customer.id = 300123;
        customer.number = "K-300123";
        customer.email = "erika@example.com";
        customer.password = "Waschen2024";
        customer.type = "company";
        customer.company = "Mustermann & Söhne";
        customer.firstname = "Erika";
        customer.lastname = "Mustermann";
        customer.gender = "Frau";
        customer.street = "Hauptstraße";
        customer.housenumber = "5";
        customer.zip = "73430";
        customer.city = "Aalen";
        customer.phone = "07361 12345";
        customer.receivedCleaning = 1;
        customer.receivedCleaningAt = "2026-03-14 10:15:00.000";
        customers.put(customer.id, customer);

        card("7000000001", customer.id, "main", 50, "1x Premiumpflege<br>1x Glanzpflege").name = "AA-EM 123";
        card("7000000002", customer.id, "pool", 5, "");

        coupon(1, customer.id, null, 0, "wash", "", "Premiumpflege", 16, 0, 0, "1001");
        coupon(2, customer.id, null, 1, "birthday", "", "Glanzpflege", 0, 0, 0, "1004");
        coupon(3, customer.id, null, 1, "product", "euro", "Intensivpflege Brillantwachs, NanoTec Lackversiegelung", 5, 0, 0, "1003", "2001");
        coupon(4, customer.id, null, 2, "product", "percent", "Premiumpflege, Unterbodenkonservierung", 20, 0, 0, "1001", "2002");
        coupon(5, customer.id, null, 0, "wash", "", "Glanzpflege", 11, 0, 1, "1004");
        Coupon used = coupon(6, customer.id, null, 0, "wash", "", "Intensivpflege UBW", 13, 1, 0, "1002");
        used.usedAt = "02.05.2026";
        coupon(7, null, "a1b2c3d4e5f60718", 0, "wash", "", "Glanzpflege", 11, 0, 0, "1004");
        coupon(8, customer.id, null, 2, "product", "percent", "Glanzpflege", 100, 0, 0, "1004");

        washes.add(new Wash(customer.id, "Premiumpflege", "12.11.2026", 16, "PrinoRix Aalen"));
        invoices.add(new Invoice(customer.id, "R-2026-0001", "12.11.2026", 16));
        employeeCodes.add("MA-4711");

        News spring = new News();
        spring.id = 1;
        spring.name = "Frühlingsputz";
        spring.description = "Die Intensivpflege UBW mit NanoTec zum Aktionspreis.";
        spring.location = "PrinoRix Steinheim";
        spring.valid = "01.03.2026 - 30.04.2027";
        spring.button = 1;
        spring.buttonText = "Zur Aktion";
        spring.buttonUrl = "https://portal.example/aktion/fruehlingsputz";
        spring.showValid = 1;
        spring.showLocations = 1;
        news.add(spring);
        News cloth = new News();
        cloth.id = 2;
        cloth.name = "Pflegetuch geschenkt";
        cloth.description = "Neukunden erhalten ein Pflegetuch an der Kasse.";
        cloth.location = "";
        cloth.valid = "";
        news.add(cloth);
    }

    private void product(String number, String name, double barPrice, double happyPrice) {
        products.put(number, new Product(number, name, barPrice, happyPrice));
    }

    private Card card(String number, int customerId, String type, double balance, String freewashes) {
        Card card = new Card();
        card.number = number;
        card.customerId = customerId;
        card.type = type;
        card.balance = balance;
        card.freewashes = freewashes;
        cards.put(number, card);
        return card;
    }

    private Coupon coupon(int id, Integer customerId, String uuid, int type, String type2, String discountType, String name,
                          double value, int used, int invalid, String... productNumbers) {
        Coupon coupon = new Coupon();
        coupon.id = id;
        coupon.customerId = customerId;
        coupon.uuid = uuid;
        coupon.type = type;
        coupon.type2 = type2;
        coupon.discountType = discountType;
        coupon.name = name;
        coupon.value = value;
        coupon.used = used;
        coupon.invalid = invalid;
        coupon.code = "C" + (100000 + id);
        coupon.valid = invalid == 1 ? "31.12.2025" : "31.12.2027";
        coupon.location = "Alle Standorte";
        coupon.products.addAll(List.of(productNumbers));
        coupon.stations.addAll(stations.keySet());
        coupons.put(id, coupon);
        return coupon;
    }
}
