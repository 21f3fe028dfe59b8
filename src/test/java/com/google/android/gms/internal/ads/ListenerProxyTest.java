/*
 * A Robolectric test that checks the binder transactions reaching a fake listener when each method
 * of ll is called once. The fake binder turns each transaction into a short string and adds
 * "+more" if any bytes are left unread. The test then compares the collected strings with the
 * expected sequence of codes 1 to 12.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ll sends each callback's code, descriptor and arguments, in order, through its binder. */
@RunWith(RobolectricTestRunner.class)
public class ListenerProxyTest {

    private final List<String> calls = new ArrayList<>();
    private final Binder wrapped = new Binder();

    private final Binder listener = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Every transaction must carry this interface token, or enforceInterface throws and
            // the test fails.
            data.enforceInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
            String call = String.valueOf(code);
            // Code 12 carries a presence flag followed by a Bundle. Every other code starts with a
            // binder, which is checked against the one the wrapper returns.
            if (code == 12)
                call += data.readInt() == 1 ? " bundle " + data.readBundle().getString("type") : " null";
            else
                call += data.readStrongBinder() == wrapped ? " wrapper" : " other";
            if (code == 7)
                call += data.readInt() == 1 ? " item " + data.readString() + " " + data.readInt() : " null";
            if (code == 2 || code == 9)
                call += " " + data.readInt();
            // Reading every expected field and then checking dataAvail catches any extra arguments
            // a transaction should not carry.
            calls.add(call + (data.dataAvail() == 0 ? "" : " +more"));
            return true;
        }
    };

    @Test
    public void callbacksArriveWithTheirCodesAndArgumentsInOrder() {
        ll proxy = new ll(listener);
        b.a.b.a.b.a_2 wrapper = () -> wrapped;
        Bundle bundle = new Bundle();
        bundle.putString("type", "coin");
        proxy.f(wrapper);
        proxy.a(wrapper, 3);
        proxy.v(wrapper);
        proxy.q(wrapper);
        proxy.m(wrapper);
        proxy.h(wrapper);
        proxy.a(wrapper, new nl("coin", 5));
        proxy.x(wrapper);
        proxy.b(wrapper, 4);
        proxy.s(wrapper);
        proxy.t(wrapper);
        proxy.d(bundle);
        // A null bundle must arrive as a zero flag, which gives "12 null".
        proxy.d(null);
        assertEquals(Arrays.asList("1 wrapper", "2 wrapper 3", "3 wrapper", "4 wrapper", "5 wrapper", "6 wrapper",
                "7 wrapper item coin 5", "8 wrapper", "9 wrapper 4", "10 wrapper", "11 wrapper", "12 bundle coin", "12 null"),
                calls);
    }
}
