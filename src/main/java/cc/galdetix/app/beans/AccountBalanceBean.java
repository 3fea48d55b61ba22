/*
 * Holds the account balance reply: a numeric data value plus success and auth flags. Each accessor
 * stores or returns its field as given, with no check or conversion.
 */
package cc.galdetix.app.beans;

/**
 * 账户余额
 */
public class AccountBalanceBean {

    /**
     * data : 0.0
     * success : true
     * _AUTH_PASSED_ : true
     */

    private double data;
    private String success;
    private String _AUTH_PASSED_;

    /**
     * Returns 0.0 until setData runs, because a primitive double field starts at zero.
     */
    public double getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(double data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
