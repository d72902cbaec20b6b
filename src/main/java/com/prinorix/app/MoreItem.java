package com.prinorix.app;

/**
 * One entry of a menu list, shown by its name.
 */
public class MoreItem {

    String name;

    public MoreItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
