/*
 * Tests the exchange flow against the backend stub's seed data. Exchange lists seven coins, and a
 * row tap stores that coin's buy and sale rates in the preferences before opening SendReceive.
 * SendReceive prices a typed quantity and hands it on to SendBitcoin or ReceiveBitcoin. Those two
 * post the order and show a success dialog whose OK returns home; ExchangeHistory then lists the
 * order. Helpers build each screen with the extras and preferences the previous screen would have
 * left, so every screen can be tested alone. A send is priced at quantity times the sale rate and
 * a receive at the buy rate, for example 2.5 × 81.0 = 202.5.
 */
package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The exchange wallet, send/receive pricing, send, receive and exchange history. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    private static final String A = "9876543210";

    /** Opens exchange history for the stored user once the stub has answered. */
    private static ExchangeHistory history() {
        ExchangeHistory screen = Robolectric.buildActivity(ExchangeHistory.class).setup().get();
        // The adapter is only set once the history answer has arrived, so a non-null adapter marks
        // the screen as loaded.
        Screens.await(() -> screen.mListview.getAdapter() != null);
        return screen;
    }

    /** A's exchange history row with this quantity. */
    private static View historyRow(String quantity) {
        Screens.loggedIn(A);
        // Rows are matched by quantity because the list also holds the seed row and orders posted
        // by other tests.
        RecyclerView list = history().mListview;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Screens.row binds each row off-screen, so rows can be read without scrolling.
            View row = Screens.row(list, i);
            if (Screens.text(row, R.id.wallet_quantity).equals("Quantity:- " + quantity)) {
                return row;
            }
        }
        // Reached only when no row shows the quantity, that is, when the posted order never
        // appeared in the history.
        throw new AssertionError("no exchange row of quantity " + quantity);
    }

    private static SendReceive sendReceive(String category, String balance, String buy, String sale) {
        // SendReceive reads the rates from the preferences an Exchange row tap writes, and reads
        // the wallet balance from btc_qnt.
        Screens.prefs().edit().putString("mobile", A).putString("buy", buy).putString("sale", sale).commit();
        Intent intent = new Intent().putExtra("category", category).putExtra("username", A).putExtra("btc_qnt", balance);
        return Robolectric.buildActivity(SendReceive.class, intent).setup().get();
    }

    private static String amount(SendReceive screen) {
        return ((TextView) screen.findViewById(R.id.amt)).getText().toString();
    }

    private static void select(SendReceive screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinner2)).setSelection(position);
        // Idling lets the spinner's selection callback run; that callback is where the chosen type
        // takes effect and the amount is recomputed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the success dialog, presses OK and checks that it opens home. */
    private static void okOnSuccessOpensHome() {
        Screens.await(() -> Screens.texts().contains("Success"));
        Screens.pressOk();
        // Allows up to 2000 ms after OK for home to be started.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void exchangeListsSevenCoinsAtSaleRateAndRowOpensSendReceive() {
        Screens.loggedIn(A);
        Exchange screen = Robolectric.buildActivity(Exchange.class, new Intent().putExtra("username", A)).setup().get();
        Screens.await(() -> screen.rcAdapter != null);
        // Total amount is quantity times the coin's sale rate: LTC 4 × 81.0 = 324.0, BTC 0.5 ×
        // 810.0 = 405.0, TUSD 25 × 70.00 = 1750.0.
        String[][] rows = {{"Bitcoin(BTC)", "0.5", "405.0"}, {"Ethereum(ETH)", "2", "324.0"}, {"Ripple(XRP)", "50", "67.5"},
                {"Litecoin(LTC)", "4", "324.0"}, {"Stellar(XLM)", "100", "360.0"}, {"Dash(DASH)", "3", "324.0"},
                {"TrueUSD(TUSD)", "25", "1750.0"}};
        assertEquals(7, screen.rcAdapter.getItemCount());
        Screens.assertWalletRows(screen.rView, rows);

        // Clicks go to the list's own view holder, which exists only after position 3 is scrolled
        // in and laid out; a holder from Screens.row is not attached to the list.
        screen.rView.scrollToPosition(3);
        Screens.await(() -> screen.rView.findViewHolderForAdapterPosition(3) != null);
        screen.rView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = Screens.nextStarted(2000);
        assertEquals(SendReceive.class.getName(), next.getComponent().getClassName());
        assertEquals("LTC", next.getStringExtra("category"));
        assertEquals("4", next.getStringExtra("btc_qnt"));
        assertEquals(A, next.getStringExtra("username"));
        // The tap must store LTC's home rates, 120.0 buy and 81.0 sale, for SendReceive to read.
        assertEquals("120.0", Screens.prefs().getString("buy", ""));
        assertEquals("81.0", Screens.prefs().getString("sale", ""));
    }

    @Test
    public void exchangeListsTheSevenCoinsForAUserWithoutWalletRow() {
        // This user has no wallet row at the stub, yet all seven coins must still be listed.
        Screens.loggedIn("9000000001");
        Exchange screen = Robolectric.buildActivity(Exchange.class, new Intent().putExtra("username", "9000000001")).setup().get();
        Screens.await(() -> screen.rcAdapter != null);
        assertEquals(7, screen.rcAdapter.getItemCount());
    }

    @Test
    public void sendIsPricedAtSaleRateAndReceiveAtBuyRateAndNextOpensTheirScreens() {
        SendReceive screen = sendReceive("LTC", "4", "120.0", "81.0");
        // Position 1 is send, priced at the sale rate: 2.5 × 81.0 = 202.5.
        select(screen, 1);
        Screens.type(screen, R.id.qnt, "2.5");
        assertEquals("202.5", amount(screen));
        screen.findViewById(R.id.btn_nextsend).performClick();
        Intent send = Screens.nextStarted(0);
        assertEquals(SendBitcoin.class.getName(), send.getComponent().getClassName());
        assertEquals("LTC", send.getStringExtra("category"));
        assertEquals("2.5", send.getStringExtra("quantity"));
        assertEquals("202.5", send.getStringExtra("amount"));
        assertEquals(A, send.getStringExtra("username"));

        // Position 2 is receive, priced at the buy rate from the quantity already typed: 2.5 ×
        // 120.0 = 300.0.
        select(screen, 2);
        assertEquals("300.0", amount(screen));
        screen.findViewById(R.id.btn_nextsend).performClick();
        Intent receive = Screens.nextStarted(0);
        assertEquals(ReceiveBitcoin.class.getName(), receive.getComponent().getClassName());
        assertEquals("2.5", receive.getStringExtra("quantity"));
        assertEquals("300.0", receive.getStringExtra("amount"));
        // ReceiveBitcoin learns the direction of the order from the type extra.
        assertEquals("RECEIVE", receive.getStringExtra("type"));
    }

    @Test
    public void noTypeOrSendAboveBalanceIsRefused() {
        SendReceive screen = sendReceive("LTC", "4", "120.0", "81.0");
        // With no type chosen yet, typing a quantity only shows the toast.
        Screens.type(screen, R.id.qnt, "2");
        assertEquals("Please Select Type ", Screens.latestToast());

        select(screen, 1);
        // A quantity equal to the balance of 4 is accepted: 4 × 81.0 = 324.0.
        Screens.type(screen, R.id.qnt, "4");
        assertEquals("324.0", amount(screen));
        // 4.5 exceeds the balance of 4, so the screen shows the toast and also clears the amount.
        Screens.type(screen, R.id.qnt, "4.5");
        assertEquals("Insufficient Balance in Your Wallet !!! ", Screens.latestToast());
        assertEquals("", amount(screen));
        // With an empty amount, next refuses with a toast and starts nothing.
        screen.findViewById(R.id.btn_nextsend).performClick();
        assertEquals("Something went wrong !!!", Screens.latestToast());
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void sendPostsTheOrderWithReceiverIdAndShowsInHistory() {
        Intent intent = new Intent().putExtra("category", "LTC").putExtra("quantity", "0.125")
                .putExtra("amount", "10.125").putExtra("username", A);
        SendBitcoin screen = Robolectric.buildActivity(SendBitcoin.class, intent).setup().get();
        // An empty receiver id must be refused before any dialog is shown.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Enter Receiver Id", Screens.latestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Screens.type(screen, R.id.receiver_id, "9000000003");
        screen.findViewById(R.id.btn_send).performClick();
        // The order is posted only by this second click; the helper waits for the stub's answer.
        okOnSuccessOpensHome();
        assertTrue(screen.isFinishing());

        // The quantity 0.125 is used only in this test, so the row found is the order just posted.
        View row = historyRow("0.125");
        assertEquals("LTC", Screens.text(row, R.id.category));
        assertEquals("Type :-  SEND", Screens.text(row, R.id.type));
        assertEquals("Amount :-  10.125", Screens.text(row, R.id.amount));
        assertEquals("Receiver ID :-  9000000003", Screens.text(row, R.id.sendto));
        // The row must carry today's date in yyyy-MM-dd form.
        assertEquals("Date :-  " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Screens.text(row, R.id.date));
        assertEquals("PENDING", Screens.text(row, R.id.status));
    }

    @Test
    public void receivePostsTheOrderAsReceiveAndTrueUsdShowsBackInHistory() {
        // The category is passed as the full coin name, and the history row must show it
        // unchanged.
        Intent intent = new Intent().putExtra("category", "TrueUSD(TUSD)").putExtra("quantity", "3.75")
                .putExtra("amount", "277.5").putExtra("type", "RECEIVE").putExtra("username", A);
        ReceiveBitcoin screen = Robolectric.buildActivity(ReceiveBitcoin.class, intent).setup().get();
        screen.findViewById(R.id.btn_receive).performClick();
        okOnSuccessOpensHome();

        View row = historyRow("3.75");
        assertEquals("TrueUSD(TUSD)", Screens.text(row, R.id.category));
        assertEquals("Type :-  RECEIVE", Screens.text(row, R.id.type));
        assertEquals("Amount :-  277.5", Screens.text(row, R.id.amount));
        assertEquals("PENDING", Screens.text(row, R.id.status));
    }

    @Test
    public void exchangeHistoryShowsTheSeedRowWithReceiverAndCompleteInGreen() {
        Screens.loggedIn(A);
        // Position 0 holds the stub's seed order for this user.
        View row = Screens.row(history().mListview, 0);
        assertEquals("LTC", Screens.text(row, R.id.category));
        assertEquals("Type :-  SEND", Screens.text(row, R.id.type));
        assertEquals("Quantity:- 1", Screens.text(row, R.id.wallet_quantity));
        assertEquals("Amount :-  81", Screens.text(row, R.id.amount));
        assertEquals("Receiver ID :-  9123456780", Screens.text(row, R.id.sendto));
        TextView status = row.findViewById(R.id.status);
        assertEquals("COMPLETE", status.getText().toString());
        // A COMPLETE status must be drawn in this exact color.
        assertEquals(Color.parseColor("#16b707"), status.getCurrentTextColor());
    }

    @Test
    public void noExchangeHistoryAlertsAndOkOpensHome() {
        // This user has no exchange orders, so the screen shows the alert instead of a list.
        Screens.loggedIn("9123456780");
        ExchangeHistory screen = Robolectric.buildActivity(ExchangeHistory.class).setup().get();
        Screens.await(() -> Screens.texts().contains("  No Exchange History !!"));
        // No adapter is set when there is no history.
        assertNull(screen.mListview.getAdapter());
        assertNotNull(ShadowDialog.getLatestDialog());
        Screens.pressOk();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void partialOrClearedQuantityLeavesNoAmountAndNextRefuses() {
        // At the sale rate of 81.0, a quantity of 2 is priced at 162.0.
        SendReceive screen = sendReceive("LTC", "4", "120.0", "81.0");
        select(screen, 1);
        Screens.type(screen, R.id.qnt, "2");
        assertEquals("162.0", amount(screen));
        Screens.type(screen, R.id.qnt, "");
        assertEquals("", amount(screen));
        // A lone "." is not a number, so switching to receive afterwards still leaves the amount
        // empty.
        Screens.type(screen, R.id.qnt, ".");
        select(screen, 2);
        assertEquals("", amount(screen));
        screen.findViewById(R.id.btn_nextsend).performClick();
        assertEquals("Something went wrong !!!", Screens.latestToast());
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void failedOrMalformedRatesOrWalletAnswerReleasesTheProgressDialog() {
        Screens.loggedIn(A);
        // Each case gives a path, an HTTP status, a body and the toast the screen must show: a
        // 500, a 200 whose JSON has no data field, and a 404 on the wallet request.
        String[][] cases = {{"/rates/public/api/getAllRates", "500", "", "Something went wrong at server end"},
                {"/rates/public/api/getAllRates", "200", "{}", "Json error: No value for data"},
                {"/app/get_wallet.php", "404", "", "Requested resource not found"}};
        for (String[] c : cases) {
            // The override holds only for this check; answering restores the path's normal answers
            // even when an assertion fails.
            Screens.answering(c[0], Integer.parseInt(c[1]), c[2], () -> {
                Exchange screen = Robolectric.buildActivity(Exchange.class, new Intent().putExtra("username", A)).setup().get();
                Screens.await(() -> c[3].equals(Screens.latestToast()));
                // The progress dialog must be dismissed on every failure path, not only on
                // success.
                assertFalse(c[0], screen.progressDoalog.isShowing());
            });
        }
    }
}
