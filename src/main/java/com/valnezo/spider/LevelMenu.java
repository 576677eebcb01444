/*
 * Lets the player pick one of four sound levels and stores it on the game board. Entries map by
 * position to the levels 0, 25, 50 and 100, and the board's current level preselects its entry.
 * Choosing an entry stores the new level, confirms it in a short alert and returns to the main
 * menu, while Back returns there without changing anything.
 */
package com.valnezo.spider;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A menu with four settings: off, quiet, medium and loud.
 */
public class LevelMenu extends List
        implements CommandListener {
    private GameMIDlet game = null;
    private MainMenu mainMenu = null;
    private Command backCommand = new Command(Strings.getString(35), Command.BACK, 2);
    private Alert alert;

    // constructor
    public LevelMenu(
            String title,
            int listType,
            GameMIDlet aGame,
            MainMenu aMenu) {
        super(title, listType);
        mainMenu = aMenu;
        init(aGame);
    }

    /**
     * Initializes the MIDlet suite parent and
     * creates the listeners and menu items.
     */
    private void init(GameMIDlet aGame) {
        game = aGame;

        // Listen for commands
        addCommand(backCommand);
        setCommandListener(this);

        // Add menu items
        append(Strings.getString(16), null);
        append(Strings.getString(17), null);
        append(Strings.getString(18), null);
        append(Strings.getString(19), null);

        // The level is read through the MIDlet, so game.board must already be set when this menu
        // is built. A level other than 0, 25, 50 or 100 matches no case and leaves the list's
        // default selection.
        int level = aGame.board.getSoundLevel();

        switch (level) {
            case 0:
                setSelectedIndex(0, true);
                break;
            case 25:
                setSelectedIndex(1, true);
                break;
            case 50:
                setSelectedIndex(2, true);
                break;
            case 100:
                setSelectedIndex(3, true);
                break;
        }
    }

    // CommandListener interface
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            game.show(mainMenu);
        } else {
            List selectedList = (List) s;
            int selected = selectedList.getSelectedIndex();

            // Only the entry's position picks the level, so the labels appended in init and these
            // cases must stay in the same order.
            switch (selected) {
                case 0:
                    game.board.setSoundLevel(0);
                    break;
                case 1:
                    game.board.setSoundLevel(25);
                    break;
                case 2:
                    game.board.setSoundLevel(50);
                    break;
                case 3:
                    game.board.setSoundLevel(100);
                    break;
            }

            // The alert text is the chosen entry's own label, because the entries were appended
            // from string codes 16 to 19; for index 2 it shows code 18. After the one-second
            // timeout the display moves to the main menu, not back to this list.
            alert = new Alert("", Strings.getString(16 + selected), null, AlertType.CONFIRMATION);
            alert.setTimeout(1000);
            game.showAlert(alert, mainMenu);
        }
    }
}
