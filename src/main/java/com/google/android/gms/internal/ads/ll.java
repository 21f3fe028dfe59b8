/*
 * Sends listener callbacks through the IBinder given to the constructor. Each of the twelve
 * methods takes a Parcel from D(), writes its arguments into it with qf0.a or writeInt, and passes
 * it to b with its own code from 1 to 12. No method reads a reply or keeps state, so the code
 * number and the order of writes are the whole contract with the receiving side.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ll extends of0 implements il {
    ll(IBinder iBinder) {
        // The constructor only forwards the IBinder and the listener interface name to of0; the
        // class holds no fields of its own.
        super(iBinder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void a(b.a.b.a.b.a_2 wrapper, nl item) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        // The second object is written after the wrapper under code 7, the only call that carries
        // two objects.
        qf0.a(parcel, item);
        b(7, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void q(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(4, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void v(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(3, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void h(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(6, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void t(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(11, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void s(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(10, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void f(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(1, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void m(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(5, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void x(b.a.b.a.b.a_2 wrapper) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        b(8, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void a(b.a.b.a.b.a_2 wrapper, int i) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        // The int follows the wrapper, so the receiver must read them in that order. a(wrapper, i)
        // uses code 2 and b(wrapper, i) uses code 9, though both take the same arguments.
        parcel.writeInt(i);
        b(2, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void b(b.a.b.a.b.a_2 wrapper, int i) {
        Parcel parcel = D();
        qf0.a(parcel, wrapper);
        parcel.writeInt(i);
        b(9, parcel);
    }

    @Override // com.google.android.gms.internal.ads.il
    public final void d(Bundle bundle) {
        Parcel parcel = D();
        // d alone carries no wrapper, only the Bundle, under code 12.
        qf0.a(parcel, bundle);
        b(12, parcel);
    }
}
