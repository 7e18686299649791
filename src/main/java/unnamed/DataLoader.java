package unnamed;

/**
 * 加载数据
 */
public interface DataLoader {

    /**
     * 加载数据
     */
    void load(boolean isMore, String id);
}
