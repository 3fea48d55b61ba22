/*
 * Holds a list of provinces, each a RowsBean with a provinceName and a provinceId, plus success
 * and _AUTH_PASSED_ strings. The accessors only read or assign fields.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class ProvinceBean {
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
     * Each row pairs a provinceName with a provinceId, both Strings. Duplicate ids or null values
     * are stored as given, with no checks.
     */
    public static class RowsBean {
        private String provinceName;
        private String provinceId;

        public String getProvinceName() {
            return provinceName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }
    }
}
