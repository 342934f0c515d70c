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
    private static volatile RequestQueue queue;

    private final Context context;

    private RequestQueueManager(Context context) {
        this.context = context.getApplicationContext();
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

    private static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (RequestQueueManager.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }

    public void addRequest(Request<?> request) {
        getQueue(context).add(request);
    }

    public void addTokenRequest(Request<?> request) {
        request.setShouldCache(false);
        addRequest(request);
    }
}
