/*
 * Shows the bank details fetched from the server and passes a pending trade on to the upload
 * screen. onCreate reads the login data from the private preferences to fill the drawer header,
 * copies the category, quantity, amount and type extras from its Intent, and calls FetchData.
 * FetchData's asynchronous POST later fills the five EditText fields from a JSON array. The Next
 * button forwards the same trade extras plus the stored username to FileUpload and closes this
 * screen, while the options menu and onClick handle logout, sharing, rating and drawer navigation.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminBankDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the private preferences file read in onCreate and wiped by the logout menu item.
     */
    public static final String mypreference = "mypref";
    /**
     * Key of the stored value used as username; the drawer handlers write it back under the same
     * literal key "mobile".
     */
    public static final String mob = "mobile";
    /**
     * category, quantity, amount and type arrive as Intent extras and are forwarded unchanged; an
     * extra that is absent stays null and is forwarded as null.
     */
    String username, category, quantity, amount, type;
    SharedPreferences sharedpreferences;
    public static final String pp = "pass";
    /**
     * Endpoint that FetchData posts to with an empty parameter set.
     */
    final String URL = "https://payments.example/app/get_bankdetails.php";
    Button next;
    /**
     * Created in onCreate before FetchData runs, since FetchData shows it at once.
     */
    private ProgressDialog pd;
    EditText acc_no, acc_name, ifsc, upi_no, bank_name;
    /**
     * Header image and display name from preferences; both default to the empty string, which the
     * isEmpty checks treat as nothing to show.
     */
    String prof_img1 = "", uname11 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_bank_details);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        // Missing keys yield the empty string, so with nothing stored the username is empty rather
        // than null.
        username = sharedpreferences.getString(mob, "");
        prof_img1 = sharedpreferences.getString("prof_img", "");
        uname11 = sharedpreferences.getString("uname", "");
        Log.d("TAG", "Login User:-" + username);

        pd = new ProgressDialog(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, hence the check before hiding the title.
        if (ab != null)
            ab.setDisplayShowTitleEnabled(false);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View navLeftLay = navigationView.getHeaderView(0);
        Space spaceLeftTop = (Space) navLeftLay.findViewById(R.id.spaceLeftTop);
        // The header spacer is made visible only from Lollipop on; on older versions it keeps
        // whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spaceLeftTop.setVisibility(View.VISIBLE);
        }

        ImageView profile1 = (ImageView) navLeftLay.findViewById(R.id.profile1);
        TextView uname1 = (TextView) navLeftLay.findViewById(R.id.uname);

        // An empty stored name leaves the header text from the layout in place.
        if (!uname11.isEmpty()) {
            uname1.setText(uname11);
        }
        Log.d("TAG", "Pppppppppppp:-" + prof_img1);
        // Glide loads the stored image reference asynchronously into the header image view.
        if (!prof_img1.isEmpty()) {
            Glide.with(this).load(prof_img1).into(profile1);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar navigation icon; syncState matches the icon
        // to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        acc_no = (EditText) findViewById(R.id.acc_no);
        acc_name = (EditText) findViewById(R.id.acc_name);
        bank_name = (EditText) findViewById(R.id.bank_name);
        upi_no = (EditText) findViewById(R.id.upi_no);
        ifsc = (EditText) findViewById(R.id.ifsc);
        next = (Button) findViewById(R.id.btnSubmitbank);


        // These extras are only kept for the Next button; nothing on this screen displays them.
        Intent i = getIntent();
        category = i.getStringExtra("category");
        quantity = i.getStringExtra("quantity");
        amount = i.getStringExtra("amount");
        type = i.getStringExtra("type");

        // The request is asynchronous, so the fields are still empty when onCreate returns and are
        // filled only when the response arrives.
        FetchData();

        // The bank fields on screen are not sent on; only the trade extras and username go to
        // FileUpload. finish() runs before startActivity, so this screen leaves the back stack and
        // Back from FileUpload does not return here.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AdminBankDetails.this, FileUpload.class);
                i.putExtra("category", category);
                i.putExtra("quantity", quantity);
                i.putExtra("amount", amount);
                i.putExtra("type", type);
                i.putExtra("username", username);
                finish();
                startActivity(i);

            }
        });


    }

    /**
     * Shows the progress dialog, posts no parameters and fills the fields from the response. Every
     * array element overwrites the same five fields, so with two objects the fields end up showing
     * the second one; an empty array leaves them blank with no message. A missing key or a body
     * that is not a JSON array raises JSONException, which shows the server-error toast while
     * keeping any fields already set.
     */
    public void FetchData() {
        pd.setMessage("Please wait...");
        pd.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The dialog is hidden first so it goes away whether parsing succeeds or fails.
                pd.hide();
                Log.d("TAG", "Admin Bank Details Response is:-" + responseString);

                try {
                    JSONArray array = new JSONArray(responseString);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);

                        acc_no.setText(product.getString("acc_no"));
                        acc_name.setText(product.getString("acc_name"));
                        ifsc.setText(product.getString("ifsc_code"));
                        upi_no.setText(product.getString("upi_no"));
                        bank_name.setText(product.getString("bank_name"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Status 404 and 500 get their own messages; any other failure status is reported
                // as a connection problem.
                pd.hide();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.loginsignup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Settings only shows a toast.
            case R.id.action_settings:
                Toast.makeText(this, "action setting clicked!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_logout:
                // commit writes synchronously, so every stored key, including the username and
                // header data, is gone before the login screen starts; MainActivity.fa is finished
                // as well, so neither screen remains behind login.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent(this, login.class);
                finish();
                MainActivity.fa.finish();
                startActivity(i);
                break;
            case R.id.action_shareapp:
                // Shares a store link built from the running package name through the system
                // chooser.
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendInt.setType("text/plain");
                startActivity(Intent.createChooser(sendInt, "Share"));
                break;

            case R.id.action_rateapp:
                try {
                    // Tries the market scheme first; if no app handles it,
                    // ActivityNotFoundException triggers the web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            default:
                break;
        }


        // true is returned for every item, handled or not, so the selection is always reported as
        // consumed.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Profile, wallet history, exchange history and document upload first rewrite the username
        // under "mobile" with the value read in onCreate; privacy, terms, about and contact skip
        // that write. Every handled target receives the header image and name as extras, and an
        // unmatched id starts nothing.
        switch (v.getId()) {

            case R.id.btnProfile:
                // commit is synchronous, so the value is stored before the next screen can read
                // it.
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("mobile", username);
                editor1.commit();
                Intent i = new Intent(this, Profile.class);
                i.putExtra("prof_img", prof_img1);
                i.putExtra("uname", uname11);
                startActivity(i);
                break;

            case R.id.btnhistory:
                SharedPreferences.Editor editor17 = sharedpreferences.edit();
                editor17.putString("mobile", username);
                editor17.commit();
                Intent i7 = new Intent(this, WalletDetails.class);
                i7.putExtra("prof_img", prof_img1);
                i7.putExtra("uname", uname11);
                startActivity(i7);
                break;

            case R.id.btnexchangehistory:
                SharedPreferences.Editor editor18 = sharedpreferences.edit();
                editor18.putString("mobile", username);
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
                startActivity(i3);
                break;

            case R.id.btnAbout:
                Intent i11 = new Intent(this, About.class);
                i11.putExtra("prof_img", prof_img1);
                i11.putExtra("uname", uname11);
                startActivity(i11);

                break;

            case R.id.btn_Contact:
                Intent i22 = new Intent(this, Contact.class);
                i22.putExtra("prof_img", prof_img1);
                i22.putExtra("uname", uname11);
                startActivity(i22);
                break;

        }
        // The drawer is closed after any click, matched or not, so it is not left open on return.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
}
