/*
 * Drives every drawer screen under Robolectric against the backend stub. drawerScreens stores a
 * user with Screens.loggedIn, then opens each screen in SCREENS with the extras the drawer passes,
 * and waits until answered sees that screen's responses in before the tests click anything.
 * BUTTONS and OPENS are parallel arrays: the header button at index i must start the activity at
 * OPENS[i]. Started screens are read from the application's one shared queue of started intents,
 * which drawerScreens empties first. After each logout the user must be stored again before the
 * next screen's menu is tried.
 */
package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Profile, Contact, About, Terms, Privacy policy, and the drawer and menu of every drawer screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static final String A = "9876543210";
    private static final String PICTURE = "http://media.example/app/img/profile.png";
    /**
     * Indexed together with OPENS, so reordering one array without the other pairs a button with
     * the wrong expected screen.
     */
    private static final int[] BUTTONS = {R.id.btnProfile, R.id.btnhistory, R.id.btnexchangehistory, R.id.btnUploadDocument,
            R.id.btn_privacy, R.id.btn_Terms_conditions, R.id.btnAbout, R.id.btn_Contact};
    private static final Class<?>[] OPENS = {Profile.class, WalletDetails.class, ExchangeHistory.class, Verification.class,
            PrivacyPolicy.class, Terms.class, About.class, Contact.class};
    // MainActivity first: the others' logout finishes MainActivity.fa, as in the app.
    private static final Class<?>[] SCREENS = {MainActivity.class, Exchange.class, Wallet1.class, Verification.class,
            AdminBankDetails.class, About.class, Terms.class, PrivacyPolicy.class};

    /** Opens the screen as the drawer does (extras prof_img and uname; the user in mypref). */
    private static <T extends Activity> T open(Class<T> type) {
        // The user is not carried in the intent; callers store it first with Screens.loggedIn or
        // prefs(), and the screens read it from there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("prof_img", "").putExtra("uname", "Asha Verma");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the screen's requests have all been answered. */
    private static boolean answered(Activity screen) {
        // A screen counts as done once the field its response fills is set; MainActivity needs
        // both its list adapter and its KYC status.
        if (screen instanceof MainActivity) {
            return ((MainActivity) screen).rcAdapter != null && ((MainActivity) screen).status != null;
        } else if (screen instanceof Exchange) {
            return ((Exchange) screen).rcAdapter != null;
        } else if (screen instanceof Wallet1) {
            return ((Wallet1) screen).rcAdapter != null;
        } else if (screen instanceof Verification) {
            return ((Verification) screen).rcAdapter != null;
        } else if (screen instanceof AdminBankDetails) {
            // AdminBankDetails counts as answered once acc_no is non-empty.
            return ((AdminBankDetails) screen).acc_no.length() > 0;
        }
        // Screens not listed above are not waited on.
        return true;
    }

    private static List<Activity> drawerScreens() {
        Screens.loggedIn(A);
        List<Activity> screens = new ArrayList<>();
        for (Class<?> type : SCREENS) {
            // Screens are opened one at a time, each waiting for its own answers, so a late
            // response cannot land during the clicks that follow.
            Activity screen = open(type.asSubclass(Activity.class));
            Screens.await(() -> answered(screen));
            screens.add(screen);
        }
        // Empties the queue so the first button check reads the button's own start rather than an
        // intent queued during setup.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passes over what the screens started on their own (MainActivity's permission request)
        }
        return screens;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFromAboutsDrawerShowsStoredNameMobileAndPicture() throws Exception {
        Screens.prefs().edit().putString("mobile", A).putString("uname", "Asha Verma").putString("prof_img", PICTURE).commit();
        // The click only queues the start of Profile; follow then builds Profile from that queued
        // intent.
        open(About.class).findViewById(R.id.btnProfile).performClick();
        Profile screen = Screens.follow(Profile.class);
        assertEquals("Asha Verma", text(screen, R.id.profile_name));
        assertEquals(A, text(screen, R.id.profile_mobile));
        Request picture = (Request) ((ImageView) screen.findViewById(R.id.profile_img)).getTag();
        // Glide keeps its request in the view's tag; the request's model field, read by
        // reflection, is the URL it was asked to load.
        assertEquals(PICTURE, ReflectionHelpers.getField(picture, "model"));
        // Waits until the load settles, whether it succeeds or fails, so the request is not left
        // running when the test ends.
        Screens.await(() -> picture.isComplete() || picture.isFailed());
    }

    @Test
    public void contactShowsItsText() {
        Contact screen = Robolectric.buildActivity(Contact.class).setup().get();
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.contact_text)));
    }

    @Test
    public void aboutTermsAndPrivacyPolicyShowTheirTexts() {
        Screens.loggedIn(A);
        assertTrue(Screens.texts(open(About.class)).contains(RuntimeEnvironment.getApplication().getString(R.string.about_text)));
        assertTrue(Screens.texts(open(Terms.class)).contains(RuntimeEnvironment.getApplication().getString(R.string.terms_text)));
        assertTrue(Screens.texts(open(PrivacyPolicy.class)).contains(RuntimeEnvironment.getApplication().getString(R.string.privacy_text)));
    }

    @Test
    public void drawerButtonsOpenTheirScreensOnEveryDrawerScreen() {
        for (Activity screen : drawerScreens()) {
            // The buttons sit in the NavigationView's first header view, not in the activity
            // layout.
            View header = ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0);
            for (int i = 0; i < BUTTONS.length; i++) {
                if (screen instanceof PrivacyPolicy && OPENS[i] == PrivacyPolicy.class) {
                    continue; // PrivacyPolicy.onClick has no case for its own button (reported)
                }
                header.findViewById(BUTTONS[i]).performClick();
                // A wait of 0 reads only what is already queued, so the click handler must start
                // the screen while the click is handled.
                Intent next = Screens.nextStarted(0);
                // Compares null when nothing started, so the failure names the screen and button
                // index instead of throwing a NullPointerException.
                assertEquals(screen.getClass().getSimpleName() + " drawer button " + i, OPENS[i].getName(),
                        next == null ? null : next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void menuLogsOutClearingPrefsSharesRatesAndShowsSettings() {
        for (Activity screen : drawerScreens()) {
            String name = screen.getClass().getSimpleName();
            shadowOf(screen).clickMenuItem(R.id.action_shareapp);
            // The share item starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(name, Intent.ACTION_SEND, share.getAction());
            assertEquals(name, "https://play.google.com/store/apps/details?id=cyvotra.bitspays", share.getStringExtra(Intent.EXTRA_TEXT));

            shadowOf(screen).clickMenuItem(R.id.action_rateapp);
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_VIEW, rate.getAction());
            assertEquals(name, "market://details?id=cyvotra.bitspays", rate.getDataString());

            // Exchange and Verification have no settings case (reported).
            if (!(screen instanceof Exchange || screen instanceof Verification)) {
                // Cleared so latestToast cannot return a toast left by an earlier screen.
                ShadowToast.reset();
                shadowOf(screen).clickMenuItem(R.id.action_settings);
                assertEquals(name, "action setting clicked!", Screens.latestToast());
            }

            shadowOf(screen).clickMenuItem(R.id.action_logout);
            // Logout must empty the whole preference file, not only the user's keys.
            assertTrue(name, Screens.prefs().getAll().isEmpty());
            assertEquals(name, login.class.getName(), Screens.nextStarted(0).getComponent().getClassName());
            // Both the screen itself and the home instance kept in MainActivity.fa must be
            // finishing.
            assertTrue(name, screen.isFinishing() && MainActivity.fa.isFinishing());
            // Restores the user that logout removed, so the next screen in the loop still finds
            // one.
            Screens.loggedIn(A);
        }
    }
}
