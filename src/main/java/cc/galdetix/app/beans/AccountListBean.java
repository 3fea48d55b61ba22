/*
 * Holds an account list reply: the rows as a list of AccountBean, plus success and auth flags kept
 * as text.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 账户列表
 */
public class AccountListBean {

    /**
     * success : true
     * _AUTH_PASSED_ : true
     * rows : [{"amount":0,"accountId":"10000","accountName":"通用账户"}]
     */

    private String success;
    private String _AUTH_PASSED_;
    private List<AccountBean> rows;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean. It
     * is null until setRows runs.
     */
    public List<AccountBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setRows(List<AccountBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
