/*
 * Holds a list of SplashesInfoBean rows with a total count and a success string. total is a
 * separate int, not computed from the list, and the list is stored by reference.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class SplashesListInfoBean {
    private List<SplashesInfoBean> rows;
    private int total;
    private String success;

    public List<SplashesInfoBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<SplashesInfoBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
