/*
 * Models page detail content as a tree. The top object holds a success string and a DataBean, and
 * the DataBean holds a list of regions. Each RegionBean holds an aList of items, and each
 * AListBean item holds its own bList of sub-items. Items at both levels carry the same openType,
 * openId, pic and word strings plus an optional product. A reader walks region, then aList, then
 * bList, and must null-check every list and product along the way, because nothing here creates
 * them or fills in defaults.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class PageDetailInfoBean {
    /**
     * Null until setData runs; getData returns that same reference, so changes made through it
     * show up in this object.
     */
    private DataBean data;
    private String success;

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

    public static class DataBean {
        /**
         * The setter stores the caller's list itself rather than a copy, so later changes to that
         * list are visible through getRegion. An absent list reads as null, not as an empty list.
         */
        private List<RegionBean> region;

        public List<RegionBean> getRegion() {
            return region;
        }

        public void setRegion(List<RegionBean> region) {
            this.region = region;
        }

        /**
         * One region of the page: its aList items plus regionTypeId, scale and renderTypeId, all
         * kept as text. scale is a String too, so any numeric use needs parsing first, and a
         * missing value is null.
         */
        public static class RegionBean {
            private List<AListBean> aList;
            private String regionTypeId;
            private String scale;
            private String renderTypeId;

            public List<AListBean> getAList() {
                return aList;
            }

            public String getRegionTypeId() {
                return regionTypeId;
            }

            public String getScale() {
                return scale;
            }

            public String getRenderTypeId() {
                return renderTypeId;
            }

            public void setAList(List<AListBean> aList) {
                this.aList = aList;
            }

            public void setRegionTypeId(String regionTypeId) {
                this.regionTypeId = regionTypeId;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }

            public void setRenderTypeId(String renderTypeId) {
                this.renderTypeId = renderTypeId;
            }

            /**
             * First-level item of a region. Besides its own text fields it owns a nested bList,
             * which gives a second level of items, and a product of type AListBean.ProductBean.
             */
            public static class AListBean {
                /**
                 * Stored by reference like the other lists; it is null when no second-level items
                 * were set.
                 */
                private List<BListBean> bList;
                /**
                 * openType and openId are plain strings kept side by side; nothing here checks
                 * that they agree or that either one is present.
                 */
                private String openType;
                private String openId;
                private String pic;
                private String word;

                /**
                 * Here ProductBean resolves to AListBean.ProductBean, declared further down, and
                 * not to BListBean.ProductBean, because the name is looked up from AListBean's
                 * scope. It is null unless setProduct is called.
                 */
                private ProductBean product;

                public List<BListBean> getBList() {
                    return bList;
                }

                public ProductBean getProduct() {
                    return product;
                }

                public void setProduct(ProductBean product) {
                    this.product = product;
                }

                public String getOpenType() {
                    return openType;
                }

                public String getOpenId() {
                    return openId;
                }

                public String getPic() {
                    return pic;
                }

                public String getWord() {
                    return word;
                }

                public void setBList(List<BListBean> bList) {
                    this.bList = bList;
                }

                public void setOpenType(String openType) {
                    this.openType = openType;
                }

                public void setOpenId(String openId) {
                    this.openId = openId;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public void setWord(String word) {
                    this.word = word;
                }

                /**
                 * Second-level item nested inside an AListBean. It repeats its parent's openType,
                 * openId, pic and word fields but has no list of its own, so the tree stops at
                 * this depth.
                 */
                public static class BListBean {
                    private String openType;
                    private String openId;
                    private String pic;
                    private String word;

                    /**
                     * Inside BListBean the simple name ProductBean refers to
                     * BListBean.ProductBean, declared just below, which shadows the parent's
                     * ProductBean of the same name.
                     */
                    private ProductBean product;

                    public ProductBean getProduct() {
                        return product;
                    }

                    public void setProduct(ProductBean product) {
                        this.product = product;
                    }

                    public String getOpenType() {
                        return openType;
                    }

                    public String getOpenId() {
                        return openId;
                    }

                    public String getPic() {
                        return pic;
                    }

                    public String getWord() {
                        return word;
                    }

                    public void setOpenType(String openType) {
                        this.openType = openType;
                    }

                    public void setOpenId(String openId) {
                        this.openId = openId;
                    }

                    public void setPic(String pic) {
                        this.pic = pic;
                    }

                    public void setWord(String word) {
                        this.word = word;
                    }

                    /**
                     * Product data for a second-level item. Its fields match AListBean.ProductBean
                     * one for one, yet the two are separate types, so a value of one cannot be
                     * assigned to the other and must be copied field by field.
                     */
                    public static class ProductBean {
                        private String description;
                        private String feature;
                        private String listPageImgUri;
                        private String productId;
                        private String productName;
                        /**
                         * promoPrice and salePrice are primitive doubles that read 0.0 until set,
                         * so a missing price cannot be told apart from a price of zero.
                         */
                        private double promoPrice;
                        private double salePrice;
                        private String state;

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

                        public void setState(String state) {
                            this.state = state;
                        }
                    }
                }

                /**
                 * Product data for a first-level item, returned by AListBean.getProduct. It has
                 * the same field set as BListBean.ProductBean but is a distinct class.
                 */
                public static class ProductBean {
                    private String description;
                    private String feature;
                    private String listPageImgUri;
                    private String productId;
                    private String productName;
                    /**
                     * As in the nested product type, both prices read 0.0 when they were never
                     * set.
                     */
                    private double promoPrice;
                    private double salePrice;
                    private String state;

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

                    public void setState(String state) {
                        this.state = state;
                    }
                }
            }
        }
    }
}
