/*
 * Holds app-wide location state in static fields that location and city-picker code fill in, and
 * derives the current city name and id from them. Both getters prefer the picked city over the
 * located one, so setting selectedCity back to null returns to following the location.
 */
package cc.galdetix.app.utils;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

import java.util.List;

import cc.galdetix.app.beans.AvailableCitiesBean;

/**
 * The located city, the user's picked city and the list of served cities.
 */
public class LocationHelper {

    private static LocationHelper instance;

    /** The last location fix. */
    public static BDLocation location;
    /** 0 locating, 1 located, -1 failed or not started. */
    public static int locationState = -1;
    /** The city the user picked, or null to follow the located one. */
    public static AvailableCitiesBean.RowsBean selectedCity;
    /**
     * Served cities, matched against the location's city code in getCityCode. Stays null until
     * set.
     */
    public static List<AvailableCitiesBean.RowsBean> availableCities;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** The picked city's name, else the located city, else "沈阳市". */
    public String getCityName() {
        if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getCityName())) {
            return selectedCity.getCityName();
        }
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            return location.getCity();
        }
        return "沈阳市";
    }

    /**
     * The picked city's id, else the id of the served city whose Baidu city code matches the
     * location, else "".
     */
    public String getCityCode() {
        if (selectedCity != null) {
            // A picked city wins even when its id is null, so the result can be null on this path.
            return selectedCity.getCityId();
        }
        if (location != null && availableCities != null) {
            for (AvailableCitiesBean.RowsBean city : availableCities) {
                // Compared by string equality, and the first match wins.
                if (city.getCityCodeBaiduMap() != null && city.getCityCodeBaiduMap().equals(location.getCityCode())) {
                    return city.getCityId();
                }
            }
        }
        return "";
    }
}
