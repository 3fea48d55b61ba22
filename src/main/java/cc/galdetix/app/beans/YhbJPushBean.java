/*
 * Two-field holder for a push's JSON extra; the one-letter field names match the JSON keys.
 */
package cc.galdetix.app.beans;

/**
 * The JSON extra of a push: t is the info type ("1" = message), v its value ("2" = business
 * message centre).
 */
public class YhbJPushBean {

    private String t;
    private String v;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
