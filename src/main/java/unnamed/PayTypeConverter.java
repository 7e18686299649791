package unnamed;

/**
 * The pay page's system type (an int extra) as the pay_type parameter the pay-info requests send.
 */
public class PayTypeConverter {

    public static String toPayType(int paySystemType) {
        return String.valueOf(paySystemType);
    }
}
