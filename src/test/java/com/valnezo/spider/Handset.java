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
     * Returns the screen shown once the events queued so far, such as setCurrent, have run.
     */
    static Displayable current(GameMIDlet game) throws InterruptedException {
        Display display = Display.getDisplay(game);
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }
}
