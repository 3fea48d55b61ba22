/*
 * Wraps one Baidu LocationClient that is set to return address data with each fix. Listener
 * registration and start/stop pass straight through to the client.
 */
package cc.galdetix.app.common;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client (BaseApplication.locationService). Fixes carry the address, since
 * callers need the city and its city code.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // Using the application context keeps this long-lived static instance from holding on to
        // an Activity.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
