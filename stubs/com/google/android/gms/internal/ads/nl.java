/*
 * It has no CREATOR, so unlike the SDK's class it cannot be read back from a parcel.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ads SDK's reward item Parcelable under its shrunk name: a type and an amount.
 */
public final class nl implements Parcelable {

    private final String type;
    private final int amount;

    public nl(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeInt(amount);
    }
}
