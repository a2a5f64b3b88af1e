/*
 * Runs the main dashboard of a coin wallet app. On start it fetches public exchange rates, adds a
 * markup to buy prices and a discount to sell prices, then fetches the user's per-coin wallet
 * balances and shows seven coins in a RecyclerView. The data path is onCreate → callAPI (GET rates
 * into hmap and the per-coin rate fields) → Call_setValue → FetchData2 (POST mobile, balances into
 * the qnt fields) → finalvalue (new adapter). Separately, FetchData fills status, which decides
 * whether a row tap opens Buy or shows a pending notice. Swipe or the wallet button clears the
 * cache and hmap and reruns the chain, while drawer and menu items open other screens.
 */
package cyvotra.bitspays;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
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
 * Rows come from ActivityStyle8Adapter, which reports taps through itemClicked once finalvalue
 * registers this activity as its click listener. onClick routes navigation buttons by view id and
 * then closes the drawer.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,ActivityStyle8ClickListener {

    /**
     * Name of the private SharedPreferences file that holds the session (mobile number, profile
     * image, name) and the rates of the coin last tapped. Logout clears the whole file.
     */
    public static final String mypreference = "mypref";
    /**
     * Preference key for the adjusted buy rate of the coin last tapped. The same string is also
     * passed as the second constructor argument of every list row.
     */
    public static final String buy = "buy";
    /**
     * Preference key for the adjusted sell rate of the coin last tapped, written together with buy
     * in itemClicked.
     */
    public static final String sale = "sale";
    /**
     * Preference key for the logged-in mobile number. That number is the username sent to the
     * status and wallet endpoints and is rewritten before several drawer navigations.
     */
    public static final String mob = "mobile";
    /**
     * Endpoint that FetchData posts the mobile number to; its reply sets status.
     */
    public static String CHECK = "https://coinwallet.example/app/check_status.php";
    /**
     * Endpoint that FetchData2 posts the mobile number to; its reply holds the per-coin wallet
     * balances.
     */
    public static String BASE_URL1 = "https://coinwallet.example/app/get_wallet.php";
    /**
     * Set to the newest instance in onCreate, so the logout branch can finish it through this
     * static handle.
     */
    public static Activity fa;
    /**
     * Pattern ".###" keeps at most three fraction digits, drops trailing zeros, has no grouping
     * and forces no leading zero. So 120.0 prints as "120" and 0.5 as ".5", using the default
     * locale's decimal separator.
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");
    /**
     * Request code shared by all three permission requests in onCreate.
     */
    private static final int FCR=1;
    Button btn_wallet,btn_exchange;
    SwipeRefreshLayout swipe;
    /**
     * status stays null until FetchData's reply arrives. itemClicked ignores taps until then and
     * afterwards checks whether status contains "1" or "0".
     */
    String username,status;
    ImageView img1,img2;
    Handler handler;
    SharedPreferences sharedpreferences;
    /**
     * Adjusted buy and sell rates, stored as df2-formatted strings. Each stays null until callAPI
     * parses a matching entry from the rates reply.
     */
    String btc_buy;
    String btc_sale;
    String eth_buy;
    String eth_sale;
    String ltc_buy;
    String ltc_sale;
    String dash_buy;
    String dash_sale;
    String xlm_buy;
    /**
     * xml_sale holds the XLM sell rate. It pairs with xlm_buy in the list row and in itemClicked
     * case 5.
     */
    String xml_sale;
    String xrp_buy;
    String xrp_sale;
    /**
     * usd_buy and usd_sale are not read from the rates reply; Call_setValue assigns them fixed
     * values.
     */
    String usd_buy;
    String usd_sale;
    /**
     * BTG and BCHABC rates are derived in Call_setValue from the raw values in hmap, not in the
     * parsing loop.
     */
    String btg_buy;
    String btg_sale;
    String bchabc_buy;
    String bchabc_sale;
    String zec_buy;
    String zec_sale;
    /**
     * Wallet balances from FetchData2, kept as strings. They default to "0", so Buy receives "0"
     * when the wallet reply is empty or a field is blank.
     */
    String btc_qnt="0";
    String eth_qnt="0";
    String ltc_qnt="0";
    String dash_qnt="0";
    String xlm_qnt="0";
    String xrp_qnt="0";
    String usd_qnt="0";
    /**
     * Rebuilt from the current rate fields on every finalvalue call.
     */
    ArrayList<ActivityStyle8Model> rowListItem;
    RecyclerView rView;
    ActivityStyle8Adapter rcAdapter;
    ProgressDialog progressDoalog;
    /**
     * Public rates endpoint fetched with GET by callAPI. Its JSON object carries a data array of
     * entries with currency, type and rate.
     */
    final String BASE_URL = "https://api.rates.example/exchange/public/api/getAllRates";
    /**
     * Profile image URL and display name read from preferences in onCreate. Both are shown in the
     * drawer header and forwarded as extras to every drawer screen.
     */
    String prof_img="",uname11="";
    /**
     * Raw, unadjusted rate strings, each in a fixed slot per currency and side, with even keys for
     * buy and odd keys for sell: ZEC 0/1, XRP 2/3, XLM 4/5, LTC 6/7, ETH 8/9, DASH 10/11, BTG
     * 12/13, BTC 14/15, BCHABC 16/17. Call_setValue reads only the BTG and BCHABC slots.
     */
    HashMap<Integer, String> hmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity8_layout);
        handler = new Handler();
        fa=this;

        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        username = sharedpreferences.getString(mob, "");
        prof_img =sharedpreferences.getString("prof_img", "");
        uname11 =sharedpreferences.getString("uname", "");

        btn_wallet=(Button) findViewById(R.id.btn_wallet);
        btn_exchange=(Button) findViewById(R.id.btn_exchange);
        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);

        Toast.makeText(getApplicationContext(),"Login User :-"+username,Toast.LENGTH_LONG).show();
        hmap = new HashMap<Integer, String>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Both requests start in parallel. callAPI chains into Call_setValue and FetchData2, while
        // FetchData only fills status, so rows can appear before status is known and taps are
        // dropped until it is.
        callAPI();
        FetchData();

        // Storage access is judged by WRITE_EXTERNAL_STORAGE alone, but READ is requested along
        // with it. When both storage and camera are missing, all three are asked for in one
        // request; otherwise only the missing group is requested, and nothing is asked when both
        // are granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, FCR);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, FCR);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, FCR);
        }
        // The wallet button repeats the same refresh that the swipe gesture performs.
        btn_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the app's cache directory and the raw-rate map, so Call_setValue cannot
                // pick up BTG or BCHABC values left over from an earlier reply.
                deleteCache(getApplicationContext());
                hmap.clear();

                callAPI();
                // The refresh spinner stops after a fixed 600 ms whether or not the rate request
                // has finished. The blocking dialog from callAPI covers the rest of the wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                }, 600);
            }

        });

        // Opens the Exchange screen, passing the mobile number as username.
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MainActivity.this,Exchange.class);
                i.putExtra("username",username);
                startActivity(i);
            }
        });



        // Fills the navigation header. The stored name and image replace the layout's defaults
        // only when they are non-empty.
        NavigationView nvLeft = (NavigationView) findViewById(R.id.nav_view);
        View navLeftLay = nvLeft.getHeaderView(0);
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        ImageView profile1 = (ImageView) navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView) navLeftLay.findViewById(R.id.uname);
        try {

            if (!uname11.isEmpty()) {
                uname1.setText(uname11);
            }

            Log.d("TAG", "Pppppppppppp:-" + prof_img);
            if (!prof_img.isEmpty()) {
                // Glide loads the image URL into the header view. Any exception from this header
                // setup is printed and the rest of the screen still builds.
                Glide.with(this).load(prof_img)
                        .into(profile1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // On API 21 and above the top spacer is made visible; on older versions it keeps the
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState matches the icon
        // to the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The RecyclerView gets its layout here, but its adapter only arrives in finalvalue after
        // the wallet reply.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        rView = (RecyclerView)findViewById(R.id.recyclerView);
        rView.setHasFixedSize(false);
        rView.setLayoutManager(layoutManager);
        rView.setNestedScrollingEnabled(false);


        // Pull-to-refresh clears the cache and hmap and reruns the rate chain, ending in
        // FetchData2 and a new adapter. FetchData is not repeated, so status keeps the value from
        // the first load.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                deleteCache(getApplicationContext());
                hmap.clear();
                callAPI();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                }, 600);
            }
        });
    }
    /**
     * Called from FetchData2 after balances are read. Each call swaps in a new adapter built from
     * the current rate fields and registers this activity for taps again, so the list is rebuilt
     * rather than updated in place.
     */
    public void finalvalue(){

        rowListItem = getAllItemList();
        rcAdapter = new ActivityStyle8Adapter(MainActivity.this, rowListItem);
        rView.setAdapter(rcAdapter);
        rcAdapter.setClickListener(this);



    }

    /**
     * Builds the seven rows in a fixed order: BTC, ETH, XRP, LTC, XLM, DASH, TrueUSD. itemClicked
     * maps positions 0–6 to the same order, so the two must change together.
     */
    private ArrayList<ActivityStyle8Model> getAllItemList(){

        ArrayList<ActivityStyle8Model> allItems = new ArrayList<ActivityStyle8Model>();
Log.d("TAG","ETH :-"+eth_buy+eth_sale);
        // Each row receives the buy key string, then the adjusted buy rate and sell rate from
        // callAPI or Call_setValue, then a remote icon URL.
        ActivityStyle8Model dt=new ActivityStyle8Model("Bitcoin (BTC)",buy,btc_buy,btc_sale,"http://coinwallet.example/app/img/btc_icon.png");
        allItems.add(dt);
        ActivityStyle8Model dt1=new ActivityStyle8Model("Ethereum (ETH)",buy,eth_buy,eth_sale,"http://coinwallet.example/app/img/eth_icon.png");
        allItems.add(dt1);
        ActivityStyle8Model dt2=new ActivityStyle8Model("Ripple (XRP)",buy,xrp_buy,xrp_sale,"http://coinwallet.example/app/img/xrp_icon.png");
        allItems.add(dt2);
        ActivityStyle8Model dt3=new ActivityStyle8Model("Litecoin (LTC)",buy,ltc_buy,ltc_sale,"http://coinwallet.example/app/img/ltc_icon.png");
        allItems.add(dt3);
        ActivityStyle8Model dt4=new ActivityStyle8Model("Stellar (XLM)",buy,xlm_buy,xml_sale,"http://coinwallet.example/app/img/xml_icon.png");
        allItems.add(dt4);
        ActivityStyle8Model dt5=new ActivityStyle8Model("Dash (DASH)",buy,dash_buy,dash_sale,"http://coinwallet.example/app/img/biit.png");
        allItems.add(dt5);
        ActivityStyle8Model dt6=new ActivityStyle8Model("TrueUSD(TUSD)",buy,usd_buy,usd_sale,"http://coinwallet.example/app/img/usd.png");
        allItems.add(dt6);



        return allItems;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including unknown ids, is reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(MainActivity.this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.action_logout:
                // Logout wipes every key in the preference file, including the mobile number, and
                // finishes the instance held in fa and this one. finish only schedules the close,
                // so the startActivity after it still launches login.
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.clear();
                editor1.commit();
                Intent i = new Intent(MainActivity.this, login.class);
                fa.finish();
                finish();
                startActivity(i);
                return true;

            case R.id.action_shareapp:
                // Shares a store listing link, built from this package name, through the system
                // chooser.
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                MainActivity.this.startActivity(Intent.createChooser(sendInt, "Share"));

                return true;

            case R.id.action_rateapp:
                // Tries the store app's market scheme first. If no app handles it,
                // ActivityNotFoundException sends the user to the web listing instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            default:
                return true;
        }
    }

    /**
     * Handles drawer buttons by view id. Profile, wallet history, exchange history and document
     * upload first rewrite the mobile key with username, and every screen receives the profile
     * image and name as extras. Any id, matched or not, ends with the drawer closed if it was
     * open.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnProfile:

                // The literal "mobile" is the same key as mob.
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("mobile", username);
                editor1.commit();
                Intent i= new Intent(MainActivity.this, Profile.class);
                i.putExtra("prof_img", prof_img);
                i.putExtra("uname", uname11);
                startActivity(i);
                break;

            case R.id.btnhistory:

                SharedPreferences.Editor editor17 = sharedpreferences.edit();
                editor17.putString(mob, username);
                editor17.commit();
                Intent i7= new Intent(MainActivity.this, WalletDetails.class);
                i7.putExtra("prof_img", prof_img);
                i7.putExtra("uname", uname11);
                startActivity(i7);
                break;

            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString(mob, username);
                editor18.commit();
                Intent i8= new Intent(MainActivity.this, ExchangeHistory.class);
                i8.putExtra("prof_img", prof_img);
                i8.putExtra("uname", uname11);
                startActivity(i8);
                break;

            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);
                editor2.commit();
                Intent i2= new Intent(MainActivity.this, Verification.class);
                i2.putExtra("prof_img", prof_img);
                i2.putExtra("uname", uname11);
                startActivity(i2);
                break;




            case R.id.btn_privacy:
                Intent i55 = new Intent(MainActivity.this, PrivacyPolicy.class);
                i55.putExtra("prof_img", prof_img);
                i55.putExtra("uname", uname11);
                startActivity(i55);
                break;

            case R.id.btn_Terms_conditions:
                Intent i3= new Intent(MainActivity.this, Terms.class);
                i3.putExtra("prof_img", prof_img);
                i3.putExtra("uname", uname11);
                startActivity(i3);
                break;
            case R.id.btnAbout:
                Intent i11= new Intent(MainActivity.this, About.class);
                i11.putExtra("prof_img", prof_img);
                i11.putExtra("uname", uname11);
                startActivity(i11);
                break;
            case R.id.btn_Contact:
                Intent i22 = new Intent(MainActivity.this, Contact.class);
                i22.putExtra("prof_img", prof_img);
                i22.putExtra("uname", uname11);
                startActivity(i22);
                break;
            default:
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }


    /**
     * Receives the zero-based row position from the adapter.
     */
    @Override
    public void itemClicked(View view, int position) {
        // Converts to one-based: row 0 (BTC) becomes case 1 and row 6 (TrueUSD) becomes case 7.
        int pos =position+1;
        // Taps that arrive before FetchData's reply are dropped.
        if (status == null) return;
        // The check is a substring test, so "1" wins even when "0" also appears. A status
        // containing neither digit does nothing.
        if (status.contains("1")) {
            switch (pos) {
                case 1:
                    // Each case stores the coin's adjusted buy and sell rates under the shared buy
                    // and sale keys and commits them synchronously. It then launches Buy with the
                    // ticker, wallet quantity and username, and a later tap overwrites the
                    // previous coin's rates.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(buy, btc_buy);
                    editor.putString(sale, btc_sale);
                    editor.commit();
                    Intent i = new Intent(MainActivity.this, Buy.class);
                    i.putExtra("category", "BTC");
                    i.putExtra("quantity", btc_qnt);
                    i.putExtra("username", username);
                    startActivity(i);
                    break;

                case 2:
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putString(buy, eth_buy);
                    editor1.putString(sale, eth_sale);
                    editor1.commit();
                    Intent i1 = new Intent(MainActivity.this, Buy.class);
                    i1.putExtra("category", "ETH");
                    i1.putExtra("username", username);
                    i1.putExtra("quantity",eth_qnt);
                    startActivity(i1);
                    break;
                case 3:
                    SharedPreferences.Editor editor2 = sharedpreferences.edit();
                    editor2.putString(buy, xrp_buy);
                    editor2.putString(sale, xrp_sale);
                    editor2.commit();
                    Intent i2 = new Intent(MainActivity.this, Buy.class);
                    i2.putExtra("category", "XRP");
                    i2.putExtra("username", username);
                    i2.putExtra("quantity", xrp_qnt);
                    startActivity(i2);
                    break;
                case 4:
                    SharedPreferences.Editor editor3 = sharedpreferences.edit();
                    editor3.putString(buy, ltc_buy);
                    editor3.putString(sale, ltc_sale);
                    editor3.commit();
                    Intent i3 = new Intent(MainActivity.this, Buy.class);
                    i3.putExtra("category", "LTC");
                    i3.putExtra("quantity", ltc_qnt);
                    i3.putExtra("username", username);
                    startActivity(i3);
                    break;
                case 5:
                    SharedPreferences.Editor editor4 = sharedpreferences.edit();
                    editor4.putString(buy, xlm_buy);
                    editor4.putString(sale, xml_sale);
                    editor4.commit();
                    Intent i4 = new Intent(MainActivity.this, Buy.class);
                    i4.putExtra("category", "XLM");
                    i4.putExtra("username", username);
                    i4.putExtra("quantity", xlm_qnt);
                    startActivity(i4);
                    break;


                case 6:
                    SharedPreferences.Editor editor6 = sharedpreferences.edit();
                    editor6.putString(buy, dash_buy);
                    editor6.putString(sale, dash_sale);
                    editor6.commit();
                    Intent i6 = new Intent(MainActivity.this, Buy.class);
                    i6.putExtra("category", "DASH");
                    i6.putExtra("username", username);
                    i6.putExtra("quantity", dash_qnt);
                    startActivity(i6);
                    break;
                case 7:
                    // The TrueUSD row uses the fixed rates from Call_setValue. Its category extra
                    // is the full label rather than a ticker, the same label used as the key in
                    // the wallet reply.
                    SharedPreferences.Editor editor7 = sharedpreferences.edit();
                    editor7.putString(buy, usd_buy);
                    editor7.putString(sale, usd_sale);
                    editor7.commit();
                    Intent i7 = new Intent(MainActivity.this, Buy.class);
                    i7.putExtra("category", "TrueUSD(TUSD)");
                    i7.putExtra("username", username);
                    Log.d("TAG", "USDT Quanity is:-" + usd_qnt);
                    i7.putExtra("quantity", usd_qnt);
                    startActivity(i7);
                    break;
                default:
                    break;
            }
        }
        else if (status.contains("0")) {
            // Reached when status has no "1" but does contain "0": the pending notice replaces the
            // Buy screen.
            alertOneButton();
        }
    }
    /**
     * Starts the rate chain. It shows a blocking dialog, GETs the rates, fills hmap and the
     * adjusted rate fields, then runs Call_setValue and FetchData2 in that order.
     */
    public void callAPI()
    {
        // The dialog is not cancelable, so the screen stays blocked until onSuccess or onFailure
        // removes it. The field is replaced on every call.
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

                    // Expects an object with a data array. A missing key or a non-numeric rate
                    // throws into the catch below.
                    JSONObject jObj = new JSONObject(responseString);
                    JSONArray jr = jObj.getJSONArray("data");
                    // Buy rates get a markup (20%, 10% for BTC), sell rates a 10% discount
                    for (int i = 0; i < jr.length(); i++) {

                        // Entries are matched on exact currency and type strings, and unmatched
                        // entries are ignored. A repeated currency/type pair overwrites the
                        // earlier value in both hmap and the rate field.
                        final JSONObject jb1 = jr.getJSONObject(i);
                        String currency = jb1.getString("currency");
                        Log.d("TAG", currency);
                        String type = jb1.getString("type");
                        Log.d("TAG", type);
                        String rate = jb1.getString("rate");
                        Log.d("TAG", rate);
                        if (jb1.getString("currency").equals("ZEC")  && jb1.getString("type").equals("buy")) {
                            hmap.put(0,jb1.getString("rate"));
                            double bs1 = Double.parseDouble(jb1.getString("rate"));
                            // Buy example: rate 50 gives 50*20/100 + 50 = 60, formatted as "60".
                            double final_buy1= (bs1 *20 / 100) + bs1;
                            zec_buy = df2.format(final_buy1);
                        }
                        else if (jb1.getString("currency").equals("ZEC")  && jb1.getString("type").equals("sell")) {
                            hmap.put(1,jb1.getString("rate"));
                            double fs1 = Double.parseDouble(jb1.getString("rate"));
                            // Sell example: rate 200 gives a discount of 20 and a final 180,
                            // formatted as "180".
                            double final_discount1 = (fs1 * 10)/ 100;
                            Log.d("TAG", "Sale:-" + fs1);
                            Log.d("TAG", "Final Discount"+final_discount1);
                            final double final_sale1 = fs1-final_discount1;
                            Log.d("TAG", "Final Sale" + final_sale1);
                            zec_sale = df2.format(final_sale1);

                        }
                        else if (jb1.getString("currency").equals("XRP") && jb1.getString("type").equals("buy")) {
                            hmap.put(2,jb1.getString("rate"));

                            double bs2 = Double.parseDouble(jb1.getString("rate"));
                            double final_buy2= (bs2 *20 / 100) + bs2;
                            xrp_buy = df2.format(final_buy2);
                        }
                        else if (jb1.getString("currency").equals("XRP") && jb1.getString("type").equals("sell")) {
                            hmap.put(3,jb1.getString("rate"));

                            double fs2 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount2 = (fs2 * 10)/ 100;
                            final double final_sale2 = fs2-final_discount2;
                            Log.d("TAG", "Final Sale" + final_sale2);
                            xrp_sale = df2.format(final_sale2);
                        }
                        else if (jb1.getString("currency").equals("XLM")  && jb1.getString("type").equals("buy")) {
                            hmap.put(4,jb1.getString("rate"));
                            double bs3 = Double.parseDouble(jb1.getString("rate"));
                            double final_buy3= (bs3 *20 / 100) + bs3;
                            xlm_buy = df2.format(final_buy3);
                        }
                        else if (jb1.getString("currency").equals("XLM")  && jb1.getString("type").equals("sell")) {
                        hmap.put(5,jb1.getString("rate"));
                            double fs3 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount3 = (fs3 * 10)/ 100;
                            final double final_sale3 = fs3-final_discount3;
                            Log.d("TAG", "Final Sale" + final_sale3);
                            xml_sale = df2.format(final_sale3);
                        }
                        else if (jb1.getString("currency").equals("LTC")  && jb1.getString("type").equals("buy")) {
                            hmap.put(6,jb1.getString("rate"));

                            double bs4 = Double.parseDouble(jb1.getString("rate"));
                            double final_buy4= (bs4 *20 / 100) + bs4;
                            ltc_buy = df2.format(final_buy4);
                        }

                        else if (jb1.getString("currency").equals("LTC")  && jb1.getString("type").equals("sell")) {
                            hmap.put(7,jb1.getString("rate"));

                            double fs4 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount4 = (fs4 * 10)/ 100;
                            final double final_sale4 = fs4-final_discount4;
                            Log.d("TAG", "Final Sale" + final_sale4);
                            ltc_sale = df2.format(final_sale4);
                        }
                        else if (jb1.getString("currency").equals("ETH") && jb1.getString("type").equals("buy")) {
                            hmap.put(8,jb1.getString("rate"));

                            double bs5 = Double.parseDouble(jb1.getString("rate"));
                            double final_buy5= (bs5 *20 / 100) + bs5;
                            eth_buy = df2.format(final_buy5);
                        }
                        else if (jb1.getString("currency").equals("ETH") && jb1.getString("type").equals("sell")) {
                            hmap.put(9,jb1.getString("rate"));

                            double fs5 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount5 = (fs5 * 10)/ 100;
                            final double final_sale5 = fs5-final_discount5;
                            Log.d("TAG", "Final  ddd Sale" + final_sale5);
                            eth_sale = df2.format(final_sale5);
                        }
                        else if (jb1.getString("currency").equals("DASH") && jb1.getString("type").equals("buy")) {
                            hmap.put(10,jb1.getString("rate"));
                            double bs6 = Double.parseDouble(jb1.getString("rate"));
                            double final_buy6= (bs6 *20 / 100) + bs6;
                            dash_buy = df2.format(final_buy6);
                        }
                        else if (jb1.getString("currency").equals("DASH") && jb1.getString("type").equals("sell")) {
                            hmap.put(11,jb1.getString("rate"));

                            double fs6 = Double.parseDouble(jb1.getString("rate"));
                            double final_discount6 = (fs6 * 10)/ 100;
                            final double final_sale6 = fs6-final_discount6;
                            dash_sale = df2.format(final_sale6);
                        }
                        else if (jb1.getString("currency").equals("BTC") && jb1.getString("type").equals("buy")) {
                            hmap.put(14,jb1.getString("rate"));
                            double bs = Double.parseDouble(jb1.getString("rate"));
                            // BTC buy example: rate 1000 gives 1000*10/100 + 1000 = 1100.
                            double final_buy= (bs *10 / 100) + bs;
                            btc_buy= df2.format(final_buy);
                        }
                        else if (jb1.getString("currency").equals("BTC") && jb1.getString("type").equals("sell")) {
                            hmap.put(15,jb1.getString("rate"));
                            double fs = Double.parseDouble(jb1.getString("rate"));
                            double final_discount = (fs * 10)/ 100;
                            Log.d("TAG", "Sale:-" + fs);
                            Log.d("TAG", "Final Discount"+final_discount);
                            final double final_sale = fs-final_discount;
                            Log.d("TAG", "Final Sale" + final_sale);
                            btc_sale = df2.format(final_sale);
                        }
                        else if (jb1.getString("currency").equals("BTG") && jb1.getString("type").equals("buy")) {
                            // BTG and BCHABC are only stored raw here; Call_setValue adjusts them
                            // later.
                            hmap.put(12,jb1.getString("rate"));
                        }
                        else if (jb1.getString("currency").equals("BTG") && jb1.getString("type").equals("sell")) {
                            hmap.put(13,jb1.getString("rate"));
                        }
                        else if (jb1.getString("currency").equals("BCHABC") && jb1.getString("type").equals("buy")) {
                            hmap.put(16,jb1.getString("rate"));

                        }
                        else if (jb1.getString("currency").equals("BCHABC") && jb1.getString("type").equals("sell")) {
                            hmap.put(17,jb1.getString("rate"));
                        }




                    }

                    // Prints every hmap slot to standard output and changes no state.
                    Iterator<Map.Entry<Integer, String>> iterator = hmap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = iterator.next();
                        System.out.print("key is: "+ mentry.getKey() + " & Value is: ");
                        System.out.println(mentry.getValue());
                    }
                    // Dismissed before FetchData2 replaces progressDoalog with its own dialog, so
                    // this one is not left on screen.
                    progressDoalog.dismiss();
                    // Must run after the loop, since it reads the BTG and BCHABC slots the loop
                    // fills.
                    Call_setValue();
                    // Fetches balances. Its reply triggers finalvalue, which is what first puts
                    // rows on screen.
                    FetchData2();
                } catch (Exception e) {

                    // Any parse or number error hides the dialog and shows the message.
                    // Call_setValue and FetchData2 are skipped, so the list is not rebuilt on this
                    // attempt.
                    e.printStackTrace();
                    progressDoalog.hide();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Status 404 and 500 only show a message. Any other status, including a connection
                // failure, also closes this screen.
                progressDoalog.dismiss();
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }

        });
    }

    /**
     * Sets fixed TrueUSD rates, then derives BTG and BCHABC from hmap. For each pair the larger
     * raw value becomes buy and the smaller becomes sell; buy then gets 20% added and sell loses
     * 10%. Example: slot 12="30" and slot 13="25" give buy 36 and sell 22.5.
     */
    public void Call_setValue(){
        // These fixed values are what the TrueUSD row and itemClicked case 7 use.
        usd_buy= "74.00";
        usd_sale="70.00";
        try {
            // Double.parseDouble(null) throws NullPointerException when a slot is missing. That
            // jumps to the catch and leaves every later pair, including BCHABC, unset.
            double temp_btg = Double.parseDouble(hmap.get(12));
            double temp_btg1 = Double.parseDouble(hmap.get(13));

            // Equal values take the else branch, which gives the same result.
            if (temp_btg > temp_btg1) {
                btg_buy = hmap.get(12);
                btg_sale = hmap.get(13);

            }
            else
            {
                btg_buy = hmap.get(13);
                btg_sale = hmap.get(12);
            }

            if (!btg_buy.equals("") && !btg_sale.equals("")) {
                double fs7 = Double.parseDouble(btg_sale);
                double bs7 = Double.parseDouble(btg_buy);
                double final_discount7 = (fs7 * 10) / 100;
                final double final_sale7 = fs7 - final_discount7;
                double final_discount17 = (bs7 * 20) / 100;
                final double final_buy7 =  final_discount17+bs7;

                btg_sale = df2.format(final_sale7);
                btg_buy= df2.format(final_buy7);

            }

            // BCHABC uses slot 16 for buy and slot 17 for sell, with the same ordering and
            // adjustment as BTG.
            double temp_bchabc = Double.parseDouble(hmap.get(16));
            double temp_bchabc1 = Double.parseDouble(hmap.get(17));

            if (temp_bchabc > temp_bchabc1) {
                bchabc_buy = hmap.get(16);
                bchabc_sale = hmap.get(17);

            }

            else {
                bchabc_buy = hmap.get(17);
                bchabc_sale = hmap.get(16);
            }
            if (!bchabc_buy.equals("") && !bchabc_sale.equals("")) {
                double fs9 = Double.parseDouble(bchabc_sale);
                double bs9 = Double.parseDouble(bchabc_buy);
                double final_discount9 = (fs9 * 10) / 100;
                final double final_sale9 = fs9 - final_discount9;
                double final_discount19 = (bs9 * 20) / 100;
                final double final_buy9 =  final_discount19+bs9;

                bchabc_sale = df2.format(final_sale9);
                bchabc_buy= df2.format(final_buy9);

            }

        }
        catch (NullPointerException e)
        {
            // Shown when any of the four slots is missing, for example when the rates reply lacked
            // BTG or BCHABC. A non-numeric value is not caught here and reaches callAPI's catch
            // instead.
            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Deletes the app's cache directory recursively. Any exception is swallowed and the boolean
     * result is ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {

        }
    }



    /**
     * Deletes depth-first, removing children before the directory itself. It returns false for
     * null or for a path that is neither a file nor a directory, and stops at the first child that
     * cannot be deleted, leaving the rest in place.
     */
    public static boolean deleteDir(File dir) {
        if(dir!=null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if(!success) return false;
            }
            // A directory can only be deleted once it is empty, which is why its children go
            // first.
            return dir.delete();
        }
        else if(dir!=null && dir.isFile())
            return dir.delete();

        return false;
    }
    /**
     * Ends the pull-to-refresh indicator; it is posted 600 ms after a refresh starts.
     */
    public void stop(){
        try
        {
            swipe.setRefreshing(false);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Posts the mobile number to the status endpoint and stores the reply's status field. It does
     * not touch the list or the progress dialog.
     */
    public void FetchData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", username);
        client.post(CHECK, params, new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("TAG", "Response From Status " + responseString);
                try {
                    // Expects a JSON array. With several objects, the last one's status wins; an
                    // empty array leaves status null, so taps stay ignored.
                    JSONArray array = new JSONArray(responseString);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);
                        status= product.getString("status");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures only show a message and leave status as it was.
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();

                }
            }

        });
    }
    /**
     * Non-cancelable notice shown when the status is pending; only OK closes it.
     */
    public void alertOneButton(){
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Your KYC Status Has been Pending , Please Contact !! ")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
    @Override
    public void onBackPressed() {

        // Back asks for confirmation instead of leaving at once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("Do you want to Exit");
        builder.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finishAffinity closes this activity and those below it in the same task that
                // share its affinity.
                ActivityCompat.finishAffinity(MainActivity.this);
            }
        });
        // No has an empty handler, so the button press just closes the dialog.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();


    }

    /**
     * Posts the mobile number to the wallet endpoint and copies non-blank per-coin balances into
     * the qnt fields. It then builds the list through finalvalue.
     */
    public void FetchData2(){
        // The dialog from callAPI was already dismissed before this call, so this new one is the
        // only dialog on screen.
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", username);
        client.post(BASE_URL1, params, new TextHttpResponseHandler() {



            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDoalog.dismiss();
                Log.d("TAG", "response"+responseString);
                try {
                    JSONArray array = new JSONArray(responseString);
                    // Every object runs finalvalue once. With several objects the list is rebuilt
                    // each time, and the last object's non-blank balances win.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);

                        // getString throws JSONException if any of the seven keys is missing. That
                        // skips the rest of the array and finalvalue.
                        final String s1= product.getString("BTC");
                        final String s2= product.getString("ETH");
                        final String s3= product.getString("DASH");
                        final String s4= product.getString("LTC");
                        final String s5= product.getString("XLM");
                        final String s6= product.getString("XRP");
                        final String s7= product.getString("TrueUSD(TUSD)");
                        // Blank values keep the previous balance, which starts as "0".
                        if (!s1.trim().isEmpty()) {
                            btc_qnt = s1;
                        }
                        if (!s2.trim().isEmpty()) {
                            eth_qnt = s2;
                        }
                        if (!s3.trim().isEmpty()) {

                            dash_qnt = s3;
                        }
                        if (!s4.trim().isEmpty()) {

                            ltc_qnt = s4;
                        }
                        if (!s5.trim().isEmpty()) {
                            xlm_qnt = s5;
                        }

                        if (!s6.trim().isEmpty()) {
                            xrp_qnt= s6;
                        }
                        if (!s7.trim().isEmpty()) {
                            usd_qnt= s7;
                        }


                        Log.d("TAG", "Amount Fetch:-" + s1 + s2 + s3 + s4 + s5 + s6);

                        finalvalue();

                    }
                    // An empty array still builds the list, so the rates show with zero balances.
                    if (array.length() == 0) {
                        finalvalue();
                    }
                }

                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure finalvalue is not called, so the list keeps whatever adapter it had,
                // or stays empty on first load.
                progressDoalog.dismiss();
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }

        });
    }


}
