/*
 * General store with four tabs whose lists map to item id ranges starting at 0, 27, 42 and 57.
 * update runs once per frame in one of two modes: browsing, where arrows move the tab and cursor,
 * or confirming, where ok buys the item and back cancels. render draws the same tab and cursor
 * state that update changes. Keys come from the static flags on MainCanvas and are cleared at the
 * end of every update, so each press acts once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GeneralStore {
    /**
     * Indexed by tab (0 to 3) and drawn side by side as the tab bar.
     */
    private String[] tabNames = new String[]{"\u98df\u54c1", "\u624b\u5957", "\u670d\u88c5", "\u978b\u5b50"};

    /**
     * While true, arrows are ignored and render shows the buy prompt.
     */
    private boolean confirming;

    private int tab;

    /**
     * Row within the current tab: 0 to 8 on tab 0 and 0 to 14 on the other tabs.
     */
    private int cursor;
    private Image background;
    
    public GeneralStore(Image image) {
        this.background = image;
    }
    
    public final void update(Player player) {
        if (confirming) {
            if (MainCanvas.okPressed || MainCanvas.selectPressed) {
                int itemId = currentItemId();
                int price = GameData.prices[itemId];
                
                // Bag space is checked before gold, so no gold is spent when there is no room.
                if (!player.isBagFull()) {
                    // The item is added only when addGold reports that the spend went through;
                    // otherwise message 1 is shown.
                    if (player.addGold(-price)) {
                        MainCanvas.showMessage("购买成功");
                        // food is sold in packs of ten
                        player.addItem(new Item(itemId), tab == 0 ? 10 : 1);
                    } else {
                        MainCanvas.showMessageById(1);
                    }
                } else {
                    MainCanvas.showMessage("道具栏已满，卖掉部分物品后再买新物品");
                }                
                // Any ok press ends confirm mode, whether the purchase succeeded or failed.
                confirming = false;
            } else if (MainCanvas.backPressed) {
                confirming = false;
            }
        } else {
            if (MainCanvas.leftPressed) {
                GameUtil.playMoveSound();
                --tab;
                // Tabs wrap, so left from 0 goes to 3 and right from 3 goes to 0. The cursor
                // resets because the lists differ in length.
                tab = tab < 0 ? 3 : tab;
                cursor = 0;
            } else if (MainCanvas.rightPressed) {
                GameUtil.playMoveSound();
                ++tab;
                tab = tab > 3 ? 0 : tab;
                cursor = 0;
            } else if (MainCanvas.upPressed) {
                GameUtil.playMoveSound();
                --cursor;
                cursor = cursor < 0 ? 0 : cursor;
            } else if (MainCanvas.downPressed) {
                GameUtil.playMoveSound();
                switch (tab) {
                case 0:
                    ++cursor;
                    // Tab 0 has 9 entries (ids 0 to 8); each other tab has 15, for example ids 27
                    // to 41.
                    cursor = cursor > 8 ? 8 : cursor;
                    break;
                default:
                    ++cursor;
                    cursor = cursor > 14 ? 14 : cursor;
                }
            } else if (MainCanvas.selectPressed || MainCanvas.okPressed) {
                confirming = true;
            } else if (MainCanvas.backPressed) {
                cursor = 0;
                tab = 0;
                confirming = false;
                // Back resets the store and returns the game to state 2.
                MainCanvas.state = 2;
            }
        }
        MainCanvas.clearKeys();
    }
    
    public final void render(Graphics g, Image[] images) {
        // Additive operators bind before the shift, so this centres the image on a 240x320 screen;
        // a 200 px wide image gives (240-200)>>1 = 20.
        int left = 240 - this.background.getWidth() >> 1;
        int top = 320 - this.background.getHeight() >> 1;
        g.drawImage(this.background, left, top, 0);
        g.setColor(16777215);
        if (tab == 0) {
            // Scroll marker: it moves 4 px per row on tab 0 and 3 px per row on the other tabs.
            g.fillRect(194, 39 + (cursor << 2) + 56, 3, 36);
        } else {
            g.fillRect(194, 39 + (cursor * 3) + 56, 3, 26);
        }
        // Spacing of the tab labels; with charWidth 12, gap = (156-24)/3 = 44, so the labels sit
        // at x 42, 86, 130 and 174.
        int gap = (156 - 2 * GameData.charWidth) / 3;
        for (int i = 0; i < 4; ++i) {
            GameUtil.drawShadowText(g, this.tabNames[i], 10 + gap * i + 32, 59, 13056, 6750003, 0);
        }
        // The two colours swap when blinkTick reaches 3, so the double frame around the active tab
        // flashes.
        if (MainCanvas.blinkTick < 3) {
            g.setColor(16768815);
        } else {
            g.setColor(12846855);
        }
        g.drawRect(10 + gap * tab + 32, 58, GameData.charWidth << 1, GameData.charHeight);
        if (MainCanvas.blinkTick < 3) {
            g.setColor(12846855);
        } else {
            g.setColor(16768815);
        }
        g.drawRect(9 + gap * tab + 32, 57, (GameData.charWidth << 1) + 2, GameData.charHeight + 2);
        // Shows a four-row window; once the cursor passes row 3, it stays on the last visible row.
        // For example, cursor 6 gives start 3, so rows 3 to 6 are shown.
        int start = cursor > 3 ? cursor - 3 : 0;
        for (int i = start; i < start + 4; i++) {
            int itemId = itemIdAt(i);
            g.drawImage(images[GameUtil.iconIndex(itemId)], 48, 30 + ((i - start) * 23) + 56, 0);
            // Ids below 27 are the food tab, whose names get a count suffix.
            if (itemId < 27) {
                GameUtil.drawShadowText(g, new StringBuffer(GameData.itemTexts[itemId][0]).append("10\u4e2a").toString(), 74, 29 + ((i - start) * 23) + 56, 13056, 6750003, 0);
                
            } else {
                GameUtil.drawShadowText(g, GameData.itemTexts[itemId][0], 77, 29 + ((i - start) * 23) + 56, 13056, 6750003, 0);
            }
            GameUtil.drawShadowText(g, new StringBuffer().append(GameData.prices[itemId]).toString(), 153, 29 + ((i - start) * 23) + 56, 13056, 6750003, 0);
        }
        int itemId;
        // Only the tab 1 to 3 items have a defence line; id 30 reads defenseValues[3].
        if ((itemId = currentItemId()) > 26) {
            GameUtil.drawWrappedText(g, new StringBuffer("\u9632\u5fa1\u529b").append(GameData.defenseValues[itemId - 27]).toString(), 6, 179, 1, true, 0);
        }
        // Wrap width in characters is 176/charWidth - 1, which is 13 for charWidth 12.
        GameUtil.drawWrappedText(g, GameData.itemTexts[itemIdAt(cursor)][1], 176 / GameData.charWidth - 1, 204, 3, true, 0);
        if (MainCanvas.blinkTick < 3) {
            g.setColor(16708565);
        } else {
            g.setColor(4090469);
        }
        g.drawRect(48, 29 + ((cursor - start) * 23) + 56, 17, 15);
        if (MainCanvas.blinkTick < 3) {
            g.setColor(4090469);
        } else {
            g.setColor(16708565);
        }
        g.drawRect(47, 28 + ((cursor - start) * 23) + 56, 19, 17);
        GameUtil.drawSoftKeys(g);
        if (confirming) {
            GameUtil.drawPrompt(g, "确认买入", 160, 0);
        }
    }
    
    /**
     * Gives the same result as itemIdAt(cursor). The -1 branch is never taken, because update
     * keeps tab between 0 and 3.
     */
    private int currentItemId() {
        switch (tab) {
            case 0:
                return cursor;
            case 1:
                return cursor + 27;
            case 2:
                return cursor + 42;
            case 3:
                return cursor + 57;
            default:
                return -1;
        }
    }
    
    /**
     * Maps a list row of the current tab to an item id, using the same offsets that the gold
     * prices and item texts are indexed by.
     */
    private int itemIdAt(int index) {
        switch (tab) {
            case 0:
                return index;
            case 1:
                return index + 27;
            case 2:
                return index + 42;
            case 3:
                return index + 57;
            default:
                return -1;
        }
    }
}
