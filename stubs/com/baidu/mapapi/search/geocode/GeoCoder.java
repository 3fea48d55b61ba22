// Stand-in for the Baidu search SDK's GeoCoder (no map service here): a reverse geocode answers, on the
// main thread, with the queried point and the address of the nearest place in com.baidu.mapapi.StandInSettings.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInSettings;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = null;
        if (option.location != null) {
            StandInSettings.Place place = StandInSettings.nearest(option.location);
            address = new ReverseGeoCodeResult.AddressComponent();
            address.city = place.city;
            address.district = place.district;
            address.street = place.street;
            address.streetNumber = place.streetNumber;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
        result.error = address != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Only drops the listener, so a reply already posted is dropped by the null check, unlike the
     * SDK's destroy, which also frees the search's own resources.
     */
    public void destroy() {
        listener = null;
    }
}
