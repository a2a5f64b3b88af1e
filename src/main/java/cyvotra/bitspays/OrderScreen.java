/*
 * Base class for screens that continue an order. A subclass calls showOrder from onCreate to set
 * its layout, load the order extras into the shared fields and display them. It then builds its
 * request from orderFields or orderParams.
 */
package cyvotra.bitspays;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen that takes on the order priced before it, from the extras category, quantity, amount,
 * type and username, and shows it: FileUpload, SendBitcoin and ReceiveBitcoin.
 */
abstract class OrderScreen extends AppCompatActivity {

    String category, quantity, amount, type, username;
    TextView order;

    /**
     * Sets the layout, reads the order from the intent and shows it in R.id.order.
     */
    void showOrder(int layout) {
        // Must come before findViewById, because R.id.order belongs to the layout set here.
        setContentView(layout);

        Intent i = getIntent();
        category = i.getStringExtra("category");
        quantity = i.getStringExtra("quantity");
        amount = i.getStringExtra("amount");
        type = i.getStringExtra("type");
        username = i.getStringExtra("username");

        order = (TextView) findViewById(R.id.order);
        // Example: LTC, 2 and 162.0 display as "LTC\nQuantity: 2\nAmount: 162.0"; a missing extra
        // prints as null.
        order.setText(category + "\nQuantity: " + quantity + "\nAmount: " + amount);
    }

    /**
     * The order as the request forms carry it, dated today.
     */
    Map<String, String> orderFields() {
        // A LinkedHashMap keeps the keys in this insertion order, so the multipart parts are sent
        // in this order as well.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("category", FormPost.category(category));
        fields.put("quantity", quantity);
        fields.put("amount", amount);
        fields.put("type", type);
        // The date is taken when the fields are built, at submit time, not when the screen opened.
        fields.put("date", FormPost.date());
        fields.put("username", username);
        return fields;
    }

    RequestParams orderParams() {
        // The same fields wrapped for AsyncHttpClient; callers may add more fields afterwards, as
        // SendBitcoin does.
        return new RequestParams(orderFields());
    }
}
