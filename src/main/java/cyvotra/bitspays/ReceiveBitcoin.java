/*
 * Displays the order received from the previous screen. On the receive button it posts the order
 * fields, including the type from the extras, to the receive endpoint through FormPost.submit; the
 * success dialog leads to MainActivity.
 */
package cyvotra.bitspays;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;


/**
 * Posts the order priced in SendReceive as a receive.
 */
public class ReceiveBitcoin extends OrderScreen {

    public static String BASE_URL = "https://payments.example/app/receive_request.php";
    Button receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOrder(R.layout.activity_receive_bitcoin);

        receive = (Button) findViewById(R.id.btn_receive);

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderParams is built at click time, so the date sent is the day of the tap.
                FormPost.submit(ReceiveBitcoin.this, BASE_URL, orderParams(), MainActivity.class);
            }
        });
    }
}
