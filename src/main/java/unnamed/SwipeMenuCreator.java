package unnamed;

/**
 * Fills the menu of a list row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
