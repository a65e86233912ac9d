/*
 * Special shop whose category, held in a static field, is chosen before it opens (LoadingScreen
 * sets it). In category 0, four stat boosts are bought with gold and applied straight to the
 * player's stats. In category 1, six items are traded for materials and added to the bag as item
 * ids 14 to 19. Input follows the same browse-then-confirm cycle as GeneralStore, with keys
 * cleared each frame. itemIndex maps a list row to an entry number, and the icons, names and
 * prices all depend on it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemShop {
    /**
     * Heading for each category; the index matches category.
     */
    private String[] titles = new String[2];

    private int selectedIndex;
    /**
     * Gold prices, used only in category 0. There itemIndex returns the row unchanged, so row 2
     * costs 35000.
     */
    private int[] prices = new int[]{32000, 30000, 35000, 45000};
    private boolean confirming;
    /**
     * Static, so it can be set through setCategory before this shop's update or render runs, and
     * it is shared by every instance.
     */
    private static int category;
    private Image background;
    
    public ItemShop(Image image) {
        titles[0] = "\u5973\u795e";
        titles[1] = "\u9b54\u795e";
        this.background = image;
    }
    
    public static final void setCategory(int type) {
        category = type;
    }
    
    public static final int getCategory() {
        return category;
    }
    
    public final void update(Player player) {
        if (confirming) {
            if (MainCanvas.okPressed || MainCanvas.selectPressed) {
                if (category == 0) {
                    // a negative amount spends gold; false when there is not enough
                    if (player.addGold(-prices[itemIndex(selectedIndex)])) {
                        MainCanvas.showMessage("物品已使用，属性得到提升，请及时进行保存！");
                        
                        // Boost by row: rows 0, 1 and 2 add 18 to attack, defence and agility; row
                        // 3 adds 20 to all four stats.
                        switch (selectedIndex) {
                        case 0:
                            player.attack += 18;
                            break;
                        case 1:
                            player.defense += 18;
                            break;
                        case 2:
                            player.agility += 18;
                            break;
                        case 3:
                            player.attack += 20;
                            player.defense += 20;
                            player.vitality += 20;
                            player.agility += 20;
                            break;
                        default:
                            break;
                        }
                        // Runs after the switch, so it sees whichever stats were just raised.
                        player.updateStats();
                    } else {
                        MainCanvas.showMessageById(2);
                    }
                } else if (player.isBagFull()) {
                    MainCanvas.showMessage("道具栏已满");
                } else {
                    // items of the second category are paid with materials
                    switch (selectedIndex) {
                    // Material costs by row: 0 takes 750 of materials[2]; 1 takes 800 each of [2]
                    // and [0]; 2 takes 999 of [2]; 3 takes 800 of [0]; 4 takes 800 each of [2] and
                    // [1]; 5 takes 999 of [0].
                    case 0:
                        if (player.materials[2] >= 750) {
                            player.materials[2] -= 750;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        // On a shortfall, message 21 reports materials[2], 19 reports materials[0]
                        // and 20 reports materials[1].
                        MainCanvas.showMessageById(21);
                        break;
                    case 1:
                        if (player.materials[2] >= 800 && player.materials[0] >= 800) {
                            player.materials[2] -= 800;
                            player.materials[0] -= 800;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        // When materials[0] is enough, the shortfall must be in materials[2]. When
                        // both are short, message 19 is shown.
                        if (player.materials[0] >= 800) {
                            MainCanvas.showMessageById(21);
                            break;
                        }
                        MainCanvas.showMessageById(19);
                        break;
                    case 2:
                        if (player.materials[2] >= 999) {
                            player.materials[2] -= 999;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        MainCanvas.showMessageById(21);
                        break;
                    case 3:
                        if (player.materials[0] >= 800) {
                            player.materials[0] -= 800;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        MainCanvas.showMessageById(19);
                        break;
                    case 4:
                        if (player.materials[2] >= 800 && player.materials[1] >= 800) {
                            player.materials[2] -= 800;
                            player.materials[1] -= 800;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        // When both are short, the materials[1] message 20 wins.
                        if (player.materials[1] < 800) {
                            MainCanvas.showMessageById(20);
                            break;
                        }
                        MainCanvas.showMessageById(21);
                        break;
                    case 5:
                        if (player.materials[0] >= 999) {
                            player.materials[0] -= 999;
                            player.addItem(new Item(14 + this.selectedIndex), 1);
                            MainCanvas.showMessage("购买成功");
                            break;
                        }
                        MainCanvas.showMessageById(19);
                        break;
                    default:
                        break;
                    }
                }

                // Every ok press in confirm mode ends it, whatever the outcome.
                this.confirming = false;
            } else if (MainCanvas.backPressed) {
                this.confirming = false;
            }
        } else if (MainCanvas.selectPressed || MainCanvas.okPressed) {
            this.confirming = true;
        } else if (MainCanvas.backPressed) {
            this.selectedIndex = 0;
            this.confirming = false;
            // Unlike the general store, leaving also calls leaveShop before returning to state 2.
            MainCanvas.leaveShop();
            MainCanvas.state = 2;
        } else if (MainCanvas.upPressed) {
            GameUtil.playMoveSound();
            --this.selectedIndex;
            this.selectedIndex = this.selectedIndex < 0 ? 0 : this.selectedIndex;
        } else if (MainCanvas.downPressed) {
            GameUtil.playMoveSound();
            if (category == 0) {
                ++this.selectedIndex;
                // Category 0 lists rows 0 to 3; category 1 lists rows 0 to 5.
                this.selectedIndex = this.selectedIndex > 3 ? 3 : this.selectedIndex;
            } else {
                ++this.selectedIndex;
                this.selectedIndex = this.selectedIndex > 5 ? 5 : this.selectedIndex;
            }
        }
        MainCanvas.clearKeys();
    }
    
    public final void render(Graphics g, Image[] images) {
        g.drawImage(this.background, 0, 0, 0);
        g.setColor(16777215);
        int itemImageIndex;
        if (category == 0) {
            GameUtil.drawText(g, this.titles[0], 2, 1, 0);
        } else {
            // The scroll marker is drawn only for category 1, moving 8 px per row.
            g.fillRect(194, 40 + (this.selectedIndex << 3) + 56, 3, 26);
            GameUtil.drawText(g, this.titles[1], 2, 1, 0);
        }
        // Four-row window as in the general store. In category 0 the index never passes 3, so
        // start stays 0.
        int start = this.selectedIndex > 3 ? this.selectedIndex - 3 : 0;
        for (int i = start; i < start + 4; i++) {
            
            // The icon depends on the entry number. Category 0 gives entries 0 to 3 and category 1
            // gives 4 to 9; entry 9 falls to the default, image 13. For example, category 1 row 2
            // is entry 6, so image 14 is drawn.
            switch (itemIndex(i)) {
                case 0:
                    itemImageIndex = 0;
                    break;
                case 1:
                    itemImageIndex = 5;
                    break;
                case 2:
                    itemImageIndex = 4;
                    break;
                case 3:
                    itemImageIndex = 3;
                    break;
                case 4:
                    itemImageIndex = 8;
                    break;
                case 5:
                    itemImageIndex = 11;
                    break;
                case 6:
                    itemImageIndex = 14;
                    break;
                case 7:
                    itemImageIndex = 7;
                    break;
                case 8:
                    itemImageIndex = 10;
                    break;
                default:
                    itemImageIndex = 13;
                    break;
            }
            g.drawImage(images[itemImageIndex], 48, 30 + ((i - start) * 23) + 56, 0);
            // Name row 10 + entry: 10 to 13 for category 0 and 14 to 19 for category 1, which
            // matches the Item ids handed out.
            GameUtil.drawShadowText(g, GameData.itemTexts[10 + itemIndex(i)][0], 77, 29 + ((i - start) * 23) + 56, 16768815, 12846855, 0);
        }

        if (category == 0) {
            // Description uses the same text rows as the names: 10 plus the row here, and 14 plus
            // the row for category 1.
            GameUtil.drawWrappedText(g, GameData.itemTexts[10 + this.selectedIndex][1], 176 / GameData.charWidth - 1, 176, 4, true, 0);
        } else {
            GameUtil.drawWrappedText(g, GameData.itemTexts[14 + this.selectedIndex][1], 176 / GameData.charWidth - 1, 176, 4, true, 0);
        }
        if (MainCanvas.blinkTick < 3) {
            g.setColor(16708565);
        } else {
            g.setColor(4090469);
        }
        g.drawRect(48, 29 + ((this.selectedIndex - start) * 23) + 56, 17, 15);
        if (MainCanvas.blinkTick < 3) {
            g.setColor(4090469);
        } else {
            g.setColor(16708565);
        }
        g.drawRect(47, 28 + ((this.selectedIndex - start) * 23) + 56, 19, 17);
        GameUtil.drawSoftKeys(g);
        if (this.confirming) {
            GameUtil.drawPrompt(g, "确认买入", 160, 0);
        }
    }
    
    /**
     * Category 1 rows are shifted by 4, so row 0 becomes entry 4.
     */
    private static int itemIndex(int index) {
        if (category == 0) {
            return index;
        }
        return index + 4;
    }
}
