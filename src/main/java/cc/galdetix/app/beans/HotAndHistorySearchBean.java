/*
 * Holds a success string and a plain list of search-term strings, both null until set.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class HotAndHistorySearchBean {

    private String success;

    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
