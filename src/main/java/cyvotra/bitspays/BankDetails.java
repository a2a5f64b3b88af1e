/*
 * Collects the user's account number, account name, bank name, UPI number and IFSC code, and sends
 * nothing while any of the five is empty. Once all are filled, it posts them with the username
 * from the starting intent through FormPost.submit. A reply body with FormPost's success text
 * shows the success dialog, whose OK finishes this screen and opens Verification. Any other body
 * toasts "Try Again".
 */
package cyvotra.bitspays;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

/**
 * The user's own bank account, posted for verification. OK on the success dialog goes back to
 * Verification.
 */
public class BankDetails extends AppCompatActivity {

    /**
     * Public and static, so every instance posts to the same endpoint.
     */
    public static String BASE_URL = "https://api.example/app/bank_details.php";
    String username;
    EditText acc_no, acc_name, bank_name, upi_no, ifsc;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        // Read once when the screen is created and sent unchanged as the username field.
        username = getIntent().getStringExtra("username");

        acc_no = (EditText) findViewById(R.id.acc_no);
        acc_name = (EditText) findViewById(R.id.acc_name);
        bank_name = (EditText) findViewById(R.id.bank_name);
        upi_no = (EditText) findViewById(R.id.upi_no);
        ifsc = (EditText) findViewById(R.id.ifsc);
        submit = (Button) findViewById(R.id.btnSubmitbank);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a whitespace-only or malformed entry passes and is
                // sent as typed.
                if (acc_no.getText().toString().isEmpty() || acc_name.getText().toString().isEmpty()
                        || bank_name.getText().toString().isEmpty() || upi_no.getText().toString().isEmpty()
                        || ifsc.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Fill All Bank Details", Toast.LENGTH_LONG).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("username", username);
                    params.put("acc_no", acc_no.getText().toString());
                    params.put("acc_name", acc_name.getText().toString());
                    // The value comes from the ifsc field but goes out under the server's name
                    // ifsc_code.
                    params.put("ifsc_code", ifsc.getText().toString());
                    params.put("upi_no", upi_no.getText().toString());
                    params.put("bank_name", bank_name.getText().toString());
                    FormPost.submit(BankDetails.this, BASE_URL, params, Verification.class);
                }
            }
        });
    }
}
