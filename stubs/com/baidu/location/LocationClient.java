// Stand-in for the Baidu location SDK's LocationClient (no device here): each start() reports one fix,
// taken from the setting in com.baidu.mapapi.StandInSettings, to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored, unlike in the SDK's LocationClient, which uses it to reach its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop before the fix arrives drops it.
                if (!started) {
                    return;
                }
                LatLng position = StandInSettings.position();
                BDLocation location = new BDLocation(StandInSettings.locType(), position.latitude, position.longitude,
                        option.needAddress ? StandInSettings.city() : null,
                        option.needAddress ? StandInSettings.cityCode() : null);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
