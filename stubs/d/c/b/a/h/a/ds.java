// Stand-in for an internal interface of Google Mobile Ads (obfuscated name).
package d.c.b.a.h.a;

import android.os.RemoteException;

/**
 * Stand-in for an internal interface of Google Mobile Ads (an ad service that cannot be reached
 * here): the remote ad manager; f2 sets the full-screen content callback.
 */
public interface ds {
    void f2(kr callback) throws RemoteException;
}
