package unnamed;

/**
 * An item of a list with a check box: the item and whether it is checked.
 */
public class CheckableItem<T> {

    public T data;

    public boolean checked;
}
