/*
 * Boots the real MIDlet in MicroEmulator's headless host and finds the MainCanvas it shows. The
 * tests then drive the game by calling keyPressed and pausing, and check the statics of
 * MainCanvas. The methods run in name order, and each one continues from where the previous one
 * left the game. The host's messages are collected so the last test can see the portal handed
 * over.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import midlet.AppMid;

/** The game as MicroEmulator runs it, driven by keys; the portal, which ends it, comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static MIDlet midlet;
    static MainCanvas canvas;
    /**
     * This Vector gathers the text of every message the host shows, filled by the listener
     * registered in start.
     */
    static final Vector hostMessages = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                hostMessages.addElement(text);
            }
        });
        Headless.main(new String[]{"--usesystemclassloader", "midlet.AppMid"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // Only read the Display the game makes: Display.getDisplay here could race the game's own.
        for (int i = 0; i < 100 && canvas == null; i++) {
            Thread.sleep(50);
            DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
            if (display != null && display.getCurrent() instanceof MainCanvas) {
                canvas = (MainCanvas) display.getCurrent();
            }
        }
    }

    static void press(int key) throws InterruptedException {
        canvas.keyPressed(key);
        // A 200 ms pause covers several 50 ms frames, so update consumes the flags before the next
        // key.
        Thread.sleep(200);
    }

    /** The right soft key ends a load, closes an announcement and leaves a special shop. */
    static void toHub() throws InterruptedException {
        // Each right soft key moves one step: it sets backPressed, or it closes a message, or it
        // ends the load once the 3 s have passed.
        while (MainCanvas.state != 1) {
            press(Platform.rightSoftKey);
        }
    }

    @Test
    public void a_startShowsTheLoadingScreen() {
        assertTrue(midlet instanceof AppMid);
        assertNotNull(canvas);
        assertEquals(2, MainCanvas.state);
    }

    @Test(timeout = 60000)
    public void b_hubOpensTheStoreWhereFoodIsBoughtInPacks() throws Exception {
        toHub();
        // The FIRE key code sets selectPressed, which picks a hub entry or confirms a store row.
        int fire = canvas.getKeyCode(Canvas.FIRE);
        press(fire);
        assertEquals(3, MainCanvas.state);
        int gold = MainCanvas.player.gold;
        press(fire);
        press(fire);
        // Select followed by confirm buys the first row, item 0.
        assertEquals("购买成功", MainCanvas.message);
        // This press only closes the message box. The next two presses buy again, and the message
        // from that second purchase stays open.
        press(fire);
        press(fire);
        press(fire);
        // Two purchases leave 20 of item 0 in one stack, each charged prices[0].
        assertEquals(gold - 2 * GameData.prices[0], MainCanvas.player.gold);
        Item food = (Item) MainCanvas.player.bag.lastElement();
        assertEquals(0, food.id);
        assertEquals(20, food.count);
        // The first right soft key closes the open message and the second leaves the store, which
        // goes back to the loading screen.
        press(Platform.rightSoftKey);
        press(Platform.rightSoftKey);
        assertEquals(2, MainCanvas.state);
        toHub();
    }

    @Test
    public void c_pauseAndResumeKeepTheGame() throws Exception {
        AppMid app = (AppMid) midlet;
        // Pausing and resuming must keep the same canvas current and leave the game on the hub.
        app.pauseApp();
        app.startApp();
        Thread.sleep(200);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertEquals(1, MainCanvas.state);
    }

    @Test(timeout = 10000)
    public void d_moreGamesHandsThePortalToTheHostAndEnds() throws Exception {
        // Down selects the second hub entry, and FIRE on it calls AppMid.openPortal.
        press(canvas.getKeyCode(Canvas.DOWN));
        press(canvas.getKeyCode(Canvas.FIRE));
        // Waits until this MIDlet is no longer current and the host has shown a message. The 10 s
        // timeout bounds the wait.
        while (MIDletBridge.getCurrentMIDlet() == midlet || hostMessages.isEmpty()) {
            Thread.sleep(50);
        }
        // The host must have shown the portal address.
        assertTrue(hostMessages.toString().indexOf("http://portal.example/wml/pdcs.jw?act=index&id=53") >= 0);
    }
}
