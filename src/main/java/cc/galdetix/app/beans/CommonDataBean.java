/*
 * Uses the same success and _AUTH_PASSED_ fields as the other response classes, but data is a
 * single String instead of a nested object; all three fields start null and change only through
 * the setters.
 */
package cc.galdetix.app.beans;

public class CommonDataBean {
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
