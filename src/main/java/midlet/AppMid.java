/*
 * Entry point for the MIDlet: the first startApp creates a Platform with this MIDlet and starts
 * it, and any later startApp goes to the empty resumeGame hook. initDisplay records this MIDlet as
 * the shared instance and shows a new MainCanvas, but only on its first run. openPortal relies on
 * that shared instance.
 */
package midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.Platform;

public class AppMid extends MIDlet {
    /**
     * Set only by the first initDisplay call; openPortal needs it to send the platform request and
     * to exit.
     */
    private static AppMid instance = null;
    private Display display = null;
    private MainCanvas canvas = null;
    public static int startCount = 0;

    public void startApp() {
        // startCount separates the first start from a return after pause, so Platform is created
        // and started once.
        if (startCount == 0) {
            new Platform(this, 0, 0).start();
            startCount++;
        }
        else {
            this.resumeGame();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }
    
    public static void openPortal() {
        try {
            instance.platformRequest("http://portal.example/wml/pdcs.jw?act=index&id=53");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MIDlet exits whether or not the platform request succeeded.
        instance.destroyApp(true);
    }
    
    public void initDisplay() {
        display = null;
        canvas = null;
        // Later calls leave display and canvas null, because they were reset just above.
        if (instance == null) {
            System.out.println("midlet single");
            instance = this;
            canvas = new MainCanvas();
            display = Display.getDisplay(this);
            display.setCurrent(canvas);
        }
    }

    public void resumeGame() {
    }

    public void init() {
        this.initDisplay();
    }
    
    public void resumeFromPause() {
        this.resumeGame();
    }
}
