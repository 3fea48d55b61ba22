/*
 * Holds a registration status result: success and _AUTH_PASSED_ strings plus a DataBean with five
 * text fields describing the state. The accessors only read or assign, so data and every DataBean
 * field stay null until set.
 */
package cc.galdetix.app.beans;

public class RegisterStateBean {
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
     * All five fields, registerStateId included, are Strings, so any branching on the state
     * compares text. Nothing here limits which values may appear.
     */
    public static class DataBean {
        private String registerMemo;
        private String name;
        private String registerStateId;
        private String operateName;
        /**
         * message is kept separately from registerMemo; neither is derived from the other or from
         * registerStateId.
         */
        private String message;

        public String getRegisterMemo() {
            return registerMemo;
        }

        public String getName() {
            return name;
        }

        public String getRegisterStateId() {
            return registerStateId;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getMessage() {
            return message;
        }

        public void setRegisterMemo(String registerMemo) {
            this.registerMemo = registerMemo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRegisterStateId(String registerStateId) {
            this.registerStateId = registerStateId;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
