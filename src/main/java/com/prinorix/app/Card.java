package com.prinorix.app;

/**
 * One loyalty card of the user: the number, balance and check of CardBalance, plus its name, its
 * state ("1" when active), its type (main, pool or employee) and its free washes text.
 */
public class Card extends CardBalance {

    String name;
    String state;
    String type;
    String freewashes;

    public Card(String number, String name, Double balance, Boolean checked, String state, String type, String freewashes) {
        super(balance, number, checked);
        this.name = name;
        this.state = state;
        this.type = type;
        this.freewashes = freewashes;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getFreewashes() {
        return freewashes;
    }
}
