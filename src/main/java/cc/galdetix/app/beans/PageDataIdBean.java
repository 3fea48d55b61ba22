/*
 * Plain holder for a page data id and a success string; both stay null until their setters run,
 * and no setter validates its input.
 */
package cc.galdetix.app.beans;

public class PageDataIdBean {
    private String pageDataId;
    private String success;

    public String getPageDataId() {
        return pageDataId;
    }

    public String getSuccess() {
        return success;
    }

    public void setPageDataId(String pageDataId) {
        this.pageDataId = pageDataId;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
