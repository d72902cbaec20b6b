/*
 * Orders Location objects by their distance field in ascending order, using that field's natural
 * compareTo.
 */
package com.prinorix.app;

import java.util.Comparator;

class LocationComparator implements Comparator<Location> {
    @Override
    public int compare(Location l1, Location l2) {
        return l1.distance.compareTo(l2.distance);
    }
}
