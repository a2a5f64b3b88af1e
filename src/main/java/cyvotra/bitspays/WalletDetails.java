/*
 * Fetches the signed-in user's wallet history and lists it. onCreate reads the mobile number saved
 * under "mobile" in the "mypref" preferences, then fetchWalletDetails posts it to the endpoint.
 * The success callback parses the JSON array into Wallet objects in mArrayList and binds them
 * through a new WalletAdapter, while short replies and empty objects lead to showAlert. Failures
 * close the activity, after either a toast or a brief "No Internet Connection" dialog. The OK
 * button in showAlert replaces this screen with MainActivity.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletDetails extends AppCompatActivity {

    RecyclerView mListview;
    private WalletAdapter mAdapter;
    private ArrayList<Wallet> mArrayList ;
    private ProgressDialog pDialog;
    private static final String endpoint = "https://wallet-host.example/app/get_wallet_details.php";
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    public static final String buy = "buy";
    public static final String sale= "sale";
    String username;
    String category,btc_buy,eth_buy,dash_buy,ltc_buy;
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing was saved; that empty value is still sent as
        // the mobile parameter.
        username = sharedpreferences.getString(mob,"");
        Toast.makeText(getApplicationContext(),"Login User :-" + username,Toast.LENGTH_LONG).show();
        mListview = (RecyclerView) findViewById(R.id.wallet_list);
        pDialog = new ProgressDialog(WalletDetails.this);
        mArrayList = new ArrayList<Wallet>();
        builder = new AlertDialog.Builder(WalletDetails.this);
        // Runs once per creation; the list is filled only later, from the asynchronous callback.
        fetchWalletDetails();

    }

    private void fetchWalletDetails() {
        pDialog.setMessage("Please Wait..");
        // The dialog stays up until one of the callbacks hides or dismisses it.
        pDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("mobile",username);
        client.post(endpoint, param, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("Exception", responseString);
                Log.d("TAG", "Wallet Details Response:-" + responseString);
                // Any body of seven characters or fewer, such as "[]", counts as no history: the
                // dialog closes and showAlert offers the way back, with no parsing attempted.
                if(responseString.length() <= 7){
                    pDialog.dismiss();
                    showAlert();
                }
                else {
                    try {
                        // A body that is not a JSON array throws here and lands in the outer
                        // catch, which only hides the dialog and leaves the list without an
                        // adapter.
                        JSONArray jsonArray = new JSONArray(responseString);
                        pDialog.hide();
                        // Cleared before filling so that a repeated fetch does not append
                        // duplicate rows.
                        mArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Per-item try: an object missing any of id, category, type, quantity,
                            // amount, date1 or status is skipped, and the remaining objects still
                            // load.
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // An empty object raises the alert, but the loop carries on with
                                // the remaining objects.
                                if (object.length() == 0) {
                                    showAlert();
                                }
                                else {
                                    // USDT is stored under the label "TrueUSD(TUSD)", the exact
                                    // string WalletAdapter tests to choose the USD icon.
                                    if(object.getString("category").equals("USDT")) {
                                        Wallet wallet = new Wallet(
                                                object.getString("id"),"TrueUSD(TUSD)", object.getString("type"),
                                                object.getString("quantity"), object.getString("amount"), object.getString("date1"),
                                                object.getString("status"));
                                        mArrayList.add(wallet);
                                    }
                                    else {
                                        Wallet wallet = new Wallet(
                                                object.getString("id"), object.getString("category"), object.getString("type"),
                                                object.getString("quantity"), object.getString("amount"), object.getString("date1"),
                                                object.getString("status"));
                                        mArrayList.add(wallet);
                                    }

                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        // Layout manager and adapter are rebuilt on every successful reply. With
                        // nested scrolling off, the list does not start nested scrolls with a
                        // scrolling parent.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        mListview.setLayoutManager(layoutManager);
                        mListview.setNestedScrollingEnabled(false);
                        mAdapter = new WalletAdapter(getApplicationContext(), R.layout.activity_wallet_adapter, R.id.category,
                                mArrayList,btc_buy,eth_buy,dash_buy,ltc_buy);
                        mListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        pDialog.hide();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                pDialog.dismiss();
                // A 404 shows its toast and then closes. A 500 calls finish first, and its toast
                // still appears because it uses the application context.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    finish();

                } else if (statusCode == 500) {
                    finish();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {

                    // Any other status is reported to the user as a lost connection.
                    builder.setTitle("");
                    builder.setMessage("No Internet Connection");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // Posting finish 600 ms later lets the dialog be seen briefly before the
                    // activity closes.
                    Handler handler = new Handler();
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
    public void showAlert() {
        // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way out of
        // the no-history case.
        new AlertDialog.Builder(WalletDetails.this,R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert")
                .setMessage("  No History !!")
                .setIcon(R.drawable.ic_warning)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MainActivity gets the username as the "username" extra. finish() only
                        // marks this activity to close, so the startActivity call after it still
                        // opens MainActivity and this screen leaves the back stack.
                        Intent i = new Intent(WalletDetails.this,MainActivity.class);
                        i.putExtra("username",username);
                        finish();
                        startActivity(i);
                    }
                })
                .show();
    }
}
