/*
 * Drawer-based screen that reads the saved mobile number from the "mypref" preferences and shows
 * the user name and profile image in the drawer header. The name and image come from the intent
 * extras "uname" and "prof_img", and the image is loaded with Glide. Menu items and drawer buttons
 * route to other activities, and some of them forward those same extras. onCreate must run first,
 * because onClick and onOptionsItemSelected use sharedpreferences and username, which it sets.
 * Logout clears every stored preference and returns to the login screen.
 */
package cyvotra.bitspays;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class About extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts as an empty string, but onCreate replaces it with getStringExtra, which yields null
     * when the "prof_img" extra is absent.
     */
    String prof_img1="";
        String uname11="";
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    public static final String pp = "pass";

    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);


        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Falls back to an empty string when no mobile number has been stored under "mobile".
        username = sharedpreferences.getString(mob,"");
        Log.d("TAG","Login User:-"+username);

        Intent i = getIntent();
        // The extra keys "prof_img" and "uname" are the same keys that onClick puts when it
        // forwards these values to other screens.
        prof_img1=i.getStringExtra("prof_img");
        uname11=i.getStringExtra("uname");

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

        // The top spacer becomes visible only on API 21 and above; older versions keep the
        // visibility set by the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }
        ImageView profile1 = (ImageView)navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView)navLeftLay.findViewById(R.id.uname);
        try {
            // If the "uname" extra was missing, uname11 is null and this equals call throws. The
            // empty catch then skips both the name and the image update, so the header keeps its
            // layout defaults.
            if (!uname11.equals("")) {
                uname1.setText(uname11);
            }

            Log.d("TAG", "Pppppppppppp:-" + prof_img1);
            if (!prof_img1.equals("")) {
                Glide.with(About.this).load(prof_img1).into(profile1);
            }
        }catch(Exception e){

        }

        // Drawer Layout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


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
            case R.id.action_logout:
                // clear removes every key in "mypref", including the mobile number. commit writes
                // synchronously, so the data is gone before the login screen starts.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent(About.this, login.class);
                finish();
                // Finishes both this screen and the activity held in MainActivity.fa before the
                // login activity is launched.
                MainActivity.fa.finish();
                startActivity(i);
                break;
            case R.id.action_settings:
                Toast.makeText(About.this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_shareapp:
                // Create and fire Intent
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                // The share text is a store link built from this app's package name, and the app
                // name is used as the subject.
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));
                break;
            case R.id.action_rateapp:

                try {
                    // Tries the market: scheme first. If no installed app handles it,
                    // ActivityNotFoundException is thrown and the catch opens the same listing
                    // over http instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                break;
        }

        // Returns true for every item, including ids not matched above, so each selection is
        // reported as handled.
        return true;
    }





    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnProfile:
                 // Writes the username read in onCreate back under "mobile" with a synchronous
                 // commit before the next screen starts; several cases below repeat this.
                 SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString(mob, username);
                editor1.commit();
                Intent i = new Intent(About.this, Profile.class);
                // Finishing before starting the next screen removes this one from the back stack.
                // The history, exchange-history and privacy cases do not finish, so Back returns
                // here from those screens.
                finish();
                startActivity(i);
                break;

            case R.id.btnhistory:
                SharedPreferences.Editor editor17 = sharedpreferences.edit();
                editor17.putString(mob, username);

                editor17.commit();
                Intent i7 = new Intent(About.this, WalletDetails.class);
                // Only the history, exchange-history and privacy targets receive the profile image
                // and name extras; the other targets are started without them.
                i7.putExtra("prof_img", prof_img1);
                i7.putExtra("uname", uname11);
                startActivity(i7);
                break;

            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString(mob, username);

                editor18.commit();
                Intent i8 = new Intent(About.this, ExchangeHistory.class);
                i8.putExtra("prof_img", prof_img1);
                i8.putExtra("uname", uname11);
                startActivity(i8);
                break;

            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);

                editor2.commit();
                Intent i2 = new Intent(About.this, Verification.class);
                finish();
                startActivity(i2);
                break;

            case R.id.btn_privacy:
                Intent i55 = new Intent(About.this, PrivacyPolicy.class);
                i55.putExtra("prof_img",prof_img1);
                i55.putExtra("uname",uname11);
                startActivity(i55);
                break;

            case R.id.btn_Terms_conditions:
                Intent i3 = new Intent(About.this, Terms.class);
                finish();
                startActivity(i3);
                break;
            case R.id.btnAbout:
                // Restarts this same activity without extras, so in the new instance uname11 is
                // null and the header update is skipped by the catch.
                Intent i11 = new Intent(About.this, About.class);
                finish();
                startActivity(i11);
                break;

            case R.id.btn_Contact:
                Intent i22 = new Intent(About.this, Contact.class);
                finish();
                startActivity(i22);
                break;


        }

        // Runs after every click, whether or not an id matched, and closes the drawer if it is
        // open at the start edge.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START); //CLOSE Nav Drawer!
        }

    }

}
