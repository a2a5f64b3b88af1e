/*
 * Shows the user's coin balances beside adjusted prices on a screen with a navigation drawer, and
 * passes the tapped coin's prices and balance on to SendReceive. onCreate starts callAPI, which
 * GETs a rates list, turns each currency's buy and sell rate into marked-up and marked-down
 * strings, keeps the raw rates in hmap, and then runs Call_setValue and FetchData in that order.
 * FetchData POSTs the stored mobile number, copies non-blank balances into the *_qnt fields and
 * calls setAdapter, which builds a fixed seven-row list from those fields. Prices, balances and
 * the progress dialog all live in activity fields shared by these callbacks, so the list is only
 * complete after both requests have finished.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener twice over: View.OnClickListener for the drawer buttons routed to
 * onClick, and Wallet1Listener so the adapter can report row taps to itemClicked.
 */
public class Exchange extends AppCompatActivity implements View.OnClickListener , Wallet1Listener {

    /**
     * Rebuilt each time setAdapter runs, so it always reflects the latest balances and sale
     * prices.
     */
    Wallet1Adapter rcAdapter;

    /**
     * Mobile number read from preferences in onCreate; sent as the "mobile" POST field and passed
     * to every opened screen as "username".
     */
    String username;
    SharedPreferences sharedpreferences;
    /**
     * Profile image URL and display name from preferences; both are shown in the drawer header and
     * forwarded as extras when drawer items open other screens.
     */
    String prof_img1 = "";
    String uname11 = "";

    RecyclerView rView;
    /**
     * Shared by callAPI and FetchData, and each one overwrites it with a new dialog, so the first
     * dialog has to be dismissed before the second request starts.
     */
    ProgressDialog progressDoalog;
    /**
     * Name of the private preferences file; mob is the key the mobile number is stored under
     * there.
     */
    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    /**
     * Wallet endpoint that receives a POST with the mobile number and returns a JSON array of
     * balance objects keyed by coin code.
     */
    public static String BASE_URL = "https://wallet-host.example/app/get_wallet.php";
    /**
     * Rates endpoint that returns an object whose "data" array holds entries with currency, type
     * ("buy" or "sell") and rate.
     */
    final String BASE_URL1 = "https://rates-api.example/rates/public/api/getAllRates";
    /**
     * Rows in the order BTC, ETH, XRP, LTC, XLM, DASH, TUSD; itemClicked relies on this same order
     * to map a position to a coin.
     */
    ArrayList<Wallet1Model> rowListItem;
    /**
     * Balances start at "0" and are only replaced by non-blank values from FetchData, so a coin
     * with no reported balance shows "0".
     */
    String btc_qnt = "0";
    String eth_qnt = "0";
    String ltc_qnt = "0";
    String dash_qnt = "0";
    String xlm_qnt = "0";
    /**
     * Rounds to at most three decimals with no forced integer digit, so 1234.5678 becomes
     * "1234.568" and 0.5 becomes ".5".
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");

    Button btn_wallet,btn_exchange;
/**
 * Preference keys under which itemClicked stores the chosen coin's buy and sale price before
 * opening SendReceive.
 */
public static final String buy = "buy";
    public static final String sale = "sale";
    /**
     * Raw rate strings from the rates response in numbered slots: even keys hold buy and odd keys
     * hold sell, with 0/1 ZEC, 2/3 XRP, 4/5 XLM, 6/7 LTC, 8/9 ETH, 10/11 DASH, 12/13 BTG, 14/15
     * BTC and 16/17 BCHABC.
     */
    HashMap<Integer,String> hmap;
    /**
     * Adjusted prices as formatted strings filled by callAPI; any currency missing from the
     * response leaves its field null. The XLM sale price is held in xml_sale.
     */
    String xrp_buy,xrp_sale,zec_buy,zec_sale,bchabc_buy,bchabc_sale,
    xlm_buy,xml_sale,eth_buy,eth_sale,btc_buy,btc_sale,dash_buy,dash_sale,ltc_buy;
    /**
     * BTG values are finished by Call_setValue, and the TUSD prices are fixed there rather than
     * fetched; xrp_qnt and usd_qnt start at "0" like the other balances.
     */
    String ltc_sale,btg_buy,btg_sale,usd_sale,usd_buy,xrp_qnt="0",usd_qnt="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        // Everything this screen needs about the user comes from the preference file, so it must
        // already have been written by an earlier screen.
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        username=sharedpreferences.getString(mob,"");
        btn_wallet=(Button)findViewById(R.id.btn_wallet);
        btn_exchange=(Button)findViewById(R.id.btn_exchange);

