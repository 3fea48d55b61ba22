// Stand-in for the Baidu search SDK's PoiSearch (no map service here): searches the named places in
// com.baidu.mapapi.StandInSettings by keyword, ten a page, and answers on the main thread. A keyword found
// only in other cities answers AMBIGUOUS_KEYWORD with those cities.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInSettings;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /**
     * Fixed at ten in this stub; the real PoiCitySearchOption can change the page size with
     * pageCapacity, which defaults to ten.
     */
    private static final int PAGE_SIZE = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        List<CityInfo> otherCities = new ArrayList<>();
        List<String> otherCityNames = new ArrayList<>();
        for (StandInSettings.Place place : StandInSettings.PLACES) {
            if (option.keyword == null || !(place.name.contains(option.keyword) || place.address().contains(option.keyword))) {
                continue;
            }
            if (StandInSettings.sameCity(place.city, option.city)) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address();
                info.location = place.location;
                found.add(info);
            } else if (!otherCityNames.contains(place.city)) {
                otherCityNames.add(place.city);
                CityInfo city = new CityInfo();
                city.city = place.city;
                otherCities.add(city);
            }
        }
        final PoiResult result;
        int from = option.pageNum * PAGE_SIZE;
        if (from < found.size()) {
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR,
                    new ArrayList<>(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))), null);
        } else if (found.isEmpty() && !otherCities.isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null, otherCities);
        } else {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
