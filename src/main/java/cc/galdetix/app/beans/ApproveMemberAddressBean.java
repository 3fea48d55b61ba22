/*
 * Holds the reply to an address-switch application. A nested DataBean carries the old address
 * split into province, city and district names and ids, its coordinates, the application time and
 * a combined address line, plus success and auth flags. CreatedStampBean, nested inside DataBean,
 * splits the time into two numeric parts.
 */
package cc.galdetix.app.beans;

/**
 * 申请切换地址
 */
public class ApproveMemberAddressBean {
    /**
     * data : {"detailAddress":"hehehe","cityName":"北京","provinceName":"北京","addrX":116,"addrY":39.7,"districtName":"朝阳区","createdStamp":{"date":8,"time":1519811226000},"provinceId":"314","districtId":"0","cityId":"316","xyDetailAddress":"北京市北京市朝阳区hehehe"}
     * success : true
     * _AUTH_PASSED_ : true
     */

    private DataBean data;
    private String success;
    private String _AUTH_PASSED_;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class DataBean {
        /**
         * detailAddress : hehehe
         * cityName : 北京
         * provinceName : 北京
         * addrX : 116
         * addrY : 39.7
         * districtName : 朝阳区
         * createdStamp : {"date":8,"time":1519811226000}
         * provinceId : 314
         * districtId : 0
         * cityId : 316
         * xyDetailAddress : 北京市北京市朝阳区hehehe
         */

        private String detailAddress;//原来的详细地址(小区信息)
        private String cityName;//原来的城市名称
        private String provinceName;//原来的省市名称
        /**
         * Both coordinates are Strings even though the sample gives numbers such as 116 and 39.7,
         * so a caller must parse them before doing arithmetic on them. They stay null until set.
         */
        private String addrX;//原来的详细地址的小区经度
        private String addrY;//原来的详细地址的小区纬度
        private String districtName;//原来的区县名称
        private CreatedStampBean createdStamp;//申请时间 date:月份(0~11) time:毫秒数（long）
        /**
         * The ids are kept as text, so comparing them needs equals rather than ==. A district id
         * of "0", as in the sample, is stored like any other value.
         */
        private String provinceId;//原来的省市id
        private String districtId;//原来的区县id
        private String cityId;//原来的市级id
        /**
         * In the sample this reads as province, city, district and detail text run together. This
         * class only stores the string and never builds it from the other fields.
         */
        private String xyDetailAddress;//原来的详细地址（小区信息）+申请修改地址的详细信息
        public String getAddrX() {
            return addrX;
        }

        public String getAddrY() {
            return addrY;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * Returns the nested time holder itself, or null if none was set, so read getTime or
         * getDate only after a null check.
         */
        public CreatedStampBean getCreatedStamp() {
            return createdStamp;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getXyDetailAddress() {
            return xyDetailAddress;
        }

        public void setAddrX(String addrX) {
            this.addrX = addrX;
        }

        public void setAddrY(String addrY) {
            this.addrY = addrY;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCreatedStamp(CreatedStampBean createdStamp) {
            this.createdStamp = createdStamp;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setXyDetailAddress(String xyDetailAddress) {
            this.xyDetailAddress = xyDetailAddress;
        }

        /**
         * date is an int and time a long. time must stay a long because millisecond counts such as
         * the sample's thirteen-digit value overflow an int, whose largest value is 2147483647.
         */
        public static class CreatedStampBean {
            /**
             * date : 8
             * time : 1519811226000
             */

            private int date;
            private long time;

            /**
             * Returns 0 until set, as any int field does. Zero is also a valid value under the 0
             * to 11 range noted above, so 0 alone does not show the field was filled.
             */
            public int getDate() {
                return date;
            }

            public long getTime() {
                return time;
            }

            public void setDate(int date) {
                this.date = date;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
