package unnamed;

/**
 * The build's environment: "online" talks to the production servers with their certificates
 * checked; any other value (a test environment) trusts the test servers' certificates and logs.
 */
public class AppConfig {

    public static String environment = "online";

    public static boolean debugMode = !"online".equals(environment);

    public static boolean useHttps = true;

    /**
     * The preference key of the pushes counted by the reporters.
     */
    public static String pushCountKey = "push_count";

    /**
     * The manifest meta-data key of the distribution channel.
     */
    public static final String CHANNEL_KEY = "CHANNEL";
}
