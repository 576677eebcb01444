package com.valnezo.spider;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main menu of the Spider Solitaire game
 * from which all functions can be selected.
 */
public class MainMenu extends List
        implements CommandListener {
    private GameMIDlet game = null;
    private SpiderCanvas board = null;
    private Command exitCommand = new Command(Strings.getString(7), Command.EXIT, 2);

    /**
     * Constructs the main menu of this MIDlet with
     * the given MIDlet suite parent.
     */
    public MainMenu(GameMIDlet aGame) {
        super(Strings.getString(11), List.IMPLICIT);
        init(aGame);
        board = new SpiderCanvas(aGame, this);
        // init runs first so item 0 exists when updateContinueItem reads it. Continue appears only
        // if a saved game loads.
        if (aGame.hasSavedGame()) {
            if (aGame.loadGame())
                updateContinueItem();
        }
    }

    public void updateContinueItem() {
        // Continue sits at index 0 only while the board reports a game in progress. The label
        // checks prevent a second insert and the deletion of a different item.
        if (board.getGameInProgress() && !getString(0).equals(Strings.getString(4))) {
            insert(0, Strings.getString(4), null);
            setSelectedIndex(0, true);
        } else if (!board.getGameInProgress() &&
                getString(0).equals(Strings.getString(4))) {
            delete(0);
        }
    }

    /**
     * Initializes the MIDlet suite parent and the listeners.
     */
    private void init(GameMIDlet aGame) {
        game = aGame;

        // Listen for commands
        addCommand(exitCommand);
        setCommandListener(this);

        // Add list items
        append(Strings.getString(0), null);
        append(Strings.getString(1), null);
        append(Strings.getString(2), null);
        append(Strings.getString(3), null);
        append(Strings.getString(7), null);
    }

    public void commandAction(Command c, Displayable d) {
        // notifyDestroyed does not call destroyApp, so the game is saved explicitly before
        // leaving.
        if (c == exitCommand) {
            game.saveGame();
            game.notifyDestroyed();
            return;
        }

        List l = (List) d;
        // Items are matched by label, not by index, because inserting Continue shifts every
        // position.
        String key = l.getString(l.getSelectedIndex());

        // Check which menu item was hit
        if (key.equals(Strings.getString(0))) {
            // The board is shown before the new deal starts.
            game.show(board);
            board.startNewGame();
        } else if (key.equals(Strings.getString(1))) {
            game.show(new SettingsMenu(
                    Strings.getString(1),
                    List.IMPLICIT,
                    game,
                    this));
        } else if (key.equals(Strings.getString(2))) {
            // Only the instructions form is kept in currentForm; InfoForm clears it on Back.
            game.currentForm = new InfoForm(
                    Strings.getString(2),
                    Strings.getString(28),
                    game,
                    this);
            game.show(game.currentForm);
        } else if (key.equals(Strings.getString(3))) {
            game.show(new InfoForm(
                    Strings.getString(3),
                    Strings.getString(29),
                    game,
                    this));
        } else if (key.equals(Strings.getString(4))) {
            if (board != null) {
                board.resetSelection();
                game.show(board);
            }
        } else if (key.equals(Strings.getString(7))) {
            game.saveGame();    // Quit immediately
            game.notifyDestroyed();
            return;
        }
    }
}
