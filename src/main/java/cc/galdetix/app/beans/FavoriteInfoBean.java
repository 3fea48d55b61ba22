/*
 * Models a list of favorites: the outer object carries success and _AUTH_PASSED_ strings plus
 * rows, each row holding a product id, a nested ProductBean and a cricleSelectType int.
 * ProductBean adds descriptive strings and its own ProPriceBean, a type separate from the one with
 * the same name in CommodityDetailBean. All references start null, and the int and doubles start
 * at 0.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class FavoriteInfoBean {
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
     * A product id can appear in three places: on the row, inside product and inside proPrice;
     * nothing here keeps them in step.
     */
    public static class RowsBean {
        private String productId;
        private ProductBean product;
        /**
         * Public and also exposed through a getter and setter, so code can change it either way
         * with the same effect; it starts at 0 and accepts any int with no range check.
         */
        public int cricleSelectType = 0;

        public int getCricleSelectType() {
            return cricleSelectType;
        }

        public ProductBean getProduct() {
            return product;
        }

        public String getProductId() {
            return productId;
        }

        public void setCricleSelectType(int cricleSelectType) {
            this.cricleSelectType = cricleSelectType;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Like the ProductBean in CommodityDetailBean but a separate type with fewer fields, an
         * added feature string and null rather than "" defaults, so moving data between the two
         * means copying each field.
         */
        public static class ProductBean {
            private String listPageImgUri;
            private String productId;
            private String feature;
            private String productName;
            private String description;
            private ProPriceBean proPrice;
            private String state;
            private String productSharedUrl;

            public String getDescription() {
                return description;
            }

            public String getFeature() {
                return feature;
            }

            public String getListPageImgUri() {
                return listPageImgUri;
            }

            public ProPriceBean getProPrice() {
                return proPrice;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductSharedUrl() {
                return productSharedUrl;
            }

            public String getState() {
                return state;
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

            public void setProPrice(ProPriceBean proPrice) {
                this.proPrice = proPrice;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setProductSharedUrl(String productSharedUrl) {
                this.productSharedUrl = productSharedUrl;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Its own price type; promoPrice and salePrice start at 0.0, so an unset price reads
             * the same as a zero price.
             */
            public static class ProPriceBean {
                private String productId;
                private double promoPrice;
                private double salePrice;

                public String getProductId() {
                    return productId;
                }

                public double getPromoPrice() {
                    return promoPrice;
                }

                public double getSalePrice() {
                    return salePrice;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public void setPromoPrice(double promoPrice) {
                    this.promoPrice = promoPrice;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }
            }
        }
    }
}
