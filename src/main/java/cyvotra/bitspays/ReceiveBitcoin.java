package cyvotra.bitspays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

/**
 * Posts the order priced in SendReceive as a receive.
 */
public class ReceiveBitcoin extends AppCompatActivity {

    public static String BASE_URL = "https://payments.example/app/receive_request.php";
    String category, quantity, amount, type, username;
    TextView order;
    Button receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_bitcoin);

        Intent i = getIntent();
        category = i.getStringExtra("category");
        quantity = i.getStringExtra("quantity");
        amount = i.getStringExtra("amount");
        type = i.getStringExtra("type");
        username = i.getStringExtra("username");

        order = (TextView) findViewById(R.id.order);
        receive = (Button) findViewById(R.id.btn_receive);

        order.setText(FormPost.order(category, quantity, amount));

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("category", FormPost.category(category));
                params.put("quantity", quantity);
                params.put("amount", amount);
                params.put("type", type);
                params.put("date", FormPost.date());
                params.put("username", username);
                FormPost.submit(ReceiveBitcoin.this, BASE_URL, params, MainActivity.class);
            }
        });
    }
}
