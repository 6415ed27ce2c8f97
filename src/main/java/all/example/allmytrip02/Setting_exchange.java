/*
 * Lets the user choose a base and a target currency from two spinners of localized names, saves
 * both names in "app_setting", and converts an amount typed for the base into the target with
 * rates fetched over HTTP. Display names are turned into currency codes through map, both for the
 * request URL and for the key read from the reply. base_cur and target_cur hold the current names:
 * they are seeded from preferences, updated by the spinner listeners, and read by the save button
 * and the conversion. A 300x50 banner ad is also loaded into its own layout.
 */
package all.example.allmytrip02;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Setting_exchange extends AppCompatActivity {

    /**
     * Hold localized display names, not codes; map gives the code for each.
     */
    String base_cur;
    String target_cur;
    /**
     * Key is the localized name from a string resource; value is the code used as the query
     * parameter and as the key in the "rates" object.
     */
    HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_exchange);


        // The completion callback is empty; the banner request below is made right away, without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RelativeLayout layout = findViewById(R.id.layout_banner_ad);
        AdView adView = new AdView(this);
        // Fixed size in density-independent pixels rather than a preset size.
        adView.setAdSize(new AdSize(300, 50));
        adView.setAdUnitId(getString(R.string.ad_banner_exchange_id));

        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




        Spinner base_spinner = findViewById(R.id.base_spinner);
        Spinner target_spinner = findViewById(R.id.target_spinner);

        // Insertion order is the spinner order, and spinner positions index into this list.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.cur_type1));
        arrayList.add(getString(R.string.cur_type2));
        arrayList.add(getString(R.string.cur_type3));
        arrayList.add(getString(R.string.cur_type4));
        arrayList.add(getString(R.string.cur_type5));
        arrayList.add(getString(R.string.cur_type6));
        arrayList.add(getString(R.string.cur_type7));
        arrayList.add(getString(R.string.cur_type8));
        arrayList.add(getString(R.string.cur_type9));
        arrayList.add(getString(R.string.cur_type10));
        arrayList.add(getString(R.string.cur_type11));
        arrayList.add(getString(R.string.cur_type12));
        arrayList.add(getString(R.string.cur_type13));
        arrayList.add(getString(R.string.cur_type14));
        arrayList.add(getString(R.string.cur_type15));
        arrayList.add(getString(R.string.cur_type16));
        arrayList.add(getString(R.string.cur_type17));
        arrayList.add(getString(R.string.cur_type18));
        arrayList.add(getString(R.string.cur_type19));
        arrayList.add(getString(R.string.cur_type20));
        arrayList.add(getString(R.string.cur_type21));
        arrayList.add(getString(R.string.cur_type22));
        arrayList.add(getString(R.string.cur_type23));

        arrayList.add(getString(R.string.cur_type24));
        arrayList.add(getString(R.string.cur_type25));
        arrayList.add(getString(R.string.cur_type26));
        arrayList.add(getString(R.string.cur_type27));
        arrayList.add(getString(R.string.cur_type28));
        arrayList.add(getString(R.string.cur_type29));
        arrayList.add(getString(R.string.cur_type30));
        arrayList.add(getString(R.string.cur_type31));

        // Entries 34 to 37 follow 31, and 32 is appended last, so it is the final item in both
        // spinners.
        arrayList.add(getString(R.string.cur_type34));
        arrayList.add(getString(R.string.cur_type35));
        arrayList.add(getString(R.string.cur_type36));
        arrayList.add(getString(R.string.cur_type37));
        arrayList.add(getString(R.string.cur_type32));

        map.put(getString(R.string.cur_type1), "CAD");
        map.put(getString(R.string.cur_type2), "HKD");
        map.put(getString(R.string.cur_type3), "ISK");
        map.put(getString(R.string.cur_type4), "PHP");
        map.put(getString(R.string.cur_type5), "DKK");
        map.put(getString(R.string.cur_type6), "HUF");
        map.put(getString(R.string.cur_type7), "CZK");
        map.put(getString(R.string.cur_type8), "GBP");
        map.put(getString(R.string.cur_type9), "RON");
        map.put(getString(R.string.cur_type10), "SEK");
        map.put(getString(R.string.cur_type11), "IDR");
        map.put(getString(R.string.cur_type12), "INR");
        map.put(getString(R.string.cur_type13), "BRL");
        map.put(getString(R.string.cur_type14), "RUB");
        map.put(getString(R.string.cur_type15), "HRK");
        map.put(getString(R.string.cur_type16), "JPY");
        map.put(getString(R.string.cur_type17), "THB");
        map.put(getString(R.string.cur_type18), "CHF");
        map.put(getString(R.string.cur_type19), "EUR");
        map.put(getString(R.string.cur_type20), "MYR");
        map.put(getString(R.string.cur_type21), "BGN");
        map.put(getString(R.string.cur_type22), "TRY");
        map.put(getString(R.string.cur_type23), "CNY");
        map.put(getString(R.string.cur_type24), "NOK");
        map.put(getString(R.string.cur_type25), "NZD");
        map.put(getString(R.string.cur_type26), "ZAR");
        map.put(getString(R.string.cur_type27), "USD");
        map.put(getString(R.string.cur_type28), "MXN");
        map.put(getString(R.string.cur_type29), "SGD");
        map.put(getString(R.string.cur_type30), "AUD");
        map.put(getString(R.string.cur_type31), "ILS");
        map.put(getString(R.string.cur_type32), "KRW");
        map.put(getString(R.string.cur_type33), "PLN");
        map.put(getString(R.string.cur_type34), "VND");
        map.put(getString(R.string.cur_type35), "TWD");
        map.put(getString(R.string.cur_type36), "KHR");
        map.put(getString(R.string.cur_type37), "MMK");

        // One adapter serves both spinners, so they list the same names in the same order.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown_item, arrayList);

        base_spinner.setAdapter(arrayAdapter);
        target_spinner.setAdapter(arrayAdapter);

        final SharedPreferences pre = getSharedPreferences("app_setting", MODE_PRIVATE);

        // Both default to the cur_type27 name, which map sends to USD.
        base_cur = pre.getString("base_currency", getString(R.string.cur_type27));
        target_cur = pre.getString("target_currency",getString(R.string.cur_type27));

        final TextView mark_target = findViewById(R.id.mark_target);
        final TextView mark_base = findViewById(R.id.mark_base);
        mark_base.setText(this.base_cur);
        mark_target.setText(this.target_cur);
        // The saved name is looked up by value in the adapter; a name not in the list gives
        // position -1.
        base_spinner.setSelection(arrayAdapter.getPosition(base_cur.trim()));
        target_spinner.setSelection(arrayAdapter.getPosition(target_cur.trim()));

        // Only the field and the label change here; nothing is stored until the save button is
        // tapped.
        base_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Setting_exchange.this.base_cur = arrayAdapter.getItem(i);
                mark_base.setText(Setting_exchange.this.base_cur);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the field falls back to the saved name, or the cur_type27
                // default.
                Setting_exchange.this.base_cur = pre.getString("base_currency", getString(R.string.cur_type27));
                mark_base.setText(Setting_exchange.this.base_cur);
            }
        });
        target_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Setting_exchange.this.target_cur = arrayAdapter.getItem(i);
                mark_target.setText(Setting_exchange.this.target_cur);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Setting_exchange.this.target_cur = pre.getString("target_currency", getString(R.string.cur_type27));
                mark_target.setText(Setting_exchange.this.target_cur);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the display names, not the codes; apply writes asynchronously before the
                // screen closes.
                SharedPreferences.Editor edit = pre.edit();
                edit.putString("base_currency", Setting_exchange.this.base_cur);
                edit.putString("target_currency", Setting_exchange.this.target_cur);
                edit.apply();

                Toast.makeText(Setting_exchange.this, getString(R.string.save_alert),Toast.LENGTH_SHORT).show();
                finish();
            }

        });

        final EditText base_input = findViewById(R.id.base_input);
        final TextView target_input = findViewById(R.id.target_input);
        RelativeLayout box2 = findViewById(R.id.box2);
        // Tapping box2 runs the conversion; with an empty amount nothing is requested.
        box2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; text that is not a number fails later at
                // parseFloat and is caught. The URL is the "exchange_server" preference, or its
                // default, followed by /getExchangeList?base= and the base code.
                if(base_input.getText().length() > 0) {


                    // Fetch the rates for the base currency and convert the entered amount
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, pre.getString("exchange_server", "http://203.0.113.15:8080") + "/getExchangeList?base=" + map.get(base_cur).trim(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The raw reply is passed to L.d before parsing.
                                    L.d("cur" + response);
                                    try {
                                        // The reply must be an object holding a "rates" object
                                        // keyed by code; getString also returns numbers as text,
                                        // so either form parses.
                                        JSONObject object = new JSONObject(response);
                                        JSONObject jsonObject = object.getJSONObject("rates");
                                        // The target's rate is taken relative to the base
                                        // requested; with rate 1.5 and amount 20, conv is 30.0.
                                        Float rate = Float.valueOf(jsonObject.getString(map.get(target_cur).trim()));
                                        L.i(":::target_rate " + rate);
                                        // The amount is read when the response arrives, not when
                                        // the tap happened, so edits made in between are used. An
                                        // amount emptied or left unreadable by then converts nothing.
                                        Float conv = rate * Float.parseFloat(base_input.getText().toString());
                                        DecimalFormat df;
                                        // Up to 99999 the pattern keeps at least one integer
                                        // digit, so 0.5 shows as "0.50" and 12345.6 as
                                        // "12,345.60"; above it, 123456.7 shows as "123,456.70".
                                        // Separators follow the default locale.
                                        if(conv <= 99999) {
                                           df = new DecimalFormat("###,###,##0.00");
                                        } else {
                                            df = new DecimalFormat("#,###,###,###.00");
                                        }

                                        target_input.setText(df.format(conv));
                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are only printed; the target text is left
                            // as it was.
                            error.printStackTrace();
                        }
                    });
                    // Each tap builds its own queue, stopped once its one request has finished.
                    // Volley delivers responses on the main thread, so the listener can update
                    // views directly.
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                        @Override
                        public void onRequestEvent(Request<?> request, int event) {
                            // Stopping ends the queue's dispatcher threads, which would otherwise
                            // remain for every tap.
                            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop();
                        }
                    });
                    // Volley.newRequestQueue has already started the queue, so adding sends the
                    // request.
                    queue.add(stringRequest);
                }
            }
        });

    }
}
