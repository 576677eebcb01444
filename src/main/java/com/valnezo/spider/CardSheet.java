package com.valnezo.spider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Contains all the cards painted into a single image in order
 * to speed up the drawing.
 */
public class CardSheet {
    private int[] pattern = new int[]{0, 1, 1, 0};
    private Image sheet = null;
    private Image backImage = null;
    private Sprite sprites = null;

    public Image getSheet() {
        return sheet;
    }

    public CardSheet(GameMIDlet parent) {
        game = parent;

        try {
            // Load the pictures of card ranks and suit symbols
            sprites = new Sprite(Image.createImage("/all9x12.png"), 9, 12);
            backImage = Image.createImage("/back.png");
        } catch (Exception e) {
        }

        // The sheet holds 53 cells of 17 px each: 52 faces at cells 0 to 51 and the back image in
        // cell 52, starting at x 884.
        sheet = Image.createImage(901, 26);
        Graphics g = sheet.getGraphics();

        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 901, 26);

        for (int suit = 0; suit < 4; suit++) {
            for (int i = 0; i < 13; i++) {
                // Suits 0 and 3 use rank frames 0 to 12, and suits 1 and 2 use frames 13 to 25.
                // The suit symbol uses frame 26 + suit.
                if (suit == 0 || suit == 3) sprites.setFrame(i);
                else sprites.setFrame(i + 13);

                // The rank goes 2 px into the cell and the suit symbol below it at y 14. Card 14
                // sits at x 17 * 14 + 2 = 240.
                sprites.setPosition(17 * (suit * 13 + i) + 2, 2);
                sprites.paint(g);
                sprites.setFrame(26 + suit);
                sprites.setPosition(17 * (suit * 13 + i) + 2, 14);
                sprites.paint(g);
            }
        }

        g.drawImage(backImage, 885, 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00000000);

        // The outlines are drawn last so they overlay the contents. drawRect(16, 25) covers
        // exactly 17x26 pixels.
        for (int i = 0; i < 53; i++) {
            g.drawRect(17 * i, 0, 16, 25);
        }

        // The source images are dropped once they have been baked into the sheet.
        sprites = null;
        backImage = null;
    }

    private GameMIDlet game;
}
