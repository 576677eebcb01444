package com.valnezo.spider;

import javax.microedition.lcdui.Graphics;

/**
 * This class represents the piles of cards in the Spider Solitaire game.
 */
class Pile {
    // Location and size of this pile
    private int left = 0;
    private int top = 0;                // top of region
    public int cardSpacing;
    // When the pile is under a overlapping card in the pile
    // is visible by showing the corner with the value;
    // when the pile is fully movable, it has a larger offset

    private int movableStart;            // index of movable card in the pile
    private int cardCount;
    private int[] cards;
    private int layoutType;        // 0 = centered, 1 = rev. centered, 2 = top
    private int index;
    private int extra;

    private int capacity;
    private SpiderCanvas canvas;

    /**
     * Creates a new Pile with the given index.
     */
    public Pile(SpiderCanvas aCanvas, int pileIndex, int cap) {
        canvas = aCanvas;

        index = pileIndex;
        capacity = cap;
        // Indices below 10 are the tableau columns. Pile 10 and pile 11 are single-spot stacks at
        // x 184, one at y 50 and one 70 px above the bottom.
        if (pileIndex < 10) {
            layoutType = 2;
            // cardSpacing is kept in quarter pixels, so 52 means 13 px between cards.
            cardSpacing = 52;
        } else if (pileIndex == 10) {
            layoutType = 0;
            cardSpacing = 0;
        } else if (pileIndex == 11) {
            layoutType = 1;
            cardSpacing = 0;
        } else {
            layoutType = 3;
            cardSpacing = 0;
        }
        cards = new int[cap];
        reset();
    }

    /**
     * Resets the complete pile.
     */
    public void reset() {
        movableStart = 0;
        cardCount = 0;
        extra = 0;

        updateBounds();
    }

    /**
     * Returns the card on top of this pile.
     *
     * @return the top card, or -1 when the pile is empty
     */
    public int getTopCard() {
        if (cardCount < 1)
            return -1;
        return cards[cardCount - 1];
    }

    /**
     * Tests whether this pile is empty.
     *
     * @return true, if this pile has no cards
     */
    public boolean isEmpty() {
        return (cardCount == 0);
    }

    /**
     * Updates the currently used bounding rectangle coordinates
     * based on the index and layout type of this pile.
     */
    public void updateBounds() {
        switch (layoutType) {
            case 0:
                top = 50;
                left = 184;
                break;
            case 1:
                top = canvas.getHeight() - 70;
                left = 184;
                break;
            case 2:
                top = 1;
                int space = 1;
                // Columns are 17 px wide with a 1 px gap. For example, column 0 starts at x 2 and
                // column 9 at 2 + 9 * 18 = 164.
                left = 1 + space + index * (space + 17);
                break;
        }
    }

