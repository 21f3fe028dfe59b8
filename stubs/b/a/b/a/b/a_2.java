package b.a.b.a.b;

import android.os.IInterface;

/**
 * Stand-in for the ads SDK's object wrapper under its shrunk name: an IInterface whose binder
 * carries the wrapped object.
 */
public interface a_2 extends IInterface {
}
