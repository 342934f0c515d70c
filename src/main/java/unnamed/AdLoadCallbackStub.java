/*
 * Binder stub that turns incoming IAdLoadCallback transactions into calls on its own abstract
 * AdLoadCallback methods. Code 1 reports a loaded ad. Code 2 unpacks an error object from the
 * parcel and reports a failed load.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public abstract class AdLoadCallbackStub extends BinderStub implements AdLoadCallback {

    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            onAdLoaded();
        } else {
            if (code != 2) {
                return false;
            }
            zze error = ParcelHelper.readParcelable(data, zze.CREATOR);
            // The error is checked as fully read before the callback runs.
            ParcelHelper.checkDataConsumed(data);
            onAdFailedToLoad(error);
        }

        // Only reached after a handled code, so the reply carries a no-exception marker only for
        // codes 1 and 2.
        reply.writeNoException();
        return true;
    }
}
