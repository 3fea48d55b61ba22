/*
 * Wraps a single company record rather than a list: a success string, an _AUTH_PASSED_ string and
 * one DataBean. The DataBean holds 26 string fields covering bank account details, licence and
 * card numbers with their image references, address and location text, contact fields and a signed
 * date range. Every member is a plain accessor, so the bean only carries values. Anything numeric,
 * date-based or cross-field has to be derived by the code that reads it.
 */
package cc.galdetix.app.beans;

public class MemberCompanyBean
{
    /**
     * One object, not a list, and null until setData is called. Every read of a company field goes
     * through getData first, so a null check here guards all of them.
     */
    private DataBean data;
    /**
     * Text rather than a boolean, and nothing here reads it. Callers decide whether data is usable
     * by comparing this string themselves.
     */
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

    /**
     * All 26 fields are Strings, including coordinates, dates and account numbers. Any numeric or
     * date handling needs parsing by the caller, and an unset field reads null rather than a
     * default value.
     */
    public static class DataBean
    {
        private String accountBank;
        private String accountName;
        private String accountNumber;
        /**
         * addrX and addrY are separate strings, and nothing requires both to be set together.
         * Reading them as numbers needs parsing, for example Double.parseDouble("12.5") gives
         * 12.5, and text that is not a number throws NumberFormatException.
         */
        private String addrX;
        private String addrY;
        /**
         * The card number and its two image strings are independent fields. Setting one image does
         * not require the other or the number to be present.
         */
        private String busiKeymanCard;
        private String busiKeymanCardImg1;
        private String busiKeymanCardImg2;
        private String busiKeymanName;
        private String busiLicenceImg;
        private String busiLicenceName;
        private String busiLicenceNo;
        /**
         * Both the id and licenceTypeName are stored, and nothing here keeps the name consistent
         * with the id. For example, the name is not looked up from MemberBusinessLicenceTypesBean
         * rows.
         */
        private String busiLicenceTypeId;
        private String companyCode;
        private String companyName;
        /**
         * detailAddress and xyDetailAddress are independent strings. Setting one never updates the
         * other, so a caller that changes the address must set each one it relies on.
         */
        private String detailAddress;
        private String districtId;
        private String keyman;
        private String licenceTypeName;
        private String location;
        private String memberId;
        private String mobile;
        private String placeName;
        /**
         * The start and end dates are plain text with no check that the start precedes the end.
         * Comparing them needs parsing in whatever format the values arrive in.
         */
        private String signedEndDate;
        private String signedStartDate;
        private String xyDetailAddress;

        /**
         * Every getter in this class returns the stored reference as is, so any field never set
         * comes back null.
         */
        public String getAccountBank()
        {
            return accountBank;
        }

        public String getAccountName()
        {
            return accountName;
        }

        public String getAccountNumber()
        {
            return accountNumber;
        }

        public String getAddrX()
        {
            return addrX;
        }

        public String getAddrY()
        {
            return addrY;
        }

        public String getBusiKeymanCard()
        {
            return busiKeymanCard;
        }

        public String getBusiKeymanCardImg1()
        {
            return busiKeymanCardImg1;
        }

        public String getBusiKeymanCardImg2()
        {
            return busiKeymanCardImg2;
        }

        public String getBusiKeymanName()
        {
            return busiKeymanName;
        }

        public String getBusiLicenceImg()
        {
            return busiLicenceImg;
        }

        public String getBusiLicenceName()
        {
            return busiLicenceName;
        }

        public String getBusiLicenceNo()
        {
            return busiLicenceNo;
        }

        public String getBusiLicenceTypeId()
        {
            return busiLicenceTypeId;
        }

        public String getCompanyCode()
        {
            return companyCode;
        }

        public String getCompanyName()
        {
            return companyName;
        }

        public String getDetailAddress()
        {
            return detailAddress;
        }

        public String getDistrictId()
        {
            return districtId;
        }

        public String getKeyman()
        {
            return keyman;
        }

        public String getLicenceTypeName()
        {
            return licenceTypeName;
        }

        public String getLocation()
        {
            return location;
        }

        public String getMemberId()
        {
            return memberId;
        }

        public String getMobile()
        {
            return mobile;
        }

        public String getPlaceName()
        {
            return placeName;
        }

        public String getSignedEndDate()
        {
            return signedEndDate;
        }

        public String getSignedStartDate()
        {
            return signedStartDate;
        }

        public String getXyDetailAddress()
        {
            return xyDetailAddress;
        }

        /**
         * Every setter overwrites its field without validation. Null, blank or malformed values
         * are accepted and returned unchanged by the matching getter.
         */
        public void setAccountBank(String accountBank)
        {
            this.accountBank = accountBank;
        }

        public void setAccountName(String accountName)
        {
            this.accountName = accountName;
        }

        public void setAccountNumber(String accountNumber)
        {
            this.accountNumber = accountNumber;
        }

        public void setAddrX(String addrX)
        {
            this.addrX = addrX;
        }

        public void setAddrY(String addrY)
        {
            this.addrY = addrY;
        }

        public void setBusiKeymanCard(String busiKeymanCard)
        {
            this.busiKeymanCard = busiKeymanCard;
        }

        public void setBusiKeymanCardImg1(String busiKeymanCardImg1)
        {
            this.busiKeymanCardImg1 = busiKeymanCardImg1;
        }

        public void setBusiKeymanCardImg2(String busiKeymanCardImg2)
        {
            this.busiKeymanCardImg2 = busiKeymanCardImg2;
        }

        public void setBusiKeymanName(String busiKeymanName)
        {
            this.busiKeymanName = busiKeymanName;
        }

        public void setBusiLicenceImg(String busiLicenceImg)
        {
            this.busiLicenceImg = busiLicenceImg;
        }

        public void setBusiLicenceName(String busiLicenceName)
        {
            this.busiLicenceName = busiLicenceName;
        }

        public void setBusiLicenceNo(String busiLicenceNo)
        {
            this.busiLicenceNo = busiLicenceNo;
        }

        public void setBusiLicenceTypeId(String busiLicenceTypeId)
        {
            this.busiLicenceTypeId = busiLicenceTypeId;
        }

        public void setCompanyCode(String companyCode)
        {
            this.companyCode = companyCode;
        }

        public void setCompanyName(String companyName)
        {
            this.companyName = companyName;
        }

        public void setDetailAddress(String detailAddress)
        {
            this.detailAddress = detailAddress;
        }

        public void setDistrictId(String districtId)
        {
            this.districtId = districtId;
        }

        public void setKeyman(String keyman)
        {
            this.keyman = keyman;
        }

        public void setLicenceTypeName(String licenceTypeName)
        {
            this.licenceTypeName = licenceTypeName;
        }

        public void setLocation(String location)
        {
            this.location = location;
        }

        public void setMemberId(String memberId)
        {
            this.memberId = memberId;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public void setPlaceName(String placeName)
        {
            this.placeName = placeName;
        }

        public void setSignedEndDate(String signedEndDate)
        {
            this.signedEndDate = signedEndDate;
        }

        public void setSignedStartDate(String signedStartDate)
        {
            this.signedStartDate = signedStartDate;
        }

        public void setXyDetailAddress(String xyDetailAddress)
        {
            this.xyDetailAddress = xyDetailAddress;
        }
    }
}
