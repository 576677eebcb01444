package com.valnezo.spider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The card board of the Spider Solitaire game: ten tableau piles,
 * the stock and the foundation, played with the navigator or the stylus.
 */
public class SpiderCanvas extends Canvas
        implements CommandListener {
    private static final int STOCK = 10;
    private static final int FOUNDATION = 11;

    private GameMIDlet game = null;
    private MainMenu mainMenu = null;
    private Command backCommand = new Command(Strings.getString(35), Command.BACK, 2);

    private CardSheet cardSheet;
    private Pile[] piles = new Pile[12];
    private Deck deck = new Deck();
    // The piles draw into this off-screen image, and paint shows it.
    private Image buffer;
    private Graphics bg;

    private int cardSet = 1;
    private int soundLevel = 0;     // 0, 25, 50 or 100
    private int score = 0;
    private boolean gameInProgress = false;
    private boolean quitWaiting = false;

    // The cursor stands on a tableau pile or the stock and takes cursorCount cards from its top.
    private int cursorPile = 0;
    private int cursorCount = 1;
    private boolean cursorShown = true;

    // Cards held: heldCount cards from the top of heldPile, or none when heldPile is -1.
    private int heldPile = -1;
    private int heldCount = 0;
    private boolean dragging = false;
    private int dragX, dragY;       // where the stylus draws the held cards
    private int grabX, grabY;       // where the stylus holds the first of them

    public SpiderCanvas(GameMIDlet aGame, MainMenu aMenu) {
        game = aGame;
        mainMenu = aMenu;
        game.board = this;

        cardSheet = new CardSheet(game);
        buffer = Image.createImage(getWidth(), getHeight());
        bg = buffer.getGraphics();
        for (int i = 0; i < 12; i++)
            piles[i] = new Pile(this, i, 104);

        addCommand(backCommand);
        setCommandListener(this);
        drawBoard();
    }

    /**
     * Deals a new game: 54 cards to the tableau with the top cards face up, 50 to the stock.
     */
    public void startNewGame() {
        deck.reset();
        for (int i = 0; i < 12; i++)
            piles[i].reset();
        for (int i = 0; i < 54; i++)
            piles[i % 10].push(deck.drawCard(cardSet), false);
        for (int i = 0; i < 10; i++)
            piles[i].setMovableStart(piles[i].getCardCount() - 1);
        for (int i = 0; i < 50; i++)
            piles[STOCK].push(deck.drawCard(cardSet), false);

        score = 500;
        gameInProgress = true;
        quitWaiting = false;
        cursorPile = 0;
        cursorCount = 1;
        resetSelection();
        drawBoard();
    }

    public boolean getGameInProgress() {
        return gameInProgress;
    }

    public void setGameInProgress(boolean playing) {
        gameInProgress = playing;
    }

    public int getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(int level) {
        soundLevel = level;
    }

    public int getCardSet() {
        return cardSet;
    }

    public void setCardSet(int suits) {
        cardSet = suits;
    }

    public void cancelQuit() {
        quitWaiting = false;
    }

    /**
     * Puts held cards back on their pile and shows the cursor.
     */
    public void resetSelection() {
        heldPile = -1;
        dragging = false;
        cursorShown = true;
        repaint();
    }

    public void updateCursor() {
        repaint();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand)
            showMainMenu();
    }

    private void showMainMenu() {
        quitWaiting = false;
        mainMenu.updateContinueItem();
        game.show(mainMenu);
    }

    // Play

    /**
     * Counts the face-up cards on top of the pile that run down in suit.
     */
    private int run(Pile p) {
        int n = p.getCardCount();
        if (p.noMovable())
            return 0;
        int count = 1;
        for (int i = n - 1; i > p.getMovableStart(); i--) {
            int card = p.getCard(i);
            if (card % 13 == 12 || p.getCard(i - 1) != card + 1)
                break;
            count++;
        }
        return count;
    }

    /**
     * Drops the held cards on the target pile, where the rules allow it; else they go back.
     */
    private void drop(int target) {
        Pile from = piles[heldPile];
        int first = from.getCard(from.getCardCount() - heldCount);
        if (target >= 0 && target < STOCK && target != heldPile
                && (piles[target].isEmpty() || piles[target].getTopCard() % 13 == first % 13 + 1)) {
            moveCards(from, piles[target], heldCount);
            score--;
            completeSuit(piles[target]);
            drawBoard();
            playSound(72);
        }
        heldPile = -1;
        cursorCount = 1;
    }

    /**
     * Deals one card face up onto each tableau pile, when none of them is empty.
     */
    private void deal() {
        heldPile = -1;
        dragging = false;
        cursorCount = 1;
        if (piles[STOCK].isEmpty())
            return;
        for (int i = 0; i < 10; i++) {
            if (piles[i].isEmpty())
                return;
        }
        for (int i = 0; i < 10; i++)
            piles[i].push(piles[STOCK].pop(bg), true);
        for (int i = 0; i < 10; i++)
            completeSuit(piles[i]);
        drawBoard();
        playSound(60);
    }

    /**
     * Moves the top cards of one pile onto another, and turns up a face-down card left on top.
     */
    private void moveCards(Pile from, Pile to, int count) {
        int n = from.getCardCount();
        for (int i = n - count; i < n; i++)
            to.push(from.getCard(i), true);
        from.truncate(bg, n - count, n);
        if (!from.isEmpty() && from.noMovable())
            from.setMovableStart(from.getCardCount() - 1);
    }

    /**
     * Moves King down to Ace of one suit from the top of the pile to the foundation.
     */
    private void completeSuit(Pile p) {
        if (run(p) < 13 || p.getTopCard() % 13 != 0)
            return;
        moveCards(p, piles[FOUNDATION], 13);
        score += 100;
        if (piles[FOUNDATION].getCardCount() == 104) {
            gameInProgress = false;
            quitWaiting = true;
        }
    }

    private void playSound(int note) {
        if (soundLevel > 0) {
            try {
                Manager.playTone(note, 100, soundLevel);
            } catch (MediaException e) {
            }
        }
    }

    // Keys and stylus

    protected void keyPressed(int keyCode) {
        if (quitWaiting) {
            showMainMenu();
            return;
        }
        cursorShown = true;
        if (keyCode == KEY_NUM3) {
            deal();
            repaint();
            return;
        }

        int action = keyCode == KEY_NUM5 ? FIRE : getGameAction(keyCode);
        switch (action) {
            case LEFT:
                cursorPile = (cursorPile + 10) % 11;
                cursorCount = 1;
                break;
            case RIGHT:
                cursorPile = (cursorPile + 1) % 11;
                cursorCount = 1;
                break;
            case UP:
                if (heldPile < 0 && cursorCount < run(piles[cursorPile]))
                    cursorCount++;
                break;
            case DOWN:
                if (cursorCount > 1)
                    cursorCount--;
                break;
            case FIRE:
                if (heldPile >= 0)
                    drop(cursorPile);
                else if (cursorPile == STOCK)
                    deal();
                else if (cursorCount <= run(piles[cursorPile])) {
                    heldPile = cursorPile;
                    heldCount = cursorCount;
                }
                break;
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        if (quitWaiting) {
            showMainMenu();
            return;
        }
        cursorShown = false;
        heldPile = -1;
        dragging = false;
        if (piles[STOCK].cardAt(x, y) != -1) {
            deal();
        } else {
            for (int i = 0; i < 10; i++) {
                Pile p = piles[i];
                int index = p.cardAt(x, y);
                if (index >= 0 && p.getCardCount() - index <= run(p)) {
                    heldPile = i;
                    heldCount = p.getCardCount() - index;
                    dragging = true;
                    grabX = x - p.getLeft();
                    grabY = y - p.getCardY(index);
                    pointerDragged(x, y);
                }
            }
        }
        repaint();
    }

    protected void pointerDragged(int x, int y) {
        dragX = x - grabX;
        dragY = y - grabY;
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        if (!dragging)
            return;
        dragging = false;
        int target = -1;
        for (int i = 0; i < 10; i++) {
            if (piles[i].isHit(x, y))
                target = i;
        }
        drop(target);
        repaint();
    }

    // Drawing

    /**
     * Draws a card of the sheet face up, or clears its place to the background.
     */
    public void drawCard(Graphics g, boolean faceUp, int x, int y, int card, int layoutType, int index) {
        if (faceUp) {
            g.drawRegion(cardSheet.getSheet(), card * 17, 0, 17, 26, Sprite.TRANS_NONE,
                    x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0, 128, 0);
            g.fillRect(x, y, 17, 26);
        }
    }

    private void drawBoard() {
        for (int i = 0; i < 10; i++)
            piles[i].updateSpacing(bg);
        bg.setClip(0, 0, getWidth(), getHeight());
        bg.setColor(0, 128, 0);
        bg.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < 12; i++)
            piles[i].drawAll(bg);
        repaint();
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00ffffff);
        g.drawString(String.valueOf(score), 184, 80, Graphics.TOP | Graphics.LEFT);

        if (heldPile >= 0) {
            Pile from = piles[heldPile];
            int x = dragX;
            int y = dragY;
            if (!dragging) {
                // Held by keys: the cards stand a little aside over the pile under the cursor.
                x = piles[cursorPile].getLeft() + 4;
                y = piles[cursorPile].getTopCardY() + 13;
            }
            for (int i = from.getCardCount() - heldCount; i < from.getCardCount(); i++, y += 13)
                drawCard(g, true, x, y, from.getCard(i), 2, i);
        }

        if (cursorShown) {
            Pile p = piles[cursorPile];
            int y = p.getCardY(p.getCardCount() - (heldPile >= 0 ? 1 : cursorCount));
            g.setColor(0x00ff0000);
            g.drawRect(p.getLeft() - 1, y - 1, 18, p.getTopCardY() + 27 - y);
        }

        if (piles[FOUNDATION].getCardCount() == 104) {
            String won = Strings.getString(25);
            Font font = g.getFont();
            int w = font.stringWidth(won) + 8;
            int h = font.getHeight() + 8;
            g.setColor(0x00ffffff);
            g.fillRect((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
            g.setColor(0x00000000);
            g.drawString(won, getWidth() / 2, (getHeight() - h) / 2 + 4, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Saving

    /**
     * Returns the settings and the whole game as bytes for the RecordStore.
     */
    public byte[] saveState() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(cardSet);
        out.writeInt(soundLevel);
        out.writeInt(score);
        out.writeBoolean(gameInProgress);
        for (int i = 0; i < 12; i++) {
            out.writeInt(piles[i].getCardCount());
            out.writeInt(piles[i].getMovableStart());
            for (int j = 0; j < piles[i].getCardCount(); j++)
                out.writeByte(piles[i].getCard(j));
        }
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Puts back what saveState returned, and redraws the board.
     */
    public void loadState(byte[] state) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(state));
        cardSet = in.readInt();
        soundLevel = in.readInt();
        score = in.readInt();
        gameInProgress = in.readBoolean();
        for (int i = 0; i < 12; i++) {
            piles[i].reset();
            int count = in.readInt();
            int movableStart = in.readInt();
            for (int j = 0; j < count; j++)
                piles[i].push(in.readByte(), true);
            piles[i].setMovableStart(movableStart);
        }
        cursorPile = 0;
        cursorCount = 1;
        resetSelection();
        drawBoard();
    }
}
