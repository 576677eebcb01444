package com.valnezo.spider;

import java.util.Random;

/**
 * This class deals random cards from a double pack of 104 cards.
 */
public class Deck {
    private boolean[] available;
    private Random random = new Random();

    public Deck() {
        available = new boolean[104];
        reset();
    }

    public void reset() {
        for (int i = 0; i < 104; i++)
            available[i] = true;
    }

    /**
     * Picks a random card from the deck and marks it
     * as not available.
     *
     * @return a card index in suit,rank encoding
     */
    public int drawCard(int suits) {
        if (suits == 1) {
            return drawOneSuit();
        } else {
            return drawTwoSuits();
        }
    }

    private int drawOneSuit() {
        int count = 0;
        for (int i = 0; i < 104; i++) {
            if (available[i])
                count++;
        }

        // Returns -1 once all 104 slots are used.
        if (count == 0)
            return -1;

        int n = Math.abs(random.nextInt()) % count;

        for (int i = 0; i < 104; i++) {
            // Counting n down skips n available slots, so the draw picks the (n + 1)th remaining
            // card.
            if (available[i] && --n < 0) {
                available[i] = false;
                // One suit: i % 13 + 39 gives codes 39 to 51, each appearing 8 times in 104 slots.
                return (i % 13) + 39;
            }
        }

        return -1;
    }

    private int drawTwoSuits() {
        int count = 0;
        for (int i = 0; i < 104; i++) {
            if (available[i])
                count++;
        }

        if (count == 0)
            return -1;

        int n = Math.abs(random.nextInt()) % count;

        for (int i = 0; i < 104; i++) {
            if (available[i] && --n < 0) {
                available[i] = false;
                // Two suits: i % 26 + 26 gives codes 26 to 51, each appearing 4 times.
                return (i % 26) + 26;
            }
        }

        return -1;
    }
}
