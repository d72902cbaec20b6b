/*
 * Holds one price-list row: a drawable resource id plus cash and card prices as ready-to-show
 * text, read through getters.
 */
package com.prinorix.app;

import java.util.Comparator;

public class Program {
    int Image;
    String normal_price;
    String card_price;

    public Program(int Image, String normal_price, String card_price)
    {
        this.Image = Image;
        this.normal_price = normal_price;
        this.card_price = card_price;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getNormal_price() {
        return normal_price;
    }

    public void setNormal_price(String normal_price) {
        this.normal_price = normal_price;
    }

    public String getCard_price() {
        return card_price;
    }

    public void setCard_price(String card_price) {
        this.card_price = card_price;
    }

    /**
     * Sorts by card price text in descending order, comparing characters rather than amounts, so
     * "9,00 €" comes before "16,00 €" because '9' is greater than '1'.
     */
    public static Comparator<Program> ProgramPriceComparator = new Comparator<Program>() {

        @Override
        public int compare(Program c1, Program c2) {
            String card_price1 = c1.getCard_price().toLowerCase();
            String card_price2 = c2.getCard_price().toLowerCase();

            //descending order
            return card_price2.compareTo(card_price1);
        }};

}
