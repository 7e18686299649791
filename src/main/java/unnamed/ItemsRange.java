/*
 * Holds the first index and the count of the visible wheel items.
 */
package unnamed;

/**
 * 滚轮上可见条目的位置范围
 */
public class ItemsRange {
    private final int first;
    private final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    /**
     * Example: first 3 and count 4 give last 6. A count of 0 gives first minus 1, so contains is
     * false for every index.
     */
    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
