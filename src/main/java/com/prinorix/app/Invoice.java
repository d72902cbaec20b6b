package com.prinorix.app;

/**
 * One invoice of the user: its number, date, the URL of its document and its amount.
 */
public class Invoice {

    String number;
    String date;
    String url;
    Double price;

    public Invoice(String number, String date, String url, Double price) {
        this.number = number;
        this.date = date;
        this.url = url;
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public Double getPrice() {
        return price;
    }
}
