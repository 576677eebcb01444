package com.valnezo.gameapi;

import javax.microedition.lcdui.Image;

/**
 * An animated image of equally sized frames, as drawn by CardSheet. MIDP 2.0's own Sprite does
 * the work.
 */
public class Sprite extends javax.microedition.lcdui.game.Sprite {

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }
}
