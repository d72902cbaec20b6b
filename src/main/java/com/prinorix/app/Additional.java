package com.prinorix.app;

/**
 * An add-on program row that can be checked. available is true where the station has a barcode for
 * the add-on; only then can it be chosen.
 */
public class Additional extends Program {

    Boolean checked;
    Boolean available;

    public Additional(int Image, String normal_price, String card_price, Boolean checked, Boolean available) {
        super(Image, normal_price, card_price);
        this.checked = checked;
        this.available = available;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
