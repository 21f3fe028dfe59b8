package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Stand-in for the ads SDK's rewarded-video listener interface under its shrunk name, with the
 * callbacks that ll sends.
 */
public interface il extends IInterface {

    void a(b.a.b.a.b.a_2 wrapper, nl item);

    void q(b.a.b.a.b.a_2 wrapper);

    void v(b.a.b.a.b.a_2 wrapper);

    void h(b.a.b.a.b.a_2 wrapper);

    void t(b.a.b.a.b.a_2 wrapper);

    void s(b.a.b.a.b.a_2 wrapper);

    void f(b.a.b.a.b.a_2 wrapper);

    void m(b.a.b.a.b.a_2 wrapper);

    void x(b.a.b.a.b.a_2 wrapper);

    void a(b.a.b.a.b.a_2 wrapper, int i);

    void b(b.a.b.a.b.a_2 wrapper, int i);

    void d(Bundle bundle);
}
