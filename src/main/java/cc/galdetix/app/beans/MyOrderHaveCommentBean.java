/*
 * Holds a page of flat rows, each combining comment fields with the product and order they refer
 * to. It sits alongside a success string, an integer total and an _AUTH_PASSED_ string. Unlike the
 * nested order beans, product name and image sit directly on the row, so reading a row needs no
 * further null checks beyond the row itself.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class MyOrderHaveCommentBean
{
    private List<RowsBean> rows;
    private String success;
    /**
     * Independent of rows.size(). Nothing keeps them equal, so paging logic must not assume a full
     * page from this value.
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
         * Kept as text, so ordering or numeric use needs parsing. For example, "5" and "10"
         * compare as strings with "10" first.
         */
        private String commentLevel;
        private String commentText;
        private String createdStamp;
        /**
         * Stored as an unparsed string. Nothing here checks that it is a valid URI or resolves it
         * against any base.
         */
        private String listPageImgUri;
        private String orderId;
        private String productId;
        private String productName;

        public String getCommentLevel()
        {
            return commentLevel;
        }

        public String getCommentText()
        {
            return commentText;
        }

        public String getCreatedStamp()
        {
            return createdStamp;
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

        public void setCommentLevel(String commentLevel)
        {
            this.commentLevel = commentLevel;
        }

        public void setCommentText(String commentText)
        {
            this.commentText = commentText;
        }

        public void setCreatedStamp(String createdStamp)
        {
            this.createdStamp = createdStamp;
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
