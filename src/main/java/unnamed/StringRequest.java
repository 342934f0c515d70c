package unnamed;

import com.android.volley.Response;

/**
 * The app's string request: Volley's StringRequest (the body is decoded with the charset of the
 * reply's Content-Type). ApiStringRequest is the same class.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
