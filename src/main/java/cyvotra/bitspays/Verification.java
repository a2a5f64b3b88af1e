/*
 * Shows a signed-in user's document verification progress as a list, and hosts the app's
 * navigation drawer and options menu. onCreate reads the stored mobile number, name and profile
 * image from the "mypref" preferences, starts FetchData, then sets up the toolbar, drawer header
 * and RecyclerView. FetchData posts the mobile number, copies any non-blank status strings from
 * the JSON reply into the four status fields, and calls setAdapter, which turns those fields into
 * rows through getAllItemList. Row taps come back through itemClicked and open an upload or bank
 * screen, while drawer buttons and menu items open other screens or log out.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener types, so drawer buttons are handled in onClick and list rows in
 * itemClicked.
 */
public class Verification extends AppCompatActivity implements View.OnClickListener, VerificationClickListener{

    /**
     * Endpoint that receives the "username" POST parameter and answers with a JSON array of status
     * objects.
     */
    public static String BASE_URL = "https://api.example/app/upload_status.php";
    RecyclerView rView;
    VerificationAdapter rcAdapter;
    ArrayList<VerificationModel> rowListItem;
    ProgressDialog progressDoalog;
    /**
     * The status fields start as "0", which getAllItemList shows as PENDING, so the rows read
     * PENDING until the server supplies other values.
     */
    String username,prof_img1="",uname11="",aadhar_status = "0",pan_status = "0",photo_status = "0",bank_status = "0";
    /**
     * Name of the private preferences file shared with the other screens, which read and write the
     * "mobile" key held in mob.
     */
    public static final String mypreference = "mypref";
    public static final String mob="mobile";
    public static final String sale = "sale";
    public static final String buy = "buy";
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        // The mobile number stored under "mobile" becomes username, and it is the value later
        // posted to BASE_URL.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        username = sharedpreferences.getString(mob,"");
        prof_img1=sharedpreferences.getString("prof_img","");
        uname11=sharedpreferences.getString("uname","");
        // The request starts before rView is looked up below, but the response handler runs later
        // on the main thread, after onCreate has assigned rView, so setAdapter can use it.
        FetchData();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        View navLeftLay =((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        final Space spaceLeftTop = (Space)navLeftLay.findViewById(R.id.spaceLeftTop);
        // The header spacer is made visible only on API 21 and above; on older versions it keeps
        // the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }

        ImageView profile1 = (ImageView)navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView)navLeftLay.findViewById(R.id.uname);
        // Any exception while filling the header is swallowed, so the drawer still opens with the
        // layout's default name and image.
        try {
            if(!uname11.equals("")) {
                uname1.setText(uname11);}
        Log.d("TAG", "Pppppppppppp:-" + prof_img1);
            if(!prof_img1.equals("")){
            Glide.with(this).load(prof_img1).into(profile1);
        }
        } catch (Exception e) {
        }

        //CUSTOM NAVIGATION DRAWER
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger button to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //CUSTOM RECYCLER VIEW
        rView = (RecyclerView) findViewById(R.id.recyclerView2);
        // The list size changes with the server reply, so fixed-size optimisation stays off.
        rView.setHasFixedSize(false);

    }

    /**
     * Called after each parsed status object and once for an empty reply. Each call builds a new
     * list and a new adapter from the current status fields and replaces the previous adapter,
     * then registers this activity for row taps.
     */
    public void setAdapter( ) {

        rowListItem = getAllItemList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(Verification.this, LinearLayoutManager.VERTICAL, false);
        rView.setLayoutManager(layoutManager);
        rView.setNestedScrollingEnabled(false);
        rcAdapter = new VerificationAdapter(Verification.this, rowListItem);
        rView.setAdapter(rcAdapter);
        rcAdapter.setClickListener(this);
    }

