package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, created on first use with the application context, and
 * adds the app's requests to it. A token request is never answered from Volley's cache.
 */
public final class RequestQueueManager {
    private static volatile RequestQueueManager instance;

    private final RequestQueue queue;

    private RequestQueueManager(Context context) {
        this.queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQueueManager.class) {
                if (instance == null) {
                    instance = new RequestQueueManager(context);
                }
            }
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }

    public void addTokenRequest(Request<?> request) {
        request.setShouldCache(false);
        addRequest(request);
    }
}
