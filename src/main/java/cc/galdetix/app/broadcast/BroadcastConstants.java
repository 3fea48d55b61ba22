/*
 * Holds the action string for the locate-finished broadcast.
 */
package cc.galdetix.app.broadcast;

public class BroadcastConstants {
    public static String locateFinishAction = "LocateFinishBroadcast";//定位完成的广播
}
