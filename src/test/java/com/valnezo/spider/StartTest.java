/*
 * Starts its own MIDlet in the emulator, checks that the splash comes first and that key 5 on it
 * brings up the main menu with its five items.
 */
package com.valnezo.spider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void aKeyOnTheSplashShowsTheMainMenu() throws Exception {
        GameMIDlet game = Handset.start();
        assertTrue(Handset.current(game) instanceof SplashCanvas);

        // The splash is kept here so it can still be painted after the menu has replaced it; the
        // test passes if that paint returns without throwing.
        SplashCanvas splash = game.splash;
        splash.keyPressed(Canvas.KEY_NUM5);
        List menu = (List) Handset.current(game);
        String[] items = new String[menu.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = menu.getString(i);
        assertArrayEquals(new String[] {"New game", "Options", "Instructions", "About", "Exit"}, items);

        // A paint queued before the switch finds the image dropped.
        splash.paint(Image.createImage(240, 320).getGraphics());
    }
}
