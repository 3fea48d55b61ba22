/*
 * Holds a list of per-year rows, each with a year string and a list of monthly entries. Each
 * monthly entry pairs a month string with an integer order count and a total amount kept as text.
 * Nothing here sums, sorts or fills in missing months, so a year may list any subset of months in
 * any order.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class OrderStatBean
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
         * Stored as text, so ordering years needs parsing or fixed-width values. For example,
         * "2023" sorts correctly against "2024" as strings, but "999" would sort after "1000".
         */
        private String year;

        private List<OrderStatisticsDataBean> orderStatisticsData;

        public String getYear()
        {
            return year;
        }

        public List<OrderStatisticsDataBean> getOrderStatisticsData()
        {
            return orderStatisticsData;
        }

        public void setYear(String year)
        {
            this.year = year;
        }

        public void setOrderStatisticsData(List<OrderStatisticsDataBean> orderStatisticsData)
        {
            this.orderStatisticsData = orderStatisticsData;
        }

        public static class OrderStatisticsDataBean
        {
            private String month;
            /**
             * orderCount is an int and can be summed directly, while totalAmount is a String and
             * must be parsed first. For example, new BigDecimal("12.50") plus new
             * BigDecimal("7.50") gives 20.00.
             */
            private int orderCount;
            private String totalAmount;

            public String getMonth()
            {
                return month;
            }

            public int getOrderCount()
            {
                return orderCount;
            }

            /**
             * Returns the raw text as stored, so null or non-numeric values reach the caller
             * unchanged.
             */
            public String getTotalAmount()
            {
                return totalAmount;
            }

            public void setMonth(String month)
            {
                this.month = month;
            }

            public void setOrderCount(int orderCount)
            {
                this.orderCount = orderCount;
            }

            public void setTotalAmount(String totalAmount)
            {
                this.totalAmount = totalAmount;
            }
        }
    }
}