    /**
     * Builds up to four rows in a fixed order: bank account, Aadhar, PAN card, then the cheque row
     * driven by photo_status. Each status is tested with contains in the order "1", "0", "2". For
     * example, "1" gives COMPLETED, "20" matches "0" first and gives PENDING, and "3" matches
     * nothing, so no row is added for it. A missing row shifts the positions of the rows after it.
     */
    private ArrayList<VerificationModel> getAllItemList(){

        ArrayList<VerificationModel> allItems = new ArrayList<>();
        VerificationModel dt;

        Log.d("TAG","Status:-  "+aadhar_status+pan_status+photo_status);

        if(bank_status.contains("1")) {
            dt = new VerificationModel("BANK ACCOUNT", "COMPLETED", "http://media.example/bitspay/app/img/bank_icon.jpg");
            allItems.add(dt);
        }else if(bank_status.contains("0")){
            dt = new VerificationModel("BANK ACCOUNT", "PENDING", "http://media.example/bitspay/app/img/bank_icon.jpg");
            allItems.add(dt);}
        else if(bank_status.contains("2")){
            dt = new VerificationModel("BANK ACCOUNT", "REJECTED", "http://media.example/bitspay/app/img/bank_icon.jpg");
            allItems.add(dt);}

        if(aadhar_status.contains("1")) {
            dt = new VerificationModel("AADHAR", "COMPLETED", "http://media.example/bitspay/app/img/aadhar_icon.jpg");
            allItems.add(dt);
        }else if(aadhar_status.contains("0")){
            dt = new VerificationModel("AADHAR", "PENDING", "http://media.example/bitspay/app/img/aadhar_icon.jpg");
            allItems.add(dt);}
        else if(aadhar_status.contains("2")){
            dt = new VerificationModel("AADHAR", "REJECTED", "http://media.example/bitspay/app/img/aadhar_icon.jpg");
            allItems.add(dt);}

        if(pan_status.contains("1")) {
            dt = new VerificationModel("PANCARD","COMPLETED", "http://media.example/bitspay/app/img/pancard_icon.png");
            allItems.add(dt);
        }else if(pan_status.contains("0")){
            dt = new VerificationModel("PANCARD", "PENDING", "http://media.example/bitspay/app/img/pancard_icon.png");
            allItems.add(dt);}
        else if(pan_status.contains("2")){
            dt = new VerificationModel("PANCARD", "REJECTED", "http://media.example/bitspay/app/img/pancard_icon.png");
            allItems.add(dt);}


        if(photo_status.contains("1")) {
            dt = new VerificationModel("CANCLE CHEQUE","COMPLETED", "http://media.example/bitspay/app/img/photo_icon.png");
            allItems.add(dt);
        }else if(photo_status.contains("0")){
            dt = new VerificationModel("CANCLE CHEQUE", "PENDING", "http://media.example/bitspay/app/img/photo_icon.png");
            allItems.add(dt);}
        else if(photo_status.contains("2")){
            dt = new VerificationModel("CANCLE CHEQUE", "REJECTED", "http://media.example/bitspay/app/img/photo_icon.png");
            allItems.add(dt);}

        return allItems;
    }

    /**
     * Loads the URL into the view with Glide's default scaling, with no thumbnail or transition.
     */
    private void loadImageSquareRequest(ImageView img, String url ) {
        Glide.with(this).load(url).into(img);
    }

