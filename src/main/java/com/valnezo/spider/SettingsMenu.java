/*
 * Offers two settings screens, difficulty and sound, and opens the one chosen. Each submenu is
 * built fresh on selection, so it reads the board's current values. Each is handed the main menu
 * rather than this list, so its Back command and its confirmation alert both lead straight to the
 * main menu. Back here also returns to the main menu.
 */
package com.valnezo.spider;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A menu for settings.
 */
public class SettingsMenu extends List
        implements CommandListener {
    private GameMIDlet game = null;
    private MainMenu mainMenu = null;
    private Command backCommand = new Command(Strings.getString(35), Command.BACK, 2);

    // constructor
    public SettingsMenu(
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
        append(Strings.getString(8), null);
        append(Strings.getString(9), null);
    }

    // CommandListener interface
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            game.show(mainMenu);
        } else {
            List selectedList = (List) s;
            int selected = selectedList.getSelectedIndex();

            // Positions follow the append order in init: 0 is the entry labelled by string code 8,
            // 1 the entry labelled by code 9, and any other index does nothing.
            switch (selected) {
                case 0:
                    // choose the difficulty level
                    game.show(new SideMenu(
                            Strings.getString(30),
                            List.IMPLICIT,
                            game,
                            mainMenu));
                    break;
                // The sound menu takes its title from the same string code 9 as this entry's
                // label.
                case 1:
                    // choose the sound setting
                    game.show(new LevelMenu(
                            Strings.getString(9),
                            List.IMPLICIT,
                            game,
                            mainMenu));
                    break;
            }
        }
    }
}
