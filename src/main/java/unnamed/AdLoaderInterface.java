package unnamed;

import android.os.IInterface;

/**
 * Binder interface exposing the loaded state and the ad response as a wrapped object.
 */
public interface AdLoaderInterface extends IInterface {
    RemoteObject getAdResponse();

    boolean isLoaded();
}
