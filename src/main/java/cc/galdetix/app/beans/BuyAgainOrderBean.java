/*
 * Holds the products for a buy-again order as a list of product ids only, with success and auth
 * flags. Unlike BuyAgainBean, it carries no counts.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 再次购买提交的参数(集合)
 */
public class BuyAgainOrderBean {

    /**
     * data : [{"productId":"164494"},{"productId":"166085"}]
     * success : true
     * _AUTH_PASSED_ : true
     */

    private String success;
    private String _AUTH_PASSED_;
    private List<DataBean> data;

    /**
     * Returns the stored list itself, or null until setData runs. Each entry holds one productId
     * string such as "164494".
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class DataBean {
        /**
         * productId : 164494
         */

        private String productId;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
