/*
 * Holds one wash location: its id, name, coordinates, distance and formatted distance text,
 * address and a checked flag. Locations writes distance and distanceText directly when it
 * measures, and setChecked changes the selection.
 */
package com.prinorix.app;

/**
 * One wash location with its coordinates, its distance from the device (0 until computed) and
 * whether it is the one currently selected.
 */
public class Location {

    Integer id;
    String name;
    Double lat;
    Double lng;
    /**
     * Locations stores kilometres here, e.g. 1234 m becomes 1.234. This field has no getter.
     */
    Double distance;
    String distanceText;
    String address;
    Boolean checked;

    public Location(Integer id, String name, Double lat, Double lng, Double distance, String distanceText, String address, Boolean checked) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.distanceText = distanceText;
        this.address = address;
        this.checked = checked;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
