/*
 * Holds an order statistics result: a success string, an _AUTH_PASSED_ string and a nested
 * DataBean with a count and an amount. Each accessor only reads or assigns its field, with no
 * checks.
 */
package cc.galdetix.app.beans;

public class OrderStatSearchBean {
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

    /**
     * orderCount is an int that reads 0 until it is set. totalAmount is kept as a String, so
     * callers must parse it before doing arithmetic with it.
     */
    public static class DataBean {
        private int orderCount;
        private String totalAmount;

        public int getOrderCount() {
            return orderCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
