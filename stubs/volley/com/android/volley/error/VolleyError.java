// Stand-in for VolleyPlus's com.android.volley.error.VolleyError (VolleyPlus is not served by any
// registry). The stand-in requests, sent through loopj, report their failures with it.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
