/*
 * Tests MainActivity, the home screen, against the backend stub. home() stores a user, builds the
 * screen and waits until the KYC status and rate list are in and the progress dialog is gone. ROWS
 * holds each rate row's expected texts, the coin code a tap passes on, and user A's quantity of
 * that coin; assertRows compares each row's texts in layout order. A row tap leads to Buy only
 * when the status is "1". A status of "0" shows an alert, and a missing status opens nothing.
 * Refreshes and failure answers are checked through the adapter instance and the progress dialog.
 */
package cyvotra.bitspays;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's rates, and the KYC branches of a row tap that lead to Buy. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String A = "9876543210";
    private static final String B = "9123456780";

    /** Currency, buy and sale of the seven rows with the code's markups; quantity of user A. */
    private static final String[][] ROWS = {
            {"Bitcoin (BTC)", "1100.0", "810.0", "BTC", "0.5"},
            {"Ethereum (ETH)", "240.0", "162.0", "ETH", "2"},
            {"Ripple (XRP)", "2.4", "1.35", "XRP", "50"},
            {"Litecoin (LTC)", "120.0", "81.0", "LTC", "4"},
            {"Stellar (XLM)", "6.0", "3.6", "XLM", "100"},
            {"Dash (DASH)", "180.0", "108.0", "DASH", "3"},
            {"TrueUSD(TUSD)", "74.00", "70.00", "TrueUSD(TUSD)", "25"}};

    /** Home as Splash opens it for the user, once status, rates and wallet are answered. */
    private static MainActivity home(String mobile) {
        Screens.loggedIn(mobile);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the status and the list to be filled, and for the progress dialog to be
        // dismissed.
        Screens.await(() -> a.status != null && a.rView.getAdapter() != null && !a.progressDoalog.isShowing());
        return a;
    }

    /** The row at the position, scrolled into view and laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling 100 ms lets the scroll lay the row out so its holder exists; the returned view
        // belongs to the list and takes clicks, unlike the detached copy from Screens.row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects every TextView depth first, empty ones included, so the list follows the row's
     * layout order.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static void assertRows(MainActivity a) {
        assertEquals(7, a.rView.getAdapter().getItemCount());
        for (int i = 0; i < ROWS.length; i++) {
            // Each row reads name, "Buy", buy rate, "Sale", sale rate; the TUSD row keeps two
            // decimals, 74.00 and 70.00.
            assertEquals(asList(ROWS[i][0], "Buy", ROWS[i][1], "Sale", ROWS[i][2]), texts(row(a.rView, i), new ArrayList<>()));
        }
    }

    @Test
    public void showsSevenMarkedUpRatesKycStatusQuantitiesAndStoredName() {
        MainActivity a = home(A);
        assertRows(a);
        // "1" is the verified KYC status that lets a tap open Buy.
        assertEquals("1", a.status);
        // The fields are checked in a different order from ROWS: dash comes before ltc, and xrp
        // after xlm.
        assertEquals(asList("0.5", "2", "3", "4", "100", "50", "25"),
                asList(a.btc_qnt, a.eth_qnt, a.dash_qnt, a.ltc_qnt, a.xlm_qnt, a.xrp_qnt, a.usd_qnt));
        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Verma", ((TextView) header.findViewById(R.id.uname)).getText().toString());
    }

    @Test
    public void walletButtonAndSwipeFetchTheRatesAgain() {
        MainActivity a = home(A);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe);
        Runnable swipeDown = () -> {
            swipe.setRefreshing(true);
            // Shows the refresh spinner and then calls the listener the layout holds, as a
            // finished swipe gesture would.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        };
        for (Runnable refresh : new Runnable[] {() -> a.btn_wallet.performClick(), swipeDown}) {
            // Stale values reveal whether the refresh rebuilt the rows; assertRows fails if any
            // row still shows them.
            a.btc_buy = "stale";
            a.xml_sale = "stale";
            // The wait below needs a different adapter from this one, so a refresh that never
            // replaces the list times out.
            RecyclerView.Adapter<?> before = a.rView.getAdapter();
            refresh.run();
            Screens.await(() -> a.rView.getAdapter() != before && !a.progressDoalog.isShowing() && !swipe.isRefreshing());
            assertRows(a);
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity a = home(A);
        // Negative first, so the screen must survive the cancel; then the positive button must
        // finish it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(a.isFinishing());
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Screens.texts().contains("Do you want to Exit"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void verifiedUserTapOpensBuyWithTheRowsCoinQuantityAndRates() {
        MainActivity a = home(A);
        for (int i = 0; i < ROWS.length; i++) {
            row(a.rView, i).performClick();
            // Allows up to 1000 ms for Buy to start after the tap.
            Intent buy = Screens.nextStarted(1000);
            assertEquals(Buy.class.getName(), buy.getComponent().getClassName());
            assertEquals(asList(ROWS[i][3], ROWS[i][4], A), asList(buy.getStringExtra("category"),
                    buy.getStringExtra("quantity"), buy.getStringExtra("username")));
            // Each tap overwrites the stored rates with that row's buy and sale values.
            assertEquals(asList(ROWS[i][1], ROWS[i][2]),
                    asList(Screens.prefs().getString("buy", ""), Screens.prefs().getString("sale", "")));
        }
    }

    @Test
    public void pendingKycTapShowsTheAlertAndStays() {
        MainActivity a = home(B);
        // "0" is the pending KYC status.
        assertEquals("0", a.status);
        row(a.rView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts().contains("Your KYC Status Has been Pending , Please Contact !! "));
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void higherRateOfEachPairBecomesBuyWithMarkupsRoundedToThreeDecimals() {
        MainActivity a = home(A);
        // Seed: BTG buy 20 below sell 25 (swapped), BCHABC buy 300 above sell 250 (kept).
        assertEquals(asList("30.0", "18.0", "360.0", "225.0"), asList(a.btg_buy, a.btg_sale, a.bchabc_buy, a.bchabc_sale));
        // Buy is 1.2 times the higher rate and sale is 0.9 times the lower, as 25 gives 30.0 and
        // 20 gives 18.0. Keys 12 and 13 feed the BTG pair, and keys 16 and 17 feed the BCHABC
        // pair.
        a.hmap.put(12, "0.5");
        a.hmap.put(13, "1.2346");
        a.hmap.put(16, "2.0005");
        a.hmap.put(17, "0.3");
        // Recomputes from the map: 1.2346 × 1.2 = 1.48152 rounds to 1.482, 0.5 × 0.9 gives .45
        // with no leading zero, 2.0005 × 1.2 = 2.4006 rounds to 2.401, and 0.3 × 0.9 gives .27.
        a.Call_setValue();
        assertEquals(asList("1.482", ".45", "2.401", ".27"), asList(a.btg_buy, a.btg_sale, a.bchabc_buy, a.bchabc_sale));
    }

    @Test
    public void homeKeepsItsRowsWhenAnotherScreenBuildsItsRateList() {
        MainActivity a = home(A);
        // Setup alone is enough: building this other screen must leave home's rate list as it was.
        Robolectric.buildActivity(ActivityStyle8Activity.class).setup();
        assertRows(a);
    }

    @Test
    public void userWithoutStatusOrWalletRowSeesTheRatesAndATapOpensNothing() {
        Screens.loggedIn("9000000001");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status is not awaited here because it stays null for this user.
        Screens.await(() -> a.rView.getAdapter() != null && !a.progressDoalog.isShowing());
        assertRows(a);
        assertNull(a.status);
        row(a.rView, 0).performClick();
        // Waits 500 ms so that a delayed start would still be caught.
        assertNull(Screens.nextStarted(500));
    }

    @Test
    public void failedOrMalformedRatesAndFailedWalletLeaveNoDialogShowing() {
        Screens.loggedIn(A);
        // Home's rate request path, which differs from the one Exchange uses.
        String rates = "/exchange/public/api/getAllRates";
        String[][] answers = {{rates, "500", "", "Something went wrong at server end"},
                {rates, "200", "{}", "Json error: No value for data"}, {"/app/get_wallet.php", "404", "", "Requested resource not found"}};
        for (String[] answer : answers) {
            Screens.answering(answer[0], Integer.parseInt(answer[1]), answer[2], () -> {
                MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
                // The dialog going away shows the failure was handled; the toast then has to name
                // that failure.
                Screens.await(() -> !a.progressDoalog.isShowing());
                assertEquals(answer[3], Screens.latestToast());
            });
        }
    }
}
