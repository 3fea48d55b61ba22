/*
 * Carries one set of product rows: a success string, an int total and a list of RowsBean, each a
 * flat product summary with a name, a description, a feature string, an image reference and two
 * prices. Nothing ties total to rows.size(), so the two can differ. Fields start as null or 0 and
 * change only through the setters.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class CommodityListInfo {
    private String success;
    /**
     * Kept separately from rows: with total set to 45 and 20 rows stored, getTotal returns 45
     * while getRows().size() returns 20.
     */
    private int total;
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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Flat product summary; unlike the detail classes its strings start as null, and both prices
     * start at 0.0.
     */
    public static class RowsBean {
        private String description;
        /**
         * A single plain string here, not the structured category list used in the product detail
         * classes.
         */
        private String feature;
        private String listPageImgUri;
        private String productId;
        private String productName;
        private double promoPrice;
        private double salePrice;

        public String getDescription() {
            return description;
        }

        public String getFeature() {
            return feature;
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

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFeature(String feature) {
            this.feature = feature;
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
