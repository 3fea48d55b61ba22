/*
 * Carries an order's details as a nested tree of mutable objects. The outer object holds success
 * and auth strings and a DataBean, which holds the order's state, serial number, totals, address,
 * invoice, product lines and allowed actions. Each class only stores and returns values through
 * matching getters and setters, so a populator may fill fields in any order and readers see
 * exactly what was set. Unset references stay null and unset doubles read 0.0, so each level needs
 * a null check before descending. The product-line classes resemble FillIndentInfoBean's but add a
 * promotion price and a feature item name.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class IndentDetailBean {

    /**
     * Null until setData runs; every order field is reached through it, so it is the first thing
     * to check.
     */
    private DataBean data;
    private String success;
    /**
     * Accessor names keep the leading and trailing underscores, so code naming this property
     * through its getter or setter must match that spelling exactly.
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

    /**
     * Replaces the whole DataBean reference; lists obtained earlier through the old DataBean still
     * point to the old objects.
     */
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
     * Per-order data. The order has both an orderId and an orderSerialNo as separate strings, and
     * nested beans repeat orderId on their own, with nothing here keeping those copies equal.
     */
    public static class DataBean {

        private OrderAddressBean orderAddress;
        private OrderInvoiceBean orderInvoice;
        /**
         * stateName and stateId are stored independently, and this class does not derive one from
         * the other, so a populator must set both for them to agree.
         */
        private String stateName;
        /**
         * The monetary fields are doubles. An unset one reads 0.0, the same as a real zero, and
         * combining them carries binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004,
         * so round before showing or comparing.
         */
        private double totalPromotionAmount;
        private double totalAmountPayable;
        /**
         * Kept as text, so comparisons against a state code must use equals rather than ==, since
         * two equal strings need not be the same object.
         */
        private String stateId;
        private String orderId;
        private String orderSerialNo;
        private double totalProductPrice;
        private double expressFee;
        /**
         * A plain String; no parsing into a date happens here.
         */
        private String createdStamp;
        private List<OrderProductListBean> orderProductList;
        /**
         * Null if never set. Once set, the getter returns this same list object, so edits made
         * through it are shared with every other holder of this DataBean.
         */
        private List<CanDoActionListBean> canDoActionList;

        public OrderAddressBean getOrderAddress() {
            return orderAddress;
        }

        public OrderInvoiceBean getOrderInvoice() {
            return orderInvoice;
        }

        public String getStateName() {
            return stateName;
        }

        public double getTotalPromotionAmount() {
            return totalPromotionAmount;
        }

        public double getTotalAmountPayable() {
            return totalAmountPayable;
        }

        public String getStateId() {
            return stateId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSerialNo() {
            return orderSerialNo;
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
         * Returns the stored list itself rather than a copy, so callers that need a private list
         * must copy it.
         */
        public List<OrderProductListBean> getOrderProductList() {
            return orderProductList;
        }

        public List<CanDoActionListBean> getCanDoActionList() {
            return canDoActionList;
        }

        public void setOrderAddress(OrderAddressBean orderAddress) {
            this.orderAddress = orderAddress;
        }

        public void setOrderInvoice(OrderInvoiceBean orderInvoice) {
            this.orderInvoice = orderInvoice;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setTotalPromotionAmount(double totalPromotionAmount) {
            this.totalPromotionAmount = totalPromotionAmount;
        }

        public void setTotalAmountPayable(double totalAmountPayable) {
            this.totalAmountPayable = totalAmountPayable;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderSerialNo(String orderSerialNo) {
            this.orderSerialNo = orderSerialNo;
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

        public void setCanDoActionList(List<CanDoActionListBean> canDoActionList) {
            this.canDoActionList = canDoActionList;
        }

        /**
         * Delivery address split into province, city, district and a free-text detail line. No
         * joining or formatting is done here, so a caller building one address line must
         * concatenate the parts and handle any that are null.
         */
        public static class OrderAddressBean {

            private String orderId;
            private String district;
            private String companyName;
            private String city;
            private String province;
            private String receiver;
            private String detailAddress;
            /**
             * Kept as text, so leading zeros and any plus sign survive; nothing checks its format.
             */
            private String mobile;

            public String getOrderId() {
                return orderId;
            }

            public String getDistrict() {
                return district;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCity() {
                return city;
            }

            public String getProvince() {
                return province;
            }

            public String getReceiver() {
                return receiver;
            }

            public String getDetailAddress() {
                return detailAddress;
            }

            public String getMobile() {
                return mobile;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public void setDetailAddress(String detailAddress) {
                this.detailAddress = detailAddress;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * Invoice title and content name for the order; the whole object is null on DataBean if no
         * invoice was set.
         */
        public static class OrderInvoiceBean {

            private String orderId;
            private String invoiceTitle;
            private String invoiceContentName;

            public String getOrderId() {
                return orderId;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public String getInvoiceContentName() {
                return invoiceContentName;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setInvoiceTitle(String invoiceTitle) {
                this.invoiceTitle = invoiceTitle;
            }

            public void setInvoiceContentName(String invoiceContentName) {
                this.invoiceContentName = invoiceContentName;
            }
        }

        /**
         * One product line. Compared with the FillIndentInfoBean variant it has no promotion list
         * field, while its price and feature objects carry extra fields.
         */
        public static class OrderProductListBean {

            private String productId;
            /**
             * The quantity is text, so arithmetic needs Integer.parseInt. That call turns "2" into
             * 2 but throws NumberFormatException on null or on non-numeric input such as "2x".
             */
            private String count;
            private String orderId;
            private OrderProductDetailBean orderProductDetail;
            private OrderProductPriceBean orderProductPrice;
            private List<OrderProductFeatureListBean> orderProductFeatureList;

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
             * Returns the live feature list, so adding or removing entries changes this line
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
             * Display data for the ordered product; state is an unchecked string, and no allowed
             * values are defined here.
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
             * Line price with a promotion price and a payable price as independent doubles.
             * Nothing here computes one from the other, so an unset promotionPrice reads 0.0 next
             * to a real payablePrice.
             */
            public static class OrderProductPriceBean {

                private String orderId;
                private double promotionPrice;
                private double payablePrice;
                private String productId;

                public String getOrderId() {
                    return orderId;
                }

                public double getPromotionPrice() {
                    return promotionPrice;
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

                public void setPromotionPrice(double promotionPrice) {
                    this.promotionPrice = promotionPrice;
                }

                public void setPayablePrice(double payablePrice) {
                    this.payablePrice = payablePrice;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }
            }

            /**
             * One chosen feature of the product, with both the item's id and its display name. The
             * two are stored separately, so the name does not follow from the id unless the
             * populator sets both.
             */
            public static class OrderProductFeatureListBean {

                private String orderId;
                private String productId;
                private String itemName;
                private String itemId;

                public String getOrderId() {
                    return orderId;
                }

                public String getProductId() {
                    return productId;
                }

                public String getItemName() {
                    return itemName;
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

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }
            }
        }

        /**
         * An id-and-name pair held in DataBean's canDoActionList. Because actionId is a String,
         * callers match it by string equality, not by numeric comparison.
         */
        public static class CanDoActionListBean {

            private String actionId;
            private String actionName;

            public String getActionId() {
                return actionId;
            }

            public String getActionName() {
                return actionName;
            }

            public void setActionId(String actionId) {
                this.actionId = actionId;
            }

            public void setActionName(String actionName) {
                this.actionName = actionName;
            }
        }
    }
}
