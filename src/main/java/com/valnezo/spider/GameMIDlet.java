package com.valnezo.spider;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * A Spider Solitaire game for handsets with the Mobile
 * Information Device Profile.
 */
public class GameMIDlet extends MIDlet {

    /**
     * Stays null until the first startApp call, and show and showAlert rely on it being set.
     */
    private Display display = null;
    private String recordStoreName = "vmspider";

    public SpiderCanvas board;
    public SplashCanvas splash = new SplashCanvas(this);
    public InfoForm currentForm;

    // MIDlet interface

    /**
     * Called by application manager to start this application
     * to allow this MIDlet to enter the Active state.
     */
    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again after each resume from the paused state, so the Display is fetched
        // only once.
        if (display == null)
            display = Display.getDisplay(this);
        show(splash);
    }

    /**
     * Called by application manager to put this MIDlet
     * in a Paused state.
     */
    protected void pauseApp() {
        saveGame();
    }

    /**
     * Called by application manager to release resources used
     * by the MIDlet and to perform other cleanup operations.
     * @param unconditional if true, MIDlet is shutting down
     *                      and releasing all its resources.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        saveGame();
    }

    public void show(Displayable s) {
        display.setCurrent(s);
    }

    /**
     * Saves the game to state in a RecordStore.
     */
    public void saveGame() {
        // Nothing is saved before a game board exists.
        if (board == null)
            return;

        RecordStore writeStore = null;

        // Get the game state from the game board
        byte[] state = null;

        try {
            state = board.saveState();
            writeStore = RecordStore.openRecordStore(recordStoreName, true);

            // A single record holds the game. The first save adds it, and later saves overwrite
            // the record with the highest ID issued so far. After one add the next ID is 2, so
            // record 1 is rewritten.
            if (writeStore.getNumRecords() < 1)
                writeStore.addRecord(state, 0, state.length);
            else
                writeStore.setRecord(writeStore.getNextRecordID() - 1, state, 0, state.length);

            writeStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Loads the game state from a RecordStore.
     *
     * @return true if the game state was loaded successfully
     */
    public boolean loadGame() {
        RecordStore readStore = null;

        try {
            readStore = RecordStore.openRecordStore(recordStoreName, false);

            // Start with the last record
            int nextID = readStore.getNextRecordID();

            // This reads the record saveGame writes. A missing store, a missing record or any
            // exception from loadState all return false.
            byte[] state = readStore.getRecord(nextID - 1);
            board.loadState(state);
            readStore.closeRecordStore();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasSavedGame() {
        RecordStore readStore = null;
        int numRecords = 0;

        try {
            readStore = RecordStore.openRecordStore(recordStoreName, false);
            // A store that exists but holds no records still counts as no saved game.
            numRecords = readStore.getNumRecords();
            readStore.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            return false;
        } catch (RecordStoreException e2) {
            return false;
        }

        if (numRecords < 1)
            return false;

        return true;
    }

    public void showAlert(Alert alert, Displayable nextDisplayable) {
        display.setCurrent(alert, nextDisplayable);
    }

}
