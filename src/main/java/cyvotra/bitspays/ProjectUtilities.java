/*
 * Two static helpers: a connectivity check, and the quantity parse that the pricing screens use to
 * reject partial input with a toast.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

public class ProjectUtilities {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return info != null && info.isConnected();
    }

    /**
     * The typed quantity, or null when it does not parse: a partial entry such as "." or "-"
     * counts as an empty field, so the toast shows and the amount is cleared. Buy and
     * SendReceive read their quantity field through this.
     */
    public static Double typedQuantity(TextView quantity, TextView amount) {
        try {
            // Example: "2" gives 2.0 and "0.0009765625" parses exactly, while "", "." and "-"
            // throw and take the catch path.
            return Double.parseDouble(String.valueOf(quantity.getText()));
        } catch (NumberFormatException e) {
            Toast.makeText(quantity.getContext().getApplicationContext(), "Please Enter Qunatity", Toast.LENGTH_LONG).show();
            amount.setText("");
            return null;
        }
    }
}
