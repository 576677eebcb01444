/*
 * Builds board positions for the tests and turns them into and out of the bytes of
 * SpiderCanvas.saveState: of reads a board's bytes field by field, bytes writes the same layout
 * back, and loadInto hands them to loadState. A test sets a position, plays, then compares bytes.
 */
package com.valnezo.spider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A board as SpiderCanvas.saveState writes it: the settings, the score and each pile's cards.
 */
final class Position {
    /**
     * Defaults give an empty one-suit game in play with score 500, sound off, and every pile empty
     * with movable start 0.
     */
    int cardSet = 1;
    int sound = 0;
    int score = 500;
    boolean playing = true;
    int[][] piles = new int[12][0];
    int[] movableStart = new int[12];

    static Position of(SpiderCanvas board) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(board.saveState()));
        Position p = new Position();
        p.cardSet = in.readInt();
        p.sound = in.readInt();
        p.score = in.readInt();
        p.playing = in.readBoolean();
        for (int i = 0; i < 12; i++) {
            p.piles[i] = new int[in.readInt()];
            p.movableStart[i] = in.readInt();
            for (int j = 0; j < p.piles[i].length; j++)
                p.piles[i][j] = in.readByte();
        }
        return p;
    }

    /**
     * Sets pile i to the cards given, bottom first; the first faceDown of them lie face down.
     */
    Position pile(int i, int faceDown, int... cards) {
        // The array is kept, not copied; faceDown is also the index of the first face-up card.
        piles[i] = cards;
        movableStart[i] = faceDown;
        return this;
    }

    byte[] bytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(cardSet);
        out.writeInt(sound);
        out.writeInt(score);
        out.writeBoolean(playing);
        for (int i = 0; i < 12; i++) {
            out.writeInt(piles[i].length);
            out.writeInt(movableStart[i]);
            for (int j = 0; j < piles[i].length; j++)
                out.writeByte(piles[i][j]);
        }
        return bytes.toByteArray();
    }

    void loadInto(SpiderCanvas board) throws IOException {
        board.loadState(bytes());
    }
}
