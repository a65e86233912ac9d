/*
 * Singleton loading screen. load picks one tip from the /script/load.s resource, restarts the
 * scroll counters and moves the animation phase through 0, 1 and 2. paint draws that phase's line
 * effect, a progress bar that fills over 3000 ms, and the tip while state is 16 or 2. Once the
 * time is up, paint may clear the loaded flag and, by chance, switch state 2 into shop state 16
 * with a random ItemShop category.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen {
    /**
     * Set by load and cleared only by paint after the 3000 ms have passed; while set, further load
     * calls return at once.
     */
    private boolean loaded = false;
    private static LoadingScreen instance = null;
    private int startTime;
    private byte phase;
    /**
     * Static and reused: it is emptied and refilled with each new tip.
     */
    private static StringBuffer loadedText;
    private int scrollOffset;
    private int altScrollOffset;
    
    private LoadingScreen() {
        loadedText = new StringBuffer();
    }

    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
        return instance;
    }
    
    public final void paint(Graphics g, int param) {
        switch (phase) {
        case 0:
            Effects.drawHorizontalLines(g, 0, 0, 240, 1, scrollOffset++, 35);
            break;
        case 1:
            Effects.drawVerticalLines(g, 0, 0, 1, 320, scrollOffset++, 35);
            break;
        case 2:
            Effects.drawHorizontalLines(g, 0, 0, 240, 1, altScrollOffset++, 35);
            Effects.drawVerticalLines(g, 0, 0, 1, 320, scrollOffset++, 35);
            break;
        }
        // Elapsed time since load, capped at 3000 so the bar stops at full width.
        int elapsed = (int)(Platform.currentTime() - startTime);
        if (elapsed >= 3000) {
            elapsed = 3000;
            // The flag is released only after loading finishes, the state changes or tips are
            // hidden.
            if (MainCanvas.loadDone || MainCanvas.state != 2 || MainCanvas.tipsHidden) {
                this.loaded = false;
                // sometimes one of the two special shops opens after loading
                if (!MainCanvas.tipsHidden && GameUtil.chance(30) && MainCanvas.state == 2) {
                    MainCanvas.state = 16;
                    if (GameUtil.chance(50)) {
                        ItemShop.setCategory(0);
                    } else {
                        ItemShop.setCategory(1);
                    }
                }
            }
            
            if (MainCanvas.state == 16) {
                MainCanvas.showMessage(GameData.shopMessages[ItemShop.getCategory()]);
            }
            
            GameUtil.drawFrame(g, GameUtil.uiSprite, 229 - MainCanvas.blinkTick, 309, 33, 0, 11, 11);
            // Setting the counters to 10 keeps the bar visible from now on.
            scrollOffset = altScrollOffset = 10;
        }
        
        if (MainCanvas.state == 16 || MainCanvas.state == 2) {
            if (!MainCanvas.tipsHidden) {
                GameUtil.drawText(g, "\u5c0f\u7a8d\u95e8", GameData.tipX, 10, 0);
                GameUtil.drawText(g, loadedText.toString(), GameData.tipX, 40, 1);
            }
        }

        // Before the timeout, the bar appears only after paint has raised scrollOffset past 1. Its
        // width is elapsed*200/3000, so 1500 ms gives 100 px.
        if (this.scrollOffset > 1) {
            g.setColor(6750003);
            g.fillRoundRect(20, 260, elapsed * 200 / 3000, 4, 4, 4);
            g.setColor(16768815);
            g.drawRoundRect(20, 260, 200, 4, 4, 4);
        }
    }
    
    public final boolean isLoaded() {
        return loaded;
    }
    
    public final void load(boolean param) {
        if (loaded) {
            return;
        }
        loaded = true;
        startTime = (int)Platform.currentTime();
        // The number of tip entries to skip comes from GameUtil.random(33, true).
        int count = GameUtil.random(33, true);
        InputStream stream = Platform.openResource(this.getClass(), "/script/load.s");
        DataInputStream input = new DataInputStream(stream);
        try {
            // skip the header and the entries before the chosen tip
            input.readUTF();
            for (int i = 0; i < count; ++i) {
                input.readUTF();
            }
            // Cleared only once every earlier entry has been read, so an error before this point
            // keeps the previous tip.
            loadedText.delete(0, loadedText.length());
            loadedText.append(input.readUTF());
            input.close();
        } catch (IOException e) {
            System.out.println("load utf error!");
        }
        this.scrollOffset = 0;
        this.altScrollOffset = 0;
        // Each load moves to the next phase, so successive loading screens cycle through the three
        // line effects.
        ++this.phase;
        if (this.phase > 2) {
            this.phase = 0;
        }
    }
}
