/*
 * Gathers the request handling that the form screens share. post shows a blocking wait dialog,
 * sends the params with AsyncHttpClient and, when the response arrives, dismisses the dialog. It
 * then either hands the body to a Callback or toasts a message chosen by status code. submit adds
 * the request-form rule on top: a body with the success phrase opens alertOneButton, which leads
 * to the next screen. category and date supply two values that the order forms carry.
 */
package cyvotra.bitspays;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the screens that post one form share (login, SendBitcoin, ReceiveBitcoin, BankDetails, and
 * FileUpload for the success dialog): the post behind "Please wait...", the failure toasts, the
 * success dialog, and the category and date the request forms carry.
 */
final class FormPost {

    /**
     * Receives the body of a response the HTTP client counts as successful, after the wait dialog
     * has already been dismissed.
     */
    interface Callback {
        void onBody(String responseString);
    }

    /**
     * Private because the class is used only through its static methods.
     */
    private FormPost() {
    }

    /**
     * Posts the form behind a non-cancelable "Please wait..." dialog. A response of any text goes
     * to the callback; only 404 and 500 get their own failure message.
     */
    static void post(final Activity activity, String url, RequestParams params, final Callback callback) {
        // Local to each call, so every post owns its own dialog and the handler below closes
        // exactly that one.
        final ProgressDialog progressDoalog = new ProgressDialog(activity);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDoalog.dismiss();
                // Success here only means an HTTP success status; whether the server accepted the
                // request is left to the callback.
                callback.onBody(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.dismiss();

                // Every code but 404 and 500 gets the connection message, including a failure
                // where no response came back.
                if (statusCode == 404) {
                    Toast.makeText(activity.getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(activity.getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts a request form. Success is judged by this text in the body, not by the status code:
     * it shows the success dialog, whose OK opens next; any other body says "Try Again".
     */
    static void submit(final Activity activity, String url, RequestParams params, final Class<?> next) {
        post(activity, url, params, new Callback() {
            @Override
            public void onBody(String responseString) {
                // The phrase must appear exactly as written, spelling included, anywhere in the
                // body.
                if (responseString.contains("Record Submited Successfully")) {
                    alertOneButton(activity, next);
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Not cancelable, so OK is the only way out. OK opens next and finishes the activity.
     */
    static void alertOneButton(final Activity activity, final Class<?> next) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Success");
        alertDialog.setMessage("Your Request Send Successfully !! Admin will Contact Soon.. ")
                .setCancelable(false)
                .setIcon(R.drawable.success3)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog before the activity finishes, so it is not left
                        // attached to it.
                        dialog.cancel();
                        Intent i = new Intent(activity, next);
                        // Finishing before starting next takes this screen off the back stack, so
                        // Back from next does not return to the submitted form.
                        activity.finish();
                        activity.startActivity(i);
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * The category as the server takes it: "TrueUSD(TUSD)" travels as "USDT", as Buy.SelRequest
     * sends it.
     */
    static String category(String category) {
        // Example: "TrueUSD(TUSD)" becomes "USDT", while "LTC" comes back unchanged.
        if (category.equals("TrueUSD(TUSD)")) {
            return "USDT";
        }
        return category;
    }

    /**
     * Today as yyyy-MM-dd in the device time zone, as Buy formats it.
     */
    static String date() {
        // A new formatter per call, using the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
