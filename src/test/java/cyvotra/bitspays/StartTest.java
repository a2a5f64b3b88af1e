package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start through Splash, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Splash splashAfterTimer() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    @Test
    public void storedMobileFetchesProfileAndOpensHome() throws Exception {
        Screens.prefs().edit().putString("mobile", "9876543210").commit();
        splashAfterTimer();
        Screens.follow(MainActivity.class);
        assertEquals("Asha Verma", Screens.prefs().getString("uname", ""));
        assertEquals("http://media.example/app/img/profile.png", Screens.prefs().getString("prof_img", ""));
    }

    @Test
    public void unknownUserStaysOnSplash() {
        Screens.prefs().edit().putString("mobile", "9999999999").commit();
        Splash splash = splashAfterTimer();
        assertNull(Screens.nextStarted(3000));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noStoredMobileOpensLogin() throws Exception {
        Splash splash = splashAfterTimer();
        Screens.follow(login.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkSaysSoAndFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash splash = splashAfterTimer();
        assertEquals("Please Connect Your Internet", Screens.latestToast());
        assertTrue(splash.isFinishing());
        assertNull(Screens.nextStarted(0));
    }

    @Test
    public void loginStoresTheUserAndGoesOnThroughSplashToHome() throws Exception {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        Screens.type(screen, R.id.mobile, "9876543210");
        Screens.type(screen, R.id.password, "secret1");
        screen.findViewById(R.id.btn_login).performClick();
        Screens.follow(Splash.class);
        assertEquals("9876543210", Screens.prefs().getString("mobile", ""));
        assertEquals("secret1", Screens.prefs().getString("pass", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.follow(MainActivity.class);
    }

    @Test
    public void emptyFieldOrWrongPasswordSaysSoAndStays() {
        ActivityController<login> controller = Robolectric.buildActivity(login.class).setup();
        login screen = controller.get();
        Screens.type(screen, R.id.mobile, "9876543210");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Mobile Number and Password", Screens.latestToast());

        Screens.type(screen, R.id.password, "wrong");
        screen.findViewById(R.id.btn_login).performClick();
        Screens.await(() -> !"Please Enter Mobile Number and Password".equals(Screens.latestToast()));
        assertEquals("Invalid Mobile Number or Password", Screens.latestToast());
        assertFalse(Screens.prefs().contains("mobile"));
        assertFalse(screen.isFinishing());
    }
}
