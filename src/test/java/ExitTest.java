import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Exit, the entry or the right soft key, writes the settings to record store "Boy" and
 * ends the game.
 */
public class ExitTest {

    @Test
    public void exitWritesTheSettingsAndEndsTheGame() throws Exception {
        Phone.menu();
        Object settings = Phone.get(Phone.game(), "settings");
        Phone.set(settings, "musicOn", true);
        Phone.set(settings, "vibrateOn", true);
        // Index 4 is Exit, the last of the five menu entries.
        Phone.choose(4);
        Phone.waitFor("the game to end", () -> Phone.game() == null);
        // Music and vibration on store 0, effects off stores 1, in records 1 to 3.
        assertArrayEquals(new byte[][] {{0}, {1}, {0}}, SettingsTest.records());

        // The game has ended, so it must be launched again before the key test.
        Phone.restart();
        Phone.menu();
        Phone.key(Phone.RIGHT_SOFT); // the top menu's Exit command
        Phone.waitFor("the Exit key to end the game", () -> Phone.game() == null);
    }
}
