/*
 * Holds one card's balance, number and whether its row is currently selected; CardBalanceList
 * creates entries with checked false and its click handler flips checked so CardBalanceAdapter can
 * draw the mark.
 */
package com.prinorix.app;

public class CardBalance {

    Double balance;
    String number;
    Boolean checked;

    public CardBalance (Double balance, String number, Boolean checked)
    {
        this.balance = balance;
        this.number = number;
        this.checked = checked;
    }

    public Double getBalance() {
        
        return balance;
    }

    public void setBalance(Double balance) {

        this.balance = balance;
    }

    public Boolean getChecked() {

        return checked;
    }

    public void setChecked(Boolean checked) {

        this.checked = checked;
    }

    public String getNumber() {

        return number;
    }

    public void setNumber(String number) {

        this.number = number;
    }

}
