// Stand-in for the GMA internal Parcelable com.google.android.gms.ads.internal.client.zzen (the lite SDK's
// version code in parcel form), which no artifact on Maven Central holds.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzen implements Parcelable {
    public final int zza;

    public zzen(int versionCode) {
        this.zza = versionCode;
    }

    public static final Parcelable.Creator<zzen> CREATOR = new Parcelable.Creator<zzen>() {
        @Override
        public zzen createFromParcel(Parcel in) {
            return new zzen(in.readInt());
        }

        @Override
        public zzen[] newArray(int size) {
            return new zzen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(zza);
    }
}
