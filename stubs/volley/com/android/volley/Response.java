// Stand-in for VolleyPlus's com.android.volley.Response (VolleyPlus is not served by any
// registry). Only the two listener interfaces the app uses; the requests are sent through
// loopj's AsyncHttpClient.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Unlike Volley's Response, this carries no result or error.
 */
public final class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
