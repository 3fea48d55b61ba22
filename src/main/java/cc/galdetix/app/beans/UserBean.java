/*
 * Holds a user info result: a UserDataBaseBean in data plus success and _AUTH_PASSED_ strings,
 * each null until its setter runs. The accessors do nothing beyond reading and assigning.
 */
package cc.galdetix.app.beans;

//获取用户信息
public class UserBean {

    private UserDataBaseBean data;
    private String success;
    private String _AUTH_PASSED_;

    public UserDataBaseBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(UserDataBaseBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
