package unnamed;

/**
 * The build's environment: "online" talks to the production servers with their certificates
 * checked; any other value (a test environment) trusts the test servers' certificates and logs.
 */
public class AppConfig {

    public static String environment = "online";

    /**
     * The environments' names, which the code compares with the build's environment ("online").
     */
    public static final String ENV_DEVELOP = "develop";
    public static final String ENV_TEST = "test";
    public static final String ENV_LIVE = "online";
    public static final String ENV_LOCAL = "local";
    public static final String ENV_NAME_ONLINE = "ste";
    public static final String ENV_NAME_STE1 = "ste1";
    public static final String ENV_NAME_STE2 = "ste2";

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
