package com.valnezo.spider;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Menu for choosing the difficulty level (one or two suits).
 */
public class SideMenu extends List
        implements CommandListener {
    private GameMIDlet game = null;
    private MainMenu mainMenu = null;
    private Command backCommand = new Command(Strings.getString(35), Command.BACK, 2);
    private Alert alert;

    private int selected = 0;

    // constructor
    public SideMenu(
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
        append(Strings.getString(31), null);
        append(Strings.getString(32), null);
        // Card set 1 or 2 maps to list index 0 or 1.
        selected = aGame.board.getCardSet() - 1;
        setSelectedIndex(selected, true);
    }

    // CommandListener interface
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            game.show(mainMenu);
        } else {
            List selectedList = (List) s;
            // This local shadows the field, which keeps the selection made when the menu was
            // built.
            int selected = selectedList.getSelectedIndex();

            switch (selected) {
                case 0:
                    game.board.setCardSet(1);
                    break;
                case 1:
                    game.board.setCardSet(2);
                    break;
            }

            // If the difficulty level has changed, mark current game to be quit
            if (selected != this.selected) {
                game.board.setGameInProgress(false);
                mainMenu.updateContinueItem();
            }

            // String 31 + selected is the label of the chosen item. The alert stays for 1 s, then
            // the main menu returns.
            alert = new Alert("", Strings.getString(31 + selected), null, AlertType.CONFIRMATION);
            alert.setTimeout(1000);
            game.showAlert(alert, mainMenu);
        }
    }

}
