/*
 * Two public static strings that request code reads when it builds a request.
 */
package cc.galdetix.app.common;

/**
 * Server addresses. Both are settings: the system properties "galdetix.baseUrl" and
 * "galdetix.emergencyNoteUrl" override the local defaults, and DebugActivity may reassign baseUrl
 * at run time. Every request path starts with "/", so baseUrl has no trailing slash.
 */
public class APIContacts {

    /**
     * emergencyNoteUrl below is computed from baseUrl once, when the class loads, so a later
     * change to baseUrl does not move it.
     */
    public static String baseUrl = System.getProperty("galdetix.baseUrl", "http://127.0.0.1:8080");

    /** The static maintenance notice fetched after an HTTP 591. */
    public static String emergencyNoteUrl = System.getProperty("galdetix.emergencyNoteUrl", baseUrl + "/emergency_note.json");
}
