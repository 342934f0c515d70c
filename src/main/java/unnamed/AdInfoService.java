/*
 * Binder interface with two string getters, a session id and a client token.
 */
package unnamed;

import android.os.IInterface;

public interface AdInfoService extends IInterface {
    String getSessionId();
    String getClientToken();
}
