/*
 * Callback that the main screen implements to switch its visible tab by index.
 */
package cc.galdetix.app.interfaces;

/**
 * Switches the main screen to the tab at index (0-4).
 */
public interface UpdateUIListener {
    void updateUI(int index);
}
