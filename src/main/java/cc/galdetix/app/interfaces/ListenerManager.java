/*
 * Relays tab switches from any screen to one UpdateUIListener held in a static field, so the last
 * registration wins and switchTab does nothing until one exists.
 */
package cc.galdetix.app.interfaces;

/**
 * Lets other screens switch the main screen's tab through the listener MainActivity registers.
 */
public class ListenerManager {

    public static final ListenerManager instance = new ListenerManager();

    private static UpdateUIListener updateUIListener;

    public static void setUpdateUIListener(UpdateUIListener listener) {
        updateUIListener = listener;
    }

    /** Does nothing while no main screen has registered. */
    public void switchTab(int index) {
        if (updateUIListener != null) {
            updateUIListener.updateUI(index);
        }
    }
}
