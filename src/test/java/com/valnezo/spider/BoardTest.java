/*
 * Drives one shared GameMIDlet, started once in MicroEmulator, through its main menu, options
 * lists and board, using key, stylus and command events. Key and stylus events run on the
 * display's event thread through Handset.run. Most tests judge the result by comparing the board's
 * saveState bytes with a Position built by hand. Each test starts from an empty board loaded from
 * a default Position, so cards left by earlier tests are cleared.
 */
package com.valnezo.spider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays the board through the started MIDlet. Cards are suit * 13 + rank, rank 0 the Ace.
 */
public class BoardTest {
    /**
     * One MIDlet serves the whole class; game.board is whichever board was built last, since each
     * SpiderCanvas constructor assigns it.
     */
    private static GameMIDlet game;
    private static MainMenu menu;

    @BeforeClass
    public static void start() throws Exception {
        game = Handset.start();
        Handset.current(game);
        // KEY_NUM5 on the splash brings up the main menu; current then waits for that switch
        // before reading the screen.
        game.splash.keyPressed(Canvas.KEY_NUM5);
        menu = (MainMenu) Handset.current(game);
    }

    @Before
    public void emptyBoard() throws Exception {
        // A fresh Position is an empty board with score 500, one suit, sound off and a game in
        // progress.
        new Position().loadInto(game.board);
    }

