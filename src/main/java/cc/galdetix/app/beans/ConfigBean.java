/*
 * Holds a set of named settings: a success string and a DataBean with fifteen String fields, each
 * with a getter and a setter. No value is parsed or validated, so entries such as GoodsLimit or
 * apiVer stay as text, and every field is null until set.
 */
package cc.galdetix.app.beans;

public class ConfigBean {

    private DataBean data;
    private String success;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Most fields start with a capital letter, yet the accessors use the usual get or set prefix
     * plus the name, for example getPromoProductTag and setPromoProductTag.
     */
    public static class DataBean {
        private String PromoProductTag;
        private String UseHelpLink;
        private String  TerminalContrat;
        private String  ThirdParty;
        private String  TermServiceLink;
        private String  RegisterHelp;
        private String  CouponUseDescription;
        private String  RegAgreement;
        private String  ShareIcon;
        private String  ServiceTel;
        private String  AboutLink;
        /**
         * Kept as text; numeric use needs parsing, and Integer.parseInt throws
         * NumberFormatException on null, on "" and on any non-numeric value.
         */
        private String  GoodsLimit;
        /**
         * ReviewVersion and RevietVersion are two separate fields with their own accessors;
         * setting one leaves the other unchanged.
         */
        private String  ReviewVersion;
        private String  RevietVersion;
        /**
         * The only field that starts in lower case, and the only one whose setter needs this.,
         * because its parameter has the same name as the field.
         */
        private String  apiVer;

        public String getPromoProductTag() {
            return PromoProductTag;
        }

        public String getUseHelpLink() {
            return UseHelpLink;
        }

        public String getTerminalContrat() {
            return TerminalContrat;
        }

        public String getThirdParty() {
            return ThirdParty;
        }

        public String getTermServiceLink() {
            return TermServiceLink;
        }

        public String getRegisterHelp() {
            return RegisterHelp;
        }

        public String getCouponUseDescription() {
            return CouponUseDescription;
        }

        public String getRegAgreement() {
            return RegAgreement;
        }

        public String getShareIcon() {
            return ShareIcon;
        }

        public String getServiceTel() {
            return ServiceTel;
        }

        public String getAboutLink() {
            return AboutLink;
        }

        public String getGoodsLimit() {
            return GoodsLimit;
        }

        public String getReviewVersion() {
            return ReviewVersion;
        }

        public String getRevietVersion() {
            return RevietVersion;
        }

        public String getApiVer() {
            return apiVer;
        }

        /**
         * Assigns without this. because the parameter promoProductTag differs in case from the
         * field PromoProductTag and so does not shadow it; if the parameter had the field's exact
         * name, this line would assign the parameter to itself and leave the field unchanged.
         */
        public void setPromoProductTag(String promoProductTag) {
            PromoProductTag = promoProductTag;
        }

        public void setUseHelpLink(String useHelpLink) {
            UseHelpLink = useHelpLink;
        }

        public void setTerminalContrat(String terminalContrat) {
            TerminalContrat = terminalContrat;
        }

        public void setThirdParty(String thirdParty) {
            ThirdParty = thirdParty;
        }

        public void setTermServiceLink(String termServiceLink) {
            TermServiceLink = termServiceLink;
        }

        public void setRegisterHelp(String registerHelp) {
            RegisterHelp = registerHelp;
        }

        public void setCouponUseDescription(String couponUseDescription) {
            CouponUseDescription = couponUseDescription;
        }

        public void setRegAgreement(String regAgreement) {
            RegAgreement = regAgreement;
        }

        public void setShareIcon(String shareIcon) {
            ShareIcon = shareIcon;
        }

        public void setServiceTel(String serviceTel) {
            ServiceTel = serviceTel;
        }

        public void setAboutLink(String aboutLink) {
            AboutLink = aboutLink;
        }

        public void setGoodsLimit(String goodsLimit) {
            GoodsLimit = goodsLimit;
        }

        public void setReviewVersion(String reviewVersion) {
            ReviewVersion = reviewVersion;
        }

        public void setRevietVersion(String revietVersion) {
            RevietVersion = revietVersion;
        }

        public void setApiVer(String apiVer) {
            this.apiVer = apiVer;
        }
    }

}
