/*
 * Holds the reply to a request to switch address: a nested DataBean with the approval result, a
 * status message and an operation name, plus success and auth flags. Every value is kept as text.
 */
package cc.galdetix.app.beans;

/**
 * 申请切换地址 返回状态
 */
public class AddressApplyStateBean {

    /**
     * data : {"approve":false,"message":"申请审核中...","operateName":"ammMemberOps"}
     * success : true
     * _AUTH_PASSED_ : true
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
     * approve is a String, not a boolean, so a caller compares it with text such as "false" or
     * "true". It is null until set.
     */
    public static class DataBean {
        /**
         * approve : false
         * message : 申请审核中...
         * operateName : ammMemberOps
         */

        private String approve;
        /**
         * Carries display text for the request state, such as the pending-review message in the
         * sample.
         */
        private String message;
        private String operateName;

        public String getApprove() {
            return approve;
        }

        public String getMessage() {
            return message;
        }

        public String getOperateName() {
            return operateName;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }
    }
}
