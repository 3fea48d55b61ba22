/*
 * Response envelope of the invoice content choices: a success flag, an auth flag and the list of
 * id/name pairs.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * The invoice content choices (/getInvoiceContentDict); the first is the default.
 */
public class InvoiceContentListBean {

    /**
     * Kept as text, so checks must compare strings.
     */
    private String success;
    /**
     * The field name matches the JSON key exactly, so renaming it would stop it being filled.
     */
    private String _AUTH_PASSED_;
    /**
     * Kept in the order the server sends. The default is index 0, so an empty list has no default.
     */
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One choice, with id and name both kept as text.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
