package unnamed;

import java.io.InputStream;

import midlet.AppMid;

/**
 * The device layer: it starts the game off the host's thread and holds the device's soft key
 * codes. A code of 0 keeps the common -6 (left) and -7 (right).
 */
public final class Platform extends Thread {
    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;
    private AppMid midlet;

    public Platform(AppMid midlet, int leftKey, int rightKey) {
        this.midlet = midlet;
        if (leftKey != 0) {
            leftSoftKey = leftKey;
        }
        if (rightKey != 0) {
            rightSoftKey = rightKey;
        }
    }

    public void run() {
        midlet.init();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static InputStream openResource(Class owner, String name) {
        return owner.getResourceAsStream(name);
    }
}
