package unnamed;

import java.util.Vector;

/**
 * The player's stats, purse and bag. A new game starts with enough gold for a few boosts and some
 * of each material.
 */
public final class Player {
    public static final int BAG_SLOTS = 20;
    public int attack = 10;
    public int defense = 10;
    public int agility = 10;
    public int vitality = 10;
    public int maxHp;
    public int gold = 200000;
    public int[] materials = new int[]{2000, 2000, 2000};
    public Vector bag = new Vector();

    public Player() {
        updateStats();
    }

    /**
     * A negative amount spends; nothing is spent when the purse is short.
     */
    public boolean addGold(int amount) {
        if (gold + amount < 0) {
            return false;
        }
        gold += amount;
        return true;
    }

    public void updateStats() {
        maxHp = vitality * 10;
    }

    public boolean isBagFull() {
        return bag.size() >= BAG_SLOTS;
    }

    public void addItem(Item item, int count) {
        for (int i = 0; i < bag.size(); i++) {
            Item held = (Item) bag.elementAt(i);
            if (held.id == item.id) {
                held.count += count;
                return;
            }
        }
        if (!isBagFull()) {
            item.count = count;
            bag.addElement(item);
        }
    }
}
