/*
 * Exercises Buy, and the request screens after it, in Robolectric against the backend stub that
 * Screens serves. Each test logs in user A, stores the buy and sale rates in mypref and builds Buy
 * with a row's extras. It then picks a type and types quantities to check the computed amount, the
 * toasts for bad input, and that next starts nothing without an amount. Two tests follow a sell
 * through the success dialog, and a buy through AdminBankDetails, the gallery pick and FileUpload,
 * then find a PENDING row in WalletDetails' history. The last test checks that the wait dialog
 * closes when the bank details request fails.
 */
package cyvotra.bitspays;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Buy's pricing, the sell request, and the buy request through AdminBankDetails and FileUpload. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /**
     * User A's mobile number, used to log in and also as the username extra and form field.
     */
    private static final String A = "9876543210";
    /**
     * Must match alertOneButton's message exactly, trailing space included, because the texts are
     * compared whole.
     */
    private static final String SUCCESS = "Your Request Send Successfully !! Admin will Contact Soon.. ";

    /** Buy as MainActivity starts it from a row of user A, with the row's rates in mypref. */
    private static Buy buy(String category, String balance, String buyRate, String saleRate) {
        Screens.loggedIn(A);
        // commit() writes the rates before Buy is built below.
        Screens.prefs().edit().putString("buy", buyRate).putString("sale", saleRate).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Buy.class)
                .putExtra("category", category).putExtra("quantity", balance).putExtra("username", A);
        return Robolectric.buildActivity(Buy.class, intent).setup().get();
    }

    /** 0 SELECT, 1 BUY, 2 SELL. */
    private static void choose(Buy b, int type) {
        // idle() lets the queued selection callback run, so the chosen type applies before a
        // quantity is typed.
        b.spin.setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String price(Buy b, String quantity) {
        // The amount is read straight after setText with no idling, so Buy must reprice during
        // setText itself.
        b.qnt.setText(quantity);
        return b.sale_amt.getText().toString();
    }

    /** Waits for the success dialog, presses its OK and checks that it opens home. */
    private static void okOpensHome(Activity screen) {
        // The reply arrives asynchronously, so the test polls until the dialog text appears.
        Screens.await(() -> Screens.texts().contains(SUCCESS));
        Screens.pressOk();
        // Waits up to a second for the startActivity that OK triggers.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        // alertOneButton also finishes the screen that showed the dialog.
        assertTrue(screen.isFinishing());
    }

    /** User A's wallet history row of the order, as WalletDetails (opened as the drawer opens it) shows it. */
    private static List<String> historyRow(String category, String type, String quantity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletDetails.class)
                .putExtra("prof_img", "").putExtra("uname", "Asha Verma");
        WalletDetails w = Robolectric.buildActivity(WalletDetails.class, intent).setup().get();
        // The history loads asynchronously, and the adapter is set only once the rows arrive.
        Screens.await(() -> w.mListview.getAdapter() != null);
        List<Wallet> rows = ((WalletAdapter) w.mListview.getAdapter()).walletList;
        for (int i = 0; i < rows.size(); i++) {
            Wallet row = rows.get(i);
            if (row.getCategory().equals(category) && row.getType().equals(type) && row.getQuantity().equals(quantity)) {
                // Scrolling and idling lay out the row so that its view holder exists; an
                // off-screen row has none.
                w.mListview.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView.ViewHolder holder = w.mListview.findViewHolderForAdapterPosition(i);
                // Read in this order to match the expected lists, such as LTC, "Quantity:- 3.25"
                // and "Amount :-  263.25".
                int[] ids = {R.id.category, R.id.wallet_quantity, R.id.amount, R.id.date, R.id.type, R.id.status};
                String[] out = new String[ids.length];
                for (int k = 0; k < ids.length; k++) {
                    out[k] = ((TextView) holder.itemView.findViewById(ids[k])).getText().toString();
                }
                return asList(out);
            }
        }
        // Reached only when no row matches the category, type and quantity together.
        throw new AssertionError("no " + category + " " + type + " " + quantity + " row in wallet history");
    }

    private static String today() {
        // The same pattern that FormPost.date uses, so on the same day the expected date equals
        // the stored one.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void sellPricesAtTheSaleRateAndBuyAtTheBuyRateWithoutLimit() {
        Buy b = buy("LTC", "4", "120", "81");
        assertEquals("Buy / Sell LTC Here", b.text.getText().toString());
        choose(b, 2);
        // 81 x 1/1024 = 0.0791015625 rounds up at the third decimal, without a leading zero.
        assertEquals(".08", price(b, "0.0009765625"));
        // 2 × 81 = 162, shown as a double.
        assertEquals("162.0", price(b, "2"));
        choose(b, 1);
        // Switching to BUY reprices the quantity already typed: 2 × 120 = 240.
        assertEquals("240.0", b.sale_amt.getText().toString());
        // 10 × 120 = 1200, allowed even though the balance is 4, because a buy has no balance cap.
        assertEquals("1200.0", price(b, "10"));
    }

    @Test
    public void sellUpToTheExactBalanceOnlyElseClearsAndWarns() {
        Buy b = buy("LTC", "4", "120", "81");
        choose(b, 2);
        // 4 × 81 = 324: selling exactly the balance of 4 is allowed.
        assertEquals("324.0", price(b, "4"));
        // 4.001 exceeds the balance of 4, so the amount is cleared and a warning toasts.
        assertEquals("", price(b, "4.001"));
        assertEquals("Insufficient Balance in Your Wallet !!! ", Screens.latestToast());
    }

    @Test
    public void noTypeAsksForOneAndNextSendsNothing() {
        Buy b = buy("LTC", "4", "120", "81");
        // With the spinner still on SELECT, typing a quantity gives no amount and asks for a type.
        assertEquals("", price(b, "1"));
        assertEquals("Please Select Type ", Screens.latestToast());
        b.next.performClick();
        assertEquals("Something went wrong !!!", Screens.latestToast());
        // nextStarted(0) checks without waiting and finds no screen started.
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void sellRequestIsRecordedAndShowsPendingInWalletHistory() {
        Buy b = buy("LTC", "4", "120", "81");
        choose(b, 2);
        // 3.25 × 81 = 263.25 at the sale rate.
        assertEquals("263.25", price(b, "3.25"));
        b.next.performClick();
        okOpensHome(b);
        assertEquals(asList("LTC", "Quantity:- 3.25", "Amount :-  263.25", "Date :-  " + today(), "Type :-  SELL", "PENDING"),
                historyRow("LTC", "SELL", "3.25"));
    }

    @Test
    public void buyRequestUploadsThePaymentImageAndShowsPendingInWalletHistory() throws Exception {
        Buy b = buy("XLM", "100", "6", "3.6");
        choose(b, 1);
        // 7.75 × 6 = 46.5 at the buy rate.
        assertEquals("46.5", price(b, "7.75"));
        b.next.performClick();
        // A buy starts AdminBankDetails instead of posting, and the order travels as extras.
        Intent next = Screens.nextStarted(1000);
        assertEquals(asList("XLM", "7.75", "46.5", "BUY", A), asList(next.getStringExtra("category"),
                next.getStringExtra("quantity"), next.getStringExtra("amount"), next.getStringExtra("type"), next.getStringExtra("username")));

        AdminBankDetails admin = (AdminBankDetails) Screens.open(next);
        // Waits until the bank details from the stub have filled the fields.
        Screens.await(() -> admin.bank_name.getText().length() > 0);
        assertEquals(asList("123456789012", "Coin Wallet Admin", "SBIN0001234", "coinwallet@upi", "State Bank of India"),
                asList(admin.acc_no.getText().toString(), admin.acc_name.getText().toString(), admin.ifsc.getText().toString(),
                        admin.upi_no.getText().toString(), admin.bank_name.getText().toString()));
        admin.next.performClick();

        // Opens the FileUpload that AdminBankDetails' next started.
        FileUpload upload = Screens.follow(FileUpload.class);
        assertEquals("XLM\nQuantity: 7.75\nAmount: 46.5", upload.order.getText().toString());
        upload.upload.performClick();
        // No image has been picked yet, so the upload is refused with a toast.
        assertEquals("Please Select Payment Image", Screens.latestToast());

        // A temporary file, deleted on exit, gives FileUpload a real path to send.
        File image = File.createTempFile("payment", ".png");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        upload.payment_img.performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the pick result with a URI for the file, which FileUpload resolves to a path and
        // previews.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Screens.picked(image)));
        // With filePath now set, the upload is sent.
        upload.upload.performClick();
        okOpensHome(upload);
        assertEquals(asList("XLM", "Quantity:- 7.75", "Amount :-  46.5", "Date :-  " + today(), "Type :-  BUY", "PENDING"),
                historyRow("XLM", "BUY", "7.75"));
    }

    @Test
    public void partialOrClearedQuantityLeavesNoAmountToSubmit() {
        Buy b = buy("LTC", "4", "120", "81");
        choose(b, 2);
        assertEquals("162.0", price(b, "2"));
        // Clearing the quantity clears the amount and asks for a quantity.
        assertEquals("", price(b, ""));
        assertEquals("Please Enter Qunatity", Screens.latestToast());
        // A lone dot does not parse, so it also leaves no amount.
        assertEquals("", price(b, "."));
        choose(b, 1);
        // Switching type does not bring back an amount while the typed quantity is unparseable.
        assertEquals("", b.sale_amt.getText().toString());
        b.next.performClick();
        // next with no amount only toasts.
        assertEquals("Something went wrong !!!", Screens.latestToast());
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void bankDetailsFailureHidesTheProgressDialog() {
        Screens.loggedIn(A);
        // While the lambda runs, the stub answers the bank details path with 500 and an empty
        // body.
        Screens.answering("/app/get_bankdetails.php", 500, "", () -> {
            Robolectric.buildActivity(AdminBankDetails.class).setup();
            // The server-error toast shows that the request failed and its handler ran.
            Screens.await(() -> "Something went wrong at server end".equals(Screens.latestToast()));
            // The wait dialog must be closed after a failure too, not only after success.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
