/*
 * Holds one result: a success string, an _AUTH_PASSED_ string and a nested DataBean with an order
 * id and an amount. Every field is set and read through plain accessors with no checks, so any
 * field left unset reads as null, or as 0.0 for the amount.
 */
package cc.galdetix.app.beans;

public class CommitIndentResultBean {
    private DataBean data;
    private String success;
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

    public static class DataBean {
        private String orderId;
        /**
         * Stored as a binary double, so decimal amounts are approximate: 0.1 + 0.2 reads back as
         * 0.30000000000000004. Starts at 0.0 when never set.
         */
        private double totalAmountPayable;

        public String getOrderId() {
            return orderId;
        }

        public double getTotalAmountPayable() {
            return totalAmountPayable;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTotalAmountPayable(double totalAmountPayable) {
            this.totalAmountPayable = totalAmountPayable;
        }
    }
}
