/*
 * Holds the result of a head image upload: success and _AUTH_PASSED_ strings plus a DataBean
 * pairing userLoginId with userImg.
 */
package cc.galdetix.app.beans;

public class UploadHeadImageResultBean {
    /**
     * Null until setData runs, so code that reads userImg must check data first.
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

    /**
     * Both fields are Strings that stay null until set; userImg is stored exactly as given, with
     * no check on its format.
     */
    public static class DataBean {
        private String userLoginId;
        private String userImg;

        public String getUserLoginId() {
            return userLoginId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserLoginId(String userLoginId) {
            this.userLoginId = userLoginId;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }
    }
}
