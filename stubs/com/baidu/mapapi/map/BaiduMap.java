// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status it is given and, like the real map after
// a move ends, reports each change to the status-change listener on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInSettings;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(StandInSettings.position(), 12f);
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no animation: the new status applies at once, the listener hears of it afterwards. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.applyTo(mapStatus);
        // Only a real change is reported, as a map that does not move ends no move.
        if (status.zoom == mapStatus.zoom && status.target.latitude == mapStatus.target.latitude
                && status.target.longitude == mapStatus.target.longitude) {
            return;
        }
        mapStatus = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }
}
