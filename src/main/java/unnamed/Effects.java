package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling line patterns for the loading screen: one w x h line every gap pixels, shifted by
 * offset.
 */
public final class Effects {
    public static void drawHorizontalLines(Graphics g, int x, int y, int w, int h, int offset, int gap) {
        g.setColor(0x203048);
        for (int i = offset % gap; i < 320; i += gap) {
            g.fillRect(x, y + i, w, h);
        }
    }

    public static void drawVerticalLines(Graphics g, int x, int y, int w, int h, int offset, int gap) {
        g.setColor(0x203048);
        for (int i = offset % gap; i < 240; i += gap) {
            g.fillRect(x + i, y, w, h);
        }
    }
}
