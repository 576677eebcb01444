/*
 * Supplies user interface text by numeric code from a table with one row per locale. getString
 * reads the device locale on every call, looks for an exact match in the locale list and uses that
 * row. It falls back to row 0 when nothing matches or no locale is set. Callers across the menus
 * and forms depend on each code's position, so an entry keeps its meaning only while the order
 * stays fixed.
 */
package com.valnezo.spider;

public class Strings {

    /**
     * Position i here names the row strings[i]. With the single entry, only an exact "en" selects
     * row 0 by a match, and any other value, such as "en-US", reaches row 0 through the fallback
     * instead.
     */
    private static final String[] locales = new String[]
            {"en",
            };

    /**
     * Each row holds 38 entries, so valid codes run from 0 to 37 and any other code throws
     * ArrayIndexOutOfBoundsException. A row added for another locale needs the same length and
     * order. Codes 5 and 35 hold the same word. The main menu dispatches on label text through
     * equals, so the labels for codes 0 to 4 and 7 must stay distinct from one another. Menus that
     * add a list index to a fixed base, as with 16 to 19 and 31 to 32, need those entries to stay
     * consecutive.
     */
    private static final String strings[][] = new String[][]
            {
                    {
                            "New game",
                            "Options",
                            "Instructions",
                            "About",
                            "Continue",
                            "Back",
                            "More",
                            "Exit",
                            "Level",
                            "Sounds",
                            "Shakes",
                            "Spider GameMIDlet",
                            "Beginner",
                            "Intermediate",
                            "Expert",
                            "On",
                            "Off",
                            "Quiet",
                            "Medium",
                            "Loud",
                            "Choose side",
                            "Move first",
                            "Move second",
                            "Presents",
                            "Trial Version",
                            "You have won!",
                            "You have lost!",
                            "Game is drawn",
                            "OBJECTIVE\n" +
                                    "The object of the game is to build 8 sequences down in suit within the tableau (King to Ace) " +
                                    "and then move them to 8 foundations.\n" +
                                    "LAYOUT\n" +
                                    "The 10 tableau piles are on the top of the screen. The deck and the foundations are in the " +
                                    "right side of the tableau piles.\n" +
                                    "RULES\n" +
                                    "- At the beginning of the game, 54 cards are dealt to 10 tableau piles with the top card of " +
                                    "each pile facing up.\n" +
                                    "- Top cards of tableau piles are available to play. You can build tableau piles down " +
                                    "regardless of suit, ending at Ace. " +
                                    "One card at a time can be moved from pile to pile. Groups of cards in sequence down by " +
                                    "following suit may be moved as a unit.\n" +
                                    "- When any of tableaus are empty you can fill space with any card or group of cards.\n" +
                                    "- All empty piles in the tableau have to be filled before the deal.\n" +
                                    "DIFFICULTY LEVELS\n" +
                                    "There are two difficulty levels. You can find the option for difficulty level under the " +
                                    "menu of Options.\n" +
                                    "MOVING CARDS\n" +
                                    "You can play the game using either 5-way navigator or stylus. When using 5-way navigator, " +
                                    "a cursor will be shown.\n" +
                                    "- Using 5-way navigator:\n" +
                                    "To deal the cards, locate the cursor at the deck and then press down 5-way navigator. " +
                                    "You can also use Key 3 to deal the cards without moving cursor." +
                                    "To move the cards, locate the cursor at the cards you desire to move. Then press down the " +
                                    "5-way navigator or Key 5 to pick up them and to drag the cards to the desired position " +
                                    "using 5-way navigator. finally press 5-way navigator again or Key 5 to drop the cards.\n" +
                                    "- Using stylus:\n" +
                                    "To deal the cards, click at the deck to deal one card or three cards depending on the " +
                                    "draw option you have chosen. To move the cards, use stylus to drag the cards.\n" +
                                    "SCORING\n" +
                                    "You begin each game of Spider Solitaire with 500 points. You can increase or decrease " +
                                    "your score based on following rules:\n" +
                                    "- Each time you move a card, you lose one point.\n" +
                                    "- Each time you line up an entire suit in order from king to ace, the suit is removed " +
                                    "from the playing area, and you get 100 points.\n" +
                                    "STRATEGIES\n" +
                                    "- Turn over the cards as more as possible before dealing the cards.\n" +
                                    "- Use empty stacks as temporary storage when rearranging cards.\n" +
                                    "- If you still have new rows to deal, avoid creating several empty stacks.",
                            "Spider GameMIDlet\n" +
                                    "Version 1.0\n" +
                                    "(c) Example Games 2003,2004.\n" +
                                    "\n" +
                                    "examplegames.example",
                            "Difficulty level",
                            "Easy: one suite",
                            "Difficult: two suites",
                            "Help",
                            "OK",
                            "Back",
                            "This demo version",
                            "is expired"
                    },
            };

    /**
     * Fetches a localized user interface string for code.
     * The locale is read from the system properties, and
     * if it is not found, English is used instead.
     *
     * @param code a key identifying the phrase to translate
     * @return a localized user interface message
     */
    public static String getString(int code) {
        // The property is read on every call rather than cached, so each lookup repeats both the
        // query and the locale scan.
        String currentLocale = System.getProperty("microedition.locale");
        // Replacing null lets equals run below without a NullPointerException, and the replacement
        // matches no listed locale, so this case also ends in the fallback row.
        if (currentLocale == null)
            currentLocale = "";
        int index = -1;
        // A linear scan that stops at the first exact, case-sensitive match, leaving index at -1
        // when none is found.
        for (int i = 0; i < locales.length; i++) {
            if (currentLocale.equals(locales[i])) {
                index = i;
                break;
            }
        }
        // With -1 the first row serves as the default, and both branches index by code with no
        // range check.
        if (index == -1)
            return strings[0][code];
        else
            return strings[index][code];
    }
}
