/*
 * Holds the payment order string returned for a pay request in data, with success and auth flags.
 * Nothing here builds, parses or signs that string.
 */
package cc.galdetix.app.beans;

/**
 * 返回支付宝支付的订单字符串
 */
public class AliPayBean {

    /**
     * data : 示例：app_id=YOUR_APP_ID&format
     * success : true
     * _AUTH_PASSED_ : true
     */

    private String data;
    private String success;
    private String _AUTH_PASSED_;

    /**
     * Returns the order string exactly as stored, or null until setData runs.
     */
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
