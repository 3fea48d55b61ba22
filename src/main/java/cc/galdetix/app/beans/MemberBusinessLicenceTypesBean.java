/*
 * Holds a list of licence-type entries, each pairing an id with a name, together with a success
 * string, an integer total and an _AUTH_PASSED_ string. Accessors only store and return references
 * with no checks, copies or conversions.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class MemberBusinessLicenceTypesBean
{
    private List<RowsBean> rows;
    private String success;
    private int total;

    private String _AUTH_PASSED_;

    public List<RowsBean> getRows()
    {
        return rows;
    }

    public String getSuccess()
    {
        return success;
    }

    public int getTotal()
    {
        return total;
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

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_)
    {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class RowsBean
    {
        /**
         * Shares its name with the busiLicenceTypeId field in MemberCompanyBean.DataBean, but
         * nothing links the two. Finding the name for an id means scanning rows for a matching
         * string.
         */
        private String busiLicenceTypeId;
        private String name;

        public String getBusiLicenceTypeId()
        {
            return busiLicenceTypeId;
        }

        public String getName()
        {
            return name;
        }

        public void setBusiLicenceTypeId(String busiLicenceTypeId)
        {
            this.busiLicenceTypeId = busiLicenceTypeId;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }
}
