/*
 * Holds a page of orders as a tree of plain value objects. The top level carries a success string,
 * an integer total and a list of order rows. Each row carries order header fields, a list of
 * action entries and a list of product lines, and each product line nests one detail object, one
 * price object and a list of feature entries. No method computes, checks or copies anything: every
 * getter returns the field as stored and every setter replaces it, so a caller builds the tree
 * from the top down and reads it back through the same references.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class IndentListBean
{
    /**
     * Starts as null and stays null until setRows is called. The setter keeps the caller's list
     * reference, so later changes to that list also show through getRows.
     */
    private List<RowsBean> rows;
    /**
     * Kept as a String rather than a boolean, so callers decide what counts as success by
     * comparing the text themselves.
     */
    private String success;
    /**
     * Independent of rows.size(), and nothing here keeps the two in step. For example, a page
     * could hold 10 rows while total says 57. When never set, it reads 0.
     */
    private int total;

    /**
     * The field name is used exactly as written in the accessor names get_AUTH_PASSED_ and
     * set_AUTH_PASSED_. Renaming the field therefore means renaming public methods that callers
     * use.
     */
    private String _AUTH_PASSED_;


    public List<RowsBean> getRows()
    {
        return rows;
    }

    public String getSuccess()
    {
        return success;
    }

    public int getTotal()
    {
        return total;
    }

    public String get_AUTH_PASSED_()
    {
        return _AUTH_PASSED_;
    }

    /**
     * Stores the reference without a null check or a copy. Passing null clears the rows, and
     * passing a list shares it with the caller.
     */
    public void setRows(List<RowsBean> rows)
    {
        this.rows = rows;
    }

    public void setSuccess(String success)
    {
        this.success = success;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_)
    {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * One order entry. Its header fields are flat strings, and its actions and product lines are
     * held in two separate lists, each null until set.
     */
    public static class RowsBean
    {
        /**
         * Held as raw text with no parsing. Any date ordering or formatting is left to the reader
         * of the bean.
         */
        private String createdStamp;
        private String orderId;
        private String orderSerialNo;
        private String stateId;
        private String stateName;
        /**
         * A primitive double, so a row whose amount was never set reads 0.0 and cannot be told
         * apart from an order that really costs 0.0. Nothing here checks it against the product
         * lines' own amounts.
         */
        private double totalAmountPayable;

        /**
         * Holds whatever list was last passed to setCanDoActionList. An empty list and null are
         * both possible and mean different things to callers that iterate without a check.
         */
        private List<CanDoActionListBean> canDoActionList;

        private List<OrderProductListBean> orderProductList;

        public String getCreatedStamp()
        {
            return createdStamp;
        }

        public String getOrderId()
        {
            return orderId;
        }

        public String getOrderSerialNo()
        {
            return orderSerialNo;
        }

        public String getStateId()
        {
            return stateId;
        }

        public String getStateName()
        {
            return stateName;
        }

        public double getTotalAmountPayable()
        {
            return totalAmountPayable;
        }

        public List<CanDoActionListBean> getCanDoActionList()
        {
            return canDoActionList;
        }

        public List<OrderProductListBean> getOrderProductList()
        {
            return orderProductList;
        }

        public void setCreatedStamp(String createdStamp)
        {
            this.createdStamp = createdStamp;
        }

        public void setOrderId(String orderId)
        {
            this.orderId = orderId;
        }

        public void setOrderSerialNo(String orderSerialNo)
        {
            this.orderSerialNo = orderSerialNo;
        }

        public void setStateId(String stateId)
        {
            this.stateId = stateId;
        }

        public void setStateName(String stateName)
        {
            this.stateName = stateName;
        }

        public void setTotalAmountPayable(double totalAmountPayable)
        {
            this.totalAmountPayable = totalAmountPayable;
        }

        public void setCanDoActionList(List<CanDoActionListBean> canDoActionList)
        {
            this.canDoActionList = canDoActionList;
        }

        public void setOrderProductList(List<OrderProductListBean> orderProductList)
        {
            this.orderProductList = orderProductList;
        }

        /**
         * A single id and name pair. Neither value is checked or linked to stateId, so which
         * actions appear for a row depends only on what was stored.
         */
        public static class CanDoActionListBean
        {
            private String actionId;
            private String actionName;

            public String getActionId()
            {
                return actionId;
            }

            public String getActionName()
            {
                return actionName;
            }

            public void setActionId(String actionId)
            {
                this.actionId = actionId;
            }

            public void setActionName(String actionName)
            {
                this.actionName = actionName;
            }
        }

        /**
         * One product line inside an order. It has flat fields plus a nested detail object, a
         * nested price object and a list of feature entries, each reached through its own getter.
         */
        public static class OrderProductListBean
        {
            /**
             * The quantity is kept as text. Callers that need arithmetic must parse it, for
             * example Integer.parseInt("3") gives 3, while non-numeric text such as "abc" throws
             * NumberFormatException.
             */
            private String count;
            /**
             * Repeats an order id at the line level. Nothing ties it to the enclosing
             * RowsBean.orderId, so the two can differ if they are set that way.
             */
            private String orderId;

            /**
             * A single nested object, not a list, and null until setOrderProductDetail is called.
             * Callers reading its fields need a null check first.
             */
            private OrderProductDetailBean orderProductDetail;

            private List<OrderProductFeatureListBean> orderProductFeatureList;

            /**
             * A single nested object holding the line's payable price. It is stored separately
             * from productTotalAmountPayable below.
             */
            private OrderProductPriceBean orderProductPrice;
            private String productId;
            /**
             * No relation to count or to orderProductPrice.payablePrice is computed. For example,
             * count "2" with payablePrice 5.0 does not make this 10.0 unless a caller sets it to
             * 10.0.
             */
            private double productTotalAmountPayable;
            private List<PromotionListBean> promotionList;

            public String getCount()
            {
                return count;
            }

            public String getOrderId()
            {
                return orderId;
            }

            public OrderProductDetailBean getOrderProductDetail()
            {
                return orderProductDetail;
            }

            public List<OrderProductFeatureListBean> getOrderProductFeatureList()
            {
                return orderProductFeatureList;
            }

            public OrderProductPriceBean getOrderProductPrice()
            {
                return orderProductPrice;
            }

            public String getProductId()
            {
                return productId;
            }

            public double getProductTotalAmountPayable()
            {
                return productTotalAmountPayable;
            }

            public void setCount(String count)
            {
                this.count = count;
            }

            public void setOrderId(String orderId)
            {
                this.orderId = orderId;
            }

            public void setOrderProductDetail(OrderProductDetailBean orderProductDetail)
            {
                this.orderProductDetail = orderProductDetail;
            }

            public void setOrderProductFeatureList(List<OrderProductFeatureListBean> orderProductFeatureList)
            {
                this.orderProductFeatureList = orderProductFeatureList;
            }

            public void setOrderProductPrice(OrderProductPriceBean orderProductPrice)
            {
                this.orderProductPrice = orderProductPrice;
            }

            public void setProductId(String productId)
            {
                this.productId = productId;
            }

            public void setProductTotalAmountPayable(double productTotalAmountPayable)
            {
                this.productTotalAmountPayable = productTotalAmountPayable;
            }

            /**
             * Describes the product within the order. It carries its own orderId and productId
             * copies, and a state string that is separate from the order row's stateId and
             * stateName.
             */
            public static class OrderProductDetailBean
            {
                private String description;
                private String listPageImgUri;
                private String orderId;
                private String productId;
                private String productName;
                /**
                 * A free-form string with no link to RowsBean.stateId. Changing one does not
                 * change the other.
                 */
                private String state;

                public String getDescription()
                {
                    return description;
                }

                public String getListPageImgUri()
                {
                    return listPageImgUri;
                }

                public String getOrderId()
                {
                    return orderId;
                }

                public String getProductId()
                {
                    return productId;
                }

                public String getProductName()
                {
                    return productName;
                }

                public String getState()
                {
                    return state;
                }

                public void setDescription(String description)
                {
                    this.description = description;
                }

                public void setListPageImgUri(String listPageImgUri)
                {
                    this.listPageImgUri = listPageImgUri;
                }

                public void setOrderId(String orderId)
                {
                    this.orderId = orderId;
                }

                public void setProductId(String productId)
                {
                    this.productId = productId;
                }

                public void setProductName(String productName)
                {
                    this.productName = productName;
                }

                public void setState(String state)
                {
                    this.state = state;
                }
            }

            /**
             * One item id and name pair attached to a product line. The orderId and productId
             * copies here are not checked against the line that holds the entry.
             */
            public static class OrderProductFeatureListBean
            {
                private String itemId;
                private String itemName;
                private String orderId;
                private String productId;

                public String getItemId()
                {
                    return itemId;
                }

                public String getItemName()
                {
                    return itemName;
                }

                public String getOrderId()
                {
                    return orderId;
                }

                public String getProductId()
                {
                    return productId;
                }

                public void setItemId(String itemId)
                {
                    this.itemId = itemId;
                }

                public void setItemName(String itemName)
                {
                    this.itemName = itemName;
                }

                public void setOrderId(String orderId)
                {
                    this.orderId = orderId;
                }

                public void setProductId(String productId)
                {
                    this.productId = productId;
                }
            }

            /**
             * Holds a single payablePrice double together with the ids it belongs to. An unset
             * price reads 0.0.
             */
            public static class OrderProductPriceBean
            {
                private String orderId;
                private double payablePrice;
                private String productId;

                public String getOrderId()
                {
                    return orderId;
                }

                public double getPayablePrice()
                {
                    return payablePrice;
                }

                public String getProductId()
                {
                    return productId;
                }

                public void setOrderId(String orderId)
                {
                    this.orderId = orderId;
                }

                public void setPayablePrice(double payablePrice)
                {
                    this.payablePrice = payablePrice;
                }

                public void setProductId(String productId)
                {
                    this.productId = productId;
                }
            }

            /**
             * Five string fields with no numeric or enumerated typing. For example, level is
             * compared as text, so "10" sorts before "9" in a plain string comparison.
             */
            public static class PromotionListBean
            {
                private String id;
                private String level;
                private String name;
                private String tag;
                private String type;

                public String getId()
                {
                    return id;
                }

                public String getLevel()
                {
                    return level;
                }

                public String getName()
                {
                    return name;
                }

                public String getTag()
                {
                    return tag;
                }

                public String getType()
                {
                    return type;
                }

                public void setId(String id)
                {
                    this.id = id;
                }

                public void setLevel(String level)
                {
                    this.level = level;
                }

                public void setName(String name)
                {
                    this.name = name;
                }

                public void setTag(String tag)
                {
                    this.tag = tag;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }
        }
    }
}
