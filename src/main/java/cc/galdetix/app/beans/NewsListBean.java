/*
 * Holds a list of rows, each with four strings: a created stamp, a link, a picture path and a
 * title. Alongside the list is a success string. There is no total and no _AUTH_PASSED_ field
 * here, so code written against the other list holders cannot read those values from this one.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class NewsListBean
{
    private List<RowsBean> rows;
    private String success;

    public List<RowsBean> getRows()
    {
        return rows;
    }

    public String getSuccess()
    {
        return success;
    }

    public void setRows(List<RowsBean> rows)
    {
        this.rows = rows;
    }

    public void setSuccess(String success)
    {
        this.success = success;
    }

    public static class RowsBean
    {
        private String createdStamp;
        /**
         * link and picPath are kept as raw strings. Nothing validates, resolves or encodes them
         * before they are returned.
         */
        private String link;
        private String picPath;
        private String title;

        public String getCreatedStamp()
        {
            return createdStamp;
        }

        public String getLink()
        {
            return link;
        }

        public String getPicPath()
        {
            return picPath;
        }

        public String getTitle()
        {
            return title;
        }

        public void setCreatedStamp(String createdStamp)
        {
            this.createdStamp = createdStamp;
        }

        public void setLink(String link)
        {
            this.link = link;
        }

        public void setPicPath(String picPath)
        {
            this.picPath = picPath;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
}
