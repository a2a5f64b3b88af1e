/*
 * Shows the logged-in user's wallet entries in a grid, priced with buy and sell rates taken from a
 * public rate feed, and also handles the menu and drawer navigation. onCreate starts callAPI. Its
 * success handler parses the rates into hmap and the per-currency price strings, then runs
 * Call_setValue and then fetchWallet, so the wallet list is only requested once prices exist.
 * fetchWallet posts the stored mobile number, fills allItems and binds an FAdapter. Item taps
 * forward the category and selected buy prices to WalletDetails. The shared preferences file holds
 * the mobile number that identifies the user across screens, and logout clears it.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the drawer buttons and ExchangeListener so that
 * WalletAdapter rows can report taps through itemClicked.
 */
public class Check_wallet extends AppCompatActivity implements View.OnClickListener, ExchangeListener {

    /**
     * Name of the SharedPreferences file; mob is the key under which the user's mobile number is
     * stored and read back as username.
     */
    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    public static final String buy = "buy";
    public static final String sale = "sale";

    /**
     * Formats prices to at most three fraction digits with no required integer digit, so 120.0
     * prints as "120" and 0.4567 as ".457", using the default locale's decimal separator.
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");

    SharedPreferences sharedpreferences;
    private ArrayList<Wallet> mArrayList;
    GridView mListview;
    private ProgressDialog pDialog;

    String username;

    AlertDialog.Builder builder;
    private FAdapter mAdapter;
    ProgressDialog progressDoalog;
    RecyclerView rView;
    /**
     * Holds the parsed wallet entries and backs both adapters and both click handlers, so list
     * positions index straight into it.
     */
    ArrayList<Wallet> allItems;
    WalletAdapter rcAdapter; // Declare Adapter class object
    ArrayList<Wallet> rowListItem;
    /**
     * Display-ready price strings. callAPI fills them by adding 20% to buy rates and taking 10%
     * off sell rates, and Call_setValue fills the USD, BTG and BCHABC ones. A currency missing
     * from the feed leaves its fields null.
     */
    String usd_buy, usd_sale, btg_buy, btg_sale, eth_buy, eth_sale, btc_buy, btc_sale, xml_sale, xlm_buy, ltc_buy, ltc_sale, zec_buy, zec_sale, xrp_buy, xrp_sale, dash_buy, dash_sale,bchabc_buy,bchabc_sale;

    /**
     * Raw rate strings from the feed keyed by slot, with even keys for buy and odd keys for sell:
     * ZEC 0/1, XRP 2/3, XLM 4/5, LTC 6/7, ETH 8/9, DASH 10/11, BTG 12/13, BTC 14/15, BCHABC 16/17.
     * A later entry for the same pair overwrites the earlier value.
     */
    HashMap<Integer, String> hmap;

