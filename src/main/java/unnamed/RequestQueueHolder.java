package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, created on first use with the application context.
 */
public final class RequestQueueHolder {
    private static volatile RequestQueue queue;

    private RequestQueueHolder() {
    }

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (RequestQueueHolder.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }

    public static RequestQueue getInstance(Context context) {
        return getQueue(context);
    }
}
