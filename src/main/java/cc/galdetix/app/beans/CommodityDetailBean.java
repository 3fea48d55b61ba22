/*
 * Models one product's details as a tree. The outer object carries a success string and a
 * DataBean, which holds a favorite flag, a list of feature categories and one ProductBean. Each
 * category holds its items, and the product holds its pictures and a price object. Most String
 * fields start as "", so their getters return "" rather than null unless a setter stores null,
 * while every List and nested bean starts as null and must be checked before use. Accessors only
 * store and return references; nothing validates or links ids across levels.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class CommodityDetailBean {
    private DataBean data;
    /**
     * Starts as "", unlike the success field in the other response classes shown, so an unset
     * value equals "" and calling methods on it does not throw.
     */
    private String success = "";

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Groups the three parts of the detail; until set, alreadyFavorite is false and featureList
     * and product are null.
     */
    public static class DataBean {
        private boolean alreadyFavorite;
        private List<FeatureListBean> featureList;
        private ProductBean product;

        public List<FeatureListBean> getFeatureList() {
            return featureList;
        }

        public ProductBean getProduct() {
            return product;
        }

        /**
         * Follows the JavaBean boolean form, so the getter is isAlreadyFavorite while the setter
         * is setAlreadyFavorite.
         */
        public boolean isAlreadyFavorite() {
            return alreadyFavorite;
        }

        public void setAlreadyFavorite(boolean alreadyFavorite) {
            this.alreadyFavorite = alreadyFavorite;
        }

        /**
         * Keeps the given list itself, not a copy, so later changes to the caller's list show
         * through getFeatureList; passing null makes the getter return null.
         */
        public void setFeatureList(List<FeatureListBean> featureList) {
            this.featureList = featureList;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        /**
         * One feature category with its selectable items; categoryName starts as "" and the item
         * list as null.
         */
        public static class FeatureListBean {
            private String categoryId = "";
            private List<ProductFeatureItemListBean> productFeatureItemList;
            private String categoryName = "";

            public String getCategoryName() {
                return categoryName;
            }

            public List<ProductFeatureItemListBean> getProductFeatureItemList() {
                return productFeatureItemList;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setProductFeatureItemList(List<ProductFeatureItemListBean> productFeatureItemList) {
                this.productFeatureItemList = productFeatureItemList;
            }

            /**
             * One item inside a category; all three fields start as "", so an item that was never
             * filled reads as three empty strings.
             */
            public static class ProductFeatureItemListBean {
                /**
                 * Held as text rather than boolean, so callers compare strings to decide whether
                 * the item is checked; this class gives no meaning to any value.
                 */
                private String isChecked = "";
                private String itemId = "";
                private String itemName = "";

                public String getIsChecked() {
                    return isChecked;
                }

                public String getItemId() {
                    return itemId;
                }

                public String getItemName() {
                    return itemName;
                }

                public void setIsChecked(String isChecked) {
                    this.isChecked = isChecked;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }
            }
        }

        /**
         * Core product record: nine String fields that start as "", plus a pictures list and a
         * price object that both start as null.
         */
        public static class ProductBean {
            private String description = "";
            private String detailUri = "";
            private String detailDragUri = "";
            private String listPageImgUri = "";
            /**
             * Kept apart from productId; both are plain strings and nothing here keeps them in
             * step.
             */
            private String pProductId = "";
            private String productId = "";
            private String productName = "";
            private String state = "";
            private String productSharedUrl = "";
            private List<PicturesBean> pictures;
            private ProPriceBean proPrice;

            public String getDescription() {
                return description;
            }

            public String getDetailDragUri() {
                return detailDragUri;
            }

            public String getDetailUri() {
                return detailUri;
            }

            public String getListPageImgUri() {
                return listPageImgUri;
            }

            public List<PicturesBean> getPictures() {
                return pictures;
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

            /**
             * Accessor names keep the field's lower-case p, so they are getpProductId and
             * setpProductId rather than getPProductId.
             */
            public String getpProductId() {
                return pProductId;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDetailDragUri(String detailDragUri) {
                this.detailDragUri = detailDragUri;
            }

            public void setDetailUri(String detailUri) {
                this.detailUri = detailUri;
            }

            public void setListPageImgUri(String listPageImgUri) {
                this.listPageImgUri = listPageImgUri;
            }

            public void setPictures(List<PicturesBean> pictures) {
                this.pictures = pictures;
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

            public void setpProductId(String pProductId) {
                this.pProductId = pProductId;
            }

            /**
             * One picture entry; its productId is a separate string that nothing here checks
             * against the owning ProductBean's productId.
             */
            public static class PicturesBean {
                private String imageUri = "";
                private String productId = "";

                public String getImageUri() {
                    return imageUri;
                }

                public String getProductId() {
                    return productId;
                }

                public void setImageUri(String imageUri) {
                    this.imageUri = imageUri;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }
            }

            /**
             * Price pair for the product; both amounts are doubles that start at 0.0, so an unset
             * price cannot be told apart from a real zero price.
             */
            public static class ProPriceBean {
                private String productId = "";
                /**
                 * Binary double, so decimal prices are approximate: adding 0.1 and 0.2 gives
                 * 0.30000000000000004.
                 */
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
