/*
 * Login screen: requires both mobile and password, posts them through FormPost.post and reads the
 * body to decide the outcome. A body with the login success phrase saves both values in the mypref
 * preferences and restarts at Splash, finishing this screen so Back does not return to it. An
 * empty or whitespace-only body means wrong credentials. Any other body becomes the toast text, so
 * server messages reach the user as sent.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

/**
 * Login screen. A match stores the mobile number and password in "mypref" and goes back through
 * Splash, which fetches the profile and opens MainActivity.
 */
public class login extends AppCompatActivity {

    public static String BASE_URL = "https://app-backend.example/app/login.php";
    SharedPreferences sharedpreferences;
    EditText mobile, password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The same preference file that Splash reads, written with Splash's key constants.
        sharedpreferences = getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE);

        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final, so the callback stores exactly what was sent even if the fields change
                // while the request is in flight.
                final String mob = mobile.getText().toString();
                final String pass = password.getText().toString();
                // Stops with a toast, before any request or wait dialog.
                if (mob.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile Number and Password", Toast.LENGTH_LONG).show();
                    return;
                }

                RequestParams params = new RequestParams();
                params.put("mobile", mob);
                params.put("password", pass);
                FormPost.post(login.this, BASE_URL, params, new FormPost.Callback() {
                    @Override
                    public void onBody(String responseString) {
                        // Checked first, so a body holding the success phrase along with other
                        // text still counts as a login.
                        if (responseString.contains("Login Successfully")) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Splash.mob, mob);
                            editor.putString(Splash.pp, pass);
                            // commit() writes synchronously, so Splash finds the number on start.
                            editor.commit();
                            Intent i = new Intent(login.this, Splash.class);
                            // Finishing before the start keeps login off the back stack.
                            finish();
                            startActivity(i);
                        } else if (responseString.trim().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Invalid Mobile Number or Password", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
