/*
 * Callback that receives an error object.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public interface ErrorCallback {
    void onError(zze errorData);
}