    /**
     * Tests whether the given position in inside the pile area.
     *
     * @param x horizontal location
     * @param y vertical location
     * @return true, if hit
     */
    public boolean isHit(int x, int y) {
        // A tableau column is hit anywhere below its top within its width. Pile 11 is hit only
        // within one 17x26 card, and pile 10 is never hit here.
        if (layoutType == 2) {
            if (x >= left && x <= left + 17 &&
                    y >= top)
                return true;
            return false;
        } else if (layoutType == 1) {
            if (x >= left && x <= left + 17 &&
                    y >= top && y <= top + 26)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Returns the card index at the given location in this pile
     *
     * @param x horizontal location
     * @param y vertical location
     * @return card index or -1 for no hit or -2 for a deck hit
     */
    public int cardAt(int x, int y) {
        // NOTE: doesn't currently support other layout types
        int currentHeight = 26;
        int currentWidth = 17;

        // When the pile is empty, only pile 10 reports -2 for a tap on its empty spot.
        if (cardCount < 1) {
            if (layoutType != 0)
                return -1;

            if (x >= left && x <= left + currentWidth
                    && y >= top && y <= top + currentHeight)
                return -2;
            return -1;
        }

        // If no cards are movable, only test the last one
        if (cardCount == movableStart || layoutType != 2) {
            if (isCardAt(cardCount - 1, x, y))
                return cardCount - 1;
            else
                return -1;
        }

        // Loop from end to movable start (which is necessarily the top)
        for (int i = cardCount - 1; i >= movableStart; i--) {
            if (isCardAt(i, x, y))
                return i;
        }
        return -1;
    }

    /**
     * Determines whether a card would be shown
     * at the given location in this pile.
     *
     * @param index card in this pile to test
     * @param x     horizontal position to test
     * @param y     vertical position to test
     */
    private boolean isCardAt(int index, int x, int y) {
        int currentHeight = 26;
        int currentWidth = 17;

        // This local top shadows the field and holds the card's own top edge.
        int top = getCardY(index);
        if (x >= left && x <= left + currentWidth
                && y >= top && y <= top + currentHeight)
            return true;
        return false;
    }

    /**
     * Gets the X-coordinate for this pile
     *
     * @return the horizontal position
     */
    public int getLeft() {
        return left;
    }

    /**
     * Determines the coordinate of the top edge for a card
     * at the given position in this pile.
     */
    public int getCardY(int index) {
        int y = top;
        switch (layoutType) {
            case 0:
                // The stack rises 3 px for every 10 cards, so index 25 is drawn at top - 6. Pile
                // 11 rises 3 px for every 13 cards.
                y = top - ((index / 10) * 3);
                break;
            case 1:
                y = top - ((index / 13) * 3);
                break;
            case 2:
                if (cardCount < 1)
                    return top;
                if (movableStart == 0) {
                    // All cards movable; cardSpacing is kept in quarter pixels
                    return top + ((index * cardSpacing) >> 2);
                }
                // Face-down cards below movableStart overlap with a 2 px step.
                if (index < movableStart)
                    return top + (index * 2);
                // cardSpacing is kept in quarter pixels
                y = top + (movableStart * 2) + (((index - movableStart) * cardSpacing) >> 2);
                break;
        }
        return y;
    }

    /**
     * Determines the coordinate of the top edge for the top card
     * in this pile.
     */
    public int getTopCardY() {
        return getCardY(cardCount - 1);
    }

    /**
     * Push the specified card to the top of the pile
     * without updating the display.
     */
    void push(int index, boolean movable) {
        cards[cardCount++] = index;
        // A non-movable push moves movableStart past the new card, so every card under it also
        // becomes non-movable.
        if (!movable) {
            movableStart = cardCount;
        }
    }

    /**
     * Push the specified card to the top of the pile.
     */
    void pushAndDraw(Graphics g, int index, boolean movable) {
        push(index, movable);
        drawTop(g);
    }

    /**
     * Remove the top card in the pile, redraw the new top,
     * and return the removed card, or -1 when empty
     */
    int pop(Graphics g) {
        if (cardCount == 0)
            return -1;
        int index = cards[cardCount - 1];
        drawCard(g, false, cardCount - 1);        // also clears card to background
        cardCount--;
        cards[cardCount] = -1;
        // This keeps movableStart within cardCount, so getMovableCount never goes negative.
        if (movableStart > cardCount)
            movableStart = cardCount;
        drawTop(g);
        return index;
    }

    /**
     * Truncates the pile to the given number of cards.
     */
    void truncate(Graphics g, int toIndex, int oldTotal) {
        if (cardCount == 0)
            return;

        // toIndex becomes the new count, and oldTotal is the count before truncation. The erased
        // height covers all old cards, for example 26 + ((4 * 52) >> 2) = 78 px for 5 cards.
        cardCount = toIndex;
        if (movableStart > cardCount)
            movableStart = cardCount;

        // Clear empty cards, to the lowest possible edge
        g.setColor(0, 128, 0);
        // The clip extends 50 px below the canvas, so a tall erase is not cut off.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight() + 50);
        g.fillRect(getLeft(), getCardY(toIndex),
                17,
                26 + (((oldTotal - 1) * cardSpacing) >> 2));

        drawTop(g);
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int count) {
        cardCount = count;
    }

    public int getMovableCount() {
        return cardCount - movableStart;
    }

    public int getMovableStart() {
        return movableStart;
    }

    public void setMovableStart(int i) {
        movableStart = i;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int i) {
        extra = i;
    }

    public int getCard(int i) {
        return cards[i];
    }

    public void setCard(int i, int card) {
        cards[i] = card;
    }

    public int getLayoutType() {
        return layoutType;
    }

    // Drawing routines

    /**
     * Draws a card at the straight coordinates given the layout type.
     */
    void drawCard(Graphics g, boolean faceUp, int index) {
        // Face-down cards, and cards below movableStart, are drawn with 52 in place of their card
        // value.
        if (index < movableStart || !faceUp)
            canvas.drawCard(g, faceUp, getLeft(), getCardY(index), 52, layoutType, index);
        else {
            canvas.drawCard(g, faceUp, getLeft(), getCardY(index), cards[index], layoutType, index);
        }
    }

    /**
     * Redraw the card on top of the pile at its coordinates.
     */
    void drawTop(Graphics g) {
        if (isEmpty())
            // No card, nothing was taken out, but we need to draw a back
            drawCard(g, false, 0);
        else
            drawCard(g, true, cardCount - 1);
    }

    /**
     * Updates the spacing between the cards based on both
     * the limited space and the complete card set.
     * @param g Graphics context on which to draw the screen part to erase
     */
    public void updateSpacing(Graphics g) {
        int prevSpacing = cardSpacing;
        int FULLSPACING = 52;

        // The movable cards are fitted into the screen height. With height 208, movableStart 0 and
        // 20 movable cards, spacing is (179 << 2) / 19 = 37, about 9.25 px. Fewer cards are capped
        // at 52.
        if ((cardCount - movableStart) > 1) {
            // cardSpacing contains decimal point in final result
            cardSpacing =
                    (((canvas.getHeight() - 26 - movableStart * 2 - 3) << 2)
                            / (cardCount - movableStart - 1));
            if (cardSpacing > FULLSPACING)
                cardSpacing = FULLSPACING;
        } else
            cardSpacing = FULLSPACING;

        if (cardSpacing != prevSpacing) {
            // Only shrinking spacing needs an erase first; wider spacing draws over the old area.
            if (prevSpacing > cardSpacing) {
                // Erase the previous pile based on the previous spacing
                g.setColor(0, 128, 0);
                g.setClip(0, 0,
                        canvas.getWidth(),
                        canvas.getHeight());
                g.fillRect(getLeft(), 1,
                        17,
                        canvas.getHeight());
            }
            // Update movable card, or last card if none movable yet
            drawAll(g);
            canvas.updateCursor();
        }
    }

    /**
     * Redraw all cards in this pile
     */
    public void drawAll(Graphics g) {
        if (isEmpty()) {
            drawCard(g, false, 0);
            return;
        }
        if (index < 10) {
            for (int i = 0; i < cardCount; i++)
                drawCard(g, true, i);
        } else if (index == 10) {
            // Pile 10 draws only every tenth card, which matches its 3 px step per 10 cards.
            for (int i = 0; i < cardCount; i += 10)
                drawCard(g, true, i);
        } else {
            int i;
            // Every 13th card is drawn, then the last group in full. For 30 cards that is 0, 13,
            // 26 and then 26 to 29.
            for (i = 0; i < cardCount; i += 13)
                drawCard(g, true, i);
            i -= 13;
            for (; i < cardCount; i++)
                drawCard(g, true, i);
        }
    }

    boolean noMovable() {
        if (cardCount <= movableStart)
            return true;
        return false;
    }
}
