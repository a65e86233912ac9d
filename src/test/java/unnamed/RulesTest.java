/*
 * Tests each screen's rules inside the emulator's device with no MIDlet loop running. start builds
 * the images and an off-screen Graphics, and reset restores the MainCanvas statics before every
 * test. The helpers set key flags and then call update or paint directly, one call per frame.
 * LoadingScreen's private fields are reached by reflection, to fake an elapsed load and to read
 * the chosen tip.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The screens' rules, run in the emulator's device with no game loop beside them. */
public class RulesTest {
    static Graphics g;
    /**
     * JUnit makes a new instance for each test, so every test starts from a new Player with its
     * opening stats.
     */
    Player player = new Player();

    @BeforeClass
    public static void start() {
        Headless.main(new String[]{"--usesystemclassloader"});
        MainCanvas.loadImages();
        // The off-screen image matches the 240 x 320 screen the game draws on.
        g = Image.createImage(240, 320).getGraphics();
    }

    @Before
    public void reset() {
        MainCanvas.state = 2;
        MainCanvas.message = null;
        MainCanvas.loadDone = false;
        MainCanvas.clearKeys();
    }

    /** Starts a load whose 3 s have already passed. */
    static LoadingScreen endedLoad() throws Exception {
        LoadingScreen screen = LoadingScreen.getInstance();
        screen.load(false);
        Field start = LoadingScreen.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // Moving startTime back 3000 ms makes the bar count as full at once.
        start.setInt(screen, (int) Platform.currentTime() - 3000);
        return screen;
    }

    @Test
    public void loadReadsATipFromTheScript() throws Exception {
        // The script holds a UTF header and then 33 UTF tips. The loaded tip must be one of those
        // tips and must not be the header.
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/script/load.s"));
        String header = in.readUTF();
        Vector tips = new Vector();
        for (int i = 0; i < 33; i++) {
            tips.addElement(in.readUTF());
        }
        LoadingScreen.getInstance().load(false);
        Field text = LoadingScreen.class.getDeclaredField("loadedText");
        text.setAccessible(true);
        String tip = text.get(null).toString();
        assertTrue(tip, tips.contains(tip) && !tip.equals(header));
    }

    @Test
    public void aLoadEndsOnlyOnceAKeyIsPressedAfterTheBar() throws Exception {
        LoadingScreen screen = endedLoad();
        // With loadDone still false, a paint after the bar keeps the load open.
        screen.paint(g, 0);
        assertTrue(screen.isLoaded());
        MainCanvas.loadDone = true;
        // Only once loadDone is set does a paint end the load.
        screen.paint(g, 0);
        assertFalse(screen.isLoaded());
    }

    @Test
    public void aboutThreeEndedLoadsInTenOpenASpecialShopOfEitherKind() throws Exception {
        int shops = 0;
        int[] kinds = new int[2];
        // For 300 ended loads, about three in ten give an expected count of 90. The bounds 45 and
        // 135 allow wide chance variation.
        for (int i = 0; i < 300; i++) {
            reset();
            MainCanvas.loadDone = true;
            endedLoad().paint(g, 0);
            if (MainCanvas.state == 16) {
                shops++;
                kinds[ItemShop.getCategory()]++;
                // Each shop opens with the announcement for its own category.
                assertEquals(GameData.shopMessages[ItemShop.getCategory()], MainCanvas.message);
            }
        }
        assertTrue("" + shops, shops > 45 && shops < 135);
        assertTrue(kinds[0] > 0 && kinds[1] > 0);
    }

    /** Moves down to entry index of a shop, confirms it with select and buys it with ok. */
    void buy(Consumer<Player> update, int index) {
        // For index 1 the frames are: frame 0 presses down, frame 1 selects, frame 2 confirms.
        // message is cleared before each call so an earlier message cannot hide the result.
        for (int i = 0; i <= index + 1; i++) {
            MainCanvas.downPressed = i < index;
            MainCanvas.selectPressed = i == index;
            MainCanvas.okPressed = i == index + 1;
            MainCanvas.message = null;
            update.accept(player);
        }
    }

    @Test
    public void goddessBoostsCostGoldAndRaiseStats() {
        ItemShop.setCategory(0);
        // Row 3 of category 0 raises four stats by 20 each, so each goes from 10 to 30 and maxHp
        // becomes 30 * 10 = 300, for 45000 gold.
        buy(new ItemShop(null)::update, 3);
        assertEquals(200000 - 45000, player.gold);
        assertEquals(30, player.attack);
        assertEquals(30, player.defense);
        assertEquals(30, player.agility);
        assertEquals(30, player.vitality);
        assertEquals(300, player.maxHp);
    }

