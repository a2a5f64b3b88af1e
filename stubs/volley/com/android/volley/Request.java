// Stand-in for VolleyPlus's com.android.volley.Request (VolleyPlus is not served by any
// registry). It keeps only what this app calls; a RequestQueue sends it through loopj's
// AsyncHttpClient.
package com.android.volley;

import com.loopj.android.http.AsyncHttpClient;

/**
 * A request that RequestQueue hands to loopj. Only POST is sent.
 */
public abstract class Request<T> {

    public interface Method {
        /**
         * Only POST is defined; Volley's Method also has GET, PUT, DELETE and others.
         */
        int POST = 1;
    }

    /**
     * Sends this request through the queue's client. The listeners are called on the thread that
     * sent it (loopj calls back on the main thread).
     */
    protected abstract void send(AsyncHttpClient client);
}
