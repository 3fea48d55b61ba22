/*
 * Lists business place types: rows of name and code pairs, a total count and a success flag.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 经营场所
 */
public class BusinessPlaceBean {

    /**
     * rows : [{"placeName":"沿街","placeCode":"1"}]
     * success : true
     * total : 1
     */

    private String success;
    /**
     * total is an int set independently of rows. Nothing here keeps it equal to rows.size(), and
     * it reads 0 until set.
     */
    private int total;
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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean {
        /**
         * placeName : 沿街
         * placeCode : 1
         */

        private String placeName;
        /**
         * The code is text, so compare it with equals. The sample pairs code "1" with its display
         * name.
         */
        private String placeCode;

        public String getPlaceCode() {
            return placeCode;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceCode(String placeCode) {
            this.placeCode = placeCode;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }
    }
}
