/*
 * Holds the items for a buy-again request as a list of product id and count pairs, with success
 * and auth flags.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 再次购买提交参数(集合)
 */
public class BuyAgainBean {


    /**
     * data : [{"productCount":"3","productId":"168736"},{"productCount":"6","productId":"168736"}]
     * success : true
     * _AUTH_PASSED_ : true
     */

    private String success;
    private String _AUTH_PASSED_;
    private List<DataBean> data;

    /**
     * Returns the list itself. The sample holds the same productId twice, with counts 3 and 6, and
     * nothing in this class merges such entries or sums them to 9.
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
         * productCount : 3
         * productId : 168736
         */

        private String productCount;
        private String productId;

        /**
         * Returns the count as text, for example "3", so a caller parses it before any arithmetic.
         */
        public String getProductCount() {
            return productCount;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
