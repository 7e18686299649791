package unnamed;

/**
 * Loads the circle tags of one group (key "diary_key" or "cate_key").
 */
public interface TagPresenter {

    void loadTags(String key, String type);
}
