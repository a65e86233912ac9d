package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * Drawing and chance helpers shared by the screens. The last int of the text helpers is the font
 * style (Font.STYLE_PLAIN, Font.STYLE_BOLD).
 */
public final class GameUtil {
    public static Image uiSprite;
    private static Random random = new Random();

    /** True percent times in 100. */
    public static boolean chance(int percent) {
        return random(100, true) < percent;
    }

    /** A number in [0, n) when positive is set, else in (-n, n). */
    public static int random(int n, boolean positive) {
        int value = random.nextInt() % n;
        return positive ? Math.abs(value) : value;
    }

    /** Draws cell frame of an image cut in w x h cells, row by row. */
    public static void drawFrame(Graphics g, Image image, int x, int y, int frame, int transform, int w, int h) {
        int columns = image.getWidth() / w;
        g.drawRegion(image, frame % columns * w, frame / columns * h, w, h, transform, x, y, 0);
    }

    public static void drawText(Graphics g, String text, int x, int y, int style) {
        drawShadowText(g, text, x, y, 0xffffff, 0x404040, style);
    }

    public static void drawShadowText(Graphics g, String text, int x, int y, int color, int shadowColor, int style) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM));
        g.setColor(shadowColor);
        g.drawString(text, x + 1, y + 1, 0);
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }

    /** Draws up to lines lines of charsPerLine characters from y, centred on the screen if asked. */
    public static void drawWrappedText(Graphics g, String text, int charsPerLine, int y, int lines, boolean centred, int style) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM));
        g.setColor(0xffffff);
        for (int i = 0; i < lines && i * charsPerLine < text.length(); i++) {
            String line = text.substring(i * charsPerLine, Math.min(text.length(), (i + 1) * charsPerLine));
            g.drawString(line, centred ? 120 : 0, y + i * (GameData.charHeight + 4), Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT));
        }
    }

    public static void drawSoftKeys(Graphics g) {
        drawText(g, "确定", 2, 300, Font.STYLE_PLAIN);
        drawText(g, "返回", 212, 300, Font.STYLE_PLAIN);
    }

    /** A confirm box at y: the question, then the soft keys answer it. */
    public static void drawPrompt(Graphics g, String text, int y, int style) {
        g.setColor(0x302010);
        g.fillRect(40, y, 160, 40);
        g.setColor(0xffe02f);
        g.drawRect(40, y, 160, 40);
        drawWrappedText(g, text, 12, y + 12, 1, true, style);
    }

    public static void playMoveSound() {
        try {
            Manager.playTone(72, 40, 60);
        } catch (Exception e) {
        }
    }

    /** Food uses icons 1 and 2; gloves, clothing and shoes use 6, 9 and 12. */
    public static int iconIndex(int itemId) {
        if (itemId < 27) {
            return itemId < 5 ? 1 : 2;
        }
        return 6 + (itemId - 27) / 15 * 3;
    }
}
