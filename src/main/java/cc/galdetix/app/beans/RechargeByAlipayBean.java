/*
 * Holds a recharge result as a String data value with success and _AUTH_PASSED_ strings. All three
 * are null until set, and each getter returns exactly what its setter stored.
 */
package cc.galdetix.app.beans;

public class RechargeByAlipayBean {
    private String data;
    private String success;
    private String _AUTH_PASSED_;

    public String getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
