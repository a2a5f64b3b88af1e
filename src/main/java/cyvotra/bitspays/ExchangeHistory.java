/*
 * Shows the signed-in user's exchange history. onCreate reads the stored mobile number, then
 * fetchExchangeHistory posts it to the exchange-details endpoint and fills a RecyclerView from the
 * JSON array that comes back. A very short reply is taken as no history and shows a blocking alert
 * that returns to MainActivity. HTTP failures close the screen with a toast or a brief dialog. The
 * shared mArrayList is cleared and refilled on each successful reply, and the adapter displays
 * that same list. For this to work, onCreate must create pDialog, mArrayList and builder before
 * the fetch starts.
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

public class ExchangeHistory extends AppCompatActivity {

    /**
     * The server receives the form field "mobile" here and answers with a JSON array of exchange
     * records.
     */
    private static final String endpoint = "https://app-service.example/app/get_exchange_details.php";
    /**
     * Backing list for the adapter. It is cleared before each parse so that a repeated reply does
     * not duplicate rows.
     */
    private ArrayList<ExchangeSetter> mArrayList;
    private ExchangeAdapter1 mAdapter;
    RecyclerView mListview;
    private ProgressDialog pDialog;
    String username,category;
    public static final String mypreference = "mypref";
    public static final String buy = "buy";
    public static final String sale = "sale";
    public static final String mob = "mobile";
    String btc_buy,eth_buy,dash_buy,ltc_buy;
    SharedPreferences sharedpreferences;

    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // The mobile number saved under "mobile" in "mypref" is the account key sent to the
        // server. If nothing is stored it falls back to an empty string, which is still posted.
        username = sharedpreferences.getString(mob,"");
        Toast.makeText(getApplicationContext(), "Login User :-" + username, Toast.LENGTH_LONG).show();
        mListview = (RecyclerView) findViewById(R.id.wallet_list11);
        pDialog = new ProgressDialog(this);
        mArrayList = new ArrayList<>();
        builder = new AlertDialog.Builder(this);
        // Must run last, after pDialog, mArrayList and builder exist, because the response
        // callbacks use all three.
        fetchExchangeHistory();
    }

    /**
     * Shows the progress dialog, then posts the mobile number asynchronously. The callbacks below
     * handle the reply and touch the dialog, the list and the RecyclerView directly.
     */
    private void fetchExchangeHistory() {
        pDialog.setMessage("Please Wait..");
        pDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams param = new RequestParams();
        param.put("mobile", username);
        client.post(endpoint,param, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("Exception",responseString);
                Log.d("TAG", "Wallet Details Response dkjndks:-" + responseString);
                Log.d("TAG", "IN Length" + responseString.length());
                Log.d("TAG", "IN Empty" + responseString.isEmpty());



                // Replies of 10 characters or fewer are treated as no history and are not parsed.
                // For example, "[]" (length 2) opens the alert, while any real record pushes the
                // length well past 10.
                if (responseString.length() <= 10) {

                    pDialog.dismiss();
                    showAlert();
                }
                else {
                    try {
                        // A longer body that is not a JSON array throws here. The outer catch then
                        // hides the dialog and leaves the list as it was.
                        JSONArray jsonArray = new JSONArray(responseString);
                        pDialog.hide();
                        mArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            ExchangeSetter exchange;
                            // Each element has its own try, so a missing key or a non-object entry
                            // skips only that record and parsing continues with the next one.
                            try {

                                JSONObject object = jsonArray.getJSONObject(i);

                                // USDT entries are shown as TrueUSD
                                if(object.getString("category").equals("USDT")){

                                      exchange = new ExchangeSetter(object.getString("id"),
                                            "TrueUSD(TUSD)",
                                            object.getString("type"),
                                            object.getString("quantity"),
                                            object.getString("amount"),
                                            object.getString("date1"),
                                            object.getString("status"),
                                            object.getString("currency_id2"));
                                    mArrayList.add(exchange);
                                }
                                else
                                  {

                                    // Every category other than USDT is shown as sent. The JSON
                                    // key date1 becomes the ExchangeSetter date, and currency_id2
                                    // becomes its recv_id.
                                    exchange = new ExchangeSetter(object.getString("id"),
                                            object.getString("category"),
                                            object.getString("type"),
                                            object.getString("quantity"),
                                            object.getString("amount"),
                                            object.getString("date1"),
                                            object.getString("status"),
                                            object.getString("currency_id2"));
                                    mArrayList.add(exchange);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // These steps sit inside the loop, so after every element a new
                            // ExchangeAdapter1 is built over the same mArrayList and attached. For
                            // example, 3 records produce 3 adapters, and the last one shows all 3
                            // rows.
                            Log.d("TAG", "IN Size" + mArrayList.size());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            mListview.setLayoutManager(layoutManager);
                            mListview.setNestedScrollingEnabled(false);
                            mAdapter = new ExchangeAdapter1(getApplicationContext(),R.layout.activity_exchange_adapter,R.id.category,mArrayList,btc_buy,eth_buy,dash_buy,ltc_buy);
                            mListview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.hide();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The progress dialog is dismissed first on every failure path, before any toast,
                // dialog or finish.
                pDialog.dismiss();

                // Both 404 and 500 show a toast and finish the activity. The toast uses the
                // application context, so it still appears after finish.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    finish();
                } else if (statusCode == 500) {
                    finish();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    // Every other status is reported as a lost connection. The dialog is shown,
                    // and the activity finishes 600 ms later through a Handler on the current
                    // thread's looper.
                    builder.setTitle("");
                    builder.setMessage("No Internet Connection");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            finish();
                        }
                    };
                    handler.postDelayed(runnable, 600);
                }
            }
        });
    }
    /**
     * The alert is not cancelable, so back presses and outside taps cannot dismiss it. OK is the
     * only way out, and it replaces this screen with MainActivity, passing the username extra.
     */
    public void showAlert()
    {

        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert")
                .setMessage("  No Exchange History !!")
                .setIcon(R.drawable.ic_warning)
                .setCancelable(false)




                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(ExchangeHistory.this, MainActivity.class);
                        i.putExtra("username", username);


                        // Finishing before starting keeps this screen off the back stack, so
                        // pressing back from MainActivity does not return here.
                        finish();
                        startActivity(i);
                    }
                })
                .show();
    }
}
