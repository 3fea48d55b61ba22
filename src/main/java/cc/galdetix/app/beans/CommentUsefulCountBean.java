/*
 * Holds the reply after marking a comment useful: a nested DataBean with whether the mark was
 * already added and the useful count, plus success and auth flags.
 */
package cc.galdetix.app.beans;

/**
 * 怎样点赞
 */
public class CommentUsefulCountBean {

    /**
     * data : {"addUsefulCountAlready":false,"usefulCount":"1"}
     * success : true
     * _AUTH_PASSED_ : true
     */

    private DataBean data;
    private String success;
    private String _AUTH_PASSED_;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    /**
     * Carries the same pair of values as a CommentInfoBean row, with the same types, a boolean and
     * a String, so a caller can copy both across without conversion.
     */
    public static class DataBean {
        /**
         * addUsefulCountAlready : false 是否添加过赞
         * usefulCount : 1  有用次数
         */

        private boolean addUsefulCountAlready;
        private String usefulCount;

        /**
         * Returns the count as text, for example "1" in the sample. Parse it before comparing
         * sizes, because as text "10" sorts before "9".
         */
        public String getUsefulCount() {
            return usefulCount;
        }

        public boolean isAddUsefulCountAlready() {
            return addUsefulCountAlready;
        }

        public void setAddUsefulCountAlready(boolean addUsefulCountAlready) {
            this.addUsefulCountAlready = addUsefulCountAlready;
        }

        public void setUsefulCount(String usefulCount) {
            this.usefulCount = usefulCount;
        }
    }
}
