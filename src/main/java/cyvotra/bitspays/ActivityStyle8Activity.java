/*
 * Drawer screen that lists rate rows in a RecyclerView, backed by ActivityStyle8Adapter, with this
 * activity as the row click listener. callAPI fetches a JSON rate list asynchronously and stores
 * each element's "rate" string in hmap, keyed by its index in the "data" array. Call_setValue then
 * reads fixed index pairs from hmap: for each pair, the larger value goes into a *_buy field and
 * the smaller into the matching *_sale field. hmap must be filled before Call_setValue runs; a
 * missing key ends the pairing early.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityStyle8Activity extends AppCompatActivity implements View.OnClickListener, ActivityStyle8ClickListener  {
    /**
     * The dialog cannot be cancelled by the user; the success path hides it after the response has
     * been parsed.
     */
    ProgressDialog progressDoalog;
    final String BASE_URL = "https://api.rates.example/wallet/public/api/getAllRates";
    /**
     * These buy and sale fields stay null until Call_setValue assigns them, and each one holds the
     * original rate string rather than a parsed number.
     */
    String zec_buy , xrp_buy , xlm_buy , ltc_buy ,btc_buy,eth_buy,dash_buy,btg_buy,bchabc_buy;
    String zec_sale , xrp_sale , xml_sale , ltc_sale ,btc_sale,eth_sale,dash_sale,btg_sale,bchabc_sale;

    ArrayList<ActivityStyle8Model> rowListItem;
    /**
     * The key is the element's index in the response "data" array and the value is its raw "rate"
     * string. A later response overwrites the same indices, and keys beyond a shorter response's
     * length keep their old values.
     */
    HashMap<Integer, String> hmap ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity8_layout);
        // The map is created before any request, so callAPI and Call_setValue always have a map to
        // work with.
        hmap = new HashMap<Integer, String>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // using toolbar as ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Disabling the default title
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Showing the top spacer in the navigation header on API 21 and above
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View navLeftLay = navigationView.getHeaderView(0);
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }

        // Drawer Layout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The adapter keeps a reference to this same list instance and reads from it on every bind
        // and count.
        rowListItem = getAllItemList();

        // Displaying the rate list
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityStyle8Activity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView rView = (RecyclerView)findViewById(R.id.recyclerView);
        rView.setHasFixedSize(false);
        rView.setLayoutManager(layoutManager);
        rView.setNestedScrollingEnabled(false);
        ActivityStyle8Adapter rcAdapter = new ActivityStyle8Adapter(ActivityStyle8Activity.this, rowListItem);
        rView.setAdapter(rcAdapter);
        // Row clicks in the adapter are forwarded to itemClicked below.
        rcAdapter.setClickListener(ActivityStyle8Activity.this);


    }

    // Method to get all list items
    private ArrayList<ActivityStyle8Model> getAllItemList(){

        // Returns a new, empty list each time, so the adapter starts with zero rows.
        return new ArrayList<>();
    }

    // Common method to show image by making a request from Glide to the source
    private void loadImageSquareRequest(ImageView img, String url) {
        // thumbnail(0.01f) first shows a copy of the image at 1% of its size while the full image
        // loads.
        Glide.with(this)
                .load(url)
                .thumbnail(0.01f)
                .into(img);
    }

    // Common method to show image by making a request from Glide to the source
    // with a thumbnail, centerCrop() and a cross fade
    private void loadImageRequest(ImageView bg, String url) {
        // centerCrop fills the view's bounds, cropping the overflow, and crossFade fades the
        // loaded image in.
        Glide.with(this)
                .load(url)
                .thumbnail(0.01f)
                .centerCrop()
                .crossFade()
                .into(bg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(ActivityStyle8Activity.this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_search:
                Toast.makeText(ActivityStyle8Activity.this, "action search clicked!", Toast.LENGTH_SHORT).show();
                break;
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        // The switch has no cases, so every click falls through to the drawer check below.
        switch (view.getId()) {

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START); //CLOSE Nav Drawer!
        }

    }

    @Override
    public void itemClicked(View view, int position) {

        // Shows the position of the clicked item

        Toast.makeText(ActivityStyle8Activity.this, "Position " + (position+1) + " clicked!", Toast.LENGTH_SHORT).show();
    }

    public void callAPI(){
        progressDoalog= new ProgressDialog(ActivityStyle8Activity.this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request runs asynchronously with empty parameters. The handler receives the response
        // body as a String, and only one of onSuccess or onFailure is invoked per request.
        client.get(BASE_URL, params ,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // called when response HTTP status is "200 OK"
                Log.d("TAG","Response:-"+responseString);

                try {
                    // The response must be an object with a "data" array whose elements each hold
                    // "currency", "type" and "rate". getString throws JSONException if any of
                    // these is missing, and the catch below reports the error in a toast.
                    JSONObject obj1 = new JSONObject(responseString);
                    JSONArray jr=obj1.getJSONArray("data");
                   for(int i=0;i<jr.length();i++){

                       JSONObject jb1=jr.getJSONObject(i);
                       String currency=jb1.getString("currency");
                       Log.d("TAG",currency);
                       String type=jb1.getString("type");
                       Log.d("TAG",type);
                       String rate=jb1.getString("rate");
                       Log.d("TAG",rate);
                       // Only the rate is kept; the first array element is stored under key 0, the
                       // second under key 1, and so on.
                       hmap.put(i, jb1.getString("rate"));

                   }
                    Set set = hmap.entrySet();
                    //For iterating HashMap we can use Iterator interface with set.
                    Iterator iterator = set.iterator();
                    // This loop only prints each key and rate to standard output; it does not
                    // change hmap.
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();

                        // Now use getKey and getValue methods to fetch key and value from map
                        System.out.print("key is: " + mentry.getKey() + " & Value is: ");
                        System.out.println(mentry.getValue());
                    }
                    progressDoalog.hide();
                    // Pairing runs only after the whole "data" array has been stored. With fewer
                    // than 18 elements, some of the keys it reads are missing.
                    Call_setValue();

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: "+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only 404 and 500 get specific messages; any other failure code, including one
                // where no response arrived, shows the connectivity message.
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

    // Orders each pair of rates so that the higher one is the buy rate
    public void Call_setValue(){

        try {

           // hmap.get returns null for an absent key, and Double.parseDouble(null) throws
           // NullPointerException, which the catch turns into a "Please Wait" toast. A non-numeric
           // rate throws NumberFormatException, which this catch does not handle. Pairs assigned
           // before the failing key keep their new values, and later pairs keep their previous
           // ones.
           double btc_temp = Double.parseDouble(hmap.get(14));
           double btc_temp1 = Double.parseDouble(hmap.get(15));
            // Worked example: if key 14 holds "0.5" and key 15 holds "0.7", the comparison is
            // false, so btc_buy becomes "0.7" and btc_sale becomes "0.5". When the two values are
            // equal, the else branch makes the second index the buy rate.
            if(btc_temp>btc_temp1){
                btc_buy=hmap.get(14);
                btc_sale=hmap.get(15);
            }else{
                btc_buy=hmap.get(15);
                btc_sale=hmap.get(14);
            }
            Log.d("TAG","BTC Sale:-"+btc_sale);



            // Each pair uses consecutive keys, 0 and 1, 2 and 3, and so on up to 16 and 17, and
            // follows the same rule that the larger value becomes the buy rate.
            double temp_z=Double.parseDouble(hmap.get(0));
            double temp_z1=Double.parseDouble(hmap.get(1));
            if(temp_z>temp_z1){
                zec_buy=hmap.get(0);
                zec_sale=hmap.get(1);
            }else{
                zec_buy=hmap.get(1);
                zec_sale=hmap.get(0);
            }
            double temp_xrp=Double.parseDouble(hmap.get(2));
            double temp_xrp1=Double.parseDouble(hmap.get(3));
            if(temp_xrp>temp_xrp1){
                xrp_buy=hmap.get(2);
                xrp_sale=hmap.get(3);
            }else{
                xrp_buy=hmap.get(3);
                xrp_sale=hmap.get(2);
            }
            double temp_xml=Double.parseDouble(hmap.get(4));
            double temp_xml1=Double.parseDouble(hmap.get(5));
            if(temp_xml>temp_xml1){
                xlm_buy=hmap.get(4);
                xml_sale=hmap.get(5);
            }else{
                xlm_buy=hmap.get(5);
                xml_sale=hmap.get(4);
            }

            double temp_ltc=Double.parseDouble(hmap.get(6));
            double temp_ltc1=Double.parseDouble(hmap.get(7));
            if(temp_ltc>temp_ltc1){
                ltc_buy=hmap.get(6);
                ltc_sale=hmap.get(7);
            }else{
                ltc_buy=hmap.get(7);
                ltc_sale=hmap.get(6);
            }

            double temp_eth=Double.parseDouble(hmap.get(8));
            double temp_eth1=Double.parseDouble(hmap.get(9));
            if(temp_eth>temp_eth1){
                eth_buy=hmap.get(8);
                eth_sale=hmap.get(9);
            }else{
                eth_buy=hmap.get(9);
                eth_sale=hmap.get(8);
            }
            double temp_dash=Double.parseDouble(hmap.get(10));
            double temp_dash1=Double.parseDouble(hmap.get(11));
            if(temp_dash>temp_dash1){
                dash_buy=hmap.get(10);
                dash_sale=hmap.get(11);
            }else{
                dash_buy=hmap.get(11);
                dash_sale=hmap.get(10);
            }
            double temp_btg=Double.parseDouble(hmap.get(12));
            double temp_btg1=Double.parseDouble(hmap.get(13));
            if(temp_btg>temp_btg1){
                btg_buy=hmap.get(12);
                btg_sale=hmap.get(13);
            }else{
                btg_buy=hmap.get(13);
                btg_sale=hmap.get(12);
            }
            btc_temp = Double.parseDouble(hmap.get(14));
            btc_temp1 = Double.parseDouble(hmap.get(15));
            if(btc_temp>btc_temp1){
                btc_buy=hmap.get(14);
                btc_sale=hmap.get(15);
            }else{
                btc_buy=hmap.get(15);
                btc_sale=hmap.get(14);
            }
            double temp_bchabc=Double.parseDouble(hmap.get(16));
            double temp_bchabc1=Double.parseDouble(hmap.get(17));
            if(temp_bchabc>temp_bchabc1){
                bchabc_buy=hmap.get(16);
                bchabc_sale=hmap.get(17);
            }else{
                bchabc_buy=hmap.get(17);
                bchabc_sale=hmap.get(16);
            }


        }catch(NullPointerException e){

            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
        }
    }

}