    /**
     * Shows a thumbnail at 1% of full size first, then cross-fades to the full image,
     * centre-cropped to fill the view.
     */
    private void loadImageRequest(ImageView bg, String url) {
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
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, so each menu item is treated as handled, including unknown
        // ids.
        switch (item.getItemId()) {
            case R.id.action_logout:
                // Logout wipes every key in "mypref", including the mobile number and profile
                // data, and commit writes it synchronously before the login screen starts.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent(this, login.class);
                finish();
                // Also closes the activity referenced by the static MainActivity.fa, so Back from
                // login does not return into the signed-in screens.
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
            case R.id.action_rateapp:
                try{
                    // Opens the store app through the market scheme. If no app handles that
                    // scheme, ActivityNotFoundException triggers the web URL fallback below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                }
                catch(ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Branches that call finish replace this screen with the target; history, exchange history
        // and privacy instead leave this screen on the back stack.
        switch (view.getId()) {
            case R.id.btnProfile:
                // Writes the already-loaded mobile number back under "mobile" before navigating,
                // so the target screen can read it from preferences.
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString(mob, username);
                editor1.commit();
                Intent i = new Intent(this, Profile.class);
                i.putExtra("prof_img", prof_img1);
                i.putExtra("uname", uname11);
                finish();
                startActivity(i);
                break;
            case R.id.btnhistory:
                SharedPreferences.Editor editor17 = sharedpreferences.edit();
                editor17.putString(mob, username);
                editor17.commit();
                Intent i7 = new Intent(this, WalletDetails.class);
                i7.putExtra("prof_img", prof_img1);
                i7.putExtra("uname", uname11);
                startActivity(i7);
                break;
            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString(mob, username);
                editor18.commit();
                Intent i8 = new Intent(this, ExchangeHistory.class);
                i8.putExtra("prof_img", prof_img1);
                i8.putExtra("uname", uname11);
                startActivity(i8);
                break;
            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);
                editor2.commit();
                // Restarts this same screen, which triggers a fresh status fetch.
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
            case R.id.btn_Contact:
                Intent i22 = new Intent(this, Contact.class);
                finish();
                startActivity(i22);
                break;
        }

        // Runs after every click, including unknown ids, and closes the drawer if it is still
        // open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void itemClicked(View view, int position) {
        // Positions are shifted by one, so row 0 maps to case 1. The mapping goes by index, not by
        // the row's title. A position of -1, which getAdapterPosition returns when the row has no
        // position, becomes 0 and matches no case.
        int pos = position+1;
        switch (pos) {
            case 1:
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // This branch stores the number under the key "username", separate from the
                // "mobile" key used by the drawer buttons.
                editor.putString("username", username);
                editor.commit();
                Intent i = new Intent(this, BankDetails.class);
                i.putExtra("username", username);
                finish();
                startActivity(i);
                break;
            case 2:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString("username", username);
                editor2.commit();
                Intent i2 = new Intent(this, DocumentUpload.class);
                i2.putExtra("username", username);
                finish();
                startActivity(i2);
                break;
            case 3:
                Intent i3 = new Intent(this, DocumentUpload.class);
                i3.putExtra("username", username);
                finish();
                startActivity(i3);
                break;
            case 4:
                Intent i4 = new Intent(this, DocumentUpload.class);
                i4.putExtra("username", username);
                finish();
                startActivity(i4);
                break;
            case 5:
                Intent i5 = new Intent(this, BankDetails.class);
                i5.putExtra("username", username);
                finish();
                startActivity(i5);
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and posts the username. Both callbacks dismiss the
     * dialog again.
     */
    public void FetchData(){

        // The dialog cannot be dismissed by the user. Only the success or failure callback closes
        // it, so the screen stays blocked until the request ends.
        progressDoalog = new ProgressDialog(Verification.this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The value sent is the number read from the "mobile" preference, which is an empty string
        // if nothing was stored.
        params.put("username", username);
        // With an empty JSON array setAdapter runs once after the loop, so the rows show the "0"
        // defaults.
        client.post(BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The dialog is dismissed before parsing, so it also closes when the body turns
                // out not to be a JSON array.
                progressDoalog.dismiss();

                Log.d("TAG", "response FROM VERIFICATION"+responseString);
                try {
                    JSONArray array = new JSONArray(responseString);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);
                        // getString throws JSONException if any of the four keys is missing. That
                        // ends the loop, and the user sees the server-error toast.
                        String s1 = product.getString("aadhar_status");
                        String s2 = product.getString("pancard_status");
                        String s3 = product.getString("photo_status");
                        String s4 = product.getString("bank_status");
                        // A blank or whitespace-only value keeps the previous status, so a later
                        // array element overrides an earlier one only where it has text.
                        if(!s1.trim().isEmpty()) {
                            aadhar_status = s1;
                        }
                        if(!s2.trim().isEmpty()) {
                            pan_status = s2;
                        }
                        if(!s3.trim().isEmpty()) {
                            photo_status = s3;
                        }
                        if(!s4.trim().isEmpty()) {
                            bank_status = s4;
                        }
                        Log.d("TAG","STATUS Fetch:-"+aadhar_status+pan_status+photo_status);

            // Runs once per array element, so the list is rebuilt after each element, and the last
            // rebuild reflects all merged values.
            setAdapter();

                        }
                    if (array.length() == 0) {
                        setAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.dismiss();
                // 404 and 500 each get their own toast; any other status, including 0 when no
                // response arrives, gets the connectivity toast followed by AlertBox.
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
        // Back behaves as the default and simply finishes this activity.
        super.onBackPressed();

    }

    /**
     * Shows a non-cancelable dialog. Its OK button closes the dialog, finishes this activity and
     * opens MainActivity.
     */
    public void AlertBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Success");
        alertDialogBuilder
                .setMessage("Profile Update Successfully !! ")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent i = new Intent(Verification.this, MainActivity.class);
                        finish();
                        startActivity(i);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
