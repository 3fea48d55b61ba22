/*
 * Wraps a single DataBean holding two strings and a list of operation entries, with a success
 * string and an _AUTH_PASSED_ string. Each entry records an action description, a created stamp
 * and an order id as strings. The accessors impose no order or filtering, so the list reads back
 * exactly as it was set.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class OrderOperationBean
{
    private DataBean data;
    private String success;

    private String _AUTH_PASSED_;

    public DataBean getData()
    {
        return data;
    }

    public String getSuccess()
    {
        return success;
    }

    public String get_AUTH_PASSED_()
    {
        return _AUTH_PASSED_;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public void setSuccess(String success)
    {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_)
    {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class DataBean
    {
        private String distributor;
        private String orderNo;

        /**
         * Keeps whatever order the list was set in. Nothing sorts entries by createdStamp, so any
         * chronological display must sort explicitly.
         */
        private List<OperationListBean> operationList;

        public String getDistributor()
        {
            return distributor;
        }

        public String getOrderNo()
        {
            return orderNo;
        }

        public List<OperationListBean> getOperationList()
        {
            return operationList;
        }

        public void setDistributor(String distributor)
        {
            this.distributor = distributor;
        }

        public void setOrderNo(String orderNo)
        {
            this.orderNo = orderNo;
        }

        public void setOperationList(List<OperationListBean> operationList)
        {
            this.operationList = operationList;
        }

        public static class OperationListBean
        {
            private String actionDescription;
            private String createdStamp;
            /**
             * Each entry has its own orderId, which is separate from the enclosing orderNo. The
             * two names differ and nothing checks that they refer to the same order.
             */
            private String orderId;

            public String getActionDescription()
            {
                return actionDescription;
            }

            public String getCreatedStamp()
            {
                return createdStamp;
            }

            public String getOrderId()
            {
                return orderId;
            }

            public void setActionDescription(String actionDescription)
            {
                this.actionDescription = actionDescription;
            }

            public void setCreatedStamp(String createdStamp)
            {
                this.createdStamp = createdStamp;
            }

            public void setOrderId(String orderId)
            {
                this.orderId = orderId;
            }
        }
    }
}
