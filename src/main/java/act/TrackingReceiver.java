/*
 * Reports app installs and launches to a tracker over HTTP. A received broadcast starts
 * InstallTask, which posts the intent's string extras together with a device description.
 * trackInit starts InitTask, which sends the same description after a one-second pause.
 * buildParams builds that description as a URL-encoded string from package info, build info, Wi-Fi
 * state, an advertising id, Android ID, telephony device id, an OpenUDID value, the Wi-Fi MAC
 * address and the locale. The advertising id is fetched once per process through a binder to
 * Google Play services and cached in static fields. Errors are printed and swallowed, so callers
 * never see a failure.
 */
package act;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class TrackingReceiver extends BroadcastReceiver {
    /**
     * Process-wide cache shared by every task. All three fields are set together, only after a
     * fetched id longer than 10 characters. adInfoFetched is never reset, so once a fetch
     * succeeds, later calls reuse the cached values.
     */
    private static String advertisingId;
    private static boolean limitAdTracking;
    private static boolean adInfoFetched;

    /**
     * Runs the install report off the main thread; it holds the application context and the
     * broadcast intent until doInBackground finishes.
     */
    private static class InstallTask extends AsyncTask<Void, Integer, Boolean> {
        Context context;
        Intent intent;

        public InstallTask(Context ctx, Intent i) {
            this.context = ctx;
            this.intent = i;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                // If the intent has no extras, getExtras() returns null and the loop throws; the
                // outer catch absorbs it and no request is sent.
                String data = TrackingReceiver.buildParams(this.context);
                for (String key : this.intent.getExtras().keySet()) {
                    // Only String extras are forwarded, each key and value URL-encoded; for
                    // example, an extra referrer="a b" appends "&referrer=a+b".
                    if (this.intent.getExtras().get(key) instanceof String) {
                        data = data + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(this.intent.getExtras().getString(key), "UTF-8");
                    }
                }
                // The endpoint is rebuilt from trackerUrl on every run, so a changed system
                // property takes effect on the next event.
                URL url = new URL(trackerUrl() + "/s2s/sdk/install");
                Log.i("Tracking", "install");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                // Connect and read timeouts of 10 s and 20 s stop a stalled tracker from holding
                // the AsyncTask worker indefinitely.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // writeBytes keeps only the low byte of each char; the body is built from
                // URL-encoded ASCII, so nothing is lost.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();
                // For an HTTP error status, getInputStream throws an IOException, which the catch
                // below prints and swallows.
                InputStream is = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                StringBuffer response = new StringBuffer();
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    response.append(line);
                    response.append('\r');
                }
                rd.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection whether the request succeeded,
                // failed or threw before the body was written.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Always true, whatever the request's outcome, so the result carries no success
            // signal.
            return true;
        }
    }

    /**
     * Sends the init report; unlike InstallTask, it uses the context exactly as passed to
     * trackInit.
     */
    private static class InitTask extends AsyncTask<Void, Integer, Boolean> {
        Context context;

        public InitTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                // The one-second pause runs before the parameters are built. An interrupt here
                // lands in the catch, and no request is made.
                Thread.sleep(1000);
                String data = TrackingReceiver.buildParams(this.context);
                // The same data string goes both in the query string and in the POST body below;
                // because buildParams starts with '&', the URL reads "init?&version=...".
                URL url = new URL(trackerUrl() + "/s2s/sdk/init?" + data);
                Log.i("Tracking", "init");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();
                InputStream is = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                StringBuffer response = new StringBuffer();
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    response.append(line);
                    response.append('\r');
                }
                rd.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return true;
        }
    }

    /**
     * Hands the service binder from the binding callback to the waiting background thread through
     * a one-slot blocking queue. takeBinder may be called only once per connection; a second call
     * throws IllegalStateException.
     */
    private static final class AdIdServiceConnection implements ServiceConnection {
        boolean bound;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private AdIdServiceConnection() {
            this.binderQueue = new LinkedBlockingQueue<>(1);
            this.bound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks if the slot is already full, so a second connection callback waits
                // until takeBinder has removed the first binder.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder takeBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            }
            this.bound = true;
            // take waits with no timeout until onServiceConnected delivers a binder; this wait is
            // why fetchAdInfo refuses to run on the main thread, where that callback is delivered.
            return this.binderQueue.take();
        }
    }

    /**
     * Immutable pair of advertising id and limit flag, returned from one fetchAdInfo call.
     */
    private static final class AdIdInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdIdInfo(String pAdvertisingId, boolean pLimitAdTracking) {
            this.advertisingId = pAdvertisingId;
            this.limitAdTracking = pLimitAdTracking;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }

        public boolean isLimitAdTracking() {
            return this.limitAdTracking;
        }
    }

    /**
     * Client for the advertising id service, written directly against the binder: each call writes
     * the interface token and its arguments to a Parcel, calls transact and reads the reply.
     * Transaction code 1 returns the id string; code 2 returns the limit flag.
     */
    private static final class AdIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdIdServiceProxy(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The hint is sent as an int (1 or 0), and the reply int is turned back into a
                // boolean, with any nonzero value meaning true.
                data.writeInt(defaultHint ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                // readException rethrows an exception reported by the remote side before any
                // result is read.
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                reply.recycle();
                data.recycle();
            }
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Resolves one identifier per process and caches it in openUdid. loadOpenUdid tries, in order:
     * the stored preference, the Wi-Fi MAC, the Android ID and then a random hashed UUID.
     */
    private static class OpenUdid {
        private static String openUdid;

        /**
         * Returns the MD5 digest as uppercase hex, two digits per byte, so 16 bytes give 32
         * characters; returns null when MD5 is unavailable.
         */
        private static String md5(String string) {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (digest == null) {
                return null;
            }
            digest.update(string.getBytes(), 0, string.length());
            byte[] md5sum = digest.digest();
            String result = "";
            for (byte b : md5sum) {
                // Masking turns the signed byte into 0–255, so -1 becomes 255 and prints "ff".
                // Values up to 15 get a leading zero: 10 gives "0a", later "0A".
                int unsignedByte = b & 255;
                if (unsignedByte <= 15) {
                    result = result + "0";
                }
                result = result + Integer.toHexString(unsignedByte);
            }
            return result.toUpperCase();
        }

        private static void generateRandomId() {
            openUdid = md5(UUID.randomUUID().toString());
        }

        public static String getOpenUdid() {
            return openUdid;
        }

        public static void loadOpenUdid(Context context) {
            if (openUdid == null) {
                try {
                    // The preferences are read from the net.openudid.android package's context
                    // when that package is installed; otherwise the lookup fails and the app's own
                    // context is used.
                    context = context.createPackageContext("net.openudid.android", Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The preference is written only when none is stored. commit saves it at once, so
                // later processes load the same value instead of resolving a new one.
                SharedPreferences preferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                String udid = preferences.getString("openudid", null);
                if (udid == null) {
                    resolveOpenUdid(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("openudid", openUdid);
                    editor.commit();
                    return;
                }
                openUdid = udid;
            }
        }

        private static void logValue(String field) {
        }

        /**
         * Sets openUdid to "WIFIMAC:" followed by the MAC only when the connection info reports
         * one; any exception leaves openUdid unchanged for the next fallback.
         */
        private static void readWifiMac(Context context) {
            try {
                WifiManager wifiMan = (WifiManager) context.getSystemService("wifi");
                if (wifiMan != null) {
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    logValue(String.format("%s", wifiInf.getMacAddress()));
                    String wifiMac = wifiInf.getMacAddress();
                    if (wifiMac != null) {
                        openUdid = "WIFIMAC:" + wifiMac;
                    }
                }
            } catch (Exception e) {
            }
        }

        private static void resolveOpenUdid(Context context) {
            readWifiMac(context);
            if (openUdid == null) {
                // The Android ID is used only if it is at least 15 characters and differs from the
                // excluded value; otherwise a random id is generated.
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id").toLowerCase();
                if (androidId != null && androidId.length() > 14 && !androidId.equals("9774d56d682e549c")) {
                    openUdid = "ANDROID:" + androidId;
                } else {
                    generateRandomId();
                    logValue(openUdid);
                    logValue("done");
                }
            }
        }
    }

    /** The tracker's base URL (scheme, host, port): the system property tracker.url, read for each event. */
    private static String trackerUrl() {
        return System.getProperty("tracker.url", "https://www.tracker.example");
    }

    /**
     * Each segment starts with '&', so the result begins with '&' (e.g. "&version=1.0&pkg=...").
     * If the package lookup fails, the empty string is returned. A later failure in the outer try
     * returns whatever was built up to that point.
     */
    private static String buildParams(Context context) {
        String data = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = "&version=" + URLEncoder.encode(packageInfo.versionName, "UTF-8") + "&pkg="
                    + URLEncoder.encode(packageInfo.packageName, "UTF-8") + "&api_level="
                    + Integer.toString(Build.VERSION.SDK_INT) + "&make="
                    + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&model="
                    + URLEncoder.encode(Build.MODEL, "UTF-8");
            try {
                // The Wi-Fi flag is added only when ACCESS_WIFI_STATE is granted; a null manager
                // reports false.
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                    data = data + "&wifi=" + Boolean.toString(wifiManager != null && wifiManager.isWifiEnabled());
                }
            } catch (Exception e) {
            }
            // Fetching is retried on each call until a success: an id of 10 characters or fewer is
            // not cached. A thrown exception leaves the cache empty, and the adid fields are
            // omitted from this report.
            if (!adInfoFetched) {
                try {
                    AdIdInfo adInfo = fetchAdInfo(context);
                    String adId = adInfo.getAdvertisingId();
                    if (adId.length() > 10) {
                        adInfoFetched = true;
                        advertisingId = adInfo.getAdvertisingId();
                        limitAdTracking = adInfo.isLimitAdTracking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adInfoFetched) {
                data = data + "&adid=" + URLEncoder.encode(advertisingId, "UTF-8");
                data = data + "&adidl=" + URLEncoder.encode(Boolean.toString(limitAdTracking), "UTF-8");
            }
            // The Android ID is sent on every report, independent of the advertising id cache.
            data = data + "&aid="
                    + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), "android_id"), "UTF-8");
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                String deviceId;
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                } else {
                    deviceId = null;
                }
                // placeholder device ids are sent as missing
                data = data + "&did=" + URLEncoder.encode(deviceId != null
                        && (deviceId.length() == 0 || deviceId.equals("0") || deviceId.equals("000000000000000")) ? null
                        : deviceId, "UTF-8");
            } catch (Exception e) {
            }
            // Loading before reading guarantees the OpenUDID field is set; the first call resolves
            // and stores it, and later calls return the cached value.
            OpenUdid.loadOpenUdid(context);
            data = data + "&openudid=" + URLEncoder.encode(OpenUdid.getOpenUdid(), "UTF-8");
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager != null) {
                    String macAddress = wifiManager.getConnectionInfo().getMacAddress();
                    if (macAddress != null) {
                        data = data + "&mac=" + URLEncoder.encode(macAddress, "UTF-8");
                    }
                }
            } catch (Exception e) {
            }
            // Country and language come from the default locale and may be empty strings, which
            // encode as empty values.
            Locale locale = Locale.getDefault();
            if (locale != null) {
                data = data + "&country=" + URLEncoder.encode(locale.getCountry(), "UTF-8");
                data = data + "&language=" + URLEncoder.encode(locale.getLanguage(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        trackInstall(context, intent);
    }

    /**
     * The application context is passed so the background task does not keep the receiver's
     * short-lived context.
     */
    public static void trackInstall(Context context, Intent intent) {
        new InstallTask(context.getApplicationContext(), intent).execute();
    }

    public static void trackInit(Context context) {
        new InitTask(context).execute();
    }

    private static final AdIdInfo fetchAdInfo(Context context) throws Exception {
        // Must run on a background thread: takeBinder blocks until the binding callback runs, and
        // that callback arrives on the main thread, so calling this from the main thread would
        // never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // fails with NameNotFoundException when the Play Store is not installed
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        AdIdServiceConnection connection = new AdIdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // bindService returning false means the service could not be found or bound, reported as
        // an IOException to the caller's catch.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
            return new AdIdInfo(proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled(true));
        } finally {
            // Unbinding in finally releases the service after both binder calls, or after a
            // failure in either.
            context.unbindService(connection);
        }
    }
}
