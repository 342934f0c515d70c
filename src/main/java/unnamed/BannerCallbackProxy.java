/*
 * Binder proxy for IBannerCallback that sends a failure to the remote side.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class BannerCallbackProxy extends BinderProxy implements BannerCallback {
    public BannerCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
    }

    @Override
    public final void onFailure(zze error) {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, error);
        // Transaction code 3 carries the error as a parcelable in the data parcel.
        transactAndRecycle(3, data);
    }
}
