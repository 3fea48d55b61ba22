/*
 * Plain data holder for a result made of a success string, an auth string and a list of rows,
 * where each row is a flat set of string fields. The types only store and return values; nothing
 * here converts, validates or parses them. Every field is a String, including ones that look
 * numeric or date-like, so a caller compares or parses the text itself.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class UserCouponBean {

    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String success;
    /**
     * Its accessors keep the underscored name exactly as get_AUTH_PASSED_ and set_AUTH_PASSED_.
     */
    private String _AUTH_PASSED_;
    /**
     * The getter returns this same list reference, so changes a caller makes to it show up here;
     * it is null until setRows is called.
     */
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
     * One entry of rows; all ten fields are Strings with no defaults, so any field never set stays
     * null.
     */
    public static class RowsBean {

        private String id;
        private String key;
        private String kind;
        private String level;
        private String name;
        private String preferential;
        private String scope;
        private String tag;
        private String type;
        /**
         * Held as raw text; no date parsing or format is applied here.
         */
        private String validDate;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getKind() {
            return kind;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPreferential() {
            return preferential;
        }

        public String getScope() {
            return scope;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreferential(String preferential) {
            this.preferential = preferential;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }
    }
}
