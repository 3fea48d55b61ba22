/*
 * Carries the image ids needed to activate a shop. A nested PictureInfoBean groups the licence and
 * identity-card image ids, beside a parameter holder with no fields and the auth flag. A caller
 * reads the ids through getPictureInfo and then the nested getters.
 */
package cc.galdetix.app.beans;

/**
 * 激活店铺需传的参数：营业执照id,上传人身份证正反面（正面代表本人,背面代表上级）id
 */
public class ActivateImageBean {

    /**
     * pictureInfo : {"busiLicenceImg":"show.png","busiKeymanCardImg2":"4","busiKeymanCardImg1":"3"}
     * parameterInfo : {}
     * _AUTH_PASSED_ : true
     */

    private PictureInfoBean pictureInfo;
    private ParameterInfoBean parameterInfo;
    /**
     * Held as a String, so a caller tests it as text such as "true" rather than as a boolean.
     */
    private String _AUTH_PASSED_;

    public ParameterInfoBean getParameterInfo() {
        return parameterInfo;
    }

    public PictureInfoBean getPictureInfo() {
        return pictureInfo;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setParameterInfo(ParameterInfoBean parameterInfo) {
        this.parameterInfo = parameterInfo;
    }

    public void setPictureInfo(PictureInfoBean pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * Groups the three image ids, each held as a String. In the sample they are a file name and
     * plain digits.
     */
    public static class PictureInfoBean {
        /**
         * busiLicenceImg : show.png
         * busiKeymanCardImg2 : 4
         * busiKeymanCardImg1 : 3
         */

        private String busiLicenceImg;
        private String busiKeymanCardImg2;//身份证反面(上级)
        private String busiKeymanCardImg1;//身份证正面(本人)

        /**
         * Returns null until setBusiKeymanCardImg1 runs. Nothing here checks that both card sides
         * are filled before the bean is used.
         */
        public String getBusiKeymanCardImg1() {
            return busiKeymanCardImg1;
        }

        public String getBusiKeymanCardImg2() {
            return busiKeymanCardImg2;
        }

        public String getBusiLicenceImg() {
            return busiLicenceImg;
        }

        public void setBusiKeymanCardImg1(String busiKeymanCardImg1) {
            this.busiKeymanCardImg1 = busiKeymanCardImg1;
        }

        public void setBusiKeymanCardImg2(String busiKeymanCardImg2) {
            this.busiKeymanCardImg2 = busiKeymanCardImg2;
        }

        public void setBusiLicenceImg(String busiLicenceImg) {
            this.busiLicenceImg = busiLicenceImg;
        }
    }

    public static class ParameterInfoBean {
    }
}
