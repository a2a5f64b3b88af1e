/*
 * Shows the terms page inside the app's drawer shell: a toolbar, a navigation header filled from
 * the stored "uname" and "prof_img" preferences, and a drawer toggle. The options menu handles
 * settings, logout, sharing and rating the app. onClick routes drawer buttons by view id to other
 * screens, passing the image URL and name as extras, and closes the drawer afterward. Logout
 * clears every preference and ends both this screen and MainActivity before opening login.
 */
package cyvotra.bitspays;

import android.content.ActivityNotFoundException;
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

public class Terms extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from preferences in onCreate and forwarded as the "prof_img" and "uname" extras to each
     * screen opened from the drawer.
     */
    String prof_img1 = "", uname11 = "";
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    public static final String pp = "pass";
    /**
     * The stored mobile number, written back to preferences before several of the drawer
     * navigations.
     */
    String username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);



        sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        username = sharedpreferences.getString(mob, "");
        prof_img1 = sharedpreferences.getString("prof_img", "");
        uname11 = sharedpreferences.getString("uname", "");

        Log.d("TAG", "Login User:-" + username);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar title, while the toolbar still hosts the drawer toggle set up
            // below.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View navLeftLay = navigationView.getHeaderView(0);

        // The header spacer is made visible only on API 21 and above. On older versions it keeps
        // the visibility set in the header layout.
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }

        ImageView profile1 = (ImageView) navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView) navLeftLay.findViewById(R.id.uname);

        // Empty preference values leave the header's default name and image in place, which
        // happens when the splash fetch stored nothing.
        if (!uname11.isEmpty()) {
            uname1.setText(uname11);
        }
        Log.d("TAG", "Pppppppppppp:-" + prof_img1);
        if (!prof_img1.isEmpty()) {
            // Glide loads the URL asynchronously into the header image.
            Glide.with(this).load(prof_img1).into(profile1);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();


    }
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
                Toast.makeText(this, "action setting clicked!", Toast.LENGTH_SHORT)
                        .show();
                break;

            case R.id.action_logout:
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // clear removes every key, including "mobile", so the splash check sends the next
                // launch to login.
                editor.clear();
                editor.commit();

                Intent i = new Intent(Terms.this, login.class);
                finish();
                // MainActivity.fa is called without a null check, so it must refer to the main
                // screen when logout runs. Finishing it keeps Back from returning there after
                // logout.
                MainActivity.fa.finish();
                startActivity(i);
                break;

        case R.id.action_shareapp:
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is the store listing link built from this app's package name.
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));

            break;

            case R.id.action_rateapp:
                // The market scheme needs a store app to handle it. Without one, the
                // ActivityNotFoundException falls back to the web listing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            default:
                break;
        }

        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void onClick(View v)
    {


        // Profile, document upload, terms, about and contact finish this screen before opening
        // theirs. History, exchange history and privacy keep this screen on the back stack.
        switch (v.getId())
        {
            case R.id.btnProfile:
                // Writes the current number back under "mobile" before leaving. The two history
                // cases and the upload case do the same.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(mob, username);
                editor.commit();
                Intent intent11 = new Intent(this, Profile.class);
                intent11.putExtra("prof_img", prof_img1);
                intent11.putExtra("uname", uname11);
                finish();
                startActivity(intent11);
                break;
            case R.id.btnhistory:
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString(mob, username);
                editor1.commit();
                Intent intent12 = new Intent(this, WalletDetails.class);
                intent12.putExtra("prof_img", prof_img1);
                intent12.putExtra("uname", uname11);

                startActivity(intent12);
                break;
            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                editor2.putString(mob, username);
                editor2.commit();
                Intent intent13 = new Intent(this, ExchangeHistory.class);
                intent13.putExtra("prof_img", prof_img1);
                intent13.putExtra("uname", uname11);

                startActivity(intent13);
                break;
            case R.id.btnUploadDocument:
                SharedPreferences.Editor editor4 = sharedpreferences.edit();
                editor4.putString(mob, username);
                editor4.commit();
                Intent intent14 = new Intent(this, Verification.class);
                intent14.putExtra("prof_img", prof_img1);
                intent14.putExtra("uname", uname11);
                finish();
                startActivity(intent14);
                break;

            case R.id.btn_privacy:
                Intent intent = new Intent(this, PrivacyPolicy.class);
                intent.putExtra("prof_img", prof_img1);
                intent.putExtra("uname", uname11);
                startActivity(intent);
                break;
            case R.id.btn_Terms_conditions:
                // Opening Terms from Terms finishes this instance and starts a fresh one with the
                // same extras.
                Intent intent1 = new Intent(this, Terms.class);
                intent1.putExtra("prof_img", prof_img1);
                intent1.putExtra("uname", uname11);
                finish();
                startActivity(intent1);
                break;

            case R.id.btnAbout:
                Intent intent2 = new Intent(this, About.class);
                intent2.putExtra("prof_img", prof_img1);
                intent2.putExtra("uname", uname11);
                finish();
                startActivity(intent2);
                break;
            case R.id.btn_Contact:
                Intent intent3 = new Intent(this, Contact.class);
                intent3.putExtra("prof_img", prof_img1);
                intent3.putExtra("uname", uname11);
                finish();
                startActivity(intent3);
            default:
                break;
        }

        // Runs after every click, including those that finished this screen, so the drawer is
        // closed if it is still open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START))  {
            drawer.closeDrawer(Gravity.START);
        }




    }




}
