/*
 * Holds a reply about one address: a nested DataBean with the count of addresses the user has
 * created there, plus success and auth flags.
 */
package cc.galdetix.app.beans;

/**
 * 某地址信息
 */
public class AddressInfoBean {

    /**
     * data : {"totalAddress":"1"}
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
         * totalAddress : 1
         */

        private String totalAddress;//该用户在 该地址已创建地址的总数

        /**
         * Returns the count as a String, so a caller that needs a number must parse it; for
         * example "1" in the sample becomes 1. The value stays null until set.
         */
        public String getTotalAddress() {
            return totalAddress;
        }

        public void setTotalAddress(String totalAddress) {
            this.totalAddress = totalAddress;
        }
    }
}
