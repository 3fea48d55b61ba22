/*
 * Plain holder for a list result with an int total, string success and auth values, and rows that
 * each pair a position id with a position name; it only stores values.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class UserPositionListBean {

    /**
     * An int, so it defaults to 0 when never set; nothing here checks it against the size of rows.
     */
    private int total;
    private String success;
    private String _AUTH_PASSED_;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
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

    public void setTotal(int total) {
        this.total = total;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * Each row pairs an id with its display name, both Strings and null until set.
     */
    public static class RowsBean {

        private String memPositionId;
        private String memPositionName;

        public String getMemPositionId() {
            return memPositionId;
        }

        public String getMemPositionName() {
            return memPositionName;
        }

        public void setMemPositionId(String memPositionId) {
            this.memPositionId = memPositionId;
        }

        public void setMemPositionName(String memPositionName) {
            this.memPositionName = memPositionName;
        }
    }
}
