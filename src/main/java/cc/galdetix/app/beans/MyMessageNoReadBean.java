/*
 * Holds a list of message summary rows with a success string and an _AUTH_PASSED_ string. There is
 * no total field, so the row count comes only from the list itself. Each row pairs an integer
 * count with date, content and type strings, and nothing here aggregates them.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class MyMessageNoReadBean
{
    private List<RowsBean> rows;
    private String success;

    private String _AUTH_PASSED_;

    public List<RowsBean> getRows()
    {
        return rows;
    }

    public String getSuccess()
    {
        return success;
    }

    public String get_AUTH_PASSED_()
    {
        return _AUTH_PASSED_;
    }

    public void setRows(List<RowsBean> rows)
    {
        this.rows = rows;
    }

    public void setSuccess(String success)
    {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_)
    {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class RowsBean
    {
        /**
         * A primitive int that reads 0 when never set. Summing across rows is left to callers, for
         * example rows with counts 2 and 5 give 7 in total.
         */
        private int count;
        private String date;
        private String messageContent;
        private String messageType;

        public int getCount()
        {
            return count;
        }

        public String getDate()
        {
            return date;
        }

        public String getMessageContent()
        {
            return messageContent;
        }

        public String getMessageType()
        {
            return messageType;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public void setMessageContent(String messageContent)
        {
            this.messageContent = messageContent;
        }

        public void setMessageType(String messageType)
        {
            this.messageType = messageType;
        }
    }
}
