package unnamed;

/**
 * A stack of one item id in the bag.
 */
public final class Item {
    public int id;
    public int count;

    public Item(int id) {
        this.id = id;
    }
}
