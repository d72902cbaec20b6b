package com.prinorix.app;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing address step of a balance top-up. Shares the form, its prefill and its checks with
 * BuyProgramAddress, then asks the server for a balance payment and opens BalanceUnzer on its link.
 */
public class BalanceAddress extends BuyProgramAddress {

    String number;
    Double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        number = extras.getString("number");
        amount = extras.getDouble("amount");
    }

    @Override
    public void pay() throws JSONException {
        if (!addressComplete()) {
            return;
        }

        JSONObject params = new JSONObject();
        params.put("session_id", sharedPreferences.getString("session_id", ""));
        params.put("card", number);
        params.put("amount", amount);
        params.put("payment", selected_payment);
        params.put("type", "balance");
        params.put("address", address());

        createPayment("https://portal.example/api/payment/unzer/balance/create", params, BalanceUnzer.class);
    }
}
