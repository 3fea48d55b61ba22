/*
 * Holds a price result whose data is a primitive double, so it reads 0.0 until setData runs. The
 * success and _AUTH_PASSED_ strings beside it start as null.
 */
package cc.galdetix.app.beans;

public class SelectCommodityPriceBean {
    private double data;
    private String success;
    private String _AUTH_PASSED_;

    public double getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(double data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }
}
