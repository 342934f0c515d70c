/*
 * Client-side binder proxy for the IAdManagerCreator interface. createAdManager writes its
 * arguments into a parcel in a fixed order, sends transaction code 2 and returns the binder read
 * from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdManagerCreatorStub extends BinderProxy implements IInterface {
    public AdManagerCreatorStub(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    public final IBinder createAdManager(IObjectWrapper context, zzq adType, String uiThread, AdapterCreator adapterCreator, int clientVersion, int i) {
        Parcel data = obtainData();
        // The write order here must match the order the remote side reads in; reordering or
        // dropping a write breaks the call.
        ParcelHelper.writeInterface(data, context);
        ParcelHelper.writeParcelable(data, adType);
        data.writeString(uiThread);
        ParcelHelper.writeInterface(data, adapterCreator);
        data.writeInt(224400000);
        data.writeInt(i);
        Parcel reply = transactAndReply(2, data);
        // The binder is read before recycle(), because a recycled parcel must not be read again.
        IBinder adManager = reply.readStrongBinder();
        reply.recycle();
        return adManager;
    }
}
