/*
 * Plain holder for a String data value and a success string, each null until its setter runs.
 */
package cc.galdetix.app.beans;

public class ProductIdInfo {
    private String data;
    private String success;

    public String getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
