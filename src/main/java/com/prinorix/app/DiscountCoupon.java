/*
 * Plain value holder for one coupon, with a getter and setter per field and no logic of its own.
 * The full constructor sets every field, including the discount type and the two add-on flags; the
 * shorter one delegates to it with those three set to null, false and false. The fields are
 * package-visible too, so code in this package can read them without the getters.
 */
package com.prinorix.app;

public class DiscountCoupon {

    Integer id;
    String name;
    String token;
    Integer type;
    String type2;
    Integer used;
    String used_at;
    String valid;
    Double value;
    String location;
    Integer is_invalid;
    String gifted_to;
    Integer gifted;
    String discount_type;
    /**
     * Boxed Booleans: the short constructor stores false, but the full one stores whatever it is
     * given, null included, and the getters return it unchanged.
     */
    Boolean has_nanotec;
    Boolean has_underground;

    /**
     * The parameter list puts gifted before gifted_to, the reverse of the field order above, so
     * positional callers must follow this list rather than the fields.
     */
    public DiscountCoupon(Integer id, String name, String token, Integer type, String type2, Integer used, String used_at, String valid, Double value, String location, Integer is_invalid, Integer gifted, String gifted_to, String discount_type, Boolean has_nanotec, Boolean has_underground) {
        this.id = id;
        this.name = name;
        this.token = token;
        this.type = type;
        this.type2 = type2;
        this.used = used;
        this.used_at = used_at;
        this.valid = valid;
        this.value = value;
        this.location = location;
        this.is_invalid = is_invalid;
        this.gifted = gifted;
        this.gifted_to = gifted_to;
        this.discount_type = discount_type;
        this.has_nanotec = has_nanotec;
        this.has_underground = has_underground;
    }

    /**
     * For coupons listed without discount details, such as on the Washes tab: discount_type stays
     * null and neither add-on counts as covered.
     */
    public DiscountCoupon(Integer id, String name, String token, Integer type, String type2, Integer used, String used_at, String valid, Double value, String location, Integer is_invalid, Integer gifted, String gifted_to) {
        // Passes its arguments on in the same positions, so gifted still precedes gifted_to here.
        this(id, name, token, type, type2, used, used_at, valid, value, location, is_invalid, gifted, gifted_to, null, false, false);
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public Integer getUsed() {
        return used;
    }

    public void setUsed(Integer used) {
        this.used = used;
    }

    public String getUsed_at() {
        return used_at;
    }

    public void setUsed_at(String used_at) {
        this.used_at = used_at;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getIs_invalid() {
        return is_invalid;
    }

    public void setIs_invalid(Integer is_invalid) {
        this.is_invalid = is_invalid;
    }

    public String getGifted_to() {
        return gifted_to;
    }

    public void setGifted_to(String gifted_to) {
        this.gifted_to = gifted_to;
    }

    public Integer getGifted() {
        return gifted;
    }

    public void setGifted(Integer gifted) {
        this.gifted = gifted;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public Boolean getHas_nanotec() {
        return has_nanotec;
    }

    public void setHas_nanotec(Boolean has_nanotec) {
        this.has_nanotec = has_nanotec;
    }

    public Boolean getHas_underground() {
        return has_underground;
    }

    public void setHas_underground(Boolean has_underground) {
        this.has_underground = has_underground;
    }
}
