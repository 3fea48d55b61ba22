/*
 * Holds a code and a message as two strings that both start as "", so the getters return "" rather
 * than null unless a setter stores null.
 */
package cc.galdetix.app.beans;

public class EmergencyNoteBean {

    private String emergencyCode = "";
    private String emergencyMessage = "";

    public String getEmergencyCode() {
        return emergencyCode;
    }

    public String getEmergencyMessage() {
        return emergencyMessage;
    }

    public void setEmergencyCode(String emergencyCode) {
        this.emergencyCode = emergencyCode;
    }

    public void setEmergencyMessage(String emergencyMessage) {
        this.emergencyMessage = emergencyMessage;
    }
}
