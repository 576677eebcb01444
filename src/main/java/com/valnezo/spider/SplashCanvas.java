package com.valnezo.spider;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash screen which is shown at application startup
 * before showing the main menu.
 */
public class SplashCanvas extends Canvas {

    private GameMIDlet game = null;
    private MainMenu mainMenu = null;

    private Timer timer = null;
    private Image splashImage;

    public SplashCanvas(GameMIDlet aGame) {
        game = aGame;

        try {
            splashImage = Image.createImage("/splash.png");
        } catch (Exception e) {
        }

        // Take splash off after 4 seconds
        startTimer();

        // Create the main menu while the splash is shown
        mainMenu = new MainMenu(game);
    }

    protected void paint(Graphics g) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        // A paint queued before the switch to the main menu finds the image already dropped.
        if (splashImage == null)
            return;

        // Draw a line around the image
        g.setColor(0x00ffffff);
        // drawRect with width + 1 spans width + 2 pixels, so the outline sits 1 px outside each
        // image edge.
        g.drawRect((getWidth() - splashImage.getWidth()) / 2 - 1,
                (getHeight() - splashImage.getHeight()) / 2 - 1,
                splashImage.getWidth() + 1,
                splashImage.getHeight() + 1);

        g.drawImage(splashImage, getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void pointerPressed(int x, int y) {
        dismissSplash();
    }

    protected void keyPressed(int keyCode) {
        dismissSplash();
    }

    private void startTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                SplashCanvas.this.dismissSplash();
            }
        };
        timer = new Timer();
        timer.schedule(task, 4000L);
    }

    /**
     * Switch from the splash screen to the main menu.
     */
    private synchronized void dismissSplash() {
        // A second key, or the timer firing with a key, finds the splash already dismissed.
        if (timer == null)
            return;

        // Cancelling stops a pending task from firing after a key or pointer dismissal.
        timer.cancel();
        timer = null;

        splashImage = null;
        System.gc();

        // Clearing the MIDlet's reference lets this canvas be collected after the switch.
        game.splash = null;
        game.show(mainMenu);
    }
}
