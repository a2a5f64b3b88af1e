/*
 * Lets the user choose BUY or SELL for a coin category, type a quantity and see the price. The
 * price is a per-unit rate stored in preferences times the quantity, rounded up to three decimals.
 * The amount is recomputed both by the quantity TextWatcher and by onItemSelected, which share the
 * op field and the same formula. Next submits only when an amount is shown: SELL posts a request
 * through SelRequest and shows a success dialog, while BUY hands the trade to AdminBankDetails.
 * The quantity passed in the Intent bounds what may be sold.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Buy extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    public static final String mypreference = "mypref";
    public static final String mob = "mobile";
    /**
     * Preference keys of the buy and sell rates; if either value is missing, both calculations
     * stop with a toast.
     */
    public static final String buy = "buy";
    public static final String sale = "sale";
    /**
     * The pattern ".###" keeps at most three decimals and forces no integer digit, so 0.5 formats
     * as ".5". The rounding mode is set in onCreate on this shared static instance.
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");
    /**
     * Sell requests are posted here; BUY never reaches it from this screen.
     */
    public static String BASE_URL = "https://payments.example/app/sell_request.php";
    String category, username;
    /**
     * qnt1 holds the quantity extra from the Intent as text and is parsed as the held amount for
     * the SELL check; buy_share and sale_share are rate strings from preferences.
     */
    String qnt1, buy_share, sale_share;
    SharedPreferences sharedpreferences;
    Spinner spin;
    /**
     * Spinner entries; onItemSelected indexes this array by position, which matches because the
     * adapter is built from it.
     */
    String[] s1 = {"SELECT", "BUY", "SELL"};
    Button next;
    TextView qnt, sale_amt, text;
    /**
     * Last chosen operation, "BUY" or "SELL"; choosing SELECT does not reset it.
     */
    String op = "";
    ProgressDialog progressDoalog;

    private ImageView menuIcon;
    ImageView icon_coin;

    /**
     * The date is captured when the activity object is created, as yyyy-MM-dd in the default time
     * zone, and that same string is sent with any later sell request.
     */
    Date date = new Date();
    SimpleDateFormat formatter = new
            SimpleDateFormat("yyyy-MM-dd");
    String strDate = formatter.format(date);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);


        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        buy_share = sharedpreferences.getString(buy, "");
        sale_share = sharedpreferences.getString(sale, "");
        username = sharedpreferences.getString(mob, "");

        qnt = (TextView) findViewById(R.id.qnt);
        text = (TextView) findViewById(R.id.text);

        Intent i = getIntent();
        category = i.getStringExtra("category");
        qnt1 = i.getStringExtra("quantity");

        // The first code found in category sets the heading; with no match the layout's text
        // stays.
        if (category.contains("BTC")) {
            text.setText("Buy / Sell Bitcoins Here");
        } else if (category.contains("DASH")) {
            text.setText("Buy / Sell DASH Here");
        } else if (category.contains("LTC")) {
            text.setText("Buy / Sell LTC Here");
        } else if (category.contains("ETH")) {
            text.setText("Buy / Sell ETH Here");
        } else if (category.contains("XLM")) {
            text.setText("Buy / Sell XLM Here");
        } else if (category.contains("XRP")) {
            text.setText("Buy / Sell XRP Here");
        } else if (category.contains("TrueUSD(TUSD)")) {
            text.setText("Buy / Sell TrueUSD Here");
        }

        sale_amt = (TextView) findViewById(R.id.amt);
        next = (Button) findViewById(R.id.btn_next);
        // RoundingMode.UP rounds away from zero, so 0.1231 becomes ".124" rather than ".123".
        df2.setRoundingMode(RoundingMode.UP);

        spin = (Spinner) findViewById(R.id.spinner2);
        spin.setOnItemSelectedListener(this);

        spin.setOnItemSelectedListener(this);

        // Setting the adapter selects position 0, SELECT, which onItemSelected ignores.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, s1);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(aa);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount means none was computed, or clearing the quantity or a SELL check
                // cleared it. Either way nothing is submitted.
                if (sale_amt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Something went wrong !!!", Toast.LENGTH_LONG).show();
                } else if (spin.getSelectedItem().toString().contains("SELL")) {

                    progressDoalog = new ProgressDialog(Buy.this);
                    progressDoalog.setCancelable(false);
                    progressDoalog.setMessage("Please wait...");
                    progressDoalog.show();
                    SelRequest();

                } else if (spin.getSelectedItem().toString().contains("BUY")) {
                    // BUY sends no request here; the typed quantity, shown amount and the type
                    // "BUY" go to AdminBankDetails, and this screen finishes first.
                    Intent i = new Intent(Buy.this, AdminBankDetails.class);

                    i.putExtra("category", category);
                    i.putExtra("quantity", qnt.getText().toString());
                    i.putExtra("amount", sale_amt.getText().toString());
                    i.putExtra("type", spin.getSelectedItem().toString());
                    i.putExtra("username", username);
                    finish();
                    startActivity(i);

                }
            }
        });

        qnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit of the quantity; with SELECT still chosen it only shows a
                // toast and computes nothing.
                if (spin.getSelectedItem().toString().equals("SELECT")) {
                    Toast.makeText(getApplicationContext(), "Please Select Type ", Toast.LENGTH_LONG).show();
                    return;
                }

                // Without both rates stored nothing is computed, and the previously shown amount
                // stays.
                if (sale_share.equals("") || buy_share.equals("")) {
                    Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (qnt.getText().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
                    } else {
                        Double a = Double.valueOf(sale_share);
                        Log.d("TAG", "ss" + a);

                        Double b = Double.valueOf(buy_share);
                        Log.d("TAG", "ssbb" + b);


                        // Clearing the field shows a toast and clears the previous amount in
                        // sale_amt.
                        if (qnt.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
                            sale_amt.setText("");
                        } else {


                            // The held quantity, taken from the Intent, is the ceiling for SELL.
                            double quantity = Double.parseDouble(qnt1);
                            Log.d("TAG", "Previous Quantity is:-" + quantity);

                            // The local qnt1 shadows the field and holds the typed quantity; when
                            // ProjectUtilities.typedQuantity yields null the method stops without
                            // recomputing.
                            Double qnt1 = ProjectUtilities.typedQuantity(qnt, sale_amt);
                            if (qnt1 == null) {
                                return;
                            }
                            // s uses the sale rate and s1 the buy rate; dividing by 100 and
                            // multiplying by 100 leaves rate times quantity, up to floating-point
                            // rounding. With a sale rate of 0.0413 and quantity 3, s is about
                            // 0.1239 and shows as ".124".
                            double s = (((a * qnt1) / 100.0) * (100.0));
                            double s1 = (((b * qnt1) / 100.0) * (100.0));

                            if (op.equals("SELL")) {


                                // Selling up to the held amount is allowed; holding 2 and typing
                                // 2.5 clears the amount, so Next then refuses to submit.
                                if (quantity >= qnt1) {
                                    sale_amt.setText(df2.format(s));
                                } else {
                                    sale_amt.setText("");
                                    Toast.makeText(getApplicationContext(), "Insufficient Balance in Your Wallet !!! ", Toast.LENGTH_LONG).show();
                                }
                            } else if (op.equals("BUY")) {
                                // BUY has no upper limit on quantity.
                                sale_amt.setText(df2.format(s1));
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Select Any Option", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }


            }
        });
    }

    /**
     * Records the chosen operation and then repeats the watcher's calculation, so switching
     * between BUY and SELL updates the amount without retyping. Choosing SELECT returns before any
     * check and leaves the shown amount and op untouched.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        String S = s1[position];
        if (S.equals("BUY")) {
            op = "BUY";
        } else if (S.equals("SELL")) {
            op = "SELL";
        }
        if (S.equals("SELECT")) {
            return;
        }

        // Same checks and formula as afterTextChanged; a change to one needs the same change in
        // the other.
        if (sale_share.equals("") || buy_share.equals("")) {
            Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();
        } else {
            if (qnt.getText().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
            } else {
                Double a = Double.valueOf(sale_share);
                Log.d("TAG", "ss" + a);

                Double b = Double.valueOf(buy_share);
                Log.d("TAG", "ssbb" + b);


                if (qnt.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
                    sale_amt.setText("");

                } else {

                    double quantity1 = Double.parseDouble(qnt1);
                    Log.d("TAG", "Previous Quantity is:-" + quantity1);

                    Double qnt1 = ProjectUtilities.typedQuantity(qnt, sale_amt);
                    if (qnt1 == null) {
                        return;
                    }
                    double s = (((a * qnt1) / 100.0) * (100.0));
                    double s1 = (((b * qnt1) / 100.0) * (100.0));

                    if (op.equals("SELL")) {


                        if (quantity1 >= qnt1) {
                            sale_amt.setText(df2.format(s));
                        } else {
                            sale_amt.setText("");
                            Toast.makeText(getApplicationContext(), "Insufficient Balance in Your Wallet !!! ", Toast.LENGTH_LONG).show();
                        }
                    } else if (op.equals("BUY")) {
                        sale_amt.setText(df2.format(s1));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Any Option", Toast.LENGTH_LONG).show();
                    }
                }
            }


        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Posts the sell form; the amount sent is the text shown, already rounded up, not a fresh
     * calculation. Only the exact category "TrueUSD(TUSD)" is sent as "USDT"; every other category
     * goes as received.
     */
    public void SelRequest() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (category.equals("TrueUSD(TUSD)")) {
            params.put("category", "USDT");
        } else {

            params.put("category", category);
        }
        params.put("quantity", qnt.getText().toString());
        params.put("amount", sale_amt.getText().toString());
        // type is the spinner text, which is "SELL" whenever this runs from the Next button.
        params.put("type", spin.getSelectedItem().toString());
        // strDate is the date fixed when this activity was created.
        params.put("date", strDate);
        params.put("username", username);

        client.post(BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("TAG", "Response from BUY:-");
                progressDoalog.dismiss();

                // Success depends on this text in the body; any other successful body only shows
                // Try Again and leaves the form as it was.
                if (responseString.contains("Record Submited Successfully")) {
                    alertOneButton();

                } else {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is dismissed on failure too; otherwise the non-cancelable dialog
                // would stay over the screen.
                progressDoalog.dismiss();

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

    /**
     * The dialog cannot be cancelled by Back or an outside touch, so OK is the only way out; it
     * finishes this screen and opens MainActivity.
     */
    public void alertOneButton() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Buy.this);
        alertDialog.setTitle("Success");
        alertDialog.setMessage("Your Request Send Successfully !! Admin will Contact Soon.. ")
                .setCancelable(false)
                .setIcon(R.drawable.success3)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        Intent i = new Intent(Buy.this, MainActivity.class);
                        finish();
                        startActivity(i);


                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

}
