package unnamed;

/**
 * Tracking of the nearby page: a switch between its map and list modes is reported as an event.
 */
public class TrackHelper {

    public static void trackModeSwitch() {
        EventReporter.getInstance().reportEvent("ForemanLisFragment", "modeSwitch");
    }
}
