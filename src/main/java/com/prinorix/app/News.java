/*
 * Plain data holder for one news entry. It has thirteen package-private fields, set through a
 * single constructor and exposed by getters and setters, with no checks or derived values.
 */
package com.prinorix.app;

public class News {

    /**
     * All numeric fields are boxed Integer, so any of them may be null, and unboxing a null one in
     * an int comparison throws NullPointerException.
     */
    Integer id;
    String name;
    String description;
    /**
     * NewsAdapter passes this value to Base64.decode and shows the result as the row image, so it
     * is expected to hold Base64 image data.
     */
    String start_image;
    String detail_image;
    String push_image;
    String location;
    /**
     * NewsAdapter places this text after a fixed prefix in the row's validity label.
     */
    String valid;
    /**
     * Stored as a number rather than a boolean. NewsDetail treats the matching Intent extras as
     * flags, checking button against 1 and the two show values against 0.
     */
    Integer button;
    String button_text;
    String button_url;
    Integer show_valid;
    Integer show_locations;

    /**
     * All arguments are positional and many are of type String, so swapping two of them, such as
     * push_image and location, compiles without error and silently mixes up the fields.
     */
    public News(Integer id, String name, String description, String start_image, String detail_image, String push_image, String location, String valid, Integer button, String button_text, String button_url, Integer show_valid, Integer show_locations) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.start_image = start_image;
        this.detail_image = detail_image;
        this.location = location;
        this.push_image = push_image;
        this.valid = valid;
        this.button = button;
        this.button_text = button_text;
        this.button_url = button_url;
        this.show_valid = show_valid;
        this.show_locations = show_locations;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_image() {
        return start_image;
    }

    public void setStart_image(String start_image) {
        this.start_image = start_image;
    }

    public String getDetail_image() {
        return detail_image;
    }

    public void setDetail_image(String detail_image) {
        this.detail_image = detail_image;
    }

    public String getPush_image() {
        return push_image;
    }

    public void setPush_image(String push_image) {
        this.push_image = push_image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public Integer getButton() {
        return button;
    }

    public void setButton(Integer button) {
        this.button = button;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    /**
     * The accessors for show_valid and show_locations use camel-case names, unlike the other
     * accessors, which keep the underscores.
     */
    public Integer getShowValid() {
        return show_valid;
    }

    public void setShowValid(Integer show_valid) {
        this.show_valid = show_valid;
    }

    public Integer getShowLocations() {
        return show_locations;
    }

    public void setShowLocations(Integer show_locations) {
        this.show_locations = show_locations;
    }
}
