// Stand-in setting shared by the Baidu map, location and search stand-ins (no device, no map service here):
// the device position that LocationClient reports (Java system properties, Shenyang by default) and the
// small list of named places that GeoCoder, PoiSearch and SuggestionSearch answer from.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public final class StandInSettings {
    public static final String CITY = "baidu.location.city";
    public static final String CITY_CODE = "baidu.location.cityCode";
    public static final String LATITUDE = "baidu.location.latitude";
    public static final String LONGITUDE = "baidu.location.longitude";
    /** The BDLocation type of the reported fix (161 = network fix; 167 etc. report a failure). */
    public static final String LOC_TYPE = "baidu.location.locType";

    public static String city() {
        return System.getProperty(CITY, "沈阳市");
    }

    public static String cityCode() {
        return System.getProperty(CITY_CODE, "58");
    }

    public static LatLng position() {
        return new LatLng(Double.parseDouble(System.getProperty(LATITUDE, "41.805699")),
                Double.parseDouble(System.getProperty(LONGITUDE, "123.431472")));
    }

    public static int locType() {
        return Integer.parseInt(System.getProperty(LOC_TYPE, "161"));
    }

    public static final class Place {
        public final String name;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String city, String district, String street, String streetNumber, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(latitude, longitude);
        }

        public String address() {
            return district + street + streetNumber;
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("沈阳站", "沈阳市", "和平区", "胜利南街", "2号", 41.795400, 123.401600),
            new Place("沈阳北站", "沈阳市", "沈河区", "北站路", "102号", 41.817900, 123.438700),
            new Place("沈阳故宫", "沈阳市", "沈河区", "沈阳路", "171号", 41.802600, 123.462300),
            new Place("中街步行街", "沈阳市", "沈河区", "中街路", "", 41.801500, 123.464000),
            new Place("北陵公园", "沈阳市", "皇姑区", "泰山路", "12号", 41.845000, 123.433000),
            new Place("太原街", "沈阳市", "和平区", "太原北街", "", 41.799000, 123.411000),
            new Place("沈阳奥体中心", "沈阳市", "浑南区", "浑南中路", "", 41.743600, 123.473300),
            new Place("沈阳桃仙国际机场", "沈阳市", "浑南区", "桃仙街", "", 41.644200, 123.496600),
            new Place("大连站", "大连市", "中山区", "长江路", "259号", 38.921300, 121.631800),
            new Place("星海广场", "大连市", "沙河口区", "中山路", "", 38.879400, 121.591400));

    /** "沈阳" and "沈阳市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
    }

    /**
     * Picks among the ten PLACES by flat squared distance, with longitude scaled by cos(latitude);
     * Baidu's geocoding searches real map data instead.
     */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double dLat = place.location.latitude - point.latitude;
            double dLng = (place.location.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private StandInSettings() {
    }
}
