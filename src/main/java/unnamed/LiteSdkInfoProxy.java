/*
 * Binder proxy for ILiteSdkInfo. Code 2 returns an adapter creator binder, and code 1 returns the
 * SDK version parcelable.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzen;

public final class LiteSdkInfoProxy extends BinderProxy implements LiteSdkInfo {

    public LiteSdkInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override
    public final AdapterCreator getAdapterCreator() {
        Parcel reply = transactAndReply(2, obtainData());
        // The strong binder is wrapped before recycle, because the reply can't be read after it is
        // recycled.
        AdapterCreator creator = AdapterCreatorStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return creator;
    }

    @Override
    public final zzen getLiteSdkVersion() {
        Parcel reply = transactAndReply(1, obtainData());
        // Reads the version before recycling the reply.
        zzen version = ParcelHelper.readParcelable(reply, zzen.CREATOR);
        reply.recycle();
        return version;
    }
}
