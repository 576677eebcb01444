package com.valnezo.spider;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * A form for showing instructions, information, etc.
 */
public class InfoForm extends Form
        implements CommandListener {
    private Command backCommand = new Command(Strings.getString(5), Command.BACK, 1);
    /**
     * Only backCommand is added to the form, but commandAction treats closeCommand the same way.
     */
    private Command closeCommand = new Command(Strings.getString(5), Command.OK, 1);
    private GameMIDlet game = null;
    private Displayable returnTo = null;

    public InfoForm(
            String title,
            String info,
            GameMIDlet aGame,
            Displayable returnDisplay) {
        super(title);
        game = aGame;
        returnTo = returnDisplay;

        // Listen for commands
        addCommand(backCommand);
        setCommandListener(this);

        // Add some text to the screen
        append(info);
    }

    // CommandListener interface
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand || c == closeCommand) {
            // game.board must already exist, because cancelQuit is called on it without a check.
            game.show(returnTo);

            // Cancel any waiting quit if Back was hit.
            game.board.cancelQuit();
            // Dropping the form reference before gc lets the long text be reclaimed.
            game.currentForm = null;
            System.gc();
            // Free the data used for all the info.
        }
    }
}
