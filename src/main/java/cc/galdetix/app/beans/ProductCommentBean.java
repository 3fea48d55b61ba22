/*
 * Holds a success string and a list of RowsBean entries, each pairing a productId with a
 * createdStamp.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class ProductCommentBean {
    private String success;
    /**
     * Null until setRows runs. The setter keeps the given list itself, so edits to that list are
     * visible through getRows.
     */
    private List<RowsBean> rows;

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

    public static class RowsBean {
        private String productId;
        /**
         * createdStamp is kept as a String; nothing here parses it or orders rows by it.
         */
        private String createdStamp;

        public String getProductId() {
            return productId;
        }

        public String getCreatedStamp() {
            return createdStamp;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setCreatedStamp(String createdStamp) {
            this.createdStamp = createdStamp;
        }
    }
}
