// Stand-in for the GMA internal Parcelable com.google.android.gms.ads.internal.client.zzq (the ad type an
// ad manager is created for, in parcel form), which no artifact on Maven Central holds.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzq implements Parcelable {
    public final String zza;

    public zzq(String adType) {
        this.zza = adType;
    }

    public static final Parcelable.Creator<zzq> CREATOR = new Parcelable.Creator<zzq>() {
        @Override
        public zzq createFromParcel(Parcel in) {
            return new zzq(in.readString());
        }

        @Override
        public zzq[] newArray(int size) {
            return new zzq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(zza);
    }
}
