/*
 * Holds a login result: a success string and a nested DataBean carrying the authorization string,
 * user identity and image fields, and an activation flag. Elsewhere in this document the whole
 * object is rebuilt with Gson from JSON saved in SharedPreferences, so the field names, including
 * the capitalised Authorization, decide which JSON keys fill them.
 */
package cc.galdetix.app.beans;

public class UserLoginBean {

    private DataBean data;
    private String success;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class DataBean {

        /**
         * Capitalised unlike its siblings, while its accessors are still named getAuthorization
         * and setAuthorization.
         */
        private String Authorization;
        private String companyName;
        private String nickName;
        private String userId;
        private String userImg;
        //true=已激活    false=未激活
        private boolean alreadyActivated;


        public String getAuthorization() {
            return Authorization;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImg() {
            return userImg;
        }

        /**
         * Primitive boolean, so a value that was never set reads as false, the same as not
         * activated.
         */
        public boolean isAlreadyActivated() {
            return alreadyActivated;
        }

        public void setAlreadyActivated(boolean alreadyActivated) {
            this.alreadyActivated = alreadyActivated;
        }

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }
    }
}
