/*
 * Drives the app's start under Robolectric. It builds Splash and advances the main looper by five
 * seconds. It then repeatedly takes the next activity the app started and opens it; on the login
 * screen, when a login property was given, it types the credentials and presses login. The loop
 * ends when nothing starts within the wait, and the test prints the final screen's texts and the
 * latest toast.
 */
package cyvotra.bitspays;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (not a test; plain `mvn test` does not run it):
 * builds the launcher screen Splash, lets its 5 s timer run, follows each screen the app starts
 * while the backend stub answers, and prints the screen that ends up showing.
 * Run: mvn test -Dtest=AppStart [-Dlogin=MOBILE:PASSWORD]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The limit of 2 keeps any later colon inside the password, so "9876543210:a:b" gives
        // "9876543210" and "a:b"; a value with no colon gives one element, and login is skipped.
        String[] login = System.getProperty("login", "").split(":", 2);
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next;
        do {
            if (screen instanceof Splash) {
                // Idling the main looper for 5 s fires Splash's delayed start without waiting in
                // real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } else if (screen instanceof login && login.length == 2) {
                Screens.type(screen, R.id.mobile, login[0]);
                Screens.type(screen, R.id.password, login[1]);
                screen.findViewById(R.id.btn_login).performClick();
            }
            // Null when nothing starts within 5000 ms, which ends the loop.
            next = Screens.nextStarted(5000);
        } while (next != null && (screen = Screens.open(next)) != null);
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }
        if (Screens.latestToast() != null) {
            System.out.println("Latest toast: " + Screens.latestToast());
        }
    }
}