    @Test
    public void tooLittleGoldShowsEachShopsMessageAndSpendsNothing() {
        // With 40 gold, the first row of each shop is out of reach. The special shop shows message
        // 2, the store shows message 1, and nothing is spent or added.
        player.gold = 40;
        ItemShop.setCategory(0);
        buy(new ItemShop(null)::update, 0);
        assertEquals(GameData.messages[2], MainCanvas.message);
        assertEquals(10, player.attack);
        buy(new GeneralStore(null)::update, 0);
        assertEquals(GameData.messages[1], MainCanvas.message);
        assertEquals(40, player.gold);
        assertTrue(player.bag.isEmpty());
    }

    @Test
    public void demonItemsCostMaterialsAndGoInTheBag() {
        ItemShop.setCategory(1);
        // Row 0 of category 1 is id 14, which takes 750 of material 2.
        buy(new ItemShop(null)::update, 0);
        assertEquals("购买成功", MainCanvas.message);
        assertEquals(2000 - 750, player.materials[2]);
        assertEquals(14, ((Item) player.bag.lastElement()).id);
    }

    @Test
    public void aDemonItemWithOneMaterialShortNamesItAndTakesNothing() {
        ItemShop.setCategory(1);
        // Row 1 needs 800 of material 0 and 800 of material 2. Holding 799 of material 0 gives
        // message 19, and material 2 is left untouched.
        player.materials[0] = 799;
        buy(new ItemShop(null)::update, 1);
        assertEquals(GameData.messages[19], MainCanvas.message);
        assertEquals(2000, player.materials[2]);
        assertTrue(player.bag.isEmpty());
    }

    @Test
    public void aFullBagStopsBothShopsAndKeepsThePurse() {
        // addItem stacks only equal ids, so 20 different ids from 27 to 46 fill every slot.
        for (int i = 0; i < Player.BAG_SLOTS; i++) {
            player.addItem(new Item(27 + i), 1);
        }
        ItemShop.setCategory(1);
        buy(new ItemShop(null)::update, 0);
        assertEquals("道具栏已满", MainCanvas.message);
        assertEquals(2000, player.materials[2]);
        buy(new GeneralStore(null)::update, 0);
        assertEquals("道具栏已满，卖掉部分物品后再买新物品", MainCanvas.message);
        assertEquals(200000, player.gold);
        assertEquals(Player.BAG_SLOTS, player.bag.size());
    }

    @Test
    public void backCancelsTheConfirmThenLeavesTheSpecialShopWithTheCursorReset() {
        ItemShop.setCategory(1);
        MainCanvas.state = 16;
        ItemShop shop = new ItemShop(null);
        // Down and then select open the confirm on row 1.
        MainCanvas.downPressed = true;
        shop.update(player);
        MainCanvas.selectPressed = true;
        shop.update(player);
        // The first back only cancels the confirm, so the shop stays open.
        MainCanvas.backPressed = true;
        shop.update(player);
        assertEquals(16, MainCanvas.state);
        MainCanvas.backPressed = true;
        shop.update(player);
        assertEquals(2, MainCanvas.state);
        // Buying row 0 afterwards gives id 14, which shows the cursor went back to the top.
        buy(shop::update, 0);
        assertEquals(14, ((Item) player.bag.lastElement()).id);
    }

    @Test
    public void everyShopRowHasItsTextsAndIcon() throws Exception {
        GeneralStore store = new GeneralStore(Image.createImage("/img/store.png"));
        // Renders each of the 15 rows on all 4 store tabs, and each of the 6 rows in both shop
        // categories. The test passes as long as no row throws while its texts and icon are drawn.
        for (int tab = 0; tab < 4; tab++) {
            for (int row = 0; row < 15; row++) {
                store.render(g, MainCanvas.icons);
                MainCanvas.downPressed = true;
                store.update(player);
            }
            MainCanvas.rightPressed = true;
            store.update(player);
        }
        for (int category = 0; category < 2; category++) {
            ItemShop.setCategory(category);
            ItemShop shop = new ItemShop(Image.createImage("/img/shop.png"));
            for (int row = 0; row < 6; row++) {
                shop.render(g, MainCanvas.icons);
                MainCanvas.downPressed = true;
                shop.update(player);
            }
        }
    }
}
