/*
 * Callback that receives one zze result through onResult.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public interface ResultCallback {
    void onResult(zze result);
}
