package unnamed;

import android.content.Context;

import com.android.volley.Request;

/**
 * Adds ConfigRepository's requests to the shared queue. A token request is never answered from
 * Volley's cache.
 */
public final class RequestQueueManager {
    private static volatile RequestQueueManager instance;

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

    public void addRequest(Request<?> request) {
        RequestQueueHolder.getQueue(context).add(request);
    }

    public void addTokenRequest(Request<?> request) {
        request.setShouldCache(false);
        addRequest(request);
    }
}
