/*
 * Eagerly created singleton that holds one ApiConfig for the whole process; getInstance and
 * getApiConfig always return the same objects.
 */
package unnamed;

public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private final ApiConfig apiConfig = new ApiConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }
}
