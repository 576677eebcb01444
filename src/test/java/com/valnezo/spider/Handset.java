package com.valnezo.spider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator inside the test JVM, as a handset would.
 */
final class Handset {

    static GameMIDlet start() {
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "com.valnezo.spider.GameMIDlet"});
        return (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Runs the action on the event thread, as the handset runs key and stylus events, after the
     * events queued so far, such as setCurrent, and waits for it.
     */
    static void run(GameMIDlet game, final Runnable action) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(game).callSerially(new Runnable() {
            public void run() {
                action.run();
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    static Displayable current(GameMIDlet game) throws InterruptedException {
        run(game, new Runnable() {
            public void run() {
            }
        });
        return Display.getDisplay(game).getCurrent();
    }
}