        prof_img1 = sharedpreferences.getString("prof_img","");
        uname11 = sharedpreferences.getString("uname","");

        // Must exist before callAPI, because the rates callback writes into it.
        hmap = new HashMap<Integer, String>();
        // Starts the rates request before the rest of the views are bound. The response arrives
        // later on the main thread, after onCreate has finished and rView is set.
        callAPI();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
//LEFT Drawer navView
        View navLeftLay = navigationView .getHeaderView(0);
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        // The spacer at the top of the drawer header is only shown on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            spaceLeftTop.setVisibility(View.VISIBLE);

        ImageView profile1 = (ImageView)navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView)navLeftLay.findViewById(R.id.uname);

        // Header fields are only filled when the stored values are non-empty; any exception from
        // setting them is ignored so the screen still opens.
        try {

            if (!uname11.equals("")){
                uname1.setText(uname11);
            }

            Log.d("TAG","Pppppppppppp:-"+prof_img1);
            if (!prof_img1.equals("")){
                Glide.with(this).load(prof_img1).into(profile1);
            }
        }catch (Exception ex){

        }

        // Ties the drawer to the toolbar's hamburger icon; syncState makes the icon match the
        // drawer's current open state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
// Finishes this screen before opening MainActivity, so back does not return here.
btn_wallet.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent i = new Intent(Exchange.this, MainActivity.class);
        i.putExtra("username",username);
        Exchange.this.finish();
        startActivity(i);
    }
});
// Relaunches this same activity, which runs onCreate again and so refetches both rates and
// balances.
btn_exchange.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent i = new Intent(Exchange.this, Exchange.class);
        i.putExtra("username",username);
        Exchange.this.finish();
        startActivity(i);
    }
});



        // Only configured here; the layout manager and adapter are attached later by setAdapter,
        // once data has arrived.
        rView = (RecyclerView) findViewById(R.id.recyclerView4);
        rView.setHasFixedSize(false);
    }


    /**
     * Called from FetchData's success path; it reads whatever the *_qnt and *_sale fields hold at
     * that moment, so it has to run after callAPI has filled the prices.
     */
    public  void setAdapter(){
        rowListItem = getAllItemList();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rView.setLayoutManager(llm);
        rView.setNestedScrollingEnabled(false);
        // Sale prices are passed to the adapter separately as well as inside each row model.
        rcAdapter = new Wallet1Adapter(this, rowListItem,btc_sale,eth_sale,dash_sale,ltc_sale,xml_sale,xrp_sale,usd_sale);
        rView.setAdapter(rcAdapter);
        rcAdapter.setClickListener(this);

    }

    /**
     * Each row pairs a label, a balance and a sale price with an icon URL, in the same fixed order
     * that itemClicked maps positions to.
     */
    private ArrayList<Wallet1Model> getAllItemList(){
        ArrayList<Wallet1Model> allItems = new ArrayList<Wallet1Model>();

        Wallet1Model dt = new Wallet1Model("Bitcoin(BTC)",btc_qnt,btc_sale,"http://wallet-host.example/app/img/btc_icon.png");
        allItems.add(dt);

        Wallet1Model dt1 = new Wallet1Model("Ethereum(ETH)",eth_qnt,eth_sale,"http://wallet-host.example/app/img/eth_icon.png");
        allItems.add(dt1);

        Wallet1Model dt2 = new Wallet1Model("Ripple(XRP)",xrp_qnt,xrp_sale,"http://wallet-host.example/app/img/xrp_icon.png");
        allItems.add(dt2);

        Wallet1Model dt3 = new Wallet1Model("Litecoin(LTC)",ltc_qnt,ltc_sale,"http://wallet-host.example/app/img/ltc_icon.png");
        allItems.add(dt3);

        Wallet1Model dt4 = new Wallet1Model("Stellar(XLM)",xlm_qnt,xml_sale,"http://wallet-host.example/app/img/xml_icon.png");
        allItems.add(dt4);

        Wallet1Model dt5 = new Wallet1Model("Dash(DASH)",dash_qnt,dash_sale,"http://wallet-host.example/app/img/biit.png");
        allItems.add(dt5);
        // The TUSD row uses the fixed usd_sale value set in Call_setValue.
        Wallet1Model dt6 = new Wallet1Model("TrueUSD(TUSD)",usd_qnt,usd_sale,"http://wallet-host.example/app/img/usd.png");
        allItems.add(dt6);

        return allItems;
    }

    /**
     * Method to load image in ImageView usingGlide
     * @param img ImageView object
     * @param url url of the image
     */
    private void loadImageSquareRequest(ImageView img, String url){
        Glide.with(this)
                .load(url)
                .into(img);
    }

    /**
     * Method to load image in ImageView using Glide
     * @param bg ImageView Object
     * @param url url of the image
     */
    private void loadImageRequest(ImageView bg, String url){
        // Shows a tiny 1% thumbnail first, then the full image center-cropped with a cross-fade.
        Glide.with(this)
                .load(url)
                .thumbnail(0.01f)
                .centerCrop()
                .crossFade()
                .into(bg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    /**
     * Every branch returns true, so any menu item counts as handled, including unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Logging out clears every stored preference, including the mobile number, then closes
            // this screen and MainActivity.fa before opening login.
            case R.id.action_logout:
                //Removing all sharePrefernce
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();

                //Create intent to redirect to new screen
                Intent i = new Intent(this, login.class);
                finish();
                MainActivity.fa.finish();
                startActivity(i);
                break;
            // Shares the app's store page as plain text through a chooser.
            case R.id.action_shareapp:
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));
                break;
            // Tries the store app's market URI first, and falls back to the store web page in a
            // browser when no app can handle it.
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
     * Writes the mobile number back under "mobile" before opening the user screens. Profile,
     * documents, terms, about and contact finish this screen first, while wallet history, exchange
     * history and privacy keep it on the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnProfile:
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("mobile",username);
                editor1.commit();

                Intent i = new Intent(this, Profile.class);
                i.putExtra("prof_img", prof_img1);
                i.putExtra("uname", uname11);
                finish();
                startActivity(i);
                break;
            case R.id.btnhistory:
                SharedPreferences.Editor editor17 = sharedpreferences.edit();
                editor17.putString("mobile",username);
                editor17.commit();

                Intent i7 = new Intent(this, WalletDetails.class);
                i7.putExtra("prof_img", prof_img1);
                i7.putExtra("uname", uname11);
                startActivity(i7);
                break;


            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString("mobile",username);
                editor18.commit();

                Intent i8 = new Intent(this, ExchangeHistory.class);
                i8.putExtra("prof_img", prof_img1);
                i8.putExtra("uname", uname11);
                startActivity(i8);
                break;

            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString("mobile", username);
                editor2.commit();
                Intent i2 = new Intent(this, Verification.class);
                i2.putExtra("prof_img", prof_img1);
                i2.putExtra("uname", uname11);
                finish();
                startActivity(i2);
                break;

            case R.id.btn_privacy:
                Intent i55 = new Intent(this, PrivacyPolicy.class);
                i55.putExtra("prof_img", prof_img1);
                i55.putExtra("uname", uname11);
                startActivity(i55);
                break;
            case R.id.btn_Terms_conditions:
                Intent i3 = new Intent(this, Terms.class);
                i3.putExtra("prof_img", prof_img1);
                i3.putExtra("uname", uname11);
                finish();
                startActivity(i3);
                break;
            case R.id.btnAbout:
                Intent i11 = new Intent(this, About.class);
                i11.putExtra("prof_img", prof_img1);
                i11.putExtra("uname", uname11);
                finish();
                startActivity(i11);
                break;
            // Contact is the only destination opened without the image and name extras.
            case R.id.btn_Contact:
                Intent i22 = new Intent(this, Contact.class);
                finish();
                startActivity(i22);
                break;

            default:
                break;
        }
        // Runs after every click, including unknown ids, so the drawer closes whatever was tapped.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Position is zero-based, so position+1 gives case 1 for the first row, BTC, down to case 7
     * for TUSD, matching getAllItemList's order.
     */
    @Override
    public void itemClicked(View view, int position) {
        switch (position+1) {
            case 1:
                // The chosen coin's adjusted buy and sale prices go into preferences under the
                // shared keys, overwriting the previous coin's values, and commit writes them
                // synchronously before SendReceive starts.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(buy,btc_buy);
                editor.putString(sale,btc_sale);
                editor.commit();
                Intent i = new Intent(Exchange.this, SendReceive.class);
                i.putExtra("category","BTC");
                i.putExtra("username", username);
                // Every coin passes its balance under the same "btc_qnt" extra, with the coin
                // named by "category".
                i.putExtra("btc_qnt", btc_qnt);
                startActivity(i);
                break;
            case 2:
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString(buy,eth_buy);
                editor1.putString(sale,eth_sale);
                editor1.commit();
                Intent i4 = new Intent(Exchange.this, SendReceive.class);
                i4.putExtra("category","ETH");
                i4.putExtra("username", username);
                i4.putExtra("btc_qnt", eth_qnt);
                startActivity(i4);
                break;
            case 3:
                SharedPreferences.Editor editor38 = sharedpreferences.edit();
                editor38.putString(buy,xrp_buy);
                editor38.putString(sale,xrp_sale);
                editor38.commit();
                Intent i38 = new Intent(Exchange.this, SendReceive.class);
                i38.putExtra("category","XRP");
                i38.putExtra("username", username);
                i38.putExtra("btc_qnt", xrp_qnt);
                startActivity(i38);
                break;

            case 4:
                SharedPreferences.Editor editor3 = sharedpreferences.edit();
                editor3.putString(buy,ltc_buy);
                editor3.putString(sale,ltc_sale);
                editor3.commit();
                Intent i1 = new Intent(Exchange.this, SendReceive.class);
                i1.putExtra("category","LTC");
                i1.putExtra("username", username);
                i1.putExtra("btc_qnt", ltc_qnt);
                startActivity(i1);
                break;
            case 5:
                SharedPreferences.Editor editor4 = sharedpreferences.edit();
                editor4.putString(buy,xlm_buy);
                editor4.putString(sale,xml_sale);
                editor4.commit();
                Intent i5 = new Intent(Exchange.this, SendReceive.class);
                i5.putExtra("category","XLM");
                i5.putExtra("btc_qnt", xlm_qnt);
                i5.putExtra("username", username);
                startActivity(i5);
                break;
            case 6:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(buy,dash_buy);
                editor2.putString(sale,dash_sale);
                editor2.commit();
                Intent i3 = new Intent(Exchange.this, SendReceive.class);
                i3.putExtra("category","DASH");
                i3.putExtra("username", username);
                i3.putExtra("btc_qnt", dash_qnt);
                startActivity(i3);
                break;
            case 7:
                SharedPreferences.Editor editor7 = sharedpreferences.edit();
                editor7.putString(buy,usd_buy);
                editor7.putString(sale,usd_sale);
                editor7.commit();
                Intent i7 = new Intent(Exchange.this, SendReceive.class);
                // TUSD is identified by its full label rather than a short code like the other
                // coins.
                i7.putExtra("category","TrueUSD(TUSD)");
                i7.putExtra("username", username);
                i7.putExtra("btc_qnt", usd_qnt);
                startActivity(i7);
                break;
        }
    }
    /**
     * Second step of the load, started from callAPI only after the rates have been parsed, so the
     * list built here already has prices.
     */
    public void FetchData()
    {
        // Non-cancelable dialog that blocks the screen until either callback dismisses it.
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", username);
        // The loopj client delivers onSuccess and onFailure on the main thread, so the callbacks
        // can update views and fields directly.
        client.post(BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDoalog.dismiss();
                Log.d("TAG","response"+responseString);
                try {
                    // Expects a top-level array; anything else throws a JSONException and ends up
                    // in the catch below.
                    JSONArray array = new JSONArray(responseString);
                    //arraylist items
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);

                        // Every key is read with getString, so one missing key in any element
                        // throws and stops the whole update before setAdapter runs.
                        String s1 = product.getString("BTC");
                        String s2 = product.getString("ETH");
                        String s3 = product.getString("DASH");
                        String s4 = product.getString("LTC");
                        String s5 = product.getString("XLM");
                        String s6 = product.getString("XRP");
                        String s7 = product.getString("TrueUSD(TUSD)");
                        // Blank values are skipped, so a balance keeps its default "0" or a value
                        // from an earlier element; with two elements, the later non-blank value
                        // wins.
                        if(!s1.trim().isEmpty()){
                            btc_qnt = s1;
                        }
                        if(!s2.trim().isEmpty()){
                            eth_qnt = s2;
                        }
                        if(!s3.trim().isEmpty()){
                            dash_qnt = s3;
                        }
                        if(!s4.trim().isEmpty()){
                            ltc_qnt = s4;
                        }
                        if(!s5.trim().isEmpty()){
                            xlm_qnt = s5;
                        }
                        if(!s6.trim().isEmpty()){
                            xrp_qnt = s6;
                        }
                        if(!s7.trim().isEmpty()){
                            usd_qnt = s7;
                        }
                        Log.d("TAG","Amount Fetch:-"+s1+s2+s3+s4+s5);
                        // The list is rebuilt after each element, so the last element decides what
                        // stays on screen.
                        setAdapter();
                    }
                    // With an empty array the loop never runs, so this still shows the list with
                    // all balances at "0".
                    if (array.length() == 0) {
                        setAdapter();
                    }

                } catch (JSONException e) {
                    // On malformed JSON the dialog has already been dismissed, and the list is not
                    // shown.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Only failures other than 404 and 500 show the blocking alert that leads back to
            // MainActivity.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    AlertBox();
                }
            }
        });

    }
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Non-cancelable error dialog; its only button closes this screen and opens MainActivity, so
     * the user cannot stay on a screen without balances.
     */
    public void AlertBox()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Exchange.this);
        alertDialogBuilder
                .setTitle("Error")
                .setMessage("Please Check Your Internet Connection!! ")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent i = new Intent(Exchange.this, MainActivity.class);
                        Exchange.this.finish();
                        startActivity(i);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }
    /**
     * First step of the load: fetches the rates, converts them into price fields, and on success
     * chains to Call_setValue and FetchData.
     */
    public void callAPI(){
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A GET with no parameters; the rates are the same for every user.
        client.get(BASE_URL1, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("TAG","Response:-"+responseString);
                try {

                    // The response must be an object with a "data" array; a missing key or bad
                    // JSON throws and is caught below.
                    JSONObject jObj = new JSONObject(responseString);
                    JSONArray jr=jObj.getJSONArray("data");

                    // Each entry is matched on currency and type; unknown currencies are ignored,
                    // and a later duplicate entry overwrites the earlier slot and price.
                    for(int i = 0; i < jr.length(); i++){
                        JSONObject jb1=jr.getJSONObject(i);
                        String currency=jb1.getString("currency");
                        Log.d("TAG",currency);

                        String type=jb1.getString("type");
                        Log.d("TAG",type);
                        String rate=jb1.getString("rate");
                        Log.d("TAG",rate);
                        // Buy prices are the rate plus 20%: a rate of 100 becomes 120, formatted
                        // as "120".
                        if(jb1.getString("currency").equals("ZEC") && (jb1.getString("type").equals("buy"))){
                           hmap.put(0,jb1.getString("rate"));
                            double bs1 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount1 = (20*(bs1))/100;
                            double final_buy1 = (final_discount1+bs1);
                            zec_buy= df2.format(final_buy1);
                        }else if(jb1.getString("currency").equals("ZEC") && (jb1.getString("type").equals("sell"))){
                            // Sell prices are the rate minus 10%: a rate of 100 becomes 90, and
                            // 0.333 becomes 0.2997, formatted as ".3".
                            hmap.put(1,jb1.getString("rate"));
                            double fs1 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount6 = (10*(fs1))/100;
                            Log.d("TAG","Sale:-"+fs1);
                            Log.d("TAG","Final Discount"+final_discount6);
                            double final_sale1 = (fs1-final_discount6);
                            Log.d("TAG","Final Sale"+final_sale1);
                            zec_sale=df2.format(final_sale1);
                        }else if(jb1.getString("currency").equals("XRP") && (jb1.getString("type").equals("buy"))){
                            hmap.put(2,jb1.getString("rate"));
                            double bs2 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount2 = (20*(bs2))/100;
                            double final_buy2 = (final_discount2+bs2);
                            xrp_buy= df2.format(final_buy2);
                        }else if(jb1.getString("currency").equals("XRP") && (jb1.getString("type").equals("sell"))){
                            hmap.put(3,jb1.getString("rate"));
                            double fs2 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount4 = (10*(fs2))/100;
                            double final_sale2 = (fs2-final_discount4);
                            Log.d("TAG","Final Sale"+final_sale2);
                            xrp_sale=df2.format(final_sale2);
                        }else if(jb1.getString("currency").equals("XLM") && (jb1.getString("type").equals("buy"))){
                            hmap.put(4,jb1.getString("rate"));
                            double bs3 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount3 = (20*(bs3))/100;
                            double final_buy3 = (final_discount3+bs3);
                            xlm_buy= df2.format(final_buy3);
                        }else if(jb1.getString("currency").equals("XLM") && (jb1.getString("type").equals("sell"))){
                            hmap.put(5,jb1.getString("rate"));
                            double fs3 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount5 = (10*(fs3))/100;
                            double final_sale3 = (fs3-final_discount5);
                            Log.d("TAG","Final Sale"+final_sale3);
                            xml_sale=df2.format(final_sale3);
                        }
                        else if(jb1.getString("currency").equals("LTC") && (jb1.getString("type").equals("buy"))){
                            hmap.put(6,jb1.getString("rate"));
                            double bs4 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount4 = (20*(bs4))/100;
                            double final_buy4 = (final_discount4+bs4);
                            ltc_buy= df2.format(final_buy4);
                        }else if(jb1.getString("currency").equals("LTC") && (jb1.getString("type").equals("sell"))){
                            hmap.put(7,jb1.getString("rate"));
                            double fs4 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount5 = (10*(fs4))/100;
                            double final_sale4 = (fs4-final_discount5);
                            Log.d("TAG","Final Sale"+final_sale4);
                            ltc_sale=df2.format(final_sale4);
                        }
                        else if(jb1.getString("currency").equals("ETH") && (jb1.getString("type").equals("buy"))){
                            hmap.put(8,jb1.getString("rate"));
                            double bs5 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount5 = (20*(bs5))/100;
                            double final_buy5 = (final_discount5+bs5);
                            eth_buy= df2.format(final_buy5);
                        }else if(jb1.getString("currency").equals("ETH") && (jb1.getString("type").equals("sell"))){
                            hmap.put(9,jb1.getString("rate"));
                            double fs5 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount6 = (10*(fs5))/100;
                            double final_sale5 = (fs5-final_discount6);
                            Log.d("TAG","Final  ddd Sale"+final_sale5);
                            eth_sale=df2.format(final_sale5);
                        }
                        else if(jb1.getString("currency").equals("DASH") && (jb1.getString("type").equals("buy"))){
                            hmap.put(10,jb1.getString("rate"));
                            double bs6 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount6 = (20*(bs6))/100;
                            double final_buy6 = (final_discount6+bs6);
                            dash_buy= df2.format(final_buy6);
                        }else if(jb1.getString("currency").equals("DASH") && (jb1.getString("type").equals("sell"))){
                            hmap.put(11,jb1.getString("rate"));
                            double fs6 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount6 = (10*(fs6))/100;
                            double final_sale6 = (fs6-final_discount6);
                            dash_sale=df2.format(final_sale6);
                        }

                        else if(jb1.getString("currency").equals("BTC") && (jb1.getString("type").equals("buy"))){
                            // BTC's buy markup is 10% rather than 20%, so a rate of 100 gives
                            // "110".
                            hmap.put(14,jb1.getString("rate"));
                            double bs = Double.parseDouble(jb1.getString("rate"));
                            double final_discount = (10*(bs))/100;
                            double final_buy = (final_discount+bs);
                            btc_buy= df2.format(final_buy);
                        }else if(jb1.getString("currency").equals("BTC") && (jb1.getString("type").equals("sell"))){
                            hmap.put(15,jb1.getString("rate"));
                            double fs = Double.parseDouble(jb1.getString("rate"));
                            double final_discount3 = (10*(fs))/100;
                            Log.d("TAG","Sale:-"+fs);
                            Log.d("TAG","Final Discount"+final_discount3);
                            double final_sale = (fs-final_discount3);
                            Log.d("TAG","Final Sale"+final_sale);
                            btc_sale=df2.format(final_sale);
                        }

                        else if(jb1.getString("currency").equals("BTG") && (jb1.getString("type").equals("buy"))){
                            // BTG and BCHABC rates are only stored raw here; Call_setValue
                            // converts them later.
                            hmap.put(12,jb1.getString("rate"));
                        }else if(jb1.getString("currency").equals("BTG") && (jb1.getString("type").equals("sell"))){
                            hmap.put(13,jb1.getString("rate"));
                        }else if(jb1.getString("currency").equals("BCHABC") && (jb1.getString("type").equals("buy"))){
                            hmap.put(16,jb1.getString("rate"));
                        }else if(jb1.getString("currency").equals("BCHABC") && (jb1.getString("type").equals("sell"))){
                            hmap.put(17,jb1.getString("rate"));
                        }

                    }
                    // Only prints the stored slots to standard output; it changes nothing.
                    for (Iterator<Map.Entry<Integer, String>> it = hmap.entrySet().iterator();
                         it.hasNext(); ) {
                        Map.Entry mentry = it.next();
                        System.out.print("key is: " + mentry.getKey() + " & " + "Value is: ");
                        System.out.println(mentry.getValue());
                    }

                    // Dismissed before FetchData runs, because FetchData replaces progressDoalog
                    // with a new dialog and this one could not be dismissed afterwards.
                    progressDoalog.dismiss();
                    // Runs before FetchData so the BTG, BCHABC and TUSD fields are already set
                    // when any list is built.
                    Call_setValue();
                    FetchData();

                } catch (Exception e) {
                    // Any exception from parsing, including a non-numeric rate in parseDouble,
                    // lands here; FetchData is then never called and the list stays empty.
                    e.printStackTrace();
                    progressDoalog.dismiss();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Unlike FetchData, a generic failure here just closes the screen instead of showing
            // the alert.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
    /**
     * Reads raw rates that callAPI stored in hmap, so it only works after that parse has finished.
     */
    public void Call_setValue(){
        // TUSD prices are fixed strings and do not depend on the rates response.
        usd_buy="74.00";
        usd_sale="70.00";
        try {
            // A missing slot makes parseDouble throw, so both BTG slots must be present before
            // anything after this runs.
            double temp_btg=Double.parseDouble(hmap.get(12));
            double temp_btg1=Double.parseDouble(hmap.get(13));
            // Whichever of the two raw BTG rates is larger becomes the buy price, whatever its
            // reported type: 12 = "50" and 13 = "48" give buy "50" and sale "48", and with the
            // values swapped the same pair results.
            if (temp_btg>temp_btg1){
                btg_buy=(hmap.get(12));
                btg_sale=(hmap.get(13));
            }else {
                btg_buy=(hmap.get(13));
                btg_sale=(hmap.get(12));
            }
            // Empty strings would make parseDouble throw, so the adjustment only runs when both
            // are non-empty.
            if (!btg_buy.equals("")&&!btg_sale.equals("")){
                double fs7 = Double.parseDouble(btg_sale);
                double bs7 = Double.parseDouble(btg_buy);
                // Same adjustment as in callAPI, 10% off sale and 20% on buy: the example sale 48
                // becomes 43.2 and buy 50 becomes 60.
                double final_discount7 = (10*(fs7))/100;
                double final_sale7 = (fs7-final_discount7);

                double final_discount17 = (20*(bs7))/100;
                double final_buy7 = (final_discount17+bs7);

                // Values are formatted only after both have been parsed, because the raw strings
                // are still needed above.
                btg_sale=df2.format(final_sale7);
                btg_buy=df2.format(final_buy7);

            }
            // Reached only if both BTG slots were present, so a missing BTG rate also leaves the
            // BCHABC prices unset.
            double temp_bchabc=Double.parseDouble(hmap.get(16));
            double temp_bchabc1=Double.parseDouble(hmap.get(17));
            if (temp_bchabc>temp_bchabc1){
                bchabc_buy=(hmap.get(16));
                bchabc_sale=(hmap.get(17));
            }else {
                bchabc_buy=(hmap.get(17));
                bchabc_sale=(hmap.get(16));
            }

            // Same ordering and adjustment as BTG: raw 200 and 210 give buy 252 (210 plus 20%) and
            // sale 180 (200 minus 10%).
            if (!bchabc_buy.equals("")&&!bchabc_sale.equals("")){
                double fs9 = Double.parseDouble(bchabc_sale);
                double bs9 = Double.parseDouble(bchabc_buy);
                double final_discount9 = (10*(fs9))/100;
                double final_sale9 = (fs9-final_discount9);

                double final_discount19 = (20*(bs9))/100;
                double final_buy9 = (final_discount19+bs9);

                bchabc_sale=df2.format(final_sale9);
                bchabc_buy=df2.format(final_buy9);
            }

        }catch (NullPointerException ex){
            // a missing rate in hmap makes Double.parseDouble throw here
            Toast.makeText(getApplicationContext(),"Please Wait",Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Deletes the app's whole cache directory and ignores any exception it throws.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth-first, so a directory is only removed once it is empty. It returns false as
     * soon as any child fails, leaving the rest of the tree in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Each child is passed back into deleteDir, so nested directories are emptied at every
            // level before their parent is deleted.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            // A null path, or one that is neither a file nor a directory (for example a path that
            // does not exist), counts as a failed delete.
            return false;
        }
    }
}
