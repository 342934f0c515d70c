/*
 * Tracks open activities in two maps keyed by each activity's toString() and holding soft
 * references, so tracking never keeps an activity strongly reachable and a cleared reference is
 * skipped. addActivity files all but MainActivity and ServerConnectResultActivit as non-main, and
 * removeActivity drops an activity from both maps. Each finish method calls finish() on the
 * still-reachable activities it covers and then empties the tracking.
 */
package unnamed;

import com.braderen.cherish.activity.MainActivity;
import com.braderen.cherish.activity.ServerConnectResultActivit;
import com.braderen.cherish.base.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ActivityStack {
    public final HashMap<String,SoftReference<BaseActivity>> allActivities = new HashMap<>();
    public final HashMap<String,SoftReference<BaseActivity>> nonMainActivities = new HashMap<>();
    public static ActivityStack instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public final void finishNonMainActivities() {
        for (Map.Entry<String, SoftReference<BaseActivity>> entry : nonMainActivities.entrySet()) {
            BaseActivity activity =  entry.getValue().get();
            if (activity!=null) {
                activity.finish();
            }
        }
        // Clearing after the loop, not inside it, keeps the entry-set iteration from failing with
        // ConcurrentModificationException.
        nonMainActivities.clear();
    }

    public final void finishAllActivities() {
        for (Map.Entry<String, SoftReference<BaseActivity>> entry : allActivities.entrySet()) {
            BaseActivity activity =  entry.getValue().get();
            if (activity!=null) {
                activity.finish();
            }
        }
        nonMainActivities.clear();
        allActivities.clear();
    }

    public final void addActivity(BaseActivity activity) {
        // Class names are compared exactly, so a subclass of either excluded activity is still
        // filed as non-main.
        if (!MainActivity.class.getName().equals(activity.getClass().getName()) && !ServerConnectResultActivit.class.getName().equals(activity.getClass().getName())) {
            // Re-adding the same activity replaces its entry under the same toString() key rather
            // than adding a second one.
            nonMainActivities.put(activity.toString(), new SoftReference<>(activity));
        }
        allActivities.put(activity.toString(), new SoftReference<>(activity));
    }

    public final void removeActivity(BaseActivity activity) {
        allActivities.remove(activity.toString());
        nonMainActivities.remove(activity.toString());
    }
}
