/*
 * Holds a page of rows for order lines, each with a count string, order and product ids, and one
 * nested detail object. It sits alongside a success string, an integer total and an _AUTH_PASSED_
 * string. The nested detail type is declared inside this class and is not shared with the
 * similarly named type in IndentListBean, so moving data between the two means copying fields one
 * by one.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class MyOrderUnCommentBean
{
    private List<RowsBean> rows;
    private String success;
    /**
     * Not derived from rows. Callers that need the number of rows actually held should use
     * rows.size() instead.
     */
    private int total;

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

    public static class RowsBean
    {
        /**
         * A String, not an int. Arithmetic needs Integer.parseInt first, which turns "2" into 2
         * and throws NumberFormatException on non-numeric text.
         */
        private String count;
        private String orderId;

        /**
         * A single nested object, null until set. Product name and image live only here, not on
         * the row, so display code must check it before reading them.
         */
        private OrderProductDetailBean orderProductDetail;
        /**
         * The row and its detail each carry a productId and an orderId. Nothing keeps the copies
         * equal, so code must pick one source consistently.
         */
        private String productId;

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

        public String getProductId()
        {
            return productId;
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

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        /**
         * A smaller set of fields than IndentListBean's OrderProductDetailBean, with no
         * description or state. The two types are unrelated, so neither can be assigned to the
         * other.
         */
        public static class OrderProductDetailBean
        {
            private String listPageImgUri;
            private String orderId;
            private String productId;
            private String productName;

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
        }
    }
}
