// Stand-in for VolleyPlus's com.android.volley.request.SimpleMultiPartRequest (VolleyPlus is not
// served by any registry). It sends its files and strings as one multipart POST through loopj's
// AsyncHttpClient.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart POST of files and string fields. The text body goes to the listener; an HTTP
 * failure, no response, or a file that cannot be read goes to the error listener. Only POST is
 * sent, whatever method is given.
 */
public class SimpleMultiPartRequest extends Request<String> {

    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private final Map<String, String> files = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void addFile(String name, String path) {
        files.put(name, path);
    }

    public void addStringParam(String name, String value) {
        params.put(name, value);
    }

    @Override
    protected void send(AsyncHttpClient client) {
        RequestParams requestParams = new RequestParams();
        // Forces a multipart body even when no files are added, where loopj would otherwise send
        // form-encoded fields.
        requestParams.setForceMultipartEntityContentType(true);
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestParams.put(param.getKey(), param.getValue());
        }
        String path = null;
        try {
            for (Map.Entry<String, String> file : files.entrySet()) {
                path = file.getValue();
                requestParams.put(file.getKey(), new File(path));
            }
        } catch (FileNotFoundException e) {
            // loopj's exception carries no message, so the path is named here. Delivered later on
            // the main thread, as Volley delivers every result, so the caller has finished its own
            // set-up (e.g. its progress dialog) before hearing of it.
            final VolleyError error = new VolleyError("File not found: " + path);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(error);
                }
            });
            return;
        }

        client.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                listener.onResponse(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // When no response arrives, loopj passes status 0; unlike Volley, the error
                // carries no network response, only this text.
                errorListener.onErrorResponse(new VolleyError("HTTP " + statusCode + ": " + throwable));
            }
        });
    }
}
