/*
 * Holds a list of product rows with a success string and an _AUTH_PASSED_ string; unlike
 * CommodityListInfo it carries no total, so the only count is the list's own size. Each row has an
 * id, a name, an image reference and two prices.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class CouponProductBean {
    private String success;
    private String _AUTH_PASSED_;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    /**
     * Stores the given reference as is, so passing null makes getRows return null and callers must
     * check before iterating.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * List entry; its strings start null and both prices start at 0.0.
     */
    public static class RowsBean {
        private String productId;
        private String listPageImgUri;
        private String productName;
        private double salePrice;
        private double promoPrice;

        public String getListPageImgUri() {
            return listPageImgUri;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getPromoPrice() {
            return promoPrice;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setListPageImgUri(String listPageImgUri) {
            this.listPageImgUri = listPageImgUri;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }
    }
}
