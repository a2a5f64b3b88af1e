/*
 * Shows the incoming order and asks for a receiver id. Once the id is non-empty, it posts the
 * order fields with the id as currency_id2 through FormPost.submit, and the success dialog leads
 * to MainActivity.
 */
package cyvotra.bitspays;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

/**
 * Sends the order priced in SendReceive to the receiver id typed here.
 */
public class SendBitcoin extends OrderScreen {

    public static String BASE_URL = "https://payments.example/app/send_request.php";
    EditText receiver_id;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SendReceive gives no "type" extra for a send.
        showOrder(R.layout.activity_send_bitcoin);
        // Must come after showOrder, which sets type from the absent extra to null; orderFields
        // then sends this value.
        type = "SEND";

        receiver_id = (EditText) findViewById(R.id.receiver_id);
        send = (Button) findViewById(R.id.btn_send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiver_id.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Receiver Id", Toast.LENGTH_LONG).show();
                } else {
                    RequestParams params = orderParams();
                    // Added on top of the order params, so the request carries the six order
                    // fields plus this one.
                    params.put("currency_id2", receiver_id.getText().toString());
                    FormPost.submit(SendBitcoin.this, BASE_URL, params, MainActivity.class);
                }
            }
        });
    }
}
