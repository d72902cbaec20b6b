package com.prinorix.app;

/**
 * One wash the user bought: the program name, the date, the price paid and the location.
 */
public class Wash {

    String name;
    String date;
    Double price;
    String location;

    public Wash(String name, String date, Double price, String location) {
        this.name = name;
        this.date = date;
        this.price = price;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public Double getPrice() {
        return price;
    }

    public String getLocation() {
        return location;
    }
}
