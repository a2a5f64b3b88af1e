// Stand-in for VolleyPlus's com.android.volley.RequestQueue (VolleyPlus is not served by any
// registry). It sends each added request at once through one loopj AsyncHttpClient.
package com.android.volley;

import com.loopj.android.http.AsyncHttpClient;

public class RequestQueue {

    private final AsyncHttpClient client = new AsyncHttpClient();

    public RequestQueue() {
    }

    /**
     * Sends the request at once, unlike Volley, which queues it for dispatcher threads.
     */
    public void add(Request<?> request) {
        request.send(client);
    }
}
