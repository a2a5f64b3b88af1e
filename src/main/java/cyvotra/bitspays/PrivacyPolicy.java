/*
 * Hosts a screen with a toolbar, a navigation drawer and an options menu, all driven by the
 * "mypref" shared preferences. onCreate reads the stored mobile number, display name and profile
 * image URL, fills the drawer header with them, and links the drawer to the toolbar toggle.
 * onOptionsItemSelected handles logout, sharing and rating. onClick opens the other screens from
 * the drawer buttons, passing the same name and image as extras, and closes the drawer afterwards.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener{
    public static final String mypreference = "mypref";
    public static final String pp = "pass";
    public static final String mob = "mobile";
    SharedPreferences sharedpreferences;
    String username;
    /**
     * The profile image URL and display name come from preferences. They default to empty strings,
     * so the header keeps its layout values when nothing was saved.
     */
    String prof_img1="";
    String uname11 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        username  = sharedpreferences.getString(mob,"");
        prof_img1 = sharedpreferences.getString("prof_img","");
        uname11 = sharedpreferences.getString("uname","");

        Log.d("TAG","Login User:-"+username);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

        }
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View navLeftLay= navigationView.getHeaderView(0);

        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);


        // The spacer is made visible only on API 21 and later. On older versions it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            spaceLeftTop.setVisibility(View.VISIBLE);

        ImageView profile1 = (ImageView) navLeftLay.findViewById(R.id.profile1);
        TextView uname1= (TextView) navLeftLay.findViewById(R.id.uname);
        if (!uname11.isEmpty())
        {
            uname1.setText(uname11);
        }

        Log.d("TAG","Pppppppppppp:-"+prof_img1);
        // An empty URL skips the Glide load and leaves the layout's default image in place.
        if (!prof_img1.isEmpty())
        {
            Glide.with(this)
                    .load(prof_img1)
                    .into(profile1);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Calling syncState after registering the listener makes the toolbar icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, and any unmatched id, returns true, so the item always counts as handled
        // here.
        switch (item.getItemId()) {
            case R.id.action_settings: {
                Toast.makeText(this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;

            }
            case R.id.action_logout: {
                // clear wipes the whole "mypref" file, not only the login entry. commit writes it
                // synchronously, so the login screen starts with nothing stored.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent(this, login.class);
                finish();
                // Also finishes the activity held in MainActivity.fa, so neither that screen nor
                // this one stays on the back stack behind login.
                MainActivity.fa.finish();
                startActivity(i);
                break;
            }
            case R.id.action_shareapp: {
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Shares a plain-text store link built from this app's package name, through the
                // system chooser.
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));
                break;
            }
            case R.id.action_rateapp: {
                try {
                    // Tries the store app's market: URI first. If no app handles it, the
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            }
        }

        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Re-saves the current mobile number with a synchronous commit before launching, so
            // the next screen reads the same account from preferences.
            case R.id.btnProfile:
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(mob, username);
                editor.commit();
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("prof_img", prof_img1);
                intent.putExtra("uname", uname11);
                finish();
                startActivity(intent);
                break;

            // Unlike Profile, the history and exchange history buttons do not finish this screen,
            // so back returns here.
            case R.id.btnhistory:
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString(mob, username);
                editor1.commit();
                Intent intent1 = new Intent(this, WalletDetails.class);
                intent1.putExtra("prof_img", prof_img1);
                intent1.putExtra("uname", uname11);
                startActivity(intent1);
                break;
            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);
                editor2.commit();
                Intent intent2 = new Intent(this, ExchangeHistory.class);
                intent2.putExtra("prof_img", prof_img1);
                intent2.putExtra("uname", uname11);
                startActivity(intent2);
                break;

            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor3 = sharedpreferences.edit();
                editor3.putString(mob, username);
                editor3.commit();
                Intent intent3 = new Intent(this, Verification.class);
                intent3.putExtra("prof_img", prof_img1);
                intent3.putExtra("uname", uname11);
                finish();
                startActivity(intent3);
                break;
            // Terms, About and Contact skip the preference write and replace this screen, passing
            // only the name and image extras.
            case R.id.btn_Terms_conditions:
                Intent intent4 = new Intent(this, Terms.class);
                intent4.putExtra("prof_img", prof_img1);
                intent4.putExtra("uname", uname11);
                finish();
                startActivity(intent4);
                break;

            case R.id.btnAbout:
                Intent intent5 = new Intent(this, About.class);
                intent5.putExtra("prof_img", prof_img1);
                intent5.putExtra("uname", uname11);
                finish();
                startActivity(intent5);
                break;
            case R.id.btn_Contact:
                Intent intent6 = new Intent(this, Contact.class);
                intent6.putExtra("prof_img", prof_img1);
                intent6.putExtra("uname", uname11);
                finish();
                startActivity(intent6);
                break;




        }

        // Runs after any click, including ids not handled in the switch, and closes the drawer if
        // it is open at the start edge.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }
}
