// Stand-in for the GMS/GMA binder plumbing (AIDL stub and proxy bases, Parcel helpers and the binder
// interfaces) that the library-like Java fragments in unnamed/ call (AdLoadCallbackStub,
// AdManagerCreatorStub, BannerCallbackProxy, LiteSdkInfoProxy). Called members only.
package unnamed;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzen;

/** Parcel helpers of the AIDL classes: a Parcelable is written behind a 0/1 presence flag. */
final class ParcelHelper {
    private ParcelHelper() {
    }

    static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    static void checkDataConsumed(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}

/** Local side of an AIDL interface: checks the interface token, then dispatches the call. */
abstract class BinderStub extends Binder implements IInterface {
    BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }
}

/** Remote side of an AIDL interface. A RemoteException is rethrown unchecked. */
class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A request parcel that starts with the interface token. */
    Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and returns the reply, which the caller recycles; data is recycled here. */
    Parcel transactAndReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends the call and drops the reply. */
    void transactAndRecycle(int code, Parcel data) {
        transactAndReply(code, data).recycle();
    }
}

/** IAdLoadCallback. */
interface AdLoadCallback extends IInterface {
    void onAdLoaded();

    void onAdFailedToLoad(zze error);
}

/** rtb.IBannerCallback. */
interface BannerCallback extends IInterface {
    void onFailure(zze error);
}

/** ILiteSdkInfo. */
interface LiteSdkInfo extends IInterface {
    AdapterCreator getAdapterCreator();

    zzen getLiteSdkVersion();
}

/** IAdapterCreator. */
interface AdapterCreator extends IInterface {
}

/** IAdapterCreator's Stub: turns a binder into the interface. */
final class AdapterCreatorStub {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    private AdapterCreatorStub() {
    }

    /** The local object if the binder is in this process, else a proxy. */
    public static AdapterCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AdapterCreator) {
            return (AdapterCreator) local;
        }
        return new Proxy(binder);
    }

    static final class Proxy extends BinderProxy implements AdapterCreator {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
