/*
 * Wraps one contact record (an address id, a receiver and a mobile) with the same success and
 * _AUTH_PASSED_ fields as the other response classes; all fields start null and no format is
 * checked.
 */
package cc.galdetix.app.beans;

public class ContactInfoBean {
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

    /**
     * Three independent strings; because mobile is text, a leading zero or plus sign stays exactly
     * as given, which a numeric type would drop.
     */
    public static class DataBean {
        private String addressId;
        private String receiver;
        private String mobile;

        public String getAddressId() {
            return addressId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }
    }
}
