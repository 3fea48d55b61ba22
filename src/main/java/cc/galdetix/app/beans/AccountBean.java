/*
 * Plain holder with getters and setters and no logic. The same class serves a month header row and
 * a record row, and type tells the two apart.
 */
package cc.galdetix.app.beans;

/**
 * One row of an account detail list (prepay or rebate). type is set by the client only: "tab" for
 * a month header row, "listItem" for a record.
 */
public class AccountBean {

    private String yearMonth;
    private String optType;
    private String time;
    private String coin;
    /**
     * Null unless set on the client, because the server does not send it.
     */
    private String type;

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
