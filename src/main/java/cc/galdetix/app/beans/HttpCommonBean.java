/*
 * Carries three status strings: success, an auth flag and an error message. All are stored
 * unparsed and stay null until set. The accessors keep the fields' underscore spelling.
 */
package cc.galdetix.app.beans;

public class HttpCommonBean {

    private String success;

    private String _AUTH_PASSED_;

    private String _ERROR_MESSAGE_;

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public String get_ERROR_MESSAGE_() {
        return _ERROR_MESSAGE_;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public void set_ERROR_MESSAGE_(String _ERROR_MESSAGE_) {
        this._ERROR_MESSAGE_ = _ERROR_MESSAGE_;
    }
}
