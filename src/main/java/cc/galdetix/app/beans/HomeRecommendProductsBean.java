/*
 * Carries a list of recommended products: a success string plus a list of rows, where each row
 * wraps one product and each product wraps one price object. All classes are plain holders with no
 * logic beyond getters and setters. Unset lists and nested objects are null and unset prices are
 * 0.0, so a reader must check rows, then product, then proPrice before reaching a price.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class HomeRecommendProductsBean {

    private String success;

    private List<RowsBean> rows;

    /**
     * Returns the stored list itself, so a caller that sorts or filters it in place changes what
     * every other reader of this object sees.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Adds one level of nesting around each product, so reading a name takes
     * getRows().get(i).getProduct().getProductName(), and any of those steps may yield null.
     */
    public static class RowsBean {

        private ProductBean product;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public static class ProductBean {

            private String feature;
            private String description;
            private ProPriceBean proPrice;
            private String listPageImgUri;
            private String productId;
            private String productName;

            public String getFeature() {
                return feature;
            }

            public String getDescription() {
                return description;
            }

            public ProPriceBean getProPrice() {
                return proPrice;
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

            public void setFeature(String feature) {
                this.feature = feature;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setProPrice(ProPriceBean proPrice) {
                this.proPrice = proPrice;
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

            /**
             * Holds two independent prices for one product. Nothing here links promoPrice to
             * salePrice, so a 0.0 promoPrice may simply mean it was never set.
             */
            public static class ProPriceBean {

                private double salePrice;
                private double promoPrice;
                private String productId;

                public double getSalePrice() {
                    return salePrice;
                }

                public double getPromoPrice() {
                    return promoPrice;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }

                public void setPromoPrice(double promoPrice) {
                    this.promoPrice = promoPrice;
                }
            }
        }
    }
}
