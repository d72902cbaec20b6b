/*
 * Shows one coupon full-screen from values passed in the launching intent's extras: a QR code
 * built from param_qr, the product and location texts, and a short manual-entry code that loadCode
 * fetches from the server and counts down for three minutes. onCreate picks one of three looks
 * from param_type and param_type2. Type 0 is a wash coupon with a gift button. A non-zero type
 * whose type2 is "birthday" gets the blue styling and no button. Any other non-zero type is a
 * discount coupon with product images and a redeem button. The gift button's listener repeats that
 * test to send discount coupons to BuyProgramLocationList with preselections and all others to
 * CouponGift, and onDestroy cancels the countdown that loadCode stores in countDown.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetail extends AppCompatActivity {

    /**
     * Filled once in onCreate from the intent extras and read later by the click listener and the
     * layout branches; param_id is also the coupon id sent to the code endpoint and forwarded to
     * the next screen.
     */
    Integer param_id;
    String param_qr;
    Integer param_type;
    String param_products;
    String param_locations;
    String param_type2;

    TextView shortcode;
    TextView title;
    TextView timer;
    TextView products;
    TextView locations;
    TextView codeline;
    TextView number;
    TextView lable;
    TextView lable2;
    LinearLayout productImages;
    ConstraintLayout background;

    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    Integer brightness = 0;

    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;
    /**
     * Assigned only when the code request comes back with success true, so it stays null after a
     * failed request or a success false reply; onDestroy checks for that.
     */
    CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this order is
        // required; the flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_coupon_detail);

        // Loading Overlay
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The loading animation is sized to a fifth of the screen width, e.g. 216 px on a 1080 px
        // wide display.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5),0.8f,false,null,null,null);

        // SharedPreferences
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        // Params
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key, so an intent without param_type is handled as a wash
        // coupon below.
        param_qr = extras.getString("param_qr");
        param_id = extras.getInt("param_id");
        param_products = extras.getString("param_products");
        param_locations = extras.getString("param_locations");
        param_type = extras.getInt("param_type");
        param_type2 = extras.getString("param_type2");

        // Title
        title = (TextView) findViewById(R.id.title);

        background = (ConstraintLayout) findViewById(R.id.background);

        productImages = (LinearLayout) findViewById(R.id.productImages);

        shortcode = (TextView) findViewById(R.id.shortcode);
        timer = (TextView) findViewById(R.id.timer);

        products = (TextView) findViewById(R.id.products2);
        locations = (TextView) findViewById(R.id.locations2);
        codeline = (TextView) findViewById(R.id.codeline);
        number = (TextView) findViewById(R.id.number);
        lable = (TextView) findViewById(R.id.lable);
        lable2 = (TextView) findViewById(R.id.lable2);

        // The products text set here is what the click listener and the discount branch later read
        // back with getText to decide preselections and the button.
        products.setText(param_products);
        locations.setText(param_locations);

        // QR Code
        ImageView qrImage = (ImageView)findViewById(R.id.image);

        // Encodes param_qr as plain text at dimension 375; the two colour calls swap the defaults
        // so the code is drawn white on black.
        qrgEncoder = new QRGEncoder(param_qr, null, QRGContents.Type.TEXT, 375);
        // Any exception while encoding is only logged, leaving the image view empty while the rest
        // of the screen still builds.
        try {
            qrgEncoder.setColorBlack(Color.WHITE);
            qrgEncoder.setColorWhite(Color.BLACK);

            bitmap = qrgEncoder.getBitmap();
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("Tag", e.toString());
        }

        // Load manual entry code
        loadCode();

        Button gift_button = (Button) findViewById(R.id.gift_button);
        gift_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Discount Coupon
                if (param_type != 0 && !param_type2.equalsIgnoreCase("birthday")) {
                    int selected_wash = 0;
                    Boolean preselect_nanotec = false;
                    Boolean preselect_underground = false;
                    // Preselections come from substrings of the product text. The two add-on flags
                    // are set independently, but only the first matching wash name sets
                    // selected_wash, so for "Premiumpflege, UBW" it becomes premiumpflege_gruen;
                    // with no match it stays 0.
                    String items = (String) products.getText();
                    if (items.contains("Lackver")) preselect_nanotec = true;
                    if (items.contains("Unterboden")) preselect_underground = true;
                    if (items.contains("Premiumpflege")) selected_wash = R.drawable.premiumpflege_gruen;
                    else if (items.contains("UBW")) selected_wash = R.drawable.intensivpflege_gruen;
                    else if (items.contains("Brillantwachs")) selected_wash = R.drawable.brillantwachs_gruen;
                    else if (items.contains("Glanzpflege")) selected_wash = R.drawable.glanzpflege_gruen;

                    Intent intent = new Intent(getApplicationContext(), BuyProgramLocationList.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_wash", selected_wash);
                    bundle.putBoolean("preselect_nanotec", preselect_nanotec);
                    bundle.putBoolean("preselect_underground", preselect_underground);
                    bundle.putInt("preselect_coupon", param_id);
                    intent.putExtras(bundle);
                    startActivity(intent);

                // Standard Wash or Birthday Coupon: gift it
                } else {
                    // Only the coupon id is forwarded; CouponGift posts it as the wash to give
                    // away.
                    Intent intent = new Intent(getApplicationContext(), CouponGift.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_id", param_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        System.out.println("Coupon Type: " + param_type);

        // Picks the look. The gift button's listener repeats this test, so the two have to stay in
        // step for the button's target to match the screen shown.
        if (param_type == 0) {
            title.setText("W\u00e4schecoupon");
            gift_button.setVisibility(View.VISIBLE);

        } else {
            if (param_type2.equalsIgnoreCase("birthday")) {
                title.setText("Geburtstagsw\u00e4sche");
                // Birthday and discount coupons both switch every text view to white on a coloured
                // background; they differ only in the colour, the title and what happens to the
                // button.
                background.setBackgroundColor(Color.parseColor("#4E8BC5"));
                title.setTextColor(Color.parseColor("#ffffff"));
                shortcode.setTextColor(Color.parseColor("#ffffff"));
                timer.setTextColor(Color.parseColor("#ffffff"));
                products.setTextColor(Color.parseColor("#ffffff"));
                locations.setTextColor(Color.parseColor("#ffffff"));
                codeline.setTextColor(Color.parseColor("#ffffff"));
                number.setTextColor(Color.parseColor("#ffffff"));
                lable.setTextColor(Color.parseColor("#ffffff"));
                lable2.setTextColor(Color.parseColor("#ffffff"));
                gift_button.setVisibility(View.GONE);

            } else {
                title.setText("Rabattcoupon");
                background.setBackgroundColor(Color.parseColor("#f78716"));
                title.setTextColor(Color.parseColor("#ffffff"));
                shortcode.setTextColor(Color.parseColor("#ffffff"));
                timer.setTextColor(Color.parseColor("#ffffff"));
                products.setTextColor(Color.parseColor("#ffffff"));
                locations.setTextColor(Color.parseColor("#ffffff"));
                codeline.setTextColor(Color.parseColor("#ffffff"));
                number.setTextColor(Color.parseColor("#ffffff"));
                lable.setTextColor(Color.parseColor("#ffffff"));
                lable2.setTextColor(Color.parseColor("#ffffff"));

                // Without "Pflegetuch" in the products the QR code, manual code and timer are
                // hidden, though loadCode has already been started and its countdown keeps writing
                // to the hidden timer.
                if (!param_products.contains("Pflegetuch")) {
                    qrImage.setVisibility(View.GONE);
                    codeline.setVisibility(View.GONE);
                    shortcode.setVisibility(View.GONE);
                    number.setVisibility(View.GONE);
                    timer.setVisibility(View.GONE);
                }

                // Each check is independent, so one image row is appended per matching product in
                // this fixed order; a coupon naming both Premiumpflege and Unterboden gets two
                // rows, each 125 px high and as wide as productImages.
                if (param_products.contains("Premiumpflege")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.premiumpflege_gruen);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                if (param_products.contains("Intensivpflege UBW")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.intensivpflege_gruen);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                if (param_products.contains("Intensivpflege Brillantwachs")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.brillantwachs_gruen);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                if (param_products.contains("Glanzpflege")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.glanzpflege_gruen);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                if (param_products.contains("Lackversiegelung")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.nanotec_blau);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                if (param_products.contains("Unterboden")) {
                    ImageView ivImage = new ImageView(this);
                    ivImage.setImageResource(R.drawable.unterboden_blau);
                    ivImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 125));
                    productImages.addView(ivImage);
                }

                // Reads the same text as param_products, so this is the inverse of the QR test
                // above: a discount coupon shows either the QR block or the redeem button, never
                // both.
                String btn_products = (String) products.getText();
                if (!btn_products.contains("Pflegetuch")) {
                    gift_button.setText("Jetzt in der App einl\u00f6sen");
                    gift_button.setVisibility(View.VISIBLE);
                } else {
                    gift_button.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Fetches the manual-entry code for param_id with a GET, putting the stored session id, or an
     * empty string when none is saved, in the query. Both listeners dismiss the overlay shown
     * here, the success one before parsing, so a malformed body still hides it.
     */
    public void loadCode() {
        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        final String url = "https://customers.carwash.example/api/user/coupon/code?session_id=" + session_id + "&coupon_id=" + param_id;

        RequestQueue queue = AppRequestQueue.get(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            loadingOverlay.dismiss();

                            Boolean success = response.getBoolean("success");

                            if (success) {
                                // Only on success is the code shown and the countdown started;
                                // otherwise the server's msg is toasted and shortcode and timer
                                // keep their layout text.
                                String code = response.getString("code");
                                shortcode.setText(code);

                                // 180000 ms is three minutes, with one tick per second. It is
                                // cancelled when the screen is destroyed.
                                countDown = new CountDownTimer(180000, 1000) {

                                    public void onTick(long millisUntilFinished) {
                                        // Minutes are whole minutes left and seconds the
                                        // remainder: for 125000 ms, toMinutes gives 2 and 125 −
                                        // 120 gives 5, so the text reads "2:5", as %d adds no
                                        // leading zero.
                                        String time = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                        timer.setText("Der Code ist noch " + time + " Minuten g\u00fcltig. Nach Ablauf wird automatisch ein neuer Code gneriert.");
                                    }

                                    // Only rewrites and recolours the timer text; no new code is
                                    // requested here.
                                    public void onFinish() {
                                        timer.setText("Der Code f\u00fcr die Handeingabe ist abgelaufen!");
                                        timer.setTextColor(Color.parseColor("#FF0000"));
                                    }

                                }.start();

                            } else {
                                String message = response.getString("msg");
                                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            // A reply missing success, code or msg ends up here and is only
                            // printed; the overlay is already gone by then.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Takes the clicked View so it can serve as a layout click handler; it just finishes this
     * screen.
     */
    public void close(View view) {
        finish();
    }

}
