/*
 * Wraps Volley's StringRequest as a GET with fixed headers. Callers pass the full URL and a
 * listener, and may leave out the error listener to get one that only logs.
 */
package fr.elnobex.safti.common;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET on the API with the headers that AppartmentFragmentDate sends.
 */
public class ApiRequest extends StringRequest {

    public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    /** A request whose failure is only logged. */
    public ApiRequest(String url, Response.Listener<String> listener) {
        // Failures go to Log.i under the tag "TAG" and reach no caller code.
        this(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "error connect - " + error);
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call, carrying a Basic Authorization header and a JSON
        // Content-Type with every request.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", "Basic " + "BASIC_AUTH_PLACEHOLDER");
        params.put("Content-Type", "application/json");
        return params;
    }
}