    /**
     * Selects each item whose text matches, so the last match wins and no match leaves the old
     * selection, then fires SELECT_COMMAND on the list itself, which must implement
     * CommandListener.
     */
    private static void choose(List list, String item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item))
                list.setSelectedIndex(i, true);
        }
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Maps each game action to the handset's key code and sends them all, in order, in one
     * event-thread run.
     */
    private static void press(int... gameActions) throws InterruptedException {
        Handset.run(game, () -> {
            for (int action : gameActions)
                game.board.keyPressed(game.board.getKeyCode(action));
        });
    }

    private static void key(int keyCode) throws InterruptedException {
        Handset.run(game, () -> game.board.keyPressed(keyCode));
    }

    private static void drag(int x, int y, int toX, int toY) throws InterruptedException {
        Handset.run(game, () -> {
            game.board.pointerPressed(x, y);
            game.board.pointerDragged(toX, toY);
            game.board.pointerReleased(toX, toY);
        });
    }

    private static void back(Displayable screen) throws Exception {
        // Displayable has no public way to list its commands, so its non-public getCommands is
        // called by reflection; each BACK command found goes to the board's listener.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen)) {
            if (((Command) c).getCommandType() == Command.BACK)
                game.board.commandAction((Command) c, screen);
        }
    }

    /**
     * kingDownTo(39) gives the 13 values 51 down to 39, King to Ace of one suit.
     */
    private static int[] kingDownTo(int lowest) {
        int[] cards = new int[51 - lowest + 1];
        for (int i = 0; i < cards.length; i++)
            cards[i] = 51 - i;
        return cards;
    }

    @Test
    public void newGameDealsOneSuitToTheTableauAndTheStock() throws Exception {
        choose(menu, "New game");
        assertSame(game.board, Handset.current(game));

        Position p = Position.of(game.board);
        assertEquals(500, p.score);
        assertTrue(p.playing);
        for (int i = 0; i < 10; i++) {
            // 54 cards go round the 10 piles, so piles 0 to 3 get a sixth card (4 * 6 + 6 * 5 =
            // 54), and only each top card is face up.
            assertEquals(i < 4 ? 6 : 5, p.piles[i].length);
            assertEquals(p.piles[i].length - 1, p.movableStart[i]);
        }
        assertEquals(50, p.piles[10].length);
        // A movable start equal to the count of 50 means no stock card is face up.
        assertEquals(50, p.movableStart[10]);
        assertEquals(0, p.piles[11].length);
        // One suit means every card lies from 39, the Ace, to 51, the King.
        for (int[] pile : p.piles) {
            for (int card : pile)
                assertTrue(card >= 39 && card <= 51);
        }
    }

    @Test
    public void keysTakeARunAndDropItOnlyOneRankHigher() throws Exception {
        // By card % 13, 46 and 45 have ranks 7 and 6 and make a run of two over face-down card 0;
        // 35 has rank 9 and 47 rank 8.
        Position p = new Position().pile(0, 1, 0, 46, 45).pile(1, 0, 35).pile(2, 0, 47);
        p.loadInto(game.board);

        // UP stops at the run of two; the pair is refused on the 10 and taken by the 9.
        press(Canvas.UP, Canvas.UP, Canvas.FIRE, Canvas.RIGHT, Canvas.FIRE);
        // The refused drop leaves everything as it was, score 500 included.
        assertArrayEquals(p.bytes(), game.board.saveState());
        press(Canvas.LEFT, Canvas.UP, Canvas.UP, Canvas.FIRE, Canvas.RIGHT, Canvas.RIGHT);
        // KEY_NUM5 counts as FIRE and drops the pair on 47, since 8 equals 7 + 1.
        key(Canvas.KEY_NUM5);

        // Card 0 is turned up as pile 0's movable start becomes 0, and the move cost one point.
        p.pile(0, 0, 0).pile(2, 0, 47, 46, 45).score = 499;
        assertArrayEquals(p.bytes(), game.board.saveState());
    }

    @Test
    public void theStylusDragsOnlyACardThatHeadsARunInSuit() throws Exception {
        // 33 is rank 7 of suit 2 while 45 and 46 are ranks 6 and 7 of suit 3, so pile 0's run is
        // only its top card.
        Position p = new Position().pile(0, 0, 33, 45).pile(1, 0, 46);
        p.loadInto(game.board);

        // The 8 of another suit under the 7 stays; the 7 goes onto the 8 of its own.
        drag(3, 5, 25, 40);
        // A press on the lower card asks for two cards, more than that run of one, so nothing is
        // held and the release does nothing.
        assertArrayEquals(p.bytes(), game.board.saveState());
        drag(3, 30, 25, 40);

        p.pile(0, 0, 33).pile(1, 0, 46, 45).score = 499;
        assertArrayEquals(p.bytes(), game.board.saveState());
    }

    @Test
    public void aDealNeedsEveryPileFilled() throws Exception {
        // The stock holds 10 face-down cards, one per pile, while pile 9 stays empty.
        Position p = new Position().pile(10, 10, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48);
        for (int i = 0; i < 9; i++)
            p.pile(i, 0, i);
        p.loadInto(game.board);
        key(Canvas.KEY_NUM3);
        // With pile 9 empty, deal returns before touching the stock.
        assertArrayEquals(p.bytes(), game.board.saveState());

        p.pile(9, 0, 9).loadInto(game.board);
        // The press lands on the stock, which deals from its top: 48 to pile 0, 47 to pile 1, down
        // to 39 on pile 9, which is 48 - i.
        Handset.run(game, () -> game.board.pointerPressed(190, 60));
        for (int i = 0; i < 10; i++)
            p.pile(i, 0, i, 48 - i);
        p.pile(10, 0);
        assertArrayEquals(p.bytes(), game.board.saveState());
    }

    @Test
    public void aCompletedSuitGoesToTheFoundationForAHundredPoints() throws Exception {
        // Pile 0 has King down to 2 of suit 3 over a face-down card; pile 1 holds that suit's Ace,
        // 39.
        Position p = new Position().pile(0, 1, 0, 51, 50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40)
                .pile(1, 0, 39);
        p.loadInto(game.board);
        // The Ace goes onto the 2 (rank 1 = 0 + 1), which completes King to Ace.
        press(Canvas.RIGHT, Canvas.FIRE, Canvas.LEFT, Canvas.FIRE);

        // 500 - 1 for the move + 100 for the suit gives 599, and pile 0's last card is turned up.
        p.pile(0, 0, 0).pile(1, 0).pile(11, 0, kingDownTo(39)).score = 599;
        assertArrayEquals(p.bytes(), game.board.saveState());
    }

    @Test
    public void theLastSuitWinsAndTheNextKeyShowsTheMenu() throws Exception {
        // 51 - i % 13 repeats King to Ace seven times, so one more suit reaches 104.
        int[] foundation = new int[91];
        for (int i = 0; i < 91; i++)
            foundation[i] = 51 - i % 13;
        new Position().pile(0, 0, kingDownTo(40)).pile(1, 0, 39).pile(11, 0, foundation)
                .loadInto(game.board);
        // The menu is current after start, so showing the board first makes the later check prove
        // a switch.
        game.show(game.board);
        press(Canvas.RIGHT, Canvas.FIRE, Canvas.LEFT, Canvas.FIRE);

        Position p = Position.of(game.board);
        assertEquals(104, p.piles[11].length);
        assertFalse(p.playing);
        // With the game won, any key shows the menu, whose first item is then New game.
        press(Canvas.FIRE);
        assertSame(menu, Handset.current(game));
        assertEquals("New game", menu.getString(0));
    }

    @Test
    public void backShowsContinueWhichReturnsToTheSameGame() throws Exception {
        choose(menu, "New game");
        // Only settings, score and piles are compared; the cursor is not in the saved bytes.
        byte[] game1 = game.board.saveState();
        back(game.board);
        assertSame(menu, Handset.current(game));
        assertEquals("Continue", menu.getString(0));

        choose(menu, "Continue");
        assertSame(game.board, Handset.current(game));
        assertArrayEquals(game1, game.board.saveState());
    }

    @Test
    public void twoSuitsEndTheGameAndTheNextDealHasBoth() throws Exception {
        choose(menu, "New game");
        back(game.board);
        choose(menu, "Options");
        choose((List) Handset.current(game), "Level");
        // Picking a level ends the game in progress, as the next two asserts check.
        choose((List) Handset.current(game), "Difficult: two suites");
        assertFalse(game.board.getGameInProgress());
        assertEquals("New game", menu.getString(0));

        choose(menu, "New game");
        int lowest = 51;
        for (int[] pile : Position.of(game.board).piles) {
            for (int card : pile)
                lowest = Math.min(lowest, card);
        }
        assertEquals(2, game.board.getCardSet());
        // Two suits span 26 to 51, so the lowest card falls in suit 2, 26 to 38.
        assertTrue(lowest >= 26 && lowest < 39);
    }

    @Test
    public void aSavedGameAndItsSettingsComeBackAtTheNextStart() throws Exception {
        // Pile 0 has 7 face down under 20, the stock 51 to 42 face down, the foundation one full
        // suit.
        Position p = new Position().pile(0, 1, 7, 20).pile(10, 10, kingDownTo(42)).pile(11, 0, kingDownTo(39));
        p.score = 432;
        p.loadInto(game.board);
        choose(menu, "Options");
        choose((List) Handset.current(game), "Sounds");
        choose((List) Handset.current(game), "Quiet");
        game.saveGame();

        // A start builds a new main menu and board, which load the saved game.
        menu = new MainMenu(game);
        // menu is replaced here, so tests run after this one choose from the new menu.
        assertEquals("Continue", menu.getString(0));
        p.sound = 25;
        // The reloaded board matches the saved position, with Quiet stored as 25.
        assertArrayEquals(p.bytes(), game.board.saveState());
    }
}
