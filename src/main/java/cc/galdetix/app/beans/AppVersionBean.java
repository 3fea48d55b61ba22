package cc.galdetix.app.beans;

/**
 * Describes the latest app version reply: a nested DataBean with code, download link, version
 * name, package size and update log, plus a success flag and a message field. This reply carries
 * no auth flag.
 */
public class AppVersionBean {


    /**
     * data : {"code":"V3","link":"channel_link","version":"3.0.0","size":11,"log":"channel_log"}
     * success : true
     * _ERROR_MESSAGE_ : 获取最新版本
     */

    private DataBean data;
    private String success;
    /**
     * Holds server message text. In the sample it carries a plain status message while success is
     * true, so its presence alone does not mean failure.
     */
    private String _ERROR_MESSAGE_;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_ERROR_MESSAGE_() {
        return _ERROR_MESSAGE_;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_ERROR_MESSAGE_(String _ERROR_MESSAGE_) {
        this._ERROR_MESSAGE_ = _ERROR_MESSAGE_;
    }

    /**
     * link, version and log start as empty strings rather than null, so a caller can read them
     * before any setter runs without a null check. code has no default and starts null.
     */
    public static class DataBean {
        /**
         * code : V3
         * link : channel_link
         * version : 3.0.0
         * size : 11
         * log : channel_log
         */
        private String code;
        private String link = "";//下载地址  默认空
        private String version = "";//版本名 不能为空
        /**
         * A double, so fractional sizes fit; it is 0.0 until set. The sample gives 11, and no unit
         * is stated here.
         */
        private double size;//包的大小
        private String log = "";//更新日志


        public String getCode() {
            return code;
        }

        public String getLink() {
            return link;
        }

        public String getLog() {
            return log;
        }

        public double getSize() {
            return size;
        }

        public String getVersion() {
            return version;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
