/*
 * Carries the data for filling in an order as a tree of mutable objects. The outer object holds a
 * success string, an auth string and a DataBean. DataBean holds the order totals and a list of
 * product lines, and each line nests its own detail, price and feature objects. Every class is a
 * plain holder with no logic beyond getters and setters, so nothing is computed or checked here
 * and a populator can fill the tree in any order. Unset object and list fields stay null and unset
 * doubles stay 0.0, so readers must null-check each level before walking down it.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class FillIndentInfoBean {

    /**
     * Null until setData is called, and every total and product line is reached through it, so
     * code that reads order data must check it first.
     */
    private DataBean data;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; no parsing
     * or validation happens here.
     */
    private String success;
    /**
     * The accessors below keep the leading and trailing underscores of this name, so any code that
     * refers to this property by accessor must use the same spelling.
     */
    private String _AUTH_PASSED_;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * Order-level figures and product lines. The amounts are doubles, so an amount that was never
     * set reads as 0.0 and cannot be told apart from a real zero. Sums of them carry binary
     * rounding, for example 0.1 + 0.2 yields 0.30000000000000004, so round before display or
     * comparison.
     */
    public static class DataBean {

        private double totalPromotionAmount;
        private double totalAmountPayable;
        private String orderId;
        private double totalProductPrice;
        private double expressFee;
        /**
         * Stored as a String with no parsing, so any date handling belongs to the caller.
         */
        private String createdStamp;
        private List<OrderProductListBean> orderProductList;

        public double getTotalPromotionAmount() {
            return totalPromotionAmount;
        }

        public double getTotalAmountPayable() {
            return totalAmountPayable;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getTotalProductPrice() {
            return totalProductPrice;
        }

        public double getExpressFee() {
            return expressFee;
        }

        public String getCreatedStamp() {
            return createdStamp;
        }

        /**
         * Returns the stored list object itself, so changes a caller makes to it are seen by every
         * other holder of this DataBean; it is null if never set.
         */
        public List<OrderProductListBean> getOrderProductList() {
            return orderProductList;
        }

        public void setTotalPromotionAmount(double totalPromotionAmount) {
            this.totalPromotionAmount = totalPromotionAmount;
        }

        public void setTotalAmountPayable(double totalAmountPayable) {
            this.totalAmountPayable = totalAmountPayable;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTotalProductPrice(double totalProductPrice) {
            this.totalProductPrice = totalProductPrice;
        }

        public void setExpressFee(double expressFee) {
            this.expressFee = expressFee;
        }

        public void setCreatedStamp(String createdStamp) {
            this.createdStamp = createdStamp;
        }

        public void setOrderProductList(List<OrderProductListBean> orderProductList) {
            this.orderProductList = orderProductList;
        }

        /**
         * One product line in the order. Its detail, price and feature objects each carry their
         * own productId and orderId copies, and nothing here keeps those in step with this line's
         * values.
         */
        public static class OrderProductListBean {

            private String productId;
            /**
             * The quantity is text, so a caller doing arithmetic must parse it. Integer.parseInt
             * turns "2" into 2 but throws NumberFormatException on null or on non-numeric text
             * such as "2x".
             */
            private String count;
            private String orderId;
            private OrderProductDetailBean orderProductDetail;
            private OrderProductPriceBean orderProductPrice;
            private List<OrderProductFeatureListBean> orderProductFeatureList;
            private List<PromotionListBean> promotionList;

            public String getProductId() {
                return productId;
            }

            public String getCount() {
                return count;
            }

            public String getOrderId() {
                return orderId;
            }

            public OrderProductDetailBean getOrderProductDetail() {
                return orderProductDetail;
            }

            public OrderProductPriceBean getOrderProductPrice() {
                return orderProductPrice;
            }

            /**
             * Hands back the live list, not a copy, so adding to it changes this line's features
             * directly.
             */
            public List<OrderProductFeatureListBean> getOrderProductFeatureList() {
                return orderProductFeatureList;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderProductDetail(OrderProductDetailBean orderProductDetail) {
                this.orderProductDetail = orderProductDetail;
            }

            public void setOrderProductPrice(OrderProductPriceBean orderProductPrice) {
                this.orderProductPrice = orderProductPrice;
            }

            public void setOrderProductFeatureList(List<OrderProductFeatureListBean> orderProductFeatureList) {
                this.orderProductFeatureList = orderProductFeatureList;
            }

            /**
             * Display fields for the ordered product; state is free text, and no set of allowed
             * values is defined here.
             */
            public static class OrderProductDetailBean {

                private String productName;
                private String listPageImgUri;
                private String state;
                private String productId;
                private String orderId;
                private String description;

                public String getProductName() {
                    return productName;
                }

                public String getListPageImgUri() {
                    return listPageImgUri;
                }

                public String getState() {
                    return state;
                }

                public String getProductId() {
                    return productId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public String getDescription() {
                    return description;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public void setListPageImgUri(String listPageImgUri) {
                    this.listPageImgUri = listPageImgUri;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public void setDescription(String description) {
                    this.description = description;
                }
            }

            /**
             * Per-line price. payablePrice is a double that reads 0.0 when unset, which cannot be
             * told apart from a price that was set to zero.
             */
            public static class OrderProductPriceBean {

                private String orderId;
                private double payablePrice;
                private String productId;

                public String getOrderId() {
                    return orderId;
                }

                public double getPayablePrice() {
                    return payablePrice;
                }

                public String getProductId() {
                    return productId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public void setPayablePrice(double payablePrice) {
                    this.payablePrice = payablePrice;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }
            }

            /**
             * Identifies one chosen feature item of the product by itemId only; unlike the feature
             * bean in IndentDetailBean, this one has no item name field.
             */
            public static class OrderProductFeatureListBean {

                private String orderId;
                private String productId;
                private String itemId;

                public String getOrderId() {
                    return orderId;
                }

                public String getProductId() {
                    return productId;
                }

                public String getItemId() {
                    return itemId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }
            }

            /**
             * Describes one promotion as six string fields, with level and type left as text, so
             * any ordering or matching by level is the caller's job.
             */
            public static class PromotionListBean {

                private String id;
                private String level;
                private String name;
                private String promoTypeName;
                private String tag;
                private String type;

                public String getId() {
                    return id;
                }

                public String getLevel() {
                    return level;
                }

                public String getName() {
                    return name;
                }

                public String getPromoTypeName() {
                    return promoTypeName;
                }

                public String getTag() {
                    return tag;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPromoTypeName(String promoTypeName) {
                    this.promoTypeName = promoTypeName;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
