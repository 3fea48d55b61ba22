/*
 * Holds a user's address list as RowsBean rows with success and _AUTH_PASSED_ strings. Each row
 * carries an addressId, a receiver, a mobile and an isDefaultAddress marker.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class UserAddressManagerBean {
    private String success;
    private String _AUTH_PASSED_;
    /**
     * Stored by reference and null until setRows runs.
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
         * isDefaultAddress is a String, not a boolean. Nothing here ensures that only one row in
         * the list is marked default, so callers must pick or enforce that themselves.
         */
        private String isDefaultAddress;
        private String addressId;
        private String receiver;
        /**
         * mobile is kept as text, so leading zeros or plus signs survive, and no format check is
         * done.
         */
        private String mobile;

        public String getIsDefaultAddress() {
            return isDefaultAddress;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public void setIsDefaultAddress(String isDefaultAddress) {
            this.isDefaultAddress = isDefaultAddress;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
