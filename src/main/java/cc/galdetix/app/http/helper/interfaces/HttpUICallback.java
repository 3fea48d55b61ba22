package cc.galdetix.app.http.helper.interfaces;

/**
 * Result of one request, reported on the UI side by HttpResponseParser, HttpCallBackFactory and
 * HttpApplicationHelper.getEmergencyNote.
 */
public interface HttpUICallback {

    /** The server answered success "true"; response is the raw JSON body, id the request id. */
    void success(String response, int id);

    /** The server refused (its _ERROR_MESSAGE_ or a fixed text) or answered an HTTP error. */
    void failure(int id, String message, String response);

    /** The request failed on the network. */
    void exception(String message);

    /** The server is under maintenance (HTTP 591); code and message come from the emergency note. */
    void emergency(String emergencyCode, String emergencyMessage);
}
