/*
 * Lets the user choose SEND or RECEIVE for one coin, type a quantity and see its value, then
 * passes both to the next screen. Rates come from the stored "sale" and "buy" preferences, and the
 * wallet balance comes from the "btc_qnt" extra. The quantity watcher and the spinner listener run
 * the same calculation, so changing either field refreshes the amount. SEND multiplies by the sale
 * rate after a balance check, and RECEIVE multiplies by the buy rate with no check. The Next
 * button reads the amount field these write and forwards it with the quantity, category and stored
 * mobile number.
 */
package cyvotra.bitspays;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SendReceive extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Button next;
    TextView sale_amt,qnt;
    String sale_share, buy_share;
    private ImageView menuIcon;
    TextView text;
    SharedPreferences sharedpreferences;
    /**
     * Preference file and keys shared with the other screens. "sale" and "buy" hold the rates as
     * decimal strings, and "mobile" holds the signed-in number.
     */
    public static final String mypreference = "mypref";
    public static final String sale = "sale";
    public static final String buy = "buy";
    String final_category,final_amount,final_quantity,category;
    public static final String mob = "mobile";
    String username;
    /**
     * The pattern ".###" has no minimum integer digits, so 0.5 prints as ".5". With the UP
     * rounding set in onCreate, 12.3451 prints as "12.346".
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");
    String btc_qnt;
    /**
     * Spinner entries in position order. onItemSelected indexes this array with the selected
     * position, so the order must match the adapter built from it.
     */
    String[] s1 = {"SELECT", "SEND", "RECEIVE"};
    /**
     * Holds the last non-SELECT choice from the spinner. Going back to SELECT leaves the previous
     * value in place.
     */
    String op = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_receive);

        category = getIntent().getStringExtra("category");
        sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        buy_share = sharedpreferences.getString(buy, "");
        sale_share = sharedpreferences.getString(sale, "");

        username = sharedpreferences.getString(mob, "");

        qnt=(TextView)findViewById(R.id.qnt);
        text = (TextView) findViewById(R.id.text);
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        btc_qnt = intent.getStringExtra("btc_qnt");
        // The "category" extra must be present, since contains is called on it directly. A
        // category matching none of the five codes leaves the layout's own heading text.
        if (category.contains("BTC")) {
            text.setText("SEND / RECEIVE Bitcoins Here");
        } else if (category.contains("DASH")) {
            text.setText("SEND / RECEIVE DASH Here");
        } else if (category.contains("LTC")) {
            text.setText("SEND / RECEIVE LTC Here");
        } else if (category.contains("ETH")) {
            text.setText("SEND / RECEIVE ETH Here");
        } else if (category.contains("XLM")) {
            text.setText("SEND / RECEIVE XLM Here");
        }

        sale_amt = (TextView) findViewById(R.id.amt);
        next = (Button) findViewById(R.id.btn_nextsend);
        // This is set before any formatting happens. Because df2 is static, the rounding mode is
        // shared by every instance of this screen.
        df2.setRoundingMode(RoundingMode.UP);


        // Selecting an item calls onItemSelected below, which recomputes the amount from the
        // current quantity.
        Spinner spin = (Spinner) findViewById(R.id.spinner2);
        spin.setOnItemSelectedListener(this);
        spin.setOnItemSelectedListener(this);
        // Applying the Adapter to our Spinner
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, s1);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the amount field is checked. It is empty before a valid calculation, after
                // the quantity is cleared or after a failed balance check.
                if (sale_amt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Something went wrong !!!", Toast.LENGTH_LONG).show();
                } else
                {
                    final_category=category;
                    final_amount=sale_amt.getText().toString();
                    final_quantity=qnt.getText().toString();

                  // When SELECT is chosen, a non-empty amount still leads nowhere, since neither
                  // branch matches.
                  if (spin.getSelectedItem().toString().contains("SEND")) {
                        Intent i = new Intent(SendReceive.this, SendBitcoin.class);
                        i.putExtra("category",category);
                        i.putExtra("quantity",qnt.getText().toString());
                        i.putExtra("amount", sale_amt.getText().toString());
                        i.putExtra("username", username);
                        startActivity(i);
                    } else if (spin.getSelectedItem().toString().contains("RECEIVE")) {
                        // RECEIVE also passes the spinner text as "type", which the SEND branch
                        // does not.
                        Intent i = new Intent(SendReceive.this, ReceiveBitcoin.class);
                        i.putExtra("category",category);
                        i.putExtra("quantity",qnt.getText().toString());
                        i.putExtra("amount", sale_amt.getText().toString());
                        i.putExtra("type", spin.getSelectedItem().toString());
                        i.putExtra("username", username);
                        startActivity(i);
                    }
                }
            }
        });

        qnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {



                // The type check comes first, so no rate is read until a direction is chosen.
                if (spin.getSelectedItem().toString().equals("SELECT")) {
                    Toast.makeText(getApplicationContext(), "Please Select Type ", Toast.LENGTH_LONG).show();
                }
                else {

                    // Both rates must be stored. Double.valueOf below throws NumberFormatException
                    // if either is not numeric text.
                    if ((!sale_share.equals("")) && (!buy_share.equals("")))
                    {
                        if(qnt.getText().equals("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();

                        }
                        else {
                            Double saleRate = Double.valueOf(sale_share);
                            Log.d("TAG", "ss" + saleRate);
                            double m = 0;
                            Double buyRate = Double.valueOf(buy_share);
                            Log.d("TAG", "ssbb" + buyRate);
                            double t = 0;

                            if (qnt.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
                                // A cleared quantity clears the amount too, so Next refuses it.
                                sale_amt.setText("");
                            }
                            else {

                                // The "btc_qnt" extra must be present and numeric; parseDouble
                                // throws on null or bad text. A quantity that does not parse, such
                                // as a lone "." or "-", is taken as an empty field.
                                double btc_amt_double=Double.parseDouble(btc_qnt);

                                Double quantity = ProjectUtilities.typedQuantity(qnt, sale_amt);
                                if (quantity == null) {
                                    return;
                                }
                                 // Dividing by 100 and then multiplying by 100 leaves rate times
                                 // quantity. For example, a sale rate of 200 and a quantity of 0.5
                                 // give 100, which df2 prints as "100".
                                 m = (saleRate * quantity )/100;
                                 m=m*100.00;

                                 // The RECEIVE value uses the buy rate the same way: a buy rate of
                                 // 150 and a quantity of 2 give 300.
                                 t = (buyRate * quantity) /100;
                                 t=t*100.00;


                                if (op.equals("SEND")) {

                                    // Equality passes, so a balance of 1.0 lets a quantity of 1.0
                                    // through. A quantity of 1.01 clears the amount, and Next then
                                    // refuses it.
                                    if(btc_amt_double >= quantity)
                                    {
                                        sale_amt.setText(df2.format(m));
                                    }
                                    else
                                    {
                                        Toast.makeText(getApplicationContext(), "Insufficient Balance in Your Wallet !!! ", Toast.LENGTH_LONG).show();
                                        sale_amt.setText("");
                                    }
                                } else if (op.equals("RECEIVE")) {
                                    // Receiving has no balance check, so any parsed quantity gets
                                    // a value.
                                    sale_amt.setText(df2.format(t));
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Select Any Option", Toast.LENGTH_LONG).show();

                                }
                            }

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went Wrong!!!", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

    }

    /**
     * Runs on each spinner choice, including the first one after the adapter is set. It updates
     * op, then repeats the quantity watcher's calculation so the amount matches the new direction.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The position indexes s1 directly, which works because the adapter was built from s1.
        String op1 = s1[i];

        if (op1.equals("SEND")) {
            op = "SEND";
        } else if (op1.equals("RECEIVE")) {
            op = "RECEIVE";
        }

        // Picking SELECT keeps op as it was and leaves the amount field unchanged.
        if (!op1.equals("SELECT")) {


            if ((!sale_share.equals("")) && (!buy_share.equals(""))) {

                if(qnt.getText().equals(""))
                    Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();

                else
                {
                    Double saleRate = Double.valueOf(sale_share);
                    Log.d("TAG", "ss" + saleRate);
                    double m = 0;
                    Double buyRate = Double.valueOf(buy_share);
                    Log.d("TAG", "ssbb" + buyRate);
                    double t = 0;

                    if (qnt.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
                        sale_amt.setText("");
                    }
                    else {

                        double btc_amt_double=Double.parseDouble(btc_qnt);

                        Double quantity = ProjectUtilities.typedQuantity(qnt, sale_amt);
                        // A null result ends the selection handling, and no new amount is written
                        // here.
                        if (quantity == null) {
                            return;
                        }

                        m = (saleRate * quantity )/100;
                        m=m*100.00;

                        t = (buyRate * quantity )/100;
                        t=t*100.00;


                        if (op.equals("SEND"))
                        {

                            // Same balance rule as the watcher. Here the amount is cleared before
                            // the toast, with the same visible result.
                            if(btc_amt_double >= quantity)
                            {
                                sale_amt.setText(df2.format(m));
                            }
                            else
                            {
                                sale_amt.setText("");
                                Toast.makeText(getApplicationContext(), "Insufficient Balance in Your Wallet !!! ", Toast.LENGTH_LONG).show();
                            }
                        }

                        else if (op.equals("RECEIVE"))
                        {
                            sale_amt.setText(df2.format(t));
                        }

                        else
                        {
                            Toast.makeText(getApplicationContext(), "Please Select Any Option", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * There is nothing to reset when the selection disappears, and op keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }




}
