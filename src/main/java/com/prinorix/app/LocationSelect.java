package com.prinorix.app;

/**
 * A Location offered for selection in a list; the check mark is Location's checked flag.
 */
public class LocationSelect extends Location {

    public LocationSelect(Integer id, String name, Double lat, Double lng, Double distance, String distanceText, String address, Boolean checked) {
        super(id, name, lat, lng, distance, distanceText, address, checked);
    }
}
