package cc.galdetix.app.beans;

import java.util.List;

/**
 * Holds a list of system messages with success and _AUTH_PASSED_ strings. Each RowsBean carries
 * eleven String fields: type and subtype, title, content, memberId, read status, messageId, a
 * detail flag, a detail open type and id, and a creation stamp. Because every one of them is a
 * String, flags and types are compared as text, and each field is null until set.
 */
public class SystemMessageBean {
    private String success;
    private String _AUTH_PASSED_;
    /**
     * Stored by reference, and null rather than empty when never set, so callers must check it
     * before iterating.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public String get_AUTH_PASSED_() {
        return _AUTH_PASSED_;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void set_AUTH_PASSED_(String _AUTH_PASSED_) {
        this._AUTH_PASSED_ = _AUTH_PASSED_;
    }

    public static class RowsBean {
        /**
         * messageType and messageSubType are two independent strings; nothing here checks that a
         * subtype fits its type.
         */
        private String messageType;
        private String messageTitle;
        private String messageContent;
        private String memberId;
        /**
         * messageReadStatus is text, not a boolean, so marking a message read means setting
         * whatever string the reading code expects; nothing here changes it on its own.
         */
        private String messageReadStatus;
        private String messageId;
        private String messageSubType;
        /**
         * hasDetail is likewise a String. detailOpenType and detailOpenId sit next to it but are
         * stored whether or not hasDetail is set.
         */
        private String hasDetail;
        private String detailOpenType;
        private String detailOpenId;
        /**
         * createdStamp is kept as raw text, with no parsing and no time zone handling.
         */
        private String createdStamp;

        public String getMessageType() {
            return messageType;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMessageReadStatus() {
            return messageReadStatus;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMessageSubType() {
            return messageSubType;
        }

        public String getHasDetail() {
            return hasDetail;
        }

        public String getDetailOpenType() {
            return detailOpenType;
        }

        public String getDetailOpenId() {
            return detailOpenId;
        }

        public String getCreatedStamp() {
            return createdStamp;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMessageReadStatus(String messageReadStatus) {
            this.messageReadStatus = messageReadStatus;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setMessageSubType(String messageSubType) {
            this.messageSubType = messageSubType;
        }

        public void setHasDetail(String hasDetail) {
            this.hasDetail = hasDetail;
        }

        public void setDetailOpenType(String detailOpenType) {
            this.detailOpenType = detailOpenType;
        }

        public void setDetailOpenId(String detailOpenId) {
            this.detailOpenId = detailOpenId;
        }

        public void setCreatedStamp(String createdStamp) {
            this.createdStamp = createdStamp;
        }
    }
}
