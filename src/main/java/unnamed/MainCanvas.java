/*
 * A full-screen Canvas whose constructor loads the images and starts a thread that loops every 50
 * ms: update, repaint, then serviceRepaints. keyPressed runs on the UI thread and only sets static
 * flags. update hands them to the hub, the loading screen, the general store or the special shop
 * according to state, and paint draws the same state. While message is set, update runs no screen,
 * paint draws a box over everything, and the next key only closes the box. LoadingScreen, both
 * shops and the tests read and write these statics directly.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.AppMid;

/**
 * The game's screen and loop. States: 1 the hub, 2 a load, 3 the general store, 16 a special
 * shop. Keys set the flags below; each screen's update reads them and clears them.
 */
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * Starting in state 2 makes the first update begin a load.
     */
    public static int state = 2;
    /**
     * blinkTick counts 0 to 5 and steps once per frame, so one cycle lasts about 300 ms.
     */
    public static int blinkTick;
    public static boolean loadDone, tipsHidden;
    public static boolean upPressed, downPressed, leftPressed, rightPressed, selectPressed, okPressed, backPressed;
    public static Player player = new Player();
    public static Image[] icons;
    public static String message;
    private static long loadStart;
    /**
     * The store is built once, in loadImages. itemShop is created in update when state 16 is
     * entered and is dropped by leaveShop.
     */
    private static GeneralStore store;
    private static ItemShop itemShop;
    private static int hubCursor;
    private static final String[] hubEntries = new String[]{"杂货店", "更多游戏"};
    private static final String[] statNames = new String[]{"攻击", "防御", "敏捷", "体力", "生命"};

    public MainCanvas() {
        setFullScreenMode(true);
        loadImages();
        new Thread(this).start();
    }

    /** The UI sprite, the 15 item icons (one 16 x 14 cell each) and the store. */
    public static void loadImages() {
        GameUtil.uiSprite = image("/img/ui.png");
        Image strip = image("/img/icons.png");
        icons = new Image[15];
        for (int i = 0; i < 15; i++) {
            // Icon i is cut from x = i * 16 of the strip, so icon 6 starts at x 96.
            icons[i] = Image.createImage(strip, i * 16, 0, 16, 14, 0);
        }
        store = new GeneralStore(image("/img/store.png"));
    }

    /**
     * A missing resource is printed and yields null, and that null is passed on to the caller.
     */
    private static Image image(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println("load image error! " + name);
            return null;
        }
    }

    public void run() {
        while (true) {
            update();
            repaint();
            serviceRepaints();
            blinkTick = (blinkTick + 1) % 6;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Only the game thread calls this, once per frame, before the repaint.
     */
    private static void update() {
        // the special shop is made once LoadingScreen has opened it, under its announcement
        if (state == 16 && itemShop == null) {
            // Because itemShop stays set until leaveShop, the shop and its background image are
            // loaded once per visit.
            itemShop = new ItemShop(image("/img/shop.png"));
            loadDone = false;
        }
        // With a message showing, no screen advances and no flags are cleared.
        if (message != null) {
            return;
        }
        switch (state) {
        case 1:
            if (upPressed || downPressed) {
                GameUtil.playMoveSound();
                // There are only two entries, so up always selects entry 0 and down selects entry
                // 1, with no wrapping.
                hubCursor = upPressed ? 0 : 1;
            } else if ((selectPressed || okPressed) && hubCursor == 0) {
                state = 3;
            } else if (selectPressed || okPressed) {
                AppMid.openPortal();
            }
            clearKeys();
            break;
        case 2:
            // paint() clears isLoaded() when a load ends; without loadDone no load has run yet
            if (!LoadingScreen.getInstance().isLoaded()) {
                // keyPressed sets loadDone only once 3000 ms have passed since loadStart.
                if (loadDone) {
                    loadDone = false;
                    state = 1;
                } else {
                    LoadingScreen.getInstance().load(false);
                    // The 3000 ms check in keyPressed measures from this time.
                    loadStart = Platform.currentTime();
                }
            }
            clearKeys();
            break;
        case 3:
            // Each shop reads and clears the key flags itself.
            store.update(player);
            break;
        case 16:
            itemShop.update(player);
            break;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (state) {
        case 1:
            for (int i = 0; i < 2; i++) {
                GameUtil.drawShadowText(g, hubEntries[i], 84, 40 + i * 30, hubCursor == i ? 16768815 : 16777215, 4210752, 0);
            }
            GameUtil.drawText(g, "金钱 " + player.gold, 20, 130, 0);
            for (int i = 0; i < 3; i++) {
                GameUtil.drawText(g, GameData.materialNames[i] + " " + player.materials[i], 20 + i * 70, 155, 0);
            }
            int[] stats = new int[]{player.attack, player.defense, player.agility, player.vitality, player.maxHp};
            for (int i = 0; i < 5; i++) {
                // The stats are laid out two per row. For example, i = 4 (maximum life) lands at x
                // 20 + 0 and y 180 + 2 * 25 = 230.
                GameUtil.drawText(g, statNames[i] + " " + stats[i], 20 + i % 2 * 110, 180 + i / 2 * 25, 0);
            }
            break;
        case 2:
            LoadingScreen.getInstance().paint(g, 0);
            break;
        case 3:
            store.render(g, icons);
            break;
        case 16:
            // state can become 16 inside LoadingScreen.paint, before the next update has created
            // the shop.
            if (itemShop != null) {
                itemShop.render(g, icons);
            }
            break;
        }
        if (message != null) {
            g.setColor(3153936);
            g.fillRect(10, 120, 220, 64);
            g.setColor(16768815);
            g.drawRect(10, 120, 220, 64);
            // The box holds at most three lines of 16 characters, and any further text is not
            // drawn.
            GameUtil.drawWrappedText(g, message, 16, 128, 3, true, 0);
        }
    }

    protected void keyPressed(int key) {
        // a key closes the message box and does nothing else
        if (message != null) {
            message = null;
            return;
        }
        // once the bar is full, a key ends the load
        if (state == 2 && Platform.currentTime() - loadStart >= 3000) {
            loadDone = true;
        }
        if (key == Platform.leftSoftKey) {
            okPressed = true;
        } else if (key == Platform.rightSoftKey) {
            backPressed = true;
        } else {
            // Keys other than the soft keys go through getGameAction, and the digit keys 2, 8, 4,
            // 6 and 5 act as a second keypad.
            int action = getGameAction(key);
            // Using |= keeps a flag set until a screen clears it, so two keys pressed between
            // frames both register.
            upPressed |= action == UP || key == KEY_NUM2;
            downPressed |= action == DOWN || key == KEY_NUM8;
            leftPressed |= action == LEFT || key == KEY_NUM4;
            rightPressed |= action == RIGHT || key == KEY_NUM6;
            selectPressed |= action == FIRE || key == KEY_NUM5;
        }
    }

    public static void showMessage(String text) {
        message = text;
    }

    public static void showMessageById(int id) {
        // An id with no text gives null, which leaves no box showing.
        showMessage(GameData.messages[id]);
    }

    /** Releases the special shop made for this visit, with its background. */
    public static void leaveShop() {
        // The next entry into state 16 makes update build a fresh shop, with its cursor back at
        // the top.
        itemShop = null;
    }

    public static void clearKeys() {
        upPressed = downPressed = leftPressed = rightPressed = selectPressed = okPressed = backPressed = false;
    }
}
