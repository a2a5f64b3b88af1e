/*
 * Plays the part of the Android system and the user in Robolectric tests whose screens talk to a
 * backend stub over HTTP. within and await advance the paused main looper in 20 ms steps while
 * real time passes, so answers from the network can arrive and their callbacks run. nextStarted
 * reads started activities from the application's single queue, and follow and open turn such an
 * intent into a running screen. answering reconfigures the stub for one path around a check and
 * restores it afterwards. The remaining helpers read preferences, list rows, toasts and dialog
 * texts in the form the tests compare.
 */
package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: plays the host's part around the app's screens while the backend stub answers. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper, and the clock with it, until the condition holds or the time is up. */
    static boolean within(long millis, BooleanSupplier condition) {
        // Uses wall-clock time because the condition usually waits on a real HTTP answer, which
        // advancing looper time does not speed up.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Advancing the looper runs posted and delayed tasks; the sleep gives background
            // threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up as if time had run out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Waits for the condition, for as long as the stub may take. */
    static void await(BooleanSupplier condition) {
        if (!within(20000, condition)) {
            // The message lists the latest dialog's texts, which often name the error the screen
            // ran into.
            throw new AssertionError("timed out; screen shows " + texts());
        }
    }

    /**
     * The next screen of the app that any activity started, or null when none is started within
     * the time. Intents for the system's own screens (such as the permission request) are passed over.
     */
    static Intent nextStarted(long millis) {
        // A one-element array lets the lambda hand back the last intent it read.
        Intent[] next = new Intent[1];
        within(millis, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component is one of the system's own screens; returning false
            // makes the loop read the next queued intent, so that one is consumed and passed over.
            return next[0] != null && next[0].getComponent() != null;
        });
        // Checked again because time may run out just after a component-less intent is read. With
        // millis 0 the queue is still read at least once.
        return next[0] != null && next[0].getComponent() != null ? next[0] : null;
    }

    /** Creates and shows the activity that the intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so an intent without one cannot be opened
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start the given screen, then opens it. */
    static <T extends Activity> T follow(Class<T> type) throws ClassNotFoundException {
        Intent intent = nextStarted(20000);
        // If a different screen starts first, the test fails at once rather than skipping past it.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return type.cast(open(intent));
    }

    /** The app's preferences, as the screens read them. */
    static SharedPreferences prefs() {
        // Uses the same file name and mode as the screens, so values written here are the ones
        // they read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /** Stores what Splash stores for a logged-in user. */
    static void loggedIn(String mobile) {
        // Writes only these three keys; other stored values such as buy and sale are left as they
        // are.
        prefs().edit().putString("mobile", mobile).putString("uname", "Asha Verma").putString("prof_img", "").commit();
    }

    /** The gallery of the app's picks: answers its MediaStore query with the file named in the picked Uri. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single column, DATA, carries the file path the app reads back from its query.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // The path travels in the Uri's file parameter, so each pick answers with its own
            // file.
            cursor.addRow(new Object[] {uri.getQueryParameter("file")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Installs the gallery and gives the Uri that a pick of the file returns. */
    static Uri picked(File file) {
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The external images Uri has the authority media, the name the provider is registered
        // under on the line above.
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("file", file.getPath()).build();
    }

    /** The row at the position as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a fresh holder for the position, so any row can be read without
        // scrolling; the holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Checks each Wallet1Adapter row of the list: coin, total quantity and total amount. */
    static void assertWalletRows(RecyclerView list, String[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            assertEquals(rows[i][0], text(row, R.id.category));
            // Labels carry the prefixes the row shows, for example "Total Quantity:- 4".
            assertEquals("Total Quantity:- " + rows[i][1], text(row, R.id.qty));
            assertEquals("Total Amount:- " + rows[i][2], text(row, R.id.total_amount));
        }
    }

    /**
     * Runs the check while the stub answers every request to the path (such as
     * "/app/get_wallet.php") with this status and body; the path gets its own answers back after.
     */
    static void answering(String path, int status, String body, Runnable check) {
        // Path and body are URL-encoded so that slashes, braces and empty bodies survive inside
        // the query string.
        String query = "path=" + URLEncoder.encode(path, StandardCharsets.UTF_8);
        stubAnswer(query + "&status=" + status + "&body=" + URLEncoder.encode(body, StandardCharsets.UTF_8));
        try {
            check.run();
        } finally {
            // Sending the path alone restores its normal answers; finally makes this run even when
            // the check throws.
            stubAnswer(query);
        }
    }

    private static void stubAnswer(String query) {
        try {
            // The stub's control endpoint on localhost, called with a plain GET.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost/stub/answer?" + query).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Reads the whole answer so the stub has applied the change before the check
                // starts.
                in.readAllBytes();
            }
        } catch (IOException e) {
            // Fails as an assertion, so the error points at the stub rather than at the screen
            // under test.
            throw new AssertionError("stub unreachable", e);
        }
    }

    /** Presses OK on the latest dialog. */
    static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String latestToast() {
        // Returns the latest toast shown, even if it has already been hidden.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of the latest dialog while it shows, else none. */
    static List<String> texts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so texts of a dialog that has gone are not returned.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The visible texts of the screen, rows of its lists included. */
    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        // Starts from the decor view, so texts of the action bar and drawer are included along
        // with the content.
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not shown is skipped together with its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, unlike HomeTest's own collector, which keeps them.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
