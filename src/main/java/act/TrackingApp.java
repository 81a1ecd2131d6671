/*
 * Hands the application to TrackingReceiver.trackInit once the platform's own onCreate setup has
 * run.
 */
package act;

import android.app.Application;

public class TrackingApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TrackingReceiver.trackInit(this);
    }
}
