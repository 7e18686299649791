package unnamed;

/**
 * Values the app keeps between launches: the last known number of owners waiting to book.
 */
public class AppCache {

    private static final String KEY_RESERVATION_COUNT = "reservation_count";

    public static int getReservationCount() {
        return AppPrefs.getInstance().getInt(KEY_RESERVATION_COUNT, 0);
    }

    public static void setReservationCount(int count) {
        AppPrefs.getInstance().putInt(KEY_RESERVATION_COUNT, count);
    }
}
