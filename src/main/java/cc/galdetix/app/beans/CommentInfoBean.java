/*
 * Holds a page of product comments as rows of RowsBean, plus a success flag. Each row has the
 * author name and avatar, star level, text, creation date text, useful count and a flag for
 * whether useful was already added. The reply carries no auth flag and no total count.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 查看评论
 */
public class CommentInfoBean {

    /**
     * rows : [{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000033","commentText":"超赞~","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000032","commentText":"超赞~","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000031","commentText":"前情提要共有","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000029","commentText":"最后总结共有{评论正文","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000028","commentText":"最后评论共有{评","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000027","commentText":"最后评论","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"4","addUsefulCountAlready":false,"commentId":"2000026","commentText":"正文超过50个字才能","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"3","addUsefulCountAlready":false,"commentId":"2000025","commentText":"评论测试","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"2","addUsefulCountAlready":false,"commentId":"2000024","commentText":"评论测试","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"},{"avatarImageUri":"1","commentLevel":"1","addUsefulCountAlready":false,"commentId":"2000023","commentText":"评论测试","commentor":"昵称","usefulCount":"0","createdStamp":"2018-04-11","productId":"23241"}]
     * success : true
     */

    private String success;
    /**
     * The list itself, null until setRows runs. The sample rows run by commentId from 2000033 down
     * to 2000023, and this class keeps the given order.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class RowsBean {
        /**
         * avatarImageUri : 1
         * commentLevel : 4
         * addUsefulCountAlready : false
         * commentId : 2000033
         * commentText : 超赞~
         * commentor : 昵称
         * usefulCount : 0
         * createdStamp : 2018-04-11
         * productId : 23241
         */

        private String avatarImageUri;//头像
        /**
         * Level is text, so star logic must parse it. The sample uses 1 through 4, and nothing
         * here enforces the 1 to 5 range.
         */
        private String commentLevel;//评价星级 1-5
        /**
         * A primitive boolean, false until set. CommentUsefulCountBean carries the same pair of
         * values, this flag and usefulCount, with the same types.
         */
        private boolean addUsefulCountAlready;//是否已添加“有用”
        private String commentId;//评论id
        private String commentText;//评论内容
        private String commentor;//评论人名称
        /**
         * Text, not a number: showing one more means parsing, adding one and writing back, so "0"
         * becomes "1".
         */
        private String usefulCount;//有用次数
        /**
         * Held as date text exactly as given, not as a time value, so ordering comments by it
         * relies on the text format.
         */
        private String createdStamp;//创建时间-date
        private String productId;//商品id

        public String getAvatarImageUri() {
            return avatarImageUri;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentLevel() {
            return commentLevel;
        }

        public String getCommentText() {
            return commentText;
        }

        public String getCommentor() {
            return commentor;
        }

        public String getCreatedStamp() {
            return createdStamp;
        }

        public String getProductId() {
            return productId;
        }

        public String getUsefulCount() {
            return usefulCount;
        }

        /**
         * Uses the is prefix because the field is a boolean; the setter keeps the same base name.
         */
        public boolean isAddUsefulCountAlready() {
            return addUsefulCountAlready;
        }

        public void setAddUsefulCountAlready(boolean addUsefulCountAlready) {
            this.addUsefulCountAlready = addUsefulCountAlready;
        }

        public void setAvatarImageUri(String avatarImageUri) {
            this.avatarImageUri = avatarImageUri;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCommentLevel(String commentLevel) {
            this.commentLevel = commentLevel;
        }

        public void setCommentText(String commentText) {
            this.commentText = commentText;
        }

        public void setCommentor(String commentor) {
            this.commentor = commentor;
        }

        public void setCreatedStamp(String createdStamp) {
            this.createdStamp = createdStamp;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Stores the text as given, with no check that it is a non-negative number.
         */
        public void setUsefulCount(String usefulCount) {
            this.usefulCount = usefulCount;
        }
    }
}
