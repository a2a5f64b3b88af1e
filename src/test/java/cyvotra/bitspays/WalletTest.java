package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wallet history, and the wallet screens Wallet1, Check_wallet and ActivityStyle8Activity started by intent. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static final String A = "9876543210";

    private static RecyclerView history() {
        WalletDetails screen = Robolectric.buildActivity(WalletDetails.class).setup().get();
        Screens.await(() -> screen.mListview.getAdapter() != null);
        return screen.mListview;
    }

    private static void assertStatus(View row, String status, String colour) {
        TextView view = row.findViewById(R.id.status);
        assertEquals(status, view.getText().toString());
        assertEquals(Color.parseColor(colour), view.getCurrentTextColor());
    }

    @Test
    public void walletHistoryShowsCompleteAndRejectedRows() {
        Screens.loggedIn(A);
        RecyclerView list = history();
        View buy = Screens.row(list, 0);
        assertEquals("BTC", Screens.text(buy, R.id.category));
        assertEquals("Type :-  BUY", Screens.text(buy, R.id.type));
        assertEquals("Quantity:- 0.5", Screens.text(buy, R.id.wallet_quantity));
        assertEquals("Amount :-  550", Screens.text(buy, R.id.amount));
        assertEquals("Date :-  2024-01-05", Screens.text(buy, R.id.date));
        assertStatus(buy, "COMPLETE", "#16b707");
        View sell = Screens.row(list, 1);
        assertEquals("ETH", Screens.text(sell, R.id.category));
        assertEquals("Type :-  SELL", Screens.text(sell, R.id.type));
        assertEquals("Amount :-  162", Screens.text(sell, R.id.amount));
        assertStatus(sell, "REJECTED", "#f92f3c");
    }

    @Test
    public void trueUsdSoldShowsBackAsTrueUsdPending() {
        Screens.prefs().edit().putString("mobile", A).putString("buy", "74.00").putString("sale", "70.00").commit();
        Intent intent = new Intent().putExtra("category", "TrueUSD(TUSD)").putExtra("quantity", "25").putExtra("username", A);
        Buy buy = Robolectric.buildActivity(Buy.class, intent).setup().get();
        ((Spinner) buy.findViewById(R.id.spinner2)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.type(buy, R.id.qnt, "2.125");
        buy.findViewById(R.id.btn_next).performClick();
        Screens.await(() -> Screens.texts().contains("Success"));

        RecyclerView list = history();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (Screens.text(row, R.id.wallet_quantity).equals("Quantity:- 2.125")) {
                assertEquals("TrueUSD(TUSD)", Screens.text(row, R.id.category));
                assertEquals("Amount :-  148.75", Screens.text(row, R.id.amount));
                assertStatus(row, "PENDING", "#f92f3c");
                return;
            }
        }
        throw new AssertionError("no wallet row of quantity 2.125");
    }

    @Test
    public void noWalletHistoryAlertsAndOkOpensHome() {
        Screens.loggedIn("9123456780");
        WalletDetails screen = Robolectric.buildActivity(WalletDetails.class).setup().get();
        Screens.await(() -> Screens.texts().contains("  No History !!"));
        assertNull(screen.mListview.getAdapter());
        Screens.pressOk();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wallet1ShowsTheTotalsAtBuyRates() {
        Screens.loggedIn(A);
        Wallet1 screen = Robolectric.buildActivity(Wallet1.class).setup().get();
        Screens.await(() -> screen.rcAdapter != null);
        String[][] rows = {{"Bitcoin(BTC)", "0.5", "600.0"}, {"Ethereum(ETH)", "2", "480.0"}, {"Ripple(XRP)", "50", "120.0"},
                {"Litecoin(LTC)", "4", "480.0"}, {"Stellar(XLM)", "100", "600.0"}, {"Dash(DASH)", "3", "540.0"},
                {"TrueUSD(TUSD)", "25", "1850.0"}};
        assertEquals(7, screen.rcAdapter.getItemCount());
        Screens.assertWalletRows(screen.rView, rows);
    }

    @Test
    public void checkWalletPricesHoldingsFromTheirOwnRatesAndTapOpensWalletDetails() {
        Screens.loggedIn(A);
        Check_wallet screen = Robolectric.buildActivity(Check_wallet.class).setup().get();
        Screens.await(() -> screen.mListview.getAdapter() != null);
        GridView grid = screen.mListview;
        String[][] rows = {{"BTC", "0.5", "600.0"}, {"ETH", "2", "480.0"}, {"DASH", "3", "540.0"}, {"LTC", "4", "480.0"},
                {"XLM", "100", "600.0"}};
        for (int i = 0; i < rows.length; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals("Category :- " + rows[i][0], Screens.text(row, R.id.yojana_hedline));
            assertEquals("Total Quantity :- " + rows[i][1], Screens.text(row, R.id.quantity));
            assertEquals("Total Amount Quantity :- " + rows[i][2], Screens.text(row, R.id.amount));
        }

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = Screens.nextStarted(2000);
        assertEquals(WalletDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("BTC", next.getStringExtra("category"));
        assertEquals("1200.0", next.getStringExtra("btc_buy"));
    }

    @Test
    public void activityStyle8CallApiOrdersEachPairHigherAsBuy() {
        ActivityStyle8Activity screen = Robolectric.buildActivity(ActivityStyle8Activity.class).setup().get();
        screen.callAPI();
        Screens.await(() -> screen.bchabc_sale != null);
        assertEquals("25", screen.btg_buy);
        assertEquals("20", screen.btg_sale);
        assertEquals("1000", screen.btc_buy);
        assertEquals("900", screen.btc_sale);
        assertEquals("2", screen.xrp_buy);
        assertEquals("1.5", screen.xrp_sale);
        assertEquals("300", screen.bchabc_buy);
        assertEquals("250", screen.bchabc_sale);
    }

    @Test
    public void failedOrMalformedAnswersLeaveNoProgressDialogShowing() {
        Screens.loggedIn(A);
        String rates = "/public/api/getAllRates";
        Object[][] cases = {{Wallet1.class, rates, 500, ""}, {Wallet1.class, rates, 200, "{}"},
                {Wallet1.class, "/app/get_wallet.php", 404, ""}, {Check_wallet.class, rates, 404, ""},
                {WalletDetails.class, "/app/get_wallet_details.php", 200, "no rows here"}};
        for (Object[] c : cases) {
            Screens.answering((String) c[1], (Integer) c[2], (String) c[3], () -> {
                Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup();
                Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            });
        }
    }

    @Test
    public void wallet1ListsTheSevenCoinsForAUserWithoutWalletRow() {
        Screens.loggedIn("9000000001");
        Wallet1 screen = Robolectric.buildActivity(Wallet1.class).setup().get();
        Screens.await(() -> screen.rcAdapter != null);
        assertEquals(7, screen.rcAdapter.getItemCount());
    }
}
