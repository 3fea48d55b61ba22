/*
 * Lists the prefecture-level cities under one province: rows of name, map code and id, plus
 * success and auth flags. The province itself is not stored in this class.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 省级地址下所有的地级市
 */
public class CityBean {

    /**
     * rows : [{"cityName":"成都市","cityCodeBaiduMap":"75","cityId":"87"},{"cityName":"眉山市","cityCodeBaiduMap":"1135","cityId":"86"},{"cityName":"凉山彝族自治州","cityCodeBaiduMap":"29","cityId":"85"},{"cityName":"广安市","cityCodeBaiduMap":"1006","cityId":"84"},{"cityName":"达州市","cityCodeBaiduMap":"19","cityId":"83"},{"cityName":"广元市","cityCodeBaiduMap":"161","cityId":"82"},{"cityName":"绵阳市","cityCodeBaiduMap":"129","cityId":"81"},{"cityName":"宜宾市","cityCodeBaiduMap":"92","cityId":"79"},{"cityName":"南充市","cityCodeBaiduMap":"149","cityId":"78"},{"cityName":"德阳市","cityCodeBaiduMap":"1011","cityId":"77"},{"cityName":"乐山市","cityCodeBaiduMap":"181","cityId":"76"},{"cityName":"泸州市","cityCodeBaiduMap":"111","cityId":"75"},{"cityName":"内江市","cityCodeBaiduMap":"1069","cityId":"74"},{"cityName":"自贡市","cityCodeBaiduMap":"86","cityId":"72"},{"cityName":"遂宁市","cityCodeBaiduMap":"1106","cityId":"68"}]
     * success : true
     * _AUTH_PASSED_ : true
     */

    private String success;
    private String _AUTH_PASSED_;
    /**
     * Null until setRows runs. The sample's fifteen rows run from city id 87 down to 68, and this
     * class keeps whatever order it is given without sorting.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class RowsBean {
        /**
         * cityName : 成都市
         * cityCodeBaiduMap : 75
         * cityId : 87
         */

        private String cityName;//地级市名称
        /**
         * Separate from cityId: the first sample row has map code 75 but id 87, so the two
         * numbering schemes do not match and one cannot stand in for the other.
         */
        private String cityCodeBaiduMap;//百度地图定位获取的省会
        private String cityId;//地级市区id

        public String getCityCodeBaiduMap() {
            return cityCodeBaiduMap;
        }

        /**
         * Returns the id as text, for example "87" for the first sample row, so a caller parses it
         * before any numeric use.
         */
        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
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
