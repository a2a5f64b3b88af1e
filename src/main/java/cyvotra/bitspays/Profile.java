/*
 * Fills the profile screen from the starting intent, falling back field by field to the values
 * stored in the mypref preferences. The name and the picture URL each come from the extra when it
 * is present, otherwise from the stored value. The mobile number always comes from preferences.
 * Glide loads the picture only when the URL found is non-empty.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows the name and picture passed as the "uname" and "prof_img" extras, or those that Splash
 * stored in "mypref" where an extra is absent, and the mobile number stored there.
 */
public class Profile extends AppCompatActivity {

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The same file and mode that Splash and login use, so values stored there are read back
        // here.
        sharedpreferences = getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE);

        Intent i = getIntent();
        // About's and Check_wallet's drawers start this screen without the extras.
        String prof_img = i.hasExtra("prof_img") ? i.getStringExtra("prof_img") : sharedpreferences.getString("prof_img", "");
        String uname = i.hasExtra("uname") ? i.getStringExtra("uname") : sharedpreferences.getString("uname", "");

        ImageView profile_img = (ImageView) findViewById(R.id.profile_img);
        TextView profile_name = (TextView) findViewById(R.id.profile_name);
        TextView profile_mobile = (TextView) findViewById(R.id.profile_mobile);

        profile_name.setText(uname);
        // Empty when no number has been stored, since the default is "".
        profile_mobile.setText(sharedpreferences.getString(Splash.mob, ""));
        // A user may have no picture, so an empty one loads nothing.
        if (!TextUtils.isEmpty(prof_img)) {
            Glide.with(this).load(prof_img).into(profile_img);
        }
    }
}
