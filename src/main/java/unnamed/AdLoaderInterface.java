/*
 * Binder interface that exposes an ad response wrapper and a loaded flag.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdLoaderInterface extends IInterface {
    IObjectWrapper getAdResponse();

    boolean isLoaded();
}
