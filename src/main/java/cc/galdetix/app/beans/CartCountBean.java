/*
 * Holds the cart's total item count in data, an int, with success and auth flags.
 */
package cc.galdetix.app.beans;

/**
 * 购物车商品总数
 */
public class CartCountBean {
    /**
     * data : 13
     * success : true
     * _AUTH_PASSED_ : true
     */
    private int data;
    private String success;
    private String _AUTH_PASSED_;

    /**
     * Returns 0 until set, so an unset bean reads the same as an empty cart. The sample value is
     * 13.
     */
    public int getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
