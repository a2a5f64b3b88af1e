/*
 * Keeps one Volley RequestQueue for the whole process, created on the first getmInstance call, and
 * forwards each request to it.
 */
package cyvotra.bitspays;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The app's one request queue for the multipart uploads.
 */
public class MySingletone {

    private static MySingletone mInstance;
    private RequestQueue requestQueue;

    private MySingletone() {
        requestQueue = new RequestQueue();
    }

    /**
     * Synchronized so that two first calls at once cannot create two instances; the context
     * argument is not used.
     */
    public static synchronized MySingletone getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingletone();
        }
        return mInstance;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }
}
