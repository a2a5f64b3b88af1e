/*
 * Shows the splash layout for five seconds, then routes by connectivity and stored login. Without
 * a connection it shows a toast and closes, and with no stored "mobile" key it opens login.
 * Otherwise FetchProfile posts that number to the profile endpoint and stores the display name and
 * image URL from the JSON array reply in the shared preferences before opening MainActivity.
 * Server or parse failures show a toast and leave the splash open.
 */
package cyvotra.bitspays;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    public static final String mypreference="mypref";
    public static final String mob="mobile";
    public static final String pp="pass";
    String username;
    String prof_img="";
    String uname="";

    /**
     * Endpoint that takes the form field "username" and answers with a JSON array of objects
     * holding "prof_img" and "uname".
     */
    public static String PROF_IMG="https://app-backend.example/app/get_profileimg.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A 5000 ms timer with 1000 ms ticks. Only onFinish does any work, so the tick callback is
        // empty.
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                if (ProjectUtilities.isConnectingToInternet (Splash.this))
                {
                    sharedpreferences=getSharedPreferences(mypreference, MODE_PRIVATE);
                    username=sharedpreferences.getString(mob,"");
                    // This checks whether the key is present, not its value, so a stored empty
                    // number still goes to FetchProfile.
                    if(sharedpreferences.contains(mob))

                    {
                        Log.d("TAG","In Fetch Profile Before");

                        FetchProfile();
                    }
                    else {
                        Log.d("TAG","In Fetch Profile Else");
                        // Calling finish before startActivity removes the splash from the back
                        // stack, so Back from login does not return here.
                        finish();
                        Intent mainIntent = new Intent(Splash.this, login.class);
                        startActivity(mainIntent);
                    }

                }
                else
                {
                    Toast.makeText(Splash.this,"Please Connect Your Internet",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.start();

    }

    /**
     * Needs username to be set by the timer's onFinish first. The request is asynchronous, and its
     * handlers run later on reply.
     */
    public void FetchProfile(){
        Log.d("TAG","In Fetch Profile");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", username);
        client.post(PROF_IMG, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString){

                try {
                    Log.d("TAG","Response From Fetch Profile :-"+responseString);

                    // A reply that is not a JSON array, or an element missing either field, lands
                    // in the JSONException handler.
                    JSONArray jsonArray = new JSONArray(responseString);

                    // An empty array writes nothing and starts nothing, leaving the splash open.
                    // Each element overwrites the stored name and image and starts MainActivity,
                    // so the last element's values are the ones kept.
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject prouser=jsonArray.getJSONObject(i);

                        prof_img=prouser.getString("prof_img");
                        uname=prouser.getString("uname");

                        Log.d("TAG","PRofile:-"+prof_img);

                        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(mob, username);
                        editor.putString("uname",prouser.getString("uname"));
                        editor.putString("prof_img",prouser.getString("prof_img"));
                        // commit writes synchronously, so the values are saved before MainActivity
                        // is started.
                        editor.commit();
                        finish();
                        startActivity(mainIntent);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {

                // Only 404 and 500 get specific messages. Every other status is reported as a
                // connection problem.
                if(statusCode==404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }else if(statusCode==500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
