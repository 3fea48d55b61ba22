/*
 * Holds a list of question types, each an id and a name, with a success string and an int total;
 * total is stored separately and is not derived from rows.size().
 */
package cc.galdetix.app.beans;

import java.util.List;

public class FeedbackQuestionStyleBean {
    private String success;
    private int total;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One question type; the id and name are independent strings that start null.
     */
    public static class RowsBean {
        private String questionTypeId;
        private String questionTypeName;

        public String getQuestionTypeId() {
            return questionTypeId;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public void setQuestionTypeId(String questionTypeId) {
            this.questionTypeId = questionTypeId;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }
    }
}
