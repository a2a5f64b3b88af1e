/*
 * Only inflates the contact layout; the screen has no behaviour beyond that.
 */
package cyvotra.bitspays;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The contact screen. Its text is in the layout.
 */
public class Contact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
