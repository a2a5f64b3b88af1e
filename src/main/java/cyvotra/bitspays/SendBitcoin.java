package cyvotra.bitspays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

/**
 * Sends the order priced in SendReceive to the receiver id typed here.
 */
public class SendBitcoin extends AppCompatActivity {

    public static String BASE_URL = "https://payments.example/app/send_request.php";
    String category, quantity, amount, username;
    TextView order;
    EditText receiver_id;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bitcoin);

        Intent i = getIntent();
        category = i.getStringExtra("category");
        quantity = i.getStringExtra("quantity");
        amount = i.getStringExtra("amount");
        username = i.getStringExtra("username");

        order = (TextView) findViewById(R.id.order);
        receiver_id = (EditText) findViewById(R.id.receiver_id);
        send = (Button) findViewById(R.id.btn_send);

        order.setText(FormPost.order(category, quantity, amount));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiver_id.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Receiver Id", Toast.LENGTH_LONG).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("category", FormPost.category(category));
                    params.put("quantity", quantity);
                    params.put("amount", amount);
                    params.put("type", "SEND");
                    params.put("currency_id2", receiver_id.getText().toString());
                    params.put("date", FormPost.date());
                    params.put("username", username);
                    FormPost.submit(SendBitcoin.this, BASE_URL, params, MainActivity.class);
                }
            }
        });
    }
}
