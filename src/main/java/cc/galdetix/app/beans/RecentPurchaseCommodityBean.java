/*
 * Holds recently purchased products: a rows list of RowsBean entries, a total count, and success
 * and _AUTH_PASSED_ strings. Each row carries product text and two prices. It also has an isSelect
 * int which, unlike the other fields, has a starting value of its own and can be changed by the
 * caller through setIsSelect.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class RecentPurchaseCommodityBean {
    private String success;
    /**
     * total is a separate int that reads 0 until set. It is not computed from rows, so it may
     * differ from rows.size().
     */
    private int total;
    private String _AUTH_PASSED_;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class RowsBean {
        private String feature;
        private String listPageImgUri;
        private String productId;
        private String productName;
        /**
         * Both prices are primitive doubles, so a price that was never set reads as 0.0.
         */
        private double promoPrice;
        private double salePrice;
        /**
         * Starts at 0 in every new row; setIsSelect accepts any int, because no range is enforced.
         */
        private int isSelect=0;

        public String getFeature() {
            return feature;
        }

        public int getIsSelect() {
            return isSelect;
        }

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

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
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

        public void setPromoPrice(double promoPrice) {
            this.promoPrice = promoPrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }
    }
}
