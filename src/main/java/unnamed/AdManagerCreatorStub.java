package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzq;

public final class AdManagerCreatorStub extends BinderProxy implements IInterface {
    public AdManagerCreatorStub(IBinder cppAdManager) {
        super(cppAdManager, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    /**
     * Arguments are written in the order the remote side reads them. Changing their order or count
     * breaks the transaction.
     */
    public final IBinder createAdManager(RemoteObject context, zzq adType, String uiThread, AdapterCreator threadHandler, int clientVersion, int i) {
        Parcel argc = obtainData();
        ParcelHelper.writeInterface(argc, context);
        ParcelHelper.writeParcelable(argc, adType);
        argc.writeString(uiThread);
        ParcelHelper.writeInterface(argc, threadHandler);
        argc.writeInt(224400000);
        argc.writeInt(i);
        // Transaction code 2 selects this call on the remote interface.
        Parcel callback = transactAndReply(2, argc);
        IBinder cppCallback = callback.readStrongBinder();
        // The reply is recycled right after the binder is read, so it must not be touched
        // afterwards.
        callback.recycle();
        return cppCallback;
    }
}
