/*
 * Holds a list of districts, each an id and name pair, with success and _AUTH_PASSED_ strings;
 * rows start null, and nothing checks ids for duplicates or order.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class DistrictBean {
    private String success;
    private String _AUTH_PASSED_;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * One district; the id and name are separate strings, and nothing enforces any link between
     * them.
     */
    public static class RowsBean {
        private String districtId;
        private String districtName;

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }
    }
}
