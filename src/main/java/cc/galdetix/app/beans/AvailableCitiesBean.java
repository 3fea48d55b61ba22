/*
 * Lists the cities the service covers: rows of RowsBean, each with an availability flag, a map
 * city code, a city id and a name, plus a success flag. This reply has no auth flag.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 服务城市
 */
public class AvailableCitiesBean {


    /**
     * rows : [{"available":"true","cityCodeBaiduMap":"131","cityId":"370","cityName":"石家庄市"}]
     * success : true
     */

    private String success;
    private List<RowsBean> rows;

    /**
     * Returns the list itself, not a copy. It is null until setRows runs, so a caller iterating it
     * checks for null first.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * available is a String, so the sample's "true" must be compared as text. A row holding any
     * other value, or null, is not equal to "true".
     */
    public static class RowsBean {
        /**
         * available : true
         * cityCodeBaiduMap : 131
         * cityId : 370
         * cityName : 石家庄市
         */
        private String available;//是否可用
        /**
         * Kept apart from cityId: the sample pairs city id 370 with map code 131, so the two must
         * not be swapped when a lookup needs one or the other.
         */
        private String cityCodeBaiduMap;//百度地图定位使用
        private String cityId;//城市id
        private String cityName;//城市名称

        public String getAvailable() {
            return available;
        }

        public String getCityCodeBaiduMap() {
            return cityCodeBaiduMap;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public void setCityCodeBaiduMap(String cityCodeBaiduMap) {
            this.cityCodeBaiduMap = cityCodeBaiduMap;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
