/*
 * Stand-in for Google Play services' advertising-id service, which these machines don't have:
 * a Binder that checks the interface token written by its caller and answers transaction 1 with
 * the advertising id and transaction 2 with the limit-ad-tracking flag it was made with.
 */
package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdService extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String advertisingId;
    private final boolean limitAdTracking;

    public AdvertisingIdService(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(advertisingId);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                // The caller's int argument is read only to skip past it, and the flag is fixed at
                // construction, unlike the real service, which reports the device's current
                // setting.
                data.readInt();
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