    /**
     * Returns the user's wallet entries as a JSON array for a posted mobile parameter; BASE_URL
     * returns a JSON object whose data array lists currency, type and rate.
     */
    private static final String endpoint = "https://wallet-api.example/app/get_details.php";
    final String BASE_URL = "https://rates-api.example/public/api/getAllRates";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wallet);

        hmap = new HashMap<Integer, String>();

        // Only starts the request. The response arrives later, and its handler calls fetchWallet,
        // which reads username, pDialog, mListview and allItems, all of which are assigned further
        // down in this method.
        callAPI();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.closeOptionsMenu();
        }
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);


        // Empty string when nothing is stored; it is still sent as the mobile parameter.
        username = sharedpreferences.getString(mob, "");

        Toast.makeText(getApplicationContext(), "Login User :-" + username, Toast.LENGTH_LONG).show();


        mListview = (GridView) findViewById(R.id.yojana_list);
        pDialog = new ProgressDialog(this);

        mArrayList = new ArrayList<>();
        allItems = new ArrayList<>();

        builder = new AlertDialog.Builder(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("username", "username");


        // Grid positions index allItems directly, which matches because the FAdapter is built from
        // the same list. Only the BTC, ETH, DASH and LTC buy prices travel with the intent, and
        // each is null if the feed lacked it.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Wallet wallet = allItems.get(position);
                Intent intent = new Intent(Check_wallet.this, WalletDetails.class);
                intent.putExtra("category", wallet.getCategory());
                intent.putExtra("btc_buy", btc_buy);
                intent.putExtra("eth_buy", eth_buy);
                intent.putExtra("dash_buy", dash_buy);
                intent.putExtra("ltc_buy", ltc_buy);
                startActivity(intent);
            }
        });
    }

    @Nullable
    @Override
    public android.app.ActionBar getActionBar() {
        return super.getActionBar();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    /**
     * Binds allItems to rView through a WalletAdapter and registers this activity as its
     * ExchangeListener, so row taps arrive in itemClicked; with no items it only shows a toast.
     */
    public void finalvalue() {


        if (allItems.size() == 0) {
            Toast.makeText(getApplicationContext(), "in empty", Toast.LENGTH_LONG).show();
        } else {
            Log.d("TAG", "Adapter Arraylist Length:-" + allItems.size());
            rcAdapter = new WalletAdapter(Check_wallet.this, R.layout.activity_wallet_adapter, R.id.category, allItems, btc_buy, eth_buy, dash_buy, ltc_buy); // Create Adapter class object and set adapter to recycler view.

            rView.setAdapter(rcAdapter);
            rcAdapter.setClickListener(this);
        }
    }

    /**
     * Posts the stored mobile number and turns the returned JSON array into Wallet rows appended
     * to allItems. Each entry needs id, category, type, quantity, amount, date1 and status. An
     * entry missing any of them is logged and skipped, while the rest still load.
     */
    private void fetchWallet() {
        pDialog.setMessage("Please Wait..");
        pDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("mobile", username);
        client.post(endpoint, param, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("Exception", responseString);
                try {
                    JSONArray jsonArray = new JSONArray(responseString);
                    // The dialog is hidden as soon as the body parses as an array, before the rows
                    // are built.
                    pDialog.hide();
                    mArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Wallet wallet = new Wallet(object.getString("id"), object.getString("category"), object.getString("type"), object.getString("quantity"), object.getString("amount"), object.getString("date1"), object.getString("status")
                            );
                            allItems.add(wallet);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty result, including one where every entry failed to parse, shows the
                    // Empty Wallet dialog, which leads back to MainActivity.
                    if (allItems.size() == 0) {
                        alertOneButton();
                    } else {
                        // The adapter receives the buy prices computed by callAPI, which is why
                        // fetchWallet is only called after the rates are parsed.
                        mAdapter = new FAdapter(getApplicationContext(), R.layout.fadapter, R.id.yojana_hedline, allItems, btc_buy, eth_buy, dash_buy, ltc_buy, xlm_buy);
                        mListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.hide();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // 404 and 500 close the screen with a toast. Any other failure shows a connection
                // dialog and closes the screen 600 ms later, so the dialog is visible briefly.
                pDialog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    finish();
                } else if (statusCode == 500) {
                    finish();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    builder.setTitle("Internet Connection Error");
                    builder.setMessage("No Internet Connection");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    //wait .6 second
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 600);
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every id, including ones not listed, so every item counts as handled.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(this,
                        "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_logout:
                SharedPreferences.Editor editor = sharedpreferences.edit();

                // Clearing the whole preferences file removes the stored mobile number along with
                // anything else kept there.
                editor.clear();
                editor.commit();

                // The login screen starts only after the preferences are cleared, and this
                // activity is finished so back navigation does not return to the wallet.
                Intent i = new Intent(Check_wallet.this, login.class);
                finish();
                MainActivity.fa.finish();
                startActivity(i);

                break;
            case R.id.action_shareapp:
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The listing link is built from the running package name, so it follows the
                // installed application id.
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));

                break;
            case R.id.action_rateapp:
                // Tries the store app's market scheme first and falls back to the web listing when
                // no activity can handle that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
        }


        return true;
    }

    @Override
    public void onClick(View v) {
        // Before opening Profile, WalletDetails, ExchangeHistory or Verification, each branch
        // writes username back under the mobile key and commits synchronously, so the next screen
        // reads the same value.
        switch (v.getId()) {
            case R.id.btnProfile:
                SharedPreferences.Editor editor = sharedpreferences.edit();

                editor.putString(mob, username);
                editor.commit();

                Intent i = new Intent(Check_wallet.this, Profile.class);
                // Profile and Verification finish this screen first, so back from them does not
                // return here; the history screens keep it on the stack.
                finish();
                startActivity(i);
                break;

            case R.id.btnhistory:

                SharedPreferences.Editor editor1 = sharedpreferences.edit();

                editor1.putString(mob, username);
                editor1.commit();

                Intent is = new Intent(Check_wallet.this, WalletDetails.class);
                startActivity(is);

                break;
            case R.id.btnexchangehistory:

                SharedPreferences.Editor editor8 = sharedpreferences.edit();

                editor8.putString(mob, username);
                editor8.commit();

                Intent i8 = new Intent(Check_wallet.this, ExchangeHistory.class);

                startActivity(i8);

                break;
            case R.id.btnUploadDocument:

                SharedPreferences.Editor editor2 = sharedpreferences.edit();

                editor2.putString(mob, username);
                editor2.commit();

                Intent i2 = new Intent(Check_wallet.this, Verification.class);
                finish();
                startActivity(i2);

                break;

            // The privacy screen is opened without touching preferences.
            case R.id.btn_privacy:

                Intent rcc = new Intent(Check_wallet.this, PrivacyPolicy.class);

                startActivity(rcc);

                break;

        }

        // Runs after every click, including ids not handled above, so the drawer closes whichever
        // button was pressed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }


    /**
     * Fetches all rates behind a non-cancelable progress dialog. On success it fills hmap and the
     * price fields, then chains Call_setValue and fetchWallet.
     */
    public void callAPI() {
        // Separate from pDialog, so the rate request and the wallet request each have their own
        // dialog.
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("TAG", "Response:-" + responseString);

                try {
                    JSONObject jObj = new JSONObject(responseString);

                    JSONArray jr = jObj.getJSONArray("data");

                    // Each entry needs currency, type and rate. A missing key throws
                    // JSONException, which leaves the loop for the catch below, so later entries
                    // are not read and fetchWallet is not called.
                    for (int i = 0; i < jr.length(); i++) {
                        JSONObject jb = null;
                        double bs, fs;
                        jb = jr.getJSONObject(i);

                        String currency = jb.getString("currency");
                        Log.d("TAG", currency);

                        String type = jb.getString("type");
                        Log.d("TAG", type);

                        String rate = jb.getString("rate");
                        Log.d("TAG", rate);


                        // For these currencies the buy price adds 20% to the rate and the sell
                        // price removes 10%: a buy rate of 100 gives 100 + 20 = "120", and a sell
                        // rate of 100 gives 100 - 10 = "90". Types other than exactly "buy" or
                        // "sell", and unlisted currencies, are skipped.
                        if (jb.getString("currency").equals("ZEC") && jb.getString("type").equals("buy")) {
                            hmap.put(0, jb.getString("rate"));
                            // A non-numeric rate throws NumberFormatException, which the outer
                            // catch reports as a Json error.
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount1 = (bs * 20) / 100;
                            double final_buy1 = bs + final_discount1;
                            zec_buy = df2.format(final_buy1);
                        } else if (jb.getString("currency").equals("ZEC") && jb.getString("type").equals("sell")) {
                            hmap.put(1, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount1 = (fs * 10) / 100;
                            Log.d("TAG", "Sale:-" + fs);
                            Log.d("TAG", "Final Discount" + final_discount1);

                            double final_sale1 = fs - final_discount1;
                            Log.d("TAG", "Final Sale" + final_sale1);

                            zec_sale = df2.format(final_sale1);
                        } else if (jb.getString("currency").equals("XRP") && jb.getString("type").equals("buy")) {
                            hmap.put(2, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount2 = (bs * 20) / 100;
                            double final_buy2 = bs + final_discount2;
                            xrp_buy = df2.format(final_buy2);
                        } else if (jb.getString("currency").equals("XRP") && jb.getString("type").equals("sell")) {
                            hmap.put(3, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount2 = (fs * 10) / 100;
                            double final_sale2 = fs - final_discount2;
                            Log.d("TAG", "Final Sale" + final_sale2);
                            xrp_sale = df2.format(final_sale2);
                        } else if (jb.getString("currency").equals("XLM") && jb.getString("type").equals("buy")) {
                            hmap.put(4, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount3 = (bs * 20) / 100;
                            double final_buy3 = bs + final_discount3;
                            xlm_buy = df2.format(final_buy3);
                        } else if (jb.getString("currency").equals("XLM") && jb.getString("type").equals("sell")) {
                            hmap.put(5, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount3 = (fs * 10) / 100;
                            double final_sale3 = fs - final_discount3;
                            Log.d("TAG", "Final Sale" + final_sale3);
                            // The XLM sell price is stored in xml_sale.
                            xml_sale = df2.format(final_sale3);
                        } else if (jb.getString("currency").equals("LTC") && jb.getString("type").equals("buy")) {
                            hmap.put(6, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount4 = (bs * 20) / 100;
                            double final_buy4 = bs + final_discount4;
                            ltc_buy = df2.format(final_buy4);
                        } else if (jb.getString("currency").equals("LTC") && jb.getString("type").equals("sell")) {
                            hmap.put(7, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount4 = (fs * 10) / 100;
                            double final_sale4 = fs - final_discount4;
                            Log.d("TAG", "Final Sale" + final_sale4);
                            ltc_sale = df2.format(final_sale4);
                        } else if (jb.getString("currency").equals("ETH") && jb.getString("type").equals("buy")) {
                            hmap.put(8, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount5 = (bs * 20) / 100;
                            double final_buy5 = bs + final_discount5;
                            eth_buy = df2.format(final_buy5);
                        } else if (jb.getString("currency").equals("ETH") && jb.getString("type").equals("sell")) {
                            hmap.put(9, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount5 = (fs * 10) / 100;
                            double final_sale5 = fs - final_discount5;
                            Log.d("TAG", "Final  ddd Sale" + final_sale5);
                            eth_sale = df2.format(final_sale5);
                        } else if (jb.getString("currency").equals("DASH") && jb.getString("type").equals("buy")) {
                            hmap.put(10, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount6 = (bs * 20) / 100;
                            double final_buy6 = bs + final_discount6;
                            dash_buy = df2.format(final_buy6);
                        } else if (jb.getString("currency").equals("DASH") && jb.getString("type").equals("sell")) {
                            hmap.put(11, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount6 = (fs * 10) / 100;
                            double final_sale6 = fs - final_discount6;
                            dash_sale = df2.format(final_sale6);
                        } else if (jb.getString("currency").equals("BTC") && jb.getString("type").equals("buy")) {
                            hmap.put(14, jb.getString("rate"));
                            bs = Double.parseDouble(jb.getString("rate"));
                            double final_discount7 = (bs * 20) / 100;
                            double final_buy7 = bs + final_discount7;
                            btc_buy = df2.format(final_buy7);

                        } else if (jb.getString("currency").equals("BTC") && jb.getString("type").equals("sell")) {
                            hmap.put(15, jb.getString("rate"));
                            fs = Double.parseDouble(jb.getString("rate"));
                            double final_discount7 = (fs * 10) / 100;
                            Log.d("TAG", "Sale:-" + fs);
                            Log.d("TAG", "Final Discount" + final_discount7);

                            double final_sale7 = fs - final_discount7;
                            Log.d("TAG", "Final Sale" + final_sale7);

                            btc_sale = df2.format(final_sale7);
                        }
                        else if (jb.getString("currency").equals("BTG") && jb.getString("type").equals("buy")) {
                            hmap.put(12, jb.getString("rate"));
                        }
                        else if (jb.getString("currency").equals("BTG") && jb.getString("type").equals("sell")) {
                            hmap.put(13, jb.getString("rate"));
                        }
                        else if (jb.getString("currency").equals("BCHABC") && jb.getString("type").equals("buy")) {
                            hmap.put(16, jb.getString("rate"));
                        }
                        else if (jb.getString("currency").equals("BCHABC") && jb.getString("type").equals("sell")) {
                            hmap.put(17, jb.getString("rate"));
                        }
                    }


                    // Prints every stored slot to standard output; this does not affect the
                    // prices.
                    for (Iterator<Map.Entry<Integer, String>> it = hmap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, String> entry = it.next();
                        System.out.print("key is: "
                                + entry.getKey() + " & Value is: ");
                        System.out.println(entry.getValue());
                    }


                    // Order matters: Call_setValue needs the BTG and BCHABC slots filled above,
                    // and fetchWallet builds its adapter from the buy prices already computed.
                    progressDoalog.hide();
                    Call_setValue();
                    fetchWallet();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDoalog.hide();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Unlike fetchWallet, a 404 or 500 here only shows a toast and leaves the screen
                // open; only other failures close it.
                progressDoalog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Sets the fixed USD prices and derives the BTG and BCHABC prices from their raw slots. The
     * larger value of each pair is taken as the buy rate, whichever type the feed gave it. For
     * example, slot 12 = "500" and slot 13 = "480" give buy 500 + 100 = "600" and sale 480 - 48 =
     * "432".
     */
    public void Call_setValue() {


        usd_buy = "74.00";
        usd_sale = "70.00";


        // If slot 12, 13, 16 or 17 is absent, Double.parseDouble receives null and throws
        // NullPointerException, caught below. A missing BTG pair therefore also skips BCHABC,
        // leaving those fields unset.
        try {
            double temp_btg = Double.parseDouble(hmap.get(12));
            double temp_btg1 = Double.parseDouble(hmap.get(13));

            // When both rates are equal, the else branch runs, which gives the same strings either
            // way.
            if (temp_btg > temp_btg1) {
                btg_buy = hmap.get(12);
                btg_sale = hmap.get(13);

            } else {
                btg_buy = hmap.get(13);
                btg_sale = hmap.get(12);

            }


            if (!btg_buy.equals("") && !btg_sale.equals("")) {
                double fs7 = Double.parseDouble(btg_sale);
                double bs7 = Double.parseDouble(btg_buy);


                double final_discount7 = (fs7 * 10) / 100;

                double final_sale7 = fs7 - final_discount7;


                double final_discount17 = (bs7 * 20) / 100;
                double final_buy7 = bs7 + final_discount17;
                btg_sale = df2.format(final_sale7);
                btg_buy = df2.format(final_buy7);
            }



            // BCHABC uses the same larger-is-buy rule and the same 20% and 10% adjustments as BTG
            // above.
            double temp_bchabc = Double.parseDouble(hmap.get(16));
            double temp_bchabc1 = Double.parseDouble(hmap.get(17));

            if (temp_bchabc > temp_bchabc1) {
                bchabc_buy = hmap.get(16);
                bchabc_sale = hmap.get(17);

            } else {
                bchabc_buy = hmap.get(17);
                bchabc_sale = hmap.get(16);

            }

            if (!bchabc_buy.equals("") && !bchabc_sale.equals("")) {
                double fs9 = Double.parseDouble(bchabc_sale);
                double bs9 = Double.parseDouble(bchabc_buy);


                double final_discount9 = (fs9 * 10) / 100;

                double final_sale9 = fs9 - final_discount9;


                double final_discount19 = (bs9 * 20) / 100;
                double final_buy9 = bs9 + final_discount19;
                bchabc_sale = df2.format(final_sale9);
                bchabc_buy = df2.format(final_buy9);
            }

        } catch (NullPointerException npe) {
            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the shared allItems list itself, after logging its first entry.
     */
    private ArrayList<Wallet> getAllItemList() {

        // allItems is populated from the web API
        Log.d("TAG", "Index 0 From ArrayList" + String.valueOf(allItems.get(0)));
        return allItems;
    }


    /**
     * ExchangeListener callback from WalletAdapter rows. Unlike the grid tap, it opens
     * WalletDetails with only the category, and the toast shows the position counted from 1.
     */
    @Override
    public void itemClicked(View view, int position) {
        final int pos = position + 1;
        Wallet wallet = allItems.get(position);
        Intent intent = new Intent(Check_wallet.this, WalletDetails.class);
        intent.putExtra("category", wallet.getCategory());
        startActivity(intent);
        Toast.makeText(this, "Position " + pos + " clicked!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Non-cancelable dialog shown when the wallet has no entries; its only button replaces this
     * screen with MainActivity.
     */
    public void alertOneButton() {
        new AlertDialog.Builder(this)
                .setTitle("Empty Wallet")
                .setMessage("Your's Wallet is Empty!! ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(Check_wallet.this, MainActivity.class);
                        finish();
                        startActivity(i);
                    }
                })
                .show();
    }

}
