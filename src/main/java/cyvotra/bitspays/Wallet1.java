/*
 * Shows the signed-in user's coin balances next to marked-up prices, with a navigation drawer and
 * an options menu. onCreate reads the stored mobile number, name and profile image, then calls
 * callAPI. callAPI loads all rates, adds 20% to buy rates and takes 10% off sell rates, and stores
 * the formatted results in the per-coin fields. It then calls Call_setValue and FetchData, in that
 * order. FetchData posts the mobile number to get balances, and setAdapter builds the list from
 * those balances and the buy fields. The progressDoalog field is shared, and each request step
 * dismisses it before the next one replaces it.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

public class Wallet1 extends AppCompatActivity implements View.OnClickListener, Wallet1Listener {

    /**
     * Endpoint for the balance request in FetchData; it is public, static and not final, so any
     * code can reassign it before FetchData runs.
     */
    public static String BASE_URL = "https://wallet.example/app/get_wallet.php";
    ProgressDialog progressDoalog;
    RecyclerView rView;
    Wallet1Adapter rcAdapter;
    /**
     * Name of the private SharedPreferences file read in onCreate; logout clears every key in this
     * file.
     */
    public static final String mypreference = "mypref";
    /**
     * Preference key holding the mobile number; FetchData sends that number as the "mobile" form
     * field, and each drawer click writes it back under this key before navigating.
     */
    public static final String mob = "mobile";
    SharedPreferences sharedpreferences;
    /**
     * prof_img1 and uname11 start as "" so the equals("") checks in onCreate skip the header
     * update when nothing was stored.
     */
    String username, prof_img1 = "", uname11 = "";
    /**
     * Balances default to "0" and keep that value unless FetchData receives a non-blank value for
     * the coin, so a blank or missing response still fills every row.
     */
    String btc_qnt = "0", eth_qnt = "0", ltc_qnt = "0", dash_qnt = "0", xlm_qnt = "0", xrp_qnt = "0", usd_qnt = "0";
    /**
     * Pattern with no required integer digit and up to three fraction digits, so 1234.5678 becomes
     * "1234.568", 120.0 becomes "120" and 0.5 becomes ".5".
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");
    ArrayList<Wallet1Model> rowListItem;
    /**
     * Raw rate strings keyed by slot: 0/1 ZEC, 2/3 XRP, 4/5 XLM, 6/7 LTC, 8/9 ETH, 10/11 DASH,
     * 12/13 BTG, 14/15 BTC, 16/17 BCHABC, with the even slot for buy and the odd one for sell.
     * Call_setValue reads only slots 12, 13, 16 and 17.
     */
    HashMap<Integer, String> hmap;
    /**
     * Rates endpoint fetched with GET in callAPI; the JSON it returns must hold a "data" array of
     * objects with currency, type and rate strings.
     */
    final String BASE_URL1 = "https://rates.example/public/api/getAllRates";
    public static final String sale = "sale";
    public static final String buy = "buy";

    /**
     * Per-coin prices as formatted by df2: buy fields hold rate × 1.2 and sale fields hold rate ×
     * 0.9. They stay null for any currency and type pair the rates response does not contain.
     */
    String zec_sale;
    String zec_buy;
    String xrp_buy;
    String xrp_sale;
    String btc_buy;
    String btc_sale;
    String eth_buy;
    String eth_sale;
    String dash_buy;
    String dash_sale;
    String btg_buy;
    String btg_sale;
    String bchabc_buy;
    String bchabc_sale;
    /**
     * Filled from the XLM "sell" entry despite its name.
     */
    String xml_sale;
    String xlm_buy;
    String ltc_buy;
    String ltc_sale;
    /**
     * callAPI never sets these two; Call_setValue assigns them fixed values.
     */
    String usd_buy;
    String usd_sale;


    /**
     * Loads the stored profile data before any view work, starts the rates request and then sets
     * up the toolbar, drawer header and RecyclerView. The request's callbacks arrive after this
     * method returns, so rView is already assigned when setAdapter runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet1);
        // All three values fall back to "", so a fresh install posts an empty mobile number.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        username = sharedpreferences.getString(mob, "");
        prof_img1 = sharedpreferences.getString("prof_img", "");
        uname11 = sharedpreferences.getString("uname", "");
        // The map must exist before callAPI, whose success handler fills it.
        hmap = new HashMap<Integer, String>();
        callAPI();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //navigation drawer

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View navLeftLay = navigationView.getHeaderView(0);
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        // The spacer in the drawer header is shown only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }
        TextView uname1;
        ImageView profile1;
        profile1 = (ImageView) navLeftLay.findViewById(R.id.profile1);
        uname1 = (TextView) navLeftLay.findViewById(R.id.uname);
        // Any exception while filling the name or loading the image is ignored, and the rest of
        // onCreate still runs.
        try {
            if (!uname11.equals("")) {
                uname1.setText(uname11);
            }
            Log.d("TAG", "Pppppppppppp:-" + prof_img1);

            if (!prof_img1.equals("")) {
                Glide.with(Wallet1.this).load(prof_img1).into(profile1);
            }

        } catch (Exception e) {

        }
        // The toggle links the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // The list is left without a layout manager or adapter here; setAdapter attaches both once
        // the balances arrive.
        rView = (RecyclerView) findViewById(R.id.recyclerView3);
        rView.setHasFixedSize(false);
    }

    /**
     * Rebuilds the row list from the current balance and buy fields and installs a new adapter and
     * layout manager each time it runs. FetchData calls it once per response element, so the last
     * element's balances are what stays on screen.
     */
    public void setAdapter() {
        rowListItem = getAllItemList();
        LinearLayoutManager lLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rView.setLayoutManager(lLayout);
        rView.setNestedScrollingEnabled(false);
        // Only the buy prices are passed, in the order BTC, ETH, DASH, LTC, XLM, XRP, USD, which
        // differs from the row order built in getAllItemList.
        rcAdapter = new Wallet1Adapter(Wallet1.this, rowListItem, btc_buy, eth_buy, dash_buy, ltc_buy, xlm_buy, xrp_buy, usd_buy);
        rView.setAdapter(rcAdapter);
        rcAdapter.setClickListener(this);
    }

    /**
     * Builds the seven rows in a fixed order: BTC, ETH, XRP, LTC, XLM, DASH, TUSD. Each row takes
     * its balance field, its buy price (which may be null if the rate was absent) and an icon URL.
     */
    private ArrayList<Wallet1Model> getAllItemList() {

        ArrayList<Wallet1Model> allItems = new ArrayList<Wallet1Model>();

        Wallet1Model btcItem = new Wallet1Model("Bitcoin(BTC)", btc_qnt, btc_buy, "http://wallet.example/app/img/btc_icon.png");
        allItems.add(btcItem);

        Wallet1Model ethItem = new Wallet1Model("Ethereum(ETH)", eth_qnt, eth_buy, "http://wallet.example/app/img/eth_icon.png");
        allItems.add(ethItem);

        Wallet1Model xrpItem = new Wallet1Model("Ripple(XRP)", xrp_qnt, xrp_buy, "http://wallet.example/app/img/xrp_icon.png");
        allItems.add(xrpItem);

        Wallet1Model ltcItem = new Wallet1Model("Litecoin(LTC)", ltc_qnt, ltc_buy, "http://wallet.example/app/img/ltc_icon.png");
        allItems.add(ltcItem);

        Wallet1Model xlmItem = new Wallet1Model("Stellar(XLM)", xlm_qnt, xlm_buy, "http://wallet.example/app/img/xml_icon.png");
        allItems.add(xlmItem);

        Wallet1Model dashItem = new Wallet1Model("Dash(DASH)", dash_qnt, dash_buy, "http://wallet.example/app/img/biit.png");
        allItems.add(dashItem);

        Wallet1Model usdItem = new Wallet1Model("TrueUSD(TUSD)", usd_qnt, usd_buy, "http://wallet.example/app/img/usd.png");
        allItems.add(usdItem);


        return allItems;
    }


    /**
     * Loads the image at full size without cropping.
     */
    private void loadImageSquareRequest(ImageView img, String url) {

        Glide.with(this).load(url).into(img);
    }

    /**
     * Shows a thumbnail at 1% of the image's size first, then cross-fades to the full image
     * cropped to fill the view.
     */
    private void loadImageRequest(ImageView img, String url) {
        Glide.with(this).load(url).thumbnail(0.01f).centerCrop().crossFade().into(img);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    /**
     * Handles the options menu. Every branch returns true, including unknown items, so the event
     * never reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //action with ID action_settings was selected
            case R.id.action_settings:
                Toast.makeText(this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;

            // Logout wipes the whole preferences file, not only the mobile key. It then finishes
            // this activity and MainActivity.fa and opens the login screen.
            case R.id.action_logout:
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent(Wallet1.this, login.class);
                (Wallet1.this).finish();
                MainActivity.fa.finish();
                startActivity(i);
                break;

            case R.id.action_shareapp:
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));
                break;
            // Opens the store app through the market: scheme. If no activity handles that scheme,
            // ActivityNotFoundException is thrown and the same page opens over HTTP.
            case R.id.action_rateapp:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

        }
        return true;
    }

    /**
     * Handles drawer button clicks. Each branch opens its screen and passes the image and name as
     * extras; Contact gets no extras. Profile, Verification, Terms, About and Contact finish this
     * activity first, while history, exchange history and privacy leave it on the back stack. The
     * drawer is closed afterwards whichever button was pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProfile:
                // Writes the current mobile number back under the same key and commits it
                // synchronously, so the next screen can read it from preferences.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(mob, username);
                editor.commit();
                Intent i = new Intent(Wallet1.this, Profile.class);
                i.putExtra("prof_img", prof_img1);
                i.putExtra("uname", uname11);
                (Wallet1.this).finish();
                startActivity(i);
                break;

            // WalletDetails
            case R.id.btnhistory:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);
                editor2.commit();
                Intent i2 = new Intent(Wallet1.this, WalletDetails.class);
                i2.putExtra("prof_img", prof_img1);
                i2.putExtra("uname", uname11);
                startActivity(i2);
                break;

            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString(mob, username);
                editor18.commit();
                Intent i8 = new Intent(Wallet1.this, ExchangeHistory.class);
                i8.putExtra("prof_img", prof_img1);
                i8.putExtra("uname", uname11);
                startActivity(i8);
                break;

            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor3 = sharedpreferences.edit();
                editor3.putString(mob, username);
                editor3.commit();
                Intent i3 = new Intent(Wallet1.this, Verification.class);
                i3.putExtra("prof_img", prof_img1);
                i3.putExtra("uname", uname11);
                (Wallet1.this).finish();
                startActivity(i3);

                break;

            case R.id.btn_privacy:

                Intent ii = new Intent(Wallet1.this, PrivacyPolicy.class);
                ii.putExtra("prof_img", prof_img1);
                ii.putExtra("uname", uname11);
                startActivity(ii);
                break;
            case R.id.btn_Terms_conditions:

                Intent iiT = new Intent(Wallet1.this, Terms.class);
                iiT.putExtra("prof_img", prof_img1);
                iiT.putExtra("uname", uname11);
                (Wallet1.this).finish();
                startActivity(iiT);

                break;
            case R.id.btnAbout:
                Intent iiA = new Intent(Wallet1.this, About.class);
                iiA.putExtra("prof_img", prof_img1);
                iiA.putExtra("uname", uname11);
                (Wallet1.this).finish();
                startActivity(iiA);
                break;
            case R.id.btn_Contact:
                Intent iiC = new Intent(Wallet1.this, Contact.class);
                (Wallet1.this).finish();
                startActivity(iiC);
                break;


        }

        // Runs after every click, including ids matched by no case.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Required by Wallet1Listener; row clicks from the adapter do nothing here.
     */
    @Override
    public void itemClicked(View view, int position) {


    }

    /**
     * Second request in the chain, started only from callAPI's success path after the rates are
     * stored. It replaces progressDoalog with a new non-cancelable dialog, so the rates dialog
     * must already be dismissed.
     */
    public void FetchData() {
        progressDoalog = new ProgressDialog(Wallet1.this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("mobile", username);
        // The form field "mobile" carries the number read from preferences; the response must be a
        // JSON array of objects.
        client.post(BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDoalog.dismiss();
                Log.d("TAG", "response" + responseString);
                JSONArray array = null;
                try {
                    // Every element must have all seven keys; getString throws on a missing one,
                    // the catch only prints the trace, and no list is shown.
                    array = new JSONArray(responseString);

                    for (int it = 0; it < array.length(); it++) {
                        JSONObject product = null;
                        product = array.getJSONObject(it);
                        String btc = product.getString("BTC");
                        String eth = product.getString("ETH");
                        String dash = product.getString("DASH");
                        String ltc = product.getString("LTC");
                        String xlm = product.getString("XLM");
                        String xrp = product.getString("XRP");
                        String usd = product.getString("TrueUSD(TUSD)");

                        // A blank or whitespace-only value keeps the previous balance. For
                        // example, with BTC " " the row keeps "0", or whatever an earlier element
                        // set.
                        if (!btc.trim().isEmpty()) {
                            btc_qnt = btc;

                        }
                        if (!eth.trim().isEmpty()) {
                            eth_qnt = eth;
                        }
                        if (!dash.trim().isEmpty()) {
                            dash_qnt = dash;
                        }
                        if (!ltc.trim().isEmpty()) {
                            ltc_qnt = ltc;
                        }
                        if (!xlm.trim().isEmpty()) {
                            xlm_qnt = xlm;
                        }
                        if (!xrp.trim().isEmpty()) {
                            xrp_qnt = xrp;
                        }
                        if (!usd.trim().isEmpty()) {
                            usd_qnt = usd;
                        }

                        Log.d("TAG", "Amount Fetch:-" + btc + eth + dash + ltc + xlm + xrp + usd);


                        // Called inside the loop, so with two elements the list is built twice and
                        // shows the balances gathered after the second element.
                        setAdapter();

                    }
                    // An empty array never enters the loop, so this call still shows all seven
                    // rows with the "0" defaults.
                    if (array.length() == 0) {
                        setAdapter();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only failures other than 404 and 500 show the AlertBox dialog, which sends the user
            // to MainActivity.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.dismiss();
                if (statusCode == 404) {

                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();

                } else if (statusCode == 500) {

                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    AlertBox();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Shows a dialog that cannot be cancelled. Its OK button finishes this activity and opens
     * MainActivity, so the user cannot stay on this screen after a failed balance request.
     */
    public void AlertBox() {

        new AlertDialog.Builder(this).setTitle("Error").setMessage("Please Check Your Internet Connection!! ").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        Intent i = new Intent(Wallet1.this, MainActivity.class);
                        Wallet1.this.finish();
                        startActivity(i);
                    }
                }).show();


    }

    /**
     * First request, started from onCreate. It GETs the rates and fills hmap and the buy/sale
     * fields. On success it dismisses the dialog, runs Call_setValue and then FetchData, so the
     * list is built only after the prices exist.
     */
    public void callAPI() {

        progressDoalog = new ProgressDialog(Wallet1.this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(BASE_URL1, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.d("TAG", "Response:-" + responseString);

                try {
                    // An exception thrown anywhere in this block, including NumberFormatException
                    // from a non-numeric rate, jumps to the catch. Call_setValue and FetchData are
                    // then skipped, and the screen shows no list.
                    JSONObject jObj = new JSONObject(responseString);

                    JSONArray jr = jObj.getJSONArray("data");
                    for (int i1 = 0; i1 < jr.length(); i1++) {

                        JSONObject jb = jr.getJSONObject(i1);

                        String currency = jb.getString("currency");
                        Log.d("TAG", currency);

                        String type = jb.getString("type");
                        Log.d("TAG", type);

                        String rate = jb.getString("rate");

                        Log.d("TAG", rate);


                        // Each branch matches one currency with a type of "buy" or "sell" exactly.
                        // Any other pairing, such as type "sale", is ignored and leaves that price
                        // null.
                        if (jb.getString("currency").equals("ZEC") && jb.getString("type").equals("buy")) {
                            hmap.put(0, jb.getString("rate"));


                            // Buy price is the rate plus 20%: a rate of 100 gives 100 + 20 = 120,
                            // which df2 formats as "120".
                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;

                            zec_buy = df2.format(final_buy);


                        } else if (jb.getString("currency").equals("ZEC") && jb.getString("type").equals("sell")) {

                            hmap.put(1, jb.getString("rate"));


                            // Sale price is the rate minus 10%: a rate of 100 gives 100 − 10 = 90,
                            // which df2 formats as "90".
                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            Log.d("TAG", "Sale:-" + fs);
                            Log.d("TAG", "Final Discount" + final_discount);

                            double final_sale = fs - final_discount;
                            Log.d("TAG", "Final Sale" + final_sale);


                            zec_sale = df2.format(final_sale);

                        } else if (jb.getString("currency").equals("XRP") && jb.getString("type").equals("buy")) {

                            hmap.put(2, jb.getString("rate"));

                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;



                            xrp_buy = df2.format(final_buy);


                        } else if (jb.getString("currency").equals("XRP") && jb.getString("type").equals("sell")) {

                            hmap.put(3, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            double final_sale = fs - final_discount;

                            Log.d("TAG", "Final Sale" + final_sale);


                            xrp_sale = df2.format(final_sale);

                        } else if (jb.getString("currency").equals("XLM") && jb.getString("type").equals("buy")) {

                            hmap.put(4, jb.getString("rate"));


                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;



                            xlm_buy = df2.format(final_buy);


                        } else if (jb.getString("currency").equals("XLM") && jb.getString("type").equals("sell")) {

                            hmap.put(5, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            double final_sale = fs - final_discount;

                            Log.d("TAG", "Final Sale" + final_sale);


                            xml_sale = df2.format(final_sale);

                        } else if (jb.getString("currency").equals("LTC") && jb.getString("type").equals("buy")) {
                            hmap.put(6, jb.getString("rate"));


                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;



                            ltc_buy = df2.format(final_buy);


                        } else if (jb.getString("currency").equals("LTC") && jb.getString("type").equals("sell")) {

                            hmap.put(7, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            double final_sale = fs - final_discount;

                            Log.d("TAG", "Final Sale" + final_sale);


                            ltc_sale = df2.format(final_sale);

                        } else if (jb.getString("currency").equals("ETH") && jb.getString("type").equals("buy")) {

                            hmap.put(8, jb.getString("rate"));


                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;



                            eth_buy = df2.format(final_buy);



                        } else if (jb.getString("currency").equals("ETH") && jb.getString("type").equals("sell")) {

                            hmap.put(9, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            double final_sale = fs - final_discount;

                            Log.d("TAG", "Final  ddd Sale" + final_sale);


                            eth_sale = df2.format(final_sale);


                        } else if (jb.getString("currency").equals("DASH") && jb.getString("type").equals("buy")) {

                            hmap.put(10, jb.getString("rate"));


                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;



                            dash_buy = df2.format(final_buy);


                        } else if (jb.getString("currency").equals("DASH") && jb.getString("type").equals("sell")) {
                            hmap.put(11, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;

                            double final_sale = fs - final_discount;

                            dash_sale = df2.format(final_sale);



                        } else if (jb.getString("currency").equals("BTC") && jb.getString("type").equals("buy")) {

                            // BTC uses slots 14 and 15 while BTG uses 12 and 13, so slot numbers
                            // do not follow the order of these branches.
                            hmap.put(14, jb.getString("rate"));


                            double bs = Double.parseDouble(jb.getString("rate"));
                            double buy_discount = (bs * 20) / 100;
                            double final_buy = bs + buy_discount;

                            btc_buy = df2.format(final_buy);



                        } else if (jb.getString("currency").equals("BTC") && jb.getString("type").equals("sell")) {
                            hmap.put(15, jb.getString("rate"));


                            double fs = Double.parseDouble(jb.getString("rate"));

                            double final_discount = (fs * 10) / 100;
                            Log.d("TAG", "Sale:-" + fs);
                            Log.d("TAG", "Final Discount" + final_discount);

                            double final_sale = fs - final_discount;
                            Log.d("TAG", "Final Sale" + final_sale);

                            btc_sale = df2.format(final_sale);

                        } else if (jb.getString("currency").equals("BTG") && jb.getString("type").equals("buy")) {
                            // BTG and BCHABC keep only the raw rate here; Call_setValue later
                            // decides which of the pair is buy and which is sale, and applies the
                            // markups.
                            hmap.put(12, jb.getString("rate"));


                        } else if (jb.getString("currency").equals("BTG") && jb.getString("type").equals("sell")) {

                            hmap.put(13, jb.getString("rate"));



                        } else if (jb.getString("currency").equals("BCHABC") && jb.getString("type").equals("buy")) {

                            hmap.put(16, jb.getString("rate"));



                        } else if (jb.getString("currency").equals("BCHABC") && jb.getString("type").equals("sell")) {
                            hmap.put(17, jb.getString("rate"));


                        }


                    }

                    // Prints every stored slot and rate to standard output; this has no effect on
                    // the prices.
                    Iterator<Map.Entry<Integer, String>> iterator = hmap.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry mentry = iterator.next();
                        System.out.print("key is: " + mentry.getKey() + " & Value is: ");
                        System.out.println(mentry.getValue());
                    }


                    // Dismissed before FetchData reassigns progressDoalog, so this dialog is not
                    // left showing.
                    progressDoalog.dismiss();
                    Call_setValue();

                    // Runs only after Call_setValue returns; a NullPointerException there is
                    // caught inside Call_setValue, so the balance request still starts.
                    FetchData();


                } catch (Exception e) {
                    // On failure progressDoalog is hidden and the exception's message is shown in
                    // a toast.
                    e.printStackTrace();
                    progressDoalog.hide();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }


            }


            // Only failures other than 404 and 500 close the activity; on those two codes the
            // screen stays open but empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
     * Sets fixed USD prices, then works out BTG and BCHABC prices from their raw slots in hmap.
     * For each pair the larger rate becomes buy and the other becomes sale, and the same 20% and
     * 10% markups apply. It runs only from callAPI's success path, after hmap is filled.
     */
    public void Call_setValue() {

        // These fixed values stand in for USD, since the rates loop never sets USD fields.
        usd_buy = "74.00";
        usd_sale = "70.00";


        try {
            // If slot 12 or 13 is absent, hmap.get returns null and Double.parseDouble throws
            // NullPointerException. The catch below shows "Please Wait" and BCHABC is skipped too.
            double temp_btg  = Double.parseDouble(hmap.get(12));
            double temp_btg1 = Double.parseDouble(hmap.get(13));

            // Example: slot 12 = "10" and slot 13 = "12" give buy "12" and sale "10". On equal
            // rates the else branch takes slot 13 as buy.
            if(temp_btg > temp_btg1)
            {
                btg_buy  = hmap.get(12);
                btg_sale = hmap.get(13);
            }else {
                btg_buy  = hmap.get(13);
                btg_sale = hmap.get(12);
            }


            // Both strings already parsed as doubles above, so neither can be "" here. The markups
            // then turn sale 10 into "9" and buy 12 into "14.4".
            if(!btg_buy.equals("") && !btg_sale.equals("")){

                double fs = Double.parseDouble(btg_sale);
                double bs = Double.parseDouble(btg_buy);

                //SALE OPERATION
                double final_discount = (fs * 10) / 100;
                double final_sale = fs - final_discount;


                //BUY OPERATION
                double buy_discount = (bs * 20) / 100;
                double final_buy = bs + buy_discount;

                btg_sale = df2.format(final_sale);
                btg_buy = df2.format(final_buy);

            }


            // Same pairing rule as BTG, using slots 16 and 17; this runs only if the BTG block did
            // not throw.
            double temp_bchabc  = Double.parseDouble(hmap.get(16));
            double temp_bchabc1 = Double.parseDouble(hmap.get(17));

            if(temp_bchabc > temp_bchabc1)
            {
                bchabc_buy  = hmap.get(16);
                bchabc_sale = hmap.get(17);
            }else {
                bchabc_buy  = hmap.get(17);
                bchabc_sale = hmap.get(16);
            }

            if(!bchabc_buy.equals("") && !bchabc_sale.equals(""))
            {
                double fs = Double.parseDouble(bchabc_sale);
                double bs = Double.parseDouble(bchabc_buy);

                //SALE OPERATION
                double final_discount = (fs * 10) / 100;
                double final_sale = fs - final_discount;


                //BUY OPERATION
                double buy_discount = (bs * 20) / 100;
                double final_buy = bs + buy_discount;

                bchabc_sale = df2.format(final_sale);
                bchabc_buy = df2.format(final_buy);

            }

        }catch (NullPointerException e) {
            // Only NullPointerException is caught here; a NumberFormatException from a non-numeric
            // rate goes up to callAPI's catch, which skips FetchData.
            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
        }
    }




}
